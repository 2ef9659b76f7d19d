/*
 * Connects a ToothColorFragment to its inflated view tree. The constructor looks up the image, the
 * next button, the radio group and eight tooth-colour radio buttons by id, and stores only the
 * first three in the fragment's fields. It also attaches listeners that forward clicks and check
 * changes to the fragment. The views that carry listeners are kept here as well, so unbind can
 * detach those listeners later; unbind may run only once.
 */
package zalvotia.net.cn.aibrush.activity.device.oral;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ToothColorFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and callbacks; unbind sets it to null, which is how a second
   * unbind is detected.
   */
  private ToothColorFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment's own btnNext field is cleared
   * separately.
   */
  private View btnNextView;

  /**
   * None of the eight radio-button views is stored on the fragment, so these private references
   * are the only handle unbind has for clearing their check listeners.
   */
  private View rbToothColor1View;

  private View rbToothColor2View;

  private View rbToothColor3View;

  private View rbToothColor4View;

  private View rbToothColor5View;

  private View rbToothColor6View;

  private View rbToothColor7View;

  private View rbToothColor8View;

  /**
   * Every lookup is required: an id absent from source makes it throw an exception whose message
   * includes the description string, so the layout must contain all twelve ids.
   */
  @UiThread
  public ToothColorFragment_ViewBinding(final ToothColorFragment target, View source) {
    this.target = target;

    // One local is reused for every lookup; each value is copied into its field before the next
    // lookup overwrites it.
    View view;
    target.ivToothColor = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color, "field 'ivToothColor'", ImageView.class);
    // The next button is looked up once and used twice: it is cast into the fragment's field and
    // given a debouncing listener that filters taps following too closely on one another.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The fragment's handler takes no arguments, so the clicked view is not passed on.
        target.onClick();
      }
    });
    // The group is only stored for the fragment to read; no listener is attached to the group
    // itself.
    target.gvToothColor = Utils.findRequiredViewAsType(source, R.id.gv_tooth_color, "field 'gvToothColor'", RadioGroup.class);
    // All eight tooth-colour buttons share one handler, which tells them apart by the buttonView
    // argument; the cast fails if a view with this id is not a CompoundButton.
    view = Utils.findRequiredView(source, R.id.rb_tooth_color1, "method 'onToothColorCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This fires for unchecking as well as checking, so the handler receives isChecked false
        // too and must test it.
        target.onToothColorCheckedChanged(buttonView, isChecked);
      }
    });
    rbToothColor1View = view;
    view = Utils.findRequiredView(source, R.id.rb_tooth_color2, "method 'onToothColorCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onToothColorCheckedChanged(buttonView, isChecked);
      }
    });
    rbToothColor2View = view;
    view = Utils.findRequiredView(source, R.id.rb_tooth_color3, "method 'onToothColorCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onToothColorCheckedChanged(buttonView, isChecked);
      }
    });
    rbToothColor3View = view;
    view = Utils.findRequiredView(source, R.id.rb_tooth_color4, "method 'onToothColorCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onToothColorCheckedChanged(buttonView, isChecked);
      }
    });
    rbToothColor4View = view;
    view = Utils.findRequiredView(source, R.id.rb_tooth_color5, "method 'onToothColorCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onToothColorCheckedChanged(buttonView, isChecked);
      }
    });
    rbToothColor5View = view;
    view = Utils.findRequiredView(source, R.id.rb_tooth_color6, "method 'onToothColorCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onToothColorCheckedChanged(buttonView, isChecked);
      }
    });
    rbToothColor6View = view;
    view = Utils.findRequiredView(source, R.id.rb_tooth_color7, "method 'onToothColorCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onToothColorCheckedChanged(buttonView, isChecked);
      }
    });
    rbToothColor7View = view;
    view = Utils.findRequiredView(source, R.id.rb_tooth_color8, "method 'onToothColorCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onToothColorCheckedChanged(buttonView, isChecked);
      }
    });
    rbToothColor8View = view;
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before anything else, so any later
    // call to unbind throws instead of clearing twice.
    ToothColorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three views the fragment holds are cleared on it, because the radio buttons were
    // never assigned to its fields.
    target.ivToothColor = null;
    target.btnNext = null;
    target.gvToothColor = null;

    // Listeners are removed before each reference is dropped, which releases the anonymous classes
    // that point back to the fragment.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    ((CompoundButton) rbToothColor1View).setOnCheckedChangeListener(null);
    rbToothColor1View = null;
    ((CompoundButton) rbToothColor2View).setOnCheckedChangeListener(null);
    rbToothColor2View = null;
    ((CompoundButton) rbToothColor3View).setOnCheckedChangeListener(null);
    rbToothColor3View = null;
    ((CompoundButton) rbToothColor4View).setOnCheckedChangeListener(null);
    rbToothColor4View = null;
    ((CompoundButton) rbToothColor5View).setOnCheckedChangeListener(null);
    rbToothColor5View = null;
    ((CompoundButton) rbToothColor6View).setOnCheckedChangeListener(null);
    rbToothColor6View = null;
    ((CompoundButton) rbToothColor7View).setOnCheckedChangeListener(null);
    rbToothColor7View = null;
    ((CompoundButton) rbToothColor8View).setOnCheckedChangeListener(null);
    rbToothColor8View = null;
  }
}
