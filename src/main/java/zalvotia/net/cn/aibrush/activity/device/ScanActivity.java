/*
 * Runs the screen that scans for nearby BrushDevice entries over Bluetooth LE and pairs one for
 * the user id passed in the launching intent. Startup checks the fine-location permission and the
 * location service. Refusals go through one shared settings dialog whose target is chosen by
 * mType. It then checks Bluetooth before a scan that a Handler stops after SCAN_DURATION. Results
 * arrive through getDevice into deviceList, which the adapter shares and which reaches the screen
 * only when the scan ends. A tap connects to the device; connect state 3 sends a pair request, and
 * auth state 0x02 returns RESULT_OK and opens QueryActivity.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.BrushDeviceComparator;
import zalvotia.net.cn.aibrush.adapter.ScanRecyclerAdapter;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.db.LocalHttpTableUtils;
import zalvotia.net.cn.aibrush.dialog.LoadingDialog;
import zalvotia.net.cn.aibrush.dialog.PermissionsRequestDialog;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.utils.AnimUtils;
import zalvotia.net.cn.aibrush.utils.AppStart;
import zalvotia.net.cn.aibrush.utils.DeviceDidUtil;
import zalvotia.net.cn.aibrush.utils.DownloadImageTarget;
import zalvotia.net.cn.aibrush.utils.DownloadImageUtil;
import zalvotia.net.cn.aibrush.utils.MyToast;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.ScanBleUtils;
import zalvotia.net.cn.aibrush.views.MyItemDecoration;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.zalvotia.greendaolib.bean.AppInfo;
import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.Discover.AppCustomizeUtil;
import cn.net.zalvotia.httplib.app.Discover.bean.AppInfoBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * <b>Description：</b>scan ble<br>
 */
public class ScanActivity extends BaseActivity implements
    ScanRecyclerAdapter.OnItemClickListener,
    EasyPermissions.PermissionCallbacks,
    BaseDialog.OnSettingListener {

  /**
   * These views are filled by ButterKnife.bind in initViews, so they are null until initViews has
   * run in onCreate.
   */
  @BindView(R.id.rv_devices)
  RecyclerView rvDevices;
  @BindView(R.id.tv_rescan)
  TextView tvRescan;
  @BindView(R.id.ll_scan_tips)
  LinearLayout llScanTips;
  @BindView(R.id.iv_rescan)
  ImageView ivRescan;
  @BindView(R.id.vs_failed)
  ViewStub vsFailed;
  @BindView(R.id.vs_scan_tips)
  ViewStub vsScanTips;
  @BindView(R.id.rl_scan_devices)
  RelativeLayout rlScanDevices;

  private static final String TAG = "ScanActivity";
  /**
   * Scan time in milliseconds: 10 * 1000 = 10000, so each scan stops ten seconds after
   * startScanBle schedules the stop.
   */
  private static final int SCAN_DURATION = 10 * 1000;
  /**
   * Shared with the adapter by reference; getDevice appends and sorts it, and clearInfo and
   * onDestroy empty it.
   */
  private List<BrushDevice> deviceList;
  private ScanRecyclerAdapter adapter;
  private RecyclerView.LayoutManager layoutManager;
  private MyItemDecoration itemDecoration;
  /**
   * Root of the inflated vs_scan_tips stub; null until showScanView first inflates it, after which
   * only the stub's visibility changes.
   */
  private RelativeLayout rlScanTips;
  private ImageView ivConnectScanBrush;
  private Animation rotateAnim;
  private Animation tranAnim;
  /**
   * Root of the inflated vs_failed stub; null until showFailedView first inflates it.
   */
  private LinearLayout llScanFailed;
  private Handler handler;
  /**
   * Set in onCreateOptionsMenu; showMenu reads item 0, the rescan entry, so it needs the menu to
   * exist.
   */
  private Menu menu;
  private LoadingDialog loadingDialog;
  /**
   * Number of devices found, shown by setScanResult and reset to 0 by clearInfo.
   */
  private int count = 0;
  /**
   * Set when onItemClick starts a connection and cleared when startScanBle drops the current one;
   * while set, a disconnect state counts as a failed connection.
   */
  private boolean mConnectStatus = false;
  /**
   * Time of connection, sent with requestPair and later passed to QueryActivity.
   */
  private long pairTimeMills;
  private long mAppUserId;
  /**
   * Filled asynchronously by getAppInfoData; if the request has not finished, it is passed on to
   * QueryActivity as null.
   */
  private AppInfo mAppInfo;
  private PermissionsRequestDialog mDialog;
  /**
   * Chooses what toSettings opens: 1 opens app settings after a permanent denial, 2 opens location
   * settings when the location service is off.
   */
  private int mType;
  private static final int REQUEST_PERMISSION_CODE = 54;
  private String LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;
  /**
   * Devices already stored locally; onItemClick refuses any scanned address that matches one of
   * these MAC addresses, ignoring case.
   */
  private List<DeviceTable> mDeviceTableList;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initData must run before initViews, because initViews attaches the adapter and layout
    // manager that initData builds.
    initData();
    initAnim();
    initViews();
    // Scanning needs both the permission and the location service. A missing service shows the
    // dialog with mType 2. A missing permission is requested through EasyPermissions, whose answer
    // returns through the callbacks below.
    if (EasyPermissions.hasPermissions(this, LOCATION_PERMISSION)) {
      if (ScanBleUtils.isLocServiceEnable(mContext)) {
        scan();
      } else {
        // The dialog is built once and reused, and the isShowing check stops it from being shown
        // twice.
        if (mDialog == null) {
          mDialog = new PermissionsRequestDialog(this, getString(R.string.open_location,
              getString(R.string.app_name)), this);
        }
        if (!mDialog.isShowing()) {
          mType = 2;
          mDialog.show();
        }
      }
    } else {
      //本地未授权，请求权限
      EasyPermissions.requestPermissions(this, getString(R.string.request_permission_location,
          getString(R.string.app_name)), REQUEST_PERMISSION_CODE, LOCATION_PERMISSION);
    }
  }

  /**
   * Scans only when Bluetooth is on; otherwise showBLEDialog asks for it, and the outcome returns
   * through onBleStateChanged or onRequestBleCanceled.
   */
  private void scan() {
    if (isBLEEnabled()) {
      startScanBle();
    } else {
      showBLEDialog();
    }
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    // Other request codes or permissions are ignored.
    if (requestCode == REQUEST_PERMISSION_CODE
        && perms.contains(LOCATION_PERMISSION)) {
      scan();
    }
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    // A permanent denial cannot be asked again, so the dialog with mType 1 offers the app
    // settings. A plain denial of this request shows a toast and closes the screen.
    if (EasyPermissions.permissionPermanentlyDenied(this, LOCATION_PERMISSION )) {
      // 用户选择了"不再提醒"
      if (mDialog == null) {
        mDialog = new PermissionsRequestDialog(this, getString(R.string.request_permission_location,
            getString(R.string.app_name)), this);
      }
      if (!mDialog.isShowing()) {
        mType = 1;
        mDialog.show();
      }
    } else {
      // 从未授予过权限，用户拒绝
      if (requestCode == REQUEST_PERMISSION_CODE
          && perms.contains(LOCATION_PERMISSION)) {
        mToastUtils.showShort(getString(R.string.refuse_permission_location,
            getString(R.string.app_name)));
        finish();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied; a
    // NoClassDefFoundError from it is logged and swallowed.
    try {
      // 将结果转发给EasyPermissions
      EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    } catch (NoClassDefFoundError e) {
      L.e(TAG, e.toString());
      e.printStackTrace();
    }
  }

  @Override
  public void toSettings() {
    // Any other mType does nothing.
    if (mType == 1) {
      //如果用户选择了永不提醒,跳转至设置界面
      goToSettings(REQUEST_PERMISSION_CODE);
    } else if (mType == 2) {
      //跳转至定位设置界面
      AppStart.startLocationActivity(this, this.getPackageName(), 55);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 跳转回来.如果用户再次拒绝则授权失败,finish
    if (requestCode == REQUEST_PERMISSION_CODE) {
      if (!EasyPermissions.hasPermissions(this, LOCATION_PERMISSION)) {
        mToastUtils.showShort(getString(R.string.refuse_permission_location,
            getString(R.string.app_name)));
        finish();
      } else {
        scan();
      }
    }else if(requestCode == 55){
      scan();
    }
  }

  @Override
  public void cancel() {
    // Dismissing the dialog counts as a refusal, whichever mType it was shown for.
    mToastUtils.showShort(getString(R.string.refuse_permission_location,
       getString(R.string.app_name)));
    finish();
  }


  private void initData() {
    deviceList = new ArrayList<>();
    handler = new Handler();
    itemDecoration = new MyItemDecoration(this, 0, R.drawable.set_mode_divider_line);
    adapter = new ScanRecyclerAdapter(this, deviceList, this);
    layoutManager = new LinearLayoutManager(this);
    // A missing extra yields the default -1, so any negative id finishes the activity; the rest of
    // initData still runs.
    mAppUserId = getIntent().getLongExtra("APP_USER_ID", -1);
    if(mAppUserId < 0){
      finish();
    }
    // Read once here, not on each tap.
    mDeviceTableList = DBHelper.getInstance().getDeviceList();
  }

  private void initAnim() {
    // Both animations get a linear interpolator, so they move at a constant speed.
    rotateAnim = AnimUtils.getRotateAnim(-1, 2000);
    tranAnim = AnimUtils.getTranAnim();
    LinearInterpolator interpolator = new LinearInterpolator();
    rotateAnim.setInterpolator(interpolator);
    tranAnim.setInterpolator(interpolator);
  }

  private void initViews() {
    // The content view must be set before ButterKnife.bind, which looks up the views inside it.
    setContentViewBase(R.layout.activity_scan);
    ButterKnife.bind(this);
    setActivityTitle(R.string.scan_title, true);
    rvDevices.setAdapter(adapter);
    rvDevices.setLayoutManager(layoutManager);
    rvDevices.addItemDecoration(itemDecoration);
    rvDevices.setItemAnimator(new DefaultItemAnimator());
  }

  private void showLoadingDialog() {
    // Reuses an existing dialog; hideLoadingDialog drops the reference, so the next call builds a
    // fresh one.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this, R.string.scan_connecting);
    }
    loadingDialog.show();
  }

  private void hideLoadingDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  /**
   * start scanning, stopped after SCAN_DURATION
   */
  private void startScanBle() {
    // Resets the UI to the scanning state, because this is also reached from rescan and from
    // Bluetooth turning on.
    setActivityTitle(R.string.scan_title, true);
    llScanTips.setVisibility(View.VISIBLE);
    rlScanDevices.setVisibility(View.GONE);
    showScanView();
    // Drops any current connection before scanning and clears mConnectStatus, so a disconnect
    // state that arrives afterwards is not reported as a failed connection.
    if (toothbrushBinder != null) {
      toothbrushBinder.disconnect();
      mConnectStatus = false;
    }
    startScan();
    // The main-thread Handler runs stopScanRunnable, and so showDeviceList, on the UI thread.
    handler.postDelayed(stopScanRunnable, SCAN_DURATION);
  }

  /**
   * stop scan runnable
   */
  private Runnable stopScanRunnable = () -> {
    stopScan();
    showDeviceList();
  };

  /**
   * show the data of devices
   */
  public void showDeviceList() {
    // An empty result keeps the tips area and shows the failed view in its scan variant. With
    // results, the list replaces the tips, the rescan menu item appears and the title switches to
    // the bind title.
    if (deviceList.size() == 0) {
      llScanTips.setVisibility(View.VISIBLE);
      rlScanDevices.setVisibility(View.GONE);
      showFailedView(false);
    } else {
      llScanTips.setVisibility(View.GONE);
      rlScanDevices.setVisibility(View.VISIBLE);
      hideScanView();
      showMenu(true);
      setActivityTitle(R.string.bind_title, true);
      // The scan added and re-sorted rows without notices, so the whole list is refreshed; this
      // relies on the adapter sharing deviceList.
      adapter.notifyDataSetChanged();
    }
  }


  @Override
  protected void onBleStateChanged(int state) {
    super.onBleStateChanged(state);
    // Bluetooth turning off closes the screen. Turning on starts a new scan, which is how the flow
    // continues after showBLEDialog. Other states are ignored.
    switch (state) {
      case BluetoothAdapter.STATE_OFF:
        bleDisabled();
        break;
      case BluetoothAdapter.STATE_ON:
        startScanBle();
        break;
      default:
        break;
    }
  }

  private void bleDisabled() {
    finish();
    mToastUtils.showShort(R.string.ble_disabled);
  }

  @Override
  protected void onRequestBleCanceled() {
    // Refusing to enable Bluetooth ends the screen the same way as Bluetooth going off.
    bleDisabled();
  }


  @Override
  protected void getDevice(BrushDevice brushDevice) {
    // List changes are posted to the UI thread, where the adapter also reads deviceList.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Weak signals are dropped: an RSSI of -75 is skipped and -60 is kept.
        if (brushDevice.getRssi() < -70) return;
        // Repeat sightings are caught by contains, so a listed device is neither added again nor
        // prefetched again. Its image is only downloaded into the cache here, not shown.
        if (!deviceList.contains(brushDevice)) {
          //下载
          Glide.with(InitApplication.getInstance())
              .load(DeviceDidUtil.getScanDeviceImg(brushDevice))
              .downloadOnly(new DownloadImageTarget());
          deviceList.add(brushDevice);
        }
        // Count and sort run on every sighting, repeats included, so row order can change as the
        // list grows.
        count = deviceList.size();
        setScanResult(count);
        Collections.sort(deviceList, new BrushDeviceComparator());
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The pending stop is removed first so stopScanRunnable cannot call showDeviceList after
    // destruction.
    handler.removeCallbacks(stopScanRunnable);
    stopScan();
    deviceList.clear();
    hideLoadingDialog();
  }

  @Override
  public void onItemClick(BrushDevice device) {
    // A match ends the tap before any network call, dialog or connection.
    for (DeviceTable deviceTable: mDeviceTableList){
      if(deviceTable.getMacAddress().equalsIgnoreCase(device.getAddress())){
        MyToast.makeText(mContext, "当前设备已被其他用户添加", Toast.LENGTH_SHORT);
        return;
      }
    }
    // The app info request runs alongside the connection, so its result may or may not be ready
    // when pairing finishes.
    getAppInfoData(device);
    showLoadingDialog();
    // While paused, the loading dialog is still shown but no connection is started.
    if (!isPause) {
      mConnectStatus = true;
      startConnectService(device.getAddress());
    }
  }


  /**
   * Tracks onPause and onResume; onItemClick connects only while this is false.
   */
  private boolean isPause = false;

  /**
   * 获取appInfo的json
   */
  private void getAppInfoData(BrushDevice device) {
    // Both values come from shared preferences. With no saved account id (0) or an empty token, no
    // request is sent and mAppInfo stays as it was.
    long userId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
    String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
    int did = device.getDid();
    if (userId == 0L || token == null || token.equals("")) {
      return;
    }
    AppCustomizeUtil.getAppInfo(userId, token, did, InitApplication.getInstance().getPackageName(),
        new AppCustomizeUtil.OnAppInfoListener() {
          @Override
          public void onSuccess(AppInfoBean appInfoBean) {
            int code = appInfoBean.getCode();
            // Only code 200 is stored; other codes are logged, and onFailed does nothing, leaving
            // mAppInfo unchanged.
            if (code == 200) {
              mAppInfo = LocalHttpTableUtils.getAppInfo(appInfoBean.getData());
              if (mAppInfo != null) {
                //存入本地数据库
                DBHelper.getInstance().addAppInfo(mAppInfo);
                //下载制造商资源
                DownloadImageUtil.downLoadManufacturerRes(mAppInfo);
              }
            } else {
              L.i(TAG, "code:" + code);
            }
          }

          @Override
          public void onFailed() {
          }
        });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.scan_menu, menu);
    // Kept so that showMenu can change the rescan item later.
    this.menu = menu;
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // The rescan item is hidden each time the menu is prepared; showDeviceList shows it once there
    // are results.
    showMenu(false);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_rescan) {
      rescan();
    }
    // Returns true for every item without calling the superclass, so no selection is passed on.
    return true;
  }

  private void showMenu(boolean visible) {
    menu.getItem(0).setVisible(visible);
  }

  private void clearInfo() {
    // Empties the shared list and notifies the adapter at once, so old rows disappear before the
    // next scan fills the list.
    count = 0;
    showMenu(false);
    deviceList.clear();
    adapter.notifyDataSetChanged();
  }

  private void rescan() {
    clearInfo();
    startScanBle();
  }

  @Override
  public void onStateChanged(String mac, int state) {
    super.onStateChanged(mac, state);
    // Only states 3 and 0 are handled. The connection time is sent with the pair request and later
    // handed to QueryActivity.
    switch (state) {
      // 连接成功
      case 3:
        pairTimeMills = System.currentTimeMillis();
        L.i(TAG, "连接成功:" + pairTimeMills);
        toothbrushBinder.requestPair(pairTimeMills);
        break;
      // 断开连接
      case 0:
        // A disconnect counts as a failure only while mConnectStatus is set by a tap.
        if (mConnectStatus) {
          connectFailed();
          hideLoadingDialog();
        }
        break;
      default:
        break;
    }
  }

  /**
   * 获取认证状态
   */
  @Override
  public void getAuthState(byte authState) {
    super.getAuthState(authState);
    // Other auth states leave the loading dialog up. On 0x02, RESULT_OK is set before
    // QueryActivity opens, so the caller sees success.
    if (authState == 0x02) {
      L.i(TAG, "配对成功:" + pairTimeMills + "mAppInfo=" + (mAppInfo == null ? "null" : mAppInfo.toString()));
      hideLoadingDialog();
      this.setResult(RESULT_OK);
      openActivity(QueryActivity.class, pairTimeMills, mAppUserId, mAppInfo);
    }
  }

  private void connectFailed() {
    // Clears the list and shows the failed view in its connect variant, under the connect-failed
    // title.
    clearInfo();
    setActivityTitle(R.string.scan_connect_failed, true);
    llScanTips.setVisibility(View.VISIBLE);
    rlScanDevices.setVisibility(View.GONE);
    showFailedView(true);
  }

  private void showFailedView(boolean isConnect) {
    // A ViewStub can inflate only once, so later calls just make the stub visible.
    if (llScanFailed == null) {
      llScanFailed = (LinearLayout) vsFailed.inflate();
    } else {
      vsFailed.setVisibility(View.VISIBLE);
    }
    ImageView ivFailedIcon = llScanFailed.findViewById(R.id.iv_failed_icon);
    TextView tvFailedTitle = llScanFailed.findViewById(R.id.tv_failed_title);
    // Only the connect variant changes the icon and text; the scan variant keeps what the layout
    // or an earlier call set.
    if (isConnect) {
      ivFailedIcon.setImageResource(R.mipmap.center_lost_ic);
      tvFailedTitle.setText(R.string.scan_connect_failed);
    }
    // While the failed view shows, the rescan icon acts as a button; showScanView removes this
    // listener again.
    ivRescan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        rescan();
      }
    });
    ivRescan.setImageResource(R.mipmap.ic_refresh);
    tvRescan.setText(R.string.scan_to_rescan);
    hideScanView();
  }

  private void hideFailedView() {
    if (llScanFailed != null) {
      // INVISIBLE rather than GONE keeps the view's layout space.
      vsFailed.setVisibility(View.INVISIBLE);
    }
  }

  private void showScanView() {
    if (rlScanTips == null) {
      rlScanTips = (RelativeLayout) vsScanTips.inflate();
    } else {
      vsScanTips.setVisibility(View.VISIBLE);
    }
    // Looked up on every call; hideScanView later stops this view's animation.
    ivConnectScanBrush = rlScanTips.findViewById(R.id.iv_connect_scan_brush);
    if (tranAnim != null)
      ivConnectScanBrush.startAnimation(tranAnim);
    if (rotateAnim != null)
      ivRescan.startAnimation(rotateAnim);
    // The icon does nothing during a scan; a rescan is only possible from the failed view or the
    // menu.
    ivRescan.setOnClickListener(null);
    ivRescan.setImageResource(R.mipmap.ic_loading);
    // Shows the current count, which is 0 after clearInfo.
    setScanResult(count);
    hideFailedView();
  }

  private void hideScanView() {
    if (rlScanTips != null) {
      vsScanTips.setVisibility(View.INVISIBLE);
    }
    // Relies on showScanView having run, because ivConnectScanBrush is set only there.
    ivConnectScanBrush.clearAnimation();
    ivRescan.clearAnimation();
  }

  private void setScanResult(int count) {
    // Fills the count into the scan_result string; for example, 3 devices give that string with 3
    // in it.
    tvRescan.setText(getString(R.string.scan_result, count));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Lets onItemClick start connections again.
    isPause = false;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // From here until onResume, onItemClick shows the dialog but starts no connection.
    isPause = true;
  }
}
