/*
 * Binds the join-family screen's id input and join button into the activity. The required lookups
 * throw if either view is missing, and unbind nulls both fields once, throwing if it is called
 * again.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class JoinFamilyActivity_ViewBinding implements Unbinder {
  private JoinFamilyActivity target;

  @UiThread
  public JoinFamilyActivity_ViewBinding(JoinFamilyActivity target) {
    // Resolves the views under the window's decor view, which must already hold the inflated
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinFamilyActivity_ViewBinding(JoinFamilyActivity target, View source) {
    this.target = target;

    target.mEtJoinFamily = Utils
        .findRequiredViewAsType(source, R.id.et_join_family, "field 'mEtJoinFamily'", EditText.class);
    target.mTvJoinFamily = Utils
        .findRequiredViewAsType(source, R.id.tv_join_family, "field 'mTvJoinFamily'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    JoinFamilyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtJoinFamily = null;
    target.mTvJoinFamily = null;
  }
}
