/*
 * Binds the views of the first-login data screen into the activity's fields and clears them again.
 * The one-argument constructor uses the window's decor view as the lookup root. The two-argument
 * constructor resolves each of the seven ids under that root, and ButterKnife's required lookup
 * throws if a view is absent or has the wrong type. unbind must come after construction and works
 * only once, because it nulls the stored target and every bound field.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FirstLoginDataActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind runs; a null value afterwards marks the bindings as
   * cleared.
   */
  private FirstLoginDataActivity target;

  @UiThread
  public FirstLoginDataActivity_ViewBinding(FirstLoginDataActivity target) {
    // Searches the whole window, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstLoginDataActivity_ViewBinding(FirstLoginDataActivity target, View source) {
    this.target = target;

    target.mImgFirstLoginDataAvatar = Utils
        .findRequiredViewAsType(source, R.id.img_first_login_data_avatar, "field 'mImgFirstLoginDataAvatar'",
            ImageView.class);
    target.mImgFirstLoginDataAvatarCamera = Utils
        .findRequiredViewAsType(source, R.id.img_first_login_data_avatar_camera,
            "field 'mImgFirstLoginDataAvatarCamera'", ImageView.class);
    target.mImgFirstLoginDataUserId = Utils
        .findRequiredViewAsType(source, R.id.img_first_login_data_user_id, "field 'mImgFirstLoginDataUserId'",
            TextView.class);
    target.mEdFirstLoginName = Utils
        .findRequiredViewAsType(source, R.id.ed_first_login_name, "field 'mEdFirstLoginName'", EditText.class);
    target.mTvFirstLoginEmail = Utils
        .findRequiredViewAsType(source, R.id.tv_first_login_email, "field 'mTvFirstLoginEmail'", TextView.class);
    target.mTvFirstLoginNext = Utils
        .findRequiredViewAsType(source, R.id.tv_first_login_next, "field 'mTvFirstLoginNext'", TextView.class);
    target.mImgFirstLoginEmail = Utils
        .findRequiredViewAsType(source, R.id.img_first_login_email, "field 'mImgFirstLoginEmail'", ImageView.class);
  }

  @Override @CallSuper public void unbind() {
    FirstLoginDataActivity target = this.target;
    // A second call throws instead of silently doing nothing, because the target was already
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgFirstLoginDataAvatar = null;
    target.mImgFirstLoginDataAvatarCamera = null;
    target.mImgFirstLoginDataUserId = null;
    target.mEdFirstLoginName = null;
    target.mTvFirstLoginEmail = null;
    target.mTvFirstLoginNext = null;
    target.mImgFirstLoginEmail = null;
  }
}
