/*
 * Attaches the score fragment's view fields to views found by id under a given root view, and
 * fills its string-array and string fields from the app resources. The constructor does all of
 * this at once. Every lookup is required, so the layout must be inflated before the constructor
 * runs. unbind clears only the view fields. It works once: a second call throws, because the
 * stored target is already null.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment.base;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseScoreFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the binding as cleared.
   */
  private BaseScoreFragment target;

  @UiThread
  public BaseScoreFragment_ViewBinding(BaseScoreFragment target, View source) {
    this.target = target;

    target.flHead = Utils.findRequiredViewAsType(source, R.id.fl_head, "field 'flHead'", FrameLayout.class);
    target.tvDataTips = Utils.findRequiredViewAsType(source, R.id.tv_data_tips, "field 'tvDataTips'", TextView.class);
    // These three use the untyped lookup, so they are assigned as plain View references with no
    // cast.
    target.layoutScoreTime = Utils.findRequiredView(source, R.id.layout_score_time, "field 'layoutScoreTime'");
    target.layoutScoreScope = Utils.findRequiredView(source, R.id.layout_score_scope, "field 'layoutScoreScope'");
    target.layoutScoreEvenness = Utils.findRequiredView(source, R.id.layout_score_evenness, "field 'layoutScoreEvenness'");
    target.slResultAnalyze = Utils.findRequiredViewAsType(source, R.id.sl_result_analyze, "field 'slResultAnalyze'", ScrollView.class);
    // Only the stubs are bound here; any views they inflate later must be found separately.
    target.vsShareLoading = Utils.findRequiredViewAsType(source, R.id.vs_share_loading, "field 'vsShareLoading'", ViewStub.class);
    target.vsShareContent = Utils.findRequiredViewAsType(source, R.id.vs_share_content, "field 'vsShareContent'", ViewStub.class);
    target.mTvHistoryNoDataHint = Utils.findRequiredViewAsType(source, R.id.tv_history_no_data_hint, "field 'mTvHistoryNoDataHint'", TextView.class);
    target.mLlHistoryDataHint = Utils.findRequiredViewAsType(source, R.id.ll_history_data_hint, "field 'mLlHistoryDataHint'", LinearLayout.class);
    target.mLlWeeklyReport = Utils.findRequiredViewAsType(source, R.id.ll_weekly_report, "field 'mLlWeeklyReport'", LinearLayout.class);
    target.mLlMonthlyReport = Utils.findRequiredViewAsType(source, R.id.ll_monthly_report, "field 'mLlMonthlyReport'", LinearLayout.class);

    // Resources come from the root view's context, so the arrays follow that context's
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.scopeStateArr = res.getStringArray(R.array.arr_scope_state);
    target.totalTimeStateArr = res.getStringArray(R.array.arr_total_time_state);
    target.evennessStateArr = res.getStringArray(R.array.arr_evenness_state);
    target.resultStateArr = res.getStringArray(R.array.arr_result_state);
    target.shareHistoryTips = res.getStringArray(R.array.share_history_tips);
    target.unknownValue = res.getString(R.string.unknown_value);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local variable before the field is nulled, so the clears below can
    // still reach the fragment.
    BaseScoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The resource-derived arrays and unknownValue are left in place; only view references are
    // released.
    target.flHead = null;
    target.tvDataTips = null;
    target.layoutScoreTime = null;
    target.layoutScoreScope = null;
    target.layoutScoreEvenness = null;
    target.slResultAnalyze = null;
    target.vsShareLoading = null;
    target.vsShareContent = null;
    target.mTvHistoryNoDataHint = null;
    target.mLlHistoryDataHint = null;
    target.mLlWeeklyReport = null;
    target.mLlMonthlyReport = null;
  }
}
