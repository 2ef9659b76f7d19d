/*
 * Looks up the RecyclerView with id rv_set_mode in the activity's decor view, or in a given view,
 * and stores it in SetModeActivity.rvSetMode; unbind clears that field and the target.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SetModeActivity_ViewBinding implements Unbinder {
  private SetModeActivity target;

  @UiThread
  public SetModeActivity_ViewBinding(SetModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetModeActivity_ViewBinding(SetModeActivity target, View source) {
    this.target = target;

    target.rvSetMode = Utils.findRequiredViewAsType(source, R.id.rv_set_mode, "field 'rvSetMode'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetModeActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSetMode = null;
  }
}
