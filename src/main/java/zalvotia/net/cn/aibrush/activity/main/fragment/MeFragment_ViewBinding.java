/*
 * Connects MeFragment's fields to views in its inflated layout and sends clicks on the seven menu
 * rows to MeFragment.onClick. The constructor finds each view by id and casts it to the field's
 * type. For clickable rows it also keeps its own reference, so unbind can detach the listener
 * later. unbind clears the fragment's fields and the listeners, and rejects a second call.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. The null check in unbind relies on this to detect a repeated call.
   */
  private MeFragment target;

  /**
   * These references are kept apart from the fragment's fields, so unbind can still remove each
   * click listener after those fields are nulled.
   */
  private View viewLlMeData;

  private View viewRlGuide;

  private View viewRlMyDevice;

  private View viewRlRemind;

  private View viewRlFamily;

  private View viewRlBuy;

  private View viewRlAboutUs;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type. The quoted string names the field in that error.
    target.mImgMeAvatar = Utils.findRequiredViewAsType(source, R.id.img_me_avatar, "field 'mImgMeAvatar'", ImageView.class);
    target.mTvMeNickname = Utils.findRequiredViewAsType(source, R.id.tv_me_nickname, "field 'mTvMeNickname'", TextView.class);
    target.mTvMeUserId = Utils.findRequiredViewAsType(source, R.id.tv_me_user_id, "field 'mTvMeUserId'", TextView.class);
    View view;
    // This view is found and cast in two steps because it also gets a listener. The description
    // names both the field and the onClick method it serves.
    view = Utils.findRequiredView(source, R.id.ll_me_data, "field 'mLlMeData' and method 'onClick'");
    target.mLlMeData = Utils.castView(view, R.id.ll_me_data, "field 'mLlMeData'", LinearLayout.class);
    viewLlMeData = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables, so a quick double
    // tap opens one screen rather than two. The view passed in is the one clicked, and its id
    // picks the case in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_guide, "field 'rlUsage' and method 'onClick'");
    target.rlUsage = Utils.castView(view, R.id.rl_me_guide, "field 'rlUsage'", RelativeLayout.class);
    viewRlGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_my_device, "field 'rlMyDevice' and method 'onClick'");
    target.rlMyDevice = Utils.castView(view, R.id.rl_me_my_device, "field 'rlMyDevice'", RelativeLayout.class);
    viewRlMyDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_remind, "field 'rlRemind' and method 'onClick'");
    target.rlRemind = Utils.castView(view, R.id.rl_me_remind, "field 'rlRemind'", RelativeLayout.class);
    viewRlRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_family, "field 'rlFamily' and method 'onClick'");
    target.rlFamily = Utils.castView(view, R.id.rl_me_family, "field 'rlFamily'", RelativeLayout.class);
    viewRlFamily = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_buy, "field 'rlBuy' and method 'onClick'");
    target.rlBuy = Utils.castView(view, R.id.rl_me_buy, "field 'rlBuy'", RelativeLayout.class);
    viewRlBuy = view;
    // The mall row gets its listener even when onCreateView hides it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_me_about_us, "field 'rlAboutUs' and method 'onClick'");
    target.rlAboutUs = Utils.castView(view, R.id.rl_me_about_us, "field 'rlAboutUs'", RelativeLayout.class);
    viewRlAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and cleared first, so a second unbind fails at the check
    // below instead of nulling the fields twice.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgMeAvatar = null;
    target.mTvMeNickname = null;
    target.mTvMeUserId = null;
    target.mLlMeData = null;
    target.rlUsage = null;
    target.rlMyDevice = null;
    target.rlRemind = null;
    target.rlFamily = null;
    target.rlBuy = null;
    target.rlAboutUs = null;

    // Removing each listener drops the reference from the view back to the fragment, so a view
    // that outlives the fragment does not keep it reachable.
    viewLlMeData.setOnClickListener(null);
    viewLlMeData = null;
    viewRlGuide.setOnClickListener(null);
    viewRlGuide = null;
    viewRlMyDevice.setOnClickListener(null);
    viewRlMyDevice = null;
    viewRlRemind.setOnClickListener(null);
    viewRlRemind = null;
    viewRlFamily.setOnClickListener(null);
    viewRlFamily = null;
    viewRlBuy.setOnClickListener(null);
    viewRlBuy = null;
    viewRlAboutUs.setOnClickListener(null);
    viewRlAboutUs = null;
  }
}
