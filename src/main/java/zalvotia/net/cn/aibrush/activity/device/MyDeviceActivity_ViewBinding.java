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

/**
 * Binds the views and click handlers of MyDeviceActivity and clears them again in unbind; one
 * instance serves one bind and one unbind.
 */
public class MyDeviceActivity_ViewBinding implements Unbinder {
  private MyDeviceActivity target;

  /**
   * Each view that gets a click listener is held here so unbind can detach that listener after the
   * target's fields are nulled.
   */
  private View view2131296298;

  private View view2131296535;

  private View view2131296534;

  private View view2131296537;

  private View view2131296536;

  private View view2131296538;

  @UiThread
  public MyDeviceActivity_ViewBinding(MyDeviceActivity target) {
    // Uses the window's decor view as the root, so every id below must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDeviceActivity_ViewBinding(final MyDeviceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the id is missing from the layout, rather than
    // leaving a null field.
    target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_device_address, "field 'tvDeviceAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    view2131296298 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap on delete runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The delete button calls the no-argument onClick, while the five rows below share
        // onClick(View) and must tell themselves apart by the passed view.
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_device_mode, "field 'rlMyMode' and method 'onClick'");
    target.rlMyMode = Utils.castView(view, R.id.my_device_mode, "field 'rlMyMode'", RelativeLayout.class);
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_device_duration, "field 'rlMyDuration' and method 'onClick'");
    target.rlMyDuration = Utils.castView(view, R.id.my_device_duration, "field 'rlMyDuration'", RelativeLayout.class);
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_device_times, "field 'rlMyTimes' and method 'onClick'");
    target.rlMyTimes = Utils.castView(view, R.id.my_device_times, "field 'rlMyTimes'", RelativeLayout.class);
    view2131296537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_device_power, "field 'rlMyPower' and method 'onClick'");
    target.rlMyPower = Utils.castView(view, R.id.my_device_power, "field 'rlMyPower'", RelativeLayout.class);
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_device_update, "field 'rlMyUpdate' and method 'onClick'");
    target.rlMyUpdate = Utils.castView(view, R.id.my_device_update, "field 'rlMyUpdate'", RelativeLayout.class);
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The string arrays are read once at bind time; later changes to the resources are not seen
    // until the activity is bound again.
    target.arrMode = res.getStringArray(R.array.arr_mode);
    target.arrDuration = res.getStringArray(R.array.arr_duration);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDeviceActivity target = this.target;
    // A second unbind throws instead of silently passing, so the binding must be released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceAddress = null;
    target.btnDelete = null;
    target.rlMyMode = null;
    target.rlMyDuration = null;
    target.rlMyTimes = null;
    target.rlMyPower = null;
    target.rlMyUpdate = null;

    // Listeners are removed only after the target is released, using the views kept in the fields
    // above.
    view2131296298.setOnClickListener(null);
    view2131296298 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
  }
}
