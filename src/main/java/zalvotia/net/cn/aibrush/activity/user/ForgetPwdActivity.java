/*
 * Runs a password reset by emailed code: the user enters an email, requests a code, then types the
 * code and a new password. A text watcher on all three inputs decides whether the confirm button
 * is enabled and stores that flag in the button's tag, which the click handler reads before it
 * sends the reset request. The resend cooldown is kept as a send timestamp in the application
 * object. initData derives the remaining seconds from it, and the UI handler counts them down once
 * a second. Each network reply dismisses the loading dialog and maps known result codes to toasts,
 * passing any other code to HttpCodeIm.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.ToastUtils;
import zalvotia.net.cn.aibrush.views.MyEditText;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.app.user.bean.MovePwdBean;
import cn.net.zalvotia.httplib.app.user.bean.SendEmailBean;

import java.lang.ref.WeakReference;

public class ForgetPwdActivity extends AppBaseActivity{

  @BindView(R.id.ed_forget_user_name)
  MyEditText mEdForgetUserName;
  @BindView(R.id.ed_forget_code)
  MyEditText mEdForgetCode;
  @BindView(R.id.tv_forget_get_code)
  TextView mTvForgetGetCode;
  @BindView(R.id.ed_forget_new_pwd)
  MyEditText mEdForgetNewPwd;
  @BindView(R.id.tv_forget_pwd_ok)
  TextView mTvForgetPwdOk;

  private InitApplication mApplication;
  private UserHttpUtils mUserHttpUtils;
  private LoadingIosDialog mLoadingIosDialog;

  //send email time
  private int sendEmailTime = 0;
  /**
   * Cooldown length in seconds between code emails. It is multiplied by 1000 wherever it is
   * compared with millisecond timestamps.
   */
  private int sendTime = 120;
  /**
   * Reads all three fields after any edit, so the button state reflects the whole form and not
   * only the field that changed.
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
      String emailStr = mEdForgetUserName.getText().toString().trim();
      String pwdStr = mEdForgetNewPwd.getText().toString().trim();
      String codeStr = mEdForgetCode.getText().toString().trim();
      btnOk(emailStr,pwdStr,codeStr);
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.activity_forget_pwd;
  }

  @Override
  protected void initView() {
    ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
    mApplication = InitApplication.getInstance();
    mTvTopTitle.setText(R.string.forget_pwd);
    mTvTopTitle.setTextColor(mContext.getResources().getColor(R.color.public_main_green));
  }

  @Override
  protected void initData() {
    if (mUserHttpUtils == null) {
      mUserHttpUtils = new UserHttpUtils();
    }
    if (mLoadingIosDialog == null) {
      mLoadingIosDialog = new LoadingIosDialog(mContext);
    }

    long sinceLastSend = System.currentTimeMillis() - mApplication.getSendEmailTime();
    // Example: if the last send was 45,500 ms ago, 45500 < 120000, so sendEmailTime becomes 120 -
    // 45 = 75 seconds. At 120,000 ms or more the cooldown is over.
    if (sinceLastSend >= sendTime * 1000) {
      sendEmailTime = 0;
    } else {
      sendEmailTime = sendTime - ((int) (sinceLastSend / 1000));
    }
    // Starts the tick loop. If no cooldown remains, the handler only shows the send label and
    // schedules nothing more.
    mHandler.sendEmptyMessage(SEND_EMAIL_TIME);
  }

  @Override
  protected void initListener() {
    MyListener listener = new MyListener();
    mTvForgetGetCode.setOnClickListener(listener);
    mTvForgetPwdOk.setOnClickListener(listener);
    // Starts disabled so a click before any typing is ignored. The click handler casts this tag to
    // boolean, so the tag must always hold one.
    mTvForgetPwdOk.setTag(false);
    mEdForgetUserName.addTextChangedListener(mTextWatcher);
    mEdForgetCode.addTextChangedListener(mTextWatcher);
    mEdForgetNewPwd.addTextChangedListener(mTextWatcher);
  }

  private static final int SEND_EMAIL_TIME = 1;

  @Override
  protected void uiHandlerMessage(Message msg) {
    switch (msg.what) {
      case SEND_EMAIL_TIME:
        // Each tick decrements before it displays. From 75 the label shows 74S and the next tick
        // is queued a second later; after "0S" the following tick restores the send label and
        // stops.
        if (sendEmailTime > 0) {
          sendEmailTime--;
          mTvForgetGetCode.setText(sendEmailTime + "S");
          mHandler.sendEmptyMessageDelayed(SEND_EMAIL_TIME, 1000);
        } else {
          mTvForgetGetCode.setText(mContext.getResources().getString(R.string.forget_pwd_send_email));
        }
        break;
    }
  }

  /**
   * the ok button is enable
   *
   * @param emailStr email
   * @param pwdStr password
   * @param codeStr code
   */
  private void btnOk(String emailStr, String pwdStr,String codeStr) {
    // Enables the button only when the trimmed email and new password each reach
    // UserConfig.PWD_MIN_LENGTH characters and the code has at least four characters. Below that
    // the tag is false and the button is drawn gray.
    if (pwdStr.length() < UserConfig.PWD_MIN_LENGTH || emailStr.length()< UserConfig.PWD_MIN_LENGTH ||
        codeStr.length() <= 3) {
      mTvForgetPwdOk.setTag(false);
      mTvForgetPwdOk.setBackgroundResource(R.drawable.bg_btn_gray);
      mTvForgetPwdOk
          .setTextColor(mContext.getResources().getColor(R.color.public_title_hint_black));
    } else {
      mTvForgetPwdOk.setBackgroundResource(R.drawable.bg_btn);
      mTvForgetPwdOk
          .setTextColor(mContext.getResources().getColor(R.color.whiteTheme));
      mTvForgetPwdOk.setTag(true);
    }
  }

  /**
   * forget password
   *
   * @param enUserName user name
   * @param enPwd password
   * @param code code
   */
  private void forgetPwd(String enUserName, String enPwd, String code) {
    if (mLoadingIosDialog != null) {
      mLoadingIosDialog.show();
    }
    mUserHttpUtils.postForgetPwd(enUserName, enPwd, code, new OnResponseListenerIm() {
      @Override
      public <T> void onSuccess(T result) {
        super.onSuccess(result);
        if (mLoadingIosDialog != null) {
          mLoadingIosDialog.dismiss();
        }
        // Replies that arrive after the screen has begun finishing are ignored, so no toast or
        // finish runs on a closing screen.
        if (result != null && !isFinishing()) {
          MovePwdBean movePwdBean = (MovePwdBean) result;
          int httpCode = movePwdBean.getCode();
          // 200 means the reset succeeded and closes the screen. 20103, 20113 and 20114 each get
          // their own message, and any other code goes to the shared code handler.
          if (httpCode == 200) {
            ToastUtils.getInstance().showShort(R.string.reset_pwd_ok);
            finish();
          } else if (httpCode == 20103) {
            ToastUtils.getInstance().showShort(R.string.email_bind_err);
          } else if (httpCode == 20113) {
            ToastUtils.getInstance().showShort(R.string.code_err);
          } else if (httpCode == 20114) {
            ToastUtils.getInstance().showShort(R.string.code_expired);
          } else {
            httpDataProcess(httpCode);
          }
        }
      }

      @Override
      public <T> void onFail(T result) {
        super.onFail(result);
        if (mLoadingIosDialog != null) {
          mLoadingIosDialog.dismiss();
        }
      }
    });
  }

  /**
   * send email
   *
   * @param enUserName name
   */
  private void sendEmail(String enUserName) {
    if (mLoadingIosDialog != null) {
      mLoadingIosDialog.show();
    }
    mUserHttpUtils.postSendEmail(enUserName, new OnResponseListenerIm() {
      @Override
      public <T> void onSuccess(T result) {
        super.onSuccess(result);
        if (mLoadingIosDialog != null) {
          mLoadingIosDialog.dismiss();
        }
        if (result != null && !isFinishing()) {
          SendEmailBean sendEmailBean = (SendEmailBean) result;
          int httpCode = sendEmailBean.getCode();
          if (httpCode == 200) {
            // Keeping the send time in the application object lets the cooldown survive leaving
            // and reopening this screen, because initData recomputes it from here.
            mApplication.setSendEmailTime(System.currentTimeMillis());
            ToastUtils.getInstance().showShort(R.string.send_email_ok);
            // The click already set sendEmailTime to sendTime, so this starts a full 120-second
            // countdown.
            mHandler.sendEmptyMessage(SEND_EMAIL_TIME);
          } else if (httpCode == 20102) {
            // Resets to zero so the user can request a code again at once after a rejected send.
            sendEmailTime = 0;
            ToastUtils.getInstance().showShort(R.string.login_email_err);
          } else if (httpCode == 20104) {
            sendEmailTime = 0;
            ToastUtils.getInstance().showShort(R.string.email_no_reg);
          } else {
            sendEmailTime = 0;
            httpDataProcess(httpCode);
          }
        }
      }

      @Override
      public <T> void onFail(T result) {
        super.onFail(result);
        // A failed request also releases the cooldown claimed at click time.
        sendEmailTime = 0;
        if (mLoadingIosDialog != null) {
          mLoadingIosDialog.dismiss();
        }
      }
    });
  }

  private void httpDataProcess(int httpCode) {
    HttpCodeIm.getInstance().onCode(httpCode);
  }

  private class MyListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.tv_forget_get_code:
          // Claims the cooldown before the request so that repeated taps while it is pending do
          // nothing. An invalid email releases it again.
          if (sendEmailTime <= 0) {
            sendEmailTime = sendTime;
            String emailStr = mEdForgetUserName.getText().toString().trim();
            if (LoginUtils.isUserNameOk(emailStr)) {
              sendEmail(emailStr);
            } else {
              sendEmailTime = 0;
            }
          }
          break;
        case R.id.tv_forget_pwd_ok:
          // The tag is the enabled flag from btnOk. The LoginUtils format checks still apply, and
          // if either fails the click does nothing.
          if ((boolean) mTvForgetPwdOk.getTag()) {
            String userName = mEdForgetUserName.getText().toString().trim();
            String codeStr = mEdForgetCode.getText().toString().trim();
            String pwdStr = mEdForgetNewPwd.getText().toString().trim();
            boolean isOkEmail = LoginUtils.isUserNameOk(userName);
            boolean isOkPwd = LoginUtils.isPwdOk(pwdStr);
            if (isOkEmail && isOkPwd) {
              forgetPwd(userName, pwdStr, codeStr);
            }
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mUserHttpUtils = null;
  }
}
