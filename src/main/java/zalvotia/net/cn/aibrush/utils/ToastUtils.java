/*
 * Keeps one Toast for the whole app behind a lazily created singleton. Each show method overwrites
 * that Toast's text and duration and shows it again, so messages reuse the same object instead of
 * creating a new Toast for each call.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述：Toast提示的统一管理类
 */
public class ToastUtils {

    private Toast mToast;
    private static volatile ToastUtils sInstance = null;

    private ToastUtils(Context context) {
        // Built once with the application context from InitApplication; the app_name text is only
        // a starting value, which every show call replaces.
        mToast = Toast.makeText(context, R.string.app_name, Toast.LENGTH_SHORT);
    }

    /**
     * 获取当前实例
     */
    public static synchronized ToastUtils getInstance() {
        if (sInstance == null) {
            synchronized (ToastUtils.class) {
                if (sInstance == null) {
                    sInstance = new ToastUtils(InitApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    /**
     * 短时间显示 Toast
     *
     * @param msg 文本信息
     */
    public void showShort(CharSequence msg) {
        mToast.setText(msg);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 短时间显示 Toast
     *
     * @param msgId 文本信息
     */
    public void showShort(int msgId) {
        // setText(int) looks msgId up as a string resource, so an id that is not one throws
        // Resources.NotFoundException.
        mToast.setText(msgId);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 长时间显示 Toast
     *
     * @param msg 文本信息
     */
    public void showLong(CharSequence msg) {
        mToast.setText(msg);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * 长时间显示 Toast
     *
     * @param msgId 文本信息
     */
    public void showLong(int msgId) {
        mToast.setText(msgId);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * 自定义时间显示 Toast
     *
     * @param msg     文本信息
     * @param showLen Toast显示时间
     */
    public void show(CharSequence msg, int showLen) {
        mToast.setText(msg);
        // Toast defines only LENGTH_SHORT and LENGTH_LONG, so showLen is expected to be one of
        // those two.
        mToast.setDuration(showLen);
        mToast.show();
    }

    /**
     * 自定义时间显示 Toast
     *
     * @param msgId   文本信息
     * @param showLen Toast显示时间
     */
    public void show(int msgId, int showLen) {
        mToast.setText(msgId);
        mToast.setDuration(showLen);
        mToast.show();
    }
}
