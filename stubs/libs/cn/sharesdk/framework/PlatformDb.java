package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's PlatformDb (not served by any registry): the authorised account of a
 * {@link Platform}; only the user id is kept.
 */
public class PlatformDb {

    private String mUserId;

    public String getUserId() {
        return mUserId;
    }

    void setUserId(String userId) {
        mUserId = userId;
    }
}
