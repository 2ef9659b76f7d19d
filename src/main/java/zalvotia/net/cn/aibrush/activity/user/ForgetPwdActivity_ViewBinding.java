/*
 * Connects the password-reset screen's five views, three MyEditText inputs and two TextView
 * buttons, to the activity's fields. The constructor's required lookups throw if an id is missing
 * or has the wrong type. unbind then nulls those fields and may be called only once.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyEditText;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private ForgetPwdActivity target;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Uses the decor view as the root, so the layout must already be inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    target.mEdForgetUserName = Utils
        .findRequiredViewAsType(source, R.id.ed_forget_user_name, "field 'mEdForgetUserName'", MyEditText.class);
    target.mEdForgetCode = Utils
        .findRequiredViewAsType(source, R.id.ed_forget_code, "field 'mEdForgetCode'", MyEditText.class);
    target.mTvForgetGetCode = Utils
        .findRequiredViewAsType(source, R.id.tv_forget_get_code, "field 'mTvForgetGetCode'", TextView.class);
    target.mEdForgetNewPwd = Utils
        .findRequiredViewAsType(source, R.id.ed_forget_new_pwd, "field 'mEdForgetNewPwd'", MyEditText.class);
    target.mTvForgetPwdOk = Utils
        .findRequiredViewAsType(source, R.id.tv_forget_pwd_ok, "field 'mTvForgetPwdOk'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    ForgetPwdActivity target = this.target;
    // Guards against a second unbind, which would otherwise run on a target that is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdForgetUserName = null;
    target.mEdForgetCode = null;
    target.mTvForgetGetCode = null;
    target.mEdForgetNewPwd = null;
    target.mTvForgetPwdOk = null;
  }
}
