/*
 * Checks that the usage guide opened from the Me tab loads both pictures named in the stored maker
 * information. The test serves one small PNG under two paths from the test server and saves an
 * AppInfo that points at them. It then taps through the Me tab and waits until both image views
 * hold a drawable and the server has logged both requests.
 */
package zalvotia.net.cn.aibrush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.net.zalvotia.greendaolib.bean.AppInfo;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;

/** The usage guide from the Me tab: the brush maker's two pictures. */
public class GuideActivityTest extends AppTestBase {

    @Test
    public void showsTheMakersTwoPictures() throws Exception {
        MainActivity main = startMain("ann@example.com", "abc123");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40 by 30 RGB image encoded as PNG gives the server real image bytes, so the page
        // has something it can decode into a drawable.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        server.putFile("guide/one.png", png.toByteArray());
        server.putFile("guide/two.png", png.toByteArray());
        // stored with the maker's information when a brush is bound
        AppInfo info = new AppInfo();
        info.setExplainImageOne(server.url() + "guide/one.png");
        info.setExplainImageTwo(server.url() + "guide/two.png");
        DBHelper.getInstance().addAppInfo(info);

        click(main, R.id.navigation_me);
        click(main, R.id.rl_me_guide);
        // Robolectric records started activities rather than launching them, so the guide is built
        // from the intent that the tap started.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, nextStarted(main)).setup().get();
        assertEquals("User guide", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
        ImageView one = guide.findViewById(R.id.iv_guide_one), two = guide.findViewById(R.id.iv_guide_two);
        // The pictures arrive after the screen is set up, so the test polls rather than checking
        // the views straight away.
        waitUntil(() -> one.getDrawable() != null && two.getDrawable() != null);
        assertTrue(server.requests().containsAll(Arrays.asList("GET /guide/one.png", "GET /guide/two.png")));
    }
}
