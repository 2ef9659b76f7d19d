package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for XRefreshView's BaseRecyclerAdapter (not served by any registry): a
 * RecyclerView.Adapter whose subclass supplies the data items, plus one load-more footer row
 * after them once a custom load-more view is set.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = -1;

    private View mCustomLoadMoreView;

    /**
     * 为加载更多的 footer 创建 ViewHolder
     */
    public abstract VH getViewHolder(View view);

    /**
     * @param isItem 总是 true：数据项（footer 由 getViewHolder 创建）
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    /**
     * 数据项个数（不含 footer）
     */
    public abstract int getAdapterItemCount();

    public void setCustomLoadMoreView(View footerView) {
        mCustomLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return mCustomLoadMoreView;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            if (mCustomLoadMoreView.getLayoutParams() == null) {
                mCustomLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return getViewHolder(mCustomLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (position < getAdapterItemCount()) {
            onBindViewHolder(holder, position, true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < getAdapterItemCount() ? VIEW_TYPE_ITEM : VIEW_TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (mCustomLoadMoreView != null ? 1 : 0);
    }
}
