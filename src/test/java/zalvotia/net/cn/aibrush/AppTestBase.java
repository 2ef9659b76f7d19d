package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;
import cn.net.zalvotia.greendaolib.db.DBHelperTest;
import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.config.HttpConfig;
import stubs.server.VendorServer;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.user.LoginActivity;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;

/**
 * Runs the app under Robolectric against the server stand-in on this machine: each test gets a new server, a new
 * database and the address setting pointed at the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected VendorServer server;

    @Before
    public void startServer() throws Exception {
        server = new VendorServer().start();
        HttpConfig.setServerApi(server.url());
        HttpConfig.setOssEndpoint(server.url());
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

    /** Runs the main looper until done holds: the server's replies arrive from OkHttp's threads. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen the activity starts. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates an account on the server, as the register screen does. */
    protected void register(String email, String password) {
        boolean[] done = new boolean[1];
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
}
