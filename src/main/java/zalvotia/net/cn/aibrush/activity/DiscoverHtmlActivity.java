/*
 * Shows a discover article as a web page. title and url come from BaseDiscoveryActivity. The
 * WebView is set up with JavaScript and DOM storage and scaled to fit the screen. Back first walks
 * the page history, and the view is destroyed together with the activity.
 */
package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.base.BaseDiscoveryActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 发现：图文文章（网页）
 */
public class DiscoverHtmlActivity extends BaseDiscoveryActivity {

    private WebView mWebView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_discover_html);
        setActivityTitle(title, true);
        mWebView = findViewById(R.id.web_public_web);
        WebSettings settings = mWebView.getSettings();
        // Articles may need scripts and local storage to render.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // These two settings scale wide pages to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 文章内的链接在本页面打开
        mWebView.setWebViewClient(new WebViewClient());
        // With no url the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to earlier article pages before leaving the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources after the activity is torn down.
        mWebView.destroy();
    }
}
