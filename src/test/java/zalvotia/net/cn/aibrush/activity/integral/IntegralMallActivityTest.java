/*
 * Drives the points mall screen against the stub server. It covers the balance, the membership
 * tier label, the goods list, the help and rules web pages, and paged loading of goods. Points are
 * seeded with server.addPoints, where type 1 earns and type 4 spends on a named item. Each screen
 * is then opened and the test waits until the balance text matches the expected total. The help
 * and rules links only work after their FAQ reply has arrived, so taps are repeated until an
 * activity starts.
 */
package zalvotia.net.cn.aibrush.activity.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.net.zalvotia.greendaolib.db.DBHelper;
import stubs.server.VendorServer;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.UsageActivity;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;

/** The points mall, from the Me tab and from the brush head usage screen. */
public class IntegralMallActivityTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps until the screen opens another: the help and rule pages are known once their replies are in. */
    private static Intent tapUntilOpened(Activity activity, Runnable tap) {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            // The tap is repeated on each poll because it starts nothing until the page reply is
            // in; getNextStartedActivity also consumes the intent, so it is kept here.
            tap.run();
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    private IntegralMallActivity open(Intent intent, String balance) {
        IntegralMallActivity mall = Robolectric.buildActivity(IntegralMallActivity.class, intent).setup().get();
        // The balance text only changes once the points reply is applied, so the matching text
        // signals that loading has finished.
        waitUntil(() -> text(mall, R.id.tv_points_data).equals(balance));
        return mall;
    }

    @Test
    public void showsBalanceGoodsHelpAndRules() {
        MainActivity main = startMain("ann@example.com", "abc123");
        // the brush head usage screen (of a bound brush) offers the mall too
        UsageActivity usage = Robolectric.buildActivity(UsageActivity.class,
                new Intent().putExtra("USAGE_TIMES", 30)).setup().get();
        click(usage, R.id.btn_next);
        // The usage screen's next button leads into the mall.
        assertEquals(IntegralMallActivity.class.getName(), nextStarted(usage).getComponent().getClassName());

        long user = server.account("ann@example.com").get("_mainUserId").getAsLong();
        // Earning 1200 and spending 300 on an item gives a balance of 900, which is what open
        // waits for below.
        server.addPoints(user, 1, 1200, null);
        server.addPoints(user, 4, 300, "Travel case");
        click(main, R.id.navigation_me);
        click(main, R.id.rl_me_buy);
        // the totals are fetched again: 1200 earned, 300 spent
        IntegralMallActivity mall = open(nextStarted(main), "900");
        assertEquals("黄金会员", text(mall, R.id.tv_integral_member));
        // The local user row keeps the total earned (1200), not the balance.
        assertEquals("1200", DBHelper.getInstance().getUser(user).getIntegralTotal());
        RecyclerView goods = mall.findViewById(R.id.rv_points_data);
        // The stub server's goods list gives three rows here.
        waitUntil(() -> goods.getAdapter().getItemCount() == 3);
        // A view holder exists only after the RecyclerView has laid out, so the title is read
        // after this wait.
        waitUntil(() -> goods.findViewHolderForAdapterPosition(0) != null);
        TextView name = goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_points_mall_title);
        assertEquals("Sonic toothbrush", name.getText().toString());

        Intent help = tapUntilOpened(mall, () -> shadowOf(mall).clickMenuItem(R.id.menu_share));
        IntegralUsingHelpRuleActivity page = Robolectric.buildActivity(IntegralUsingHelpRuleActivity.class, help).setup().get();
        assertEquals("使用帮助", text(page, R.id.tv_title));
        // The page URL is the server base URL plus the page path, which shows it comes from the
        // server's reply.
        assertEquals(server.url() + "pages/points-help.html",
                shadowOf((WebView) page.findViewById(R.id.web_public_web)).getLastLoadedUrl());
        // The help web view must refuse mixed (http inside https) content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) page.findViewById(R.id.web_public_web)).getSettings().getMixedContentMode());
        Intent rules = tapUntilOpened(mall, () -> click(mall, R.id.ll_integral_rule));
        page = Robolectric.buildActivity(IntegralUsingHelpRuleActivity.class, rules).setup().get();
        assertEquals("积分规则", text(page, R.id.tv_title));
        assertEquals(server.url() + "pages/points-rules.html",
                shadowOf((WebView) page.findViewById(R.id.web_public_web)).getLastLoadedUrl());
    }

    @Test
    public void tierFollowsTheTotalEarnedAndHelpWaitsForItsPage() {
        // With the FAQ list emptied, neither the help page nor the rules page exists on the
        // server.
        server.faqs.clear();
        signIn("ann@example.com", "abc123");
        long user = server.account("ann@example.com").get("_mainUserId").getAsLong();
        Intent intent = new Intent();
        // The running totals are 999, 1000, 5000 and 10000, and each opens a fresh mall expecting
        // the matching label; 999 and 1000 straddle the first tier change.
        int[] earn = {999, 1, 4000, 5000};
        String[] tier = {"白银会员", "黄金会员", "铂金会员", "钻石会员"};
        int total = 0;
        for (int i = 0; i < earn.length; i++) {
            server.addPoints(user, 1, earn[i], null);
            total += earn[i];
            IntegralMallActivity mall = open(intent, String.valueOf(total));
            assertEquals(tier[i], text(mall, R.id.tv_integral_member));
        }
        // no help or rule page on the server: the taps do nothing
        IntegralMallActivity mall = open(intent, String.valueOf(total));
        // Five mall screens have been opened in this test, and the taps below wait for ten FAQ
        // list requests so the empty replies are already in.
        waitUntil(() -> server.requests().stream().filter(r -> r.contains("getPushListForFaq")).count() == 10);
        shadowOf(mall).clickMenuItem(R.id.menu_share);
        click(mall, R.id.ll_integral_rule);
        // Neither tap may start a screen when the server has no page.
        assertNull(shadowOf(mall).getNextStartedActivity());
    }

    @Test
    public void goodsComeOnePageAtATimeAndARefreshStartsOver() throws Exception {
        // 57 added goods plus the server's three make 60, so with pages of 50 the second page
        // brings 10.
        for (int i = 0; i < 57; i++) {
            server.goods.add(VendorServer.json("goodsName", "Gift " + i, "goodsIntegral", 10, "goodsPhoto", "",
                    "createTime", 1564621200000L + i));
        }
        signIn("ann@example.com", "abc123");
        IntegralMallActivity mall = Robolectric.buildActivity(IntegralMallActivity.class).setup().get();
        RecyclerView goods = mall.findViewById(R.id.rv_points_data);
        waitUntil(() -> goods.getAdapter().getItemCount() == 50);
        // Scrolling again while page 2 is in flight must not ask twice, so the server sees pages 1
        // and 2 only.
        assertEquals("1 2", IntegralManageActivityTest.scrollBursts(goods, server, "getGoodsPage"));
        waitUntil(() -> goods.getAdapter().getItemCount() == 60);
        // A refresh reloads from page 1, replacing the 60 rows with the first 50.
        IntegralManageActivityTest.refreshAndScroll(mall.getWindow().getDecorView(), R.id.rv_points_data);
        waitUntil(() -> goods.getAdapter().getItemCount() == 50);
    }
}
