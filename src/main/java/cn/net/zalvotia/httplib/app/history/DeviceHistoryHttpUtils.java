/*
 * Sends brushing history to the service and reads it back. One method uploads a single session's
 * results and the other requests a page of records. Each builds a key/value map and passes it,
 * with the listener and a reply bean class, to the inherited post. Nothing is kept between calls,
 * and both methods return void.
 */
package cn.net.zalvotia.httplib.app.history;

import cn.net.zalvotia.httplib.app.APIServiceIm;
import cn.net.zalvotia.httplib.app.HttpBaseUtils;
import cn.net.zalvotia.httplib.app.history.bean.GetDeviceHistoryBean;
import cn.net.zalvotia.httplib.app.history.bean.UpDeviceHistoryBean;
import cn.net.zalvotia.httplib.listener.OnResponseListenerBase;

import java.util.HashMap;

public class DeviceHistoryHttpUtils extends HttpBaseUtils {
    /**
     * 保存刷牙历史记录
     */
    public void postUpDeviceHistory(long appUserId, String token, int score, int time, int range, int evenness, int brushTime, String macAddress, String createTime, long accountId, OnResponseListenerBase listener) {
        // score, time, range, evenness and brushTime are put into the map as given; no range check
        // happens here, so out-of-range values are sent unchanged.
        HashMap<String, Object> requestMap = new HashMap<String, Object>() {
            {
                put("appUserId", appUserId);
                put("score", score);
                put("time", time);
                put("range", range);
                put("evenness", evenness);
                put("brushTime", brushTime);
                put("macAddress", macAddress);
                put("createTime", createTime);
                put("token", token);
                put("accountId", accountId);
            }
        };
        post(listener, UpDeviceHistoryBean.class, APIServiceIm.getInstance().httpPost().postUpDeviceHistory(requestMap));

    }

    /**
     * post获取刷牙历史记录
     */
    public void getDeviceHistory(long accountId, long appUserId, String token, long maxHid, int page, int size, OnResponseListenerBase listener) {
        // page, size and maxHid are passed through without validation, so a zero or negative size
        // is sent as is.
        HashMap<String, Object> requestMap = new HashMap<String, Object>() {
            {
                put("accountId", accountId);
                put("maxHid", maxHid);
                put("page", page);
                put("size", size);
                put("appUserId", appUserId);
                put("token", token);

            }
        };

        // Pairs the query with GetDeviceHistoryBean, while the upload uses UpDeviceHistoryBean.
        post(listener, GetDeviceHistoryBean.class, APIServiceIm.getInstance().httpPost().getDeviceHistory(requestMap));
    }
}
