/*
 * Tests the reminder screen through its list rows and the shadow AlarmManager. Each test signs in,
 * opens the reminders from the Me tab, and toggles switches with real touch events. Every check
 * expects exactly one scheduled alarm, at the next occurrence of the earliest enabled time.
 * Expected times come from next() in whole seconds, which are compared with the alarm's trigger
 * time divided by 1000. The first test also moves a time and fires the alarm; the second starts
 * with notifications off.
 */
package zalvotia.net.cn.aibrush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.alarm.AlarmUtils;
import zalvotia.net.cn.aibrush.dialog.NotifyDisableDialog;

/** Brushing reminders: the alarms, their switches and times, and the alarm that rings. */
public class RemindActivityTest extends AppTestBase {

    /**
     * Set by open(); row() and tapSwitch() read list, so open() must run before either of them.
     */
    private RemindActivity remind;
    private RecyclerView list;
    /**
     * A shadow of this test's AlarmManager, fetched again before each test.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void freshAlarmUtils() throws Exception {
        // AlarmUtils keeps the AlarmManager of the first application it is given; each test has a new one
        Field f = AlarmUtils.class.getDeclaredField("instance");
        // Clearing the static field makes AlarmUtils build a new instance for this test's
        // application; otherwise alarms would go to an earlier test's manager and none would show
        // up here.
        f.setAccessible(true);
        f.set(null, null);
        alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** When hh:mm comes next: today if it has not passed yet, else tomorrow (to the second). */
    private static long next(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        // A time already reached today moves one day on: at 13:00, next(12, 30) is tomorrow's
        // 12:30 while next(18, 30) stays today.
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Only SECOND was cleared, so the milliseconds of now remain; integer division by 1000
        // drops them and gives whole seconds to match nextAlarm().
        return c.getTimeInMillis() / 1000;
    }

    /** Signs in and opens the reminders from the Me tab. */
    private void open() {
        MainActivity main = startMain("ann@example.com", "abc123");
        click(main, R.id.navigation_me);
        click(main, R.id.rl_me_remind);
        remind = Robolectric.buildActivity(RemindActivity.class, nextStarted(main)).setup().get();
        list = remind.findViewById(R.id.rv_remind);
    }

    private View row(int position) {
        // The RecyclerView binds rows during layout, so the test waits until a holder exists at
        // that adapter position.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapSwitch(int position) {
        View view = row(position).findViewById(R.id.switch_button);
        // A down and an up 50 ms apart, at (5, 5) inside the view, give the switch the touch
        // sequence a finger would make.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling the main looper lets any work the toggle queued run before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long nextAlarm() {
        // Fails unless exactly one alarm is scheduled, then returns its trigger time in seconds.
        assertEquals(1, alarms.getScheduledAlarms().size());
        return alarms.peekNextScheduledAlarm().getTriggerAtMs() / 1000;
    }

    @Test
    public void switchesAndMovesAnAlarmWhichRingsAndIsSetAgain() {
        open();
        StringBuilder times = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            times.append(((TextView) row(i).findViewById(R.id.tv_alarm)).getText()).append(' ');
        }
        // The four rows start with these times, and no alarm is scheduled until a switch is turned
        // on.
        assertEquals("08:00 12:30 18:30 22:30 ", times.toString());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        tapSwitch(1);
        assertEquals(next(12, 30), nextAlarm());
        // addressed to the app: since Android 8 a manifest receiver gets no implicit broadcast
        assertEquals(remind.getPackageName(),
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getPackage());
        // Tapping the row opens the time picker dialog that the next lines fill in.
        row(1).performClick();
        // shown (attached) before it is tapped
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPickerView) dialog.findViewById(R.id.picker_hour)).setValue(11);
        ((NumberPickerView) dialog.findViewById(R.id.picker_minute)).setValue(5);
        // Confirming 11 and 5 must update three places: the row text, the stored alarm time and
        // the schedule.
        assertTrue(dialog.findViewById(R.id.btn_ok).performClick());
        assertEquals("11:05", ((TextView) row(1).findViewById(R.id.tv_alarm)).getText().toString());
        assertEquals("11:05", DBHelper.getInstance().getAlarmInfo(true).get(0).getTime());
        assertEquals(next(11, 5), nextAlarm());

        // it rings: a notification that opens the app, and the alarm set again
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling lets the work started by the fired alarm finish before the notification and the
        // new schedule are checked.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) remind.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // Since Android 8 a notification whose channel does not exist is not shown, so the channel
        // must be registered.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The clock has not moved, so the alarm is set again for the same next 11:05.
        assertEquals(next(11, 5), nextAlarm());
    }

    @Test
    public void withNotificationsOffTheUserIsSentToSettingsAndTheFirstAlarmComingIsSet() {
        // Notifications are turned off before the screen opens.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        open();
        tapSwitch(0);
        // The alarm is still set with notifications off; the dialog only points the user to the
        // settings.
        assertEquals(next(8, 0), nextAlarm());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotifyDisableDialog);
        // The settings button must close the dialog and open this app's details page, addressed by
        // a package: URI.
        assertTrue(dialog.findViewById(R.id.btn_setting).performClick());
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(remind).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + remind.getPackageName(), settings.getDataString());

        // of two alarms the one that comes first is set
        tapSwitch(3);
        // At 20:00, for example, next(8, 0) is tomorrow's 08:00 and next(22, 30) is today's 22:30,
        // so 22:30 is expected; taking the minimum keeps the check right at any hour.
        assertEquals(Math.min(next(8, 0), next(22, 30)), nextAlarm());
        tapSwitch(3);
        tapSwitch(0);
        // Switching both rows off again leaves nothing scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
