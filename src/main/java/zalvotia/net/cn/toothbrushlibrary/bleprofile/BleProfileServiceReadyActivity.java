/*
 * Provides an abstract activity that links a screen to the toothbrush Bluetooth LE service: it
 * binds to ToothbrushService, receives system Bluetooth broadcasts and the service's broadcasts,
 * and runs a legacy LE scan that turns matching advertisements into BrushDevice objects. One
 * receiver unpacks every broadcast and forwards it to an abstract callback, so subclasses only
 * implement the get/on hooks. The bound binder lives in a static field shared by all instances; it
 * is set in onServiceConnected and cleared when the service is lost or a disconnect is reported.
 * onCreate must run first, since it fetches the adapter that scanning relies on, binds and
 * registers the receiver; onDestroy undoes these steps.
 */
package zalvotia.net.cn.toothbrushlibrary.bleprofile;

import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.scandecoder.ScanRecord;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.L;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;
import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.support.annotation.RequiresPermission;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import java.util.List;

public abstract class BleProfileServiceReadyActivity extends AppCompatActivity {
    private static final String TAG = BleProfileServiceReadyActivity.class.getSimpleName();
    protected static final int REQUEST_PERMISSION_CODE = 0X0036;
    /**
     * Passed to startActivityForResult by showBLEDialog, so a subclass's onActivityResult can
     * recognise the user's answer to the enable prompt by this code.
     */
    protected static final int REQUEST_ENABLE_BT = 2;
    protected static final int REQUEST_LOCATION = 0X0037;

    /**
     * Tracks only scans started by this instance; it guards startScan against starting twice and
     * stopScan against stopping a scan that is not running.
     */
    private boolean scanning = false;
    private BluetoothManager bluetoothManager = null;
    /**
     * Stays null until onInitialize runs, or if the device has no Bluetooth adapter; isBLEEnabled,
     * openBle and stopScan check for null before using it.
     */
    private BluetoothAdapter adapter = null;

    /**
     * Dispatches on the intent action; each branch reads its extras and calls exactly one hook,
     * except the history and OTA branches, which may call none, one or two.
     */
    private BroadcastReceiver mCommonBroadcastReceiver = new BroadcastReceiver() {
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra yields -1, which matches no adapter state, so the default
                // onBleStateChanged ignores it.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                onBleStateChanged(state);
            } else if (TextUtils.equals(action, BleProfileService.ACTION_DEVICE_STATE_CHANGED)) {
                String mac = intent.getStringExtra(BleProfileService.EXTRA_DEVICE_ADDRESS);
                int state = intent.getIntExtra(BleProfileService.EXTRA_DEVICE_STATE, -1);
                // Goes through the public onStateChanged, which unbinds and clears the binder when
                // the state is STATE_DISCONNECTED.
                onStateChanged(mac, state);
            } else if (TextUtils.equals(action, BleProfileService.ACTION_DEVICE_ERROR)) {
                String msg = intent.getStringExtra(BleProfileService.EXTRA_DEVICE_ERROR_MSG);
                int errorCode = intent.getIntExtra(BleProfileService.EXTRA_DEVICE_ERROR_CODE, -1);
                onError(msg, errorCode);
            } else if (TextUtils.equals(ToothbrushService.ACTION_RESULT_CHANGED, action)) {
                int resultType = intent.getIntExtra(ToothbrushService.EXTRA_RESULT_TYPE, -1);
                String result = intent.getStringExtra(ToothbrushService.EXTRA_RESULT);
                onResultChange(resultType, result);
            } else if (TextUtils.equals(ToothbrushService.ACTION_RESULT_STATE, action)) {
                int resultType = intent.getIntExtra(ToothbrushService.EXTRA_STATE_TYPE, -1);
                // The state arrives as a byte; (byte) -1 stands in when the extra is absent.
                byte resultState = intent.getByteExtra(ToothbrushService.EXTRA_STATE, (byte) -1);
                getResultState(resultType, resultState);
            } else if (TextUtils.equals(ToothbrushService.ACTION_WORK_STATE_CHANGED, action)) {
                // getSerializableExtra returns null when the extra is absent, so the hooks
                // receiving these objects may get null.
                WorkState workState = (WorkState) intent.getSerializableExtra(ToothbrushService.EXTRA_WORK_STATE);
                getWorkState(workState);
            } else if (TextUtils.equals(ToothbrushService.ACTION_BATTERY_STATE_CHANGED, action)) {
                BatteryState batteryState = (BatteryState) intent.getSerializableExtra(ToothbrushService.EXTRA_BATTERY_STATE);
                getBatteryState(batteryState);
            } else if (TextUtils.equals(ToothbrushService.ACTION_HISTORY_DATA_CHANGED, action)) {
                // A history broadcast may carry a count, a record, or both; each is checked with
                // hasExtra so a count-only broadcast never calls getHistoryData with null. When
                // both are present the count is delivered first.
                if (intent.hasExtra(ToothbrushService.EXTRA_HISTORY_COUNT)) {
                    int historyCount = intent.getIntExtra(ToothbrushService.EXTRA_HISTORY_COUNT, -1);
                    getHistoryCount(historyCount);
                }
                if (intent.hasExtra(ToothbrushService.EXTRA_HISTORY_DATA)) {
                    HistoryData historyData = (HistoryData) intent.getSerializableExtra(ToothbrushService.EXTRA_HISTORY_DATA);
                    getHistoryData(historyData);
                }
            } else if (TextUtils.equals(ToothbrushService.ACTION_WORK_DATA_CHANGED, action)) {
                WorkData workData = (WorkData) intent.getSerializableExtra(ToothbrushService.EXTRA_WORK_DATA);
                getWorkData(workData);
            } else if (TextUtils.equals(ToothbrushService.ACTION_OTA_STATE_CHANGED, action)) {
                // Only a true success flag reaches onOtaSuccess; a false flag is dropped, and
                // failures reach the subclass only through other channels.
                if (intent.hasExtra(ToothbrushService.EXTRA_OTA_SUCCESS)) {
                    boolean otaSuccess = intent.getBooleanExtra(ToothbrushService.EXTRA_OTA_SUCCESS, false);
                    if (otaSuccess) {
                        onOtaSuccess();
                    }
                }
                // Guarded by hasExtra, so the -1 default is never actually passed to
                // onProgressChange.
                if (intent.hasExtra(ToothbrushService.EXTRA_OTA_PROGRESS)) {
                    float progress = intent.getFloatExtra(ToothbrushService.EXTRA_OTA_PROGRESS, -1);
                    onProgressChange(progress);
                }

            } else if (TextUtils.equals(ToothbrushService.ACTION_AUTH_STATE_CHANGED, action)) {
                byte authState = intent.getByteExtra(ToothbrushService.EXTRA_AUTH_STATE, (byte) -1);
                getAuthState(authState);
            } else if (TextUtils.equals(ToothbrushService.ACTION_VERSION_CHANGED, action)) {
                String version = intent.getStringExtra(ToothbrushService.EXTRA_VERSION);
                getVersion(version);
            } else if (TextUtils.equals(ToothbrushService.ACTION_GEAR_CHANGED, action)) {
                GearBean gear = (GearBean) intent.getSerializableExtra(ToothbrushService.EXTRA_GEAR);
                getGears(gear);
            }

        }
    };
    /**
     * Static, so the binder outlives any single activity instance and is visible to every
     * subclass; it is null whenever no service is bound.
     */
    protected static ToothbrushService.ToothbrushBinder toothbrushBinder;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            L.e(TAG, "onServiceConnected");
            // The cast assumes the binder comes from ToothbrushService in this process;
            // bindService is only ever called here with that service class.
            toothbrushBinder = (ToothbrushService.ToothbrushBinder) service;
            // The subclass receives the binder before the connected check below, so it can set up
            // before any state callback.
            onServiceBinded(toothbrushBinder);
            // If the service already holds a link when binding completes, a STATE_CONNECTED
            // callback is raised here so the subclass is told of it.
            if (toothbrushBinder.isConnected()) {
                onStateChanged(toothbrushBinder.getDeviceAddress(), BleProfileService.STATE_CONNECTED);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the service is lost unexpectedly, not on a normal unbind; the
            // static binder is cleared so isDeviceConnected reports false.
            L.e(TAG, "onServiceDisconnected");
            toothbrushBinder = null;
            onServiceUnbinded();
        }
    };

    protected abstract void getAuthState(byte authState);

    protected abstract void getGears(GearBean gear);

    protected abstract void getVersion(String version);

    protected abstract void getResultState(int resultType, byte resultState);

    protected abstract void getHistoryData(HistoryData historyData);

    protected abstract void getWorkData(WorkData workData);

    protected abstract void getHistoryCount(int historyCount);

    protected abstract void getBatteryState(BatteryState batteryState);

    protected abstract void getWorkState(WorkState workState);

    /**
     * Invoked from the scan callback for each matching advertisement, so the same device can be
     * reported repeatedly while it keeps advertising.
     */
    protected abstract void getDevice(BrushDevice device);

    protected abstract void onError(String msg, int errorCode);

    protected abstract void onOtaSuccess();

    protected abstract void onProgressChange(float progress);

    protected abstract void onResultChange(int resultType, String result);

    protected abstract void onServiceBinded(ToothbrushService.ToothbrushBinder binder);

    /**
     * Raised both on unexpected service loss and after each successful explicit unbind.
     */
    protected abstract void onServiceUnbinded();

    /**
     * Only STATE_TURNING_OFF is handled: the link is dropped and the scan stopped before the
     * adapter goes down. Overrides should call super to keep this.
     */
    protected void onBleStateChanged(int state) {
        if (state == BluetoothAdapter.STATE_TURNING_OFF) {
            if (isDeviceConnected()) {
                toothbrushBinder.disconnect();
            }
            stopScan();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before binding and receiver registration so the adapter is ready; an override of
        // onInitialize must call super or the adapter stays null.
        onInitialize();
        // With flags 0 there is no auto-create, so this bind only delivers a binder once the
        // service is running, for example after startConnectService has started it.
        bindService(new Intent(this, ToothbrushService.class), mServiceConnection, 0);
        // Only the system's Bluetooth state and the app's own ToothbrushService reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registered on the Application context, so onDestroy must unregister through that
            // same context.
            getApplication().registerReceiver(mCommonBroadcastReceiver, makeIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getApplication().registerReceiver(mCommonBroadcastReceiver, makeIntentFilter());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false leaves the static binder set while this instance's connection is released.
        unbindService(false);
        stopScan();
        getApplication().unregisterReceiver(mCommonBroadcastReceiver);
    }

    /**
     * Unbinding a connection that is not bound throws IllegalArgumentException; it is caught, and
     * in that case neither the binder is cleared nor onServiceUnbinded called.
     */
    protected void unbindService(boolean clearBinder) {
        try {
            unbindService(mServiceConnection);
            if (clearBinder) {
                toothbrushBinder = null;
            }
            onServiceUnbinded();
        } catch (final IllegalArgumentException e) {
            // service was not bound
        }
    }

    /**
     * Must list every action the receiver handles; an action left out here never reaches its
     * branch.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BleProfileService.ACTION_DEVICE_STATE_CHANGED);
        intentFilter.addAction(BleProfileService.ACTION_DEVICE_ERROR);
        intentFilter.addAction(ToothbrushService.ACTION_RESULT_CHANGED);
        intentFilter.addAction(ToothbrushService.ACTION_RESULT_STATE);
        intentFilter.addAction(ToothbrushService.ACTION_WORK_STATE_CHANGED);
        intentFilter.addAction(ToothbrushService.ACTION_BATTERY_STATE_CHANGED);
        intentFilter.addAction(ToothbrushService.ACTION_HISTORY_DATA_CHANGED);
        intentFilter.addAction(ToothbrushService.ACTION_WORK_DATA_CHANGED);
        intentFilter.addAction(ToothbrushService.ACTION_OTA_STATE_CHANGED);
        intentFilter.addAction(ToothbrushService.ACTION_AUTH_STATE_CHANGED);
        intentFilter.addAction(ToothbrushService.ACTION_VERSION_CHANGED);
        intentFilter.addAction(ToothbrushService.ACTION_GEAR_CHANGED);
        return intentFilter;
    }

    protected void onInitialize() {
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    public void startConnectService(String deviceAddress) {
        L.e(TAG, "startConnectService");
        stopScan();
        Intent service = new Intent(this, ToothbrushService.class);
        service.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, deviceAddress);
        startService(service);
        bindService(service, mServiceConnection, 0);
    }

    /**
     * Only a disconnect is acted on, by unbinding and clearing the static binder; overrides should
     * call super to keep that cleanup.
     */
    public void onStateChanged(String mac, int state) {
        if (state == BleProfileService.STATE_DISCONNECTED) {
            unbindService(true);
        }
    }

    protected boolean isDeviceConnected() {
        // The null check comes first, so this returns false before any service is bound.
        return toothbrushBinder != null && toothbrushBinder.isConnected();
    }

    protected boolean ensureBLESupported() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH)
    protected boolean isBLEEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Shows the system prompt to turn Bluetooth on; the result arrives in onActivityResult with
     * REQUEST_ENABLE_BT.
     */
    protected void showBLEDialog() {
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    protected void openBle() {
        if (adapter != null) {
            // Turns Bluetooth on without prompting the user; the boolean result of enable is not
            // examined.
            adapter.enable();
        }
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN})
    protected void startScan() {
        L.i(TAG, "开始扫描");
        // When Bluetooth is off the user is prompted instead, and scanning does not start by
        // itself afterwards; startScan must be called again.
        if (isBLEEnabled()) {
            if (!scanning) {
                adapter.startLeScan(mLEScanCallback);
                scanning = true;
            }
        } else {
            showBLEDialog();
        }
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    protected void stopScan() {
        L.i(TAG, "停止扫描");
        if (scanning) {
            if (adapter != null) {
                // The same callback instance given to startLeScan must be passed here for the scan
                // to stop.
                adapter.stopLeScan(mLEScanCallback);
            }
            // Reset even when the adapter is null, so a later startScan is not blocked.
            scanning = false;
        }
    }

    /**
     * Keeps an advertisement only if the device has an address, the record parses, manufacturer
     * data is non-empty, both service UUIDs below are advertised and the first two manufacturer
     * bytes equal the fixed values.
     */
    private BluetoothAdapter.LeScanCallback mLEScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            System.out.println("device = [" + device + "], rssi = [" + rssi + "], scanRecord = [" + scanRecord.length + "]");
            L.i("2017-07-01", "------------------------mLEScanCallback " + device.getAddress());
            if (!TextUtils.isEmpty(device.getAddress())) {
                ScanRecord record = ScanRecord.parseFromBytes(scanRecord);
                if (record != null) {
                    byte[] manufacturerData = record.getManufacturerSpecificData();
                    if (!isArrEmpty(manufacturerData)) {
                        List<ParcelUuid> serviceUuids = record.getServiceUuids();
                        // ParcelUuid compares by value, so freshly built instances match the
                        // parsed ones.
                        if (!isListEmpty(serviceUuids) && serviceUuids.contains(ParcelUuid.fromString("0000f9b0-0000-1000-8000-00805f9b34fb")) &&
                                serviceUuids.contains(ParcelUuid.fromString("0000fef5-0000-1000-8000-00805f9b34fb")) &&
                                manufacturerData[0] == -84 &&
                                manufacturerData[1] == 14) {
                            L.e("manufacturerData = " + ParseData.arr2Str(manufacturerData));
                            // Reads an id string from the manufacturer data using the offsets 5
                            // and 7 exactly as given; an empty result means the device is reported
                            // without ids.
                            String manufacturerInfo = ToothbrushBleConfig.getManufacturerInfo(manufacturerData, 5, 7);
                            BrushDevice brushDevice = new BrushDevice();
                            brushDevice.setAddress(device.getAddress());
                            brushDevice.setName(device.getName());
                            brushDevice.setRssi(rssi);
                            if (!TextUtils.isEmpty(manufacturerInfo)) {
                                L.e("manufacturerInfo = " + manufacturerInfo);
                                // The string is split on underscores: for "A_B", manufacturerId
                                // becomes "A" and modelId "B".
                                String[] split = manufacturerInfo.split("_");
                                brushDevice.setManufacturerId(split[0]);
                                brushDevice.setModelId(split[1]);
                                getDevice(brushDevice);
                            } else {
                                // Devices without readable ids are still reported, carrying only
                                // address, name and signal strength.
                                getDevice(brushDevice);
                            }
                        }

                    }

                }

            }
        }


    };

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Null and zero-length arrays are treated the same, so parse results that lack a field fail
     * the filter.
     */
    private boolean isArrEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    private boolean isListEmpty(List<ParcelUuid> parcelUuids) {
        return parcelUuids == null || parcelUuids.size() == 0;
    }


}
