/*
 * Stand-in for one of the vendor's electric toothbrushes: the BLE peripheral that
 * zalvotia.net.cn.toothbrushlibrary (ToothbrushManager / ToothbrushBleConfig) talks to, for runs and tests under
 * Robolectric's Bluetooth shadows. It advertises (service UUIDs f9b0 + fef5, manufacturer data AC 0E ...), accepts
 * the GATT connection (service f9b0: write f9b1, notify f9b2, version f9b3; SUOTA service fef5) and answers every
 * frame the app writes with the reply frames ToothbrushBleConfig parses, computed from its own state below. Replies
 * and the connection are posted to the main looper: idle it to deliver them.
 * It also plays Android's part for the app's ToothbrushService (startServiceHost): Robolectric neither runs a
 * started service nor connects bindService to one.
 *
 * API (kept stable):
 *   new StandInBrush() / new StandInBrush(address, name)  a brush in range; switches the phone's Bluetooth on and
 *                                      installs the service host
 *   advertise()                        one advertisement to every LE scan the app is running
 *   pressButton()                      the user presses the button to confirm a pairing request (auth 1)
 *   addRecord(start, work, left, right) a stored brushing record (unix seconds, seconds) in the current mode
 *   brush(work, left, right)           a session ends now: live work data (0x13) when connected, else stored
 *   leave()                            the brush goes away: drops the link and takes no new connection
 *   notify(bytes)                      sends raw bytes on the reply characteristic
 *   isConnected(), frames(), image()   the link; every frame the app wrote; the firmware image received (SUOTA)
 *   static startServiceHost()          the ToothbrushService the app starts and binds (also for tests without brush)
 *   state fields below (public): set them before the app asks, read them after.
 */
package stubs.toothbrush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import zalvotia.net.cn.toothbrushlibrary.bleprofile.BleProfileService;
import zalvotia.net.cn.toothbrushlibrary.bleprofile.BleProfileServiceReadyActivity;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushManager;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;

public class StandInBrush {
    public static final String ADDRESS = "C0:2A:71:00:35:5E";
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Work parameters: mode 1-11, freq (or preset id for mode 5), duty, duration level 1-25 (60 s + 10 s a level). */
    public int mode = 1, freq = 3, presetId = 1, duty = 3, duration = 7, strength = 2, node = 0;
    /** 0 idle, 1 running, 2 stopped, 3 low power, 4 charging. */
    public int workState = 0;
    /** Battery: charger 1 not charging / 2 charging; full 2 = full; millivolts; max current in units of 10 mA; mAh. */
    public int charger = 1, full = 1, powerState = 0, millivolts = 3950, maxCurrent = 20, capacity = 600;
    /** Pairing time (ms) of the phone it is bound to; 0 = not paired. */
    public long pairTime;
    /** Modes (6 = custom) and preset ("gear") modes it has. */
    public byte[] modes = {1, 2, 3, 4, 5, 6}, gears = {7, 8, 9, 10, 11};
    /** Firmware version as the characteristic and the advert carry it (year-2015|month, day, version*10). */
    public byte[] version = {0x4A, 0x0F, 0x0C};
    public int rssi = -50, companyCode = 1, modelId = 1;
    /** Serial number as written (LSB first) and the clock set by the app (unix seconds at setTime, 0 = never). */
    public byte[] sn = new byte[4];
    public long clockSeconds;
    public final List<Record> records = new ArrayList<>();

    /** A stored brushing record. */
    public static class Record {
        public int mode, freqOrPreset, duty, duration, workSeconds, overCount, overSeconds, left, right;
        public long startSeconds;
    }

    public final String address;
    private final BluetoothDevice mDevice;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<byte[]> mFrames = new ArrayList<>();
    private final ByteArrayOutputStream mImage = new ByteArrayOutputStream();
    private final ByteArrayOutputStream mBlock = new ByteArrayOutputStream();
    private BluetoothGatt mGatt;
    private BluetoothGattCallback mApp;
    private BluetoothGattCharacteristic mNotify, mVersion, mStatus;
    private boolean mAway, mAskUser;
    private long mPendingPair;
    private int mSent, mPatchLength;

    public StandInBrush() {
        this(ADDRESS, "AiBrush");
    }

    public StandInBrush(String address, String name) {
        this.address = address;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        mDevice = adapter.getRemoteDevice(address);
        shadowOf(mDevice).setName(name);
        shadowOf(mDevice).setGattConnectionInterceptor(this::onConnect);
        startServiceHost();
    }

    /* ---------------- advertising ---------------- */

    public void advertise() {
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(
                shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            cb.onLeScan(mDevice, rssi, scanRecord());
        }
    }

    /** AD structures: flags, 16-bit service UUIDs f9b0 + fef5, manufacturer data, name. */
    private byte[] scanRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06, 5, 0x03, (byte) 0xB0, (byte) 0xF9, (byte) 0xF5, (byte) 0xFE}, 0, 9);
        int type = companyCode << 6 | modelId;
        byte[] mac = new byte[6];
        String[] parts = address.split(":");
        for (int i = 0; i < 6; i++) {
            mac[i] = (byte) Integer.parseInt(parts[5 - i], 16);
        }
        out.write(14);
        out.write(0xFF);
        out.write(new byte[]{(byte) 0xAC, 0x0E, version[0], version[1], version[2], (byte) (type >> 8), (byte) type}, 0, 7);
        out.write(mac, 0, 6);
        byte[] name = mDevice.getName().getBytes();
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        return out.toByteArray();
    }

    /* ---------------- the link ---------------- */

    private void onConnect(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        mApp = shadow.getGattCallback();
        shadow.setGattCallback(new Link(mApp));
        if (mAway) {
            return;
        }
        BluetoothGattService brush = new BluetoothGattService(ToothbrushManager.TOOTHBRUSH_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        brush.addCharacteristic(new BluetoothGattCharacteristic(ToothbrushManager.TOOTHBRUSH_WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        brush.addCharacteristic(mNotify = notifying(ToothbrushManager.TOOTHBRUSH_NOTIFY_UUID));
        brush.addCharacteristic(mVersion = new BluetoothGattCharacteristic(ToothbrushManager.TOOTHBRUSH_VERSION_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        BluetoothGattService suota = new BluetoothGattService(ToothbrushManager.SUOTA_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : new UUID[]{ToothbrushManager.SUOTA_MEM_DEV_UUID, ToothbrushManager.SUOTA_GPIO_MAP_UUID,
                ToothbrushManager.SUOTA_PATCH_LEN_UUID}) {
            suota.addCharacteristic(new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        suota.addCharacteristic(new BluetoothGattCharacteristic(ToothbrushManager.SUOTA_PATCH_DATA_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        suota.addCharacteristic(mStatus = notifying(ToothbrushManager.SUOTA_SERV_STATUS_UUID));
        shadow.addDiscoverableService(brush);
        shadow.addDiscoverableService(suota);
        // connectGatt has not returned yet: the link comes up a moment later, as over the air
        mHandler.post(() -> {
            if (!shadow.isClosed() && !mAway) {
                mGatt = gatt;
                mSent = 0;
                shadow.notifyConnection(address);
            }
        });
    }

    private static BluetoothGattCharacteristic notifying(UUID uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    public boolean isConnected() {
        return mGatt != null && shadowOf(mGatt).isConnected() && !shadowOf(mGatt).isClosed();
    }

    public void leave() {
        mAway = true;
        if (isConnected()) {
            shadowOf(mGatt).notifyDisconnection(address);
        }
    }

    public List<byte[]> frames() {
        return Collections.unmodifiableList(mFrames);
    }

    public byte[] image() {
        return mImage.toByteArray();
    }

    /** Passes every callback on to the app and answers what the app writes. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback mTo;

        Link(BluetoothGattCallback to) {
            mTo = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mAskUser = false;
                mPendingPair = 0;
            }
            mTo.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mTo.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mTo.onDescriptorWrite(gatt, descriptor, status);
            if (descriptor.getCharacteristic() == mNotify) {
                // notifications on: the app reads the firmware version next
                mVersion.setValue(version);
                post(() -> shadowOf(gatt).readIncomingCharacteristic(mVersion));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            mTo.onCharacteristicRead(gatt, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue().clone();
            mTo.onCharacteristicWrite(gatt, c, status);
            if (ToothbrushManager.TOOTHBRUSH_WRITE_UUID.equals(c.getUuid())) {
                mFrames.add(value);
                answer(value);
            } else {
                suota(c.getUuid(), value);
            }
        }
    }

    /* ---------------- frames ---------------- */

    public void notify(byte[] bytes) {
        send(mNotify, bytes);
    }

    private void send(BluetoothGattCharacteristic c, byte[] bytes) {
        post(() -> {
            c.setValue(bytes);
            mApp.onCharacteristicChanged(mGatt, c, bytes);
        });
    }

    private void post(Runnable r) {
        mHandler.post(() -> {
            if (isConnected()) {
                r.run();
            }
        });
    }

    /** A 14-byte reply AC 00 cmd p0.. sum FF (sum of [2..11]); 20 bytes when the payload needs it. */
    private static byte[] frame(int cmd, int... payload) {
        byte[] b = new byte[payload.length > 9 ? 20 : 14];
        b[0] = (byte) 0xAC;
        b[2] = (byte) cmd;
        for (int i = 0; i < payload.length; i++) {
            b[3 + i] = (byte) payload[i];
        }
        int sum = 0;
        for (int i = 2; i < b.length - 2; i++) {
            sum += b[i];
        }
        b[b.length - 2] = (byte) sum;
        b[b.length - 1] = (byte) 0xFF;
        return b;
    }

    private static boolean valid(byte[] b) {
        if (b.length != 14 || (b[0] & 0xFF) != 0xAC || (b[13] & 0xFF) != 0xFF) {
            return false;
        }
        int sum = 0;
        for (int i = 2; i < 12; i++) {
            sum += b[i];
        }
        return (byte) sum == b[12];
    }

    private void answer(byte[] b) {
        if (!valid(b)) {
            return;
        }
        switch (b[2]) {
            case 0x05: // query work state
            case 0x09: // start / stop
                if (b[2] == 0x09) {
                    workState = workState == 1 ? 2 : 1;
                }
                notify(frame(0x06, 7, workState, mode, mode == 5 ? presetId : freq, duty, duration, strength, node));
                break;
            case 0x07: // battery
                notify(frame(0x08, 5, charger, full, powerState, millivolts, millivolts >> 8, maxCurrent,
                        capacity, capacity >> 8));
                break;
            case 0x03: // set work parameters
                boolean known = indexOf(modes, b[4]) >= 0 || indexOf(gears, b[4]) >= 0;
                if (known) {
                    mode = b[4];
                    if (mode == 5) {
                        presetId = b[5];
                    } else {
                        freq = b[5];
                        duty = b[6];
                    }
                    duration = b[7];
                }
                notify(frame(0x04, 1, known ? 1 : 2));
                break;
            case 0x0C: // serial number
                if (b[3] == 5) {
                    System.arraycopy(b, 5, sn, 0, 4);
                    notify(frame(0x0D, 2, 1, 1));
                } else {
                    notify(frame(0x0D, 5, 0, sn[0], sn[1], sn[2], sn[3]));
                }
                break;
            case 0x0E: // clock
                if (b[3] == 5) {
                    clockSeconds = (b[5] & 0xFF) | (b[6] & 0xFF) << 8 | (b[7] & 0xFF) << 16 | (long) (b[8] & 0xFF) << 24;
                    notify(frame(0x0F, 2, 1, 1));
                } else {
                    long now = System.currentTimeMillis() / 1000;
                    notify(frame(0x0F, 5, 0, (int) now, (int) (now >> 8), (int) (now >> 16), (int) (now >> 24)));
                }
                break;
            case 0x10: // history: 1 send, 2 cancel, 3 delete the records sent
                if (b[4] == 1) {
                    notify(frame(0x11, 3, 1, records.size(), records.size() >> 8));
                    for (int i = 0; i < records.size(); i++) {
                        sendRecord(i, records.get(i));
                    }
                    mSent = records.size();
                } else if (b[4] == 2) {
                    notify(frame(0x11, 2, 2, 1));
                } else if (b[4] == 3) {
                    records.subList(0, Math.min(mSent, records.size())).clear();
                    mSent = 0;
                    notify(frame(0x11, 2, 3, 1));
                }
                break;
            case 0x19: // gears: n1 modes, n2 gears
                int[] p = new int[2 + modes.length + gears.length];
                p[0] = modes.length;
                for (int i = 0; i < modes.length; i++) {
                    p[1 + i] = modes[i];
                }
                p[1 + modes.length] = gears.length;
                for (int i = 0; i < gears.length; i++) {
                    p[2 + modes.length + i] = gears[i];
                }
                notify(frame(0x19, p));
                break;
            case 0x17: // pairing request, t = 8 bytes big-endian
                long t = 0;
                for (int i = 4; i < 12; i++) {
                    t = t << 8 | (b[i] & 0xFF);
                }
                if (t != 0 && t == pairTime) {
                    notify(frame(0x16, 1, 3));
                } else {
                    // t = 0 only asks for the user's confirmation; it keeps a pairing time already asked for
                    if (t != 0) {
                        mPendingPair = t;
                    }
                    mAskUser = true;
                    notify(frame(0x16, 1, 2));
                }
                break;
            case 0x0B: // the app agrees to the brush's disconnect request
                shadowOf(mGatt).notifyDisconnection(address);
                break;
            default:
                break;
        }
    }

    public void pressButton() {
        if (mAskUser) {
            mAskUser = false;
            if (mPendingPair != 0) {
                pairTime = mPendingPair;
                mPendingPair = 0;
            }
            notify(frame(0x16, 1, 1));
        }
    }

    public Record addRecord(long startSeconds, int workSeconds, int leftSeconds, int rightSeconds) {
        Record r = new Record();
        r.mode = mode;
        r.freqOrPreset = mode == 5 ? presetId : freq;
        r.duty = duty;
        r.duration = duration;
        r.startSeconds = startSeconds;
        r.workSeconds = workSeconds;
        r.left = leftSeconds;
        r.right = rightSeconds;
        records.add(r);
        return r;
    }

    public void brush(int workSeconds, int leftSeconds, int rightSeconds) {
        long start = System.currentTimeMillis() / 1000 - workSeconds;
        if (!isConnected()) {
            addRecord(start, workSeconds, leftSeconds, rightSeconds);
            return;
        }
        byte[] first = new byte[20];
        byte[] second = new byte[20];
        first[0] = (byte) 0xAC;
        first[2] = 0x13;
        first[3] = 0x10;
        first[5] = (byte) mode;
        first[6] = (byte) (mode == 5 ? presetId : freq);
        first[7] = (byte) duty;
        first[8] = (byte) duration;
        le(first, 9, start, 4);
        le(first, 13, workSeconds, 2);
        le(first, 18, leftSeconds, 2);
        second[0] = 0x11;
        le(second, 1, rightSeconds, 2);
        notify(first);
        notify(second);
    }

    /** Two 20-byte packets: AC 00 12 00 index ... and 01 left right (neither passes the frame check). */
    private void sendRecord(int index, Record r) {
        byte[] first = new byte[20];
        byte[] second = new byte[20];
        first[0] = (byte) 0xAC;
        first[2] = 0x12;
        le(first, 4, index, 2);
        first[7] = (byte) r.mode;
        first[8] = (byte) r.freqOrPreset;
        first[9] = (byte) r.duty;
        first[10] = (byte) r.duration;
        le(first, 11, r.startSeconds, 4);
        le(first, 15, r.workSeconds, 2);
        first[17] = (byte) r.overCount;
        le(first, 18, r.overSeconds, 2);
        second[0] = 0x01;
        le(second, 1, r.left, 2);
        le(second, 3, r.right, 2);
        notify(first);
        notify(second);
    }

    private static void le(byte[] b, int at, long value, int length) {
        for (int i = 0; i < length; i++) {
            b[at + i] = (byte) (value >> 8 * i);
        }
    }

    private static int indexOf(byte[] list, byte value) {
        for (int i = 0; i < list.length; i++) {
            if (list[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /* ---------------- SUOTA firmware update ---------------- */

    private void suota(UUID uuid, byte[] value) {
        if (ToothbrushManager.SUOTA_MEM_DEV_UUID.equals(uuid)) {
            int cmd = value[3] & 0xFF;
            if (cmd == 0x13) {
                mImage.reset();
                mBlock.reset();
                send(mStatus, new byte[]{0x10});
            } else if (cmd == 0xFE) {
                send(mStatus, new byte[]{0x02});
            } else if (cmd == 0xFD) {
                post(() -> shadowOf(mGatt).notifyDisconnection(address));
            }
        } else if (ToothbrushManager.SUOTA_PATCH_LEN_UUID.equals(uuid)) {
            mPatchLength = (value[0] & 0xFF) | (value[1] & 0xFF) << 8;
        } else if (ToothbrushManager.SUOTA_PATCH_DATA_UUID.equals(uuid)) {
            mBlock.write(value, 0, value.length);
            if (mBlock.size() >= mPatchLength) {
                mImage.write(mBlock.toByteArray(), 0, mBlock.size());
                mBlock.reset();
                send(mStatus, new byte[]{0x02});
            }
        }
    }

    /* ---------------- Android's part for ToothbrushService ---------------- */

    private static Application sApp;
    private static ToothbrushService sService;

    /**
     * Creates the app's ToothbrushService, connects every bindService for it to its binder and, whenever the main
     * looper goes idle, delivers onStartCommand for each new startService carrying a device address (Robolectric
     * records a start and the bind that follows it under the same Intent object). Clears what an earlier test left
     * in the library's static state. Once per test; returns the service.
     */
    public static ToothbrushService startServiceHost() {
        Application app = RuntimeEnvironment.getApplication();
        if (sApp == app) {
            return sService;
        }
        if (sService != null) {
            sService.onDestroy();
        }
        try {
            Field binder = BleProfileServiceReadyActivity.class.getDeclaredField("toothbrushBinder");
            binder.setAccessible(true);
            binder.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The service is created here, before the app starts or binds it, and it stays alive for
        // the whole test, since stopService and unbindService never reach onDestroy. On Android it
        // is created on the first start or bind and destroyed once it is stopped and unbound.
        ToothbrushService service = Robolectric.buildService(ToothbrushService.class).create().get();
        Intent intent = new Intent(app, ToothbrushService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, ToothbrushService.class), service.onBind(intent));
        Map<Intent, Boolean> started = new IdentityHashMap<>();
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            for (Intent i : shadowOf(app).getAllStartedServices()) {
                // Only a start whose Intent carries a device address reaches onStartCommand here,
                // and each Intent object reaches it once. On Android every startService call
                // delivers onStartCommand, even when it repeats the same Intent.
                if (i.hasExtra(BleProfileService.EXTRA_DEVICE_ADDRESS) && started.put(i, true) == null) {
                    // The start id counts only the starts delivered here, so it begins at 1 and
                    // grows by one for each addressed Intent. On Android it grows with every start
                    // request. Flags are always 0.
                    service.onStartCommand(i, 0, started.size());
                }
            }
            return true;
        });
        sApp = app;
        sService = service;
        return service;
    }
}
