/*
 * Drives one GATT connection from connect through service discovery to enabling notifications on
 * the subclass's notify characteristic, then reports readiness. Descriptor writes, characteristic
 * writes and reads are wrapped in Request objects and kept in a FIFO queue with a busy flag, both
 * guarded by the instance lock. A request starts only when none is in flight, and each completion
 * callback clears the flag and starts the next. Subclasses supply the characteristics and receive
 * notified data, read results and extra descriptor writes through hooks, while connection state
 * goes to the E callbacks.
 */
package zalvotia.net.cn.toothbrushlibrary.bleprofile;

import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.LinkedList;
import java.util.UUID;

/**
 * GATT连接管理：连接 -> 发现服务 -> 开启通知 -> 设备就绪；断开、关闭、出错。
 * Android同一时间只能执行一个GATT操作，所以写特征值/写描述符/读特征值都放进队列，上一个完成后再执行下一个。
 */
public abstract class BleManager<E extends BleManagerCallbacks> {
    private static final String TAG = "BleManager";

    /**
     * 开启通知/指示用的CCC描述符
     */
    protected static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * 设备没有所需的服务、特征值或CCC描述符
     */
    public static final int ERROR_DEVICE_NOT_SUPPORTED = 0x1000;

    /**
     * Must be set through setGattCallbacks before connect; the GATT callback paths call it without
     * a null check.
     */
    protected E mCallbacks;

    /**
     * Non-null between connect and closeBluetoothGatt; processRequests stops executing requests
     * while it is null.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Pending requests in arrival order; the head runs only when mBusy is false.
     */
    private final LinkedList<Request> mRequests = new LinkedList<>();

    // 有GATT操作正在执行
    private boolean mBusy;

    public void setGattCallbacks(E callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * 连接设备，之前的连接先关闭
     */
    public void connect(Context context, BluetoothDevice device) {
        // Closing first drops the old queue and calls onDeviceDisconnected for the old link, so
        // one manager never holds two GATT clients.
        closeBluetoothGatt();
        L.e(TAG, "connect " + device.getAddress());
        // autoConnect false asks for a direct connection attempt; every result arrives on
        // mGattCallback.
        mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
    }

    /**
     * 断开连接，结果由onDeviceDisconnected回调
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * 关闭GATT，不再有任何回调
     */
    public void closeBluetoothGatt() {
        // Queue and flag are cleared under the same lock that enqueue and nextRequest use, so no
        // queued request runs against the closed GATT.
        synchronized (this) {
            mRequests.clear();
            mBusy = false;
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
            // Only the subclass hook runs here; the E callbacks hear nothing, which is why fail
            // reports through onError itself.
            onDeviceDisconnected();
        }
    }

    /**
     * 查找所需的服务和特征值
     *
     * @return 设备是否支持
     */
    protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

    /**
     * @return 连接后需要开启通知的特征值
     */
    protected abstract BluetoothGattCharacteristic getNotifyCharacteristic();

    /**
     * 收到通知数据
     */
    protected abstract void onCharacteristicNotified(BluetoothGattCharacteristic characteristic, byte[] value);

    /**
     * 通知已开启，可以收发命令
     */
    protected void onDeviceReady() {
    }

    /**
     * 除连接时那一个以外的描述符写入成功
     */
    protected void onDescriptorWritten(BluetoothGattDescriptor descriptor) {
    }

    /**
     * 特征值读取成功
     */
    protected void onCharacteristicRead(BluetoothGattCharacteristic characteristic, byte[] value) {
    }

    /**
     * 连接断开或关闭，释放特征值
     */
    protected void onDeviceDisconnected() {
    }

    /**
     * 开启通知（或指示）：本地注册 + 写CCC描述符
     */
    protected boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
        BluetoothGattDescriptor descriptor =
                characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
        if (mBluetoothGatt == null || descriptor == null) {
            return false;
        }
        // Local registration routes incoming values to onCharacteristicChanged; the CCC write
        // queued below is what makes the device start sending them.
        mBluetoothGatt.setCharacteristicNotification(characteristic, true);
        // Notification is chosen when the characteristic supports it; indication is used
        // otherwise.
        byte[] value = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
        // Queued like any other operation, so its completion arrives in onDescriptorWrite, where
        // it is matched against getNotifyCharacteristic.
        enqueue(new Request(null, descriptor, value, 0));
        return true;
    }

    protected void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        // Completion comes back in onCharacteristicWrite, which advances the queue whatever the
        // status.
        enqueue(new Request(characteristic, null, value, writeType));
    }

    protected void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // A null value is what marks this Request as a read in execute.
        enqueue(new Request(characteristic, null, null, 0));
    }

    /**
     * 出错：关闭GATT（不会再回调断开）并通知上层
     */
    private void fail(String message, int errorCode) {
        // Closing first means the queue is empty and the subclass hook has run before the upper
        // layer sees the error.
        closeBluetoothGatt();
        mCallbacks.onError(message, errorCode);
    }

    private synchronized void enqueue(Request request) {
        mRequests.add(request);
        processRequests();
    }

    /**
     * Called from each completion callback; clearing the flag here is what lets the next queued
     * request start.
     */
    private synchronized void nextRequest() {
        mBusy = false;
        processRequests();
    }

    private synchronized void processRequests() {
        // Loops so that a refused request does not stall the queue waiting for a callback that
        // will not come; it also stops once the GATT has been closed.
        while (!mBusy && !mRequests.isEmpty() && mBluetoothGatt != null) {
            Request request = mRequests.poll();
            mBusy = true;
            // 操作完成的回调可能在execute返回前就到达，并已执行后面的请求
            if (!request.execute(mBluetoothGatt)) {
                L.e(TAG, "GATT request failed");
                // A refused request is dropped, not retried; the loop moves on to the next one.
                mBusy = false;
            }
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            L.e(TAG, "onConnectionStateChange status = " + status + ", newState = " + newState);
            // Discovery starts only after a successful connect; its result comes back in
            // onServicesDiscovered.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                mCallbacks.onDeviceConnected();
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Locks the outer instance, the same monitor the synchronized queue methods use.
                synchronized (BleManager.this) {
                    mRequests.clear();
                    mBusy = false;
                }
                onDeviceDisconnected();
                // GATT_SUCCESS marks an orderly disconnect; any other status is passed to onError
                // as the error code.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mCallbacks.onDeviceDisconnected();
                } else {
                    // onError按断开连接处理
                    mCallbacks.onError("Error on connection state change", status);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail("Error on discovering services", status);
                return;
            }
            // Subclasses look up and store their characteristics in isRequiredServiceSupported, so
            // it must run before getNotifyCharacteristic below.
            if (!isRequiredServiceSupported(gatt)) {
                fail("Device is not supported", ERROR_DEVICE_NOT_SUPPORTED);
                return;
            }
            mCallbacks.onServicesDiscovered();
            // False means no GATT or no CCC descriptor on the notify characteristic; both count as
            // an unsupported device.
            if (!enableNotifications(getNotifyCharacteristic())) {
                fail("Device is not supported", ERROR_DEVICE_NOT_SUPPORTED);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail("Error on writing descriptor", status);
                return;
            }
            // Compared by reference: the CCC write for the notify characteristic means the device
            // is ready, and any other descriptor, such as one a subclass writes later, goes to
            // onDescriptorWritten.
            if (descriptor.getCharacteristic() == getNotifyCharacteristic()) {
                mCallbacks.onIndicationSuccess();
                onDeviceReady();
            } else {
                onDescriptorWritten(descriptor);
            }
            // Runs after the hooks, so requests they enqueue, such as the read from onDeviceReady,
            // wait behind the busy flag and start here.
            nextRequest();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // A failed write is only logged; the queue still advances and the write is not
                // repeated.
                L.e(TAG, "onCharacteristicWrite error " + status);
            }
            nextRequest();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Both read overloads end in the four-argument one, so either delivery form gets the
            // same handling.
            onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            // Failed or empty reads skip the subclass hook but still free the queue.
            if (status == BluetoothGatt.GATT_SUCCESS && value != null) {
                BleManager.this.onCharacteristicRead(characteristic, value);
            }
            nextRequest();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Both notification overloads end in the three-argument one, so either form is handled
            // the same way.
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Notifications bypass the request queue because they are not completions of a queued
            // operation.
            if (value != null) {
                onCharacteristicNotified(characteristic, value);
            }
        }
    };

    /**
     * 一个GATT操作：写描述符 / 写特征值 / 读特征值（value为null）
     */
    private static class Request {
        private final BluetoothGattCharacteristic characteristic;
        private final BluetoothGattDescriptor descriptor;
        private final byte[] value;
        private final int writeType;

        Request(BluetoothGattCharacteristic characteristic, BluetoothGattDescriptor descriptor,
                byte[] value, int writeType) {
            this.characteristic = characteristic;
            this.descriptor = descriptor;
            this.value = value;
            this.writeType = writeType;
        }

        /**
         * Chooses by field: a descriptor means a descriptor write, otherwise a null value means a
         * read and anything else a characteristic write with its write type. The boolean is
         * whether the stack accepted the operation, not its outcome.
         */
        boolean execute(BluetoothGatt gatt) {
            if (descriptor != null) {
                descriptor.setValue(value);
                return gatt.writeDescriptor(descriptor);
            }
            if (value == null) {
                return gatt.readCharacteristic(characteristic);
            }
            characteristic.setValue(value);
            characteristic.setWriteType(writeType);
            return gatt.writeCharacteristic(characteristic);
        }
    }
}
