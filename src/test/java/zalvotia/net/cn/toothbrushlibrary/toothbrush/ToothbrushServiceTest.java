/*
 * Exercises ToothbrushService the way screens do: a receiver records every broadcast the service
 * sends, the service is started with the brush's address and then bound, and tests call the binder
 * and read the results back from the recorded broadcasts. Main-looper work, including broadcast
 * delivery and the service connection, only runs when idle is called, so each call is followed by
 * idle before take reads its events. Take removes what it returns, so a later take sees only newer
 * broadcasts of that action. Frames the brush sends through notify are parsed by the service into
 * work-state, work-data and result broadcasts.
 */
package zalvotia.net.cn.toothbrushlibrary.toothbrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.toothbrush.StandInBrush;
import zalvotia.net.cn.toothbrushlibrary.bleprofile.BleProfileService;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;

/** The toothbrush library through ToothbrushService's binder and broadcasts, as the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class ToothbrushServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects every matching broadcast in order; take removes the ones it returns.
     */
    private final List<Intent> events = new ArrayList<>();
    private StandInBrush brush;
    /**
     * Set in onServiceConnected, so it is null until the looper has been idled after binding.
     */
    private ToothbrushService.ToothbrushBinder binder;

    @Before
    public void connect() {
        brush = new StandInBrush();
        // The receiver is registered before the service starts so the early device-state
        // broadcasts are recorded too.
        IntentFilter filter = new IntentFilter(BleProfileService.ACTION_DEVICE_STATE_CHANGED);
        for (String action : new String[]{ToothbrushService.ACTION_WORK_STATE_CHANGED,
                ToothbrushService.ACTION_BATTERY_STATE_CHANGED, ToothbrushService.ACTION_RESULT_STATE,
                ToothbrushService.ACTION_HISTORY_DATA_CHANGED, ToothbrushService.ACTION_RESULT_CHANGED,
                ToothbrushService.ACTION_WORK_DATA_CHANGED}) {
            filter.addAction(action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent);
            }
        }, filter);
        Intent service = new Intent(app, ToothbrushService.class);
        service.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, brush.address);
        // Binding with flags 0 does not create the service, so it is started first with the device
        // address the service connects to.
        app.startService(service);
        app.bindService(service, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder b) {
                binder = (ToothbrushService.ToothbrushBinder) b;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, 0);
        // Runs the queued work so the connection callback has set the binder and the connection
        // broadcasts have arrived before any test runs.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> take(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent i : events) {
            if (action.equals(i.getAction())) {
                found.add(i);
            }
        }
        // Removing what was taken keeps later calls from seeing the same broadcasts again.
        events.removeAll(found);
        return found;
    }

    private WorkState workState() {
        binder.queryWorkState();
        idle();
        // Takes the first work-state broadcast produced by the query just made.
        return (WorkState) take(ToothbrushService.ACTION_WORK_STATE_CHANGED).get(0)
                .getSerializableExtra(ToothbrushService.EXTRA_WORK_STATE);
    }

    @Test
    public void readyQueriesModeAndHistory() {
        List<Integer> states = new ArrayList<>();
        for (Intent i : take(BleProfileService.ACTION_DEVICE_STATE_CHANGED)) {
            states.add(i.getIntExtra(BleProfileService.EXTRA_DEVICE_STATE, -1));
        }
        // Connecting produces three device-state broadcasts with states 1, 2 and 3 in that order.
        assertEquals(List.of(1, 2, 3), states);
        assertTrue(binder.isConnected());
        assertEquals(brush.address, binder.getDeviceAddress());

        assertEquals(1, workState().getMode());
        binder.queryBatteryState();
        idle();
        BatteryState battery = (BatteryState) take(ToothbrushService.ACTION_BATTERY_STATE_CHANGED).get(0)
                .getSerializableExtra(ToothbrushService.EXTRA_BATTERY_STATE);
        assertEquals(3.95, battery.getBattery(), 0.001);
        assertEquals(1, battery.getChargerState());
        assertEquals(600, battery.getCapacity());

        // New work parameters are written through the binder, then read back with a fresh query to
        // prove the brush holds them.
        WorkState mode = new WorkState();
        mode.setMode((byte) 2);
        mode.setFreqLevel((byte) 4);
        mode.setDutyLevel((byte) 5);
        mode.setDuration((byte) 10);
        binder.setWorkParam(mode);
        idle();
        Intent result = take(ToothbrushService.ACTION_RESULT_STATE).get(0);
        assertEquals(ToothbrushService.STATE_SET_PARAM, result.getIntExtra(ToothbrushService.EXTRA_STATE_TYPE, -1));
        // The set-param result broadcast carries 1 in its state byte.
        assertEquals(1, result.getByteExtra(ToothbrushService.EXTRA_STATE, (byte) 0));
        WorkState back = workState();
        assertEquals(2, back.getMode());
        assertEquals(4, back.getFreqLevel());
        assertEquals(5, back.getDutyLevel());
        assertEquals(10, back.getDuration());

        brush.addRecord(1546300800L, 125, 60, 58);
        brush.addRecord(1546387200L, 90, 40, 45);
        binder.operateHistory((byte) 1);
        idle();
        List<Intent> history = take(ToothbrushService.ACTION_HISTORY_DATA_CHANGED);
        // The first history broadcast carries the record count, 2 here, and each record follows in
        // its own broadcast, so index 2 is the second record.
        assertEquals(2, history.get(0).getIntExtra(ToothbrushService.EXTRA_HISTORY_COUNT, -1));
        HistoryData second = (HistoryData) history.get(2).getSerializableExtra(ToothbrushService.EXTRA_HISTORY_DATA);
        assertEquals(1, second.getId());
        assertEquals(90, second.getWorkData().getWorkTime());
        assertEquals(40, second.getWorkData().getLeftBrushTime());
        assertEquals(45, second.getWorkData().getRightBrushTime());
        // The second record's mode and duration equal the values written with setWorkParam above.
        assertEquals(2, second.getWorkData().getMode());
        assertEquals(10, second.getWorkData().getDuration());
    }

    @Test
    public void framesWithBadChecksumOrLengthAreRefused() {
        // A frame the service accepts as a work-state reply, used as the base for the two broken
        // variants.
        byte[] good = {(byte) 0xAC, 0, 0x06, 7, 1, 2, 3, 3, 7, 2, 0, 0, 0x1F, (byte) 0xFF};
        byte[] badSum = good.clone();
        // Adding one to byte 12 makes the checksum no longer match the rest of the frame.
        badSum[12]++;
        // Cutting the frame to 13 bytes drops its last byte, so the length check fails.
        byte[] shortFrame = Arrays.copyOf(good, 13);
        brush.notify(badSum);
        brush.notify(shortFrame);
        idle();
        assertEquals(0, take(ToothbrushService.ACTION_WORK_STATE_CHANGED).size());
        List<Intent> unknown = take(ToothbrushService.ACTION_RESULT_CHANGED);
        // Each refused frame is reported once as a result of unknown type, and neither produces a
        // work state.
        assertEquals(2, unknown.size());
        assertEquals(ToothbrushService.RESULT_TYPE_UNKNOWN,
                unknown.get(0).getIntExtra(ToothbrushService.EXTRA_RESULT_TYPE, -1));
        // The untouched frame is then accepted, showing the refusals came from the changes alone.
        brush.notify(good);
        idle();
        assertEquals(1, take(ToothbrushService.ACTION_WORK_STATE_CHANGED).size());
    }

    @Test
    public void joinsLiveWorkDataWhoseSecondPacketIsShort() {
        // AC 00 13 10, mode 1, duration level 7, 125 s worked, 60 s left; then 11 and 58 s right
        byte[] first = {(byte) 0xAC, 0, 0x13, 0x10, 0, 1, 3, 3, 7, 0, 0, 0, 0, 125, 0, 0, 0, 0, 60, 0};
        brush.notify(first);
        // The service must hold the first packet until this short follow-up arrives and join the
        // two, because the right-brush time is only in the second packet.
        brush.notify(new byte[]{0x11, 58, 0, 0});
        idle();
        WorkData work = (WorkData) take(ToothbrushService.ACTION_WORK_DATA_CHANGED).get(0)
                .getSerializableExtra(ToothbrushService.EXTRA_WORK_DATA);
        assertEquals(125, work.getWorkTime());
        assertEquals(60, work.getLeftBrushTime());
        assertEquals(58, work.getRightBrushTime());
    }
}
