/*
 * Connects IntegralManageActivity's summary and tab view fields to the views in its layout, and
 * releases them again. Construction looks up ten ids under the given root, or under the window's
 * decor view by default, and writes each view into the activity field of the same role. unbind
 * clears the target and then those fields, and throws if it is called a second time.
 */
package zalvotia.net.cn.aibrush.activity.integral;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * 积分管理页面
 */
public class IntegralManageActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the null check in unbind relies on this.
   */
  private IntegralManageActivity target;

  @UiThread
  public IntegralManageActivity_ViewBinding(IntegralManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralManageActivity_ViewBinding(IntegralManageActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup fail, with the quoted field name in
    // the message, so the layout and the field types must agree.
    target.mTvRemainingPoints = Utils.findRequiredViewAsType(source, R.id.tv_remaining_points, "field 'mTvRemainingPoints'", TextView.class);
    target.mTvRemainingPointsHint = Utils.findRequiredViewAsType(source, R.id.tv_remaining_points_hint, "field 'mTvRemainingPointsHint'", TextView.class);
    target.mTvUseNumber = Utils.findRequiredViewAsType(source, R.id.tv_use_number, "field 'mTvUseNumber'", TextView.class);
    target.mTvUseNumberHint = Utils.findRequiredViewAsType(source, R.id.tv_use_number_hint, "field 'mTvUseNumberHint'", TextView.class);
    target.mTvUsePoints = Utils.findRequiredViewAsType(source, R.id.tv_use_points, "field 'mTvUsePoints'", TextView.class);
    target.mTvUsePointsHint = Utils.findRequiredViewAsType(source, R.id.tv_use_points_hint, "field 'mTvUsePointsHint'", TextView.class);
    target.mTvPointsManagePeople = Utils.findRequiredViewAsType(source, R.id.tv_points_manage_people, "field 'mTvPointsManagePeople'", TextView.class);
    target.mImgPointsManagePeople = Utils.findRequiredViewAsType(source, R.id.img_points_manage_people, "field 'mImgPointsManagePeople'", ImageView.class);
    target.mTvPointsManageList = Utils.findRequiredViewAsType(source, R.id.tv_points_manage_list, "field 'mTvPointsManageList'", TextView.class);
    target.mImgPointsManageList = Utils.findRequiredViewAsType(source, R.id.img_points_manage_list, "field 'mImgPointsManageList'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws instead of running the nulling again.
    this.target = null;

    target.mTvRemainingPoints = null;
    target.mTvRemainingPointsHint = null;
    target.mTvUseNumber = null;
    target.mTvUseNumberHint = null;
    target.mTvUsePoints = null;
    target.mTvUsePointsHint = null;
    target.mTvPointsManagePeople = null;
    target.mImgPointsManagePeople = null;
    target.mTvPointsManageList = null;
    target.mImgPointsManageList = null;
  }
}
