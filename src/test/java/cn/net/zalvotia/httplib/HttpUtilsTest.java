/*
 * Calls the app's HTTP helper classes against the local server that the base class starts for each
 * test; call makes each request wait for its reply bean. login registers the account first, since
 * each new server starts empty. The first test covers a good and a bad login, then a token the
 * server has expired, which the app's code handler turns into a return to the login screen with
 * the saved token cleared. The second test creates and joins a family, lists its members, and
 * uploads a brushing record and reads it back.
 */
package cn.net.zalvotia.httplib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.net.zalvotia.httplib.app.device.DeviceHttpUtils;
import cn.net.zalvotia.httplib.app.family.FamilyHttpUtils;
import cn.net.zalvotia.httplib.app.family.bean.FamilyDataHttpBean;
import cn.net.zalvotia.httplib.app.history.DeviceHistoryHttpUtils;
import cn.net.zalvotia.httplib.app.history.bean.GetDeviceHistoryBean;
import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.app.user.bean.FamilyUserHttpListBean;
import cn.net.zalvotia.httplib.app.user.bean.LoginHttpBean;
import cn.net.zalvotia.httplib.bean.BaseHttpBean;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.user.LoginActivity;
import zalvotia.net.cn.aibrush.activity.user.LoginUtils;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.SPUtils;

/** The server library as the app calls it, against the server stand-in. */
public class HttpUtilsTest extends AppTestBase {

    /**
     * A new helper comes with each test instance, because JUnit makes one instance per test
     * method.
     */
    private final UserHttpUtils mUser = new UserHttpUtils();

    private LoginHttpBean login(String email, String pwd) {
        register(email, pwd);
        return call(l -> mUser.postLoginUser(email, pwd, l));
    }

    @Test
    public void logsInAndAnExpiredTokenSendsTheUserBackToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        LoginHttpBean ok = login("ann@example.com", "abc123");
        assertEquals(200, ok.getCode());
        // The token in the reply must equal the one the server stored for the account.
        assertEquals(server.account("ann@example.com").get("_token").getAsString(), ok.getToken());
        assertEquals(1, ok.getAppUserData().size());
        // A password differing in its last character must give code 20105.
        LoginHttpBean wrong = call(l -> mUser.postLoginUser("ann@example.com", "abc124", l));
        assertEquals(20105, wrong.getCode());

        // Saving the token here lets the last assert show that the code handler cleared it.
        new LoginUtils(app).saveUserData(ok);
        // Once the server has expired the token, any request made with it returns 20999.
        server.expireToken(ok.getToken());
        BaseHttpBean expired = call(l -> new DeviceHttpUtils().getBindDevice(ok.getData().getAccountId(), ok.getToken(), l));
        assertEquals(20999, expired.getCode());
        // call hands the bean straight back, so the app's code handler is invoked by hand with the
        // code and message.
        HttpCodeIm.getInstance().onCode(app, expired.getCode(), expired.getMsg());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK starts login on a fresh task, with the screens behind it
        // removed.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals(app.getString(R.string.token_expired_exit), ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.get(app, UserConfig.TOKEN_DATA, ""));
    }

    @Test
    public void joinsAFamilyAndReadsUploadedHistoryBack() {
        // Two separate accounts; each login registers its own.
        LoginHttpBean ann = login("ann@example.com", "abc123"), bob = login("bob@example.com", "abc123");
        long annId = ann.getData().getAccountId(), bobId = bob.getData().getAccountId();
        // The member id is the first app user in the login reply, and the family, upload and
        // history calls use it.
        long annUser = ann.getAppUserData().get(0).getAppUserId();
        FamilyDataHttpBean family = call(l -> new FamilyHttpUtils().postCreateFamily(annId, ann.getToken(), "Home", annUser, l));
        long familyId = family.getData().getFamilyId();
        assertEquals(200, ((BaseHttpBean) call(l -> new FamilyHttpUtils().postJoinFamily(bobId, bob.getToken(), familyId, l))).getCode());
        FamilyUserHttpListBean members = call(l -> mUser.getFamilyUserList(bobId, bob.getToken(), familyId, l));
        // After the join, the member list has both accounts' users.
        assertEquals(2, members.getData().size());

        DeviceHistoryHttpUtils history = new DeviceHistoryHttpUtils();
        // The first number after the token comes back as the score, and the time string comes back
        // as the create time.
        assertEquals(200, ((BaseHttpBean) call(l -> history.postUpDeviceHistory(annUser, ann.getToken(), 86, 120, 90, 80,
                120, "AA:BB:CC:DD:EE:FF", "2026-01-02 08:00:00", annId, l))).getCode());
        GetDeviceHistoryBean read = call(l -> history.getDeviceHistory(annId, annUser, ann.getToken(), 0, 0, 20, l));
        assertEquals(1, read.getData().size());
        assertEquals(86, read.getData().get(0).getScore());
        assertEquals("2026-01-02 08:00:00", read.getData().get(0).getCreateTime());
    }
}
