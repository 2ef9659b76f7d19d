package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's OnekeyShare (not served by any registry): a share to one platform.
 * {@link #show} sends nothing anywhere; it keeps this share in {@link #sLastShown} (for tests to
 * read) and reports success to the callback on the main looper.
 */
public class OnekeyShare {

    /**
     * 最近一次 show() 的分享
     */
    public static OnekeyShare sLastShown;

    private String mPlatform;
    private String mTitle;
    private String mTitleUrl;
    private String mText;
    private String mImagePath;
    private PlatformActionListener mCallback;

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    /**
     * 没有客户端授权可关，同 Platform.SSOSetting
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        sLastShown = this;
        final Platform platform = ShareSDK.getPlatform(mPlatform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTitleUrl() {
        return mTitleUrl;
    }

    public String getText() {
        return mText;
    }

    public String getImagePath() {
        return mImagePath;
    }
}
