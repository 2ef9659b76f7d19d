/*
 * Builds request maps for family lookup, join and creation. Each map is passed to the inherited
 * post together with the listener, FamilyDataHttpBean as the reply class and a call from the
 * httpPost service of APIServiceIm. No state is shared between calls, and every method returns
 * void.
 */
package cn.net.zalvotia.httplib.app.family;

import cn.net.zalvotia.httplib.app.APIServiceIm;
import cn.net.zalvotia.httplib.app.HttpBaseUtils;
import cn.net.zalvotia.httplib.app.family.bean.FamilyDataHttpBean;
import cn.net.zalvotia.httplib.listener.OnResponseListenerBase;

import java.util.HashMap;

public class FamilyHttpUtils extends HttpBaseUtils {

    /**
     * 获取家庭信息
     */
    public void postFamilyData(long accountId, String token, long familyId, OnResponseListenerBase listener) {
        // Lookup and join send the same three keys (accountId, familyId and token) and differ only
        // in which service call carries them.
        HashMap<String, Object> requestMap = new HashMap<String, Object>() {
            {
                put("accountId", accountId);
                put("familyId", familyId);
                put("token", token);
            }
        };
        post(listener, FamilyDataHttpBean.class, APIServiceIm.getInstance().httpPost().postFamilyData(requestMap));
    }


    /**
     * 加入家庭
     */
    public void postJoinFamily(long accountId, String token, long familyId, OnResponseListenerBase listener) {
        HashMap<String, Object> requestMap = new HashMap<String, Object>() {
            {
                put("accountId", accountId);
                put("familyId", familyId);
                put("token", token);
            }
        };
        post(listener, FamilyDataHttpBean.class, APIServiceIm.getInstance().httpPost().postJoinFamily(requestMap));
    }

    /**
     * 创建家庭
     */
    public void postCreateFamily(long accountId, String token, String familyName,
                                 long createAppUserId, OnResponseListenerBase listener) {
        // Creation sends familyName and createAppUserId in place of a familyId.
        HashMap<String, Object> requestMap = new HashMap<String, Object>() {
            {
                put("accountId", accountId);
                put("token", token);
                put("familyName", familyName);
                put("createAppUserId", createAppUserId);
            }
        };
        // Sends the map through the service's postUpdateFamily call and pairs the reply with
        // FamilyDataHttpBean, as lookup and join do.
        post(listener, FamilyDataHttpBean.class, APIServiceIm.getInstance().httpPost().postUpdateFamily(requestMap));
    }


}
