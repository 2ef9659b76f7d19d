/*
 * Drives the discover tab of a signed-in MainActivity against the test server's push list. Each
 * test queues pushes with push, opens the tab with openTab, then waits on the RecyclerView's
 * adapter before it reads rows through title. openTab must run first in every test, because it
 * sets the main and list fields that the other helpers read. Paging is driven by touch pairs from
 * swipe, sent to the fragment's xrfv view. Network loss is simulated by clearing the shadow
 * ConnectivityManager's active network and sending the connectivity broadcast again.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.VendorServer;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.DiscoverHtmlActivity;
import zalvotia.net.cn.aibrush.activity.DiscoverVideoActivity;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;

/** The discover tab: the server's pushes (types 0 and 1), paged, and the screens they open. */
public class DiscoverFragmentTest extends AppTestBase {

    /**
     * Set by openTab; the tests read its started intents and its views.
     */
    private MainActivity main;
    private RecyclerView list;

    /** Signs in and opens the discover tab with the network up (the system's sticky connectivity broadcast). */
    private DiscoverFragment openTab() {
        main = startMain("ann@example.com", "abc123");
        // Sent before the tab opens; because it is sticky, it still reaches a receiver that the
        // tab registers afterwards.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        click(main, R.id.navigation_discover);
        list = main.findViewById(R.id.rv_discovery);
        // Scans the attached fragments for a DiscoverFragment; if there is none, the test fails
        // with an AssertionError rather than getting a null.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment) {
                return (DiscoverFragment) f;
            }
        }
        throw new AssertionError("no discover tab");
    }

    /**
     * Queues one push on the server. Its url is the server's pages path plus the title, so a test
     * can predict the URL the opened screen receives, and isTop 0 leaves the push unpinned.
     */
    private void push(int type, String title, String time) {
        server.pushes.add(VendorServer.json("type", type, "title", title, "url", server.url() + "pages/" + title,
                "showImage", "", "createTime", time, "isTop", 0));
    }

    private String title(int position) {
        // Rows are bound in a later layout pass, so the holder can be null just after the adapter
        // count changes; waiting here avoids a NullPointerException on the next line.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((android.widget.TextView) item.findViewById(R.id.tv_discovery_title)).getText().toString();
    }

    private void pullAtEnd(DiscoverFragment tab) {
        // Scrolls to the last adapter position and waits until the list cannot scroll further
        // down, so that the upward drag happens at the real end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> !list.canScrollVertically(1));
        swipe(tab.xrfv, 400, 100);
    }

    private void swipe(View view, float fromY, float toY) {
        // Sends only a DOWN and an UP event, 100 ms apart, with no MOVE. Going from 400 to 100 is
        // an upward drag that loads more; going from 100 to 400 is a downward drag that refreshes.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void listsPushesAndOpensEachByItsType() {
        push(0, "How to brush", "2019-08-01 09:00:00");
        openTab();
        // the seeded article (type 1) and the video; the activity push (type 2) belongs to the message centre
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // the pinned article first, then the newest
        assertEquals("Brush for two minutes", title(0));
        // The adapter count runs one above the rows shown: the pinned article and this push make
        // two rows, and the count is 3.
        assertEquals("How to brush", title(1));

        // Position 1 is the type 0 push, which opens DiscoverVideoActivity with its url under
        // DISCOVERY_URL; building that activity checks that it can start from this intent.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(server.url() + "pages/How to brush", video.getStringExtra(DiscoverFragment.DISCOVERY_URL));
        Robolectric.buildActivity(DiscoverVideoActivity.class, video).setup();

        // Position 0 is the seeded type 1 article, which opens DiscoverHtmlActivity; its title
        // view and the WebView's last loaded URL both come from that push.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverHtmlActivity.class.getName(), page.getComponent().getClassName());
        DiscoverHtmlActivity html = Robolectric.buildActivity(DiscoverHtmlActivity.class, page).setup().get();
        assertEquals("Brush for two minutes", ((android.widget.TextView) html.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(server.url() + "pages/two-minutes.html",
                shadowOf((WebView) html.findViewById(R.id.web_public_web)).getLastLoadedUrl());
    }

    @Test
    public void loadsMorePagesAndRefreshesFromTheFirst() {
        // Twelve type 1 tips, Tip 10 to Tip 21, each one day later than the one before, so Tip 21
        // is the newest.
        for (int i = 10; i < 22; i++) {
            push(1, "Tip " + i, "2019-09-" + i + " 09:00:00");
        }
        DiscoverFragment tab = openTab();
        // First page: 10 rows plus one makes 11, with the pinned article at position 0 and Tip 21
        // at position 1.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Tip 21", title(1));

        // pull up at the end of the list: the next page (12 tips + the seeded article = 13)
        pullAtEnd(tab);
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
        // a short page is not appended twice
        pullAtEnd(tab);
        // Waits for the second request for page=1, then idles the main looper so its reply is
        // handled before the count is checked; a count of 14 means nothing was appended.
        waitUntil(() -> server.requests().stream().filter(r -> r.contains("getPushList") && r.contains("page=1")).count() == 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(14, list.getAdapter().getItemCount());

        // pull down at the top: page 0 again, with what is new on the server
        push(1, "Tip 30", "2019-10-01 09:00:00");
        // A refresh needs the list at its top, where it cannot scroll up (direction -1).
        list.scrollToPosition(0);
        waitUntil(() -> !list.canScrollVertically(-1));
        swipe(tab.xrfv, 100, 400);
        // The count is back to 11 because the refresh replaces the list with page 0 instead of
        // appending, and the new Tip 30 is now the newest.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Tip 30", title(1));
    }

    @Test
    public void showsNoNetworkViewUntilTheNetworkComesBack() {
        DiscoverFragment tab = openTab();
        // The seeded article plus one.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same network can be restored later.
        android.net.NetworkInfo up = cm.getActiveNetworkInfo();

        // With no active network the broadcast is not sticky, so the looper is idled to let the
        // tab's receiver hide the list.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tab.xrfv.getVisibility());
        // The no-network view is taken to be the list's sibling at index 1 in the same parent.
        View noNetwork = ((ViewGroup) tab.xrfv.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());

        push(1, "Back online", "2019-10-01 09:00:00");
        shadowOf(cm).setActiveNetworkInfo(up);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The tab reloads when the network comes back, so the push queued while offline appears
        // and the count rises to three.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, tab.xrfv.getVisibility());
        assertTrue(noNetwork.getVisibility() != View.VISIBLE);
        assertEquals("Back online", title(1));
    }
}
