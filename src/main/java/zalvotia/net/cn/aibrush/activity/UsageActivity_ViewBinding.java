/*
 * Fills UsageActivity's progress bar, text and button fields from a view tree, and sends clicks on
 * both buttons to its onClick; unbind reverses this. Every lookup is required, so a missing or
 * wrongly typed view in the layout fails at bind time instead of later.
 */
package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzh.ArcProgressBar;

/**
 * 说明: ButterKnife
 */
public class UsageActivity_ViewBinding implements Unbinder {
    private UsageActivity target;

    private View preView, nextView;

    @UiThread
    public UsageActivity_ViewBinding(UsageActivity target) {
        // Binds against the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UsageActivity_ViewBinding(final UsageActivity target, View source) {
        this.target = target;
        target.arcProgressBar = Utils.findRequiredViewAsType(source, R.id.arc_progress_bar, "field 'arcProgressBar'", ArcProgressBar.class);
        target.tvUsage = Utils.findRequiredViewAsType(source, R.id.tv_usage, "field 'tvUsage'", TextView.class);
        preView = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
        target.btnPre = Utils.castView(preView, R.id.btn_pre, "field 'btnPre'", Button.class);
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap calls onClick once.
        preView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        nextView = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(nextView, R.id.btn_next, "field 'btnNext'", Button.class);
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UsageActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.arcProgressBar = null;
        target.tvUsage = null;
        target.btnPre = null;
        target.btnNext = null;

        // Listeners are removed so the views no longer hold a path back to the activity.
        preView.setOnClickListener(null);
        preView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
