/*
 * Connects IntegralLogActivity's @BindView fields to the views of its layout and clears them again
 * on unbind.
 */
package zalvotia.net.cn.aibrush.activity.integral;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IntegralLogActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which marks the binding as spent.
   */
  private IntegralLogActivity target;

  @UiThread
  public IntegralLogActivity_ViewBinding(IntegralLogActivity target) {
    // Binds against the activity window's decor view, so the activity's content view must already
    // be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralLogActivity_ViewBinding(IntegralLogActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the field's type. The quoted
    // field name appears in the error if a required view is absent.
    target.mRvPointsLogData = Utils.findRequiredViewAsType(source, R.id.rv_points_log_data, "field 'mRvPointsLogData'", RecyclerView.class);
    target.mTvRemainingPoints = Utils.findRequiredViewAsType(source, R.id.tv_remaining_points, "field 'mTvRemainingPoints'", TextView.class);
    target.mTvRemainingPointsHint = Utils.findRequiredViewAsType(source, R.id.tv_remaining_points_hint, "field 'mTvRemainingPointsHint'", TextView.class);
    target.mTvUseNumber = Utils.findRequiredViewAsType(source, R.id.tv_use_number, "field 'mTvUseNumber'", TextView.class);
    target.mTvUseNumberHint = Utils.findRequiredViewAsType(source, R.id.tv_use_number_hint, "field 'mTvUseNumberHint'", TextView.class);
    target.mTvUsePoints = Utils.findRequiredViewAsType(source, R.id.tv_use_points, "field 'mTvUsePoints'", TextView.class);
    target.mTvUsePointsHint = Utils.findRequiredViewAsType(source, R.id.tv_use_points_hint, "field 'mTvUsePointsHint'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralLogActivity target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call before
    // the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPointsLogData = null;
    target.mTvRemainingPoints = null;
    target.mTvRemainingPointsHint = null;
    target.mTvUseNumber = null;
    target.mTvUseNumberHint = null;
    target.mTvUsePoints = null;
    target.mTvUsePointsHint = null;
    target.mSwipeRefreshLayout = null;
  }
}
