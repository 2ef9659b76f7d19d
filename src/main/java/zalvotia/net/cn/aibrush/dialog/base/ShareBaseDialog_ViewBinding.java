/*
 * Binds ShareBaseDialog's share-button list and content container from its window, and nulls both
 * fields again on unbind; there are no click listeners to detach.
 */
package zalvotia.net.cn.aibrush.dialog.base;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareBaseDialog_ViewBinding implements Unbinder {
  private ShareBaseDialog target;

  @UiThread
  public ShareBaseDialog_ViewBinding(ShareBaseDialog target) {
    // Uses the decor view, so binding must follow setContentView, as ShareBaseDialog.onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareBaseDialog_ViewBinding(ShareBaseDialog target, View source) {
    this.target = target;

    target.rvShareButton = Utils.findRequiredViewAsType(source, R.id.rv_share_button, "field 'rvShareButton'", RecyclerView.class);
    target.rlShareContent = Utils.findRequiredViewAsType(source, R.id.rl_share_content, "field 'rlShareContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareBaseDialog target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvShareButton = null;
    target.rlShareContent = null;
  }
}
