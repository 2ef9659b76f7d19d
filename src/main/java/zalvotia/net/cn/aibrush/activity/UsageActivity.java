/*
 * Shows how many uses remain on a brush head, as a number and as an arc. It lets the user reset
 * that count or open the points mall. The count and the device's MAC address arrive in the
 * launching intent, and the MAC selects a DeviceTable row from the local database. When the change
 * dialog reports a reset, the count drops to zero and the row gets a fresh create time. The row is
 * then both posted to the server and saved back locally. On back or navigation-up, the current
 * count is returned to the caller under the same USAGE_TIMES key it arrived with.
 */
package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.integral.IntegralMallActivity;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.dialog.UsageChangeDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.httplib.app.device.DeviceHttpUtils;
import cn.net.zalvotia.httplib.app.device.bean.BindDeviceBean;

import com.youzh.ArcProgressBar;

/**
 * 说明: 剩余使用的次数
 */

public class UsageActivity extends BaseActivity implements UsageChangeDialog.UsageChangeListener {
    private static String TAG = "zalvotia.net.cn.aibrush.activity" + "." + UsageActivity.class.getSimpleName();
    @BindView(R.id.arc_progress_bar)
    ArcProgressBar arcProgressBar;
    @BindView(R.id.tv_usage)
    TextView tvUsage;
    @BindView(R.id.btn_pre)
    Button btnPre;
    @BindView(R.id.btn_next)
    Button btnNext;
    private Context mContext;
    /**
     * Remaining-use count; -1 means the intent carried none, and then setProgress leaves the views
     * untouched.
     */
    private int usageTimes;
    private UsageChangeDialog dialog;
    /**
     * Stays null when the intent has no MAC address or an empty one, in which case a reset only
     * updates the screen.
     */
    private DeviceTable mUserWorkState; //用户的设备信息
    private LoadingIosDialog mLoadingIosDialog;
    private DeviceHttpUtils mDeviceUtils;

    /**
     * Wired up by the view binding class: btn_pre opens the head-change confirmation dialog, and
     * btn_next starts the points mall.
     */
    @OnClick({R.id.btn_pre, R.id.btn_next})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pre://更换刷头
                showDialog();
                break;
            case R.id.btn_next://购买刷头
                startActivity(new Intent(mContext, IntegralMallActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setting the layout so the annotated views exist, and initData runs
        // before initView because setProgress reads usageTimes.
        setContentViewBase(R.layout.activity_usage);
        ButterKnife.bind(this);
        mContext = this;
        setActivityTitle(R.string.usage_title, true);
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() == null) {
            finish();
            return;
        }
        // Defaults to -1 when the extra is missing, which setProgress treats as nothing to show.
        usageTimes = getIntent().getIntExtra("USAGE_TIMES", -1);
        //设备的mac地址
        String macAddress = getIntent().getStringExtra("DEVICE_MAC");
        if (macAddress != null && !macAddress.equals("")) {
            mUserWorkState = dbHelper.getDevice(macAddress);
        }
    }

    private void upDeviceData(DeviceTable userBean) {
        if (mDeviceUtils == null) {
            mDeviceUtils = new DeviceHttpUtils();
        }
        if (mLoadingIosDialog == null) {
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }
        mLoadingIosDialog.show();
        // The stored account id and token fall back to 0 and an empty string when nothing is
        // saved.
        long userId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        // Most fields come from mUserWorkState, while MAC and brush time come from the argument;
        // in the only call here both are the same object. The request is asynchronous, so the
        // caller carries on before any reply.
        mDeviceUtils.postBindDevice(userId, token, mUserWorkState.getAppUserId(), userBean.getMacAddress()
                , userBean.getBrushTime(), mUserWorkState.getBrushMode(), mUserWorkState.getRemarkName(), mUserWorkState.getModeId()
                , mUserWorkState.getFrenquency(), mUserWorkState.getDutyCycle(), mUserWorkState.getCustomModeName(), mUserWorkState.getCreateTime(),
                new OnResponseListenerIm() {
                    @Override
                    public <T> void onSuccess(T data) {
                        super.onSuccess(data);
                        // The loading dialog is dismissed before the null and finishing checks, so
                        // it does not stay up after a reply.
                        BindDeviceBean bindDeviceBean = (BindDeviceBean) data;
                        if (mLoadingIosDialog != null) {
                            mLoadingIosDialog.dismiss();
                        }
                        if (bindDeviceBean == null) {
                            return;
                        }
                        // Skips result-code handling once the activity is closing.
                        if (isFinishing()) {
                            return;
                        }
                        httpDataProcess(bindDeviceBean.getCode());

                    }

                    @Override
                    public <T> void onFail(T data) {
                        super.onFail(data);
                        if (mLoadingIosDialog != null) {
                            mLoadingIosDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 说明：对http请求回调数据进行预处理
     */
    private void httpDataProcess(int code) {
        // Passes the server result code to the shared HttpCodeIm instance.
        HttpCodeIm.getInstance().onCode(code);
    }

    private void initView() {
        btnPre.setText(R.string.usage_change);
        btnNext.setText(R.string.usage_buy);
        setProgress();
    }

    private void setProgress() {
        if (usageTimes != -1) {
            // Counts below 180 use the primary color, and 180 and above use the red theme color.
            // Progress is the count's share of 180 rounded up: 45 gives 25, 100 gives ceil(55.55…)
            // = 56, and any count above 180 yields more than 100.
            if (usageTimes < 180.0) {
                tvUsage.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                tvUsage.setTextColor(getResources().getColor(R.color.redTheme));
            }
            tvUsage.setText(String.valueOf(usageTimes));
            arcProgressBar.setProgress((int) (Math.ceil(usageTimes / 180.0 * 100)));
        }
    }

    private void showDialog() {
        // The dialog is created once and reused; onDestroy dismisses it.
        if (dialog == null) {
            dialog = new UsageChangeDialog(this, this);
        }
        dialog.show();
    }

    @Override
    public void onUsageChange() {
        usageTimes = 0;
        setProgress();
        //这里添加数据库更新的方法
        if (mUserWorkState != null) {
            // The screen is reset first, then the stamped row is sent to the server and saved to
            // the database without waiting for the response.
            mUserWorkState.setCreateTime(ParseData.getTime(System.currentTimeMillis()));
            upDeviceData(mUserWorkState);
            dbHelper.addDevice(mUserWorkState);
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before the superclass call finishes the activity, otherwise the
        // caller would not receive the count.
        setResultToActivity();
        super.onBackPressed();
    }

    @Override
    protected void onNavigationClick() {
        setResultToActivity();
        super.onNavigationClick();
    }

    private void setResultToActivity() {
        Intent intent = new Intent();
        intent.putExtra("USAGE_TIMES", usageTimes);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
