/*
 * A Glide target for download-only requests; when the file is ready it only logs the cached file's
 * path and never shows an image.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.toothbrushlibrary.utils.L;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Glide downloadOnly 的目标：图片只下载到 Glide 的磁盘缓存，之后显示时直接读缓存
 */
public class DownloadImageTarget extends SimpleTarget<File> {

    private static final String TAG = "DownloadImageTarget";

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        L.i(TAG, "图片已缓存:" + resource.getPath());
    }
}
