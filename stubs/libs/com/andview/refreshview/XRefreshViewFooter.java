package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for XRefreshView's XRefreshViewFooter (not served by any registry): the load-more row
 * of a list; it shows a small spinner while XRefreshView is loading more and is empty otherwise.
 */
public class XRefreshViewFooter extends LinearLayout {

    private final ProgressBar mProgressBar;

    public XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        int padding = Math.round(10 * getResources().getDisplayMetrics().density);
        mProgressBar.setPadding(padding, padding, padding, padding);
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar);
    }

    void setLoading(boolean loading) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
