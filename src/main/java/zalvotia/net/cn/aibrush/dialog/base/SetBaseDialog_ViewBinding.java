/*
 * Wires SetBaseDialog's view fields and button clicks to the views in its window, and clears them
 * again on unbind. Both buttons route through the dialog's single onClick, which switches on the
 * clicked view's id.
 */
package zalvotia.net.cn.aibrush.dialog.base;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetBaseDialog_ViewBinding implements Unbinder {
  private SetBaseDialog target;

  private View btnCancelView;
  private View btnOkView;

  @UiThread
  public SetBaseDialog_ViewBinding(SetBaseDialog target) {
    // Uses the dialog's decor view as the root, so the views are only found once setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetBaseDialog_ViewBinding(final SetBaseDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDialogTips = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tips, "field 'tvDialogTips'", TextView.class);
    View view;
    // A required lookup fails with an exception naming the field when the layout lacks the id,
    // rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // The view is kept so unbind can detach its listener.
    btnCancelView = view;
    // The debouncing listener drops a click that comes too soon after an earlier one, so a double
    // tap does not call ok or onCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etDialogTips = Utils.findRequiredViewAsType(source, R.id.et_dialog_tips, "field 'etDialogTips'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetBaseDialog target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDialogTips = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.etDialogTips = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
