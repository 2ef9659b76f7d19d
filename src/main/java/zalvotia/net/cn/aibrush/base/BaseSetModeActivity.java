/*
 * Base for screens that change the brush mode. It shows a mode dialog and sends the chosen
 * DeviceTable to the connected brush; when the device confirms, it stores the table, reports it
 * through setDefaultSuccess and posts it to the server. A try flow sends a trial setting, starts
 * the brush, shows a dialog while it runs and restores mDeviceTable when the brush stops. The
 * isSetDefault and isTry flags tell the shared getResultState callback which flow a reply belongs
 * to. Connection and auth callbacks drive a query dialog, which stays hidden while the screen is
 * paused.
 */
package zalvotia.net.cn.aibrush.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.HintDataDialogFragment;
import zalvotia.net.cn.aibrush.dialog.ModeTryDialog;
import zalvotia.net.cn.aibrush.dialog.QueryDialog;
import zalvotia.net.cn.aibrush.dialog.SetModeDialog;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.httplib.app.device.DeviceHttpUtils;
import cn.net.zalvotia.httplib.app.device.bean.BindDeviceBean;

public abstract class BaseSetModeActivity extends BaseActivity
        implements SetModeDialog.OnSetModeOkClickListener, ModeTryDialog.OnStopTryListener {
    private static String TAG = BaseActivity.class.getName();
    public static final Byte[] GEARS_FIRST={1,2,3,4,5};
    public static final Byte[] GEARS_SECOND={7,8,9,10,11,6};
    /**
     * When true, a saved mode also returns the table with the connection flag and closes the
     * screen. Only the three-argument showSetModeDialog sets it.
     */
    private boolean isFinish = false;
    /**
     * True between onPause and onResume. While set, the pair request after connecting and the auth
     * dialogs are skipped.
     */
    private boolean isPause = false;
    /**
     * 设置模式对话框
     */
    private SetModeDialog setModeDialog;
    private QueryDialog queryDialog;
    protected ModeTryDialog modeTryDialog;
    /**
     * True from sending a trial setting until the brush reports that it stopped, refused or
     * failed. It makes getResultState and getWorkState run the try branch.
     */
    private boolean isTry;
    protected DeviceTable mDeviceTable;
    /**
     * Table chosen in the dialog while connected, held until the device confirms. Only then does
     * it become mDeviceTable.
     */
    private DeviceTable cacheState;
    /**
     * Set while the mode dialog is shown. getResultState treats a set-param reply as the answer to
     * the dialog only while this is true.
     */
    private boolean isSetDefault;
    /**
     * Table under trial; the try dialog text is built from it when the brush starts.
     */
    private DeviceTable tryState;
    private DeviceHttpUtils mDeviceUtils;
    /**
     * Called once a new mode is saved: after the device confirms when connected, or straight away
     * when no device is connected.
     */
    protected abstract void setDefaultSuccess(DeviceTable deviceTable);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hook that runs after the base layout exists; it is empty by default.
        refreshFreqDuty();
    }

    protected void refreshFreqDuty(){
    }

    /**
     * 显示设置模式对话框
     */
    protected void showSetModeDialog(DeviceTable deviceTable, String timeSelectText,
                                     boolean isFinish) {
        showSetModeDialog(deviceTable, timeSelectText);
        this.isFinish = isFinish;
    }

    protected void showSetModeDialog(DeviceTable deviceTable, String timeSelectText) {
        isSetDefault = true;
        // Created once and reused, but the table and text are reset on every show so a stale mode
        // is never displayed. hideSetModeDialog drops it, so the next show builds a new one.
        if (setModeDialog == null) {
            setModeDialog = new SetModeDialog(this, deviceTable, timeSelectText, this);
        }
        setModeDialog.setDeviceTable(deviceTable);
        setModeDialog.setMode(timeSelectText);
        setModeDialog.show();
    }

    /**
     * 隐藏设置模式对话框
     */
    protected void hideSetModeDialog() {
        isSetDefault = false;
        if (setModeDialog != null) {
            setModeDialog.dismiss();
            setModeDialog = null;
        }
    }


    /**
     * 显示设置模式的预览dialog
     */
    protected void showModeTryDialog(WorkState workState) {
        // Reused while it exists; only its text is refreshed for the new state.
        if (modeTryDialog == null) {
            modeTryDialog = new ModeTryDialog(this, workState, this);
        } else {
            modeTryDialog.setTextContent(workState);
        }
        modeTryDialog.show();
    }

    /**
     * 隐藏设置模式的预览dialog
     */
    protected void hideModeTryDialog() {
        if (modeTryDialog != null) {
            modeTryDialog.dismiss();
            modeTryDialog = null;
        }
    }


    protected void showDialogAndSetWorkParam(DeviceTable deviceTable) {
        tryState = deviceTable;
        // tryState is stored before the connection check. When disconnected, nothing is sent; a
        // hint dialog instead offers to connect to mAddress. When connected, both the instance
        // flag and the static isPreTry flag are set before sending.
        if (!isDeviceConnected()) {
            HintDataDialogFragment.newInstance()
                    .setTitle(null, 0)
                    .setContent("试用需要连接设备",false)
                    .setBackground(true)
                    .setCancel(mContext.getString(R.string.cancel), 0)
                    .setOk(mContext.getString(R.string.btn_ok), 0)
                    .setDialogListener(new HintDataDialogFragment.DialogListener() {
                        @Override
                        public void tvSucceedListener(View view) {
                            startConnectService(mAddress);
                        }
                    })
                    .show(getSupportFragmentManager());
        } else {
            isTry = true;
            isPreTry = true;
            if (isDeviceConnected()) {
                // The device's reply arrives in getResultState, which starts the brush if the
                // setting succeeded.
                toothbrushBinder.setWorkParam(Config.userWorkState2WorkState(tryState));
            }
        }
    }


    /**
     * 停止刷牙
     */
    @Override
    public void stopTry() {
        hideModeTryDialog();
        if (isDeviceConnected()) {
            // Sends the same call that getResultState uses to start a trial, this time while the
            // trial is running; the dialog is hidden first.
            toothbrushBinder.changeWorkState();
        }
    }

    @Override
    public void getResultState(int code, byte deviceCode) {
        super.getResultState(code, deviceCode);
        // Only replies to a set-param command are handled. If both flags are set, one reply serves
        // both the try flow and the mode dialog.
        if (code == ToothbrushService.STATE_SET_PARAM) {
            if (isTry) {
                // Success starts the brush so the trial runs. Disabled or failed ends the try with
                // a toast. Any other code leaves isTry set.
                if (deviceCode == SET_SUCCESS) {
                    toothbrushBinder.changeWorkState();
                } else if (deviceCode == SET_DISABLED) {
                    isTry = false;
                    mToastUtils.showShort(getString(R.string.set_mode_not_try));
                } else if (deviceCode == SET_FAILED) {
                    isTry = false;
                    mToastUtils.showShort(getString(R.string.home_set_failed));
                }
            }
            L.i(TAG, "getResultState:" + isSetDefault + "||" + "state:" + deviceCode);
            if (isSetDefault) {
                if (deviceCode == SET_SUCCESS) {
                    // A success saves only when a choice is cached, in this order: database,
                    // subclass callback, server upload, then the optional result and finish. The
                    // return skips the failure checks below; with nothing cached, isSetDefault
                    // stays true.
                    if (cacheState != null) {
                        isSetDefault = false;
                        mDeviceTable = cacheState;
                        dbHelper.addDevice(mDeviceTable);
                        setDefaultSuccess(mDeviceTable);
                        upDeviceData(mDeviceTable);
                        if (isFinish) {
                            setResultToActivity(mDeviceTable, isDeviceConnected());
                            finish();
                        }
                        return;
                    }
                }
                // Disabled or failed clears isSetDefault, so later replies are ignored until the
                // dialog is shown again. The dialog itself stays open.
                if (deviceCode == SET_DISABLED) {
                    isSetDefault = false;
                    mToastUtils.showShort(getString(R.string.set_mode_failed));
                } else if (deviceCode == SET_FAILED) {
                    isSetDefault = false;
                    mToastUtils.showShort(getString(R.string.home_set_failed));
                }
            }
        }
    }

    @Override
    public void getWorkState(WorkState state) {
        super.getWorkState(state);
        if (isTry) {
            // Start shows the try dialog for tryState. Stop ends the trial and sends mDeviceTable
            // back so the brush returns to the saved mode. Low power and charging end the trial
            // with a toast. WORK_STATE_INIT is ignored.
            switch (state.getWorkState()) {
                case WORK_STATE_START:
                    showModeTryDialog(Config.userWorkState2WorkState(tryState));
                    break;
                case WORK_STATE_STOP:
                    isTry = false;
                    hideModeTryDialog();
                    toothbrushBinder.setWorkParam(Config.userWorkState2WorkState(mDeviceTable));
                    break;
                case WORK_STATE_LOW_POWER:
                    isTry = false;
                    mToastUtils.showShort(getString(R.string.set_mode_low_power_not_try));
                    break;
                case WORK_STATE_CHARGING:
                    isTry = false;
                    mToastUtils.showShort(getString(R.string.set_mode_charging_not_try));
                    break;
            }
        }
    }


    protected MyWorkState setWorkState(MyWorkState myWorkState, int modeId, boolean isSuit) {
        // Copies myWorkState with the new brush mode and a mode id of 1, except when both the old
        // and new brush modes are 5, where the old mode id is kept. Example: old mode 5 with id 3
        // and modeId 5 gives id 3; old mode 2 with id 3 and modeId 5 gives id 1.
        MyWorkState workState = new MyWorkState(isSuit);
        workState.initData(myWorkState);
        //设置刷牙模式
        workState.setBrushMode(modeId);
        workState.setModeId(1);
        if (modeId == 5) {
            workState.setModeId(1);
        }
        if (myWorkState.getBrushMode() == 5 && modeId == 5) {
            workState.setModeId(myWorkState.getModeId());
        }
        return workState;
    }

    @Override
    public void ok(DeviceTable deviceTable) {

        // When connected, this only caches the choice and sends it, and saving waits for
        // getResultState. When disconnected, it saves at once in the order callback, upload,
        // database, with the same optional result and finish.
        if (isDeviceConnected()) {
            cacheState = deviceTable;
            toothbrushBinder.setWorkParam(Config.userWorkState2WorkState(deviceTable));
        } else {
            isSetDefault = false;
            mDeviceTable = deviceTable;
            setDefaultSuccess(mDeviceTable);
            upDeviceData(deviceTable);
            dbHelper.addDevice(deviceTable);
            if (isFinish) {
                setResultToActivity(mDeviceTable, isDeviceConnected());
                finish();
            }
        }
    }

    @Override
    public void cancel() {
        // Dropping the dialog also clears isSetDefault, so a late device reply is not taken as a
        // save.
        hideSetModeDialog();
    }


    @Override
    protected void onNavigationClick() {
        // Both back paths hand back the current table with -1 as the usage count before finishing.
        setResultToActivity(mDeviceTable, -1);
        super.onNavigationClick();

    }

    @Override
    public void onBackPressed() {
        setResultToActivity(mDeviceTable, -1);
        super.onBackPressed();
    }

    protected GearBean getGearBean(){
        // Reads what BaseActivity.getGears stored; returns null when nothing has been saved yet.
        String serialize = (String) SPUtils.get(this, "mode_gear", "");
        if (!TextUtils.isEmpty(serialize)) {
            return Config.deSerialization(serialize);
        }
        return null;
    }


    private void upDeviceData(DeviceTable deviceTable) {
        // Null tables are skipped. The HTTP helper is created on the first upload and reused. The
        // account id and token come from shared preferences, with defaults when they are absent.
        if (deviceTable == null) {
            return;
        }
        if (mDeviceUtils == null) {
            mDeviceUtils = new DeviceHttpUtils();
        }
        long accountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        String tokenData = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");


        mDeviceUtils.postBindDevice(accountId, tokenData
                , deviceTable.getAppUserId()
                , deviceTable.getMacAddress(), deviceTable.getBrushTime()
                , deviceTable.getBrushMode(), deviceTable.getRemarkName()
                , deviceTable.getModeId(), deviceTable.getFrenquency()
                , deviceTable.getDutyCycle(), deviceTable.getCustomModeName()
                , deviceTable.getCreateTime(), new OnResponseListenerIm() {
                    @Override
                    public <T> void onSuccess(T data) {
                        super.onSuccess(data);
                        BindDeviceBean deviceBean = (BindDeviceBean) data;
                        // The response is ignored once the screen is finishing; otherwise its code
                        // is passed to HttpCodeIm.
                        if (deviceBean != null && !isFinishing()) {
                            httpDataProcess(deviceBean.getCode());
                        }
                    }

                    @Override
                    public <T> void onFail(T data) {
                        super.onFail(data);
                    }
                });
    }



    private void httpDataProcess(int code) {
        HttpCodeIm.getInstance().onCode(code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses both dialogs so neither stays attached to the destroyed activity.
        hideModeTryDialog();
        hideSetModeDialog();
    }

    @Override
    public void onStateChanged(String address, int state) {
        super.onStateChanged(address, state);
        // Only states 0 and 3 are handled. State 0 hides the auth query dialog. State 3 shows the
        // connection toast and, unless the screen is paused, asks a connected device to pair with
        // argument 0.
        switch (state) {
            case 0:
                hideQueryDialog();
                break;
            case 3:
                mToastUtils.showShort(R.string.connect_success);
                if (isPause) {
                    return;
                }
                if (isDeviceConnected()) {
                    toothbrushBinder.requestPair(0);
                }
                break;

        }
    }

    @Override
    public void getAuthState(byte authState) {
        //鉴权状态
        if (isPause) {
            return;
        }
        // TO_AUTH shows the query dialog, USER_AUTH hides it and AUTHORIZED needs no action;
        // nothing happens while paused.
        switch (authState) {
            case BaseActivity.USER_AUTH:
                //只要用户鉴权成功 去掉请求鉴权 的弹框
                hideQueryDialog();
                break;

            case BaseActivity.TO_AUTH:
                //请求用户鉴权
                showQueryDialog();
                break;
            case BaseActivity.AUTHORIZED:
                //已经绑定过了
                break;
        }
    }

    private void showQueryDialog() {
        // Created once and reused until hideQueryDialog drops it.
        if (queryDialog == null) {
            queryDialog = new QueryDialog(this);
        }
        queryDialog.show();
    }

    private void hideQueryDialog() {
        // Only a dialog that is showing gets dismissed and released; one that was built but is
        // hidden is kept.
        if (queryDialog != null && queryDialog.isShowing()) {
            queryDialog.dismiss();
            queryDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

}
