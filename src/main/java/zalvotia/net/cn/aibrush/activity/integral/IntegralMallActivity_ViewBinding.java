/*
 * Connects IntegralMallActivity's view fields to the views in its layout, and later detaches them.
 * The one-argument constructor searches the window's decor view. The two-argument constructor
 * looks up each id under the given root and assigns the view to the matching field of the
 * activity. unbind nulls the same fields and can run only once per binding.
 */
package zalvotia.net.cn.aibrush.activity.integral;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * 积分商城
 */
public class IntegralMallActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is null after unbind, which is how a second unbind
   * call is detected.
   */
  private IntegralMallActivity target;

  @UiThread
  public IntegralMallActivity_ViewBinding(IntegralMallActivity target) {
    // Uses the whole window hierarchy as the search root, so the activity's layout must already be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralMallActivity_ViewBinding(IntegralMallActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist and the view to be of the stated class; the quoted
    // field name is the text used in the error when either check fails.
    target.mImgIntegralAvatar = Utils.findRequiredViewAsType(source, R.id.img_integral_avatar, "field 'mImgIntegralAvatar'", ImageView.class);
    target.mTvIntegralName = Utils.findRequiredViewAsType(source, R.id.tv_integral_name, "field 'mTvIntegralName'", TextView.class);
    target.mTvIntegralMember = Utils.findRequiredViewAsType(source, R.id.tv_integral_member, "field 'mTvIntegralMember'", TextView.class);
    target.mImgIntegralMember = Utils.findRequiredViewAsType(source, R.id.img_integral_member, "field 'mImgIntegralMember'", ImageView.class);
    target.mTvPointsData = Utils.findRequiredViewAsType(source, R.id.tv_points_data, "field 'mTvPointsData'", TextView.class);
    target.mLlIntegralRecord = Utils.findRequiredViewAsType(source, R.id.ll_integral_record, "field 'mLlIntegralRecord'", LinearLayout.class);
    target.mLlIntegralManage = Utils.findRequiredViewAsType(source, R.id.ll_integral_manage, "field 'mLlIntegralManage'", LinearLayout.class);
    target.mLlIntegralRule = Utils.findRequiredViewAsType(source, R.id.ll_integral_rule, "field 'mLlIntegralRule'", LinearLayout.class);
    target.mRvPointsData = Utils.findRequiredViewAsType(source, R.id.rv_points_data, "field 'mRvPointsData'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralMallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the exception above instead of
    // nulling the fields again.
    this.target = null;

    target.mImgIntegralAvatar = null;
    target.mTvIntegralName = null;
    target.mTvIntegralMember = null;
    target.mImgIntegralMember = null;
    target.mTvPointsData = null;
    target.mLlIntegralRecord = null;
    target.mLlIntegralManage = null;
    target.mLlIntegralRule = null;
    target.mRvPointsData = null;
    target.mSwipeRefreshLayout = null;
  }
}
