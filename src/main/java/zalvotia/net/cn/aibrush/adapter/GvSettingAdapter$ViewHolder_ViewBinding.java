/*
 * Binds a settings grid cell holder by looking up five views by id as required views and reading
 * the mode and duration string arrays from the source view's resources. unbind drops the holder
 * reference and nulls the five view fields but leaves the two arrays set. A second unbind finds no
 * target and throws IllegalStateException.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GvSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GvSettingAdapter.ViewHolder target;

  @UiThread
  public GvSettingAdapter$ViewHolder_ViewBinding(GvSettingAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvStateTips = Utils.findRequiredViewAsType(source, R.id.tv_state_tips, "field 'tvStateTips'", TextView.class);
    // The arrays come from the item view's context resources, so their entries follow that
    // context's configuration.
    Resources res = source.getContext().getResources();
    target.arrMode = res.getStringArray(R.array.arr_mode);
    target.arrDuration = res.getStringArray(R.array.arr_duration);
  }

  @Override
  @CallSuper
  public void unbind() {
    GvSettingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitle = null;
    target.tvTitle = null;
    target.tvState = null;
    target.ivState = null;
    target.tvStateTips = null;
  }
}
