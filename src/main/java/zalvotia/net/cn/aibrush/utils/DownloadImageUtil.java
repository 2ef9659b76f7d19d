/*
 * Fills Glide's cache ahead of time with the images named in a manufacturer's AppInfo.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.InitApplication;

import android.text.TextUtils;

import cn.net.zalvotia.greendaolib.bean.AppInfo;

import com.bumptech.glide.Glide;

/**
 * 预先下载图片资源
 */
public class DownloadImageUtil {

    private DownloadImageUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 下载制造商的图片（启动页、绑定、搜索、使用说明）到 Glide 缓存
     */
    public static void downLoadManufacturerRes(AppInfo appInfo) {
        String[] urls = {appInfo.getStartPage(), appInfo.getBindImage(), appInfo.getSearchImage(),
                appInfo.getExplainImageOne(), appInfo.getExplainImageTwo()};
        for (String url : urls) {
            // Null or empty fields are skipped, so only the images that are set get fetched.
            if (!TextUtils.isEmpty(url)) {
                // Uses the application context, so the requests are tied to no Activity; each
                // request gets its own DownloadImageTarget.
                Glide.with(InitApplication.getInstance()).load(url)
                        .downloadOnly(new DownloadImageTarget());
            }
        }
    }
}
