/*
 * Turns device calls (bind, unbind, bound-device query and per-user query) into key/value maps.
 * Each map goes to the inherited post together with the caller's listener, a reply bean class and
 * the call built by the httpPost service of APIServiceIm. No state is kept between calls. Every
 * method returns void and passes the listener straight through to post. Each map carries accountId
 * and token.
 */
package cn.net.zalvotia.httplib.app.device;

import cn.net.zalvotia.httplib.app.APIServiceIm;
import cn.net.zalvotia.httplib.app.HttpBaseUtils;
import cn.net.zalvotia.httplib.app.device.bean.BindDeviceBean;
import cn.net.zalvotia.httplib.app.device.bean.DeviceDataHttpListBean;
import cn.net.zalvotia.httplib.app.device.bean.UnBindDeviceBean;
import cn.net.zalvotia.httplib.listener.OnResponseListenerBase;

import java.util.HashMap;

public class DeviceHttpUtils extends HttpBaseUtils {

    /**
     * post绑定设备
     */
    public void postBindDevice(long accountId, String token, long appUserId, String macAddress,
                               int brushTime, int brushMode, String remarkName, int modeId,
                               int frenquency, int dutyCycle, String customModeName, String createTime,
                               OnResponseListenerBase listener) {
        // The anonymous HashMap subclass fills itself in its instance initializer, so the
        // parameters it reads must be effectively final, and primitives are autoboxed to Long or
        // Integer as they are put; iteration follows hash order, not the order written.
        HashMap<String, Object> requestMap = new HashMap<String, Object>() {
            {
                put("accountId", accountId);
                put("token", token);
                put("appUserId", appUserId);
                put("macAddress", macAddress);
                put("brushTime", brushTime);
                put("brushMode", brushMode);
                put("remarkName", remarkName);
                put("modeId", modeId);
                put("frenquency", frenquency);
                put("dutyCycle", dutyCycle);
                put("customModeName", customModeName);
                put("createTime", createTime);
            }

        };

        // Pairs the bind call with BindDeviceBean, whose data field holds a single DeviceDataHttp.
        post(listener, BindDeviceBean.class, APIServiceIm.getInstance().httpPost().postBindDevice(requestMap));
    }

    /**
     * post解绑设备
     */
    public void postUnBindDevice(long accountId, String token, String macAddress, long appUserId, OnResponseListenerBase listener) {
        HashMap<String, Object> requestMap = new HashMap<String, Object>() {
            {
                put("accountId", accountId);
                put("token", token);
                put("macAddress", macAddress);
                put("appUserId", appUserId);

            }
        };

        // Pairs unbinding with UnBindDeviceBean, which adds no fields to BaseHttpBean.
        post(listener, UnBindDeviceBean.class, APIServiceIm.getInstance().httpPost().postUnBindDevice(requestMap));
    }

    /**
     * post获取设备绑定状态
     */
    public void getBindDevice(long accountId, String token, OnResponseListenerBase listener) {
        // Sends only accountId and token, so unlike getUserBindDeviceData this query is not
        // narrowed to one app user.
        HashMap<String, Object> requestMap = new HashMap<String, Object>() {
            {
                put("accountId", accountId);
                put("token", token);
            }
        };

        // Despite the get prefix, this goes through httpPost like the other methods and pairs the
        // call with a list bean.
        post(listener, DeviceDataHttpListBean.class, APIServiceIm.getInstance().httpPost().getBindDevice(requestMap));
    }

    /**
     * post获取用户绑定设备信息
     */
    public void getUserBindDeviceData(long accountId, String token, long appUserId, OnResponseListenerBase listener) {
        HashMap<String, Object> requestMap = new HashMap<String, Object>() {
            {
                put("accountId", accountId);
                put("token", token);
                put("appUserId", appUserId);

            }
        };

        // Uses the same DeviceDataHttpListBean as getBindDevice, so both queries are paired with
        // the same list shape.
        post(listener, DeviceDataHttpListBean.class, APIServiceIm.getInstance().httpPost().getUserBindDeviceData(requestMap));
    }
}
