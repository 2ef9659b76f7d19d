/*
 * Assigns SyncDialog's title text, progress bar and progress text fields from views found by id
 * under a root view, and nulls them on unbind. The single-argument constructor takes the dialog
 * window's decor view as the root, which is why SyncDialog calls ButterKnife.bind only after
 * setContentView.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SyncDialog_ViewBinding implements Unbinder {
  private SyncDialog target;

  @UiThread
  public SyncDialog_ViewBinding(SyncDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SyncDialog_ViewBinding(SyncDialog target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different
    // class. A layout lacking one of these ids therefore fails at bind time.
    target.tvSyncTitle = Utils.findRequiredViewAsType(source, R.id.tv_sync_title, "field 'tvSyncTitle'", TextView.class);
    target.progressBarSync = Utils.findRequiredViewAsType(source, R.id.progress_bar_sync, "field 'progressBarSync'", ProgressBar.class);
    target.tvSyncProgress = Utils.findRequiredViewAsType(source, R.id.tv_sync_progress, "field 'tvSyncProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind throws at the check above instead
    // of silently doing nothing.
    this.target = null;

    target.tvSyncTitle = null;
    target.progressBarSync = null;
    target.tvSyncProgress = null;
  }
}
