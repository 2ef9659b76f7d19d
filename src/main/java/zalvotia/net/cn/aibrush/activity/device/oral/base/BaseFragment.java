/*
 * Base for the oral-setup step fragments: on attach it takes the host's navigation callbacks, oral
 * status and user work state, and all of these stay null when the host is another activity.
 */
package zalvotia.net.cn.aibrush.activity.device.oral.base;

import zalvotia.net.cn.aibrush.activity.device.SetOralActivity;
import zalvotia.net.cn.aibrush.entity.OralStatus;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;

public abstract class BaseFragment extends Fragment {
  private SetOralActivity activity;
  protected OnChangeFragmentListener listener;
  protected OralStatus oralStatus;
  protected DeviceTable defaultState;

  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);
    // The type check keeps the SetOralActivity cast from failing; listener is assigned before
    // getUserWorkState is called on it.
    if (context instanceof SetOralActivity) {
      activity = (SetOralActivity) context;
      listener = (OnChangeFragmentListener) context;
      oralStatus = ((SetOralActivity) context).getOralStatus();
      defaultState = listener.getUserWorkState();
    }
  }

  /**
   * It is false when the host was not a SetOralActivity.
   */
  protected boolean hasListener() {
    return listener != null;
  }

  public interface OnChangeFragmentListener {
    void next(int current, DeviceTable table);
    void back(int current, DeviceTable table);
    DeviceTable getUserWorkState();
  }
}
