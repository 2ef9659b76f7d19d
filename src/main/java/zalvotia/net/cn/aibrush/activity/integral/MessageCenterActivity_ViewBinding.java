/*
 * Binds three views of the message center screen (a RecyclerView, a SwipeRefreshLayout and a
 * TabLayout) into the activity's fields by id, and clears them again on unbind. A binding can be
 * unbound only once.
 */
package zalvotia.net.cn.aibrush.activity.integral;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    // The lookup searches the whole window's decor view, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
    this.target = target;

    target.mRvMessageData = Utils.findRequiredViewAsType(source, R.id.rv_message_data, "field 'mRvMessageData'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTabMessageData = Utils.findRequiredViewAsType(source, R.id.tab_message_data, "field 'mTabMessageData'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterActivity target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMessageData = null;
    target.mSwipeRefreshLayout = null;
    target.mTabMessageData = null;
  }
}
