/*
 * Robolectric tests for finding a toothbrush by scanning and binding it to a family member. The
 * first test walks the whole chain of screens: home prompt, scan list, pairing confirmation,
 * questionnaire, then checks what was stored. Each next screen is built from the intent the
 * previous one started. Each finished screen is closed through its lifecycle with close. Another
 * test checks that weak and already bound brushes are refused and that an unconfirmed pairing
 * times out back to scanning. The last checks that both entry points pass on the member's
 * APP_USER_ID.
 */
package zalvotia.net.cn.aibrush.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import stubs.toothbrush.StandInBrush;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.user.FamilyPeopleInfoActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;

/** Job: bind a toothbrush found by scanning. */
public class ScanActivityTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Advances the looper's clock, so delayed tasks such as the scan window and the pairing
     * timeout run.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Location permission granted and location on, as the scan needs. */
    private void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Ends a screen that finished, as the system does. */
    static void close(ActivityController<?> screen) {
        // Robolectric does not tear down a finished activity, so the test checks it is finishing
        // and then drives it to destroyed.
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    /** Clicks a view of the questionnaire page shown (the pages passed stay, hidden). */
    static void clickOnPage(SetOralActivity set, int id) {
        // Pages already passed stay in the fragment manager hidden, so only the visible page gets
        // the click.
        for (Fragment page : set.getSupportFragmentManager().getFragments()) {
            if (page.isVisible()) {
                page.getView().findViewById(id).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scans for 10 s while the brush advertises and returns the list shown. */
    private RecyclerView scan(ScanActivity scan, StandInBrush brush) {
        brush.advertise();
        // Ten simulated seconds are enough for the scan to list the advertising brush.
        idleFor(10000);
        return scan.findViewById(R.id.rv_devices);
    }

    @Test
    public void bindsTheBrushFoundFromTheHomeTabPrompt() {
        StandInBrush brush = new StandInBrush();
        JsonObject maker = new JsonObject();
        // The server's maker entry is keyed by the did built from the brush's company code and
        // model id, so the app can find it for the chosen brush.
        maker.addProperty("clientId", ToothbrushBleConfig.getDid(brush.companyCode, brush.modelId));
        maker.addProperty("productName", "Stand-in brush");
        server.appInfo.add(maker);
        allowLocation();
        signIn("ann@example.com", "secret12");
        long user = (long) SPUtils.get(app, UserConfig.SELECTED_USER_ID, 0L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        // With no brush bound, the home shows the not-bound snackbar, whose action opens scanning.
        assertEquals(app.getString(R.string.home_not_bind),
                ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        click(main, R.id.snackbar_action);

        ActivityController<ScanActivity> scanning = Robolectric.buildActivity(ScanActivity.class, nextStarted(main)).setup();
        ScanActivity scan = scanning.get();
        RecyclerView list = scan(scan, brush);
        assertEquals(1, list.getAdapter().getItemCount());
        // performClick returns true only when the row has a click listener.
        assertTrue(list.getChildAt(0).performClick());
        Intent query = nextStarted(scan);
        assertEquals(QueryActivity.class.getName(), query.getComponent().getClassName());
        // the maker's information for the chosen brush is stored (guide, pushes)
        waitUntil(() -> DBHelper.getInstance().findAppInfo() != null);
        assertEquals("Stand-in brush", DBHelper.getInstance().findAppInfo().getProductName());
        close(scanning);

        ActivityController<QueryActivity> confirm = Robolectric.buildActivity(QueryActivity.class, query).setup();
        // Pressing the brush's button confirms the pairing; the confirm screen then starts the
        // questionnaire with the brush's pair time.
        brush.pressButton();
        Intent oral = nextStarted(confirm.get());
        assertEquals(brush.pairTime, oral.getLongExtra("PAIR_TIME_MILLIS", 0));
        close(confirm);

        ActivityController<SetOralActivity> setting = Robolectric.buildActivity(SetOralActivity.class, oral).setup();
        waitUntil(() -> true);
        // Four Next clicks pass the questionnaire pages without choosing answers; the last one
        // saves and finishes.
        for (int page = 0; page < 4; page++) {
            clickOnPage(setting.get(), R.id.btn_next);
        }
        waitUntil(setting.get()::isFinishing);
        close(setting);
        // The bound device is looked up by the member's user id.
        DeviceTable device = DBHelper.getInstance().getDevice(user);
        assertNotNull(device);
        assertEquals(brush.address, device.getMacAddress());
        assertEquals(brush.pairTime, (long) SPUtils.get(app, "pair_time_mills", 0L));
        assertEquals(1, server.devices().size());
    }

    /**
     * Finds a laid-out row by the address it shows; returns null when no such row is listed.
     */
    private View row(RecyclerView list, String address) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (address.equals(((TextView) row.findViewById(R.id.tv_address)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void refusesWeakAndBoundBrushesAndAnUnconfirmedPairing() {
        StandInBrush bound = new StandInBrush("C0:2A:71:00:00:01", "AiBrush");
        StandInBrush weak = new StandInBrush("C0:2A:71:00:00:02", "AiBrush");
        StandInBrush free = new StandInBrush("C0:2A:71:00:00:03", "AiBrush");
        // Weaker than the other two, so the scan leaves it out of the list.
        weak.rssi = -75;
        allowLocation();
        signIn("ann@example.com", "secret12");
        long user = (long) SPUtils.get(app, UserConfig.SELECTED_USER_ID, 0L);
        // The bound brush is already stored for a user, so choosing it is refused with a toast and
        // no connection.
        DeviceTable other = new DeviceTable();
        other.setMacAddress(bound.address);
        other.setAppUserId(user);
        DBHelper.getInstance().addDevice(other);

        Intent intent = new Intent(app, ScanActivity.class).putExtra("APP_USER_ID", user);
        ActivityController<ScanActivity> scanning = Robolectric.buildActivity(ScanActivity.class, intent).setup();
        ScanActivity scan = scanning.get();
        bound.advertise();
        weak.advertise();
        RecyclerView list = scan(scan, free);
        // Only the free and the bound brush are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(row(list, weak.address));

        assertTrue(row(list, bound.address).performClick());
        assertEquals("当前设备已被其他用户添加", ShadowToast.getTextOfLatestToast());
        assertFalse(bound.isConnected());

        assertTrue(row(list, free.address).performClick());
        ActivityController<QueryActivity> confirm = Robolectric.buildActivity(QueryActivity.class, nextStarted(scan));
        close(scanning);
        confirm.setup();
        // The brush's button is never pressed, so after 17 simulated seconds pairing fails: a
        // toast, no connection, no pair time, and scanning again for the same user.
        idleFor(17000);
        assertEquals(app.getString(R.string.confirm_connect_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(free.isConnected());
        assertEquals(0, free.pairTime);
        Intent again = nextStarted(confirm.get());
        assertEquals(ScanActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(user, again.getLongExtra("APP_USER_ID", -1));
    }

    @Test
    public void scanIsOpenedForTheMemberFromMyDevicesAndFromTheMembersPage() {
        StandInBrush.startServiceHost();
        signIn("ann@example.com", "secret12");
        long user = (long) SPUtils.get(app, UserConfig.SELECTED_USER_ID, 0L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rl_me_my_device);
        MyDeviceListActivity devices = Robolectric.buildActivity(MyDeviceListActivity.class, nextStarted(main))
                .setup().get();
        // Lets the list load its rows.
        idleFor(100);
        RecyclerView rows = devices.findViewById(R.id.rv_my_device_list);
        // The last row is "add device".
        assertTrue(rows.getChildAt(rows.getChildCount() - 1).performClick());
        AddDeviceSelectPeopleActivity people = Robolectric.buildActivity(AddDeviceSelectPeopleActivity.class,
                nextStarted(devices)).setup().get();
        idleFor(100);
        // Choosing the first member passes that member's id on to scanning.
        assertTrue(((RecyclerView) people.findViewById(R.id.rv_my_family)).getChildAt(0).performClick());
        assertEquals(user, nextStarted(people).getLongExtra("APP_USER_ID", -1));

        Intent member = new Intent(app, FamilyPeopleInfoActivity.class).putExtra("APP_USER_ID", user)
                .putExtra("MY_ADD_PEOPLE", true);
        FamilyPeopleInfoActivity page = Robolectric.buildActivity(FamilyPeopleInfoActivity.class, member).setup().get();
        click(page, R.id.ll_family_people_add_device);
        Intent scan = nextStarted(page);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(user, scan.getLongExtra("APP_USER_ID", -1));
    }
}
