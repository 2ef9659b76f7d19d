package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.user.LoginActivity;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;

/**
 * The app's start (README: mvn -B test -Dtest=Launch): the launcher sends a new user to the login screen and a
 * signed-in user to the four tabs; a picture of each screen goes to target/screens/.
 */
@GraphicsMode(NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch extends AppTestBase {

    @Test
    public void start() throws Exception {
        // as in AppTestBase.startMain: the brush service is not running, so the screens' bind is not answered
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), ToothbrushService.class));
        // No one is signed in yet, so the launcher must move on to the login screen.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = nextStarted(launcher);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        screen(Robolectric.buildActivity(LoginActivity.class, next).setup().get(), "login");

        MainActivity main = startMain("ann@example.com", "abc123");
        // The signed-in main screen has four bottom tabs.
        assertEquals(4, ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu().size());
        screen(main, "main");
    }

    private static void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view was laid out by setup. At w360dp-h640dp and xhdpi (2x) the picture is 720
        // x 1280 pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under GraphicsMode NATIVE this draws real pixels; the default mode would leave the
        // picture blank.
        root.draw(new Canvas(bmp));
        File out = new File("target/screens/" + name + ".png");
        // The mkdirs result is not checked; if the folder is missing, FileOutputStream throws.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
    }
}
