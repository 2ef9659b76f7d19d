/*
 * Waits for a newly paired toothbrush to confirm the connection, counting down from 16 with
 * MyCountTimer and showing the remaining count. An auth state of 1 opens SetOralActivity with the
 * pair time, user id and manufacturer info. Timeout, back press or the navigation button request a
 * disconnect if a device is connected, and otherwise call connectFail. A reported disconnect also
 * calls connectFail, which shows a toast and opens ScanActivity at most once, guarded by isFinish.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.utils.MyCountTimer;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.zalvotia.greendaolib.bean.AppInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class QueryActivity extends BaseActivity implements MyCountTimer.OnCountChangeListener {

    private static final String TAG = "QueryActivity";
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;

    @BindView(R.id.iv_auth)
    ImageView ivAuth;

    // 倒计时总时间
    private int count = 16;

    private MyCountTimer myTimer;


    // 绑定设备成功的标记
    private long pairTimeMills;
    // 用户ID
    private long mAppUserId;
    private AppInfo info;
    /**
     * Static, so the flag is shared by all instances; onCreate resets it so each new screen can
     * fall back to scanning once.
     */
    private static boolean isFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        isFinish=false;

        info = (AppInfo) getIntent().getSerializableExtra("MANUFACTURER_INFO");


        initViews();
        initData();
    }

    private void initViews() {
        setContentViewBase(R.layout.activity_query);
        ButterKnife.bind(this);

        setActivityTitle(R.string.confirm_title, true);
        tvCountDown.setText(getString(R.string.confirm_count_down, count));

        Glide.with(this).load(R.mipmap.center_conect_zalvotia).placeholder(R.mipmap.center_conect_zalvotia).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade(10).into(ivAuth);
    }

    private void initData() {
        // Defaults to -1 when the extra is missing; the pair time defaults to 0.
        mAppUserId = getIntent().getLongExtra("APP_USER_ID", -1);
        pairTimeMills = getIntent().getLongExtra("PAIR_TIME_MILLIS",0);

        // Started after initViews has bound tvCountDown, because onCountChanged writes to it.
        myTimer = new MyCountTimer(count, this);
        myTimer.start();
    }

    @Override
    protected void onNavigationClick() {
        // When connected, only a disconnect is requested here; connectFail then runs from
        // onStateChanged if a disconnected state is reported.
        if (isDeviceConnected()) {
            toothbrushBinder.disconnect();
        }else {
            connectFail();
        }

    }

    @Override
    public void onStateChanged(String mac, int state) {
        super.onStateChanged(mac, state);
        // 连接断开
        if (state == BluetoothAdapter.STATE_DISCONNECTED) {
            connectFail();

        }
    }
    private void connectFail(){
        // Keeps the toast and the ScanActivity launch from repeating when, for example, the
        // timeout and a disconnect both lead here.
        if(!isFinish){
            mToastUtils.showShort(R.string.confirm_connect_failed);
            openActivity(ScanActivity.class, pairTimeMills, mAppUserId, info);
            isFinish=true;
        }
    }

    @Override
    public void getAuthState(byte state) {
        super.getAuthState(state);
        if (state == 1) {// 认证成功
            L.i(TAG, "确认连接成功:" + pairTimeMills);
            // 跳转设置口腔状态界面
            openActivity(SetOralActivity.class, pairTimeMills, mAppUserId,info);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myTimer is always set in onCreate, so cancelling here stops countdown callbacks after
        // destruction.
        myTimer.cancel();
    }


    @Override
    public void onCountChanged(int count) {
        tvCountDown.setText(getString(R.string.confirm_count_down, count));
    }

    @Override
    public void onFinish() {

        if (isDeviceConnected()) {
            toothbrushBinder.disconnect();
        }else {
            connectFail();
        }

    }

    /**
     * super is not called, so back does not close the screen directly; it goes through the same
     * disconnect or fail path as a timeout.
     */
    @Override public void onBackPressed() {
        if (isDeviceConnected()) {
            toothbrushBinder.disconnect();
        }else {
            connectFail();
        }
    }
}
