/*
 * Binds MyDeviceActivity's views and resources from a root view. It looks up one text view and six
 * clickable views, stores each on the activity, and attaches debouncing click listeners: the
 * delete button calls the activity's no-argument onClick, while the five rows call onClick with
 * the clicked view so one handler can tell them apart. It also copies two string arrays from
 * resources into the activity. unbind may run only once; it nulls the activity's fields and
 * detaches every listener.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyDeviceActivity_ViewBinding implements Unbinder {
  private MyDeviceActivity target;

  /**
   * Each clickable view is kept here as well as on the activity so unbind can remove its listener
   * after the activity's field has been nulled.
   */
  private View btnDeleteView;

  private View rlMyModeView;

  private View rlMyDurationView;

  private View rlMyTimesView;

  private View rlMyPowerView;

  private View rlMyUpdateView;

  @UiThread
  public MyDeviceActivity_ViewBinding(MyDeviceActivity target) {
    // Uses the window's decor view as the root, so every id below must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDeviceActivity_ViewBinding(final MyDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_device_address, "field 'tvDeviceAddress'", TextView.class);
    // findRequiredView throws if the id is absent from the layout, so a missing view fails at bind
    // time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    // castView throws if the found view is not a Button.
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    // The debouncing listener drops further clicks until the current one is handled, which keeps a
    // quick double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_device_mode, "field 'rlMyMode' and method 'onClick'");
    target.rlMyMode = Utils.castView(view, R.id.my_device_mode, "field 'rlMyMode'", RelativeLayout.class);
    rlMyModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_device_duration, "field 'rlMyDuration' and method 'onClick'");
    target.rlMyDuration = Utils.castView(view, R.id.my_device_duration, "field 'rlMyDuration'", RelativeLayout.class);
    rlMyDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_device_times, "field 'rlMyTimes' and method 'onClick'");
    target.rlMyTimes = Utils.castView(view, R.id.my_device_times, "field 'rlMyTimes'", RelativeLayout.class);
    rlMyTimesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_device_power, "field 'rlMyPower' and method 'onClick'");
    target.rlMyPower = Utils.castView(view, R.id.my_device_power, "field 'rlMyPower'", RelativeLayout.class);
    rlMyPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_device_update, "field 'rlMyUpdate' and method 'onClick'");
    target.rlMyUpdate = Utils.castView(view, R.id.my_device_update, "field 'rlMyUpdate'", RelativeLayout.class);
    rlMyUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    // Resources come from the root view's context, which is the activity's own context when the
    // one-argument constructor is used.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.arrMode = res.getStringArray(R.array.arr_mode);
    target.arrDuration = res.getStringArray(R.array.arr_duration);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDeviceActivity target = this.target;
    // A second unbind finds target already null and throws instead of failing on the listener
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceAddress = null;
    target.btnDelete = null;
    target.rlMyMode = null;
    target.rlMyDuration = null;
    target.rlMyTimes = null;
    target.rlMyPower = null;
    target.rlMyUpdate = null;

    // Clearing the listeners means the views no longer hold the anonymous classes that capture the
    // activity.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    rlMyModeView.setOnClickListener(null);
    rlMyModeView = null;
    rlMyDurationView.setOnClickListener(null);
    rlMyDurationView = null;
    rlMyTimesView.setOnClickListener(null);
    rlMyTimesView = null;
    rlMyPowerView.setOnClickListener(null);
    rlMyPowerView = null;
    rlMyUpdateView.setOnClickListener(null);
    rlMyUpdateView = null;
  }
}
