/*
 * Thin wrapper over android.util.Log error output, with a default tag of "HttpLib".
 */
package cn.net.zalvotia.httplib.utils;

import android.util.Log;

/**
 * 网络请求日志
 */
public class HttpLog {

    private static final String TAG = "HttpLib";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
