package com.andview.refreshview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Stand-in for XRefreshView (com.andview.refreshview, not served by any registry): wraps one
 * child list (a RecyclerView) with pull-down refresh and pull-up load-more.
 * <ul>
 * <li>Refresh: {@link #startRefresh()}, or a downward swipe released while the list is at its
 * top; a spinner shows above the list until {@link #stopRefresh()} (kept the pinned time longer)
 * or {@link #stopRefreshNoTime(boolean)}.</li>
 * <li>Load more (if enabled, not complete, not busy): an upward swipe released while the list is
 * at its end, or, with auto load-more, scrolling to the end; the adapter's
 * {@link XRefreshViewFooter} spins until {@link #stopLoadMore(boolean)} / {@link #setLoadComplete}.</li>
 * <li>Empty view (if enabled): shown instead of the list while the adapter has no data items.</li>
 * </ul>
 * Nothing moves with the finger; the swipe is judged on release.
 */
public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {

        /**
         * @param isPullDown true 为手势下拉触发，false 为 startRefresh() 触发
         */
        void onRefresh(boolean isPullDown);

        /**
         * @param isSilence true 为滚动到底自动加载
         */
        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {

        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private final ProgressBar mHeaderView;
    private final int mSwipeDistance;
    private RecyclerView mContentView;
    private View mEmptyView;
    private RecyclerView.Adapter mObservedAdapter;
    private XRefreshViewListener mListener;
    private RecyclerView.OnScrollListener mScrollListener;
    private int mPinnedTime;
    private boolean mPullLoadEnable;
    private boolean mAutoLoadMore = true;
    private boolean mEmptyViewEnable;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mLoadComplete;
    private float mDownX;
    private float mDownY;

    private final Runnable mHideHeader = new Runnable() {
        @Override
        public void run() {
            mHeaderView.setVisibility(View.GONE);
        }
    };

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSwipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        // In this stub the header is a bare spinner. The library's default header shows an arrow
        // and status text.
        mHeaderView = new ProgressBar(context);
        mHeaderView.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mHeaderView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                mContentView = (RecyclerView) getChildAt(i);
                break;
            }
        }
        if (mContentView != null) {
            mContentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (mScrollListener != null) {
                        mScrollListener.onScrollStateChanged(recyclerView, newState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mScrollListener != null) {
                        mScrollListener.onScrolled(recyclerView, dx, dy);
                    }
                    if (mAutoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore(true);
                    }
                }
            });
        }
    }

    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    /**
     * 横向滑动的子 View 照常收到事件（这里从不拦截事件）
     */
    public void setMoveForHorizontal(boolean isForHorizontalMove) {
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /**
     * 上拉加载总是在松手时判断
     */
    public void enableReleaseToLoadMore(boolean enable) {
    }

    /**
     * 列表本身不随手指移动
     */
    public void enableRecyclerViewPullUp(boolean enable) {
    }

    /**
     * 全部加载完后上拉不再加载
     */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }

    public void enableEmptyView(boolean enable) {
        mEmptyViewEnable = enable;
        updateEmptyView();
    }

    public void setEmptyView(@LayoutRes int layoutId) {
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }
        mEmptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        mEmptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyView.setVisibility(View.GONE);
        addView(mEmptyView);
        updateEmptyView();
    }

    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void startRefresh() {
        startRefresh(false);
    }

    private void startRefresh(boolean isPullDown) {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mLoadComplete = false;
        removeCallbacks(mHideHeader);
        mHeaderView.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onRefresh(isPullDown);
        }
    }

    private void startLoadMore(boolean isSilence) {
        if (!mPullLoadEnable || mLoadComplete || mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        setFooterLoading(true);
        if (mListener != null) {
            mListener.onLoadMore(isSilence);
        }
    }

    /**
     * 结束刷新，进度条再停留 pinnedTime 毫秒
     */
    public void stopRefresh() {
        mRefreshing = false;
        postDelayed(mHideHeader, mPinnedTime);
        updateEmptyView();
    }

    /**
     * 结束刷新，进度条立即消失
     */
    public void stopRefreshNoTime(boolean success) {
        mRefreshing = false;
        removeCallbacks(mHideHeader);
        mHeaderView.setVisibility(View.GONE);
        updateEmptyView();
    }

    /**
     * @param hideFooter footer 只在加载中显示内容，结束后总是空的
     */
    public void stopLoadMore(boolean hideFooter) {
        mLoadingMore = false;
        setFooterLoading(false);
        updateEmptyView();
    }

    /**
     * 是否已全部加载；为 true 时不再触发加载更多，直到下次刷新
     */
    public void setLoadComplete(boolean complete) {
        mLoadComplete = complete;
        if (complete) {
            mLoadingMore = false;
            setFooterLoading(false);
        }
        updateEmptyView();
    }

    private void setFooterLoading(boolean loading) {
        if (mContentView != null && mContentView.getAdapter() instanceof BaseRecyclerAdapter) {
            View footer = ((BaseRecyclerAdapter<?>) mContentView.getAdapter()).getCustomLoadMoreView();
            if (footer instanceof XRefreshViewFooter) {
                ((XRefreshViewFooter) footer).setLoading(loading);
            }
        }
    }

    /**
     * 数据为空时用空布局替换列表
     */
    private void updateEmptyView() {
        if (mContentView == null) {
            return;
        }
        RecyclerView.Adapter adapter = mContentView.getAdapter();
        if (adapter != mObservedAdapter) {
            if (mObservedAdapter != null) {
                mObservedAdapter.unregisterAdapterDataObserver(mDataObserver);
            }
            if (adapter != null) {
                adapter.registerAdapterDataObserver(mDataObserver);
            }
            mObservedAdapter = adapter;
        }
        if (mEmptyView == null || adapter == null) {
            return;
        }
        int count = adapter instanceof BaseRecyclerAdapter
                ? ((BaseRecyclerAdapter<?>) adapter).getAdapterItemCount() : adapter.getItemCount();
        boolean empty = mEmptyViewEnable && count == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mContentView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * 只观察手势，不拦截：松手时按滑动方向判断刷新或加载更多
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mSwipeDistance && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    View content = mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE
                            ? mEmptyView : mContentView;
                    if (dy > 0 && (content == null || !content.canScrollVertically(-1))) {
                        startRefresh(true);
                    } else if (dy < 0 && (content == null || !content.canScrollVertically(1))) {
                        startLoadMore(false);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
