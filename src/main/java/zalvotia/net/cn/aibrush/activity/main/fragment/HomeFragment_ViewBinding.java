/*
 * Binds HomeFragment's views from a root view. The constructor looks up each required view by id,
 * casts it to the field's type and stores it on the target, then attaches an item-click listener
 * to the grid and a debounced click listener to the result view. It also loads a string array
 * resource into target.resultTips. The two views that carry listeners are kept in fields so that
 * unbind can detach them; unbind clears the target's view fields and may be called only once.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyGridView;
import zalvotia.net.cn.ringprogress.RingProgressBar;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which makes a second unbind throw.
     */
    private HomeFragment target;

    /**
     * These views are kept only so that unbind can remove their listeners.
     */
    private View gvSettingView;
    private View rlResultView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife's lookup throws, quoting this description, if source has no view with this
        // id.
        view = Utils.findRequiredView(source, R.id.gv_setting, "field 'gvSetting' and method 'onItemClick'");
        target.gvSetting = Utils.castView(view, R.id.gv_setting, "field 'gvSetting'", MyGridView.class);
        gvSettingView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
        target.donutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'donutProgress'", DonutProgress.class);
        target.ringProgressTime = Utils.findRequiredViewAsType(source, R.id.ring_progress_time, "field 'ringProgressTime'", RingProgressBar.class);
        target.ringProgressEvenness = Utils.findRequiredViewAsType(source, R.id.ring_progress_evenness, "field 'ringProgressEvenness'", RingProgressBar.class);
        target.ringProgressRange = Utils.findRequiredViewAsType(source, R.id.ring_progress_range, "field 'ringProgressRange'", RingProgressBar.class);
        view = Utils.findRequiredView(source, R.id.rl_result, "method 'onClick'");
        rlResultView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // resultTips is a resource array, not a view, so unbind leaves it set.
        target.resultTips = res.getStringArray(R.array.arr_result_tips);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // Stops a second unbind, since the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gvSetting = null;
        target.donutProgress = null;
        target.ringProgressTime = null;
        target.ringProgressEvenness = null;
        target.ringProgressRange = null;

        ((AdapterView<?>) gvSettingView).setOnItemClickListener(null);
        gvSettingView = null;

        // Listeners are removed so that the views no longer hold a reference to the fragment
        // through these callbacks.
        rlResultView.setOnClickListener(null);
        rlResultView = null;
    }
}
