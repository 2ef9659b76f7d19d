/*
 * Tells whether the device maker string equals one fixed vendor name, ignoring case; a null maker
 * gives false.
 */
package zalvotia.net.cn.aibrush.utils;

import android.os.Build;

/**
 * 手机系统相关
 */
public class AppUtils {

    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 是否是OPPO手机
     */
    public static boolean isOPPO() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
