package zalvotia.net.cn.aibrush.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.Gallery;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

import cn.net.zalvotia.greendaolib.bean.UserWorkData;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;

/** Jobs 12, 22 and 24: the family member in the drawer, the history tab and sharing. */
public class MainRecordsTest extends AppTestBase {

    static void tab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void drawerAddsAMemberAndSwitchesHomeAndHistoryToThem() {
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
        waitUntil(() -> menu.getAdapter().getItemCount() == 3);
        long finn = DBHelper.getInstance().getUserList((long) SPUtils.get(main, UserConfig.ACCOUNT_ID, 0L)).get(1).getAppUserId();
        addRecord(finn, "2026-03-02 08:00:00", 60, 20, 40);
        UserWorkData latest = addRecord(finn, "2026-03-03 08:00:00", 90, 40, 40);

        row(main, R.id.rv_public_menu, 1);
        assertEquals("Finn", ((TextView) main.findViewById(R.id.tv_menu_top_name)).getText().toString());
        assertEquals(finn, (long) SPUtils.get(main, UserConfig.SELECTED_USER_ID_RECORD, 0L));
        click(main, R.id.rl_result); // the result tip in it
        UserWorkData shown = (UserWorkData) nextStarted(main).getSerializableExtra("USER_WORK_DATA");
        assertEquals(latest.getStartTime(), shown.getStartTime());
        assertEquals(finn, (long) shown.getAppUserId());
        tab(main, R.id.navigation_history);
        Gallery gallery = main.findViewById(R.id.gallery_history_data);
        assertEquals(2, gallery.getCount());
    }
}
