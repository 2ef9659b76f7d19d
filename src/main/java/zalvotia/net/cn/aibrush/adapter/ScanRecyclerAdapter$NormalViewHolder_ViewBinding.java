/*
 * Connects a scanned-device row holder to its views. The constructor finds the name text, address
 * text and icon image by id and stores them in the holder. unbind nulls those fields and drops the
 * holder.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScanRecyclerAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private ScanRecyclerAdapter.NormalViewHolder target;

  @UiThread
  public ScanRecyclerAdapter$NormalViewHolder_ViewBinding(ScanRecyclerAdapter.NormalViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivBrushIc = Utils.findRequiredViewAsType(source, R.id.iv_brush_ic, "field 'ivBrushIc'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanRecyclerAdapter.NormalViewHolder target = this.target;
    // Calling unbind twice throws because the first call clears the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAddress = null;
    target.ivBrushIc = null;
  }
}
