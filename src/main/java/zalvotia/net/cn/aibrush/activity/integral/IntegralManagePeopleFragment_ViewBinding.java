package zalvotia.net.cn.aibrush.activity.integral;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IntegralManagePeopleFragment_ViewBinding implements Unbinder {
  private IntegralManagePeopleFragment target;

  @UiThread
  public IntegralManagePeopleFragment_ViewBinding(IntegralManagePeopleFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRvPointsManage = Utils.findRequiredViewAsType(source, R.id.rv_points_manage, "field 'mRvPointsManage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralManagePeopleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRvPointsManage = null;
  }
}
