/*
 * Shows the vendor's About Us page stored in the local app info, falling back to the product
 * default when none is stored, by filling WebViewActivity's extras.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.activity.WebViewActivity;
import zalvotia.net.cn.aibrush.utils.ProductConfig;

import android.os.Bundle;
import android.text.TextUtils;

import cn.net.zalvotia.greendaolib.bean.AppInfo;
import cn.net.zalvotia.greendaolib.db.DBHelper;

/**
 * 关于我们：厂商的关于我们页面，没有时用产品默认地址
 */
public class AboutUsActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = null;
        // Null when no app info row is stored yet; url then stays null.
        AppInfo appInfo = DBHelper.getInstance().findAppInfo();
        if (appInfo != null) {
            url = appInfo.getAboutUs();
        }
        // TextUtils.isEmpty treats null and "" the same, so either one falls back to the default.
        if (TextUtils.isEmpty(url)) {
            url = ProductConfig.ABOUT_US_URL;
        }
        // WebViewActivity reads the page and title from these extras.
        getIntent().putExtra("url", url);
        getIntent().putExtra("title", getString(R.string.me_about_us));
        // Runs last, so both extras are already in the intent when the base class starts.
        super.onCreate(savedInstanceState);
    }
}
