/*
 * Displays a web page whose address and title arrive as intent extras, both at start and when a
 * running instance receives a new intent. initView must find the WebView before initData and
 * initListener use it. After every page finishes loading, JavaScript calls pass the page the UI
 * language, app name, short and full company names and app version. Tapped links load inside the
 * view, tel: links go to the system, and the back key steps through web history before leaving the
 * activity.
 */
package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

/**
 * 说明：Web 页面
 */
public class WebViewActivity extends AppBaseActivity {
    private WebView mWebView;


    @Override
    protected void initListener() {
        // Decides how each navigation is handled and runs initJs whenever a page finishes.
        mWebView.setWebViewClient(new webOnclick());

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only logs the progress; no progress view is updated.
                L.i(TAG, "加载进度:" + newProgress + "%");
            }
        };
        // 设置setWebChromeClient对象
        mWebView.setWebChromeClient(wvcc);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads with the new intent's url and title when this instance is reused.
        initUrlTitle(intent);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initData() {
        WebSettings settings = mWebView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");

        settings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
        settings.setBuiltInZoomControls(false); // 隐藏缩放按钮
        settings.setSupportZoom(true);
        settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        settings.setAllowFileAccess(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // -1 is WebSettings.LOAD_DEFAULT, the normal cache behaviour.
        settings.setCacheMode(-1);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // setMixedContentMode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setBlockNetworkImage(false);
        initUrlTitle(getIntent());
    }

    /**
     * 说明：设置页面的url 与标题
     */
    private void initUrlTitle(Intent intent) {
        if (intent != null) {
            String url = intent.getStringExtra("url");//跳转过来的URL
            String title = intent.getStringExtra("title");
            // The title view keeps its current text when the extra is absent.
            if (mTvTopTitle != null && title != null) {
                mTvTopTitle.setText(title);
            }
            if (url == null || url.equals("")) {
                L.e(TAG, "访问的URL为空");
            } else {
                // While history exists, back goes to the previous page; returning false otherwise
                // lets the activity handle the key.
                mWebView.setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                            mWebView.goBack();
                            return true;
                        }
                    }
                    return false;
                });
                if (url.startsWith("http")) {
                    mWebView.loadUrl(url);
                } else {
                    mWebView.loadUrl("http://" + url);
                }
            }
        }
    }

    /**
     * 说明：初始化页面的js 接口
     */
    private void initJs() {
        String appName = mContext.getString(R.string.app_name);
        String compName = mContext.getString(R.string.company_simple_name);
        String compAllName = mContext.getString(R.string.company_all_name);
        String versionName = "";
        try {
            // versionName stays empty if the package lookup throws.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        // The five values fill the placeholders in order, each inside single quotes, and the
        // page's return value is only logged.
        String jsFun = String.format("javascript:setLanguage('%1$s'),setAppName('%2$s'),setCompanySimple('%3$s'),setCompanyAll('%4$s'),setAppVersion('%5$s')", getWebLanguage(), appName, compName, compAllName, versionName);
        mWebView.evaluateJavascript(jsFun, value -> L.i(TAG, "此处为 js 返回的结果:" + value));
    }

    /**
     * 说明：获取web需要的语言
     *
     * @return String 语言类型
     */
    private String getWebLanguage() {
        // Reads the system configuration, not the app's own resources. Locale.CHINESE prints as zh
        // and SIMPLIFIED_CHINESE as zh_CN, so zh_CN gives zh-Hans, zh_TW or a bare zh gives
        // zh-Hant, and any non-Chinese locale such as de_DE gives en.
        Configuration config = Resources.getSystem().getConfiguration();
        String language;
        String currentLanguage = config.locale.toString();
        if (currentLanguage.startsWith(Locale.CHINESE.toString())) {
            if (currentLanguage.startsWith(Locale.SIMPLIFIED_CHINESE.toString())) {
                language = "zh-Hans";
            } else {
                language = "zh-Hant";
            }
        } else {
            language = "en";
        }
        return language;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.web_public_web);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Pausing first stops page activity before the view is released.
            mWebView.onPause();
            mWebView.destroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_web;
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
        //空方法
    }

    /**
     * 说明：WebViewClient
     */
    private class webOnclick extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // A tapped anchor that is not a phone link loads in this view, and tel: opens through
            // ACTION_VIEW. Anything else returns false, so the WebView loads it itself.
            if (view.getHitTestResult().getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE && !url.startsWith("tel:")) {
                view.loadUrl(url);
                return true;
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            initJs();
        }
    }
}
