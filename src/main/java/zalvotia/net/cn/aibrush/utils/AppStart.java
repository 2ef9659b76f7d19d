/*
 * Groups the ways of leaving the current screen: a forced logout that wipes local user state and
 * restarts at the login screen, a web page opened in WebViewActivity, and the location settings
 * with a fallback. Both logout methods take their context from InitApplication, so they can run
 * without an Activity.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.WebViewActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import cn.net.zalvotia.greendaolib.db.DBHelper;

/**
 * 页面跳转
 */
public class AppStart {

    private AppStart() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 账号在其他地方登录：退出登录并回到登录界面
     */
    public static void showExitActivity() {
        Context context = InitApplication.getInstance();
        // Supplies the standard resource texts for the case of a login from elsewhere.
        showExitActivity(context.getString(R.string.public_hint),
                context.getString(R.string.login_other_place_exit));
    }

    /**
     * 强制退出登录（身份过期等）：清除用户数据，关闭所有页面并打开登录界面，提示 msg
     */
    public static void showExitActivity(String title, String msg) {
        Context context = InitApplication.getInstance();
        // 与主动退出登录相同：先通知断开设备，再清除用户、设备和数据库
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("USER_EXIT_DISCONNECT"));
        SPUtils.clearUser(context);
        SPUtils.clearDevice(context);
        DBHelper.getInstance().clean();
        // This only drops the registered references and finishes none of those activities; the
        // CLEAR_TASK flag below is what clears the task the login screen starts in.
        ExitActivityManageUtil.getInstance().clearActivity();
        Intent login = new Intent(context, ProductConfig.CLASS_LOGIN_TO);
        // NEW_TASK is needed because the start comes from an application context; CLEAR_TASK
        // empties that task first, so pressing back on login does not return into the app.
        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(login);
        ToastUtils.getInstance().showLong(msg);
    }

    /**
     * 打开网页
     */
    public static void startWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 打开系统定位设置，结果在 activity 的 onActivityResult(requestCode) 中返回；
     * 没有定位设置页面时打开应用详情
     */
    public static void startLocationActivity(Activity activity, String packageName, int requestCode) {
        try {
            activity.startActivityForResult(
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", packageName, null)), requestCode);
        }
    }
}
