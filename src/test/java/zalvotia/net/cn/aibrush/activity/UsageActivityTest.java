/*
 * Checks the brush head usage count. Three brushing records are stored around the head change
 * time, and the device screen opens the usage page for a result. The page should count only the
 * two later records. Confirming a head change resets the count to zero in the database and sends
 * the new createTime to the server. Going back hands the new count to the device screen.
 */
package zalvotia.net.cn.aibrush.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.bean.UserWorkData;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import stubs.toothbrush.StandInBrush;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.MyDeviceActivity;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;

/** Job 18: brushings counted since the brush head was changed; changing it starts the count again. */
public class UsageActivityTest extends AppTestBase {

    private static final String MAC = "C0:11:22:33:44:55";

    @Test
    public void countsBrushingsSinceTheHeadChangeAndAChangeStartsAgain() {
        StandInBrush.startServiceHost();
        DBHelper db = DBHelper.getInstance();
        MainActivity main = signInWithBrush("ann@mail.test", "abc123", MAC);
        long user = db.getDevice(MAC).getAppUserId();
        // the head was put on 2026-01-01 08:00: one record before, two after
        for (String start : new String[]{"2025-12-31 08:00:00", "2026-01-02 08:00:00", "2026-01-03 08:00:00"}) {
            // The three records differ only in their start time; all belong to this user and MAC.
            db.addUserWorkData(new UserWorkData(null, MAC, 1, 0, 3, 3, 7, start, 120, 0, 0, 60, 60, 0, 90, 30, 30, user));
        }
        MyDeviceActivity device = openMyDevice(main, 0);
        click(device, R.id.my_device_times);
        // The usage page is started for a result, so its intent is kept to deliver that result
        // back later.
        ShadowActivity.IntentForResult started = shadowOf(device).getNextStartedActivityForResult();
        UsageActivity usage = Robolectric.buildActivity(UsageActivity.class, started.intent).setup().get();
        TextView count = usage.findViewById(R.id.tv_usage);
        assertEquals("2", count.getText().toString());

        click(usage, R.id.btn_pre);
        // Pressing OK in the dialog opened by btn_pre confirms the head change.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("0", count.getText().toString());
        DeviceTable changed = db.getDevice(MAC);
        assertEquals(0, db.getUsage(user, MAC, changed.getCreateTime()));
        // The upload reaches the server after the click returns, so the test waits until the
        // server's first device has the same createTime.
        waitUntil(() -> changed.getCreateTime().equals(server.devices().get(0).get("createTime").getAsString()));

        usage.onBackPressed();
        // Robolectric does not pass results between activities built this way, so the usage page's
        // result intent is handed to the device screen by hand.
        shadowOf(device).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(usage).getResultIntent());
        TextView times = device.findViewById(R.id.my_device_times).findViewById(R.id.tv_me_state);
        assertEquals(device.getString(R.string.home_times, "0"), times.getText().toString());
    }
}
