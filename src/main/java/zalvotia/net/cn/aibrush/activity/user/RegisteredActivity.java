/*
 * Runs the account registration screen. Once both input fields reach a minimum length the register
 * button is enabled, and a tap validates the name and password and posts them to the server; a 200
 * reply immediately logs in with the same credentials. Social-platform sign-in through ShareSDK
 * sends its platform user id through the same shared login listener. A successful login stores the
 * user, then fetches the bound devices and, when a family exists, the family members in parallel;
 * a counter makes goLogin wait for both before opening the next screen. A delayed handler message
 * dismisses the loading dialog if third-party authorization never answers.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.db.LocalHttpTableUtils;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.AppStart;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.ToastUtils;
import zalvotia.net.cn.aibrush.views.MyEditText;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.bean.DeviceDataHttp;
import cn.net.zalvotia.httplib.app.bean.FamilyUserDataHttp;
import cn.net.zalvotia.httplib.app.device.DeviceHttpUtils;
import cn.net.zalvotia.httplib.app.device.bean.DeviceDataHttpListBean;
import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.app.user.bean.FamilyUserHttpListBean;
import cn.net.zalvotia.httplib.app.user.bean.LoginHttpBean;
import cn.net.zalvotia.httplib.app.user.bean.RegisteredBean;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * <p>描述：注册模块</p>
 */
public class RegisteredActivity extends AppBaseActivity {
    /**用户名编辑框*/
    @BindView(R.id.ed_registered_user_name)
    MyEditText mEdRegisteredUserName;
    /**密码编辑框*/
    @BindView(R.id.ed_registered_user_pwd)
    MyEditText mEdRegisteredUserPwd;
    /**去 登录*/
    @BindView(R.id.tv_registered_login)
    TextView mTvRegisteredLogin;
    /**注册*/
    @BindView(R.id.tv_registered_ok)
    TextView mTvRegisteredOk;
    /**
     * Buttons that start third-party sign-in; each click sets type before calling thirdLogin.
     */
    @BindView(R.id.img_login_wechat)
    ImageView mImgLoginWechat;
    @BindView(R.id.img_login_facebook)
    ImageView mImgLoginFacebook;
    @BindView(R.id.tv_user_privacy)
    TextView tv_user_privacy;

    /**
     * Handler message id for the third-party authorization timeout. It is posted in thirdLogin,
     * removed by each ActionListener callback and handled in uiHandlerMessage.
     */
    private final int SHARE_TIME = 2;
    /**
     * Platform key of the sign-in in progress. ActionListener.onComplete reads it later, so it
     * must be set before thirdLogin(int) runs.
     */
    private int type = 0;
    /**
     * Platform keys, matched in thirdLogin(int) and also sent to the server as the login type in
     * thirdLogin(String, int).
     */
    private final int wechatKey = 1;
    private final int qqKey = 2;
    private final int microblogKey = 3;
    private final int facebookKey = 4;
    
    private UserHttpUtils mUserHttpUtils;
    private LoadingIosDialog mLoadingIosDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registered;
    }

    /**
     * Saves the user data after a 200 login reply; its static name and password checks are used by
     * registered.
     */
    private LoginUtils mLoginUtils;

    @Override
    protected void initView() {
        // Adds a weak reference to this activity to the manager whose exitActivity is called in
        // goLogin after login.
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(RegisteredActivity.this));
    }

    @Override
    protected void initData() {
        mUserHttpUtils = new UserHttpUtils();
        mLoginUtils = new LoginUtils(mContext);
        // The dialog is created only if none exists and is shared by registration, login and
        // third-party sign-in; each path null-checks it before show or dismiss.
        if (mLoadingIosDialog == null) {
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }

        initPrivacy(tv_user_privacy);
    }

    /**
     * Builds the agreement line from four strings in the order prefix, service agreement,
     * connector, privacy policy, and makes the second and fourth pieces clickable and colored.
     * Offsets come from the string lengths: with lengths 10, 4, 1 and 4, start is 14 and end is
     * 19, so the service span covers [10,14) and the privacy span [15,19), skipping the
     * one-character connector.
     */
    private void initPrivacy(TextView tv_user_privacy) {
        String get_registration = mContext.getString(R.string.Registration_txt);
        int length0 = get_registration.length();
        String get_service_agreement = mContext.getString(R.string.service_agreement);
        int length1 = get_service_agreement.length();
        String privacy_policy = mContext.getString(R.string.privacy_policy);
        int length2 = privacy_policy.length();
        String and_txt = mContext.getString(R.string.and_txt);
        int length3 = and_txt.length();

        int start = length0 + length1;
        int end = length0 + length1 + length3 + length2;
        String s = get_registration + get_service_agreement + and_txt + privacy_policy;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(s);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
        ForegroundColorSpan privacyGroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
        ClickableSpan serviceClickPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppStart.startWeb(mContext, mContext.getString(R.string.service_agreement), "https://docs.example/agreement/Agreement.html");
            }

            // Keeps the color set by the ForegroundColorSpan but turns off the default link
            // underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacyClickPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppStart.startWeb(mContext, mContext.getString(R.string.privacy_policy), "https://docs.example/agreement/Privacypolicy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // These ranges rely on s being concatenated in exactly this order; reordering the pieces
        // means recomputing start and end.
        stringBuilder.setSpan(serviceClickPolicy, length0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(privacyClickPolicy, start + length3, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(foregroundColorSpan, length0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(privacyGroundColorSpan, start + length3, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv_user_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_user_privacy.setText(stringBuilder);
    }

    /**
     * Only the third-party timeout message is handled: if no ActionListener callback removed it
     * within shareTime, the loading dialog is dismissed here.
     */
    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            case SHARE_TIME:
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListener() {
        MyListener listener = new MyListener();
        mTvRegisteredLogin.setOnClickListener(listener);
        mTvRegisteredOk.setOnClickListener(listener);
        // Starts the button disabled. The tag must hold a Boolean because onClick unboxes it, and
        // a null tag would throw before any text is typed.
        mTvRegisteredOk.setTag(false);
        // Both fields share one watcher, which re-checks the pair after an edit in either field.
        mEdRegisteredUserName.addTextChangedListener(mTextWatcher);
        mEdRegisteredUserPwd.addTextChangedListener(mTextWatcher);

        mImgLoginWechat.setOnClickListener(listener);
        mImgLoginFacebook.setOnClickListener(listener);
    }

    /**
     * Routes clicks: the login link finishes this screen, register acts only while the tag says
     * enabled, and third-party sign-in starts only when none is in progress.
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_registered_login://登录(返回到登录界面)
                    finish();
                    break;
                case R.id.tv_registered_ok:
                    //注册
                    if ((boolean) mTvRegisteredOk.getTag()) {
                        String userName = mEdRegisteredUserName.getText().toString().trim();
                        String passwd = mEdRegisteredUserPwd.getText().toString().trim();
                        registered(userName, passwd);
                    }
                    break;
                case R.id.img_login_wechat://微信第三方登录
                    // Ignored while thirdLogining is true, so a second tap cannot start another
                    // authorization before the first completes, fails or is cancelled.
                    if (thirdLogining)
                        return;
                    type = wechatKey;
                    thirdLogin(type);
                    break;
                case R.id.img_login_facebook:
                    if (thirdLogining)
                        return;
                    type = facebookKey;
                    thirdLogin(type);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * description：输入框监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads both fields rather than just the edited Editable, since the enabled state
            // depends on the pair.
            showRegistered(mEdRegisteredUserName.getText().toString().trim(),
                    mEdRegisteredUserPwd.getText().toString().trim());
        }
    };

    /**
     * Enables the register button only when both trimmed values are at least
     * UserConfig.PWD_MIN_LENGTH long; the name is checked against the same minimum. Each branch
     * sets the style and the Boolean tag together, so the look matches whether onClick acts.
     */
    private void showRegistered(String name, String pwd) {
        if (pwd.length() >= UserConfig.PWD_MIN_LENGTH && name.length() >= UserConfig.PWD_MIN_LENGTH) {
            mTvRegisteredOk.setBackgroundResource(R.drawable.bg_btn);
            mTvRegisteredOk.setTextColor(mContext.getResources().getColor(R.color.whiteTheme));
            mTvRegisteredOk.setTag(true);
        } else {
            mTvRegisteredOk.setTag(false);
            mTvRegisteredOk.setBackgroundResource(R.drawable.bg_btn_gray);
            mTvRegisteredOk.setTextColor(mContext.getResources().getColor(R.color.public_title_hint_black));
        }
    }

    /**
     * description：注册
     */
    private void registered(String name, String pwd) {
        L.i(TAG, "请求网络注册");
        // Stricter checks than the length gate; if either fails, nothing is sent and no dialog is
        // shown.
        boolean nameOk = LoginUtils.isUserNameOk(name);
        boolean pwdOk = LoginUtils.isPwdOk(pwd);
        if (nameOk && pwdOk) {
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.show();
            }
            mUserHttpUtils.postRegisteredUser(name, pwd, new OnResponseListenerIm() {
                @Override
                public <T> void onSuccess(T t) {
                    super.onSuccess(t);
                    if (t instanceof RegisteredBean) {
                        // Once the activity is finishing, the reply is dropped without any UI
                        // work.
                        if (isFinishing()) {
                            return;
                        }
                        RegisteredBean registeredBean = (RegisteredBean) t;
                        if (mLoadingIosDialog != null) {
                            mLoadingIosDialog.dismiss();
                        }
                        int code = registeredBean.getCode();
                        switch (code) {
                            case 200://请求成功
                                L.i(TAG, "注册成功");
                                // On success, logs in with the same name and password; the reply
                                // continues through mLoginListener.
                                login(name, pwd);
                                break;
                            // Server codes 20102 and 20103 get their own messages; any other code
                            // goes to the shared error-code handler.
                            case 20102:
                                ToastUtils.getInstance().showShort(R.string.login_email_err);
                                break;
                            case 20103:
                                ToastUtils.getInstance().showShort(R.string.login_name_repeat);
                                break;
                            default:
                                httpDataProcess(code);
                                break;
                        }
                    }
                }

                @Override
                public <T> void onFail(T t) {
                    super.onFail(t);
                    if (mLoadingIosDialog != null) {
                        mLoadingIosDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shared by the password login after registration and by the third-party login, so both paths
     * end in the same device and family fetch.
     */
    private OnResponseListenerIm mLoginListener = new OnResponseListenerIm() {
        @Override
        public <T> void onSuccess(T t) {
            super.onSuccess(t);
            if (t instanceof LoginHttpBean) {
                if (isFinishing()) {
                    return;
                }
                LoginHttpBean loginHttpBean = (LoginHttpBean) t;
                int code = loginHttpBean.getCode();
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                switch (code) {
                    case 200://登录成功
                        L.i(TAG, "登录成功");
                        // Kept so goLogin can choose between the first-login and main screens.
                        mLoginBean = loginHttpBean;
                        mLoginUtils.saveUserData(loginHttpBean);
                        //当家庭对象为null时，给它赋值0，表示这个家庭不存在
                        long familyId = loginHttpBean.getFamilyData() == null ? 0 : loginHttpBean.getFamilyData().getFamilyId();
                        // Starts the device and family fetch; the next screen opens from goLogin
                        // once both have reported.
                        getBindDevice(loginHttpBean.getData().getAccountId(), loginHttpBean.getToken(), familyId);
                        break;
                    case 20104://用户名不存在
                        ToastUtils.getInstance().showShort(R.string.login_name_err);
                        break;
                    case 20105://密码错误
                        ToastUtils.getInstance().showShort(R.string.login_pwd_err);
                        break;
                    default:
                        // Unlike httpDataProcess, this passes the context and the server message
                        // to the code handler.
                        HttpCodeIm.getInstance().onCode(mContext, code, loginHttpBean.getMsg());
                        break;
                }
            }
        }

        @Override
        public <T> void onFail(T t) {
            super.onFail(t);
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.dismiss();
            }
        }
    };

    /**
     * description：登录
     */
    private void login(String userName, String uPwd) {
        mUserHttpUtils.postLoginUser(userName, uPwd, mLoginListener);
    }

    /**
     * description：第三方登录
     */
    private void thirdLogin(int type) {
        // Created on first use and reused for every platform; it reads the platform from its
        // callback arguments and the login type from the type field.
        if (mActionListener == null) {
            mActionListener = new ActionListener();
        }
        Platform platform = null;
        switch (type) {
            case wechatKey:
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case qqKey:
                platform = ShareSDK.getPlatform(QQ.NAME);
                break;
            case microblogKey:
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            case facebookKey:
                platform = ShareSDK.getPlatform(Facebook.NAME);
                break;
            default:
                break;
        }
        if (platform == null) {
            return;
        }
        // Clears the platform's stored account before sending results to ActionListener.
        platform.removeAccount(true);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(mActionListener);
        // When isClientValid is false, only an install hint for the chosen platform is shown and
        // thirdLogining stays false.
        if (platform.isClientValid()) {
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.show();
            }
            // Arms the timeout: after shareTime (60000 ms, one minute) uiHandlerMessage dismisses
            // the dialog unless a callback removes the message first.
            mHandler.sendEmptyMessageDelayed(SHARE_TIME, shareTime);
            L.i(TAG, "存在客户端");
            ToastUtils.getInstance().showShort(R.string.login_other_ing);
            thirdLogining = true;
            if (platform.isAuthValid()) {
                L.i(TAG, "已经授权过了");
                return;
            }
            // Requests authorization and user info; the outcome arrives in ActionListener.
            platform.showUser(null);
        } else {
            switch (type) {
                case wechatKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_wechat);
                    break;
                case qqKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_qq);
                    break;
                case facebookKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_facebook);
                    break;
                case microblogKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_microblog);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Timeout in milliseconds for one third-party authorization attempt.
     */
    private int shareTime = 60000;
    /**
     * Sends the platform user id, the platform key and the app name to the server; mLoginListener
     * handles the reply as it does a password login.
     */
    private void thirdLogin(String userId, int type) {
        if (mUserHttpUtils != null) {
            mUserHttpUtils.postThirdLoginUser(userId, type, mContext.getString(R.string.app_name), mLoginListener);
        }
    }

    /**
     * Null until a 200 login reply; goLogin opens no screen while it is null.
     */
    private LoginHttpBean mLoginBean = null;

    private ActionListener mActionListener;

    /**
     * True from the start of a client authorization until a callback clears it; guards the sign-in
     * buttons.
     */
    private boolean thirdLogining = false;

    private class ActionListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
            L.i(TAG, "第三方授权成功platform:" + plat);
            // The platform user id from ShareSDK's stored data is the account key sent to the
            // server.
            String userId = plat.getDb().getUserId();
            String localName = plat.getName();
            // Uses the type field set by the button click rather than plat, so it must still hold
            // this platform's key.
            thirdLogin(userId, type);
            thirdLogining = false;
            mHandler.removeMessages(SHARE_TIME);
        }

        /**
         * Failure and cancel both reset the in-progress flag, cancel the timeout and dismiss the
         * dialog, so the sign-in buttons respond again.
         */
        @Override
        public void onError(Platform plat, int action, Throwable throwable) {
            ToastUtils.getInstance().showShort(R.string.login_other_failure);
            mHandler.removeMessages(SHARE_TIME);
            thirdLogining = false;
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.dismiss();
            }
        }

        @Override
        public void onCancel(Platform plat, int action) {
            ToastUtils.getInstance().showShort(R.string.login_other_cancel);
            thirdLogining = false;
            mHandler.removeMessages(SHARE_TIME);
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.dismiss();
            }
        }
    }

    /**
     * description：获取账号绑定的设备列表,(先获取设备列表，在获取家庭用户列表）
     */
    private void getBindDevice(long accountId, String token, long familyId) {
        // The counter must be zero before the requests start. Each of the two branches below adds
        // one when its reply is handled, on success or failure, and goLogin proceeds at 2.
        mLoginKey = 0;
        DeviceHttpUtils deviceHttpUtils = new DeviceHttpUtils();
        deviceHttpUtils.getBindDevice(accountId, token, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T t) {
                super.onSuccess(t);
                if (t instanceof DeviceDataHttpListBean) {
                    if (isFinishing()) {
                        return;
                    }
                    L.i(TAG, "获取账号绑定的设备列表成功");
                    DeviceDataHttpListBean deviceDataHttpListBean = (DeviceDataHttpListBean) t;
                    List<DeviceDataHttp> data = deviceDataHttpListBean.getData();
                    // Converts the server device list to local table rows and stores them before
                    // counting this request as done.
                    DBHelper.getInstance().addDevice(LocalHttpTableUtils.getDeviceTable(data));
                    mLoginKey++;
                    goLogin();
                }
            }

            @Override
            public <T> void onFail(T t) {
                super.onFail(t);
                mLoginKey++;
                goLogin();
            }
        });
        if (familyId != 0) {//获取家庭列表
            mUserHttpUtils.getFamilyUserList(accountId, token, familyId, new OnResponseListenerIm() {
                @Override
                public <T> void onSuccess(T t) {
                    super.onSuccess(t);
                    if (t instanceof FamilyUserHttpListBean) {
                        if (isFinishing()) {
                            return;
                        }
                        L.i(TAG, "获取家庭用户列表成功");
                        FamilyUserHttpListBean familyUserHttpListBean = (FamilyUserHttpListBean) t;
                        List<FamilyUserDataHttp> data = familyUserHttpListBean.getData();
                        DBHelper.getInstance().addUser(LocalHttpTableUtils.getUserTableList(data));
                        mLoginKey++;
                        goLogin();
                    }
                }

                @Override
                public <T> void onFail(T t) {
                    super.onFail(t);
                    mLoginKey++;
                    goLogin();
                }
            });
        } else {
            // Without a family the second request is skipped but still counted, so the device
            // reply alone brings the counter to 2. For familyId 0 the counter is 1 here, the
            // device callback makes it 2, and goLogin proceeds.
            mLoginKey++;
        }
    }

    private int mLoginKey = 0;

    /**
     * Proceeds only after both fetches have reported: it resets the counter, dismisses the dialog,
     * then opens FirstLoginDataActivity when the account has no last-login value and MainActivity
     * otherwise.
     */
    private void goLogin() {
        if (mLoginKey >= 2) {
            mLoginKey = 0;
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.dismiss();
            }

            if (mLoginBean != null) {
                if (mLoginBean.getData().getLastLogin() == null) {
                    startActivity(new Intent(this, FirstLoginDataActivity.class));
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
            }
            // Runs after the next screen is started and uses the manager this activity joined in
            // initView.
            ExitActivityManageUtil.getInstance().exitActivity();
        }
    }

    /**
     * description：错误码处理
     */
    private void httpDataProcess(int code) {
        // Variant without a context or message, used for unexpected registration codes.
        HttpCodeIm.getInstance().onCode(code);
    }
}
