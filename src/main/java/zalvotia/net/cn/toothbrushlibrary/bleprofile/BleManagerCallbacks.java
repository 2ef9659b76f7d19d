package zalvotia.net.cn.toothbrushlibrary.bleprofile;

/**
 * BleManager的连接状态回调，由BleProfileService实现
 */
public interface BleManagerCallbacks {

    /**
     * 设备已连接（GATT连接成功，随后开始发现服务）
     */
    void onDeviceConnected();

    /**
     * 设备已断开连接
     */
    void onDeviceDisconnected();

    /**
     * 已发现所需的服务及特征值
     */
    void onServicesDiscovered();

    /**
     * 通知已开启，设备可以收发命令
     */
    void onIndicationSuccess();

    /**
     * 出错；实现方会按断开连接处理
     *
     * @param message   错误信息
     * @param errorCode GATT状态码或BleManager.ERROR_*
     */
    void onError(String message, int errorCode);
}
