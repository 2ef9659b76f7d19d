/*
 * Builds the request parameter maps for points history, points commodities, the FAQ and
 * points-rule push lists, doctor remarks and brushing history. Each map is handed, together with
 * the bean class the reply is parsed into, to the inherited post. Convenience overloads fill in
 * fixed arguments and delegate to one general method per endpoint. In that general method a value
 * not above zero, or a null or empty remarkTime, means the key is left out of the request. Every
 * endpoint call comes from APIServiceIm.getInstance().httpPost(), and the class declares no fields
 * of its own.
 */
package cn.net.zalvotia.httplib.app.integral;

import cn.net.zalvotia.httplib.app.APIServiceIm;
import cn.net.zalvotia.httplib.app.HttpBaseUtils;
import cn.net.zalvotia.httplib.app.integral.bean.DoctorRemarkHttpList;
import cn.net.zalvotia.httplib.app.integral.bean.FaqRuleHttpBean;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralCommodityListHttpBean;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralDataHttpListBean;
import cn.net.zalvotia.httplib.app.integral.bean.ReportBrushHistoryListBean;
import cn.net.zalvotia.httplib.listener.OnResponseListenerBase;

import java.util.HashMap;
import java.util.Map;

public class IntegralHttpUtils extends HttpBaseUtils {

    /**
     * 所有积分获取数据
     *
     * @param accountId     appAccoutnId
     * @param token         自己存储的token
     * @param pageNum       第几页
     * @param pageSize      每页条数
     * @param listenerBase  回调
     */
    public void postGetIntegralLog(final long accountId,
                                   final String token,
                                   final int pageNum,
                                   final int pageSize,
                                   OnResponseListenerBase listenerBase){
        // Sends sourceType 4, which is above zero and so is put in the map. Sends appUserId -1,
        // which leaves that key out, so the log covers the whole account sorted newest first.
        postGetIntegralData(accountId,token,-1,pageNum,pageSize,"createTime desc",4,listenerBase);
    }

    /**
     * 刷牙获得积分
     * @param accountId     appAccountId
     * @param token         自己存储的token
     * @param pageNum       第几页
     * @param pageSize      每页条数
     * @param listenerBase  回调
     */
    public void postGetIntegralBrush(final long accountId,
                                     final String token,
                                     final int pageNum,
                                     final int pageSize,
                                     OnResponseListenerBase listenerBase){
        // Both appUserId and sourceType are -1, so the request carries only accountId, token,
        // pageNum, pageSize and sortColumns.
        postGetIntegralData(accountId,token,-1,pageNum,pageSize,"createTime desc",-1,listenerBase);
    }

    /**
     * 活动获得积分
     * @param accountId     appAccountId
     * @param token         自己存储的token
     * @param appUserId      appUserId 非必填例如传-1则不进行操作
     * @param pageNum       第几页
     * @param pageSize      每页条数
     * @param listenerBase  回调
     */
    public void postGetIntegralActivity(final long accountId,
                                        final String token,
                                        long appUserId,
                                        final int pageNum,
                                        final int pageSize,
                                        OnResponseListenerBase listenerBase){
        // The caller's appUserId is sent only if it is above zero, for example 25, while -1 or 0
        // drops it. sourceType -1 is always left out here.
        postGetIntegralData(accountId,token,appUserId,pageNum,pageSize,"createTime desc",-1,listenerBase);
    }

    /**
     *
     * @param accountId     appAccountId
     * @param token         自己存储的token
     * @param appUserId     >0进行查询，=0或者=-1不进行查询
     * @param pageNum       第几页
     * @param pageSize      每页条数
     * @param sortColumns   排序列
     * @param sourceType    >0进行查询，否则不进行查询
     * @param listenerBase  回调
     */
    public void postGetIntegralData(final long accountId,
                                    final String token,
                                    final long appUserId,
                                    final int pageNum,
                                    final int pageSize,
                                    final String sortColumns,
                                    final int sourceType,
                                    OnResponseListenerBase listenerBase){
        // Double-brace initialisation makes an anonymous HashMap subclass whose instance
        // initializer runs the puts. The captured parameters must therefore be final, and the map
        // keeps a reference to this enclosing instance.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("accountId", accountId);
            put("token", token);
            // Both 0 and -1 fall through here, so "no user filter" can be expressed either way.
            if(appUserId >0){
                put("appUserId",appUserId);
            }
            put("pageNum",pageNum);
            put("pageSize",pageSize);
            put("sortColumns",sortColumns);
            // Only a positive sourceType becomes a filter. The overload above that passes 4 sends
            // it, while -1 sends no sourceType key at all.
            if(sourceType > 0){
                put("sourceType",sourceType);
            }
        }};
        // Every variant above ends here, so all of them share the postGetIntegralLog endpoint and
        // the IntegralDataHttpListBean reply type.
        post(listenerBase,IntegralDataHttpListBean.class,
                APIServiceIm.getInstance().httpPost().postGetIntegralLog(stringObjectMap));
    }

    /**
     * 获取积分商品列表
     *
     * @param accountId     appAccountId
     * @param token         自己存储的token
     * @param pageNum       第几页
     * @param pageSize      每页条数
     * @param listenerBase  回调
     */
    public void postGetIntegralCommodityList(final long accountId,
                                             final String token,
                                             final int pageNum,
                                             final int pageSize,
                                    OnResponseListenerBase listenerBase){
        // Unlike the points-history query, the commodity list has no optional filters and always
        // sorts by createTime descending.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("accountId", accountId);
            put("token", token);
            put("pageNum",pageNum);
            put("pageSize",pageSize);
            put("sortColumns","createTime desc");
        }};
        // The reply is parsed as IntegralCommodityListHttpBean and comes from the
        // postGetPointsCommodityList endpoint.
        post(listenerBase,IntegralCommodityListHttpBean.class,
                APIServiceIm.getInstance().httpPost().postGetPointsCommodityList(stringObjectMap));
    }

    /**
     * 获取FAQ信息的更新接口
     * @param listenerBase 结果集
     */
    public void getGetPushListForFaq(OnResponseListenerBase listenerBase) {
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            // The type value is the only thing that separates this request from
            // getGetPushListForPointsRule, which sends 4 to the same endpoint.
            put("type", 3);
        }};
        post(listenerBase, FaqRuleHttpBean.class, APIServiceIm.getInstance().httpPost().getGetPushListForFaq(stringObjectMap));
    }
    /**
     * 获取积分规则信息的更新接口
     *
     * @param listenerBase 结果集
     */
    public void getGetPushListForPointsRule(OnResponseListenerBase listenerBase) {
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            // Sends type 4 through getGetPushListForFaq and parses into FaqRuleHttpBean, so FAQ
            // and points-rule replies share one bean shape.
            put("type", 4);
        }};
        post(listenerBase, FaqRuleHttpBean.class, APIServiceIm.getInstance().httpPost().getGetPushListForFaq(stringObjectMap));
    }

    /**
     * 查询所有日志
     *
     * @param accountId             accountId
     * @param token                 token
     * @param listenerBase          回调
     */
    public void postGetDoctorRemarkList(final long accountId,
                                        final String token,
                                        OnResponseListenerBase listenerBase){
        // Passes -1 for remarkType, appUserId, pageNum and pageSize and an empty remarkTime. In
        // the general method this leaves only accountId, token and sortColumns in the request,
        // with no paging keys.
        postGetDoctorRemarkList(accountId,token,-1,-1,"",-1,-1,listenerBase);
    }

    /**
     * 部分查询当前天
     *
     * @param accountId             accountId
     * @param token                 token
     * @param remarkType            remarkType
     * @param appUserId             appUserId   非必填参数
     * @param remarkTime            remarkTime
     * @param listenerBase          回调
     */
    public void postGetDoctorRemarkList(final long accountId,
                                        final String token,
                                        final int remarkType,
                                        final long appUserId,
                                        final String remarkTime,
                                        OnResponseListenerBase listenerBase){
        // Fixes pageNum 1 and pageSize 1, so the reply is the first page holding at most one
        // remark for the given filters.
        postGetDoctorRemarkList(accountId,token,remarkType,appUserId,remarkTime,1, 1,listenerBase);
    }

    /**
     * @param accountId             accountId
     * @param token                 token
     * @param remarkType            remarkType
     * @param appUserId             appUserId   非必填参数
     * @param remarkTime            remarkTime
     * @param listenerBase          回调
     */
    public void postGetDoctorRemarkList(final long accountId,
                                        final String token,
                                        final int remarkType,
                                        final long appUserId,
                                        final String remarkTime,
                                        final int pageNum,
                                        final int pageSize,
                                        OnResponseListenerBase listenerBase) {
        // Builds the remark query and adds each optional filter only when it carries a usable
        // value.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("accountId", accountId);
            put("token", token);
            if (appUserId > 0) {
                put("appUserId", appUserId);
            }
            // A remarkType of 0 or -1 sends no type filter.
            if (remarkType > 0) {
                put("remarkType", remarkType);
            }
            put("sortColumns","createTime desc");
            // Both a null and an empty remarkTime are skipped, which is why the no-filter overload
            // can pass "".
            if(null != remarkTime && !remarkTime.isEmpty()){
                put("remarkTime", remarkTime);
            }
            // Both paging keys depend on pageNum being positive. With pageNum -1, neither pageNum
            // nor pageSize is sent, whatever pageSize holds.
            if(pageNum > 0){
                put("pageNum", pageNum);
            }if(pageNum > 0){
                put("pageSize", pageSize);
            }
        }};
        // Replies are parsed as DoctorRemarkHttpList, whose data field is a list of
        // DoctorRemarkHttp.
        post(listenerBase, DoctorRemarkHttpList.class, APIServiceIm.getInstance().httpPost().postGetDoctorRemarkList(stringObjectMap));
    }

    /**
     * 查询刷牙历史
     */
    public void getReportBrushHistoryList(final long accountId,
                                          final String token,
                                          final long appUserId,
                                          final String startTime,
                                          final String endTime,
                                          OnResponseListenerBase listenerBase) {
        // Unlike the other queries, all five keys are always put. appUserId is sent even when it
        // is 0 or negative, and null start or end times are stored as null values.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("startTime", startTime);
            put("endTime", endTime);
            put("appUserId", appUserId);
            put("token", token);
            put("accountId", accountId);
        }};
        // Parsed as ReportBrushHistoryListBean from the getReportBrushHistoryList endpoint.
        post(listenerBase, ReportBrushHistoryListBean.class,
                APIServiceIm.getInstance().httpPost().getReportBrushHistoryList(stringObjectMap));
    }

}
