/*
 * Runs the home tab against a simulated brush bound to the signed-in user. Opening MainActivity
 * connects to the brush, pulls its stored records into DBHelper, scores them, fills the settings
 * grid and uploads each kept record to the server. The tests idle the main looper after each brush
 * action so the tab's callbacks run before any assertion. The second test calls HomeFragment's
 * brush callbacks directly, in the order a brush reports a sync. It then lets looper time pass so
 * that a sync which never gets its last record still ends.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import cn.net.zalvotia.greendaolib.bean.UserWorkData;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import stubs.toothbrush.StandInBrush;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;

/** Job: the home tab connects to the member's brush, syncs and scores its records and shows its state. */
public class HomeFragmentTest extends AppTestBase {

    /**
     * The application context, used for prefs and for string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the message of the snackbar the activity is currently showing.
     */
    private static String snackbar(MainActivity main) {
        return ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString();
    }

    /** Duration, mode, usage and battery as the grid shows them. */
    private static String grid(MainActivity main, int item) {
        GridView grid = main.findViewById(R.id.gv_setting);
        // Builds the grid item's view fresh through the adapter, with no recycled view, so it
        // reflects the current adapter data even if the grid has not been laid out.
        return ((TextView) grid.getAdapter().getView(item, null, grid).findViewById(R.id.tv_state)).getText().toString();
    }

    private long signedIn() {
        signIn("ann@example.com", "secret12");
        // The user id the app selected at sign-in, or 0 if none was stored.
        return (long) SPUtils.get(app, UserConfig.SELECTED_USER_ID, 0L);
    }

    @Test
    public void syncsScoresAndShowsTheBoundBrush() {
        StandInBrush brush = new StandInBrush();
        long user = signedIn();
        bound(brush, user);
        brush.addRecord(1546390800L, 125, 60, 58);
        // A second record, much shorter than the first (20 against 125).
        brush.addRecord(1546477200L, 20, 10, 10);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(brush.isConnected());
        assertEquals(app.getString(R.string.home_sync_success), snackbar(main));
        // The sync empties the brush's queue, yet only the 125 record is stored; the short one is
        // not kept.
        assertEquals(0, brush.records.size());
        List<UserWorkData> records = DBHelper.getInstance().getData(user);
        assertEquals(1, records.size());
        UserWorkData record = records.get(0);
        assertEquals(125, (int) record.getWorkTime());
        assertEquals(Config.getTotalScore(record), (int) record.getScore());
        assertTrue(record.getScore() > 0);
        // Duration and mode are 1-based indices into the string arrays, hence the minus one.
        assertEquals(app.getResources().getStringArray(R.array.arr_duration)[brush.duration - 1], grid(main, 0));
        assertEquals(app.getResources().getStringArray(R.array.arr_mode)[brush.mode - 1], grid(main, 1));
        // The usage count is 1, matching the one stored record.
        assertEquals(String.format(app.getString(R.string.home_times), "1"), grid(main, 2));
        assertEquals("90%", grid(main, 3));
        // The kept record is uploaded after the sync; this waits until the server holds one
        // history entry.
        waitUntil(() -> server.history().size() == 1);
        // a ring's segments are drawn one after another with a gap between them
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        main.findViewById(R.id.ring_progress_time).draw(canvas);
        ShadowCanvas.ArcPaintHistoryEvent first = shadowOf(canvas).getDrawnArc(0), next = shadowOf(canvas).getDrawnArc(1);
        assertTrue(first.sweepAngle > 0 && first.startAngle + first.sweepAngle < next.startAngle);

        // A live brushing while the brush is connected stores a second record, raises usage to 2
        // and is uploaded as well.
        brush.brush(110, 50, 52);
        idle();
        assertEquals(2, DBHelper.getInstance().getData(user).size());
        assertEquals(String.format(app.getString(R.string.home_times), "2"), grid(main, 2));
        waitUntil(() -> server.history().size() == 2);
    }

    @Test
    public void aSyncWhoseLastRecordIsLostEndsAtTheTimeout() {
        MainActivity main = startMain("ann@example.com", "secret12");
        // Picks the first HomeFragment among the attached fragments; get throws if there is none.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        // as the brush reports it: paired, two records announced, only the first arrives
        home.getAuthState((byte) 1);
        Dialog sync = ShadowDialog.getLatestDialog();
        assertTrue(sync.isShowing());
        home.getHistoryCount(2);
        home.getHistoryData(new HistoryData(0, new WorkData()));
        // Five seconds of looper time are enough for the wait on the missing second record to end;
        // the dialog closes and the sync is still reported as a success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(sync.isShowing());
        assertEquals(app.getString(R.string.home_sync_success), snackbar(main));
    }
}
