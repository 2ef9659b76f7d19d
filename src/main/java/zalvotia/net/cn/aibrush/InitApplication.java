/*
 * Application entry point: it registers itself as the global instance and opens the database in
 * onCreate. It also keeps state that lives only while the process runs: the avatar cache
 * signature, the last time a reset-password email was sent, and the path of the cropped avatar
 * file.
 */
package zalvotia.net.cn.aibrush;

import android.app.Application;

import cn.net.zalvotia.greendaolib.db.DBHelper;

import java.io.File;

/**
 * 应用入口：初始化数据库，保存全局状态（头像缓存签名、找回密码邮件的发送时间）
 */
public class InitApplication extends Application {

    /**
     * 裁剪后待上传头像的文件名
     */
    private static final String AVATAR_IMAGE_NAME = "avatar.jpg";

    /**
     * Null until onCreate has run; set once per process.
     */
    private static InitApplication sInstance;

    /**
     * Glide 头像缓存签名；头像上传后更新，使旧的缓存失效
     */
    private String mImgSignature = String.valueOf(System.currentTimeMillis());

    /**
     * 最后一次发送验证邮件的时间（毫秒），0 表示本次运行还没有发送过
     */
    private long mSendEmailTime;

    public static InitApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Done in Application.onCreate, so the database is ready before any activity calls
        // DBHelper.getInstance().
        DBHelper.init(this);
    }

    /**
     * 头像拍照/裁剪的本地文件路径（应用缓存目录下，FileProvider 可访问）
     */
    public String getAvatarImagePath() {
        // getExternalCacheDir returns null when external storage is unavailable; the internal
        // cache dir is then used.
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        // Always the same name, so each new photo overwrites the last one, for example "<cache
        // dir>/avatar.jpg".
        return new File(dir, AVATAR_IMAGE_NAME).getPath();
    }

    public String getImgSignature() {
        return mImgSignature;
    }

    public void setImgSignature(String imgSignature) {
        mImgSignature = imgSignature;
    }

    public long getSendEmailTime() {
        return mSendEmailTime;
    }

    public void setSendEmailTime(long sendEmailTime) {
        mSendEmailTime = sendEmailTime;
    }
}
