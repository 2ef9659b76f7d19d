/*
 * Tests the message centre and the unread mark on the main screen's message action. The mark is
 * lit when the Me tab has found a message newer than the last one read, and opening the centre
 * clears it. The centre has four tabs, at indices 0 to 3, fed from the stub server: remarks,
 * activity pushes, points earned and redemptions. settle lets requests in flight be answered
 * before the next step. The tests also cover paging, a session expired on the server, and a late
 * reply arriving after the tab has changed.
 */
package zalvotia.net.cn.aibrush.activity.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.DiscoverHtmlActivity;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.report.ReportWebViewActivity;
import zalvotia.net.cn.aibrush.activity.user.LoginActivity;

/** The message centre from the main screen's message action, and the unread mark on that action. */
public class MessageCenterActivityTest extends AppTestBase {

    /** Whether the message action (on the Me tab) is lit; the toolbar rebuilds its menu on the next frame. */
    private static boolean unread(MainActivity main) {
        // The toolbar rebuilds its menu on the next frame, so the looper is idled briefly before
        // the icon is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        MenuItem action = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_message);
        assertTrue(action.isVisible());
        // A fully opaque icon (alpha 255) means unread messages.
        return action.getIcon().getAlpha() == 255;
    }

    /** Lets the requests in flight be answered: the Me tab's three (remarks, pushes, points), a tab's next page. */
    private static void settle() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // The always-true wait only runs the main looper, delivering the replies that arrived
        // during the sleep.
        waitUntil(() -> true);
    }

    private static View item(RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position) {
        return ((TextView) item(list, position).findViewById(R.id.tv_item_message_center_data)).getText().toString();
    }

    @Test
    public void unreadMarkLeadsToTheMessagesOfEachTab() {
        MainActivity main = startMain("ann@example.com", "abc123");
        long user = server.account("ann@example.com").get("_mainUserId").getAsLong();
        // A type 1 remark tied to a report date, which the report intent below carries back.
        server.addRemark(user, 1, "2026-03-08", "Brush the back teeth longer.");
        server.addPoints(user, 2, 100, null);
        server.addPoints(user, 4, 80, "Brush heads (2 pcs)");

        click(main, R.id.navigation_me);
        waitUntil(() -> unread(main));
        settle();
        shadowOf(main).clickMenuItem(R.id.menu_message);
        Intent next = nextStarted(main);
        // Opening the centre marks everything read, so the action is no longer lit.
        assertFalse(unread(main));
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        RecyclerView list = centre.findViewById(R.id.rv_message_data);
        TabLayout tabs = centre.findViewById(R.id.tab_message_data);

        // system messages: the dentist's remark opens the weekly report it was made on
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(list, 0).contains("的主治医生点评了Ta的刷牙情况"));
        item(list, 0).performClick();
        Intent report = shadowOf(centre).getNextStartedActivity();
        assertEquals(ReportWebViewActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2026-03-08", report.getStringExtra("REPORT_TIME"));
        assertEquals(user, report.getLongExtra("APP_USER_ID", 0));
        // The report type passed on equals the remark's type, 1.
        assertEquals(1, report.getIntExtra("TYPE_REPORT", 0));

        // activity pushes open their page
        settle();
        tabs.getTabAt(1).select();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Double points week", text(list, 0));
        item(list, 0).performClick();
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(DiscoverHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "pages/double-points.html", page.getStringExtra("DISCOVERY_URL"));

        // points earned, then redemptions
        settle();
        tabs.getTabAt(2).select();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // 100 earned with nothing spent yet gives 100 effective points.
        assertEquals("消费获得积分\n本次获得积分:100,有效积分:100", text(list, 0));
        settle();
        tabs.getTabAt(3).select();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // After spending 80 of 100, 20 remain.
        assertEquals("成功兑换:Brush heads (2 pcs)\n扣除积分:80,剩余积分:20", text(list, 0));
    }

    @Test
    public void markStaysOffUntilANewerMessageAndAnExpiredSessionSignsOut() throws Exception {
        MainActivity first = startMain("ann@example.com", "abc123");
        click(first, R.id.navigation_me);
        waitUntil(() -> unread(first));
        settle();
        shadowOf(first).clickMenuItem(R.id.menu_message);
        Intent next = nextStarted(first);

        // the app started again: nothing newer than what was read
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navigation_me);
        settle();
        assertFalse(unread(main));
        // Advancing the server clock by 60 s makes the next remark newer than the last read time.
        server.advanceClock(60000);
        server.addRemark(server.account("ann@example.com").get("_mainUserId").getAsLong(), 2, "2026-02-28", "Good month.");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.navigation_me);
        MainActivity restarted = main;
        waitUntil(() -> unread(restarted));

        // the session ended on the server: the message centre's next reply sends the user to the login screen
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        RecyclerView list = centre.findViewById(R.id.rv_message_data);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        server.expireToken(server.account("ann@example.com").get("_token").getAsString());
        // a refresh the server refuses leaves the remark shown in the list
        IntegralManageActivityTest.refreshAndScroll(centre.getWindow().getDecorView(), R.id.rv_message_data);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        ((TabLayout) centre.findViewById(R.id.tab_message_data)).getTabAt(3).select();
        // Selecting a tab sends a request the server refuses, which leads to the login screen.
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void pagesComeOneAtATimeAndALateReplyStaysOutOfTheNextTab() {
        signIn("ann@example.com", "abc123");
        long user = server.account("ann@example.com").get("_mainUserId").getAsLong();
        // 60 type 2 entries fill the points earned tab (index 2) across two pages of 50.
        for (int i = 0; i < 60; i++) {
            server.addPoints(user, 2, 1, null);
        }
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.rv_message_data);
        TabLayout tabs = centre.findViewById(R.id.tab_message_data);
        settle();
        tabs.getTabAt(2).select();
        waitUntil(() -> list.getAdapter().getItemCount() == 50);
        assertEquals("1 2", IntegralManageActivityTest.scrollBursts(list, server, "getLogsPage"));
        waitUntil(() -> list.getAdapter().getItemCount() == 60);

        // redemptions picked before the activity pushes are answered: only the redemption shows
        server.addPoints(user, 4, 80, "Brush heads (2 pcs)");
        // Pushes are picked and then left before their reply arrives; that late reply must be
        // dropped so only the redemption shows.
        tabs.getTabAt(1).select();
        tabs.getTabAt(3).select();
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list, 0).startsWith("成功兑换:Brush heads (2 pcs)"));
    }
}
