/*
 * Binds RegisteredActivity's annotated view fields by resource id from a given root view and
 * clears them again on unbind. Each lookup uses findRequiredViewAsType, which fails with the
 * quoted field name when a view is absent or has another type.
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

public class RegisteredActivity_ViewBinding implements Unbinder {
  private RegisteredActivity target;

  @UiThread
  public RegisteredActivity_ViewBinding(RegisteredActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisteredActivity_ViewBinding(RegisteredActivity target, View source) {
    this.target = target;

    // Each id here must exist in the activity's layout with the matching view type.
    target.mEdRegisteredUserName = Utils.findRequiredViewAsType(source, R.id.ed_registered_user_name, "field 'mEdRegisteredUserName'", MyEditText.class);
    target.mEdRegisteredUserPwd = Utils.findRequiredViewAsType(source, R.id.ed_registered_user_pwd, "field 'mEdRegisteredUserPwd'", MyEditText.class);
    target.mTvRegisteredLogin = Utils.findRequiredViewAsType(source, R.id.tv_registered_login, "field 'mTvRegisteredLogin'", TextView.class);
    target.mTvRegisteredOk = Utils.findRequiredViewAsType(source, R.id.tv_registered_ok, "field 'mTvRegisteredOk'", TextView.class);
    target.mImgLoginWechat = Utils.findRequiredViewAsType(source, R.id.img_login_wechat, "field 'mImgLoginWechat'", ImageView.class);
    target.mImgLoginFacebook = Utils.findRequiredViewAsType(source, R.id.img_login_facebook, "field 'mImgLoginFacebook'", ImageView.class);
    target.tv_user_privacy = Utils.findRequiredViewAsType(source, R.id.tv_user_privacy, "field 'tv_user_privacy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisteredActivity target = this.target;
    // The target reference is cleared first, so a second unbind throws instead of clearing again;
    // the view fields are then released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdRegisteredUserName = null;
    target.mEdRegisteredUserPwd = null;
    target.mTvRegisteredLogin = null;
    target.mTvRegisteredOk = null;
    target.mImgLoginWechat = null;
    target.mImgLoginFacebook = null;
    target.tv_user_privacy = null;
  }
}
