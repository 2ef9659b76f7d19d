/*
 * Attaches the report-selection activity's RecyclerView field and clears it again on unbind. The
 * one-argument constructor searches from the window's decor view, so setContentView must come
 * first.
 */
package zalvotia.net.cn.aibrush.activity.report;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReportSelectActivity_ViewBinding implements Unbinder {
  private ReportSelectActivity target;

  @UiThread
  public ReportSelectActivity_ViewBinding(ReportSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportSelectActivity_ViewBinding(ReportSelectActivity target, View source) {
    this.target = target;

    target.mRvReportSelect = Utils.findRequiredViewAsType(source, R.id.rv_report_select, "field 'mRvReportSelect'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call throw.
    this.target = null;

    target.mRvReportSelect = null;
  }
}
