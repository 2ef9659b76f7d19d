/*
 * Holds the build-time settings for this product: server base addresses and the report pages
 * derived from them, feature switches, the default reminder colour, the share targets, the
 * agreement pages and the activities opened after the splash and login screens. Every value is a
 * static constant read by other code, so changing one changes behaviour at each place it is used,
 * with no runtime setup.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.user.LoginActivity;
import zalvotia.net.cn.aibrush.entity.ShareItem;

import android.support.annotation.ColorRes;

/**
 * 产品定制参数
 */

public class ProductConfig {

    /**
     * 正式服务器地址
     */
    public static final String HTTP_SERVER_API = "http://api.smilebrush.example/";

    /**
     * 头像正式服务器地址
     */
    public static final String HTTP_SERVER_AVATAR = "http://res.smilebrush.example/";

    /**
     * Derived from the API base, so changing HTTP_SERVER_API also moves both report pages.
     */
    public static final String WEEKLY_REPORT = HTTP_SERVER_API + "reports/week.html";

    public static final String MONTHLY_REPORT = HTTP_SERVER_API + "reports/month.html";

    public static final String DEFAULT_URL = "";

    public static final String BUGLY_ID= "YOUR_BUGLY_APP_ID";

    public static final String DEFAULT_LANGUAGE = "";

    /**
     * 是否使用默认配置信息
     */
    public static final boolean USE_DEFAULT_INFO = true;

    /**
     * 是否打开新浪登录
     */
    public static final boolean SINA_LOGIN = false;

    /**
     * 是否需要更新
     */
    public static final boolean NEED_UPDATE = false;

    /**
     * 提醒功能默认设置的颜色
     */
    public static final @ColorRes int DEFAULT_GRID_REMIND_DEFAULT_COLOR = R.color.normalColor;

    /**
     * 分享项目
     */
    public static final ShareItem[] SHARE_ITEMS = new ShareItem[]{
            new ShareItem(0, R.mipmap.share_wechat),//微信好友
            new ShareItem(2, R.mipmap.share_wechat_moments)//朋友圈
    };


    /**
     * 产品的用户协议
     */
    public static final String SERVICE_URL = "https://smilebrush.example/agreement/Agreement.html";
    /**
     * 产品的隐私条款
     */
    public static final String PRIVACY_URL = "https://smilebrush.example/agreement/Privacypolicy.html";

    /**
     * Written out in full rather than built from HTTP_SERVER_API, so changing the API base does
     * not move this page.
     */
    public static final String ABOUT_US_URL = "http://api.smilebrush.example/aboutUs/index.html";

    /**
     * 闪屏界面跳转Class
     */
    public static final Class<?> CLASS_SPLASH_TO = MainActivity.class;

    /**
     * 登录界面跳转Class
     */
    public static final Class<?> CLASS_LOGIN_TO = LoginActivity.class;
}
