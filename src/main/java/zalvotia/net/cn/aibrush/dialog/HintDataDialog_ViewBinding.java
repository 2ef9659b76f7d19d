/*
 * Binds the views of a HintDataDialog to its fields by resource id, and clears them again. The
 * one-argument constructor searches the dialog window's decor view and passes it to the
 * two-argument constructor, which fills each field from the given source view. unbind nulls the
 * same fields and works only once per binding; a second call throws IllegalStateException.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HintDataDialog_ViewBinding implements Unbinder {
  private HintDataDialog target;

  @UiThread
  public HintDataDialog_ViewBinding(HintDataDialog target) {
    // Relies on the dialog already having a window, whose decor view becomes the root searched for
    // every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HintDataDialog_ViewBinding(HintDataDialog target, View source) {
    this.target = target;

    // A missing id throws an exception naming the field, so the layout must contain all five
    // views; the edit field is bound as a plain TextView.
    target.mTvHintDataTitle = Utils.findRequiredViewAsType(source, R.id.tv_hint_data_title, "field 'mTvHintDataTitle'", TextView.class);
    target.mEtHintDataContext = Utils.findRequiredViewAsType(source, R.id.et_hint_data_context, "field 'mEtHintDataContext'", TextView.class);
    target.mTvHintDataCancel = Utils.findRequiredViewAsType(source, R.id.tv_hint_data_cancel, "field 'mTvHintDataCancel'", TextView.class);
    target.mTvHintDataOk = Utils.findRequiredViewAsType(source, R.id.tv_hint_data_ok, "field 'mTvHintDataOk'", TextView.class);
    target.mVHintDataLine = Utils.findRequiredView(source, R.id.v_hint_data_line, "field 'mVHintDataLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HintDataDialog target = this.target;
    // target is cleared first, so a repeated unbind fails fast instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHintDataTitle = null;
    target.mEtHintDataContext = null;
    target.mTvHintDataCancel = null;
    target.mTvHintDataOk = null;
    target.mVHintDataLine = null;
  }
}
