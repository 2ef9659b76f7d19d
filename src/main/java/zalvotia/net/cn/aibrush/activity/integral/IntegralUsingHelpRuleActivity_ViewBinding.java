/*
 * ButterKnife binding for IntegralUsingHelpRuleActivity: the constructor finds web_public_web in
 * the source view (the window's decor view by default) and stores it in mWebPublicWeb, and
 * unbind() clears that field.
 */
package zalvotia.net.cn.aibrush.activity.integral;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IntegralUsingHelpRuleActivity_ViewBinding implements Unbinder {
  private IntegralUsingHelpRuleActivity target;

  @UiThread
  public IntegralUsingHelpRuleActivity_ViewBinding(IntegralUsingHelpRuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralUsingHelpRuleActivity_ViewBinding(IntegralUsingHelpRuleActivity target,
      View source) {
    this.target = target;

    target.mWebPublicWeb = Utils.findRequiredViewAsType(source, R.id.web_public_web, "field 'mWebPublicWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralUsingHelpRuleActivity target = this.target;
    // Calling unbind() a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebPublicWeb = null;
  }
}
