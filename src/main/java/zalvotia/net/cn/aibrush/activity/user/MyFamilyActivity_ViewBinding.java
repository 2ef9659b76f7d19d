/*
 * Assigns the six view fields of MyFamilyActivity from views found by id under a root view, and
 * sets them back to null in unbind. Each lookup is required, so a missing id or a view of another
 * type fails while binding instead of leaving a null field.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyFamilyActivity_ViewBinding implements Unbinder {
  private MyFamilyActivity target;

  @UiThread
  public MyFamilyActivity_ViewBinding(MyFamilyActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFamilyActivity_ViewBinding(MyFamilyActivity target, View source) {
    this.target = target;

    target.mImgMyFamilyTitle = Utils.findRequiredViewAsType(source, R.id.img_my_family_title, "field 'mImgMyFamilyTitle'", ImageView.class);
    target.mTvMyFamilyTitle = Utils.findRequiredViewAsType(source, R.id.tv_my_family_title, "field 'mTvMyFamilyTitle'", TextView.class);
    target.mTvMyFamilyHint = Utils.findRequiredViewAsType(source, R.id.tv_my_family_hint, "field 'mTvMyFamilyHint'", TextView.class);
    target.mClMyFamilyTitle = Utils.findRequiredViewAsType(source, R.id.cl_my_family_title, "field 'mClMyFamilyTitle'", ConstraintLayout.class);
    target.mClAddFamilyTitle = Utils.findRequiredViewAsType(source, R.id.cl_add_family_title, "field 'mClAddFamilyTitle'", ConstraintLayout.class);
    target.mRvMyFamily = Utils.findRequiredViewAsType(source, R.id.rv_my_family, "field 'mRvMyFamily'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFamilyActivity target = this.target;
    // unbind works only once: it clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null; any code that reads them afterwards gets
    // null.
    target.mImgMyFamilyTitle = null;
    target.mTvMyFamilyTitle = null;
    target.mTvMyFamilyHint = null;
    target.mClMyFamilyTitle = null;
    target.mClAddFamilyTitle = null;
    target.mRvMyFamily = null;
  }
}
