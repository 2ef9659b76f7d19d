/*
 * Shows a pull-to-refresh, paged list of push items fetched with AppCustomizeUtil.getPushList, and
 * opens a video or HTML activity when an item is tapped. A refresh clears the list and asks for
 * page 0, and a load-more asks for mPage again. onSuccess merges each response into
 * discoveryContents and moves mPage on only after a full page. A connectivity receiver is
 * registered in lazyLoad while the fragment is visible and unregistered in inVisible or
 * onDestroyView. It switches between the list and a no-network view, and starts a refresh when the
 * network is back.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.DiscoverHtmlActivity;
import zalvotia.net.cn.aibrush.activity.DiscoverVideoActivity;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.adapter.DiscoverAdapter;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.NetUtils;
import zalvotia.net.cn.aibrush.views.MyItemDecoration;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.net.zalvotia.greendaolib.bean.AppInfo;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.Discover.AppCustomizeUtil;
import cn.net.zalvotia.httplib.app.Discover.bean.PushDataBean;
import cn.net.zalvotia.httplib.app.Discover.bean.PushListBean;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscoverFragment extends BaseFragment implements DiscoverAdapter.OnItemClickListener,
    AppCustomizeUtil.OnPushListListener {
	/**
	 * Intent extra keys that openActivity uses to pass the item's url and title.
	 */
	public static final String DISCOVERY_URL   = "DISCOVERY_URL";
	public static final String DISCOVERY_TITLE = "DISCOVERY_TITLE";
	private static final String TAG = DiscoverFragment.class.getSimpleName();

	@BindView(R.id.rv_discovery)
	RecyclerView rvDiscovery;
	@BindView(R.id.xrfv)
	XRefreshView xrfv;
	@BindView(R.id.vs_no_network)
	ViewStub     vsNoNetwork;
	Unbinder unbinder;

	private LinearLayout          llNoNetwork;
	private DiscoverAdapter       adapter;
	/**
	 * The adapter gets this same list, so changes made here show up after notifyDataSetChanged.
	 */
	private List<PushDataBean>    discoveryContents = new ArrayList<>();
	/**
	 * Index of the next page to request, starting at 0.
	 */
	private int                   mPage             = 0;
	private AppInfo               mAppInfo;
	private XRefreshViewFooter    footer;
	/**
	 * False after a short page, meaning the next response is for the same page again.
	 */
	private boolean               isNewData         = true;
	private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
				boolean isConnected =
				                false;
				ConnectivityManager manager = (ConnectivityManager) getContext()
				                .getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = null;
				if (manager != null) {
					info = manager.getActiveNetworkInfo();
				}
				if (info != null && info.isAvailable()) {
					isConnected = true;
				}

				if (isConnected) {
					hideNoNetworkView();
					// startRefresh runs the onRefresh listener below, which reloads from page 0.
					xrfv.startRefresh();
					L.e(TAG, "isAvailable");
				} else {
					showNoNetworkView();

				}

			}
		}
	};
	/**
	 * Guards register and unRegister so the receiver is never registered or unregistered twice.
	 */
	private boolean              isRegister        = false;

	private void showNoNetworkView() {
		if (llNoNetwork == null) {
			// The first call inflates the stub. After inflation, a ViewStub passes setVisibility
			// calls on to the inflated layout.
			llNoNetwork = (LinearLayout) vsNoNetwork.inflate();
		} else {
			vsNoNetwork.setVisibility(View.VISIBLE);
		}
		xrfv.setVisibility(View.GONE);
	}

	private void hideNoNetworkView() {
		// An un-inflated ViewStub would inflate itself on setVisibility(INVISIBLE), so the stub is
		// touched only once it has been inflated.
		if (llNoNetwork != null) {
			vsNoNetwork.setVisibility(View.INVISIBLE);
		}
		xrfv.setVisibility(View.VISIBLE);
	}

	private void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getContext().registerReceiver(networkStateReceiver, filter);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discovery, null);
		unbinder = ButterKnife.bind(this, view);
		// Sets the starting state from the current connection before the receiver is registered.
		if (NetUtils.isConnected(getContext())) {
			hideNoNetworkView();
		} else {
			showNoNetworkView();
		}

		// Loads mAppInfo before any request, because getPushList reads its client id.
		init();
		footer = new XRefreshViewFooter(getContext());
		rvDiscovery.setHasFixedSize(true);

		adapter = new DiscoverAdapter(getContext(), discoveryContents, this);
		rvDiscovery.setLayoutManager(new LinearLayoutManager(getContext()));
		MyItemDecoration decoration = new MyItemDecoration(getContext(),
			0, R.drawable.set_mode_divider_line);
		rvDiscovery.addItemDecoration(decoration);
		rvDiscovery.setAdapter(adapter);

		xrfv.setPinnedTime(200);
		xrfv.setMoveForHorizontal(true);
		xrfv.setPullLoadEnable(true);
		// Pages load only when the user pulls up and releases, not automatically at the bottom.
		xrfv.setAutoLoadMore(false);
		adapter.setCustomLoadMoreView(footer);

		xrfv.enableReleaseToLoadMore(true);
		xrfv.enableRecyclerViewPullUp(true);
		xrfv.enablePullUpWhenLoadCompleted(true);
		xrfv.enableEmptyView(true);
		xrfv.setEmptyView(R.layout.layout_discovery_no_data);
		xrfv.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		xrfv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {

				// Emptying the list before the request removes stale items at once. mPage 0 makes
				// onSuccess take the first-page branch.
				discoveryContents.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				mPage = 0;
				getPushList(mPage);
			}

			@Override
			public void onLoadMore(boolean isPullDown) {
				// With an empty list there is nothing to append to, so paging starts again from
				// page 0.
				if (discoveryContents.size() <= 0) {
					mPage = 0;
					getPushList(mPage);
				} else {
					getPushList(mPage);
				}
			}
		});
		return view;
	}

	private void init() {
		mAppInfo = DBHelper.getInstance().findAppInfo();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbind nulls xrfv, so network callbacks that arrive later hit the xrfv null check in
		// onSuccess and onFailed and do nothing.
		unbinder.unbind();
		unRegister();
	}

	@Override
	public void lazyLoad() {
		// isVisible comes from BaseFragment. Because the connectivity broadcast is sticky,
		// registering delivers the current state at once, which starts the first refresh when
		// online.
		if (!isVisible) {
			return;
		}
		if (!isRegister) {
			register();
			isRegister = true;
		}
		L.e(TAG, "lazyLoad");
	}

	@Override
	protected void inVisible() {
		super.inVisible();
		L.i(TAG, "inVisible");
		if (xrfv != null) {
			// Stops any refresh in progress. The receiver is dropped until lazyLoad runs again on
			// visibility.
			xrfv.stopRefreshNoTime(true);
		}
		unRegister();
	}

	private void unRegister() {
		if (isRegister) {
			getContext().unregisterReceiver(networkStateReceiver);
			isRegister = false;
		}
	}

	private void getPushList(int page) {
		String lan = Config.getDefaultLanguageId(mContext);
		// Sends client id 0 when no AppInfo is stored. Account id, token and context are inherited
		// fields.
		if (mAppInfo != null) {
			AppCustomizeUtil.getPushList(mAccountId, mAppInfo.getClientId().intValue(), page, mToken, lan,
				this);
		} else {
			AppCustomizeUtil.getPushList(mAccountId, 0, page, mToken, lan, this);
		}
	}

	@Override
	public void onSuccess(PushListBean bean) {
		if (xrfv == null) {
			//已销毁
			return;
		}
		int code = bean.getCode();
		if (code == 200) {
			// Null data with code 200 is taken as the end of the list.
			if (bean.getData() == null) {
				xrfv.stopRefresh();
				xrfv.setLoadComplete(true);
				return;
			}

			// The first page replaces the whole list, after sorting by the items' natural order.
			if (mPage == 0) {
				discoveryContents.clear();
				Collections.sort(bean.getData());
				discoveryContents.addAll(bean.getData());
				xrfv.stopRefresh();
				xrfv.stopLoadMore(true);
			} else {
				if (bean.getData().size() == 0) {
					xrfv.setLoadComplete(true);
				} else {
					xrfv.stopLoadMore(true);
				}
				// When the previous page was short, isNewData is false and the same page came back:
				// it replaces the items that page gave before, so they are not added repeatedly.
				if (!isNewData) {
					discoveryContents.subList(mPage * AppCustomizeUtil.PAGE_SIZE, discoveryContents.size()).clear();
				}
				Collections.sort(bean.getData());
				discoveryContents.addAll(bean.getData());
			}
			// For example, if PAGE_SIZE were 10: page 0 returns 10 items, so mPage becomes 1. Page
			// 1 returns 4, so mPage stays 1 and isNewData turns false. The next load-more asks for
			// page 1 again, the list is cut back to its first 10 items, and the new page-1 items
			// are appended.
			if (bean.getData().size() >= AppCustomizeUtil.PAGE_SIZE) {
				mPage++;
				isNewData = true;
			} else {
				isNewData = false;
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			// A non-200 code leaves the list unchanged, stops both indicators and passes the code
			// to HttpCodeIm.
			xrfv.stopRefresh();
			xrfv.stopLoadMore(true);
			HttpCodeIm.getInstance().onCode(code);
		}

	}

	@Override
	public void onFailed() {
		// Stopping both indicators keeps the view from staying in a loading state after a failed
		// request. The list is not touched.
		if (xrfv != null) {
			xrfv.stopRefresh();
			xrfv.stopLoadMore(true);
		}

	}

	@Override
	public void onItemClick(int position) {
		// The size check guards against a position that no longer exists in the list.
		if (discoveryContents.size() > position) {
			PushDataBean bean = discoveryContents.get(position);
			if (bean != null) {
				// Type 0 opens the video screen, and any other type opens the HTML screen.
				if (bean.getType() == 0) {
					openActivity(DiscoverVideoActivity.class, bean.getUrl(), bean.getTitle());
				} else {
					openActivity(DiscoverHtmlActivity.class, bean.getUrl(), bean.getTitle());
				}
			}

		}
	}

	private void openActivity(Class<?> cl, String url, String title) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), cl);
		intent.putExtra(DISCOVERY_URL, url);
		intent.putExtra(DISCOVERY_TITLE, title);
		startActivity(intent);
	}
}
