/*
 * Connects DiscoverFragment's rvDiscovery, xrfv and vsNoNetwork fields to the views with ids
 * rv_discovery, xrfv and vs_no_network under the fragment's layout, and nulls them in unbind.
 * DiscoverFragment relies on xrfv being null after unbind to ignore late network callbacks.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;

public class DiscoverFragment_ViewBinding implements Unbinder {
	private DiscoverFragment target;

	@UiThread
	public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
		this.target = target;

		target.rvDiscovery = Utils.findRequiredViewAsType(source, R.id.rv_discovery, "field 'rvDiscovery'", RecyclerView.class);
		target.xrfv = Utils.findRequiredViewAsType(source, R.id.xrfv, "field 'xrfv'", XRefreshView.class);
		target.vsNoNetwork = Utils.findRequiredViewAsType(source, R.id.vs_no_network, "field 'vsNoNetwork'", ViewStub.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DiscoverFragment target = this.target;
		// A second unbind throws, because the first one clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvDiscovery = null;
		target.xrfv = null;
		target.vsNoNetwork = null;
	}
}
