/*
 * Binds and releases the seven views that ScanActivity marks with @BindView. The constructor looks
 * up each id in the given source view, or in the window's decor view, and fails if a view is
 * missing or has the wrong type. unbind nulls every bound field and can run only once per binding.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type.
    target.rvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'rvDevices'", RecyclerView.class);
    target.tvRescan = Utils.findRequiredViewAsType(source, R.id.tv_rescan, "field 'tvRescan'", TextView.class);
    target.llScanTips = Utils.findRequiredViewAsType(source, R.id.ll_scan_tips, "field 'llScanTips'", LinearLayout.class);
    target.ivRescan = Utils.findRequiredViewAsType(source, R.id.iv_rescan, "field 'ivRescan'", ImageView.class);
    target.vsFailed = Utils.findRequiredViewAsType(source, R.id.vs_failed, "field 'vsFailed'", ViewStub.class);
    target.vsScanTips = Utils.findRequiredViewAsType(source, R.id.vs_scan_tips, "field 'vsScanTips'", ViewStub.class);
    target.rlScanDevices = Utils.findRequiredViewAsType(source, R.id.rl_scan_devices, "field 'rlScanDevices'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's bound view fields stay null until it is bound again.
    target.rvDevices = null;
    target.tvRescan = null;
    target.llScanTips = null;
    target.ivRescan = null;
    target.vsFailed = null;
    target.vsScanTips = null;
    target.rlScanDevices = null;
  }
}
