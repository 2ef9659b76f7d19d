package zalvotia.net.cn.toothbrushlibrary.toothbrush;

import zalvotia.net.cn.toothbrushlibrary.bleprofile.BleManagerCallbacks;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;

/**
 * 牙刷数据回调，由ToothbrushService实现并转为广播
 */
public interface ToothbrushManagerCallbacks extends BleManagerCallbacks {

    /**
     * 操作结果
     *
     * @param stateType ToothbrushService.STATE_SET_PARAM / STATE_CANCEL_HISTORY / STATE_DELETE_HISTORY /
     *                  STATE_SET_ID / STATE_SET_TIME
     * @param state     1 成功, 2 失败, 3 不允许
     */
    void getResultState(int stateType, byte state);

    /**
     * Called for each work state reply.
     */
    void getWorkState(WorkState workState);

    void getBatteryState(BatteryState batteryState);

    void getHistoryCount(int count);

    void getHistoryData(HistoryData data);

    /**
     * Data for one finished brushing session, separate from history records.
     */
    void getWorkData(WorkData data);

    /**
     * Called once the device confirms the end command. reboot() can then restart it.
     */
    void onOtaSuccess();

    /**
     * @param progress 固件传输进度 0~100
     */
    void onOtaProgress(float progress);

    /**
     * @param type   ToothbrushService.RESULT_TYPE_SN / RESULT_TYPE_TIME / RESULT_TYPE_UNKNOWN / RESULT_TYPE_OTA
     * @param result SN、设备时间、未知数据（十六进制）或升级错误信息
     */
    void getResultStr(int type, String result);

    /**
     * @param authState 1 用户已确认, 2 等待用户在牙刷上确认, 3 已授权
     */
    void getAuthState(byte authState);

    /**
     * Never called when the device lacks the optional version characteristic.
     */
    void getVersion(String version);

    void getGears(GearBean data);
}
