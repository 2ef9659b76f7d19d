package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import cn.net.zalvotia.greendaolib.bean.UserWorkData;
import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import butterknife.internal.DebouncingOnClickListener;
import cn.net.zalvotia.greendaolib.db.DBHelperTest;
import cn.net.zalvotia.httplib.app.device.DeviceHttpUtils;
import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.bean.BaseHttpBean;
import cn.net.zalvotia.httplib.config.HttpConfig;
import cn.net.zalvotia.httplib.listener.OnResponseListenerBase;
import stubs.server.VendorServer;
import stubs.toothbrush.StandInBrush;
import zalvotia.net.cn.aibrush.activity.device.MyDeviceActivity;
import zalvotia.net.cn.aibrush.activity.device.MyDeviceListActivity;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.user.LoginActivity;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;

/**
 * Runs the app under Robolectric against the server stand-in on this machine: each test gets a new server, a new
 * database and the address setting pointed at the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected VendorServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for every test, so no accounts or files are shared.
        server = new VendorServer().start();
        HttpConfig.setServerApi(server.url());
        HttpConfig.setOssEndpoint(server.url());
        // Avatar URLs are this host plus the bucket path; the trailing slash keeps file names
        // joined correctly.
        HttpConfig.setAvatarHost(server.url() + HttpConfig.OSS_BUCKET_NAME + "/");
        // Each test also starts with an empty database.
        DBHelperTest.freshDb();
    }

    /**
     * ButterKnife's @OnClick ignores taps until a runnable it posts has run; a test that ends right after such a tap
     * leaves it unrun (the looper is reset), which would silence every @OnClick of the tests after it.
     */
    @Before
    public void rearmClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each test is a new process: the support library's singletons drop what earlier tests left (their screens'
     * local broadcast receivers, the file roots of their folders).
     */
    @Before
    public void freshProcess() throws Exception {
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // Nulling the singleton makes the next getInstance create a manager with no receivers.
        broadcasts.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until done holds: the server's replies arrive from OkHttp's threads. */
    public static void waitUntil(BooleanSupplier done) {
        // A 10 s limit; past it the assert fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what the OkHttp threads have posted before checking, so a reply delivered on
            // the main thread is seen.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Gives the network threads time between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked because the helper declares no exceptions.
                throw new RuntimeException(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no listener, so a tap that reaches nothing
        // fails here.
        assertTrue(view.performClick());
        // Runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen the activity starts. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the value is kept as it is read. The
        // array lets the lambda assign it.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates the screen the intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Intent intent) {
        try {
            // The cast is unchecked; the caller's type has to match the intent's component.
            Class<A> c = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test rather than needing a throws clause.
            throw new AssertionError(e);
        }
    }

    /** Taps row pos of the list. */
    public static void row(Activity activity, int list, int pos) {
        RecyclerView rv = activity.findViewById(list);
        // Only laid-out rows have a view holder, so the list scrolls and idles before looking up
        // the row.
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the open input dialog and confirms it. */
    public static void input(String text) {
        // Assumes the latest dialog is the input dialog with these ids.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_move_data_context)).setText(text);
        dialog.findViewById(R.id.tv_move_data_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one request and waits for its reply bean. */
    @SuppressWarnings("unchecked")
    public static <B extends BaseHttpBean> B call(Consumer<OnResponseListenerBase> request) {
        // The array lets the listener set the reply from inside the anonymous class.
        Object[] reply = new Object[1];
        request.accept(new OnResponseListenerBase() {
            @Override
            public <T> void onSuccess(T t) {
                reply[0] = t;
            }

            @Override
            public <T> void onFail(T t) {
                // A failure still ends the wait. The plain Object is rejected by the cast below
                // with a ClassCastException, so the test fails.
                reply[0] = new Object();
            }
        });
        waitUntil(() -> reply[0] != null);
        return (B) reply[0];
    }

    /** Stores a brushing record as the brush sync does (duration level 7: 120 s) and returns it. */
    public static UserWorkData addRecord(long appUserId, String startTime, int workTime, int left, int right) {
        WorkData data = new WorkData();
        data.setMode((byte) 1);
        data.setDuration((byte) 7);
        data.setStartTime(startTime);
        data.setWorkTime(workTime);
        data.setLeftBrushTime(left);
        data.setRightBrushTime(right);
        // Every record gets this one device address.
        UserWorkData record = Config.convertData("C0:2A:71:00:35:5E", appUserId, data);
        DBHelper.getInstance().addUserWorkData(record);
        return record;
    }

    /** Creates an account on the server, as the register screen does. */
    protected void register(String email, String password) {
        boolean[] done = new boolean[1];
        // Only success is handled; if registration fails, the wait below times out after 10 s.
        new UserHttpUtils().postRegisteredUser(email, password, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T t) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
    }

    /** Registers and signs in through the login screen as a user does; returns the screen it opens. */
    protected Intent signIn(String email, String password) {
        register(email, password);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_user_name, email);
        type(login, R.id.et_login_user_pwd, password);
        click(login, R.id.tv_login);
        // Returns the intent the login screen starts, without building that screen.
        return nextStarted(login);
    }

    /** Signs in, then starts the app again (the launcher), which now opens the main screen. */
    protected MainActivity startMain(String email, String password) {
        signIn(email, password);
        // The brush service is not running: a device does not answer the screens' bind (flags 0),
        // where Robolectric would answer it with a null binder.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), ToothbrushService.class));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Registers an account whose brush (mac, duration level 2, mode 1) was bound earlier on another phone, signs
     * in through the login screen, which downloads the brush, and returns the main screen.
     */
    protected MainActivity signInWithBrush(String email, String password, String mac) {
        register(email, password);
        // One flag per request, each waited on in turn.
        boolean[] done = new boolean[2];
        // Logs in through the library first, so the server holds the token and main user id read
        // below.
        new UserHttpUtils().postLoginUser(email, password, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T t) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        JsonObject account = server.account(email);
        // Duration level 2 and mode 1, as stated above, bound under the account's main member.
        new DeviceHttpUtils().postBindDevice(account.get("accountId").getAsLong(), account.get("_token").getAsString(),
                account.get("_mainUserId").getAsLong(), mac, 2, 1, "", 1, 0, 0, "", "2026-01-01 08:00:00",
                new OnResponseListenerIm() {
                    @Override
                    public <T> void onSuccess(T t) {
                        done[1] = true;
                    }
                });
        waitUntil(() -> done[1]);
        // Logs in again through the screen, which downloads the brush bound above.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_user_name, email);
        type(login, R.id.et_login_user_pwd, password);
        click(login, R.id.tv_login);
        return Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
    }

    /** signInWithBrush with that brush in range: the app connects, asks to pair, the user presses the button. */
    protected MainActivity signInNearBrush(StandInBrush brush, String email, String password) {
        MainActivity main = signInWithBrush(email, password, brush.address);
        waitUntil(() -> brush.frames().stream().anyMatch(frame -> frame[2] == 0x17));
        brush.pressButton();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the device list from the Me tab, taps row pos and returns the device screen it opens. */
    protected static MyDeviceActivity openMyDevice(MainActivity main, int pos) {
        click(main, R.id.rl_me_my_device);
        MyDeviceListActivity list = Robolectric.buildActivity(MyDeviceListActivity.class, nextStarted(main)).setup().get();
        // Lets the list fill before the row is looked up; otherwise the view holder could be null.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) list.findViewById(R.id.rv_my_device_list)).findViewHolderForAdapterPosition(pos).itemView
                .performClick();
        return Robolectric.buildActivity(MyDeviceActivity.class, nextStarted(list)).setup().get();
    }

    /** What binding a brush leaves behind (ScanActivity to SetOralActivity): paired, bound to the member. */
    protected static DeviceTable bound(StandInBrush brush, long appUserId) {
        // The same pair time goes to the brush and to preferences, so both sides agree.
        brush.pairTime = 1546300800000L;
        SPUtils.put(RuntimeEnvironment.getApplication(), Config.SP_PAIR_TIMEMILLS, brush.pairTime);
        WorkState state = new WorkState();
        state.setMode((byte) brush.mode);
        state.setPresetId((byte) brush.presetId);
        state.setFreqLevel((byte) brush.freq);
        state.setDutyLevel((byte) brush.duty);
        state.setDuration((byte) brush.duration);
        DeviceTable device = Config.convertState(brush.address, appUserId, state);
        // Fixed values, so tests that compare the stored device have a known time and empty names.
        device.setCreateTime("2019-01-01 00:00:00");
        device.setRemarkName("");
        device.setCustomModeName("");
        DBHelper.getInstance().addDevice(device);
        return device;
    }
}
