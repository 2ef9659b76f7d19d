/*
 * Checks that brushing records saved on the phone while it was offline are uploaded exactly once,
 * and come back down for each family member after a fresh sign-in. Records are queued locally with
 * addRecord. Starting the main screen drains that queue to the stub server. The test then wipes
 * preferences and the database to act as a new phone and signs in again. Progress is read from the
 * server's request log and its stored history.
 */
package zalvotia.net.cn.aibrush.activity.device.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;

/** Job 25: brushing records synced with the server. */
public class RecordSyncTest extends AppTestBase {

    /**
     * Counts the upload POSTs in the server's request log; any re-upload of already sent records
     * would push this above the number of records.
     */
    long uploads() {
        return server.requests().stream().filter(r -> r.startsWith("POST /api/history/upload")).count();
    }

    @Test
    public void offlineRecordsGoUpOnceAndComeDownForEachMemberAtTheNextSignIn() {
        MainActivity main = startMain("max@family.cn", "abc123");
        // Both ids come from shared preferences, and the 0L default is only returned when nothing
        // was stored at sign-in.
        long account = (long) SPUtils.get(main, UserConfig.ACCOUNT_ID, 0L), me = (long) SPUtils.get(main, UserConfig.MAIN_USER_ID, 0L);
        call(l -> new UserHttpUtils().postAddUserData(account, "Nia", "", "daughter", "1,1,1", l));
        // Entry 1 of the account's user list is the member just added, while entry 0 is the
        // account's main user.
        long nia = server.users(account).get(1).get("appUserId").getAsLong();
        // brushed while the phone was offline
        addRecord(me, "2026-03-01 08:00:00", 90, 40, 40);
        addRecord(nia, "2026-03-01 08:10:00", 60, 30, 30);
        addRecord(nia, "2026-03-01 19:00:00", 30, 15, 15); // the shortest record the brush sync keeps

        // Starting the main screen sends the pending local work data, and the queue in
        // getUserWorkData empties once the server has accepted it.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> DBHelper.getInstance().getUserWorkData().isEmpty());
        assertEquals(3, server.history().size());
        // A second start with an empty queue must post nothing, so the upload count stays at the
        // three records.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, uploads());

        // a new phone: the records come down for both members
        SPUtils.clearUser(main);
        // Clearing the user preferences and the database leaves nothing local, as on a new phone.
        DBHelper.getInstance().clean();
        signIn("max@family.cn", "abc123");
        // Waits until the downloaded records are stored under the right member: one for the main
        // user and two for the added member.
        waitUntil(() -> DBHelper.getInstance().getData(me).size() == 1 && DBHelper.getInstance().getData(nia).size() == 2);
        assertEquals(1, (int) DBHelper.getInstance().getData(me).get(0).getHid());
        // The 90 s, 40, 40 record scores 80, the same value the history test traces as 30 + 30 +
        // 20.
        assertEquals(80, (int) DBHelper.getInstance().getData(me).get(0).getScore());
        // Records that came down from the server must not be queued for upload again.
        assertTrue(DBHelper.getInstance().getUserWorkData().isEmpty());
    }
}
