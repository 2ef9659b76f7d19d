/*
 * Wires QueryDialog's tvCountDown and ivAuth fields to views looked up by id under a root view,
 * and clears them again on unbind. The one-argument constructor uses the dialog window's decor
 * view as that root, so the content view must already be set when binding.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QueryDialog_ViewBinding implements Unbinder {
  private QueryDialog target;

  @UiThread
  public QueryDialog_ViewBinding(QueryDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryDialog_ViewBinding(QueryDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type.
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.ivAuth = Utils.findRequiredViewAsType(source, R.id.iv_auth, "field 'ivAuth'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call hit the check above and throw.
    this.target = null;

    target.tvCountDown = null;
    target.ivAuth = null;
  }
}
