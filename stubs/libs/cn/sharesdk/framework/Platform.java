package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for ShareSDK's Platform (not served by any registry): one sign-in/share platform
 * (WeChat, QQ, ...). Authorising ({@link #showUser}) needs no network or client app: it succeeds
 * on the main looper with a user id derived from the platform name, so the same platform always
 * gives the same id. {@link ShareSDK#CLIENTS_NOT_INSTALLED} lets a test take a client away.
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener mListener;
    private boolean mAuthValid;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * 客户端是否已安装
     */
    public boolean isClientValid() {
        return !ShareSDK.CLIENTS_NOT_INSTALLED.contains(mName);
    }

    public boolean isAuthValid() {
        return mAuthValid;
    }

    /**
     * 移除授权状态和本地缓存的账号
     */
    public void removeAccount(boolean removeCookie) {
        mAuthValid = false;
        mDb.setUserId(null);
    }

    /**
     * 这里没有客户端可交给其授权，SSO 与否结果相同
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * 授权并获取用户资料，结果在主线程回调 onComplete
     */
    public void showUser(String account) {
        // In this stub, authorising always succeeds and never calls onError or onCancel, whereas
        // ShareSDK reports failed or cancelled authorisation through those methods.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAuthValid = true;
                mDb.setUserId(UUID.nameUUIDFromBytes(("sharesdk:" + mName)
                        .getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
                if (mListener != null) {
                    mListener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
                }
            }
        });
    }

    public PlatformDb getDb() {
        return mDb;
    }
}
