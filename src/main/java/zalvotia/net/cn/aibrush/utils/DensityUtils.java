/*
 * Converts dp and sp values to whole pixels, using the display density of the context's resources.
 */
package zalvotia.net.cn.aibrush.utils;

import android.content.Context;

/**
 * 单位转换
 */
public class DensityUtils {

    private DensityUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 1.5 dp at density 1.5 is 2.25,
        // which becomes 2.75 and then 2.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp 转 px
     */
    public static int sp2px(Context context, float spVal) {
        // scaledDensity also reflects the user's font size setting, so sp results grow with larger
        // system text.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
