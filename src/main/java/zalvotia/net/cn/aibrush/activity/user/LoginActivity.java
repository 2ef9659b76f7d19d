/*
 * Drives the login screen. The login button is enabled once both fields hold enough text, and a
 * tap sends either the account and password or a third-party platform id to the server. After a
 * successful reply it fetches the bound devices and, when a family id comes back, the family
 * members. Both login paths report to the shared mLoginListener, which saves the user and calls
 * getBindDevice. The follow-up steps each raise mLoginKey, and goLogin opens the next screen only
 * when it reaches 2. The loading dialog and the delayed SHARE_TIME message bound how long the
 * screen waits on a third-party authorization.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.device.http.SaveDeviceDataUtil;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.db.LocalHttpTableUtils;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.AppStart;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.SPUtils;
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
 * <p>功能描述：登陆模块</p>
 */
public class LoginActivity extends AppBaseActivity {
    @BindView(R.id.et_login_user_name)
    MyEditText mEtLoginUserName;
    @BindView(R.id.et_login_user_pwd)
    MyEditText mEtLoginUserPwd;
    @BindView(R.id.tv_login_registered)
    TextView mTvLoginRegistered;
    @BindView(R.id.tv_login_forget_pwd)
    TextView mTvLoginForgetPwd;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.tv_user_privacy)
    TextView tv_user_privacy;
    @BindView(R.id.img_login_wechat)
    ImageView mImgLoginWechat;
    @BindView(R.id.img_login_facebook)
    ImageView mImgLoginFacebook;

    private UserHttpUtils mUserHttpUtils;
    private LoadingIosDialog mLoadingIosDialog;
    private LoginUtils mLoginUtils;

    private DeviceHttpUtils mDeviceHttpUtils;

    /**
     * Message "what" code handled in uiHandlerMessage. It is sent with a delay of shareTime to end
     * a third-party login that never reports back.
     */
    private final int SHARE_TIME = 2;
    //第三方登录类型，分：1--'微信'，2--'QQ'，3--'新浪微博'，4--'Facebook'
    private int type = 0;
    /**
     * Platform keys used by thirdLogin(int) and, through the field type, sent to the server by
     * thirdLogin(String, int). Only keys 1 and 4 can be reached from the click handler.
     */
    private final int wechatKey = 1;
    private final int qqKey = 2;
    private final int microblogKey = 3;
    private final int facebookKey = 4;
    /**
     * Created on the first third-party attempt and reused for every platform after that.
     */
    private ActionListener mActionListener;

    /**
     * Created when a login reply succeeds, or on demand by the history helpers that run on a
     * background thread.
     */
    private SaveDeviceDataUtil mSaveDeviceDataUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Registers this screen with ExitActivityManageUtil, held only through a weak reference;
        // goLogin later calls its exitActivity().
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
    }

    @Override
    protected void initData() {
        // Each helper is created only when absent, so a repeated initData keeps the existing
        // instances.
        if (mUserHttpUtils == null) {
            mUserHttpUtils = new UserHttpUtils();
        }
        if (mLoginUtils == null) {
            mLoginUtils = new LoginUtils(mContext);
        }
        if (mLoadingIosDialog == null) {
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }

        // Pre-fills the stored email, which defaults to empty, and puts the cursor after its last
        // character.
        String email = (String) SPUtils.get(mContext, UserConfig.USER_EMAIL, "");
        mEtLoginUserName.setText(email);
        mEtLoginUserName.setSelection(mEtLoginUserName.getText().toString().length());
        initPrivacy(tv_user_privacy);
    }



    /**
     * Builds the consent line from four resource strings joined in order: lead text, agreement,
     * connector, policy. The agreement and policy parts become colored links without underlines
     * that open in-app web pages.
     */
    private void initPrivacy(TextView textView){
        String privacy = mContext.getString(R.string.login_txt);
        int length1 = privacy.length();

        String agreement = mContext.getString(R.string.service_agreement);
        int length2 = agreement.length();

        String privacyPolicy = mContext.getString(R.string.privacy_policy);
        int length3 = privacyPolicy.length();

        String and = mContext.getString(R.string.and_txt);
        int length4 = and.length();

        // The offsets follow the append order below. For lengths 10, 4, 1 and 4, the agreement
        // covers 10 to 14, the connector sits at index 14, and the policy covers 15 to 19.
        int spanStart1 = length1;
        int spanEnd1 = length1 + length2;
        int spanStart2 = length1 + length2 + length4;
        int spanEnd2 = length1 + length2 + length3 + length4;
        StringBuilder builder = new StringBuilder();
        builder.append(privacy).append(agreement).append(and).append(privacyPolicy);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(builder.toString());

        // Two color spans are needed because a single span object can be attached at only one
        // range.
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
        // Opens the agreement page under a title taken from the same string shown in the link.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppStart.startWeb(mContext, mContext.getString(R.string.service_agreement), "https://brand.example/agreement/Agreement.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppStart.startWeb(mContext, mContext.getString(R.string.privacy_policy), "https://brand.example/agreement/Privacypolicy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };

        stringBuilder.setSpan(clickableSpan1, spanStart1, spanEnd1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(clickableSpan2, spanStart2, spanEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(foregroundColorSpan1, spanStart1, spanEnd1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(foregroundColorSpan2, spanStart2, spanEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(stringBuilder);
    }

    @Override
    protected void initListener() {
        // One listener serves every clickable view and branches on the view id.
        MyListener listener = new MyListener();
        mTvLogin.setOnClickListener(listener);
        // The tag records whether login is allowed. It must be set before any click, because the
        // click handler casts it to boolean.
        mTvLogin.setTag(false);
        mTvLoginForgetPwd.setOnClickListener(listener);
        mTvLoginRegistered.setOnClickListener(listener);
        mImgLoginWechat.setOnClickListener(listener);
        mImgLoginFacebook.setOnClickListener(listener);
        // Both fields share one watcher, so an edit in either field re-checks the button using
        // both values.
        mEtLoginUserPwd.addTextChangedListener(mTextWatcher);
        mEtLoginUserName.addTextChangedListener(mTextWatcher);

        // Applies the starting state, which matters when the email field was pre-filled.
        showLogin(mEtLoginUserName.getText().toString().trim(), mEtLoginUserPwd.getText().toString().trim());
    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_login:
                    // When the tag is false the click is ignored. The view itself stays enabled
                    // and keeps receiving clicks.
                    if ((boolean) mTvLogin.getTag()) {
                        //登陆
                        String userName = mEtLoginUserName.getText().toString().trim();
                        String pwd = mEtLoginUserPwd.getText().toString().trim();
                        login(userName, pwd);
                    }
                    break;
                case R.id.img_login_wechat://微信登录
                    // Ignores taps while a third-party authorization is in progress. The flag is
                    // cleared by the platform callbacks or by the timeout message.
                    if (thirdLogining) {
                        return;
                    }
                    // Stored in the field because ActionListener reads it later to tell the server
                    // which platform the id came from.
                    type = wechatKey;
                    thirdLogin(type);
                    break;
                case R.id.img_login_facebook://Facebook登录
                    if (thirdLogining) {
                        return;
                    }
                    type = facebookKey;
                    thirdLogin(type);
                    break;
                case R.id.tv_login_registered://注册
                    startActivity(new Intent(LoginActivity.this, RegisteredActivity.class));
                    break;
                case R.id.tv_login_forget_pwd://忘记密码
                    startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                    break;
                default:
                    break;
            }

        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads both fields, whichever one changed.
            String userName = mEtLoginUserName.getText().toString().trim();
            String pwd = mEtLoginUserPwd.getText().toString().trim();

            showLogin(userName, pwd);
        }
    };

    /**
     * Enables login when the trimmed password has at least UserConfig.PWD_MIN_LENGTH characters
     * and the trimmed user name is not empty. For example, an empty user name keeps the button
     * gray whatever the password.
     */
    private void showLogin(String userName, String pwd) {
        if (pwd.length() >= UserConfig.PWD_MIN_LENGTH && userName.length() >= 1) {
            mTvLogin.setBackgroundResource(R.drawable.bg_btn);
            mTvLogin.setTextColor(mContext.getResources().getColor(R.color.whiteTheme));
            // The click handler checks this tag, not the view's enabled state.
            mTvLogin.setTag(true);
        } else {
            mTvLogin.setTag(false);
            mTvLogin.setBackgroundResource(R.drawable.bg_btn_gray);
            mTvLogin.setTextColor(mContext.getResources().getColor(R.color.public_title_hint_black));
        }
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            // Arrives shareTime after a third-party attempt began if nothing removed it. It
            // unlocks the third-party buttons and hides the dialog.
            case SHARE_TIME:
                thirdLogining = false;
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Raised when a platform client is found and authorization starts. It guards both third-party
     * buttons against repeated taps.
     */
    private boolean thirdLogining = false;

    /**
     * 三方登录
     */
    private void thirdLogin(int type) {
        if (mActionListener == null) {
            mActionListener = new ActionListener();
        }
        // Stays null for an unknown type, and the method then returns without doing anything.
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
        // Clears any cached authorization and turns off single sign-on before each attempt. It
        // then attaches the shared listener so that results arrive in ActionListener.
        platform.removeAccount(true);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(mActionListener);
        // If the client app is missing, only a toast naming that platform is shown, and no flag or
        // timeout is set.
        if (platform.isClientValid()) {
            //验证此平台客户端是否存在
            //存在当前第三方平台客户端
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.show();
            }
            //超时后仍未完成则取消进度条
            mHandler.sendEmptyMessageDelayed(SHARE_TIME, shareTime);

            L.i(TAG, "存在客户端");
            ToastUtils.getInstance().showShort(R.string.login_other_ing);
            // The flag is raised after the timeout is queued, so the SHARE_TIME message will clear
            // it if no callback does.
            thirdLogining = true;
            // When an earlier authorization is still valid, no showUser call is made, and the
            // dialog and flag are left to the timeout message.
            if (platform.isAuthValid()) {
                L.i(TAG, "已经授权过了");
            } else {
                //获取用户资料
                platform.showUser(null);
            }
        } else {
            switch (type) {
                case wechatKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_wechat);
                    break;
                case qqKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_qq);
                    break;
                case microblogKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_microblog);
                    break;
                case facebookKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_facebook);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives platform results. Each callback removes the pending SHARE_TIME message and clears
     * thirdLogining.
     */
    private class ActionListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            L.i(TAG, "授权成功");
            // A timeout is queued and then every SHARE_TIME message is removed within the same
            // call. The dialog stays up until mLoginListener gets the server's answer.
            mHandler.sendEmptyMessageDelayed(SHARE_TIME, shareTime);
            // The platform's user id is sent to the server with the outer field type, chosen when
            // the button was tapped.
            String userId = platform.getDb().getUserId();
            platform.getName();
            thirdLogin(userId, type);
            thirdLogining = false;
            mHandler.removeMessages(SHARE_TIME);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Error and cancel differ only in the toast text.
            ToastUtils.getInstance().showShort(R.string.login_other_failure);
            thirdLogining = false;
            mHandler.removeMessages(SHARE_TIME);
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.dismiss();
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.getInstance().showShort(R.string.login_other_cancel);
            thirdLogining = false;
            mHandler.removeMessages(SHARE_TIME);
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.dismiss();
            }
        }
    }

    private void login(String userName, String password) {
        // The password must also pass LoginUtils.isPwdOk. If it fails, no request is sent and no
        // dialog is shown.
        if (LoginUtils.isPwdOk(password)) {
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.show();
            }
            mUserHttpUtils.postLoginUser(userName, password, mLoginListener);
        }
    }

    /**
     * Shared by account login and third-party login. Results that are not a LoginHttpBean are
     * ignored. A finishing activity returns before the dialog is dismissed.
     */
    private OnResponseListenerIm mLoginListener = new OnResponseListenerIm() {
        @Override
        public <T> void onSuccess(T result) {
            super.onSuccess(result);
            if (result instanceof LoginHttpBean) {
                if (isFinishing()) {
                    return;
                }
                final LoginHttpBean loginHttpBean = (LoginHttpBean) result;
                int code = loginHttpBean.getCode();
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                // Code 200 goes on to fetch device and family data. Codes 20104 and 20105 show
                // their own toasts, and every other code is handed to HttpCodeIm with the server
                // message.
                switch (code) {
                    case 200://成功
                        // Kept in a field because goLogin is called from the later callbacks,
                        // which do not receive the bean.
                        mLoginBean = loginHttpBean;
                        mLoginUtils.saveUserData(loginHttpBean);
                        mSaveDeviceDataUtil = new SaveDeviceDataUtil();
                        long accountId = loginHttpBean.getData().getAccountId();
                        String token = loginHttpBean.getToken();
                        // Passes null as the family id when the reply has no family data, so
                        // getBindDevice skips the family-member request.
                        getBindDevice(accountId, token, loginHttpBean.getFamilyData() == null ? null : Long.valueOf(loginHttpBean.getFamilyData().getFamilyId()));
                        break;
                    case 20104:
                        ToastUtils.getInstance().showShort(R.string.login_no_registered);
                        break;
                    case 20105:
                        ToastUtils.getInstance().showShort(R.string.login_pwd_err);
                        break;
                    default:
                        HttpCodeIm.getInstance().onCode(mContext, code, loginHttpBean.getMsg());
                        break;
                }
            }
        }

        @Override
        public <T> void onFail(T o) {
            super.onFail(o);
            // A failed request only hides the dialog; the fields and button state stay as they
            // were.
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.dismiss();
            }
        }
    };

    private LoginHttpBean mLoginBean = null;

    /**
     * Third-party variant: sends the platform id, the type and the app name. No request is made
     * when mUserHttpUtils has not been created.
     */
    private void thirdLogin(String thirdId, int type) {
        if (mUserHttpUtils != null) {
            mUserHttpUtils.postThirdLoginUser(thirdId, type, mContext.getString(R.string.app_name), mLoginListener);
        }
    }

    /**
     * Wait for a third-party authorization in milliseconds, here 60 000 ms or one minute.
     */
    private int shareTime = 1000 * 60;
    /**
     * Counts how many follow-up steps of the current login have finished; goLogin proceeds at 2.
     */
    private int mLoginKey = 0;

    /**
     * 获取绑定设备 家庭用户
     *
     * @param id        用户id
     * @param familyId  家庭id
     */
    private void getBindDevice(long id, String token, Long familyId) {
        // Reset so that counts from an earlier attempt do not carry over.
        mLoginKey = 0;
        if (mDeviceHttpUtils == null) {
            mDeviceHttpUtils = new DeviceHttpUtils();
        }
        // The device request counts as one step whether it succeeds or fails. On success the
        // device list is first written to the local database.
        mDeviceHttpUtils.getBindDevice(id, token, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T result) {
                super.onSuccess(result);
                if (result instanceof DeviceDataHttpListBean) {
                    // A finishing activity returns here without counting, so goLogin is not called
                    // from this path.
                    if (isFinishing()) {
                        return;
                    }
                    DeviceDataHttpListBean deviceDataHttpListBean = (DeviceDataHttpListBean) result;
                    List<DeviceDataHttp> data = deviceDataHttpListBean.getData();
                    DBHelper.getInstance().addDevice(LocalHttpTableUtils.getDeviceTable(data));
                    // Counted before goLogin so that its check includes this step.
                    mLoginKey++;
                    goLogin(mLoginBean);
                }
            }

            @Override
            public <T> void onFail(T result) {
                super.onFail(result);
                mLoginKey++;
                goLogin(mLoginBean);
            }
        });

        // With a family id, the second step is the family-member request, and each of its outcomes
        // counts.
        if (familyId != null) {
            mUserHttpUtils.getFamilyUserList(id, token, familyId, new OnResponseListenerIm() {
                @Override
                public <T> void onSuccess(T result) {
                    super.onSuccess(result);
                    if (result instanceof FamilyUserHttpListBean) {
                        if (isFinishing()) {
                            return;
                        }
                        FamilyUserHttpListBean familyUserHttpListBean = (FamilyUserHttpListBean) result;
                        List<FamilyUserDataHttp> data = familyUserHttpListBean.getData();
                        // Members are saved locally before the history thread starts and before
                        // this step is counted.
                        DBHelper.getInstance().addUser(LocalHttpTableUtils.getUserTableList(data));

                        //启动线程获取历史数据
                        new Thread(() -> {
                            getDeviceHistoryData(id, token);
                            upDeviceHistoryAll(id, token);
                        }).start();
                        mLoginKey++;
                        goLogin(mLoginBean);
                    }
                }

                @Override
                public <T> void onFail(T result) {
                    super.onFail(result);
                    mLoginKey++;
                    goLogin(mLoginBean);
                }
            });
        } else {
            // Without a family id the family step counts as done at once, so the device callback
            // alone brings the count to 2. History sync is still started.
            mLoginKey++;
            //启动线程获取历史数据
            new Thread(() -> {
                getDeviceHistoryData(id, token);
                upDeviceHistoryAll(id, token);
            }).start();
        }
    }

    /**
     * 获取设备历史数据
     *
     * @param id 用户id
     */
    private void getDeviceHistoryData(long id, String token) {
        // Uses the instance made by the login reply, or a new one if none exists. It runs on the
        // worker thread started in getBindDevice.
        if (mSaveDeviceDataUtil == null) {
            mSaveDeviceDataUtil = new SaveDeviceDataUtil();
        }
        mSaveDeviceDataUtil.getDeviceHistoryData(id, token);
    }

    /**
     * 上传历史数据
     *
     * @param id 用户id
     */
    private void upDeviceHistoryAll(long id, String token) {
        if (mSaveDeviceDataUtil == null) {
            mSaveDeviceDataUtil = new SaveDeviceDataUtil();
        }
        // Called on the same thread right after getDeviceHistoryData, so the upload begins only
        // once that call returns.
        mSaveDeviceDataUtil.upDeviceHistoryAll(id, token);
    }

    /**
     * Navigates only after both follow-up steps have reported; earlier calls do nothing.
     */
    private void goLogin(LoginHttpBean loginHttpBean) {
        //获取设备和获取家庭成员两步都完成后才去主页
        if (mLoginKey >= 2) {
            // Reset before navigating so the count starts fresh for any later login.
            mLoginKey = 0;
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.dismiss();
            }
            if (loginHttpBean != null) {
                // A null last-login time from the server opens the first-login setup screen; any
                // other value opens the main screen.
                if (loginHttpBean.getData().getLastLogin() == null) {
                    //第一次登陆
                    startActivity(new Intent(LoginActivity.this, FirstLoginDataActivity.class));
                } else {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
            }
            // Called after startActivity, so the next screen has already been requested.
            ExitActivityManageUtil.getInstance().exitActivity();
        }
    }

    /**
     * Passes only the code to HttpCodeIm, with no context or message.
     */
    private void httpDataProcess(int code) {
        HttpCodeIm.getInstance().onCode(code);
    }
}
