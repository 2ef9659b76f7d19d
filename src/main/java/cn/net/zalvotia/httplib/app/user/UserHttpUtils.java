/*
 * Builds the parameter maps for account and family-member endpoints and passes each to the
 * inherited post with the bean class the reply is parsed into. The endpoints cover login,
 * third-party login, bind and unbind, email binding, registration, password change and reset,
 * verification mail, and member list, edit, add and delete. Calls made without a token send
 * HttpConfig.HTTP_KEY, while calls for a signed-in account send an account id with its token.
 * Passwords go through EncryptUtils.getMD5 before they are put in the map. Only postGetAppUserList
 * returns the Call that post produces.
 */
package cn.net.zalvotia.httplib.app.user;

import cn.net.zalvotia.httplib.app.APIServiceIm;
import cn.net.zalvotia.httplib.app.HttpBaseUtils;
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
import cn.net.zalvotia.httplib.app.user.bean.UnbindThirdHttpBean;
import cn.net.zalvotia.httplib.config.HttpConfig;
import cn.net.zalvotia.httplib.listener.OnResponseListenerBase;
import cn.net.zalvotia.httplib.utils.EncryptUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

public class UserHttpUtils extends HttpBaseUtils {
    private String TAG = UserHttpUtils.class.getName();

    public UserHttpUtils() {
    }

    /**
     * 用户登录
     *
     * @param accountName          账号
     * @param accountPassword      密码 会转MD5
     * @param listener             回调监听
     */
    public void postLoginUser(final String accountName,
                              final String accountPassword,
                              OnResponseListenerBase listener) {
        // The map is an anonymous HashMap subclass filled in its initializer, so the parameters it
        // reads are declared final.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("accountName", accountName);
            // The caller passes the password as entered, and it is converted here. Passing an
            // already converted value would convert it twice.
            put("accountPassword", EncryptUtils.getMD5(accountPassword));
            put("key", HttpConfig.HTTP_KEY);
            // Locale.getDefault().getLanguage() gives the lowercase language code of the device
            // locale, for example "en" for an English default.
            put("language", Locale.getDefault().getLanguage());
        }};
        post(listener, LoginHttpBean.class, APIServiceIm.getInstance().httpPost().postLoginUser(stringObjectMap));
    }

    /**
     * 第三方登录
     *
     * @param account            第三方唯一账号
     * @param type               第三方类型
     * @param accountName        帐号昵称
     * @param listener           回调监听
     */
    public void postThirdLoginUser(final String account,
                                   final int type,
                                   final String accountName,
                                   OnResponseListenerBase listener) {
        // Parameter and key names differ: account is sent as openId and accountName as nickname.
        // There is no token, because this call signs in.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("openId", account);
            put("nickname", accountName);
            put("type", type);
            put("key", HttpConfig.HTTP_KEY);
            put("language", Locale.getDefault().getLanguage());
        }};
        post(listener, LoginHttpBean.class, APIServiceIm.getInstance().httpPost().postThirdLoginUser(stringObjectMap));
    }

    /**
     * 绑定第三方unionId到账号上
     *
     * @param openId              第三方unionId
     * @param type                第三方类型
     * @param appAccountId        appAccountId
     * @param token               token
     * @param listener            回调监听
     */
    public void postBindThird(final String openId,
                              final int type,
                              final long appAccountId,
                              final String token,
                              OnResponseListenerBase listener) {
        // Binding sends the account under appAccountId, whereas unbinding below sends it under
        // accountId. Each endpoint expects its own key.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("openId", openId);
            put("type", type);
            put("appAccountId", appAccountId);
            put("token", token);
        }};
        post(listener, BindThirdBean.class, APIServiceIm.getInstance().httpPost().postBindThird(stringObjectMap));
    }

    /**
     * 解绑第三方unionId
     *
     * @param openId              第三方unionId
     * @param type                第三方类型
     * @param accountId           appAccountId
     * @param token               token
     * @param listener            回调监听
     */
    public void postUnBindThird(final String openId,
                                final int type,
                                final long accountId,
                                final String token,
                                OnResponseListenerBase listener) {
        // Uses the same openId and type pair as the bind call, with the account id under the
        // accountId key.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("openId", openId);
            put("type", type);
            put("accountId", accountId);
            put("token", token);
        }};
        post(listener, UnbindThirdHttpBean.class, APIServiceIm.getInstance().httpPost().postUnbindThird(stringObjectMap));
    }

    /**
     * 绑定邮箱
     *
     * @param accountName         邮箱
     * @param accountId           appAccountId
     * @param token               token
     * @param listener            回调监听
     */
    public void postBindEmail(final String accountName,
                              final long accountId,
                              final String token,
                              OnResponseListenerBase listener) {
        // The email address travels under the accountName key.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("accountName", accountName);
            put("accountId", accountId);
            put("token", token);
        }};
        post(listener, BindEmailBean.class, APIServiceIm.getInstance().httpPost().postBindEmail(stringObjectMap));
    }

    /**
     * 注册用户账号
     *
     * @param accountName          邮箱
     * @param password             密码 会转MD5
     * @param listener             回调监听
     */
    public void postRegisteredUser(final String accountName,
                                   final String password,
                                   OnResponseListenerBase listener) {
        // Registration uses username and password keys, not the accountName and accountPassword
        // keys of login, and sends no language.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("username", accountName);
            put("password", EncryptUtils.getMD5(password));
            put("key", HttpConfig.HTTP_KEY);
        }};
        post(listener, RegisteredBean.class, APIServiceIm.getInstance().httpPost().postRegisteredUser(stringObjectMap));
    }

    /**
     * 修改登陆密码
     *
     * @param newPassword      新密码 会转MD5
     * @param oldPassword      旧密码 会转MD5
     * @param accountId        accountId
     * @param token            token
     * @param listener         回调监听
     */
    public void postMovePwd(final String newPassword,
                            final String oldPassword,
                            final long accountId,
                            final String token,
                            OnResponseListenerBase listener) {
        // Both passwords are converted the same way, so the old one must also be given as entered.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("newPassword", EncryptUtils.getMD5(newPassword));
            put("oldPassword", EncryptUtils.getMD5(oldPassword));
            put("accountId", accountId);
            put("token", token);
        }};
        post(listener, MovePwdBean.class, APIServiceIm.getInstance().httpPost().postMovePwd(stringObjectMap));
    }

    /**
     * 忘记密码
     *
     * @param username         账号
     * @param password         新密码 会转MD5
     * @param code             验证码
     * @param listener         回调监听
     */
    public void postForgetPwd(final String username,
                              final String password,
                              final String code,
                              OnResponseListenerBase listener) {
        // code is the verification code from the mail that postSendEmail requests for the same
        // username.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("username", username);
            put("password", EncryptUtils.getMD5(password));
            put("code", code);
            put("key", HttpConfig.HTTP_KEY);
        }};
        // A password reset parses into MovePwdBean, the same reply type as a password change.
        post(listener, MovePwdBean.class, APIServiceIm.getInstance().httpPost().postForgetPwd(stringObjectMap));
    }

    /**
     * 发送邮箱验证码
     *
     * @param username     邮箱
     * @param listener     回调监听
     */
    public void postSendEmail(final String username,
                              OnResponseListenerBase listener) {
        // Needs only the address and the app key, with no account id or token, since it runs
        // before sign-in.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("username", username);
            put("key", HttpConfig.HTTP_KEY);
        }};
        post(listener, SendEmailBean.class, APIServiceIm.getInstance().httpPost().postSendEmail(stringObjectMap));
    }

    /**
     * 查询家庭成员列表数据接口
     *
     * @param accountId accountId
     * @param token     token
     * @param familyId  familyId
     * @param listener  回调监听
     */
    public void getFamilyUserList(final long accountId,
                                  final String token,
                                  final long familyId,
                                  OnResponseListenerBase listener) {
        // familyId is always sent, including 0 or negative values.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("accountId", accountId);
            put("token", token);
            put("familyId", familyId);
        }};
        post(listener, FamilyUserHttpListBean.class, APIServiceIm.getInstance().httpPost().getFamilyUserList(stringObjectMap));
    }

    /**
     * 编辑家庭成员数据
     *
     * @param accountId            accountId
     * @param token                token
     * @param appUserId            appUserId
     * @param nickname             昵称
     * @param photo                头像（头像下载路径）
     * @param familyRelationship   家庭关系，为null时不提交
     * @param toothCleanliness     刷牙习惯，为null时不提交
     * @param listener             回调监听
     */
    public void postMoveUserData(final long accountId,
                                 final String token,
                                 final long appUserId,
                                 final String nickname,
                                 final String photo,
                                 final String familyRelationship,
                                 final String toothCleanliness,
                                 OnResponseListenerBase listener) {
        // nickname and photo are always put, even when null. Only familyRelationship and
        // toothCleanliness are skipped on null, while an empty string for them is still sent.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("accountId", accountId);
            put("token", token);
            put("appUserId", appUserId);
            put("nickname", nickname);
            put("photo", photo);
            if (null != familyRelationship) {
                put("familyRelationship", familyRelationship);
            }
            if (null != toothCleanliness) {
                put("toothCleanliness", toothCleanliness);
            }

        }};
        post(listener, MoveUserDataBean.class, APIServiceIm.getInstance().httpPost().postMoveUserData(stringObjectMap));
    }

    /**
     * 新增家庭成员数据接口
     *
     * @param parentId             accountId
     * @param nickname             昵称
     * @param photo                头像（头像下载路径）
     * @param familyRelationship   家庭关系
     * @param toothCleanliness     刷牙习惯
     * @param listener             回调监听
     */
    public void postAddUserData(final long parentId,
                                final String nickname,
                                final String photo,
                                final String familyRelationship,
                                final String toothCleanliness,
                                OnResponseListenerBase listener) {
        // A member is created under parentId without a token. Unlike the edit call,
        // familyRelationship and toothCleanliness are put even when null.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("parentId", parentId);
            put("username", "member-user@sample.example");
            put("password", "password");
            put("key", HttpConfig.HTTP_KEY);
            put("nickname", nickname);
            put("photo", photo);
            put("familyRelationship", familyRelationship);
            put("toothCleanliness", toothCleanliness);
        }};
        post(listener, AddUserBean.class, APIServiceIm.getInstance().httpPost().postAddUserData(stringObjectMap));
    }

    /**
     * 删除家庭成员数据
     *
     * @param accountId     accountId
     * @param token         token
     * @param appUserId     appUserId
     * @param listener      回调监听
     */
    public void postDeleteUser(final long accountId,
                               final String token,
                               final long appUserId,
                               OnResponseListenerBase listener) {
        // Identifies the member by appUserId within the signed-in account.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("accountId", accountId);
            put("token", token);
            put("appUserId", appUserId);
        }};
        post(listener, DeleteUserHttpBean.class, APIServiceIm.getInstance().httpPost().postDeleteUser(stringObjectMap));
    }

    /**
     * 更新用户数据接口
     *
     * @param accountId         accountId
     * @param token             token
     * @param accountNickname   用户名昵称
     * @param accountPhoto      头像
     * @param listener          回调监听
     */
    public void postMoveAccountData(final long accountId,
                                    final String token,
                                    final String accountNickname,
                                    final String accountPhoto,
                                    OnResponseListenerBase listener) {
        // Both accountPhoto and accountNickname are always put, so a null value is sent as a null
        // entry rather than left out.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("accountId", accountId);
            put("token", token);
            put("accountPhoto", accountPhoto);
            put("accountNickname", accountNickname);
        }};
        post(listener, MoveAccountDataBean.class, APIServiceIm.getInstance().httpPost().postMoveAccountData(stringObjectMap));
    }

    /**
     * 用户绑定的家庭成员列表信息查询接口
     *
     * @param accountId     accountId
     * @param token         token
     * @param listener      回调监听
     */
    public Call postGetAppUserList(final long accountId,
                                  final String token,
                                  OnResponseListenerBase listener) {
        // Sends only the account id and token. The member list comes back as AppUserListHttpBean.
        Map<String, Object> stringObjectMap = new HashMap<String, Object>() {{
            put("accountId", accountId);
            put("token", token);
        }};
        // Returns the Call from post, so the caller keeps a handle to this request, unlike every
        // other method here.
        return post(listener, AppUserListHttpBean.class,
                APIServiceIm.getInstance().httpPost().postGetAppUserList(stringObjectMap));
    }
}
