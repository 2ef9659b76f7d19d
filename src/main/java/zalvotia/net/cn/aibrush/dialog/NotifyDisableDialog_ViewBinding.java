/*
 * Binds NotifyDisableDialog's two text fields and its settings button by id, and routes button
 * clicks to the dialog's onClick. The one-argument constructor searches the window's decor view.
 * unbind clears the fields and the click listener and may be called only once.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotifyDisableDialog_ViewBinding implements Unbinder {
  private NotifyDisableDialog target;

  private View btnSettingView;

  @UiThread
  public NotifyDisableDialog_ViewBinding(NotifyDisableDialog target) {
    // The decor view must already hold the content, so this constructor has to run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifyDisableDialog_ViewBinding(final NotifyDisableDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDialogTips = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tips, "field 'tvDialogTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClick'");
    btnSettingView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run onClick
    // twice.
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
    NotifyDisableDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDialogTips = null;

    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
  }
}
