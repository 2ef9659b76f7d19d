/*
 * Finds the four views of the MovePwdActivity layout by id, casts each to its field type, and
 * assigns it to the activity; unbind sets them back to null. A lookup whose id is missing or has
 * the wrong type fails and names the field in quotes.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyEditText;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MovePwdActivity_ViewBinding implements Unbinder {
  private MovePwdActivity target;

  @UiThread
  public MovePwdActivity_ViewBinding(MovePwdActivity target) {
    // Searches the whole window, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovePwdActivity_ViewBinding(MovePwdActivity target, View source) {
    this.target = target;

    target.mEdMovePwdOld = Utils.findRequiredViewAsType(source, R.id.ed_move_pwd_old, "field 'mEdMovePwdOld'", MyEditText.class);
    target.mEdMovePwdNew = Utils.findRequiredViewAsType(source, R.id.ed_move_pwd_new, "field 'mEdMovePwdNew'", MyEditText.class);
    target.mEdMovePwdNewTwo = Utils.findRequiredViewAsType(source, R.id.ed_move_pwd_new_two, "field 'mEdMovePwdNewTwo'", MyEditText.class);
    target.mTvMovePwdOk = Utils.findRequiredViewAsType(source, R.id.tv_move_pwd_ok, "field 'mTvMovePwdOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovePwdActivity target = this.target;
    // A second unbind throws here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each bound view so the activity stops referencing them once unbound.
    target.mEdMovePwdOld = null;
    target.mEdMovePwdNew = null;
    target.mEdMovePwdNewTwo = null;
    target.mTvMovePwdOk = null;
  }
}
