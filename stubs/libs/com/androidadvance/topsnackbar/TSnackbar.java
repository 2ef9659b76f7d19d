package com.androidadvance.topsnackbar;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.design.R;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for TSnackbar (com.androidadvance:topsnackbar, not served by any registry): a snackbar
 * at the top of the screen. Its view is the design library's snackbar content layout (TextView
 * snackbar_text + Button snackbar_action), added to the top of the activity content (or the
 * nearest FrameLayout above the given view). One is shown at a time: showing another dismisses
 * the current one. LENGTH_SHORT/LONG dismiss after 1.5 s/2.75 s, LENGTH_INDEFINITE stays.
 */
public final class TSnackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * 当前显示的 snackbar
     */
    private static TSnackbar sCurrent;

    public abstract static class Callback {

        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        public void onDismissed(TSnackbar snackbar, int event) {
        }
    }

    private final ViewGroup mParent;
    private final View mView;
    private final TextView mTextView;
    private final Button mActionView;
    private final int mDuration;
    private Callback mCallback;
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            dismiss(Callback.DISMISS_EVENT_TIMEOUT);
        }
    };

    private TSnackbar(ViewGroup parent, int duration) {
        mParent = parent;
        mDuration = duration;
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_layout_snackbar_include, parent, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        mView.setLayoutParams(params);
        mView.setBackgroundColor(0xFF323232);
        mTextView = mView.findViewById(R.id.snackbar_text);
        mActionView = mView.findViewById(R.id.snackbar_action);
    }

    public static TSnackbar make(View view, @StringRes int resId, int duration) {
        TSnackbar snackbar = new TSnackbar(findSuitableParent(view), duration);
        snackbar.mTextView.setText(resId);
        return snackbar;
    }

    /**
     * 向上找 id 为 android.R.id.content 的 FrameLayout，没有则用最外层的 FrameLayout
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }

    public View getView() {
        return mView;
    }

    /**
     * 在文字左边放一个图标
     *
     * @param sizeDp 图标边长，单位 dp
     */
    public TSnackbar setIconLeft(@DrawableRes int drawableRes, float sizeDp) {
        Drawable drawable = ContextCompat.getDrawable(mView.getContext(), drawableRes);
        if (drawable != null) {
            int size = Math.round(sizeDp * mView.getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, size, size);
        }
        mTextView.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    public TSnackbar setIconPadding(int padding) {
        mTextView.setCompoundDrawablePadding(padding);
        return this;
    }

    public TSnackbar setAction(@StringRes int resId, final View.OnClickListener listener) {
        mActionView.setText(resId);
        mActionView.setVisibility(View.VISIBLE);
        mActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss(Callback.DISMISS_EVENT_ACTION);
            }
        });
        return this;
    }

    public TSnackbar setActionTextColor(int color) {
        mActionView.setTextColor(color);
        return this;
    }

    public TSnackbar setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public boolean isShownOrQueued() {
        return sCurrent == this;
    }

    public void show() {
        if (sCurrent == this) {
            return;
        }
        if (sCurrent != null) {
            sCurrent.dismiss(Callback.DISMISS_EVENT_CONSECUTIVE);
        }
        sCurrent = this;
        // In this stub the view is added at once, and dismiss removes it at once. The library's
        // TSnackbar animates the view in from the top and animates it out again.
        mParent.addView(mView);
        if (mDuration != LENGTH_INDEFINITE) {
            sHandler.postDelayed(mTimeout, mDuration == LENGTH_SHORT ? SHORT_DURATION_MS
                    : mDuration == LENGTH_LONG ? LONG_DURATION_MS : mDuration);
        }
    }

    public void dismiss() {
        dismiss(Callback.DISMISS_EVENT_MANUAL);
    }

    private void dismiss(int event) {
        if (sCurrent != this) {
            return;
        }
        sCurrent = null;
        sHandler.removeCallbacks(mTimeout);
        mParent.removeView(mView);
        if (mCallback != null) {
            mCallback.onDismissed(this, event);
        }
    }
}
