/*
 * Static helpers that put request parameters into a map, hand it to the shared POST service from
 * APIServiceIm, and enqueue the call so it runs asynchronously. Each request reports back through
 * its own listener interface. onSuccess receives the parsed bean only when the HTTP status is
 * successful and the body is non-null. A failed status, an empty body or a transport error all end
 * in onFailed, and the status code or exception is written to HttpLog. No state is kept between
 * calls apart from the logging tag and the default page size.
 */
package cn.net.zalvotia.httplib.app.Discover;

import cn.net.zalvotia.httplib.app.APIServiceIm;
import cn.net.zalvotia.httplib.app.Discover.bean.AppInfoBean;
import cn.net.zalvotia.httplib.app.Discover.bean.BindCompanyBean;
import cn.net.zalvotia.httplib.app.Discover.bean.PushListBean;
import cn.net.zalvotia.httplib.utils.HttpLog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>获取厂商信息</p>
 */
public class AppCustomizeUtil {

    /**
     * Logging tag passed to HttpLog; it holds the fully qualified class name.
     */
    private static String TAG = AppCustomizeUtil.class.getName();

    /**
     * Page size used by the short getPushList overload; the full overload accepts any size.
     */
    public static final int PAGE_SIZE = 10;


    /**
     * 获取厂商信息
     *
     * @param appUserId   用户ID
     * @param token       访问密钥
     * @param clientId    作为did参数发送
     * @param packageName APP包名
     */
    public static void getAppInfo(long appUserId, String token, int clientId, String packageName, OnAppInfoListener listener) {
        // Keys sent are appUserId, a fixed type of 1, clientId under the key did, and packageName;
        // the keys are the server's parameter names, so renaming one changes the request.
        Map<String, Object> map = new HashMap<>();
        map.put("appUserId", appUserId);
        map.put("type", 1);
        map.put("did", clientId);
        map.put("packageName", packageName);
        // enqueue returns at once and the callback runs later, once, through either onResponse or
        // onFailure, so the listener hears back after this method has returned; listener must be
        // non-null because it is first used inside that callback.
        APIServiceIm.getInstance().httpPost().getAppInfo(map)
                .enqueue(new Callback<AppInfoBean>() {
                    @Override
                    public void onResponse(Call<AppInfoBean> call, Response<AppInfoBean> response) {
                        // isSuccessful is true only for status codes 200 to 299, so any other code
                        // takes the else branch even though the server replied.
                        if (response.isSuccessful()) {
                            AppInfoBean bean = response.body();
                            // A 2xx reply can still have a null body, for example a 204, so that
                            // case goes to onFailed instead of passing null to onSuccess.
                            if (bean != null) {
                                listener.onSuccess(bean);
                            } else {
                                listener.onFailed();
                            }
                        } else {
                            listener.onFailed();
                            HttpLog.e(TAG, "响应失败:" + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<AppInfoBean> call, Throwable throwable) {
                        // onFailure means no usable response was obtained, such as a network error
                        // or a body that could not be converted; the exception is logged and not
                        // passed to the listener.
                        HttpLog.e(TAG, "error: " + throwable.toString());
                        listener.onFailed();
                    }
                });
    }

    /**
     * 重绑厂商
     *
     * @param appUserId 用户ID
     * @param token     访问密钥
     * @param clientId  厂商ID
     */
    public static void postBindCompany(long appUserId, String token, int clientId, OnBindCompanyListener listener) {
        // Unlike getAppInfo, the token is sent in the body here and clientId goes under its own
        // key rather than did.
        Map<String, Object> map = new HashMap<>();
        map.put("appUserId", appUserId);
        map.put("token", token);
        map.put("clientId", clientId);
        APIServiceIm.getInstance().httpPost().postBindCompany(map)
                .enqueue(new Callback<BindCompanyBean>() {
                    @Override
                    public void onResponse(Call<BindCompanyBean> call, Response<BindCompanyBean> response) {
                        // Same success rule as getAppInfo: a 2xx status with a non-null body.
                        if (response.isSuccessful()) {
                            BindCompanyBean bean = response.body();
                            if (bean != null) {
                                listener.onSuccess(bean);
                            } else {
                                listener.onFailed();
                            }
                        } else {
                            listener.onFailed();
                            HttpLog.e(TAG, "响应失败:" + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<BindCompanyBean> call, Throwable throwable) {
                        HttpLog.e(TAG, "error: " + throwable.toString());
                        listener.onFailed();
                    }
                });
    }

    /**
     * Calls the full overload with typeStr fixed to "0,1" and size PAGE_SIZE, so page 3 sends
     * page=3 and size=10.
     */
    public static void getPushList(long accountId, int clientId, int page, String token, String language, OnPushListListener listener) {
        getPushList(accountId, "0,1", clientId, page, PAGE_SIZE, token, language, listener);
    }

    /**
     * 消息列表
     *
     * @param accountId 用户ID
     * @param typeStr   查询信息类型，为空时不发送
     * @param clientId  厂商ID
     * @param page      页数
     * @param size      每页的数量
     * @param token     访问密钥
     * @param language  语言版本
     */
    public static void getPushList(long accountId, String typeStr, int clientId, int page, int size, String token, String language, OnPushListListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", accountId);
        // typeStr must not be null because isEmpty is called on it; an empty string leaves the
        // typeStr key out of the request instead of sending a blank value.
        if (!typeStr.isEmpty()) {
            map.put("typeStr", typeStr);
        }
        map.put("clientId", clientId);
        map.put("language", language);
        // page and size are forwarded as given, with no range check here.
        map.put("page", page);
        map.put("size", size);
        map.put("token", token);
        APIServiceIm.getInstance().httpPost().getPushList(map)
                .enqueue(new Callback<PushListBean>() {
                    @Override
                    public void onResponse(Call<PushListBean> call, Response<PushListBean> response) {
                        if (response.isSuccessful()) {
                            PushListBean bean = response.body();
                            if (bean != null) {
                                listener.onSuccess(bean);
                            } else {
                                listener.onFailed();
                            }
                        } else {
                            listener.onFailed();
                            HttpLog.e(TAG, "响应失败:" + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<PushListBean> call, Throwable throwable) {
                        HttpLog.e(TAG, "error: " + throwable.toString());
                        listener.onFailed();
                    }
                });
    }

    /**
     * Callbacks for postBindCompany; both methods must be implemented, and one of them is called
     * per request.
     */
    public interface OnBindCompanyListener {

        void onSuccess(BindCompanyBean bean);

        void onFailed();
    }

    public interface OnAppInfoListener {

        void onSuccess(AppInfoBean bean);

        void onFailed();
    }

    public interface OnPushListListener {

        void onSuccess(PushListBean bean);

        /**
         * Default no-op, so a listener that does not override it sees nothing when the request
         * fails; only the HttpLog entry records it.
         */
        default void onFailed() {
        }
    }
}
