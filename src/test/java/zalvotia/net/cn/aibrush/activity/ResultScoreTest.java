/*
 * Tests the latest-score screen and the bar view used in the share picture. The first test taps
 * the home tip with no records and expects a toast. It then adds two records, reopens the main
 * screen and opens the later record's score to check its total, label, time and three part bars.
 * Finally it shares through the share dialog and checks the report buttons. The second test draws
 * a BrushScoreView into a bitmap and checks one pixel of its first bar.
 */
package zalvotia.net.cn.aibrush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.main.MainRecordsTest;
import zalvotia.net.cn.aibrush.activity.report.ReportWebViewActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.ShareScoreDialog;
import zalvotia.net.cn.aibrush.utils.DensityUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.views.BrushScoreView;

/** Jobs 21 and 24: the latest score and sharing it. */
public class ResultScoreTest extends AppTestBase {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int bar(View root, int part) {
        // Each part is an included layout with its own pb_score, so the bar is looked up inside
        // the part's view; from the root, findViewById would return only the first one.
        return ((ProgressBar) root.findViewById(part).findViewById(R.id.pb_score)).getProgress();
    }

    @Test
    public void homeTipOpensTheLatestScoreAndItsPartsAndSharesIt() throws InterruptedException {
        MainActivity main = startMain("gus@family.cn", "abc123");
        click(main, R.id.rl_result);
        assertEquals(main.getString(R.string.home_no_record), ShadowToast.getTextOfLatestToast());

        // The main user's id is read from shared preferences, with 0 as the fallback, so the
        // records belong to the signed-in user.
        long user = (long) SPUtils.get(main, UserConfig.MAIN_USER_ID, 0L);
        addRecord(user, "2026-03-01 08:00:00", 120, 60, 60);
        addRecord(user, "2026-03-02 21:30:00", 90, 40, 40); // time 30 of 40, evenness 30, scope 20
        // the app is opened again; the tip takes a tap a second after the last one
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(1000);
        click(main, R.id.rl_result);
        ResultScoreActivity result = open(nextStarted(main));
        View root = result.getWindow().getDecorView();
        // The expected 80 is 30 + 30 + 20, the later record's part scores, and not the first value
        // passed to addRecord; the earlier record with higher values is not the one shown.
        assertEquals("80", text(root, R.id.tv_score));
        assertEquals("Good", text(root, R.id.tv_score_tips));
        // The stored start time is shown with slashes and without seconds.
        assertEquals("2026/03/02 21:30", text(root, R.id.tv_score_time));
        assertEquals(30, bar(root, R.id.layout_score_time));
        assertEquals(30, bar(root, R.id.layout_score_evenness));
        assertEquals(20, bar(root, R.id.layout_score_scope));

        shadowOf(result).clickMenuItem(R.id.menu_share);
        // The dialog is not there right after the menu click, so the test waits for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareScoreDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("80", text(dialog.getWindow().getDecorView(), R.id.tv_share_score_result));
        // MainRecordsTest.share picks the dialog's first platform; the next lines expect WeChat
        // and an image file that decodes.
        MainRecordsTest.share(dialog, 0);
        assertEquals(Wechat.NAME, OnekeyShare.sLastShown.getPlatform());
        assertNotNull(BitmapFactory.decodeFile(OnekeyShare.sLastShown.getImagePath()));

        // the report buttons show here as on the history tab: last week's report, once it has a record
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DAY_OF_YEAR, -7);
        // The pattern has the same layout as the other record times, and Locale.US keeps the
        // digits ASCII.
        addRecord(user, new SimpleDateFormat("yyyy-MM-dd 08:00:00", Locale.US).format(lastWeek.getTime()), 120, 60, 60);
        // The report buttons are checked on the screen that is already open, after the record was
        // added.
        assertTrue(result.findViewById(R.id.ll_monthly_report).isShown());
        View weekly = result.findViewById(R.id.ll_weekly_report);
        assertTrue(weekly.isShown());
        weekly.performClick();
        Intent report = nextStarted(result);
        assertEquals(ReportWebViewActivity.class.getName(), report.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra would fail this check rather than pass
        // it.
        assertEquals(1, report.getIntExtra("TYPE_REPORT", 0));
    }

    /** The score bars of the share picture, here made in code (no label attributes) with a wrapped height. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scoreViewDrawsItsBarsInTheHeightItIsGivenAndRedrawsOnANewScore() {
        Context context = RuntimeEnvironment.getApplication();
        BrushScoreView view = new BrushScoreView(context);
        // An exact width of 400 and a height of at most 200 let the view choose a wrapped height
        // within 200.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 400, 200);
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        // the time bar (full marks by default) rises through the middle of the view
        float barWidth = DensityUtils.dp2px(context, 22);
        // Three bars of width w with four equal gaps of (400 - 3w) / 4 put the first bar's centre
        // at gap + w / 2; y = 100 is the middle row.
        assertEquals(Color.GREEN, picture.getPixel((int) ((400 - 3 * barWidth) / 4 + barWidth / 2), 100));
        view.setTimeScore(10);
        // isDirty turns true once the view has been invalidated, which shows that a new score asks
        // for a redraw.
        assertTrue(view.isDirty());
    }
}
