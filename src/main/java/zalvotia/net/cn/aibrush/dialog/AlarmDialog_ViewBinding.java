package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * Binds AlarmDialog's buttons, pickers and display arrays from a view tree and routes both
 * buttons' clicks to the dialog's click method. The constructor finds each required view, casts it
 * and stores it in the dialog's fields, then reads the two string arrays from resources. unbind
 * reverses this once by clearing the view fields and click listeners.
 */
public class AlarmDialog_ViewBinding implements Unbinder {
  private AlarmDialog target;

  /**
   * The button views are kept so unbind can detach their listeners after the target's fields are
   * cleared.
   */
  private View btnCancelView;

  private View btnOkView;

  @UiThread
  public AlarmDialog_ViewBinding(AlarmDialog target) {
    // Uses the dialog window's decor view as the lookup root, so the dialog's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmDialog_ViewBinding(final AlarmDialog target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error message if the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'click'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // DebouncingOnClickListener forwards the click to target.click; the same click method serves
    // both buttons and tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'click'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.pickerHour = Utils.findRequiredViewAsType(source, R.id.picker_hour, "field 'pickerHour'", NumberPickerView.class);
    target.pickerMinute = Utils.findRequiredViewAsType(source, R.id.picker_minute, "field 'pickerMinute'", NumberPickerView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // The arrays are loaded from resources rather than views, so unbind does not need to clear
    // them.
    target.hourArr = res.getStringArray(R.array.hour_display);
    target.minuteArr = res.getStringArray(R.array.minute_display);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmDialog target = this.target;
    // A second unbind throws IllegalStateException because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.pickerHour = null;
    target.pickerMinute = null;

    // Removing the listeners drops the anonymous classes' reference to the dialog.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
