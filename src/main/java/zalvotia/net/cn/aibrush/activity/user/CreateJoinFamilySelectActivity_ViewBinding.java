/*
 * Binds three views of a CreateJoinFamilySelectActivity to its fields by resource id and clears
 * them again on unbind. The one-argument constructor searches the activity's window decor view, so
 * the content view must already be set. unbind works once only: it nulls the target first, so a
 * second call throws.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreateJoinFamilySelectActivity_ViewBinding implements Unbinder {
  private CreateJoinFamilySelectActivity target;

  @UiThread
  public CreateJoinFamilySelectActivity_ViewBinding(CreateJoinFamilySelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateJoinFamilySelectActivity_ViewBinding(CreateJoinFamilySelectActivity target, View source) {
    this.target = target;

    // Each lookup is required, and the quoted field name identifies the failing binding in the
    // error raised when the id is missing or the view has another class.
    target.mTvJumpOver = Utils.findRequiredViewAsType(source, R.id.tv_jump_over, "field 'mTvJumpOver'", TextView.class);
    target.mLlCreateFamily = Utils.findRequiredViewAsType(source, R.id.ll_create_family, "field 'mLlCreateFamily'", LinearLayout.class);
    target.mLlJoinFamily = Utils.findRequiredViewAsType(source, R.id.ll_join_family, "field 'mLlJoinFamily'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateJoinFamilySelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvJumpOver = null;
    target.mLlCreateFamily = null;
    target.mLlJoinFamily = null;
  }
}
