/*
 * Base for the app's screens: it builds a common toolbar-and-frame layout, gives subclasses
 * helpers that start other screens with intent extras and hand results back, and receives
 * toothbrush service callbacks, most of them as empty hooks to override. onCreate must run before
 * setContentViewBase or setActivityTitle, because it sets the base layout and looks up the title,
 * toolbar and content views those methods use. Firmware version and gear data from the device are
 * saved to shared preferences, where subclasses read them back. Cancelled results for the
 * Bluetooth-enable and permission requests go to onRequestBleCanceled and onBleStateChanged.
 */
package zalvotia.net.cn.aibrush.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.AppUtils;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.ToastUtils;
import zalvotia.net.cn.toothbrushlibrary.bleprofile.BleProfileServiceReadyActivity;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.net.zalvotia.greendaolib.bean.AppInfo;
import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;

import java.util.Arrays;

public abstract class BaseActivity extends BleProfileServiceReadyActivity implements
        Toolbar.OnMenuItemClickListener {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Address of the device the bound service reports. onServiceBinded sets it only when the
     * binder returns a non-null address, so an earlier value survives a null one.
     */
    protected String mAddress;
    /**
     * Same object as this, assigned in onCreate so anonymous listeners in subclasses can reach the
     * activity as a Context.
     */
    protected Context mContext;
    protected Toolbar toolbar;

    protected TextView tvTitle;

    /**
     * Container inside activity_base; setContentViewBase adds each subclass's own layout here.
     */
    protected FrameLayout flContent;
    //弹框工具类
    protected ToastUtils mToastUtils;

    /**
     * Intent extra keys shared between screens. The launch and result helpers below put values
     * under them, so a receiving screen must read with the same key.
     */
    public static final String CONNECT_STATUS = "CONNECT_STATUS";
    public static final String USER_WORK_DATA = "USER_WORK_DATA";
    public static final String MANUFACTURER_INFO = "MANUFACTURER_INFO";
    public static final String DEFAULT_USER_WORK_STATE = "DEFAULT_USER_WORK_STATE";
    public static final String IS_NEED_SYNC = "IS_NEED_SYNC";
    //页面请求码
    public static final int REQUEST_SET_MODE = 1;
    public static final int REQUEST_SET_PRESET_MODE = 2;
    public static final int REQUEST_SET_CUSTOM_MODE = 3;
    //工作开始中实时显示使用次数
    public static final int REQUEST_USAGE_TIMES = 4;

    /**
     * Singleton from DBHelper.getInstance(), available once onCreate has run.
     */
    protected DBHelper dbHelper;
    //是否是预览模式
    protected static boolean isPreTry = false;
    //当前工作状态
    public static final byte WORK_STATE_INIT = 0;
    /**
     * Compared against WorkState.getWorkState() in BaseSetModeActivity.getWorkState.
     */
    public static final byte WORK_STATE_START = 1;
    public static final byte WORK_STATE_STOP = 2;
    public static final byte WORK_STATE_LOW_POWER = 3;
    public static final byte WORK_STATE_CHARGING = 4;


    //鉴权状态
    public static final byte USER_AUTH = 1;
    /**
     * Compared against the auth byte in BaseSetModeActivity.getAuthState.
     */
    public static final byte TO_AUTH = 2;
    public static final byte AUTHORIZED = 3;

    //设置反馈
    public static final byte SET_SUCCESS = 1;
    /**
     * Compared against the device reply byte in BaseSetModeActivity.getResultState.
     */
    public static final byte SET_FAILED = 2;
    public static final byte SET_DISABLED = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // setContentView must come before initToolbar, because initToolbar looks up views that
        // exist only inside activity_base.
        setContentView(R.layout.activity_base);
        mContext = this;
        initToolbar();

        dbHelper = DBHelper.getInstance();
        mToastUtils = ToastUtils.getInstance();

        // Only on Lollipop and later, and only when AppUtils.isOPPO() is true, does the window
        // draw its own status bar background and paint it black. setStatusBarColor takes effect
        // only with that flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                AppUtils.isOPPO()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);

        }


    }

    /**
     * Opens the system app-details settings page for this package. The result comes back to
     * onActivityResult under the caller's requestCode.
     */
    protected void goToSettings(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, requestCode);
    }

    /**
     * startActivity
     */
    protected void openActivity(Class<?> aClass, boolean isFinish) {
        // Plain launch with no extras. When isFinish is true, the current screen closes after
        // starting the next one, so back navigation skips it.
        Intent intent = new Intent();
        intent.setClass(this, aClass);
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    /**
     * startActivity
     */
    protected void openActivity(Class<?> aClass, long pairTimeMillis, long userId, AppInfo appInfo) {
        // Always finishes the current screen. The pair time and user id go under literal keys and
        // the AppInfo under MANUFACTURER_INFO.
        Intent intent = new Intent();
        intent.setClass(this, aClass);
        intent.putExtra("PAIR_TIME_MILLIS", pairTimeMillis);
        intent.putExtra(MANUFACTURER_INFO, appInfo);
        intent.putExtra("APP_USER_ID", userId);
        startActivity(intent);
        finish();
    }

    /**
     * startActivity
     */
    protected void openActivity(Class<?> aClass, boolean isFinish, boolean isNeedSync) {
        // Passes isNeedSync to the next screen under IS_NEED_SYNC.
        Intent intent = new Intent();
        intent.setClass(this, aClass);
        intent.putExtra(IS_NEED_SYNC, isNeedSync);
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    /**
     * start ForActivity
     */
    protected void openActivityForResult(Class<?> aClass, DeviceTable deviceTable, int requestCode) {
        // Sends the table under DEFAULT_USER_WORK_STATE, unlike the two-argument overload, which
        // uses USER_WORK_STATE; here the caller picks the request code.
        Intent intent = new Intent();
        intent.setClass(this, aClass);
        intent.putExtra(DEFAULT_USER_WORK_STATE, deviceTable);
        startActivityForResult(intent, requestCode);

    }

    /**
     * Only sets the result, so the caller must still finish. BaseSetModeActivity passes -1 as
     * times when the user navigates back.
     */
    protected void setResultToActivity(DeviceTable deviceTable, int times) {
        Intent intent = new Intent();
        intent.putExtra("USER_WORK_STATE", deviceTable);
        intent.putExtra("USAGE_TIMES", times);
        setResult(RESULT_OK, intent);
    }

    /**
     * Uses the same USER_WORK_STATE key as the overload above, but carries the connection flag
     * under CONNECT_STATUS instead of a count.
     */
    protected void setResultToActivity(DeviceTable deviceTable, boolean isConnected) {
        Intent intent = new Intent();
        intent.putExtra("USER_WORK_STATE", deviceTable);
        intent.putExtra(CONNECT_STATUS, isConnected);
        setResult(RESULT_OK, intent);
    }

    /**
     * start ForActivity
     */
    protected void openActivityForResult(Class<?> aClass, DeviceTable deviceTable) {
        // Always uses REQUEST_SET_MODE, so the reply reaches onActivityResult with that code.
        Intent intent = new Intent();
        intent.setClass(this, aClass);
        intent.putExtra("USER_WORK_STATE", deviceTable);
        startActivityForResult(intent, REQUEST_SET_MODE);

    }

    protected void openActivityForResult(Class<?> aClass, int times, String deviceMac) {
        // The count and MAC go under USAGE_TIMES and DEVICE_MAC, and the reply comes back under
        // REQUEST_USAGE_TIMES.
        Intent intent = new Intent();
        intent.setClass(this, aClass);
        intent.putExtra("USAGE_TIMES", times);
        intent.putExtra("DEVICE_MAC", deviceMac);
        startActivityForResult(intent, REQUEST_USAGE_TIMES);

    }

    protected void initToolbar() {
        tvTitle = findViewById(R.id.tv_title);
        // A TextView must be in the selected state before a marquee ellipsize will scroll a long
        // title.
        tvTitle.setSelected(true);
        toolbar = findViewById(R.id.toolbar);
        flContent = findViewById(R.id.fl_content);
        // The toolbar's own title is cleared so that only tvTitle shows text once the toolbar
        // becomes the support action bar.
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }
    }

    /**
     * 设置activity公共标题和返回键
     */
    protected void setActivityTitle(@StringRes int titleResId, boolean isNavigationIcon) {
        // Relies on initToolbar having found tvTitle and toolbar. The back icon and listener are
        // set only when isNavigationIcon is true, and the listener calls onNavigationClick so
        // subclasses can change what back does.
        tvTitle.setText(titleResId);
        if (isNavigationIcon) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationClick();
                }
            });
        }
    }

    /**
     * String variant of the method above; keep both in step when changing toolbar behaviour.
     */
    protected void setActivityTitle(String title, boolean isNavigationIcon) {
        tvTitle.setText(title);
        if (isNavigationIcon) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationClick();
                }
            });
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns false so the click is not consumed here; subclasses override this to handle menu
        // items.
        return false;
    }

    /**
     * toolbar navigation click to finish activity
     */
    protected void onNavigationClick() {
        // The default only closes the screen. BaseSetModeActivity overrides it to set a result
        // before closing.
        finish();
    }

    public void setContentViewBase(@LayoutRes int resLayoutId) {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Inflated with a null parent, so the root's layout attributes are not resolved
            // against flContent. Each call appends another layout, so calling twice shows both.
            View localView = inflater.inflate(resLayoutId, null);
            flContent.addView(localView);
        }
    }

    @Override
    protected void onServiceBinded(ToothbrushService.ToothbrushBinder binder) {
        if (binder.getDeviceAddress() != null) {
            mAddress = binder.getDeviceAddress();
        }
        L.e(TAG, "BaseActivity binder: " + mAddress);
    }

    @Override
    protected void onServiceUnbinded() {

    }

    @Override
    public void onError(String errorMsg, int errorCode) {
    }

    @Override
    protected void getDevice(BrushDevice device) {
    }

    @Override
    public void getWorkState(WorkState state) {
    }

    @Override
    public void onStateChanged(String address, int state) {
        super.onStateChanged(address, state);
    }

    @Override
    public void startConnectService(String address) {
        super.startConnectService(address);
        // After starting the connection, reports state 4 for the address through onStateChanged,
        // so subclass overrides receive it straight away.
        onStateChanged(address, 4);
    }

    @Override
    public void getWorkData(WorkData data) {
    }

    @Override
    public void getBatteryState(BatteryState state) {
    }

    @Override
    public void getResultState(int type, byte resultType) {
    }

    @Override
    public void getHistoryCount(int count) {

    }

    @Override
    public void getHistoryData(HistoryData historyData) {

    }

    @Override
    public void getAuthState(byte authState) {

    }

    @Override
    public void onProgressChange(float progress) {
        //升级进度变化
    }


    @Override
    protected void getVersion(String version) {
        // Null or empty versions are ignored, so a stored firmware_version is never overwritten
        // with a blank.
        if (TextUtils.isEmpty(version)) {
            return;
        }
        L.i(TAG, "getVersion:" + version);
        SPUtils.put(this, "firmware_version", version);
    }

    @Override
    protected void getGears(GearBean gearBean) {
        if (gearBean != null) {
            // The log reads getGears()[0] and [1], so the bean must hold at least two gear arrays.
            // The serialised bean is stored under mode_gear, which BaseSetModeActivity.getGearBean
            // reads back.
            L.i(TAG, "获取档位信息:" + Arrays.toString(gearBean.getGears()[0])+"||"+Arrays.toString(gearBean.getGears()[1]));
            SPUtils.put(this, "mode_gear",
                    Config.serialize(gearBean));
        }
    }

    @Override
    public void onOtaSuccess() {
        //升级成功
    }

    @Override
    public void onResultChange(int dfuId, String state) {
        //升级结果变化
    }

    @Override
    protected void onBleStateChanged(int state) {
        super.onBleStateChanged(state);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // REQUEST_ENABLE_BT is the same value as REQUEST_SET_PRESET_MODE, so a cancelled
            // preset-mode screen also triggers onRequestBleCanceled.
            case REQUEST_ENABLE_BT:
                // Only a cancelled result triggers the hook; any other result does nothing here.
                if (resultCode == RESULT_CANCELED) {
                    onRequestBleCanceled();
                }
                break;
            case REQUEST_PERMISSION_CODE:
                if (resultCode == RESULT_CANCELED) {
                    // The code is forwarded as a Bluetooth state when it comes back cancelled.
                    onBleStateChanged(REQUEST_PERMISSION_CODE);
                }
                break;

        }
    }

    /**
     * Hook for subclasses, called when the Bluetooth-enable request comes back cancelled. It is
     * empty by default.
     */
    protected void onRequestBleCanceled() {

    }
}
