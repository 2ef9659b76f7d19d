/*
 * Binds the set-mode row's views and its two mode string arrays onto a SetModeViewHolder, then
 * clears the view fields again on unbind. The constructor looks up each view by id inside the
 * given source view and reads both arrays from that view's resources, and unbind can only succeed
 * once per binding.
 */
package zalvotia.net.cn.aibrush.adapter.base;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseSetModeRecyclerAdapter$SetModeViewHolder_ViewBinding implements Unbinder {
  private BaseSetModeRecyclerAdapter.SetModeViewHolder target;

  @UiThread
  public BaseSetModeRecyclerAdapter$SetModeViewHolder_ViewBinding(BaseSetModeRecyclerAdapter.SetModeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type makes binding fail rather
    // than leaving the field null.
    target.ivMode = Utils.findRequiredViewAsType(source, R.id.iv_mode, "field 'ivMode'", ImageView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.tvModeTips = Utils.findRequiredViewAsType(source, R.id.tv_mode_tips, "field 'tvModeTips'", TextView.class);
    target.btnSetMode = Utils.findRequiredViewAsType(source, R.id.btn_set_mode, "field 'btnSetMode'", Button.class);
    target.btnTry = Utils.findRequiredViewAsType(source, R.id.btn_try, "field 'btnTry'", Button.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // The arrays are read from the item view's own context, so they follow that context's locale
    // and configuration.
    target.arrMode = res.getStringArray(R.array.arr_mode);
    target.arrModeTips = res.getStringArray(R.array.arr_mode_tips);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSetModeRecyclerAdapter.SetModeViewHolder target = this.target;
    // A second unbind throws here, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; arrMode and arrModeTips stay on the holder.
    target.ivMode = null;
    target.tvMode = null;
    target.tvModeTips = null;
    target.btnSetMode = null;
    target.btnTry = null;
  }
}
