/*
 * Connects a CustomModeActivity to its views. The constructor looks up each required view in the
 * source hierarchy and stores it in the activity's fields. Clicks on the name row and on both
 * buttons go to the activity's single onClick, and the mode name array is loaded from resources.
 * unbind undoes this once: it clears the activity fields and detaches the three click listeners,
 * and a second call throws.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xw.repo.BubbleSeekBar;

public class CustomModeActivity_ViewBinding implements Unbinder {
  private CustomModeActivity target;

  /**
   * These views are held here as well as in the activity, so unbind can still detach their
   * listeners after the target reference is cleared.
   */
  private View rlCustomModeNameView;
  private View btnPreView;
  private View btnNextView;

  @UiThread
  public CustomModeActivity_ViewBinding(CustomModeActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomModeActivity_ViewBinding(final CustomModeActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, findRequiredViewAsType fails with the
    // quoted description. Layout changes must keep these ids.
    target.tvCustomName = Utils.findRequiredViewAsType(source, R.id.tv_custom_name, "field 'tvCustomName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_custom_mode_name, "field 'rlCustomModeName' and method 'onClick'");
    target.rlCustomModeName = Utils.castView(view, R.id.rl_custom_mode_name, "field 'rlCustomModeName'", RelativeLayout.class);
    rlCustomModeNameView = view;
    // All three debounced listeners call the same onClick, which must tell them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.seekBarFreq = Utils.findRequiredViewAsType(source, R.id.seek_bar_freq, "field 'seekBarFreq'", BubbleSeekBar.class);
    target.seekBarStrength = Utils.findRequiredViewAsType(source, R.id.seek_bar_strength, "field 'seekBarStrength'", BubbleSeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
    btnPreView = view;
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
    // The string array is read through the source view's context, so it follows that context's
    // resources.
    Context context = source.getContext();
    target.arrMode = context.getResources().getStringArray(R.array.arr_mode);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomModeActivity target = this.target;
    // Throws on a second unbind, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomName = null;
    target.rlCustomModeName = null;
    target.seekBarFreq = null;
    target.seekBarStrength = null;
    target.btnPre = null;
    target.btnNext = null;

    rlCustomModeNameView.setOnClickListener(null);
    rlCustomModeNameView = null;
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
