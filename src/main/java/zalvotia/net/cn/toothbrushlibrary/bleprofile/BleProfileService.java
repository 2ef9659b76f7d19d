/*
 * Runs a started and bound Android service that keeps one BLE connection, through a BleManager
 * that a subclass supplies in onCreate. The service registers itself as that manager's callbacks.
 * onStartCommand takes the device address from the intent, looks up the device and connects unless
 * a connection is already flagged. The manager's callbacks become broadcasts carrying the device
 * address and a state code, or an error message and code. An error or a disconnect clears the
 * stored device and stops the service. Bound clients use LocalBinder to disconnect or to read the
 * address, the name and the connected flag.
 */
package zalvotia.net.cn.toothbrushlibrary.bleprofile;

import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.RequiresPermission;

/**
 * 服务，管理与设备的连接，继承Service类
 */
public abstract class BleProfileService extends Service
        implements BleManagerCallbacks {
    private static final String TAG = "BleProfileService";

    public static final String ACTION_DEVICE_STATE_CHANGED =
            "zalvotia.net.cn.AiBrush.DEVICE_STATE_CHANGED";
    public static final String ACTION_DEVICE_ERROR =
            "zalvotia.net.cn.AiBrush.DEVICE_ERROR";
    public static final String EXTRA_DEVICE_ADDRESS =
            "zalvotia.net.cn.AiBrush.DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_STATE =
            "zalvotia.net.cn.AiBrush.DEVICE_STATE";
    public static final String EXTRA_DEVICE_ERROR_CODE =
            "zalvotia.net.cn.AiBrush.DEVICE_ERROR_CODE";
    public static final String EXTRA_DEVICE_ERROR_MSG =
            "zalvotia.net.cn.AiBrush.DEVICE_ERROR_MSG";

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_SERVICES_DISCOVERED = 2;
    // 成功接收到indicate
    public static final int STATE_INDICATION_SUCCESS = 3;
    /**
     * Created in onCreate and set to null in onDestroy, so it can only be used between those two
     * calls.
     */
    protected BleManager<BleManagerCallbacks> mBleManager;
    // 设备地址
    private String mDeviceAddress;

    private String mDeviceName;
    /**
     * This flag is static, so every instance of the service in the process shares it. It is reset
     * in onDestroy and onDeviceDisconnected, and set in onDeviceConnected.
     */
    private static boolean mConnected;

    @Override
    public IBinder onBind(final Intent intent) {// 绑定后的处理。
        return getBinder();
    }

    /**
     * Each bind gets a new binder. Subclasses can override this to return a LocalBinder subclass
     * with more operations.
     */
    protected LocalBinder getBinder() {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.e(TAG, "Service onCreate!");

        // Android calls onCreate before onStartCommand, so the manager and its callbacks are in
        // place before connect is called.
        mBleManager = initializeManager();
        mBleManager.setGattCallbacks(this);
    }

    // 需要命令或者需要后台连接的操作将在后台执行，这里是智能刷牙项目。
    @RequiresPermission(Manifest.permission.BLUETOOTH)
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        L.e(TAG, "BleProfileService onStartCommand!");
        // A start intent without the address extra throws, which crashes the start instead of
        // connecting.
        if (intent != null && intent.hasExtra(EXTRA_DEVICE_ADDRESS)) {
            mDeviceAddress = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        } else {
            throw new UnsupportedOperationException("No device address at EXTRA_DEVICE_ADDRESS key");
        }

        final BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = manager.getAdapter();
        // getRemoteDevice throws IllegalArgumentException if the string is not a valid Bluetooth
        // address.
        final BluetoothDevice device = adapter.getRemoteDevice(mDeviceAddress);

        mDeviceName = device.getName();

        onServiceStarted();

        // A repeated start while connected only refreshes the address and name; it never opens a
        // second connection.
        if (!mConnected) {
            mBleManager.connect(this, device);
        }

        // 服务被系统终止后不会自动重启
        return START_NOT_STICKY;
    }

    /**
     * Returning true makes Android call onRebind when clients bind again later.
     */
    @Override
    public boolean onUnbind(final Intent intent) {
        // All activities are unbind. Do not kill service as it should continue working even if all
        // activities were unbinded.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e(TAG, "Service onDestroy!");

        mBleManager.closeBluetoothGatt();
        mBleManager = null;
        mDeviceAddress = null;
        mDeviceName = null;
        mConnected = false;
    }

    @Override
    public void onDeviceConnected() {
        L.e(TAG, "onDeviceConnected!");
        mConnected = true;
        sendStateChanged(mDeviceAddress, STATE_CONNECTED);
    }

    private void sendStateChanged(String deviceAddress, int state) {
        final Intent broadcast = new Intent(ACTION_DEVICE_STATE_CHANGED);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress);
        broadcast.putExtra(EXTRA_DEVICE_STATE, state);
        sendBroadcast(broadcast);
    }

    private void sendError(String message, int code) {
        final Intent broadcast = new Intent(ACTION_DEVICE_ERROR);
        broadcast.putExtra(EXTRA_DEVICE_ERROR_MSG, message);
        broadcast.putExtra(EXTRA_DEVICE_ERROR_CODE, code);
        sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceDisconnected() {
        L.e(TAG, "onDeviceDisconnected!");
        // The broadcast is sent before the address is cleared, so receivers still get the device
        // address.
        sendStateChanged(mDeviceAddress, STATE_DISCONNECTED);
        mConnected = false;
        mDeviceAddress = null;
        mDeviceName = null;

        // stopSelf ends the started state, but Android keeps the service alive while any client is
        // still bound.
        stopSelf();
    }

    @Override
    public void onServicesDiscovered() {
        L.e(TAG, "onServicesDiscovered!");
        sendStateChanged(mDeviceAddress, STATE_SERVICES_DISCOVERED);
    }

    @Override
    public void onError(String message, int errorCode) {
        L.e(TAG, "onError message = " +message + ", errorcode = " + errorCode);
        // Receivers get the error broadcast first, then a STATE_DISCONNECTED broadcast, and the
        // service then stops.
        sendError(message, errorCode);
        // 断开连接
        onDeviceDisconnected();
    }

    @Override
    public void onIndicationSuccess() {
        L.e(TAG, "onIndicationSuccess!");
        sendStateChanged(mDeviceAddress, STATE_INDICATION_SUCCESS);
    }

    protected abstract BleManager initializeManager();

    /**
     * An empty hook by default. It runs on every start command after the address and name are
     * stored and before any connect.
     */
    protected void onServiceStarted() {
    }

    /**
     * The local binder is used to communicate with the service.
     */
    public class LocalBinder extends Binder {
        /**
         * If no connection is flagged, this runs the local disconnect path and stops the service.
         * Otherwise it only asks the manager to disconnect, and the state here is reset when
         * onDeviceDisconnected runs.
         */
        public final void disconnect() {
            L.e(TAG, "disconnect mConnected = "+mConnected);
            if (!mConnected) {
                // 未连接时直接按断开处理
                onDeviceDisconnected();
                return;
            }
            mBleManager.disconnect();
        }

        public String getDeviceAddress() {
            return mDeviceAddress;
        }

        public String getDeviceName() {
            return mDeviceName;
        }

        public boolean isConnected() {
            return mConnected;
        }

        /**
         * Gives bound clients direct access to the concrete service, including a subclass's own
         * methods.
         */
        public BleProfileService getService() {
            return BleProfileService.this;
        }
    }
}
