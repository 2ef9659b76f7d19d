/*
 * Binds OtaFailedDialog's title, tips text and settings button by id. The button is stored both in
 * the dialog's btnSetting field and here for click wiring. Clicks reach the dialog's onClick
 * through a debouncing listener. unbind nulls the three fields and detaches the listener, and a
 * second call throws.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OtaFailedDialog_ViewBinding implements Unbinder {
  private OtaFailedDialog target;

  private View btnSettingView;

  @UiThread
  public OtaFailedDialog_ViewBinding(OtaFailedDialog target) {
    // Searches the decor view, so this constructor must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtaFailedDialog_ViewBinding(final OtaFailedDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDialogTips = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tips, "field 'tvDialogTips'", TextView.class);
    // The lookup is required, so a layout without btn_setting throws here. castView then checks
    // that the view found is a Button.
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", Button.class);
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtaFailedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDialogTips = null;
    target.btnSetting = null;

    // Detaching the listener drops its reference to the dialog.
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}
