/*
 * Shows a user's avatar in an ImageView. An empty file name sets the default image directly;
 * otherwise Glide loads the avatar host plus the name, crops it to fill, rounds the corners, and
 * shows the default image while loading and on error.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;

import cn.net.zalvotia.httplib.config.HttpConfig;

/**
 * 显示用户头像
 */
public class AvatarUtils {

    private AvatarUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * @param radius 圆角半径 dp
     * @param photo  服务器上的头像文件名；为空显示默认头像
     */
    public static void showAvatar(Context context, ImageView imageView, int radius, String photo) {
        if (TextUtils.isEmpty(photo)) {
            imageView.setImageResource(R.mipmap.ic_avatar_default);
            return;
        }
        // CenterCrop runs before GlideRoundTransform, so the corners are cut from the already
        // cropped bitmap. The signature from InitApplication is part of the cache key, so changing
        // it makes Glide fetch an avatar again at an unchanged URL.
        Glide.with(context).load(HttpConfig.getAvatarHost() + photo)
                .placeholder(R.mipmap.ic_avatar_default)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, radius))
                .error(R.mipmap.ic_avatar_default)
                .signature(new StringSignature(InitApplication.getInstance().getImgSignature()))
                .into(imageView);
    }
}
