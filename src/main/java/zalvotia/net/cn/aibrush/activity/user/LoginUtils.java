/*
 * Holds login helpers. saveUserData copies a login response into shared preferences and the local
 * user table. Two static validators check email-shaped account names and passwords with regular
 * expressions. saveUserData writes account fields, then family fields when present, then stores
 * the user list in the database and picks a main user id, and last maps bound third-party ids by
 * type. The validators can show a toast on a regex mismatch: the password check always does, the
 * name check only when asked.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.db.LocalHttpTableUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.ToastUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;

import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.bean.AccountDataHttp;
import cn.net.zalvotia.httplib.app.bean.BindInfoHttp;
import cn.net.zalvotia.httplib.app.bean.FamilyDataHttp;
import cn.net.zalvotia.httplib.app.bean.UserDataHttp;
import cn.net.zalvotia.httplib.app.user.bean.LoginHttpBean;

import java.util.List;
import java.util.regex.Pattern;

public class LoginUtils {
    private static String TAG = "LoginUtils";

    /**
     * Used only by saveUserData, for preference writes and the default nickname string; the static
     * validators never touch it.
     */
    private Context mContext;

    public LoginUtils(Context context) {
        mContext = context;
    }

    public void saveUserData(LoginHttpBean loginHttpBean) {

        AccountDataHttp accountDataHttp=loginHttpBean.getData();

        // The name goes through isUserNameOk without a toast. Anything not email-shaped, including
        // null, stores an empty string, so the email key is written on every login.
        String accountName = accountDataHttp.getAccountName();
        /* 邮箱地址 */
        if (isUserNameOk(accountName, false)) {
            SPUtils.put(mContext, UserConfig.USER_EMAIL, accountName);
        } else {
            SPUtils.put(mContext, UserConfig.USER_EMAIL, "");
        }

        /* 账户ID */
        SPUtils.put(mContext, UserConfig.ACCOUNT_ID, accountDataHttp.getAccountId());
        /* 用户昵称 */
        SPUtils.put(mContext, UserConfig.USER_NICK_NAME, accountDataHttp.getAccountNickname() == null ? mContext.getString(R.string.app_name) : accountDataHttp.getAccountNickname());
        /* TOKEN */
        SPUtils.put(mContext, UserConfig.TOKEN_DATA, loginHttpBean.getToken());
         /* 用户头像 */
        SPUtils.put(mContext, UserConfig.USER_PHOTO, accountDataHttp.getAccountPhoto() != null ? accountDataHttp.getAccountPhoto() : "");

        SPUtils.put(mContext, UserConfig.INTEGRAL_TOTAL, accountDataHttp.getIntegralTotal());
        SPUtils.put(mContext, UserConfig.INTEGRAL_USED, accountDataHttp.getIntegralUsed());


        FamilyDataHttp familyData = loginHttpBean.getFamilyData();

        // Family keys are written only when the response carries family data.
        if (familyData != null) {
            SPUtils.put(mContext, UserConfig.FAMILY_ID, familyData.getFamilyId());
            SPUtils.put(mContext, UserConfig.FAMILY_NAME, familyData.getFamilyName());
            /*家庭创建者用户的ID[APPUSER]*/
            SPUtils.put(mContext, UserConfig.FAMILY_CREATE_USER_ID, familyData.getCreateAppUserId());
        }

        //得到当前登陆用户的数据，先存在本地数据库，然后取出，可能是多个用户，分别做出判断存下来，有用户其中一个是主人信息
        List<UserDataHttp> userDataHttps = loginHttpBean.getAppUserData();
        // The whole list goes to the database before a main user is chosen, so the table is
        // written even when the list is empty.
        DBHelper.getInstance().addUser(LocalHttpTableUtils.getUserTable(userDataHttps));

        if (!userDataHttps.isEmpty()) {
            long appUserId = 0;
            // The main user is the first one with a null or blank family relationship. For
            // example, with relationships "son" then blank, the second user's id is taken.
            for (UserDataHttp user : userDataHttps) {
                if (user.getFamilyRelationship() == null || user.getFamilyRelationship().trim().isEmpty()) {
                    appUserId = user.getAppUserId();
                    break;
                }
            }
            // Falls back to the first user when no relationship is blank, or when the matched
            // user's id is itself 0.
            if (appUserId == 0) {
                appUserId = userDataHttps.get(0).getAppUserId();
            }
            L.i(TAG, "appUserId=" + appUserId);
            SPUtils.put(mContext, UserConfig.MAIN_USER_ID, appUserId);//存主人的ID,第一次登陆默认主人的AppUserId
            SPUtils.put(mContext, UserConfig.SELECTED_USER_ID, appUserId);//存选中用户的ID，默认是主人的ID
            SPUtils.put(mContext, UserConfig.SELECTED_USER_ID_RECORD, appUserId);//存选中用户的ID，默认是主人的ID
        }


        List<BindInfoHttp> bindInfoHttps = loginHttpBean.getBindInfo();
        // Returning here skips only the binding step; everything above is already stored.
        if (bindInfoHttps == null) {
            return;
        }

        for (int i = 0; i < bindInfoHttps.size(); i++) {
            if (bindInfoHttps.get(i) == null) {
                continue;
            }
            BindInfoHttp bindInfo = bindInfoHttps.get(i);
            // Types 1 to 4 each store the open id under their own key; entries of any other type
            // are ignored.
            switch (bindInfo.getType()) {
                case 1:
                    SPUtils.put(mContext, UserConfig.WECHAT_ID, bindInfo.getOpenId());
                    break;

                case 2:
                    SPUtils.put(mContext, UserConfig.QQ_ID, bindInfo.getOpenId());
                    break;

                case 3:
                    SPUtils.put(mContext, UserConfig.MICROBLOG_ID, bindInfo.getOpenId());
                    break;

                case 4:
                    SPUtils.put(mContext, UserConfig.FACEBOOK_ID, bindInfo.getOpenId());
                    break;
            }
        }

    }

    /**
     * Null or empty input returns false with no toast. Otherwise Pattern.matches must cover the
     * whole string: letters, digits and . _ % + - before an @, then letters, digits, dots and
     * hyphens, then a dot and a 2 to 4 letter suffix.
     */
    public static boolean isUserNameOk(String userName, boolean needToast) {
        if (userName == null || userName.equals("")) {
            return false;
        }
        String reg2 = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";// 邮箱的正则表达式
        if (Pattern.matches(reg2, userName)) {
            return true;
        } else {
            if (needToast) {
                ToastUtils.getInstance().showShort(R.string.login_email_err);
            }
            return false;
        }

    }

    public static boolean isUserNameOk(String userName) {
        return isUserNameOk(userName, true);
    }

    /**
     * 判断密码是否符合规范，要求6-16位，必须有数字与字母
     *
     */
    public static boolean isPwdOk(String pwd) {
        // Null or empty input fails silently, without the toast.
        if (pwd == null || pwd.equals("")) {
            return false;
        }
        // The lookaheads reject all-digit and all-letter input, and the whole string must be 6 to
        // 16 letters or digits. So abc123 passes, 123456 and abcdef fail, and abc_12 fails on the
        // underscore.
        String reg2 = "(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}";// 密码正则表达式
        if (Pattern.matches(reg2, pwd)) {
            return true;
        } else {
            ToastUtils.getInstance().showShort(R.string.login_pwd_format);
            return false;
        }
    }

}
