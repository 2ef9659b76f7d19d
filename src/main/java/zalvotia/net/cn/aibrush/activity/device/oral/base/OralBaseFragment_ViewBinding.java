/*
 * Wires an OralBaseFragment to its inflated view. The constructor finds the image, the tip text,
 * three frequency radio buttons, the previous and next buttons and the radio group by id, and
 * writes them into the fragment's fields. It forwards check changes to onCheckedChanged and clicks
 * to onClick. The five views with listeners are also held here, so unbind can clear the fields and
 * detach those listeners, once only.
 */
package zalvotia.net.cn.aibrush.activity.device.oral.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyRadioButton;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OralBaseFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private OralBaseFragment target;

  /**
   * The five view references below exist only so unbind can remove their listeners.
   */
  private View rbNeverView;

  private View rbTimesView;

  private View rbOftenView;

  private View btnPreView;

  private View btnNextView;

  /**
   * Every lookup is required: a missing id or a view of the wrong type fails with an exception
   * naming the field, so the layout must contain all eight ids.
   */
  @UiThread
  public OralBaseFragment_ViewBinding(final OralBaseFragment target, View source) {
    this.target = target;

    View view;
    target.ivToothState = Utils.findRequiredViewAsType(source, R.id.iv_tooth_state, "field 'ivToothState'", ImageView.class);
    target.tvToothStateTips = Utils.findRequiredViewAsType(source, R.id.tv_tooth_state_tips, "field 'tvToothStateTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_never, "field 'rbNever' and method 'onCheckedChanged'");
    // castView narrows the lookup to the MyRadioButton type for the field, while the listener
    // below only needs the view as a CompoundButton.
    target.rbNever = Utils.castView(view, R.id.rb_never, "field 'rbNever'", MyRadioButton.class);
    rbNeverView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All three buttons forward here with the changed button, and the call also happens on
        // unchecking, so the handler must check both arguments.
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_times, "field 'rbTimes' and method 'onCheckedChanged'");
    target.rbTimes = Utils.castView(view, R.id.rb_times, "field 'rbTimes'", MyRadioButton.class);
    rbTimesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_often, "field 'rbOften' and method 'onCheckedChanged'");
    target.rbOften = Utils.castView(view, R.id.rb_often, "field 'rbOften'", MyRadioButton.class);
    rbOftenView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
    btnPreView = view;
    // Debouncing filters taps that follow too closely; the clicked view is passed on so that one
    // onClick can tell previous from next by id.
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
    // The group is bound last and gets no listener; selection is observed through the individual
    // buttons.
    target.gvToothState = Utils.findRequiredViewAsType(source, R.id.gv_tooth_state, "field 'gvToothState'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling the target first makes any later unbind throw instead of clearing twice.
    OralBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first, then the listeners are detached, which releases the
    // anonymous classes that point back to the fragment.
    target.ivToothState = null;
    target.tvToothStateTips = null;
    target.rbNever = null;
    target.rbTimes = null;
    target.rbOften = null;
    target.btnPre = null;
    target.btnNext = null;
    target.gvToothState = null;

    ((CompoundButton) rbNeverView).setOnCheckedChangeListener(null);
    rbNeverView = null;
    ((CompoundButton) rbTimesView).setOnCheckedChangeListener(null);
    rbTimesView = null;
    ((CompoundButton) rbOftenView).setOnCheckedChangeListener(null);
    rbOftenView = null;
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
