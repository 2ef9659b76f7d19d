/*
 * Pairs a share target type with a drawable icon for a share menu. The type constants sit in a
 * source-retained annotation, so they are plain ints, and nothing checks that itemType is one of
 * them.
 */
package zalvotia.net.cn.aibrush.entity;

import android.support.annotation.DrawableRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareItem {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareItemType {
        int TYPE_WECHAT = 0;//微信
        int TYPE_Q_ZONE = 1; //QQ空间
        int TYPE_WECHAT_MOMENTS = 2; //朋友圈
        int TYPE_SINA = 3;     //新浪微博
        int TYPE_FACEBOOK = 4;     //FACEBOOK
        int TYPE_TWITTER = 5;   //TWITTER
    }

    public int itemType;
    public @DrawableRes
    int iconRes;

    public ShareItem(int itemType, int iconRes) {
        this.itemType = itemType;
        this.iconRes = iconRes;
    }
}
