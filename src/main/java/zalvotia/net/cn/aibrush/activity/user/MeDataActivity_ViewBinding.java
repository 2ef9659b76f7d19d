/*
 * Finds the seven views of the MeDataActivity layout by id and assigns them to the activity's
 * fields, then sets those fields back to null in unbind. Each lookup both finds and casts the
 * view; if an id is missing or has the wrong type, it fails, and the quoted field name identifies
 * which one.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeDataActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MeDataActivity target;

  @UiThread
  public MeDataActivity_ViewBinding(MeDataActivity target) {
    // Searches the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeDataActivity_ViewBinding(MeDataActivity target, View source) {
    this.target = target;

    target.mImgMeDataAvatar = Utils.findRequiredViewAsType(source, R.id.img_me_data_avatar, "field 'mImgMeDataAvatar'", ImageView.class);
    target.mTvMeDataId = Utils.findRequiredViewAsType(source, R.id.tv_me_data_id, "field 'mTvMeDataId'", TextView.class);
    target.mTvMeDataNickname = Utils.findRequiredViewAsType(source, R.id.tv_me_data_nickname, "field 'mTvMeDataNickname'", TextView.class);
    target.mTvMeDataEmail = Utils.findRequiredViewAsType(source, R.id.tv_me_data_email, "field 'mTvMeDataEmail'", TextView.class);
    target.mLlMeDataMovePwd = Utils.findRequiredViewAsType(source, R.id.ll_me_data_move_pwd, "field 'mLlMeDataMovePwd'", LinearLayout.class);
    target.mLlItemMeOtherWechat = Utils.findRequiredViewAsType(source, R.id.ll_item_me_other_wechat, "field 'mLlItemMeOtherWechat'", LinearLayout.class);
    target.mTvMeDataExit = Utils.findRequiredViewAsType(source, R.id.tv_me_data_exit, "field 'mTvMeDataExit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target reference is cleared before the fields, so a repeated call throws instead of
    // clearing twice.
    MeDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the activity no longer holds them after unbind.
    target.mImgMeDataAvatar = null;
    target.mTvMeDataId = null;
    target.mTvMeDataNickname = null;
    target.mTvMeDataEmail = null;
    target.mLlMeDataMovePwd = null;
    target.mLlItemMeOtherWechat = null;
    target.mTvMeDataExit = null;
  }
}
