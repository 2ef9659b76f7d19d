/*
 * Opens About us from the Me tab of the main screen and checks the page the web view loads. With
 * nothing stored, the activity loads ProductConfig.ABOUT_US_URL and, once the page has finished,
 * runs one script with the language, app name, company names and version. After an AppInfo holding
 * another about-us address is saved, a new activity built from the same intent loads that address
 * instead.
 */
package zalvotia.net.cn.aibrush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import cn.net.zalvotia.greendaolib.bean.AppInfo;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.utils.ProductConfig;

/** About us from the Me tab: the maker's page, else the product's. */
public class AboutUsActivityTest extends AppTestBase {

    /**
     * Wraps the activity's web view in its Robolectric shadow, which records the loaded URL and
     * the evaluated script.
     */
    private static ShadowWebView page(AboutUsActivity about) {
        return shadowOf((WebView) about.findViewById(R.id.web_public_web));
    }

    @Test
    public void showsTheMakersPageElseTheProducts() {
        MainActivity main = startMain("ann@example.com", "abc123");
        click(main, R.id.navigation_me);
        click(main, R.id.rl_me_about_us);
        // The same intent is reused for the second screen, so only the stored AppInfo differs
        // between the two loads.
        Intent intent = nextStarted(main);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals("About us", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(ProductConfig.ABOUT_US_URL, page(about).getLastLoadedUrl());
        // the page has loaded: it is given the language, names and version
        page(about).getWebViewClient().onPageFinished(about.findViewById(R.id.web_public_web), ProductConfig.ABOUT_US_URL);
        // The script must match exactly, including the comma-separated calls and the 'en' language
        // of the test locale.
        assertEquals("javascript:setLanguage('en'),setAppName('AiBrush'),setCompanySimple('Zalvotia'),"
                + "setCompanyAll('Zalvotia Technology Co., Ltd.'),setAppVersion('1.0')",
                page(about).getLastEvaluatedJavascript());

        AppInfo info = new AppInfo();
        info.setAboutUs(server.url() + "maker/about.html");
        // The address is read from the database when the activity is created, which is why a new
        // activity is built to see it.
        DBHelper.getInstance().addAppInfo(info);
        about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals(server.url() + "maker/about.html", page(about).getLastLoadedUrl());
    }
}
