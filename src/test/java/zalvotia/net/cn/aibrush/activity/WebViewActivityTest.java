/*
 * Checks the agreement and policy pages. Each test taps the clickable words of the agreement line
 * on the login or register screen. It then builds the WebViewActivity from the intent that the tap
 * started and reads the shadow WebView's loaded URL and evaluated script. The first test checks
 * each screen's addresses and the script run after a page finishes. The second drives the
 * WebViewClient's URL handling for in-page links, phone numbers and other loads, then checks the
 * mixed content setting.
 */
package zalvotia.net.cn.aibrush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.user.LoginActivity;
import zalvotia.net.cn.aibrush.activity.user.RegisteredActivity;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;

/** The service agreement and privacy policy pages, from the links of the login and register screens. */
public class WebViewActivityTest extends AppTestBase {

    /** Taps the words of the agreement line (as LinkMovementMethod does) and opens the page they start. */
    private static WebViewActivity tapLink(Activity screen, String words) {
        TextView line = screen.findViewById(R.id.tv_user_privacy);
        Spanned text = (Spanned) line.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Only the span whose covered text equals the words is clicked, so other links on the
            // line are not started; if none matches, no activity is started and the title check
            // below fails on a null intent.
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(words)) {
                span.onClick(line);
            }
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The page title arrives in the "title" extra and must equal the tapped words.
        assertEquals(words, next.getStringExtra("title"));
        return Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
    }

    private static ShadowWebView web(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_public_web));
    }

    private static LoginActivity launchSignedOut() {
        // as in startMain: the brush service is not running
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), ToothbrushService.class));
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A signed-out launcher starts the login screen, which is built from that started intent.
        return Robolectric.buildActivity(LoginActivity.class, nextStarted(launcher)).setup().get();
    }

    @Test
    public void loginAndRegisterLinksOpenTheAgreementAndPolicyPages() {
        LoginActivity login = launchSignedOut();
        WebViewActivity page = tapLink(login, "Service Agreement");
        assertEquals("Service Agreement", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://brand.example/agreement/Agreement.html", web(page).getLastLoadedUrl());
        // once loaded the page is told the language, the app and company names and the version
        web(page).getWebViewClient().onPageFinished(page.findViewById(R.id.web_public_web), web(page).getLastLoadedUrl());
        assertEquals("javascript:setLanguage('en'),setAppName('AiBrush'),setCompanySimple('Zalvotia'),"
                + "setCompanyAll('Zalvotia Technology Co., Ltd.'),setAppVersion('1.0')", web(page).getLastEvaluatedJavascript());
        // A second link on the same login screen opens the policy page.
        assertEquals("https://brand.example/agreement/Privacypolicy.html",
                web(tapLink(login, "Privacy Policy")).getLastLoadedUrl());

        click(login, R.id.tv_login_registered);
        RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class, nextStarted(login)).setup().get();
        // The register screen's links use a different base address from the login screen's, with
        // the same page names.
        assertEquals("https://docs.example/agreement/Agreement.html",
                web(tapLink(register, "Service Agreement")).getLastLoadedUrl());
        assertEquals("https://docs.example/agreement/Privacypolicy.html",
                web(tapLink(register, "Privacy Policy")).getLastLoadedUrl());
    }

    @Test
    public void linksInThePageStayInItAndPhoneNumbersDial() {
        WebViewActivity page = tapLink(launchSignedOut(), "Privacy Policy");
        WebView view = page.findViewById(R.id.web_public_web);
        // With an anchor hit the client must return true and load the URL in this same WebView.
        web(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "x"));
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(view, "https://brand.example/agreement/terms.html"));
        assertEquals("https://brand.example/agreement/terms.html", web(page).getLastLoadedUrl());

        web(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        // With an unknown hit type a tel: URL is still taken over: it returns true and starts a
        // view intent for the number instead of loading it.
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008001234"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        // Any other URL without an anchor hit returns false, which leaves the WebView to load it
        // itself.
        assertFalse(web(page).getWebViewClient().shouldOverrideUrlLoading(view, "https://brand.example/redirect"));
        // a tapped phone number is an anchor hit as well
        web(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "tel:4008005678"));
        // A tapped number dials even on an anchor hit and loads nothing, so the last loaded page
        // is still the earlier one.
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008005678"));
        assertEquals("tel:4008005678", shadowOf(page).getNextStartedActivity().getDataString());
        assertEquals("https://brand.example/agreement/terms.html", web(page).getLastLoadedUrl());
        // a secure page loads no plain http resources
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
    }
}
