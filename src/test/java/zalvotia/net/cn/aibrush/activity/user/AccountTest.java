/*
 * Walks the app's account flows from launch through its screens against the test server. These
 * cover registering, logging in by email or through a third-party platform, resetting and changing
 * passwords, editing the profile and avatar, binding WeChat and being signed out. Screens are
 * chained with follow, which builds whichever activity the previous one started, so each step sees
 * the intent the app actually produced. Rejections are checked through the latest toast text with
 * toast, and server-side effects through the server's account records and request log. A @Before
 * hook makes ToothbrushService unbindable so that no test depends on a brush connection.
 */
package zalvotia.net.cn.aibrush.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.device.DeviceHttpUtils;
import cn.net.zalvotia.httplib.app.family.FamilyHttpUtils;
import cn.net.zalvotia.httplib.app.family.bean.FamilyDataHttpBean;
import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.app.user.bean.LoginHttpBean;
import cn.net.zalvotia.httplib.utils.EncryptUtils;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import stubs.server.VendorServer;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;

/** The account jobs, each from the app's start through its screens, against the server stand-in. */
public class AccountTest extends AppTestBase {

    /**
     * The test account's email, and a password the app accepts in every flow that uses it.
     */
    private static final String ANN = "ann@example.com", PWD = "abc123";
    private final Context mApp = RuntimeEnvironment.getApplication();

    @Before
    public void noBrushService() throws Exception {
        // Declaring the component unbindable makes the app's bindService calls to the brush
        // service fail, which keeps brush traffic out of these tests.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), ToothbrushService.class));
    }

    /** Builds the screen the activity opened. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A follow(Activity from) throws Exception {
        // Takes the next intent the activity started and builds the activity class named in its
        // component, passing it that intent. The cast to A is unchecked, so a mismatch only shows
        // up as a ClassCastException where the caller assigns the result.
        Intent next = nextStarted(from);
        return (A) Robolectric.buildActivity((Class<A>) Class.forName(next.getComponent().getClassName()), next)
                .setup().get();
    }

    /** The launcher, which sends a signed-out user to the login screen. */
    static LoginActivity start() throws Exception {
        // With no stored session, MainActivity starts the login screen, which follow then builds.
        return follow(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private String str(int id) {
        return mApp.getString(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fills in the register form and submits it; the caller checks the outcome through the next
     * started activity or a toast.
     */
    private void register(Activity reg, String email, String pwd) {
        type(reg, R.id.ed_registered_user_name, email);
        type(reg, R.id.ed_registered_user_pwd, pwd);
        click(reg, R.id.tv_registered_ok);
    }

    private void logIn(Activity login, String email, String pwd) {
        type(login, R.id.et_login_user_name, email);
        type(login, R.id.et_login_user_pwd, pwd);
        click(login, R.id.tv_login);
    }

    private void toast(int id) {
        // Polls until the latest toast matches the string, so an earlier toast with the same text
        // already satisfies it; callers reset the toasts where that matters.
        waitUntil(() -> str(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerSignsInAndOpensTheFirstLoginProfile() throws Exception {
        LoginActivity login = start();
        click(login, R.id.tv_login_registered);
        RegisteredActivity reg = follow(login);
        register(reg, ANN, PWD);
        // A successful registration signs in at once and opens the first-login profile, and the
        // token stored in prefs equals the server's token for that account.
        assertEquals(FirstLoginDataActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
        assertNotNull(server.account(ANN));
        assertEquals(server.account(ANN).get("_token").getAsString(), SPUtils.get(mApp, UserConfig.TOKEN_DATA, ""));
    }

    @Test
    public void registerChecksAddressPasswordAndTakenName() throws Exception {
        // Creates the account first, through the base class's two-argument register, so that the
        // later duplicate is refused.
        register(ANN, PWD);
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        register(reg, "ann@example", PWD);
        toast(R.string.login_email_err);
        register(reg, "bob@example.com", "abcdef");
        toast(R.string.login_pwd_format);
        // Only that earlier creation reached the server; the malformed address and password were
        // rejected in the app without a request.
        assertEquals(1, server.requests().size());
        register(reg, ANN, PWD);
        toast(R.string.login_name_repeat);
    }

    @Test
    public void logInStoresTheAccountFetchesDevicesAndFamilyAndOpensMain() throws Exception {
        register(ANN, PWD);
        register("bob@example.com", PWD);
        UserHttpUtils user = new UserHttpUtils();
        // Sets up both accounts, a bound device and a family with Bob as a member directly over
        // HTTP, each call waiting for its listener, before the login through the UI.
        LoginHttpBean ann = call(l -> user.postLoginUser(ANN, PWD, l));
        LoginHttpBean bob = call(l -> user.postLoginUser("bob@example.com", PWD, l));
        long annUser = ann.getAppUserData().get(0).getAppUserId();
        call(l -> new DeviceHttpUtils().postBindDevice(ann.getData().getAccountId(), ann.getToken(), annUser, "AA:BB:CC:DD:EE:01",
                120, 1, "brush", 1, 0, 0, "", "2026-01-01 08:00:00", l));
        FamilyDataHttpBean family = call(l -> new FamilyHttpUtils().postCreateFamily(ann.getData().getAccountId(), ann.getToken(), "Home", annUser, l));
        call(l -> new FamilyHttpUtils().postJoinFamily(bob.getData().getAccountId(), bob.getToken(), family.getData().getFamilyId(), l));

        LoginActivity login = start();
        logIn(login, ANN, PWD);
        // Login stores the account, family and main user ids. It also saves Ann's device and Bob's
        // user from the fetched family in DBHelper, and prefills the email on the next login
        // screen.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(ann.getData().getAccountId(), SPUtils.get(mApp, UserConfig.ACCOUNT_ID, 0L));
        assertEquals(family.getData().getFamilyId(), SPUtils.get(mApp, UserConfig.FAMILY_ID, 0L));
        assertEquals(annUser, SPUtils.get(mApp, UserConfig.MAIN_USER_ID, 0L));
        assertEquals("AA:BB:CC:DD:EE:01", DBHelper.getInstance().getDevice(annUser).getMacAddress());
        assertNotNull(DBHelper.getInstance().getUser(bob.getAppUserData().get(0).getAppUserId()));
        assertEquals(ANN, text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.et_login_user_name));
    }

    @Test
    public void logInShowsUnknownUserWrongPasswordAndFormat() throws Exception {
        register(ANN, PWD);
        LoginActivity login = start();
        logIn(login, "bob@example.com", PWD);
        toast(R.string.login_no_registered);
        logIn(login, ANN, "abc124");
        toast(R.string.login_pwd_err);
        logIn(login, ANN, "abcdef");
        toast(R.string.login_pwd_format);
        // One registration, the unknown user and the wrong password make three requests; the bad
        // format is caught before anything is sent.
        assertEquals(3, server.requests().size());
    }

    @Test
    public void signsInWithWechatOnLoginAndFacebookOnRegister() throws Exception {
        LoginActivity login = start();
        click(login, R.id.img_login_wechat);
        assertEquals(FirstLoginDataActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The user id that the ShareSDK WeChat platform holds after authorisation becomes
        // WECHAT_ID.
        String wechat = ShareSDK.getPlatform(Wechat.NAME).getDb().getUserId();
        assertEquals(wechat, SPUtils.get(mApp, UserConfig.WECHAT_ID, ""));
        // The default "-" tells a stored empty email apart from a missing key: a third-party
        // sign-in stores an empty email.
        assertEquals("", SPUtils.get(mApp, UserConfig.USER_EMAIL, "-"));

        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        click(reg, R.id.img_login_facebook);
        assertEquals(FirstLoginDataActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
        assertEquals(ShareSDK.getPlatform(Facebook.NAME).getDb().getUserId(), SPUtils.get(mApp, UserConfig.FACEBOOK_ID, ""));
        // Each platform sign-in made one thirdLogin request.
        assertEquals(2, server.requests().stream().filter(r -> r.contains("/api/account/thirdLogin")).count());

        // Marks WeChat as not installed for this check only; the finally block clears the mark so
        // later tests see the client as available.
        ShareSDK.CLIENTS_NOT_INSTALLED.add(Wechat.NAME);
        try {
            click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.img_login_wechat);
            toast(R.string.login_other_install_wechat);
        } finally {
            ShareSDK.CLIENTS_NOT_INSTALLED.clear();
        }
    }

    private String mailedCode() {
        // (?s) lets .* cross line breaks, and the greedy leading .* makes the capture the last
        // stand-alone six-digit number in the mail. If there is none, replaceAll leaves the whole
        // mail unchanged.
        return server.lastMail().replaceAll("(?s).*\\b(\\d{6})\\b.*", "$1");
    }

    private void reset(Activity forget, String code, String pwd) {
        type(forget, R.id.ed_forget_code, code);
        type(forget, R.id.ed_forget_new_pwd, pwd);
        click(forget, R.id.tv_forget_pwd_ok);
    }

    @Test
    public void resetsAForgottenPasswordWithTheMailedCode() throws Exception {
        register(ANN, PWD);
        LoginActivity login = start();
        click(login, R.id.tv_login_forget_pwd);
        ForgetPwdActivity forget = follow(login);
        type(forget, R.id.ed_forget_user_name, ANN);
        click(forget, R.id.tv_forget_get_code);
        toast(R.string.send_email_ok);
        // The mailed code and a new password reset the account; logging in with the new password
        // later sets lastLogin on the server.
        reset(forget, mailedCode(), "new456");
        toast(R.string.reset_pwd_ok);
        assertTrue(forget.isFinishing());
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), ANN, "new456");
        waitUntil(() -> server.account(ANN).has("lastLogin"));
    }

    @Test
    public void resetWaitsBeforeResendingAndRejectsWrongOrExpiredCodes() throws Exception {
        register(ANN, PWD);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.ed_forget_user_name, "bob@example.com");
        click(forget, R.id.tv_forget_get_code);
        // An unregistered address is refused.
        toast(R.string.email_no_reg);
        type(forget, R.id.ed_forget_user_name, ANN);
        click(forget, R.id.tv_forget_get_code);
        toast(R.string.send_email_ok);
        String code = mailedCode();
        // A click during the countdown sends nothing: there are only two sendEmailByForgetPassword
        // requests, the refused one and the accepted one.
        click(forget, R.id.tv_forget_get_code);
        ForgetPwdActivity again = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // A new screen also shows the countdown, so its state outlives the first screen; 119S is
        // read right after the send.
        assertEquals("119S", text(again, R.id.tv_forget_get_code));
        assertEquals(2, server.requests().stream().filter(r -> r.contains("sendEmailByForgetPassword")).count());
        // two minutes on (each one-second tick of the looper takes a little longer)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        // After the wait, the button is back to its send label.
        assertEquals(str(R.string.forget_pwd_send_email), text(again, R.id.tv_forget_get_code));

        // Picks a six-digit code that cannot equal the mailed one.
        reset(forget, code.equals("000000") ? "111111" : "000000", "new456");
        toast(R.string.code_err);
        // Moving the server clock past CODE_TTL makes the correct code expired.
        server.advanceClock(VendorServer.CODE_TTL + 1000);
        reset(forget, code, "new456");
        toast(R.string.code_expired);
    }

    private static void clickDialog(int id) {
        // performClick returns true only if the view has a click listener, so this also checks
        // that the dialog button is wired; the idle then runs whatever the click posted.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a photo with the camera and crops it, as the avatar dialog asks; returns the uploaded object key. */
    private String takeAvatar(Activity screen, int avatarId) throws Exception {
        // Granting camera and storage up front keeps the permission request out of the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen, avatarId);
        clickDialog(R.id.tv_dialog_photo_open_camera);
        // The dialog first asks for a capture, then for a crop. Each answer writes a 150 by 150
        // JPEG to the avatar path and returns RESULT_OK with no data, so the app must read the
        // image from that file.
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, "com.android.camera.action.CROP"}) {
            ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(action, asked.intent.getAction());
            try (FileOutputStream out = new FileOutputStream(InitApplication.getInstance().getAvatarImagePath())) {
                Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        }
        // the camera and crop requests are also in the list of started screens
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The upload is a PUT, and the server must then hold a file at the PUT path.
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.startsWith("PUT ")));
        String put = server.requests().stream().filter(r -> r.startsWith("PUT ")).findFirst().get();
        assertNotNull(server.file(put.substring(4)));
        // the screen shows the new avatar back from the stand-in
        waitUntil(() -> server.requests().contains("GET " + put.substring(4)));
        // The key is the PUT path from its last "avatar/" onwards; the tests compare it with the
        // account's photo field.
        return put.substring(put.lastIndexOf("avatar/"));
    }

    @Test
    public void firstLoginProfileSavesNicknameAvatarAndEmailThenOffersAFamily() throws Exception {
        LoginActivity login = start();
        click(login, R.id.img_login_wechat);
        FirstLoginDataActivity first = follow(login);
        click(first, R.id.ed_first_login_name);
        type(first, R.id.ed_first_login_name, "Annie");
        String photo = takeAvatar(first, R.id.img_first_login_data_avatar_camera);
        // The email row opens a text dialog, and entering the address and pressing OK binds it.
        click(first, R.id.tv_first_login_email);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_move_data_context)).setText(ANN);
        clickDialog(R.id.tv_move_data_ok);
        toast(R.string.bind_ok);
        assertEquals(ANN, text(first, R.id.tv_first_login_email));

        click(first, R.id.tv_first_login_next);
        // Next opens the family choice and saves the nickname, the avatar key and the user's
        // nickname on the server, plus the photo key in prefs.
        assertEquals(CreateJoinFamilySelectActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        JsonObject account = server.account(ANN);
        assertEquals("Annie", account.get("accountNickname").getAsString());
        assertEquals(photo, account.get("accountPhoto").getAsString());
        assertEquals("Annie", server.users(account.get("accountId").getAsLong()).get(0).get("nickname").getAsString());
        assertEquals(photo, SPUtils.get(mApp, UserConfig.USER_PHOTO, ""));
    }

    /**
     * The main screen built by meData, kept so a test can pause and resume it and so
     * assertSignedOut can read what it started.
     */
    private ActivityController<MainActivity> mMain;

    /** Signs in, starts the app again (main screen) and opens the profile from the Me tab. */
    private MeDataActivity meData(String email) throws Exception {
        signIn(email, PWD);
        // A new MainActivity after signIn is the app started again with a session.
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        click(mMain.get(), R.id.ll_me_data);
        return follow(mMain.get());
    }

    private static void dialogText(String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_move_data_context)).setText(text);
        clickDialog(R.id.tv_move_data_ok);
    }

    @Test
    public void editsOwnNicknameAvatarAndEmailAndTheMeTabShowsThem() throws Exception {
        MeDataActivity me = meData(ANN);
        click(me, R.id.tv_me_data_nickname);
        dialogText("Annie");
        toast(R.string.move_ok);
        // Clears the toasts so that the next move_ok wait needs a new toast from the avatar upload
        // rather than the nickname's.
        ShadowToast.reset();
        String photo = takeAvatar(me, R.id.img_me_data_avatar);
        toast(R.string.move_ok);
        click(me, R.id.tv_me_data_email);
        dialogText("anna@example.com");
        waitUntil(() -> "anna@example.com".equals(text(me, R.id.tv_me_data_email)));
        // The account is looked up by its new email, which shows the email change succeeded on the
        // server.
        JsonObject account = server.account("anna@example.com");
        assertEquals("Annie", account.get("accountNickname").getAsString());
        assertEquals(photo, account.get("accountPhoto").getAsString());
        assertEquals(photo, server.users(account.get("accountId").getAsLong()).get(0).get("photo").getAsString());

        // Pausing and resuming refreshes the Me tab from the changed profile.
        mMain.pause().resume();
        assertEquals("Annie", text(mMain.get(), R.id.tv_me_nickname));
    }

    private static void changePwd(Activity move, String old, String pwd, String again) {
        type(move, R.id.ed_move_pwd_old, old);
        type(move, R.id.ed_move_pwd_new, pwd);
        type(move, R.id.ed_move_pwd_new_two, again);
        click(move, R.id.tv_move_pwd_ok);
    }

    @Test
    public void changesThePasswordAfterCheckingOldAndRepeatedOnes() throws Exception {
        MeDataActivity me = meData(ANN);
        click(me, R.id.ll_me_data_move_pwd);
        MovePwdActivity move = follow(me);
        // A mismatched repeat is refused first, then a wrong old password; finally the correct
        // values succeed and finish the screen.
        changePwd(move, PWD, "new456", "new457");
        toast(R.string.sure_pwd_fail);
        changePwd(move, "abc124", "new456", "new456");
        toast(R.string.login_pwd_err);
        changePwd(move, PWD, "new456", "new456");
        toast(R.string.move_ok);
        assertTrue(move.isFinishing());
        // The server keeps the MD5 of the new password.
        assertEquals(EncryptUtils.getMD5("new456"), server.account(ANN).get("_password").getAsString());
    }

    @Test
    public void withNoStoredEmailThePasswordRowAsksForOneAndTheEmailDialogOpensEmpty() throws Exception {
        signIn(ANN, PWD);
        // Removes the stored email after sign-in so the profile screen opens without one.
        SPUtils.remove(mApp, UserConfig.USER_EMAIL);
        MeDataActivity me = Robolectric.buildActivity(MeDataActivity.class).setup().get();
        assertEquals(str(R.string.user_data_move_email_null), text(me, R.id.tv_me_data_email));
        // Clears earlier started intents so the null check below concerns only the password row's
        // click.
        shadowOf(me.getApplication()).clearNextStartedActivities();
        click(me, R.id.ll_me_data_move_pwd);
        toast(R.string.please_bind_email);
        assertNull(shadowOf(me).getNextStartedActivity());
        click(me, R.id.tv_me_data_email);
        assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_move_data_context)).getText().toString());
    }

    @Test
    public void bindsAndUnbindsWechat() throws Exception {
        MeDataActivity me = meData(ANN);
        // The first tap binds and the row then offers unbind; the second tap unbinds, clears
        // WECHAT_ID and empties the server's binds.
        click(me, R.id.ll_item_me_other_wechat);
        toast(R.string.bind_ok);
        String wechat = ShareSDK.getPlatform(Wechat.NAME).getDb().getUserId();
        assertEquals(wechat, SPUtils.get(mApp, UserConfig.WECHAT_ID, ""));
        assertEquals(str(R.string.user_data_unbind), text(me, R.id.tv_item_other_right));
        click(me, R.id.ll_item_me_other_wechat);
        toast(R.string.unbind_ok);
        assertEquals("", SPUtils.get(mApp, UserConfig.WECHAT_ID, "-"));
        assertEquals(0, server.account(ANN).getAsJsonObject("_binds").size());

        // the WeChat account already signed in on its own: it belongs to another account
        call(l -> new UserHttpUtils().postThirdLoginUser(wechat, 1, "AiBrush", l));
        // Binding that WeChat id now conflicts with the account its own sign-in created.
        click(me, R.id.ll_item_me_other_wechat);
        toast(R.string.other_name_bind_email_err);
    }

    private void assertSignedOut() {
        // Sign-out starts the login screen with exactly NEW_TASK and CLEAR_TASK, clears the token
        // and account id, empties the users in DBHelper and finishes main.
        Intent login = nextStarted(mMain.get());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("", SPUtils.get(mApp, UserConfig.TOKEN_DATA, ""));
        assertEquals(0L, SPUtils.get(mApp, UserConfig.ACCOUNT_ID, 0L));
        assertTrue(DBHelper.getInstance().getUserList().isEmpty());
        assertTrue(mMain.get().isFinishing());
        // Clears started intents so a later nextStarted does not return this login intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void logsOutToTheLoginScreen() throws Exception {
        MeDataActivity me = meData(ANN);
        click(me, R.id.tv_me_data_exit);
        clickDialog(R.id.tv_hint_data_ok);
        assertSignedOut();
        // The email survives sign-out and prefills a freshly launched login screen.
        assertEquals(ANN, text(start(), R.id.et_login_user_name));
    }

    @Test
    public void aSignInElsewhereOrAnExpiredTokenSendsTheUserBackToLogIn() throws Exception {
        MeDataActivity me = meData(ANN);
        // Ann logs in again outside the app, after which the app's next request, the email change,
        // ends its session.
        call(l -> new UserHttpUtils().postLoginUser(ANN, PWD, l));
        click(me, R.id.tv_me_data_email);
        dialogText("anna@example.com");
        toast(R.string.login_other_place_exit);
        assertSignedOut();

        // Signs in again for the second case; mMain now holds the new main screen.
        me = meData(ANN);
        // Expiring the app's current token on the server makes the password change end the
        // session.
        server.expireToken(server.account(ANN).get("_token").getAsString());
        click(me, R.id.ll_me_data_move_pwd);
        changePwd(follow(me), PWD, "new456", "new456");
        toast(R.string.token_expired_exit);
        assertSignedOut();
    }
}
