/*
 * Connects a SetModeFragment to its inflated view. It looks up the two buttons and five text
 * views, loads the five string arrays from resources, and routes clicks on both buttons to the
 * fragment's onClick. unbind reverses the view part by clearing the fields and click listeners and
 * detaching the fragment, so it can succeed only once.
 */
package zalvotia.net.cn.aibrush.activity.device.oral;

import zalvotia.net.cn.aibrush.R;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetModeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as already cleared.
   */
  private SetModeFragment target;

  /**
   * Kept so unbind can remove the click listeners after the fragment's button fields are cleared.
   */
  private View btnPreView;
  private View btnNextView;

  @UiThread
  public SetModeFragment_ViewBinding(final SetModeFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout, using the description string in the message.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
    btnPreView = view;
    // The debouncing listener drops a click that arrives before the previous one has finished
    // being handled, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.tvModeExplain = Utils.findRequiredViewAsType(source, R.id.tv_mode_explain, "field 'tvModeExplain'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvCountExplain = Utils.findRequiredViewAsType(source, R.id.tv_count_explain, "field 'tvCountExplain'", TextView.class);

    // The arrays are filled from the root view's context resources and are left in place by
    // unbind.
    Resources res = source.getContext().getResources();
    target.arrMode = res.getStringArray(R.array.arr_mode);
    target.arrModeContent = res.getStringArray(R.array.arr_mode_tips);
    target.arrDuration = res.getStringArray(R.array.arr_duration);
    target.arrTimes = res.getStringArray(R.array.arr_times);
    target.arrTimesContent = res.getStringArray(R.array.arr_times_content);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetModeFragment target = this.target;
    // A second unbind throws instead of working on the already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPre = null;
    target.btnNext = null;
    target.tvDuration = null;
    target.tvMode = null;
    target.tvModeExplain = null;
    target.tvCount = null;
    target.tvCountExplain = null;

    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
