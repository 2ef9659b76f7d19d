/*
 * Exercises the weekly and monthly report screens from start to finish. withRecords signs a member
 * in, stores brushing records dated relative to the latest full week, and reopens MainActivity so
 * they are uploaded. The tests then reach ReportWebViewActivity from the history tab or from the
 * message centre. The report page gets its data as JavaScript evaluated in the WebView, so the
 * tests check the last evaluated script, waiting for it because loading is asynchronous.
 * lastSaturday and day give dates that fall inside or outside a chosen week, whatever day the
 * tests run on.
 */
package zalvotia.net.cn.aibrush.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;

/** Job 23: weekly and monthly reports. */
public class ReportTest extends AppTestBase {

    /** The Saturday that ends the latest full week (Sunday to Saturday), minus days, at the given time. */
    static String lastSaturday(int minusDays, String time, String format) {
        Calendar c = Calendar.getInstance();
        // Calendar counts Sunday as 1 and Saturday as 7, so subtracting DAY_OF_WEEK days always
        // lands on the previous Saturday. On a Wednesday (4) it goes back 4 days, on a Sunday 1
        // day, and on a Saturday a full 7, so the result is never today.
        c.add(Calendar.DAY_OF_YEAR, -c.get(Calendar.DAY_OF_WEEK) - minusDays);
        return new SimpleDateFormat(format, Locale.US).format(c.getTime()) + time;
    }

    static String day(int minusDays) {
        // day(0) is that Saturday and day(3) the Wednesday of the same week. day(7) is the
        // Saturday a week earlier, and day(17) is a Wednesday two weeks before day(3).
        return lastSaturday(minusDays, "", "yyyy-MM-dd");
    }

    static ShadowWebView web(Activity report) {
        return shadowOf((WebView) report.findViewById(R.id.web_public_web));
    }

    static void tab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        // Idles one second of looper time so the tab switch and its fragment can settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Signs in; the member's records are stored, then uploaded when the app opens again. */
    MainActivity withRecords(String email, String... starts) {
        MainActivity main = startMain(email, "abc123");
        // Records are stored under the main user id that sign-in saved.
        long user = (long) SPUtils.get(main, UserConfig.MAIN_USER_ID, 0L);
        for (String start : starts) {
            addRecord(user, start, 90, 40, 40);
        }
        // A fresh MainActivity performs the upload when it opens; the wait makes sure every record
        // has reached the server.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> server.history().size() == starts.length);
        return main;
    }

    @Test
    public void weeklyReportFromHistoryGetsTheDataAndRemarkThenAnotherWeekIsPicked() {
        // The Wednesday falls in the latest full week. The other date falls two weeks before that
        // week, so it is three weeks back counting the latest one.
        String wednesday = day(3) + " 08:00:00", threeWeeksAgo = day(17) + " 08:00:00";
        MainActivity main = withRecords("kay@family.cn", wednesday, threeWeeksAgo);
        long user = (long) SPUtils.get(main, UserConfig.MAIN_USER_ID, 0L);
        // A type 1 remark dated day(0), the Saturday that closes the latest week, so only that
        // week's report carries it.
        server.addRemark(user, 1, day(0), "Brush longer at night");
        tab(main, R.id.navigation_history);
        click(main, R.id.ll_weekly_report);
        Activity report = open(nextStarted(main));
        assertEquals("http://reports.example/report/week.html", web(report).getLastLoadedUrl());
        waitUntil(() -> web(report).getLastEvaluatedJavascript() != null);
        String js = web(report).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("setRemarkContent('Brush longer at night')"));
        assertTrue(js, js.contains(wednesday));
        assertFalse(js, js.contains(threeWeeksAgo));

        // the select screen lists the weeks back to the oldest record's
        shadowOf(report).clickMenuItem(R.id.menu_share);
        Intent select = shadowOf(report).getNextStartedActivityForResult().intent;
        Activity weeks = open(select);
        // Three weeks are listed: the latest, the one before it and the oldest record's week, so
        // row 2 is the oldest.
        assertEquals(3, ((RecyclerView) weeks.findViewById(R.id.rv_report_select)).getAdapter().getItemCount());
        row(weeks, R.id.rv_report_select, 2);
        assertTrue(weeks.isFinishing());
        // Delivers the picked week back to the report, as if the select screen had returned
        // RESULT_OK.
        shadowOf(report).receiveResult(select, Activity.RESULT_OK, shadowOf(weeks).getResultIntent());
        waitUntil(() -> web(report).getLastEvaluatedJavascript().contains(threeWeeksAgo));
        js = web(report).getLastEvaluatedJavascript();
        assertFalse(js, js.contains(wednesday));
        // The picked week has no remark, so the remark is set to an empty string.
        assertTrue(js, js.contains("setRemarkContent('')"));
    }

    @Test
    public void doctorsRemarkInTheMessageCentreOpensTheReportOfItsWeek() {
        // The Saturday evening belongs to the previous Sunday-to-Saturday week, so the latest
        // week's report must leave it out.
        String wednesday = day(3) + " 08:00:00", saturdayBefore = day(7) + " 20:00:00";
        MainActivity main = withRecords("lou@family.cn", wednesday, saturdayBefore);
        server.addRemark((long) SPUtils.get(main, UserConfig.MAIN_USER_ID, 0L), 1, day(0), "Good week");
        tab(main, R.id.navigation_me);
        shadowOf(main).clickMenuItem(R.id.menu_message);
        Activity messages = open(nextStarted(main));
        // The single remark gives exactly one message, and tapping it opens that week's report.
        waitUntil(() -> ((RecyclerView) messages.findViewById(R.id.rv_message_data)).getAdapter().getItemCount() == 1);
        row(messages, R.id.rv_message_data, 0);
        Activity report = open(nextStarted(messages));
        waitUntil(() -> web(report).getLastEvaluatedJavascript() != null);
        String js = web(report).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("setRemarkContent('Good week')"));
        assertTrue(js, js.contains(wednesday));
        // the week is Sunday to Saturday, numbered as in the report opened from history
        assertFalse(js, js.contains(saturdayBefore));
        Calendar saturday = Calendar.getInstance();
        // Uses the same arithmetic as lastSaturday; the week number sent to the page is that
        // Saturday's WEEK_OF_YEAR in the default locale.
        saturday.add(Calendar.DAY_OF_YEAR, -saturday.get(Calendar.DAY_OF_WEEK));
        assertTrue(js, js.contains("setWeekNum('" + saturday.get(Calendar.WEEK_OF_YEAR) + "')"));
    }

    @Test
    public void aReportGivenAnotherIntentShowsThatReport() {
        MainActivity main = withRecords("max@family.cn", day(3) + " 08:00:00");
        tab(main, R.id.navigation_history);
        click(main, R.id.ll_weekly_report);
        Intent week = nextStarted(main);
        ActivityController<ReportWebViewActivity> controller =
                Robolectric.buildActivity(ReportWebViewActivity.class, week).setup();
        ReportWebViewActivity report = controller.get();
        WebView view = report.findViewById(R.id.web_public_web);
        // a secure report page loads no plain http resources
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        waitUntil(() -> web(report).getLastEvaluatedJavascript() != null);

        // Reusing the week intent with a monthly URL and TYPE_REPORT 2 must reload the page in
        // place and drop the week number from the script.
        controller.newIntent(new Intent(week).putExtra("url", "http://reports.example/report/month.html")
                .putExtra("TYPE_REPORT", 2));
        assertEquals("http://reports.example/report/month.html", web(report).getLastLoadedUrl());
        waitUntil(() -> !web(report).getLastEvaluatedJavascript().contains("setWeekNum"));
    }
}
