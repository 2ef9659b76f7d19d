/*
 * Binds PresetModeActivity's RecyclerView from the root view, which is the decor view by default.
 * unbind nulls the field and throws if the bindings were already cleared.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PresetModeActivity_ViewBinding implements Unbinder {
  private PresetModeActivity target;

  @UiThread
  public PresetModeActivity_ViewBinding(PresetModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PresetModeActivity_ViewBinding(PresetModeActivity target, View source) {
    this.target = target;

    // Throws immediately if the layout lacks this id or the view is of another type.
    target.rvPresetMode = Utils.findRequiredViewAsType(source, R.id.rv_preset_mode, "field 'rvPresetMode'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PresetModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPresetMode = null;
  }
}
