package cn.net.zalvotia.httplib.config;

import zalvotia.net.cn.aibrush.utils.ProductConfig;

import cn.net.zalvotia.httplib.app.APIServiceIm;

/**
 * 网络配置。服务器地址、OSS地址和头像地址是设置项：默认取ProductConfig，运行/测试时可改为本机地址。
 */
public class HttpConfig {

    /**
     * App key sent as "key" on the calls made without a token (login, register, reset password).
     */
    public static final String HTTP_KEY = "aibrush-app-key";

    /**
     * OSS bucket and the plain credential pair the avatar uploads are signed with.
     */
    public static final String OSS_BUCKET_NAME = "aibrush-avatar";
    public static final String OSS_ACCESS_KEY_ID = "aibrush-oss-id";
    public static final String OSS_ACCESS_KEY_SECRET = "aibrush-oss-secret";

    /**
     * Volatile so a change made on one thread is seen by request threads without locking.
     */
    private static volatile String sServerApi = ProductConfig.HTTP_SERVER_API;
    private static volatile String sOssEndpoint = ProductConfig.HTTP_SERVER_AVATAR;
    /**
     * Same default as the OSS endpoint, but set on its own so uploads and display can use
     * different hosts.
     */
    private static volatile String sAvatarHost = ProductConfig.HTTP_SERVER_AVATAR;

    /**
     * Base URL of the API; Retrofit needs it to end with "/".
     */
    public static String getServerApi() {
        return sServerApi;
    }

    /**
     * Points the API at another server, e.g. "http://127.0.0.1:8080/". The APIService is rebuilt
     * on its next use.
     */
    public static void setServerApi(String serverApi) {
        // Store the new address before the reset, so the rebuilt service picks it up.
        sServerApi = serverApi;
        APIServiceIm.getInstance().resetAPIService();
    }

    /**
     * OSS endpoint the avatars are uploaded to; objects go to endpoint + "/" + object key.
     */
    public static String getOssEndpoint() {
        return sOssEndpoint;
    }

    public static void setOssEndpoint(String ossEndpoint) {
        sOssEndpoint = ossEndpoint;
    }

    /**
     * Address the avatars are shown from: avatar host + the photo's object key.
     */
    public static String getAvatarHost() {
        return sAvatarHost;
    }

    public static void setAvatarHost(String avatarHost) {
        sAvatarHost = avatarHost;
    }
}
