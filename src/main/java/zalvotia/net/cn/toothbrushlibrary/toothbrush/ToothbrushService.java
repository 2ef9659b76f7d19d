/*
 * Bridges a toothbrush BLE manager and the app. The manager reports device results through the
 * ToothbrushManagerCallbacks methods, and each one is repackaged as a broadcast Intent whose
 * action and extras are the public constants declared here. Commands flow the other way through
 * ToothbrushBinder, which forwards each client request to the ToothbrushManager as a
 * ToothbrushBleConfig command, with a WorkState payload or null. mManager is assigned only in
 * initializeManager, so the binder commands depend on that hook having run first. mBinded records
 * whether a client currently holds the binder.
 */
package zalvotia.net.cn.toothbrushlibrary.toothbrush;

import zalvotia.net.cn.toothbrushlibrary.bleprofile.BleManager;
import zalvotia.net.cn.toothbrushlibrary.bleprofile.BleProfileService;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;

import android.content.Intent;
import android.os.IBinder;

public class ToothbrushService extends BleProfileService implements ToothbrushManagerCallbacks {

    /**
     * Keys for getResultState broadcasts: EXTRA_STATE_TYPE carries the int stateType and
     * EXTRA_STATE the single status byte.
     */
    public static final String EXTRA_STATE = "zalvotia.net.cn.AiBrush.STATE";
    public static final String EXTRA_STATE_TYPE = "zalvotia.net.cn.AiBrush.STATE_TYPE";

    /**
     * Values a receiver can compare against EXTRA_STATE_TYPE; getResultState passes stateType
     * through unchanged and never checks that it is one of them.
     */
    public static final int STATE_SET_PARAM = 0x00;

    public static final int STATE_CANCEL_HISTORY = 0x01;

    public static final int STATE_DELETE_HISTORY = 0x02;

    public static final int STATE_SET_ID = 0x03;

    public static final int STATE_SET_TIME = 0x04;

    public static final String ACTION_RESULT_STATE = "zalvotia.net.cn.AiBrush.RESULT_STATE";

    public static final String EXTRA_VERSION = "zalvotia.net.cn.AiBrush.EXTRA_VERSION";

    public static final String EXTRA_GEAR = "zalvotia.net.cn.AiBrush.EXTRA_GEAR";

    public static final String EXTRA_RESULT_TYPE = "zalvotia.net.cn.AiBrush.RESULT_TYPE";

    public static final String EXTRA_RESULT = "zalvotia.net.cn.AiBrush.RESULT";

    /**
     * Values a receiver can compare against EXTRA_RESULT_TYPE; like the STATE_ values,
     * getResultStr forwards the type unchanged.
     */
    public static final int RESULT_TYPE_SN = 0x00;

    public static final int RESULT_TYPE_TIME = 0x01;

    public static final int RESULT_TYPE_UNKNOWN = 0x02;

    public static final int RESULT_TYPE_OTA = 0x03;

    public static final String ACTION_AUTH_STATE_CHANGED = "zalvotia.net.cn.AiBrush.AUTH_STATE_CHANGED";

    public static final String ACTION_RESULT_CHANGED = "zalvotia.net.cn.AiBrush.RESULT_CHANGED";

    public static final String EXTRA_AUTH_STATE = "zalvotia.net.cn.AiBrush.AUTH_STATE";

    public static final String ACTION_WORK_STATE_CHANGED = "zalvotia.net.cn.AiBrush.WORK_STATE_CHANGED";

    public static final String ACTION_BATTERY_STATE_CHANGED = "zalvotia.net.cn.AiBrush.BATTERY_STATE_CHANGED";

    /**
     * Shared by getHistoryCount and getHistoryData, so a receiver tells the two apart by whether
     * EXTRA_HISTORY_COUNT or EXTRA_HISTORY_DATA is present.
     */
    public static final String ACTION_HISTORY_DATA_CHANGED = "zalvotia.net.cn.AiBrush.HISTORY_DATA_CHANGED";

    public static final String ACTION_WORK_DATA_CHANGED = "zalvotia.net.cn.AiBrush.WORK_DATA_CHANGED";

    public static final String ACTION_VERSION_CHANGED = "zalvotia.net.cn.AiBrush.VERSION_CHANGED";

    public static final String ACTION_GEAR_CHANGED = "zalvotia.net.cn.AiBrush.GEAR_CHANGED";

    public static final String EXTRA_WORK_STATE = "zalvotia.net.cn.AiBrush.WORK_STATE";

    public static final String EXTRA_BATTERY_STATE = "zalvotia.net.cn.AiBrush.BATTERY_STATE";

    public static final String EXTRA_HISTORY_COUNT = "zalvotia.net.cn.AiBrush.HISTORY_COUNT";

    public static final String EXTRA_HISTORY_DATA = "zalvotia.net.cn.AiBrush.HISTORY_DATA";

    public static final String EXTRA_WORK_DATA = "zalvotia.net.cn.AiBrush.WORK_DATA";

    /**
     * Carries both OTA progress and completion; receivers check whether EXTRA_OTA_SUCCESS or
     * EXTRA_OTA_PROGRESS is present to see which one arrived.
     */
    public static final String ACTION_OTA_STATE_CHANGED = "zalvotia.net.cn.AiBrush.OTA_STATE_CHANGED";

    public static final String EXTRA_OTA_PROGRESS = "zalvotia.net.cn.AiBrush.OTA_PROGRESS";

    public static final String EXTRA_OTA_SUCCESS = "zalvotia.net.cn.AiBrush.OTA_SUCCESS";

    /**
     * Set true in onBind and onRebind and false in onUnbind; it is a plain public field with no
     * synchronization.
     */
    public boolean mBinded;

    private ToothbrushManager mManager;

    /**
     * Created once with the service, so every bind hands out this same ToothbrushBinder instance.
     */
    private final LocalBinder mBinder = new ToothbrushBinder();

    /**
     * Each callback below builds a fresh Intent and sends it with sendBroadcast; the service keeps
     * none of the reported values, so a receiver registered after a broadcast misses it.
     */
    @Override
    public void getResultState(int stateType, byte state) {
        final Intent intent = new Intent(ACTION_RESULT_STATE);
        intent.putExtra(EXTRA_STATE_TYPE, stateType);
        intent.putExtra(EXTRA_STATE, state);
        sendBroadcast(intent);
    }

    @Override
    public void getWorkState(WorkState workState) {
        final Intent intent = new Intent(ACTION_WORK_STATE_CHANGED);
        // putExtra accepts the object only because WorkState is Parcelable or Serializable, so
        // receivers must read it back with the matching getter.
        intent.putExtra(EXTRA_WORK_STATE, workState);
        sendBroadcast(intent);
    }

    @Override
    public void getBatteryState(BatteryState batteryState) {
        final Intent intent = new Intent(ACTION_BATTERY_STATE_CHANGED);
        intent.putExtra(EXTRA_BATTERY_STATE, batteryState);
        sendBroadcast(intent);
    }

    @Override
    public void getHistoryCount(int count) {
        final Intent intent = new Intent(ACTION_HISTORY_DATA_CHANGED);
        intent.putExtra(EXTRA_HISTORY_COUNT, count);
        sendBroadcast(intent);
    }

    @Override
    public void getHistoryData(HistoryData data) {
        final Intent intent = new Intent(ACTION_HISTORY_DATA_CHANGED);
        intent.putExtra(EXTRA_HISTORY_DATA, data);
        sendBroadcast(intent);
    }

    @Override
    public void getWorkData(WorkData data) {
        final Intent intent = new Intent(ACTION_WORK_DATA_CHANGED);
        intent.putExtra(EXTRA_WORK_DATA, data);
        sendBroadcast(intent);
    }

    @Override
    public void onOtaSuccess() {
        final Intent intent = new Intent(ACTION_OTA_STATE_CHANGED);
        // Success is sent as a boolean with no progress value, while onOtaProgress sends only the
        // float, so one broadcast never holds both.
        intent.putExtra(EXTRA_OTA_SUCCESS,true);
        sendBroadcast(intent);
    }

    @Override
    public void onOtaProgress(float progress) {
        final Intent intent = new Intent(ACTION_OTA_STATE_CHANGED);
        intent.putExtra(EXTRA_OTA_PROGRESS,progress);
        sendBroadcast(intent);
    }

    @Override
    public void getResultStr(int type, String result) {
        Intent intent = new Intent(ACTION_RESULT_CHANGED);
        intent.putExtra(EXTRA_RESULT_TYPE, type);
        intent.putExtra(EXTRA_RESULT, result);
        sendBroadcast(intent);
    }

    @Override
    public void getAuthState(byte authState) {
        Intent intent = new Intent(ACTION_AUTH_STATE_CHANGED);
        intent.putExtra(EXTRA_AUTH_STATE, authState);
        sendBroadcast(intent);
    }

    @Override
    public void getVersion(String version) {
        Intent intent = new Intent(ACTION_VERSION_CHANGED);
        intent.putExtra(EXTRA_VERSION, version);
        sendBroadcast(intent);
    }

    @Override
    public void getGears(GearBean data) {
        Intent intent = new Intent(ACTION_GEAR_CHANGED);
        intent.putExtra(EXTRA_GEAR, data);
        sendBroadcast(intent);
    }

    /**
     * Command API handed to bound clients; every method returns nothing and only forwards to
     * mManager, and this class reports outcomes solely through the callback broadcasts above.
     */
    public class ToothbrushBinder extends LocalBinder {

        @Override
        public ToothbrushService getService() {
            return ToothbrushService.this;
        }

        public void queryWorkState() {
            // A null payload sends the bare command with no parameters.
            mManager.sendCMD(ToothbrushBleConfig.QUERY_WORK_STATE, null);
        }

        public void queryBatteryState() {
            mManager.sendCMD(ToothbrushBleConfig.QUERY_BATTERY_STATE, null);
        }

        public void setWorkParam(WorkState state) {
            mManager.sendCMD(ToothbrushBleConfig.SET_WORK_PARAM, state);
        }

        public void changeWorkState() {
            mManager.sendCMD(ToothbrushBleConfig.CHANGE_WORK_STATE, null);
        }

        /**
         * Uses the same OPERATE_DEVICE_SN command as queryDeviceSN; the two differ only in that
         * this one carries a WorkState with the serial number set, while the query passes null.
         */
        public void setDeviceSN(String id) {
            WorkState workState = new WorkState();
            workState.setDeviceSN(id);
            mManager.sendCMD(ToothbrushBleConfig.OPERATE_DEVICE_SN, workState);
        }

        public void queryDeviceSN() {
            mManager.sendCMD(ToothbrushBleConfig.OPERATE_DEVICE_SN, null);
        }

        /**
         * The WorkState has only its setTime flag set, and no time value is passed from here;
         * queryTime sends the same command with null, and the payload alone separates writing from
         * reading.
         */
        public void setTime() {
            WorkState workState = new WorkState();
            workState.setSetTime(true);
            mManager.sendCMD(ToothbrushBleConfig.OPERATE_TIME, workState);
        }

        public void queryTime() {
            mManager.sendCMD(ToothbrushBleConfig.OPERATE_TIME, null);
        }

        /**
         * The cmd byte travels inside a fresh WorkState as is, with no range check here.
         */
        public void operateHistory(byte cmd) {
            WorkState workState = new WorkState();
            workState.setOperateHistoryCmd(cmd);
            mManager.sendCMD(ToothbrushBleConfig.OPERATE_HISTORY, workState);
        }

        /**
         * The file name goes straight to the manager; nothing here resolves or checks the file.
         */
        public void startUpdate(String fileName){
            mManager.update(fileName);
        }

        public void reboot(){
            mManager.reboot();
        }

        /**
         * Uses the sendCMD(long) overload instead of a ToothbrushBleConfig command code.
         */
        public void requestPair(long time){
            mManager.sendCMD(time);
        }

        public void queryGear(){
            mManager.sendCMD(ToothbrushBleConfig.QUERY_GEAR, null);
        }
    }

    @Override
    protected LocalBinder getBinder() {
        return mBinder;
    }

    /**
     * BleProfileService hook for obtaining the manager; keeping it in mManager is what lets the
     * binder methods reach the same instance.
     */
    @Override
    protected BleManager<ToothbrushManagerCallbacks> initializeManager() {
        mManager = ToothbrushManager.getToothbrushManager();
        return mManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Marks the service as bound before the base class returns the binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        mBinded = true;
        return super.onBind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        mBinded = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mBinded = false;
        return super.onUnbind(intent);
    }
}
