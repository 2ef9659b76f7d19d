/*
 * Declares the app's HTTP endpoints for Retrofit, which generates an implementation whose methods
 * each return a Call typed to the response bean. Every parameterized endpoint takes its arguments
 * as a map annotated @QueryMap, so even POST requests send them in the URL query string rather
 * than in a body. Retrofit rejects null keys or values in that map with IllegalArgumentException
 * when the request is built, and turns other values into strings. Relative paths resolve against
 * the Retrofit instance's base URL, while getUpDateDevice takes a full URL through @Url.
 */
package cn.net.zalvotia.httplib.app;

import cn.net.zalvotia.httplib.app.Discover.bean.AppInfoBean;
import cn.net.zalvotia.httplib.app.Discover.bean.BindCompanyBean;
import cn.net.zalvotia.httplib.app.Discover.bean.CompanyInfoBean;
import cn.net.zalvotia.httplib.app.Discover.bean.CustomInfo;
import cn.net.zalvotia.httplib.app.Discover.bean.DiscoveryInfo;
import cn.net.zalvotia.httplib.app.Discover.bean.FirmWareInfo;
import cn.net.zalvotia.httplib.app.Discover.bean.FirmWareInfoBean;
import cn.net.zalvotia.httplib.app.Discover.bean.PushListBean;
import cn.net.zalvotia.httplib.app.device.bean.BindDeviceBean;
import cn.net.zalvotia.httplib.app.device.bean.DeviceDataHttpListBean;
import cn.net.zalvotia.httplib.app.device.bean.UnBindDeviceBean;
import cn.net.zalvotia.httplib.app.family.bean.DeleteFamilyBean;
import cn.net.zalvotia.httplib.app.family.bean.ExitFamilyBean;
import cn.net.zalvotia.httplib.app.family.bean.FamilyDataHttpBean;
import cn.net.zalvotia.httplib.app.history.bean.GetDeviceHistoryBean;
import cn.net.zalvotia.httplib.app.history.bean.UpDeviceHistoryBean;
import cn.net.zalvotia.httplib.app.integral.bean.DoctorRemarkHttpList;
import cn.net.zalvotia.httplib.app.integral.bean.FaqRuleHttpBean;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralCommodityListHttpBean;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralDataHttpListBean;
import cn.net.zalvotia.httplib.app.integral.bean.ReportBrushHistoryListBean;
import cn.net.zalvotia.httplib.app.user.bean.AddUserBean;
import cn.net.zalvotia.httplib.app.user.bean.AppUserListHttpBean;
import cn.net.zalvotia.httplib.app.user.bean.BindEmailBean;
import cn.net.zalvotia.httplib.app.user.bean.BindThirdBean;
import cn.net.zalvotia.httplib.app.user.bean.DeleteUserHttpBean;
import cn.net.zalvotia.httplib.app.user.bean.FamilyUserHttpListBean;
import cn.net.zalvotia.httplib.app.user.bean.LoginHttpBean;
import cn.net.zalvotia.httplib.app.user.bean.MoveAccountDataBean;
import cn.net.zalvotia.httplib.app.user.bean.MovePwdBean;
import cn.net.zalvotia.httplib.app.user.bean.MoveUserDataBean;
import cn.net.zalvotia.httplib.app.user.bean.RegisteredBean;
import cn.net.zalvotia.httplib.app.user.bean.SendEmailBean;
import cn.net.zalvotia.httplib.app.user.bean.TokenBean;
import cn.net.zalvotia.httplib.app.user.bean.UnbindThirdHttpBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface APIService {

    // 按地址以流的方式下载文件
    @GET
    @Streaming
    Call<ResponseBody> getUpDateDevice(@Url String url);


    // 请求App基础信息
    @GET("api/did/getAppInfo")
    Call<AppInfoBean> getAppInfo(@QueryMap Map<String, Object> stringObjectMap);

    // 请求获取固件信息
    @POST("getFirmware")
    Call<FirmWareInfo> postFirmWareInfo(@QueryMap Map<String, String> stringStringMap);

    // 请求获取固件信息新
    @POST("getFirmware")
    Call<FirmWareInfoBean> postFirmWareInfoNew(@QueryMap Map<String, String> stringStringMap);

    // 请求获取发现列表
    @POST("v2/discoveryList")
    Call<DiscoveryInfo> postDiscoverInfo(@QueryMap Map<String, String> stringStringMap);


    // 请求注册账号
    @POST("api/account/register")
    Call<RegisteredBean> postRegisteredUser(@QueryMap Map<String, Object> stringObjectMap);

    // 请求登录账号
    @POST("api/account/login")
    Call<LoginHttpBean> postLoginUser(@QueryMap Map<String, Object> stringObjectMap);

    // 请求获取厂商信息
    @POST("v2/getCompanyInfo")
    Call<CustomInfo> postManufacturerInfo(@QueryMap Map<String, String> stringStringMap);

    //  请求更新用户数据
    @POST("api/user/updateAppUser")
    Call<MoveUserDataBean> postMoveUserData(@QueryMap Map<String, Object> stringObjectMap);

    //  请求添加用户
    @POST("api/user/register")
    Call<AddUserBean> postAddUserData(@QueryMap Map<String, Object> stringObjectMap);

    //  请求删除用户
    @POST("api/user/delAppUserAndBindDevice")
    Call<DeleteUserHttpBean> postDeleteUser(@QueryMap Map<String, Object> stringObjectMap);

    //  请求更新账号修改账号信息
    @POST("api/account/updateAppAccount")
    Call<MoveAccountDataBean> postMoveAccountData(@QueryMap Map<String, Object> stringObjectMap);

    //  请求更新账号修改用户密码
    @POST("api/account/updatePassword")
    Call<MovePwdBean> postMovePwd(@QueryMap Map<String, Object> stringObjectMap);

    //  请求更新账号修改忘记密码
    @POST("api/account/resetPassword")
    Call<MovePwdBean> postForgetPwd(@QueryMap Map<String, Object> stringObjectMap);

    //  请求更新账号获取账号下用户列表
    @POST("api/account/getAppUserList")
    Call<AppUserListHttpBean> postGetAppUserList(@QueryMap Map<String, Object> stringObjectMap);

    //  请求用户绑定设备
    @POST("api/user/bindDevice")
    Call<BindDeviceBean> postBindDevice(@QueryMap Map<String, Object> stringObjectMap);

    //  请求用户解绑设备
    @POST("api/user/unbindDevice")
    Call<UnBindDeviceBean> postUnBindDevice(@QueryMap Map<String, Object> stringObjectMap);

    //  请求获得用户的设备列表
    @GET("api/account/getBindDevice")
    Call<DeviceDataHttpListBean> getBindDevice(@QueryMap Map<String, Object> stringObjectMap);

    //  根据用户获得用户的设备列表
    @GET("api/user/getBindDevice")
    Call<DeviceDataHttpListBean> getUserBindDeviceData(@QueryMap Map<String, Object> stringObjectMap);

    //  请求绑定公司
    @POST("api/user/bindCompany")
    Call<BindCompanyBean> postBindCompany(@QueryMap Map<String, Object> stringObjectMap);

    //  请求获取公司信息
    @GET("api/did/getCompanyInfo")
    Call<CompanyInfoBean> getCompanyInfo(@QueryMap Map<String, Object> stringObjectMap);

    //  请求获取推送列表
    @GET("api/push/getPushList")
    Call<PushListBean> getPushList(@QueryMap Map<String, Object> stringObjectMap);

    //  请求绑定邮箱
    @POST("api/account/bindEmail")
    Call<BindEmailBean> postBindEmail(@QueryMap Map<String, Object> stringObjectMap);

    //  请求发送忘记密码邮件
    @POST("api/account/sendEmailByForgetPassword")
    Call<SendEmailBean> postSendEmail(@QueryMap Map<String, Object> stringObjectMap);

    //  请求绑定第三方账号
    @POST("api/account/bindThird")
    Call<BindThirdBean> postBindThird(@QueryMap Map<String, Object> stringObjectMap);

    //  请求解绑第三方账号
    @POST("api/account/unbindThird")
    Call<UnbindThirdHttpBean> postUnbindThird(@QueryMap Map<String, Object> stringObjectMap);

    // 第三方登录
    @POST("api/account/thirdLogin")
    Call<LoginHttpBean> postThirdLoginUser(@QueryMap Map<String, Object> stringObjectMap);

    //  请求刷新Token
    @GET("api/account/refreshToken")
    Call<TokenBean> getToKen(@QueryMap Map<String, Object> stringObjectMap);

    //  请求获取用户的历史量数据
    @GET("api/history/list")
    Call<GetDeviceHistoryBean> getDeviceHistory(@QueryMap Map<String, Object> stringObjectMap);

    //  请求上传用户的历史量数据
    @POST("api/history/upload")
    Call<UpDeviceHistoryBean> postUpDeviceHistory(@QueryMap Map<String, Object> stringObjectMap);

    //  请求获取家庭成员列表
    @GET("api/user/getUserByFamily")
    Call<FamilyUserHttpListBean> getFamilyUserList(@QueryMap Map<String, Object> stringObjectMap);

    //  请求加入家庭
    @POST("api/family/addToFamily")
    Call<FamilyDataHttpBean> postJoinFamily(@QueryMap Map<String, Object> stringObjectMap);

    //  请求获取家庭详情
    @POST("api/family/getFamily")
    Call<FamilyDataHttpBean> postFamilyData(@QueryMap Map<String, Object> stringObjectMap);

    //  请求更新或者移交家庭
    @POST("api/family/save")
    Call<FamilyDataHttpBean> postUpdateFamily(@QueryMap Map<String, Object> stringObjectMap);

    //  请求删除家庭
    @POST("api/family/delFamily")
    Call<DeleteFamilyBean> postDeleteFamily(@QueryMap Map<String, Object> stringObjectMap);

    //  请求删除家庭成员
    @POST("api/family/delToFamily")
    Call<ExitFamilyBean> postExitFamily(@QueryMap Map<String, Object> stringObjectMap);

    //  获得积分记录列表
    @POST("api/integral/getLogsPage")
    Call<IntegralDataHttpListBean> postGetIntegralLog(@QueryMap Map<String, Object> stringObjectMap);

    //  获得积分商品列表
    @POST("api/integral/getGoodsPage")
    Call<IntegralCommodityListHttpBean> postGetPointsCommodityList(@QueryMap Map<String, Object> stringObjectMap);

    //  获得消息简易版
    @GET("api/push/getPushListForFaq")
    Call<FaqRuleHttpBean> getGetPushListForFaq(@QueryMap Map<String, Object> stringObjectMap);

    //  请求ReportBrushHistoryList
    @GET("api/history/reportBrusHistoryList")
    Call<ReportBrushHistoryListBean> getReportBrushHistoryList(@QueryMap Map<String, Object> stringObjectMap);

    //  获得医生测量回复
    @POST("api/doctorRemark/list")
    Call<DoctorRemarkHttpList> postGetDoctorRemarkList(@QueryMap Map<String, Object> stringObjectMap);

}
