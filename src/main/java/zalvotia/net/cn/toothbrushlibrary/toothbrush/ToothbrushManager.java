/*
 * Runs the toothbrush protocol on top of the queued GATT manager as one shared instance. After
 * discovery it caches the command write, notify and optional version characteristics, plus the
 * optional SUOTA ones; once notifications are on, it reads the firmware version. Outgoing commands
 * are framed by ToothbrushBleConfig and queued on the write characteristic, and notified frames
 * are parsed by the same class and dispatched by key to ToothbrushManagerCallbacks. Firmware
 * upgrade is a state machine driven by SUOTA status notifications: memory device, GPIO map, file
 * blocks, end command, then an optional reboot. A disconnect clears every cached characteristic
 * and any open upgrade file.
 */
package zalvotia.net.cn.toothbrushlibrary.toothbrush;

import zalvotia.net.cn.toothbrushlibrary.bleprofile.BleManager;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.utils.FileUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;
import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.SparseArray;

import java.io.IOException;
import java.util.UUID;

/**
 * 牙刷协议：命令帧由ToothbrushBleConfig生成后写入写特征值，通知特征值收到的数据交给ToothbrushBleConfig解析；
 * 固件升级走SUOTA服务（0xFEF5），升级文件由FileUtils分块。
 */
public class ToothbrushManager extends BleManager<ToothbrushManagerCallbacks> {
    private static final String TAG = "ToothbrushManager";

    /**
     * 牙刷服务（扫描过滤里的同一个UUID）
     */
    public static final UUID TOOTHBRUSH_SERVICE_UUID = UUID.fromString("0000f9b0-0000-1000-8000-00805f9b34fb");
    /**
     * App -> 牙刷，写命令帧
     */
    public static final UUID TOOTHBRUSH_WRITE_UUID = UUID.fromString("0000f9b1-0000-1000-8000-00805f9b34fb");
    /**
     * 牙刷 -> App，通知（或指示）
     */
    public static final UUID TOOTHBRUSH_NOTIFY_UUID = UUID.fromString("0000f9b2-0000-1000-8000-00805f9b34fb");
    /**
     * 固件版本，可选，可读，3字节（见ToothbrushBleConfig.getVersion）
     */
    public static final UUID TOOTHBRUSH_VERSION_UUID = UUID.fromString("0000f9b3-0000-1000-8000-00805f9b34fb");

    /**
     * SUOTA固件升级服务（扫描过滤里的另一个UUID）
     */
    public static final UUID SUOTA_SERVICE_UUID = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");
    /**
     * These five SUOTA characteristics are looked up by UUID; update refuses to start unless all
     * five were found.
     */
    public static final UUID SUOTA_MEM_DEV_UUID = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    public static final UUID SUOTA_GPIO_MAP_UUID = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    public static final UUID SUOTA_PATCH_LEN_UUID = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    public static final UUID SUOTA_PATCH_DATA_UUID = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    public static final UUID SUOTA_SERV_STATUS_UUID = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");

    // SPI flash，镜像区0
    private static final int SUOTA_MEM_DEV_SPI = 0x13000000;
    // MISO P0_5, MOSI P0_6, CS P0_3, SCK P0_0
    private static final int SUOTA_GPIO_MAP = 0x05060300;
    /**
     * Control words written to MEM_DEV for end of image and for reboot, both sent through
     * writeSuota.
     */
    private static final int SUOTA_END = 0xFE000000;
    private static final int SUOTA_REBOOT = 0xFD000000;
    /**
     * Bytes per block handed to the file; before a block whose length differs from the last one,
     * PATCH_LEN tells the device how much to expect.
     */
    private static final int SUOTA_BLOCK_SIZE = 240;
    /**
     * Status codes from the SERV_STATUS notification: onSuotaStatus acts on image-started and
     * completion-OK, ignores service-started and treats any other code as an error.
     */
    private static final int SUOTA_STATUS_CMP_OK = 0x02;
    private static final int SUOTA_STATUS_SRV_STARTED = 0x01;
    private static final int SUOTA_STATUS_IMG_STARTED = 0x10;

    /**
     * 命令类型：1 = Y1牙刷（模式3与9互换，5对应7），其余为0
     */
    public static final int CMD_TYPE_NORMAL = 0;
    public static final int CMD_TYPE_Y1 = 1;

    /**
     * Lazily created singleton; all callers share its connection, request queue and upgrade state.
     */
    private static ToothbrushManager mManager;

    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private BluetoothGattCharacteristic mVersionCharacteristic;
    private BluetoothGattCharacteristic mMemDevCharacteristic;
    private BluetoothGattCharacteristic mGpioMapCharacteristic;
    private BluetoothGattCharacteristic mPatchLenCharacteristic;
    private BluetoothGattCharacteristic mPatchDataCharacteristic;
    private BluetoothGattCharacteristic mServStatusCharacteristic;

    /**
     * Set again on every connect from the device name and read back through getCmdType.
     */
    private int mCmdType = CMD_TYPE_NORMAL;

    // 升级文件，null表示没有在升级
    private FileUtils mOtaFile;
    /**
     * Index of the block being sent, advanced on each completion-OK status.
     */
    private int mBlockIndex;
    /**
     * Length last written to PATCH_LEN; reset to 0 for each upgrade, so the first block always
     * writes its length.
     */
    private int mPatchLength;
    /**
     * True once the end command is queued, so the next completion-OK means the whole image was
     * accepted.
     */
    private boolean mEndSent;

    private ToothbrushManager() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two managers.
     */
    public static synchronized ToothbrushManager getToothbrushManager() {
        if (mManager == null) {
            mManager = new ToothbrushManager();
        }
        return mManager;
    }

    public int getCmdType() {
        return mCmdType;
    }

    @Override
    public void connect(Context context, BluetoothDevice device) {
        String name = device.getName();
        // A name containing "Y1" selects CMD_TYPE_Y1; a null name or any other name selects
        // CMD_TYPE_NORMAL.
        mCmdType = name != null && name.contains("Y1") ? CMD_TYPE_Y1 : CMD_TYPE_NORMAL;
        super.connect(context, device);
    }

    /**
     * 发送命令
     *
     * @param cmd       命令，见ToothbrushBleConfig
     * @param workState 命令内容，可为null
     */
    public void sendCMD(byte cmd, WorkState workState) {
        // Frames are queued, not sent at once, and go out in order behind any pending GATT
        // operation.
        write(ToothbrushBleConfig.initCmd(cmd, workState));
    }

    /**
     * 请求配对
     *
     * @param time 配对时间（毫秒），0表示只确认授权
     */
    public void sendCMD(long time) {
        write(ToothbrushBleConfig.initPairCmd(time));
    }

    private void write(byte[] bytes) {
        // Null before discovery and again after disconnect, so commands issued outside a ready
        // connection are logged and dropped rather than queued.
        if (mWriteCharacteristic == null) {
            L.e(TAG, "not connected, drop " + ParseData.arr2Str(bytes));
            return;
        }
        // The default write type means each command waits for the device's write response before
        // the next queued operation starts.
        writeCharacteristic(mWriteCharacteristic, bytes, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    /**
     * 固件升级
     *
     * @param fileName 升级文件名，FileUtils.getByFileName读取
     */
    public void update(String fileName) {
        // All five SUOTA characteristics must exist; the command and version characteristics are
        // not needed for an upgrade.
        if (mServStatusCharacteristic == null || mMemDevCharacteristic == null || mGpioMapCharacteristic == null
                || mPatchLenCharacteristic == null || mPatchDataCharacteristic == null) {
            mCallbacks.getResultStr(ToothbrushService.RESULT_TYPE_OTA, "SUOTA service not found");
            return;
        }
        try {
            FileUtils file = FileUtils.getByFileName(fileName);
            // The file is stored in mOtaFile only after init and block sizing succeed, so a
            // failure there leaves mOtaFile as it was.
            file.init();
            file.setFileBlockSize(SUOTA_BLOCK_SIZE);
            mOtaFile = file;
        } catch (IOException e) {
            mCallbacks.getResultStr(ToothbrushService.RESULT_TYPE_OTA, e.toString());
            return;
        }
        // Counters are reset before any status can arrive, so a second upgrade starts from block 0
        // and rewrites the patch length.
        mBlockIndex = 0;
        mPatchLength = 0;
        mEndSent = false;
        // 开启状态通知后写MEM_DEV，见onDescriptorWritten
        enableNotifications(mServStatusCharacteristic);
    }

    /**
     * 升级成功后重启牙刷
     */
    public void reboot() {
        if (mMemDevCharacteristic != null) {
            // Only MEM_DEV is needed; if it was not found the call does nothing.
            writeSuota(mMemDevCharacteristic, SUOTA_REBOOT);
        }
    }

    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(TOOTHBRUSH_SERVICE_UUID);
        if (service != null) {
            mWriteCharacteristic = service.getCharacteristic(TOOTHBRUSH_WRITE_UUID);
            mNotifyCharacteristic = service.getCharacteristic(TOOTHBRUSH_NOTIFY_UUID);
            mVersionCharacteristic = service.getCharacteristic(TOOTHBRUSH_VERSION_UUID);
        }
        BluetoothGattService suota = gatt.getService(SUOTA_SERVICE_UUID);
        if (suota != null) {
            mMemDevCharacteristic = suota.getCharacteristic(SUOTA_MEM_DEV_UUID);
            mGpioMapCharacteristic = suota.getCharacteristic(SUOTA_GPIO_MAP_UUID);
            mPatchLenCharacteristic = suota.getCharacteristic(SUOTA_PATCH_LEN_UUID);
            mPatchDataCharacteristic = suota.getCharacteristic(SUOTA_PATCH_DATA_UUID);
            mServStatusCharacteristic = suota.getCharacteristic(SUOTA_SERV_STATUS_UUID);
        }
        // Only the write and notify characteristics decide support; the version and SUOTA ones are
        // optional and stay null when absent.
        return mWriteCharacteristic != null && mNotifyCharacteristic != null;
    }

    @Override
    protected BluetoothGattCharacteristic getNotifyCharacteristic() {
        return mNotifyCharacteristic;
    }

    @Override
    protected void onDeviceReady() {
        // Runs after the notify CCC write completes; the read is queued and starts once that
        // descriptor write frees the queue.
        if (mVersionCharacteristic != null) {
            readCharacteristic(mVersionCharacteristic);
        }
    }

    @Override
    protected void onCharacteristicRead(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (TOOTHBRUSH_VERSION_UUID.equals(characteristic.getUuid())) {
            // The version is decoded from the first three bytes of the read value.
            mCallbacks.getVersion(ToothbrushBleConfig.getVersion(value, 0, 3));
        }
    }

    @Override
    protected void onDeviceDisconnected() {
        // Clearing these makes write drop commands and update refuse until a new discovery fills
        // them again.
        mWriteCharacteristic = null;
        mNotifyCharacteristic = null;
        mVersionCharacteristic = null;
        mMemDevCharacteristic = null;
        mGpioMapCharacteristic = null;
        mPatchLenCharacteristic = null;
        mPatchDataCharacteristic = null;
        mServStatusCharacteristic = null;
        // Any upgrade in progress is abandoned with the connection.
        closeOtaFile();
    }

    @Override
    protected void onCharacteristicNotified(BluetoothGattCharacteristic characteristic, byte[] value) {
        // SUOTA status shares the notification path with command frames, so it is split off by
        // UUID before protocol parsing.
        if (SUOTA_SERV_STATUS_UUID.equals(characteristic.getUuid())) {
            // Only the first byte carries the status, read as unsigned.
            onSuotaStatus(value[0] & 0xFF);
            return;
        }
        L.e(TAG, "received: " + ParseData.arr2Str(value));
        SparseArray<Object> result = ToothbrushBleConfig.handleBleData(value);
        // One frame can yield several keyed results; each is dispatched in the SparseArray's
        // ascending key order.
        for (int i = 0; i < result.size(); i++) {
            dispatch(result.keyAt(i), result.valueAt(i));
        }
    }

    /**
     * 把ToothbrushBleConfig的解析结果交给回调
     */
    private void dispatch(int key, Object value) {
        // The cast in each case must match the type ToothbrushBleConfig stores under that key.
        switch (key) {
            case ToothbrushBleConfig.SET_PARAM_STATE:
                // Replies that carry only a status byte are mapped onto ToothbrushService state
                // codes and all go through getResultState.
                mCallbacks.getResultState(ToothbrushService.STATE_SET_PARAM, (Byte) value);
                break;
            case ToothbrushBleConfig.HISTORY_CANCEL:
                mCallbacks.getResultState(ToothbrushService.STATE_CANCEL_HISTORY, (Byte) value);
                break;
            case ToothbrushBleConfig.HISTORY_DELETE:
                mCallbacks.getResultState(ToothbrushService.STATE_DELETE_HISTORY, (Byte) value);
                break;
            case ToothbrushBleConfig.SET_SN_STATE:
                mCallbacks.getResultState(ToothbrushService.STATE_SET_ID, (Byte) value);
                break;
            case ToothbrushBleConfig.SET_TIME_STATE:
                mCallbacks.getResultState(ToothbrushService.STATE_SET_TIME, (Byte) value);
                break;
            case ToothbrushBleConfig.WORK_STATE:
                mCallbacks.getWorkState((WorkState) value);
                break;
            case ToothbrushBleConfig.BATTERY_STATE:
                mCallbacks.getBatteryState((BatteryState) value);
                break;
            case ToothbrushBleConfig.HISTORY:
                mCallbacks.getHistoryCount((Integer) value);
                break;
            case ToothbrushBleConfig.HISTORY_DATA:
                mCallbacks.getHistoryData((HistoryData) value);
                break;
            case ToothbrushBleConfig.WORK_DATA:
                mCallbacks.getWorkData((WorkData) value);
                break;
            case ToothbrushBleConfig.MODE_GEAR:
                mCallbacks.getGears((GearBean) value);
                break;
            case ToothbrushBleConfig.USER_AUTH:
                mCallbacks.getAuthState((Byte) value);
                break;
            // String results share getResultStr and are told apart by the result type passed with
            // them.
            case ToothbrushBleConfig.DEVICE_SN:
                mCallbacks.getResultStr(ToothbrushService.RESULT_TYPE_SN, (String) value);
                break;
            case ToothbrushBleConfig.DEVICE_TIME:
                mCallbacks.getResultStr(ToothbrushService.RESULT_TYPE_TIME, (String) value);
                break;
            case ToothbrushBleConfig.UNKNOWN_DATA:
                mCallbacks.getResultStr(ToothbrushService.RESULT_TYPE_UNKNOWN, (String) value);
                break;
            case ToothbrushBleConfig.REQUEST_DISCONNECT:
                // 牙刷请求断开：回复已收到，由牙刷断开连接
                sendCMD(ToothbrushBleConfig.APP_RECEIVED_DISCONNECT, null);
                break;
            default:
                // DID、设备名称的写入结果，没有对应的命令调用
                L.e(TAG, "result " + key + " = " + value);
                break;
        }
    }

    @Override
    protected void onDescriptorWritten(BluetoothGattDescriptor descriptor) {
        // Only the CCC write that update started, on the status characteristic while a file is
        // open, begins the upgrade with the SPI memory-device word.
        if (descriptor.getCharacteristic() == mServStatusCharacteristic && mOtaFile != null) {
            writeSuota(mMemDevCharacteristic, SUOTA_MEM_DEV_SPI);
        }
    }

    /**
     * SUOTA状态通知：0x10 开始 -> GPIO、块长度、第一块；0x02 一块（或结束命令）写入成功；其余为错误
     */
    private void onSuotaStatus(int status) {
        L.e(TAG, "SUOTA status " + status);
        // Without an open file, status notifications are ignored; service-started only confirms
        // the service and needs no action.
        if (mOtaFile == null || status == SUOTA_STATUS_SRV_STARTED) {
            return;
        }
        if (status == SUOTA_STATUS_IMG_STARTED) {
            // The GPIO map goes before the first block; both are queued, so they reach the device
            // in that order.
            writeSuota(mGpioMapCharacteristic, SUOTA_GPIO_MAP);
            sendBlock();
        } else if (status == SUOTA_STATUS_CMP_OK) {
            // The OK that follows the end command closes the file before success is reported, so
            // any later status is ignored.
            if (mEndSent) {
                closeOtaFile();
                mCallbacks.onOtaSuccess();
                return;
            }
            mBlockIndex++;
            // Progress is computed after the increment: with 50 blocks, the first OK reports 2.0
            // and the fiftieth 100.0.
            mCallbacks.onOtaProgress(mBlockIndex * 100f / mOtaFile.getNumberOfBlocks());
            if (mBlockIndex < mOtaFile.getNumberOfBlocks()) {
                sendBlock();
            } else {
                // After the last block, the end command is sent instead of another block.
                mEndSent = true;
                writeSuota(mMemDevCharacteristic, SUOTA_END);
            }
        } else {
            // Any other status aborts: the file is closed, so later notifications are ignored, and
            // the code is reported in hex.
            closeOtaFile();
            mCallbacks.getResultStr(ToothbrushService.RESULT_TYPE_OTA,
                    "SUOTA error 0x" + ParseData.addZero(Integer.toHexString(status)));
        }
    }

    /**
     * 发送当前块：长度变化时先写PATCH_LEN（2字节小端），再逐个写20字节的数据包
     */
    private void sendBlock() {
        byte[][] block = mOtaFile.getBlock(mBlockIndex);
        int length = 0;
        for (byte[] chunk : block) {
            // The block length is the sum of its chunk lengths, so a shorter final block gets its
            // own correct length.
            length += chunk.length;
        }
        if (length != mPatchLength) {
            mPatchLength = length;
            // Example: 240 becomes {0xF0, 0x00}, low byte first; a final block of 100 bytes writes
            // {0x64, 0x00}.
            writeCharacteristic(mPatchLenCharacteristic, new byte[]{(byte) length, (byte) (length >> 8)},
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        }
        for (byte[] chunk : block) {
            // Chunks use write-without-response but still pass through the queue one at a time.
            writeCharacteristic(mPatchDataCharacteristic, chunk, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        }
    }

    /**
     * 写SUOTA的32位控制值（小端）
     */
    private void writeSuota(BluetoothGattCharacteristic characteristic, int value) {
        // Queued with a write response, so the next operation waits until the device has
        // acknowledged this control word.
        byte[] bytes = ParseData.int2Bytes(value);
        writeCharacteristic(characteristic, ParseData.reverse(bytes, 0, bytes.length - 1),
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    private void closeOtaFile() {
        // Nulling the field is the signal used elsewhere that no upgrade is running.
        if (mOtaFile != null) {
            mOtaFile.close();
            mOtaFile = null;
        }
    }
}
