/*
 * Robolectric tests for the Me tab's device list, one device's details, and unbinding. state reads
 * a row's value on the device screen. unbind clicks delete, confirms the dialog and waits until
 * the screen is finishing. After an unbind the tests check the server, the local database, the
 * stored pair time and the list.
 */
package zalvotia.net.cn.aibrush.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import stubs.toothbrush.StandInBrush;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.utils.SPUtils;

/** Job 19: the Me tab's device list, a device's details, and unbinding it. */
public class MyDeviceListActivityTest extends AppTestBase {

    /**
     * The address signInWithBrush binds for the signed-in user.
     */
    static final String MAC = "C0:11:22:33:44:55";

    static String state(MyDeviceActivity device, int row) {
        return ((TextView) device.findViewById(row).findViewById(R.id.tv_me_state)).getText().toString();
    }

    static void unbind(MyDeviceActivity device) {
        click(device, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(device::isFinishing);
    }

    @Test
    public void listsTheBrushShowsItAndUnbindsIt() {
        StandInBrush.startServiceHost();
        MainActivity main = signInWithBrush("ann@mail.test", "abc123", MAC);
        // A pair time to check that unbinding removes it.
        SPUtils.put(main, "pair_time_mills", 1234L);
        click(main, R.id.rl_me_my_device);
        MyDeviceListActivity list = Robolectric.buildActivity(MyDeviceListActivity.class, nextStarted(main)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_my_device_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rv.getAdapter().getItemCount()); // the brush and "add device"
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        MyDeviceActivity device = Robolectric.buildActivity(MyDeviceActivity.class, nextStarted(list)).setup().get();

        // A freshly bound brush shows mode index 0, duration index 1, zero brushings and an
        // unknown battery level.
        assertEquals(device.arrMode[0], state(device, R.id.my_device_mode));
        assertEquals(device.arrDuration[1], state(device, R.id.my_device_duration));
        assertEquals(device.getString(R.string.home_times, "0"), state(device, R.id.my_device_times));
        assertEquals(device.getString(R.string.unknown_value) + "%", state(device, R.id.my_device_power));

        unbind(device);
        assertTrue(server.devices().isEmpty());
        assertNull(DBHelper.getInstance().getDevice(MAC));
        assertFalse(SPUtils.contains(main, "pair_time_mills"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the list refreshes, only the "add device" row is left.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void unbindClearsTheBrushLocallyWhenTheServerDoesNotKnowItOrCannotBeReached() {
        StandInBrush.startServiceHost();
        MainActivity main = signInWithBrush("ann@mail.test", "abc123", MAC);
        DBHelper db = DBHelper.getInstance();
        long userId = db.getDevice(MAC).getAppUserId();
        // A second device for the same user, which the server does not have bound.
        db.addDevice(new DeviceTable("C0:11:22:33:44:66", userId, 2, 1, "", "2026-01-01 08:00:00", 1, 0, 0, ""));

        unbind(openMyDevice(main, 1)); // the server answers 20116: not bound there
        assertNull(db.getDevice("C0:11:22:33:44:66"));

        // With the server unreachable, unbinding must still remove the brush from the local
        // database.
        server.stop();
        unbind(openMyDevice(main, 0));
        assertTrue(db.getDeviceList().isEmpty());
    }

    @Test
    public void aClosedListNoLongerListensForDeviceChanges() {
        ActivityController<MyDeviceListActivity> list = Robolectric.buildActivity(MyDeviceListActivity.class).setup();
        list.pause().stop().destroy();
        // sendBroadcast returns false when no receiver is registered for the action, which shows
        // that the destroyed list unregistered its receiver.
        assertFalse(LocalBroadcastManager.getInstance(list.get()).sendBroadcast(new Intent("REFRESH_DEVICE")));
    }
}
