/*
 * Fills a reminder row holder's fields. The constructor looks up the alarm text, the time-hint
 * text and the switch by id in the row view, and loads the reminder hint string array. A later
 * unbind call clears the view fields and drops the holder.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;

public class RemindRecyclerAdapter$RemindHolder_ViewBinding implements Unbinder {
  private RemindRecyclerAdapter.RemindHolder target;

  @UiThread
  public RemindRecyclerAdapter$RemindHolder_ViewBinding(RemindRecyclerAdapter.RemindHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, and names the field in the
    // message.
    target.tvAlarm = Utils.findRequiredViewAsType(source, R.id.tv_alarm, "field 'tvAlarm'", TextView.class);
    target.tvTimeTips = Utils.findRequiredViewAsType(source, R.id.tv_time_tips, "field 'tvTimeTips'", TextView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", SwitchButton.class);
    Resources res = source.getContext().getResources();
    target.remindTips = res.getStringArray(R.array.arr_remind_tips);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindRecyclerAdapter.RemindHolder target = this.target;
    // A second unbind call fails here because the first call has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlarm = null;
    target.tvTimeTips = null;
    target.switchButton = null;
  }
}
