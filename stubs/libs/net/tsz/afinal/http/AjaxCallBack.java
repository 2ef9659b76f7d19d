package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack (afinal is not served by any registry): results of a
 * {@link net.tsz.afinal.FinalHttp} request, always called on the main looper.
 */
public abstract class AjaxCallBack<T> {

    /**
     * 下载进度，count 为总字节数（未知时为 -1），current 为已得到的字节数
     */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /**
     * @param errorNo HTTP 状态码；连接/读写失败时为 0
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
