/*
 * Reports whether the active network is connected, answering false when the connectivity service
 * or an active network is missing.
 */
package zalvotia.net.cn.aibrush.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    private NetUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 网络是否已连接
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // isConnected means data can actually pass, so a network that is still connecting gives
        // false.
        return info != null && info.isConnected();
    }
}
