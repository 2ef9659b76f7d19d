/*
 * Lazily holds one shared instance and one Retrofit-created APIService proxy, built from
 * RetrofitUtils on first httpPost and rebuilt after resetAPIService clears it.
 */
package cn.net.zalvotia.httplib.app;

import cn.net.zalvotia.httplib.RetrofitUtils;

public class APIServiceIm {

    // 单例，首次使用时创建
    private static APIServiceIm sAPIServiceIm;

    // 由Retrofit创建的APIService
    private volatile APIService mAPIService;

    // 获取APIServiceIm的实例
    public static synchronized APIServiceIm getInstance() {
        if (sAPIServiceIm == null) {
            sAPIServiceIm = new APIServiceIm();
        }
        return sAPIServiceIm;
    }

    // 获取APIService，首次调用时创建
    public APIService httpPost() {
        if (mAPIService == null) {
            // Same lock as the static synchronized getInstance; volatile lets the unlocked first
            // check skip locking once the proxy is published.
            synchronized (APIServiceIm.class) {
                if (mAPIService == null) {
                    mAPIService = RetrofitUtils.getRetrofit().create(APIService.class);
                }
            }
        }
        return mAPIService;
    }


    /**
     * 重置 APIService，下次调用 httpPost 时重新创建
     */
    public void resetAPIService() {
        mAPIService = null;
    }

}
