/*
 * Tests the redemption log and the points management screen, with its per-person tab and per-entry
 * tab, using points seeded on the stub server. It also holds static helpers that the mall and
 * message centre tests reuse. Those helpers read the pages requested from the server log, let
 * in-flight requests arrive, scroll in bursts and trigger a pull-to-refresh. Point types seen here
 * are 1, 2 and 3 for earning and 4 for a redemption with an item name.
 */
package zalvotia.net.cn.aibrush.activity.integral;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.config.HttpConfig;
import stubs.server.VendorServer;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;

/** The points records (redemptions) and the points management (per person, per entry), from the mall. */
public class IntegralManageActivityTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the given views of each row, "|"-joined, rows ", "-joined. */
    private static String rows(RecyclerView list, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            list.scrollToPosition(i);
            waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            for (int id : ids) {
                sb.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText())
                        .append(id == ids[ids.length - 1] ? (i < list.getAdapter().getItemCount() - 1 ? ", " : "") : "|");
            }
        }
        return sb.toString();
    }

    /** Lets the requests in flight reach the server (their replies wait for the main looper). */
    static void pause() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The pages the server was asked for on path, in order. */
    static String pages(VendorServer server, String path) {
        // The regex reduces each matching request line to its pageNum digits, so "…pageNum=2&…"
        // becomes "2"; a matching line without pageNum would stay whole.
        return server.requests().stream().filter(r -> r.contains(path))
                .map(r -> r.replaceAll(".*pageNum=(\\d+).*", "$1")).collect(Collectors.joining(" "));
    }

    /** Scrolls to the bottom, then up and down again twice before any reply lands; returns the pages asked for. */
    static String scrollBursts(RecyclerView list, VendorServer server, String path) {
        // 100000 px is more than any list here, so this reaches the bottom and triggers loading
        // the next page.
        list.scrollBy(0, 100000);
        for (int i = 0; i < 2; i++) {
            // Each up-and-down at the bottom would trigger load-more again, which must not send a
            // second request for a page already in flight.
            list.scrollBy(0, -100);
            list.scrollBy(0, 100);
        }
        pause();
        return pages(server, path);
    }

    /** Pulls the list down to refresh and scrolls it before the reply lands. */
    static void refreshAndScroll(View root, int listId) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
        // calls onRefresh directly instead of simulating the pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        ((RecyclerView) root.findViewById(listId)).scrollBy(0, -300);
    }

    @Test
    public void showsRedemptionsAndThePointsOfEachPersonAndEntry() {
        register("ann@example.com", "abc123");
        long account = server.account("ann@example.com").get("accountId").getAsLong();
        // Flag set from the callback thread and polled by waitUntil, so the member exists before
        // the main screen loads the family.
        boolean[] added = new boolean[1];
        new UserHttpUtils().postAddUserData(account, "Tom", "", "son", "1,1,1", new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T t) {
                added[0] = true;
            }
        });
        waitUntil(() -> added[0]);
        MainActivity main = startMain("ann@example.com", "abc123");
        long ann = server.account("ann@example.com").get("_mainUserId").getAsLong();
        long tom = server.users(account).get(1).get("appUserId").getAsLong();
        // The account earns 1200 + 100 + 50 = 1350 and spends 800, so the balance is 550 and the
        // main user's own share is 1300.
        server.addPoints(ann, 1, 1200, null);
        server.addPoints(tom, 3, 50, null);
        server.addPoints(ann, 2, 100, null);
        server.addPoints(ann, 4, 800, "Brush heads (2 pcs)");

        click(main, R.id.navigation_me);
        click(main, R.id.rl_me_buy);
        IntegralMallActivity mall = Robolectric.buildActivity(IntegralMallActivity.class, nextStarted(main)).setup().get();
        waitUntil(() -> text(mall, R.id.tv_points_data).equals("550"));

        click(mall, R.id.ll_integral_record);
        IntegralLogActivity log = Robolectric.buildActivity(IntegralLogActivity.class, nextStarted(mall)).setup().get();
        RecyclerView redemptions = log.findViewById(R.id.rv_points_log_data);
        waitUntil(() -> redemptions.getAdapter().getItemCount() == 1);
        // The redemption is shown with a minus sign and the item name.
        assertEquals("Brush heads (2 pcs)|-800", rows(redemptions, R.id.tv_points_log_title, R.id.tv_points_log_fraction));
        // Balance 550, one redemption, 800 points used.
        assertEquals("550 1 800", text(log, R.id.tv_remaining_points) + " " + text(log, R.id.tv_use_number)
                + " " + text(log, R.id.tv_use_points));

        // the balance opens the management: earned in all, members, balance
        click(mall, R.id.tv_points_data);
        ActivityController<IntegralManageActivity> screen = Robolectric.buildActivity(IntegralManageActivity.class, nextStarted(mall)).setup();
        IntegralManageActivity manage = screen.get();
        // Earned in all 1350, two members, balance 550.
        assertEquals("1350 2 550", text(manage, R.id.tv_remaining_points) + " " + text(manage, R.id.tv_use_number)
                + " " + text(manage, R.id.tv_use_points));
        RecyclerView people = manage.findViewById(R.id.rv_points_manage);
        waitUntil(() -> people.getAdapter().getItemCount() == 2);
        // The main user's row shows an empty name and the "(Myself)" hint, while the other
        // member's row shows the relation given when added.
        assertEquals("|(Myself)|1300, Tom|(son)|50", rows(people, R.id.tv_points_manage_title,
                R.id.tv_points_manage_title_hint, R.id.tv_points_manage_integral_size));

        click(manage, R.id.tv_points_manage_list);
        Fragment listTab = manage.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IntegralManageListFragment).findFirst().get();
        RecyclerView entries = listTab.getView().findViewById(R.id.rv_points_manage);
        waitUntil(() -> entries.getAdapter().getItemCount() == 3);
        // Only the three earning entries are listed, in reverse order of adding (100, 50, 1200);
        // the redemption is absent.
        assertEquals("实体店消费获得积分|+100, 活动获得积分|+50, 刷牙获得积分|+1200",
                rows(entries, R.id.tv_points_manage_list_title, R.id.tv_points_manage_list_integral));

        // turned: the restored tabs are shown again, not added a second time
        manage = screen.recreate().get();
        assertEquals(2, manage.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IntegralManagePeopleFragment || f instanceof IntegralManageListFragment).count());
    }

    @Test
    public void pagesComeOneAtATimeAFailedOneIsAskedAgainAndARefreshStartsOver() throws Exception {
        signIn("ann@example.com", "abc123");
        long ann = server.account("ann@example.com").get("_mainUserId").getAsLong();
        // A large balance lets 60 redemptions of 1 point go through, enough for two pages.
        server.addPoints(ann, 1, 100000, null);
        for (int i = 0; i < 60; i++) {
            server.addPoints(ann, 4, 1, "Travel case");
        }
        IntegralLogActivity log = Robolectric.buildActivity(IntegralLogActivity.class).setup().get();
        RecyclerView redemptions = log.findViewById(R.id.rv_points_log_data);
        waitUntil(() -> redemptions.getAdapter().getItemCount() == 50);
        // no network for the second page: it is asked for again on the next scroll, once
        String api = HttpConfig.getServerApi();
        // Nothing listens on port 1 on the loopback address, so the request for page 2 fails
        // without reaching the stub server.
        HttpConfig.setServerApi("http://127.0.0.1:1/");
        redemptions.scrollBy(0, 100000);
        pause();
        // Runs the main looper so the failure callback is delivered before the address is
        // restored.
        waitUntil(() -> true);
        HttpConfig.setServerApi(api);
        // The failed request never reached the server, so it logs page 1 and then page 2 once,
        // from the retry on the next scroll.
        assertEquals("1 2", scrollBursts(redemptions, server, "getLogsPage"));
        waitUntil(() -> redemptions.getAdapter().getItemCount() == 60);
        refreshAndScroll(log.getWindow().getDecorView(), R.id.rv_points_log_data);
        waitUntil(() -> redemptions.getAdapter().getItemCount() == 50);
    }

    @Test
    public void pointsEntriesComeOnePageAtATimeAndARefreshStartsOver() throws Exception {
        signIn("ann@example.com", "abc123");
        long ann = server.account("ann@example.com").get("_mainUserId").getAsLong();
        for (int i = 0; i < 60; i++) {
            server.addPoints(ann, 2, 1, null);
        }
        IntegralManageActivity manage = Robolectric.buildActivity(IntegralManageActivity.class).setup().get();
        click(manage, R.id.tv_points_manage_list);
        // The list tab is found by its fragment tag "list".
        View listTab = manage.getSupportFragmentManager().findFragmentByTag("list").getView();
        RecyclerView entries = listTab.findViewById(R.id.rv_points_manage);
        waitUntil(() -> entries.getAdapter().getItemCount() == 50);
        assertEquals("1 2", scrollBursts(entries, server, "getLogsPage"));
        waitUntil(() -> entries.getAdapter().getItemCount() == 60);
        refreshAndScroll(listTab, R.id.rv_points_manage);
        waitUntil(() -> entries.getAdapter().getItemCount() == 50);
    }
}
