/*
 * Shows one web page inside a WebView, titled by the "TYPE_HELP_RULE" intent extra and loaded from
 * the "url" extra. initListener attaches a page client that keeps link taps inside the view and a
 * chrome client that logs load progress. initData picks the toolbar title, configures the WebView
 * settings, and only then loads the URL. onDestroy pauses and destroys the view.
 */
package zalvotia.net.cn.aibrush.activity.integral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

/**
 * IntegralUsingHelpRuleActivity
 * 积分商城使用帮助和积分规则
 *
 */
public class IntegralUsingHelpRuleActivity extends AppBaseActivity {
    /**
     * HELP and RULE are the two values expected in the "TYPE_HELP_RULE" extra; initData compares
     * only against RULE, so HELP or any other value gets the help title.
     */
    public static final int HELP = 3;
    public static final int RULE = 4;
    @BindView(R.id.web_public_web)
    WebView mWebPublicWeb;
    /**
     * 页面类型
     */
    private int mType;

    @Override
    protected void initListener() {
        // Without a custom WebViewClient, a tapped link could be handed to an outside browser;
        // HelpRuleWebViewClient loads anchor taps here instead.
        mWebPublicWeb.setWebViewClient(new HelpRuleWebViewClient());
        mWebPublicWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                L.i(TAG, "加载进度:" + newProgress + "%");
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // If the extra is missing, the page defaults to RULE and shows the rules title.
        mType = intent.getIntExtra("TYPE_HELP_RULE", RULE);
        if (mType == RULE) {
            // mTvTopTitle comes from the base activity and may be null, so every title write is
            // guarded.
            if (null != mTvTopTitle) {
                mTvTopTitle.setText("积分规则");
            }
        } else {
            if (null != mTvTopTitle) {
                mTvTopTitle.setText("使用帮助");
            }
        }


        // All settings are applied before initUrlTitle runs, so the first page load already has
        // JavaScript, DOM storage and the wide viewport in effect.
        WebSettings webSettings = mWebPublicWeb.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // SINGLE_COLUMN reflows content to the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages load no HTTP content; the setting only exists from API 21 on.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The intent passed here is the same one read above for the page type.
        initUrlTitle(intent);

    }

    /**
     * 初始化Url与标题
     */
    private void initUrlTitle(Intent intent) {
        if (null != intent) {
            String url = intent.getStringExtra("url");
            if (null != url && !url.equals("")) {
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    mWebPublicWeb.loadUrl("http://" + url);
                } else {
                    mWebPublicWeb.loadUrl(url);
                }

            } else {
                // A null or empty URL only logs an error, and the WebView stays blank.
                L.e(TAG, "访问的URL为空");
            }
        }
    }

    @Override
    protected void findTopView() {
        super.findTopView();
        // This needs super.findTopView() to have set toolbar first, or it would dereference null.
        toolbar.setNavigationIcon(R.mipmap.integral_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_using_help;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }


    private class HelpRuleWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only a tap on a plain link (SRC_ANCHOR_TYPE) is loaded explicitly and reported as
            // handled; returning false for anything else, such as redirects or script navigation,
            // lets the WebView load it itself.
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            //如果是超链接
            if (hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                view.loadUrl(url);
                return true;
            }

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mWebPublicWeb) {
            // The view is paused before destroy() so page activity stops first; it must not be
            // used after destroy().
            mWebPublicWeb.onPause();
            mWebPublicWeb.destroy();
        }
    }
}
