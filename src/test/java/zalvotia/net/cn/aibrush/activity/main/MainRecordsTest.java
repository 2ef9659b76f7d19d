/*
 * Tests the main screen's family drawer, history tab and history sharing, using records added
 * locally with addRecord. The drawer selects a member, and that choice drives the home result tip
 * and the history gallery through the stored selected-user ids. Deleting the member through the
 * family screens returns both selections to the main user. The history test traces how each
 * record's score splits into the progress bars. The sharing test checks the image handed to the
 * share SDK.
 */
package zalvotia.net.cn.aibrush.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import cn.net.zalvotia.greendaolib.bean.UserWorkData;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.ShareHistoryDialog;
import zalvotia.net.cn.aibrush.menu.MenuUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

/** Jobs 12, 22 and 24: the family member in the drawer, the history tab and sharing. */
public class MainRecordsTest extends AppTestBase {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int bar(Activity activity, int part) {
        // Each score part is an included layout holding its own pb_score bar, so the bar is found
        // inside the given part.
        return ((ProgressBar) activity.findViewById(part).findViewById(R.id.pb_score)).getProgress();
    }

    static void tab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        // Idling a second lets the selected tab load and lay out its content.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The drawer's menu of the main screen. */
    static MenuUtils menu(MainActivity main) throws ReflectiveOperationException {
        // The main screen keeps its drawer menu in a private field, read by reflection.
        Field field = MainActivity.class.getDeclaredField("mMenuUtils");
        field.setAccessible(true);
        return (MenuUtils) field.get(main);
    }

    @Test
    public void drawerAddsAMemberSwitchesHomeAndHistoryToThemAndBackWhenDeleted() throws Exception {
        MainActivity main = startMain("eve@family.cn", "abc123");
        long eve = (long) SPUtils.get(main, UserConfig.MAIN_USER_ID, 0L);
        addRecord(eve, "2026-03-01 08:00:00", 120, 60, 60);
        // the drawer's last row adds a member
        row(main, R.id.rv_public_menu, 1);
        Activity add = open(nextStarted(main));
        click(add, R.id.ll_add_family_people_nickname);
        input("Finn");
        click(add, R.id.ll_add_family_people_remark);
        input("son");
        click(add, R.id.tv_add_family_people);
        RecyclerView menu = main.findViewById(R.id.rv_public_menu);
        // Two members plus the add row make three rows.
        waitUntil(() -> menu.getAdapter().getItemCount() == 3);
        // Entry 1 of the account's user list is the member just added.
        long finn = DBHelper.getInstance().getUserList((long) SPUtils.get(main, UserConfig.ACCOUNT_ID, 0L)).get(1).getAppUserId();
        addRecord(finn, "2026-03-02 08:00:00", 60, 20, 40);
        UserWorkData latest = addRecord(finn, "2026-03-03 08:00:00", 90, 40, 40);

        // Row 1 is now the added member, and selecting it switches home and history to them.
        row(main, R.id.rv_public_menu, 1);
        assertEquals("Finn", ((TextView) main.findViewById(R.id.tv_menu_top_name)).getText().toString());
        assertEquals(finn, menu(main).getSelectedUserId());
        assertEquals(finn, (long) SPUtils.get(main, UserConfig.SELECTED_USER_ID_RECORD, 0L));
        click(main, R.id.rl_result); // the result tip in it
        // The result tip opens the member's newest record, matched by start time and user id.
        UserWorkData shown = (UserWorkData) nextStarted(main).getSerializableExtra("USER_WORK_DATA");
        assertEquals(latest.getStartTime(), shown.getStartTime());
        assertEquals(finn, (long) shown.getAppUserId());
        tab(main, R.id.navigation_history);
        Gallery gallery = main.findViewById(R.id.gallery_history_data);
        // The gallery holds only the selected member's two records.
        assertEquals(2, gallery.getCount());

        // Finn is deleted (Me tab, My family): the drawer and the tabs go back to Eve
        click(main, R.id.rl_me_family);
        Activity family = open(nextStarted(main));
        row(family, R.id.rv_my_family, 2);
        Activity finnInfo = open(nextStarted(family));
        click(finnInfo, R.id.tv_family_people_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_data_ok).performClick();
        waitUntil(finnInfo::isFinishing);
        // After the deletion, both stored selections fall back to the main user.
        assertEquals(eve, (long) SPUtils.get(main, UserConfig.SELECTED_USER_ID, 0L));
        assertEquals(eve, (long) SPUtils.get(main, UserConfig.SELECTED_USER_ID_RECORD, 0L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // History reloads for the main user, who has a single record.
        assertEquals(1, gallery.getCount());
    }

    @Test
    public void historyShowsTheMembersRecordsInTheChartAndTheAnalysis() {
        MainActivity main = startMain("hal@family.cn", "abc123");
        tab(main, R.id.navigation_history);
        Gallery gallery = main.findViewById(R.id.gallery_history_data);
        // With no records, the gallery and the analysis stay hidden.
        assertEquals(View.GONE, gallery.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.sl_result_analyze).getVisibility());

        // records synced from the brush meanwhile
        long user = (long) SPUtils.get(main, UserConfig.MAIN_USER_ID, 0L);
        addRecord(user, "2026-03-01 08:00:00", 45, 20, 20); // 15 + 30 + 10 = 55
        addRecord(user, "2026-03-02 08:00:00", 120, 60, 60); // 100
        addRecord(user, "2026-03-03 08:00:00", 90, 40, 40); // 30 + 30 + 20 = 80
        tab(main, R.id.navigation_home);
        tab(main, R.id.navigation_history);
        assertEquals(3, gallery.getCount());
        // The newest record, at position 2, is selected by default.
        assertEquals(2, gallery.getSelectedItemPosition());
        assertEquals(View.VISIBLE, main.findViewById(R.id.sl_result_analyze).getVisibility());
        String[] states = main.getResources().getStringArray(R.array.arr_result_state);
        assertEquals(states[2], text(main, R.id.tv_data_tips));
        // The scope bar shows the last addend of each traced sum: 20 for the 80-point record, then
        // 10 for the 55-point one, whose time bar is 15.
        assertEquals(20, bar(main, R.id.layout_score_scope));
        gallery.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(states[4], text(main, R.id.tv_data_tips));
        assertEquals(10, bar(main, R.id.layout_score_scope));
        assertEquals(15, bar(main, R.id.layout_score_time));
    }

    @Test
    public void sharesTheHistoryAsAnImageToWechatMoments() throws Exception {
        MainActivity main = startMain("ida@family.cn", "abc123");
        tab(main, R.id.navigation_history);
        shadowOf(main).clickMenuItem(R.id.menu_share);
        // With no records there is nothing to share, so a toast shows instead of the dialog.
        assertEquals(main.getString(R.string.history_nothing_share), ShadowToast.getTextOfLatestToast());

        addRecord((long) SPUtils.get(main, UserConfig.MAIN_USER_ID, 0L), "2026-03-03 08:00:00", 90, 40, 40);
        tab(main, R.id.navigation_home);
        tab(main, R.id.navigation_history);
        shadowOf(main).clickMenuItem(R.id.menu_share);
        // The share dialog appears only after the history image has been prepared, so the test
        // waits for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareHistoryDialog);
        share(ShadowDialog.getLatestDialog(), 1); // the moments icon
        assertEquals(WechatMoments.NAME, OnekeyShare.sLastShown.getPlatform());
        // The image path given to the share call is the share cache file, which must decode as a
        // bitmap.
        assertEquals(ShareUtils.getShareCacheDir(), OnekeyShare.sLastShown.getImagePath());
        assertNotNull(BitmapFactory.decodeFile(ShareUtils.getShareCacheDir()));
    }

    /** Taps platform pos in the open share dialog. */
    public static void share(Dialog dialog, int pos) {
        RecyclerView platforms = dialog.findViewById(R.id.rv_share_button);
        // Idling first binds the platform rows, and idling afterwards runs the work the click
        // posts.
        shadowOf(Looper.getMainLooper()).idle();
        platforms.findViewHolderForAdapterPosition(pos).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
