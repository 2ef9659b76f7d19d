/*
 * Swaps visibility between the list and a separate empty view. When the adapter has no items the
 * empty view shows and the list is gone; otherwise it is the reverse. An observer on the current
 * adapter re-runs this check on inserts, removals and full changes, and setAdapter moves the
 * observer from the old adapter to the new one. setEmptyView also puts an empty view that has no
 * parent into this list's parent.
 */
package zalvotia.net.cn.aibrush.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Item changes and moves leave the count unchanged, so these three callbacks cover every
     * change in count.
     */
    final private AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void checkIfEmpty() {
        // Does nothing until both the empty view and the adapter exist. Because setAdapter and
        // setEmptyView each run this check, either can be called first.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible =
                    getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered so that its later changes no longer toggle these views.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
        // 将 Empty View 加到RecyclerView父容器里面 和 RecyclerView 同级
        if (emptyView != null && emptyView.getParent() == null) {
            ViewParent viewParent = this.getParent();
            if (viewParent instanceof RelativeLayout) {
                //父容器是 RelativeLayout 使用相对布局添加 Empty View
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);  //设置 Empty View 居中显示
                ((ViewGroup) this.getParent()).addView(emptyView, layoutParams);

            } else if (viewParent instanceof ViewGroup) {
                //其他父容器直接添加 Empty View
                ((ViewGroup) this.getParent()).addView(emptyView);
            }
        }
    }
}
