/*
 * Binds LoginActivity's eight annotated view fields to views looked up by id, and sets them back
 * to null on unbind. Each lookup requires the view to exist with the given type. The quoted field
 * name describes the binding if the lookup fails.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyEditText;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the bindings as cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no root view given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each field is assigned from its own id, so a layout missing any of these ids fails here,
    // during binding.
    target.mEtLoginUserName = Utils.findRequiredViewAsType(source, R.id.et_login_user_name, "field 'mEtLoginUserName'", MyEditText.class);
    target.mEtLoginUserPwd = Utils.findRequiredViewAsType(source, R.id.et_login_user_pwd, "field 'mEtLoginUserPwd'", MyEditText.class);
    target.mTvLoginRegistered = Utils.findRequiredViewAsType(source, R.id.tv_login_registered, "field 'mTvLoginRegistered'", TextView.class);
    target.mTvLoginForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_login_forget_pwd, "field 'mTvLoginForgetPwd'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    target.tv_user_privacy = Utils.findRequiredViewAsType(source, R.id.tv_user_privacy, "field 'tv_user_privacy'", TextView.class);
    target.mImgLoginWechat = Utils.findRequiredViewAsType(source, R.id.img_login_wechat, "field 'mImgLoginWechat'", ImageView.class);
    target.mImgLoginFacebook = Utils.findRequiredViewAsType(source, R.id.img_login_facebook, "field 'mImgLoginFacebook'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are set to null so the activity stops holding its views after unbinding.
    target.mEtLoginUserName = null;
    target.mEtLoginUserPwd = null;
    target.mTvLoginRegistered = null;
    target.mTvLoginForgetPwd = null;
    target.mTvLogin = null;
    target.tv_user_privacy = null;
    target.mImgLoginWechat = null;
    target.mImgLoginFacebook = null;
  }
}
