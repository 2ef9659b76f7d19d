/*
 * Shared base for step fragments that ask how often a tooth condition occurs. It inflates one
 * layout holding previous and next buttons, a three-option radio group, an image and a tip text.
 * It binds these with ButterKnife and leaves button and radio handling to subclasses.
 */
package zalvotia.net.cn.aibrush.activity.device.oral.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyRadioButton;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

public abstract class OralBaseFragment extends BaseFragment {

  @BindView(R.id.btn_pre)
  protected Button btnPre;
  @BindView(R.id.btn_next)
  protected Button btnNext;

  @BindView(R.id.gv_tooth_state)
  protected RadioGroup gvToothState;

  @BindView(R.id.rb_never)
  protected MyRadioButton rbNever;
  @BindView(R.id.rb_times)
  protected MyRadioButton rbTimes;
  @BindView(R.id.rb_often)
  protected MyRadioButton rbOften;

  @BindView(R.id.iv_tooth_state)
  protected ImageView ivToothState;
  @BindView(R.id.tv_tooth_state_tips)
  protected TextView tvToothStateTips;
  Unbinder unbinder;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The view is inflated without a parent, so the container argument is ignored and the root's
    // XML layout parameters are not applied.
    View view = inflater.inflate(R.layout.fragment_gum, null);
    unbinder = ButterKnife.bind(this, view);
    // Labels are set only after bind, because the button fields are null until then.
    btnPre.setText(R.string.oral_pre);
    btnNext.setText(R.string.oral_next);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // This clears the bound fields and listeners; unbinder is set only in onCreateView, and a
    // second unbind throws.
    unbinder.unbind();
  }

  /**
   * Both buttons share this one handler, so subclasses must switch on the view's id.
   */
  @OnClick({R.id.btn_pre, R.id.btn_next})
  protected abstract void onClick(View view);

  @OnCheckedChanged({R.id.rb_never, R.id.rb_times, R.id.rb_often})
  protected abstract void onCheckedChanged(CompoundButton button, boolean isChecked);
}
