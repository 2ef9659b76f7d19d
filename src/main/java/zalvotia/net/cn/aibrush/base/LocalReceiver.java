/*
 * Applies a language to a context's resources, falling back to the system locale when no language
 * code is given.
 */
package zalvotia.net.cn.aibrush.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 应用语言设置：第三方 SDK（分享）可能改掉应用的语言，回调后调用 setDefaultLanguage 恢复
 */
public class LocalReceiver {

    /**
     * 设置应用语言
     *
     * @param context  上下文
     * @param language 语言代码（如 "zh"、"en"）；为空时使用系统语言
     */
    @SuppressWarnings("deprecation")
    public static void setDefaultLanguage(Context context, String language) {
        Locale locale;
        // Both null and empty select the system-wide locale from Resources.getSystem().
        if (TextUtils.isEmpty(language)) {
            locale = Resources.getSystem().getConfiguration().locale;
        } else {
            locale = new Locale(language);
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // The context's resources are changed in place; views already inflated keep their old text
        // until they are loaded again.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
