/*
 * Binds MyDeviceListActivity's RecyclerView from the root view, which is the decor view by
 * default. unbind clears the field and throws if called a second time.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyDeviceListActivity_ViewBinding implements Unbinder {
  private MyDeviceListActivity target;

  @UiThread
  public MyDeviceListActivity_ViewBinding(MyDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDeviceListActivity_ViewBinding(MyDeviceListActivity target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks this id or the view is not a RecyclerView.
    target.mRvMyDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_my_device_list, "field 'mRvMyDeviceList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMyDeviceList = null;
  }
}
