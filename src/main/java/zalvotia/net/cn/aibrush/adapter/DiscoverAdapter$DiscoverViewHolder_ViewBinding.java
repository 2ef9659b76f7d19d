/*
 * Fills a discovery view holder's three view fields from an inflated item view and clears them
 * again. The constructor looks up each id as a required view of the given type. unbind nulls the
 * fields and drops the holder reference, so it may run only once; a second call finds no target
 * and throws IllegalStateException.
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

public class DiscoverAdapter$DiscoverViewHolder_ViewBinding implements Unbinder {
  private DiscoverAdapter.DiscoverViewHolder target;

  @UiThread
  public DiscoverAdapter$DiscoverViewHolder_ViewBinding(DiscoverAdapter.DiscoverViewHolder target, View source) {
    this.target = target;

    target.ivDiscovery = Utils.findRequiredViewAsType(source, R.id.iv_discovery, "field 'ivDiscovery'", ImageView.class);
    target.tvDiscoveryTitle = Utils.findRequiredViewAsType(source, R.id.tv_discovery_title, "field 'tvDiscoveryTitle'", TextView.class);
    target.ivDiscoveryPlay = Utils.findRequiredViewAsType(source, R.id.iv_discovery_play, "field 'ivDiscoveryPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverAdapter.DiscoverViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDiscovery = null;
    target.tvDiscoveryTitle = null;
    target.ivDiscoveryPlay = null;
  }
}
