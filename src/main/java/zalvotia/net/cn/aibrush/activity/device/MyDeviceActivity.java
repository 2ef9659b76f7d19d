/*
 * Shows and edits the settings of one bound toothbrush, identified by the "DEVICE_MAC" extra and
 * loaded from the local database. If no record exists, the screen finishes. Rows for mode,
 * duration, usage count, battery and firmware are filled through initItems. Changes from child
 * screens, the duration popup and the brush are written back and posted to the server through
 * upDeviceData. Firmware update runs in stages: checkUpdate asks the server for the latest
 * version, isLatest compares it with the stored version, a tap starts the update library, and
 * doUpdate either sends an already downloaded image to the brush or downloads it first, with
 * progress shown in one SyncDialog.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.UsageActivity;
import zalvotia.net.cn.aibrush.base.CheckPermissionsActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.dialog.OtaFailedDialog;
import zalvotia.net.cn.aibrush.dialog.RebootDialog;
import zalvotia.net.cn.aibrush.dialog.SyncDialog;
import zalvotia.net.cn.aibrush.dialog.UnbindDeviceDialog;
import zalvotia.net.cn.aibrush.dialog.UpdateDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.ToastUtils;
import zalvotia.net.cn.aibrush.views.SetDurationPop;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushManager;
import zalvotia.net.cn.toothbrushlibrary.utils.FileUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;
import zalvotia.net.cn.updatelibrary.bean.UpdateBean;
import zalvotia.net.cn.updatelibrary.impl.OnUpdateListener;
import zalvotia.net.cn.updatelibrary.utils.UpdateConfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.APIServiceIm;
import cn.net.zalvotia.httplib.app.Discover.bean.FirmWareInfo;
import cn.net.zalvotia.httplib.app.device.DeviceHttpUtils;
import cn.net.zalvotia.httplib.app.device.bean.BindDeviceBean;
import cn.net.zalvotia.httplib.app.device.bean.UnBindDeviceBean;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyDeviceActivity extends CheckPermissionsActivity implements
    SetDurationPop.OnValueChangeListener, UnbindDeviceDialog.OnUnbindListener, OnUpdateListener,
    UpdateDialog.DoUpdateListener, OtaFailedDialog.OnOtaFailedListener {

  @BindView(R.id.my_device_mode) RelativeLayout rlMyMode;
  @BindView(R.id.my_device_duration) RelativeLayout rlMyDuration;
  @BindView(R.id.my_device_update) RelativeLayout rlMyUpdate;
  @BindView(R.id.my_device_power) RelativeLayout rlMyPower;
  @BindView(R.id.my_device_times) RelativeLayout rlMyTimes;
  @BindView(R.id.btn_delete) Button btnDelete;
  @BindView(R.id.tv_device_address) TextView tvDeviceAddress;

  @BindArray(R.array.arr_mode) public String[] arrMode;
  @BindArray(R.array.arr_duration) public String[] arrDuration;

  private static final String TAG = MyDeviceActivity.class.getSimpleName();

  private Context mContext;
  private long mMainUserId;
  private SetDurationPop mSetDurationPop;
  private String version;
  private String bindAddress;
  private int durationValue;
  private LoadingIosDialog mLoadingIosDialog;
  protected DeviceTable mDeviceTable;

  private static boolean isCharging;

  /**
   * The confirmation dialog reports back through onUnbind, because this activity is its listener.
   */
  @OnClick(R.id.btn_delete) void onClick() {
    new UnbindDeviceDialog(this, this).show();
  }

  @OnClick({ R.id.my_device_duration, R.id.my_device_mode, R.id.my_device_times, R.id.my_device_update, R.id.my_device_power }) void
  onClick(View v) {
    switch (v.getId()) {
      // Mode can only be changed while the connected brush is the one shown on this screen. The
      // address comparison ignores case.
      case R.id.my_device_mode:
        // 设置刷牙模式

        if (!isDeviceConnected()
            || !toothbrushBinder.getDeviceAddress().equalsIgnoreCase(bindAddress)) {
          ToastUtils.getInstance().showShort(R.string.set_mode_connect_first);
          return;
        }

        // Passes the current record. The mode row is redrawn only when an edited record comes back
        // in onActivityResult.
        openActivityForResult(SetModeActivity.class, mDeviceTable);
        break;

      case R.id.my_device_duration:
        // 设置刷牙时长
        mSetDurationPop =
            new SetDurationPop(this, this, mDeviceTable.getBrushTime() - 1, this);
        // The popup starts at brushTime − 1 because arrDuration is zero-based and stored durations
        // start at 1. For example, a stored 2 preselects index 1.
        mSetDurationPop.showAtLocation(rlMyDuration, Gravity.BOTTOM, 0, 0);
        break;

      case R.id.my_device_times:
        // 使用次数
        openActivityForResult(UsageActivity.class, usageTimes, bindAddress);
        break;

      case R.id.my_device_update:
        // 固件升级
        if (!isDeviceConnected()
            || !toothbrushBinder.getDeviceAddress().equalsIgnoreCase(bindAddress)) {
          mToastUtils.showShort(R.string.set_mode_connect_first);
          return;
        }
        // isLatest starts true and becomes false only after checkUpdate's response shows a newer
        // server version. Until then, a tap reports the firmware as current.
        if (isLatest) {
          mToastUtils.showShort(R.string.update_is_latest);
          return;
        }
        // 已下载同版本的升级文件时直接升级，否则下载，结果在startUpdate(int)
        new UpdateBean.UpdateBuilder().setContext(this)
            .setServerVerName(serverVerName)
            .setFilePath("AiBrush/update")
            .setSaveName(getSaveName())
            .setFileType(UpdateConfig.FILE_TYPE_IMG)
            .setUpdateListener(this)
            .build()
            .startUpdate();
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentViewBase(R.layout.activity_my_device);
    mContext = this;
    // Binding must follow setContentViewBase so the bound ids exist in the hierarchy. The init
    // methods below depend on these bound rows.
    ButterKnife.bind(this);

    // Runs asynchronously. Its result reaches isLatest from the Retrofit callback, which Retrofit
    // delivers on the Android main thread.
    checkUpdate();

    setActivityTitle(R.string.my_device_title, true);

    initData();
    initMyModeView();
    initMyDurationView();
    initMyTimesView();
    initMyPowerView();
    // The firmware row starts in the "latest" colour until isLatest redraws it.
    initMyUpdateView(true);

    getPermissions();
    // The record lookup in initData returns null for an unknown address. The init methods then
    // skip their rows, and the screen closes here.
    if (mDeviceTable == null) finish();
  }

  /**
   * 向服务器请求最新固件信息，结果在isLatest
   */
  private void checkUpdate() {
    APIServiceIm.getInstance().httpPost().postFirmWareInfo(new HashMap<String, String>())
        .enqueue(new Callback<FirmWareInfo>() {
          @Override public void onResponse(Call<FirmWareInfo> call, Response<FirmWareInfo> response) {
            FirmWareInfo info = response.body();
            // The response is ignored, leaving isLatest true, if it has no body, a code other than
            // 200, or no data, or if it arrives after the screen started finishing.
            if (info == null || info.getCode() != 200 || info.getData() == null || isFinishing()) {
              return;
            }
            // getSaveName and doUpdate type 1 read this URL later.
            updateUrl = info.getData().getFirmware();
            // 与牙刷上报的版本同一格式：日期_版本
            isLatest(info.getData().getDid_date() + "_" + info.getData().getDid_version());
          }

          @Override public void onFailure(Call<FirmWareInfo> call, Throwable t) {
            L.e(TAG, "getFirmware: " + t);
          }
        });
  }

  private void initData() {
    Intent intent = getIntent();
    bindAddress = intent.getStringExtra("DEVICE_MAC");
    mAppUserId = intent.getLongExtra("APP_USER_ID", 0);
    mMainUserId = (long) SPUtils.get(mContext, UserConfig.MAIN_USER_ID, 0L);
    mDeviceTable = DBHelper.getInstance().getDevice(bindAddress);
    // A missing address becomes an empty string, so the label and later comparisons work on a
    // string rather than null.
    if (bindAddress == null) {
      bindAddress = "";
    }
    if (mDeviceTable != null) {
      String createTime = mDeviceTable.getCreateTime();
      String macAddress = mDeviceTable.getMacAddress();
      // The usage count is looked up by user, device address and the record's creation time.
      usageTimes = DBHelper.getInstance().getUsage(mAppUserId, macAddress, createTime);
      // Only the main user sees the firmware version saved in preferences and triggers a battery
      // query, whose answer arrives in getBatteryState. Other users see the unknown-value text.
      if (mAppUserId == mMainUserId) {
        version = (String) SPUtils.get(this, "firmware_version", "");
        if (isDeviceConnected()) toothbrushBinder.queryBatteryState();
      } else {
        version = mContext.getString(R.string.unknown_value);
      }

      tvDeviceAddress.setText(
          mContext.getString(R.string.my_device_address) + " " + bindAddress);
    }

    if (mDeviceTable != null) durationValue = mDeviceTable.getBrushTime();
  }

  @Override public void getResultState(int state, byte resultState) {
    // Only a confirmed (1) set-parameter result (state 0) of the duration this screen sent saves
    // it; results of other screens' settings leave this copy alone.
    if (state == 0 && isSetDuration) {
      isSetDuration = false;
      if (resultState == SET_SUCCESS) updateDuration();
    }
  }

  private void initMyModeView() {
    if (mDeviceTable == null) return;

    int brushMode = mDeviceTable.getBrushMode();
    // When the manager's command type is 1, stored modes 3 and 9 swap and mode 5 shows as 7 before
    // the array lookup. For example, a stored 3 becomes 9 and displays arrMode[8].
    boolean sameCmd =
        ToothbrushManager.getToothbrushManager().getCmdType() == 1;

    if (sameCmd) {
      if (brushMode == 3) {
        brushMode += 6;
      } else if (brushMode == 9) {
        brushMode -= 6;
      } else if (brushMode == 5) {
        brushMode = 7;
      }
    }

    // The array index is mode − 1. A mode of 0 or below falls back to 1, which gives arrMode[0].
    brushMode = brushMode <= 0 ? 1 : brushMode;
    initItems(rlMyMode, R.string.set_mode, arrMode[brushMode - 1], 1);

    // This check uses the stored, unmapped mode: for a stored 6, a non-empty custom name replaces
    // the array text.
    if (mDeviceTable.getBrushMode() == 6) {
      String customModeName = mDeviceTable.getCustomModeName();
      if (!TextUtils.isEmpty(customModeName)) {
        initItems(rlMyMode, R.string.set_mode, customModeName, 1);
      }
    }
  }

  private void initMyDurationView() {
    if (mDeviceTable == null) return;

    // Uses the same one-based to zero-based shift as the popup, with a stored 0 clamped to index
    // 0. For example, brushTime 3 shows arrDuration[2].
    int duration = mDeviceTable.getBrushTime() - 1;
    if (duration < 0) duration = 0;
    String strDuration = arrDuration[duration];
    initItems(rlMyDuration, R.string.my_device_set_duration, strDuration, 1);
  }

  private int usageTimes;

  private void initMyTimesView() {
    int type = 1;
    // A count of 180 or more is shown with type 2, which is red.
    if (usageTimes >= 180) {
      type = 2;
    }

    initItems(rlMyTimes, R.string.home_usage,
        getString(R.string.home_times, String.valueOf(usageTimes)), type);
  }

  private void initMyPowerView() {
    if (mDeviceTable == null) return;
    String unknownValue = mContext.getString(R.string.unknown_value);
    // The row shows the unknown value with "%" until getBatteryState supplies a reading.
    initItems(rlMyPower, R.string.home_power, unknownValue + "%", 1);
    hideIvRight(rlMyPower);
  }

  private void initMyUpdateView(boolean isLatest) {
    // A newer server firmware turns the version text red (type 2).
    initItems(rlMyUpdate, R.string.my_device_update_title, version, isLatest ? 1 : 2);
  }

  private void initItems(View view, @StringRes int titleString,
      String stateString, int type) {
    ImageView ivLeft = view.findViewById(R.id.iv_me_left);
    TextView tvTitle = view.findViewById(R.id.tv_me_title);
    TextView tvState = view.findViewById(R.id.tv_me_state);

    ivLeft.setVisibility(View.GONE);
    tvTitle.setText(titleString);
    tvState.setVisibility(View.VISIBLE);
    tvState.setTextSize(16);
    tvState.setText(stateString);

    // Type 2 selects the red theme colour and type 3 the normal colour. Type 1 and any other value
    // fall back to the default text colour.
    switch (type) {
      case 2:
        tvState.setTextColor(getResources().getColor(R.color.redTheme));
        break;
      case 3:
        tvState.setTextColor(getResources().getColor(R.color.normalColor));
        break;
      case 1:
      default:
        tvState.setTextColor(getResources().getColor(R.color.textColor));
        break;
    }
  }

  private void hideIvRight(View view) {
    ImageView ivRight = view.findViewById(R.id.iv_me_right);
    ivRight.setVisibility(View.GONE);
  }

  @Override protected void onNavigationClick() {
    // Passes the possibly edited record and the usage count back before the base class handles
    // navigation. onBackPressed does the same, so the result is set whichever way the user leaves.
    setResultToActivity(mDeviceTable, usageTimes);
    super.onNavigationClick();
  }

  @Override public void onBackPressed() {
    setResultToActivity(mDeviceTable, usageTimes);
    super.onBackPressed();
  }

  @Override public void onValueChange(int value) {
    // The popup reports a zero-based index, so index 1 becomes a stored duration of 2.
    durationValue = value + 1;
    // The record is updated first because the work parameters sent to the brush are built from it.
    mDeviceTable.setBrushTime(durationValue);

    // When connected to this brush, saving waits for the device to confirm through
    // getResultState. Otherwise it saves straight away.
    if (isDeviceConnected() && toothbrushBinder.getDeviceAddress().equalsIgnoreCase(bindAddress)) {
      isSetDuration = true;
      toothbrushBinder.setWorkParam(Config.userWorkState2WorkState(mDeviceTable));
    } else {
      updateDuration();
    }
  }

  private void updateDuration() {
    // Clamps the duration to at least 1, so initMyDurationView never reads below index 0.
    if (durationValue <= 0) durationValue = 1;

    mDeviceTable.setBrushTime(durationValue);
    // Saves locally before posting to the server. The row is redrawn whatever the server replies.
    DBHelper.getInstance().addDevice(mDeviceTable);

    upDeviceData(mDeviceTable);
    initMyDurationView();
  }

  private DeviceHttpUtils mDeviceUtils;
  private long mAppUserId;
  private boolean isSetDuration;

  private void upDeviceData(DeviceTable deviceTable) {
    if (mDeviceUtils == null) mDeviceUtils = new DeviceHttpUtils();

    // Account id and token come from preferences and default to 0 and an empty string when they
    // are absent.
    long id = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
    String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");

    mDeviceUtils.postBindDevice(id, token, mAppUserId, deviceTable.getMacAddress(),
        deviceTable.getBrushTime(), deviceTable.getBrushMode(), deviceTable.getRemarkName(),
        deviceTable.getModeId(), deviceTable.getFrenquency(), deviceTable.getDutyCycle(),
        deviceTable.getCustomModeName(), deviceTable.getCreateTime(), new OnResponseListenerIm() {
          @Override public <T> void onSuccess(T response) {
            super.onSuccess(response);
            BindDeviceBean bean = (BindDeviceBean) response;
            if (bean == null || isFinishing()) return;
            int code = bean.getCode();
            // The result code goes to the shared HttpCodeIm handler. The response does not change
            // the local record.
            httpDataProcess(code);
          }

          @Override public <T> void onFail(T response) {
            super.onFail(response);
          }
        });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request code 1 carries an edited DeviceTable. It replaces the held record, is posted to the
    // server, and refreshes the duration and mode rows.
    if (requestCode == 1) {
      if (data != null && data.hasExtra("USER_WORK_STATE")) {
        mDeviceTable = (DeviceTable) data.getSerializableExtra("USER_WORK_STATE");
        upDeviceData(mDeviceTable);
        initMyDurationView();
        initMyModeView();
      }
    }

    if (requestCode == 4) {
      if (data != null && data.hasExtra("USAGE_TIMES")) {
        // −1 marks a missing count. The row is redrawn only when the count changed.
        int times = data.getIntExtra("USAGE_TIMES", -1);
        if (times != -1 && usageTimes != times) {
          usageTimes = times;
          initMyTimesView();
        }
      }
    }
  }

  @Override public void onUnbind() {
    unBindDevice(bindAddress);
  }

  private void unBindDevice(String mac) {
    if (mDeviceUtils == null) mDeviceUtils = new DeviceHttpUtils();

    showDialog();
    long id = (long) SPUtils.get(this, UserConfig.ACCOUNT_ID, 0L);
    String token = (String) SPUtils.get(this, UserConfig.TOKEN_DATA, "");

    // Without a stored account id no request is sent, and the loading dialog is dismissed again.
    if (id != 0) {
      mDeviceUtils.postUnBindDevice(id, token, mac, mAppUserId, new OnResponseListenerIm() {
        @Override public <T> void onSuccess(T response) {
          super.onSuccess(response);
          dismissDialog();
          UnBindDeviceBean bean = (UnBindDeviceBean) response;
          if (bean == null || isFinishing()) return;
          int code = bean.getCode();
          // Codes 200 and 20116 both clear the local data and close the screen. Any other code
          // goes to HttpCodeIm, and the screen stays open.
          switch (code) {
            case 200:
              L.i(TAG, "解绑设备成功");
              unBindDeviceClearData();
              break;
            case 20116:
              L.i(TAG, "设备未绑定");
              unBindDeviceClearData();
              break;
            default:
              httpDataProcess(code);
              break;
          }
        }

        @Override public <T> void onFail(T response) {
          super.onFail(response);
          dismissDialog();
          // A failed request still clears local data and closes the screen, so the device is
          // removed locally even when the server was not reached.
          unBindDeviceClearData();
        }
      });
    } else {
      dismissDialog();
    }
  }

  private void unBindDeviceClearData() {
    // Only for the main user are app info and the stored pairing, firmware and mode preferences
    // removed and the brush disconnected. The device row is deleted for every user.
    if (mAppUserId == mMainUserId) {
      dbHelper.deleteAppInfo();
      SPUtils.remove(this, "pair_time_mills");
      SPUtils.remove(this, "firmware_version");
      SPUtils.remove(this, "mode_gear");

      if (isDeviceConnected()) toothbrushBinder.disconnect();
    }

    dbHelper.deleteDevice(bindAddress);
    // Sends a local broadcast so screens listening for "REFRESH_DEVICE" can reload.
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("REFRESH_DEVICE"));
    finish();
  }

  private void httpDataProcess(int code) {
    HttpCodeIm.getInstance().onCode(code);
  }

  /**
   * 以下为固件升级
   */

  private String serverVerName;
  private boolean isLatest = true;
  private SyncDialog updateDialog;
  /**
   * This is the part of the 0–100 dialog bar given to the download; the OTA transfer fills the
   * rest.
   */
  private int downProgressMax = 5;
  /**
   * Holds the type chosen through UpdateDialog: 0 means the image is already downloaded, and 1
   * means it must be downloaded first. onProgressChange scales progress by it.
   */
  private int type;
  private String updateUrl;
  /**
   * Set when the OTA result is 3 and cleared by the failure dialog's ok. While it is set, progress
   * updates are ignored.
   */
  private boolean isError;

  @Override public void isLatest(String serverVerName) {
    L.e(TAG, "serverVerName = " + serverVerName);
    this.serverVerName = serverVerName;
    // 版本以日期开头，服务器版本排在牙刷版本之后即为新版本
    isLatest = serverVerName.compareTo(version) <= 0;
    initMyUpdateView(isLatest);
  }

  @Override public void startUpdate(int type) {
    // The dialog calls doUpdate with the type passed here.
    new UpdateDialog(this, serverVerName, type, this).show();
  }

  /**
   * 显示升级对话框
   */
  private void showUpdateDialog(@StringRes int resId) {
    // A single dialog is reused. resId applies only when the dialog is created; an existing dialog
    // is shown as it is.
    if (updateDialog == null) {
      updateDialog = new SyncDialog(this, resId);
    }
    if (!updateDialog.isShowing()) updateDialog.show();
  }

  /**
   * 隐藏升级对话框
   */
  private void hideUpdateDialog() {
    if (updateDialog != null) {
      updateDialog.dismiss();
      // Nulled so the next update builds a fresh dialog.
      updateDialog = null;
    }
  }

  @Override public void onDownloadProgress(int progress) {
    // Maps the download percent onto the first downProgressMax points of the bar. For example,
    // progress 60 gives 5 × 0.6 = 3.
    updateDialog.setProgress((int) (downProgressMax * (((double) progress) / 100)));
  }

  @Override public void isDownloadSuccess(String filePath) {
    // An empty path means the download failed.
    if (TextUtils.isEmpty(filePath)) {
      hideUpdateDialog();
      mToastUtils.showShort(R.string.update_download_failed);
    } else {
      L.e(TAG, "path = " + filePath);
      // Sends the image at the path built by getUpdateFileName, which uses the same save name as
      // the download.
      toothbrushBinder.startUpdate(getUpdateFileName());
    }
  }

  @Override public void doUpdate(int type) {
    this.type = type;

    if (type == 0) {
      // 升级文件已下载，直接发给牙刷
      showUpdateDialog(R.string.updating_firmware);
      toothbrushBinder.startUpdate(getUpdateFileName());
      return;
    }

    if (type == 1) {
      // Without a URL from checkUpdate there is nothing to download.
      if (updateUrl == null) {
        mToastUtils.showShort(R.string.update_download_failed);
        return;
      }
      new UpdateBean.UpdateBuilder().setUpdateUrl(updateUrl)
          .setFilePath("AiBrush/update")
          .setSaveName(getSaveName())
          .setFileType(".img")
          .setUpdateListener(this)
          .build()
          .downloadFile();
      showUpdateDialog(R.string.updating_firmware);
    }
  }

  private String getSaveName() {
    // The save name is the last URL path segment with ".img" removed. For example, "a/b/fw.img"
    // gives "fw".
    String[] split = updateUrl.split("/");
    String s = split[split.length - 1];
    return s.replace(".img", "");
  }

  /**
   * 升级文件相对SD卡根目录的路径，ToothbrushService.startUpdate按此读取
   */
  private String getUpdateFileName() {
    return FileUtils.FILE_DIR + "/" + getSaveName() + UpdateConfig.FILE_TYPE_IMG;
  }

  @Override public void onProgressChange(float progress) {
    super.onProgressChange(progress);
    if (isError) return;
    switch (type) {
      case 0:
        // For type 0 the OTA transfer fills the whole bar. For type 1 it fills the range from 5 to
        // 100: progress 50 gives 5 + 0.5 × 95 = 52.5, shown as 52.
        updateDialog.setProgress((int) progress);
        break;
      case 1:
        updateDialog.setProgress(
            (int) (downProgressMax + (progress / 100) * (100 - downProgressMax)));
        break;
    }
  }

  @Override public void onOtaSuccess() {
    super.onOtaSuccess();
    hideUpdateDialog();
    // Shows the reboot dialog, then sends the reboot command only if the brush is still connected.
    new RebootDialog(this).show();
    if (isDeviceConnected()) toothbrushBinder.reboot();
  }

  @Override public void onResultChange(int result, String errorMsg) {
    super.onResultChange(result, errorMsg);
    // Only result 3 is handled here; other results reach only the base class.
    if (result == 3) {
      isError = true;
      new OtaFailedDialog(this, errorMsg, this).show();
      // The dialog is dismissed but kept, so a later showUpdateDialog shows the same instance
      // again.
      if (updateDialog != null) updateDialog.dismiss();
    }
  }

  @Override public void ok() {
    isError = false;
  }

  @Override public void getBatteryState(BatteryState batteryState) {
    if (batteryState.getChargerState() == 2) isCharging = true;
    if (isCharging && batteryState.getChargerState() == 1) isCharging = false;
    setBattery(batteryState);
  }

  private void setBattery(BatteryState batteryState) {
    String s = Config.getPowerPercent(batteryState.getBattery());
    // Config returns the percent as a string, which is parsed to choose the colour.
    int percent = Integer.valueOf(s);
    int type = 1;
    // 0% shows the unknown text followed by "%" in the default colour. Values from 1 to 20 are
    // red; for example, 15 shows "15%" in red.
    if (percent == 0) {
      s = mContext.getString(R.string.unknown_value);
    } else if (percent <= 20) {
      type = 2;
    }

    String str = s + "%";

    // Charger state 2 replaces the percent text with "charging", or with "full" when the battery
    // state is also 2. Both use the normal colour.
    if (batteryState.getChargerState() == 2) {
      type = 3;
      str = mContext.getString(R.string.home_battery_charging);
      if (batteryState.getBatteryState() == 2) {
        type = 3;
        str = mContext.getString(R.string.home_battery_full);
      }
    }

    initItems(rlMyPower, R.string.home_power, str, type);
    hideIvRight(rlMyPower);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Dismisses a still-open duration popup so it does not outlive the activity's window.
    if (mSetDurationPop != null && mSetDurationPop.isShowing()) {
      mSetDurationPop.dismiss();
    }
  }

  private void showDialog() {
    // Created on first use and reused for later requests.
    if (mLoadingIosDialog == null) mLoadingIosDialog = new LoadingIosDialog(mContext);
    mLoadingIosDialog.show();
  }

  private void dismissDialog() {
    if (mLoadingIosDialog != null) mLoadingIosDialog.dismiss();
  }
}
