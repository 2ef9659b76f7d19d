/*
 * Connects a history item's time, bar and score text views to their ids as required views, and
 * clears them on unbind. unbind drops the holder reference first, so a second call finds no target
 * and throws IllegalStateException.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HistoryItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryItemAdapter.ViewHolder target;

  @UiThread
  public HistoryItemAdapter$ViewHolder_ViewBinding(HistoryItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvHistoryTime = Utils.findRequiredViewAsType(source, R.id.tv_history_time, "field 'tvHistoryTime'", TextView.class);
    target.tvHistoryItem = Utils.findRequiredViewAsType(source, R.id.tv_history_item, "field 'tvHistoryItem'", TextView.class);
    target.tvHistoryScore = Utils.findRequiredViewAsType(source, R.id.tv_history_score, "field 'tvHistoryScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHistoryTime = null;
    target.tvHistoryItem = null;
    target.tvHistoryScore = null;
  }
}
