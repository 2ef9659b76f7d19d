/*
 * Handles the tooth-colour step of the oral questionnaire. Eight radio buttons in one group stand
 * for colour levels 1 to 8, and the chosen level is written into the inherited oralStatus and
 * mirrored as the image level of the tooth picture. When the view is built, ButterKnife binds the
 * widgets and handlers first, and then the stored level is checked again. The only button, next,
 * reports TOOTH_COLOR to the listener with no payload.
 */
package zalvotia.net.cn.aibrush.activity.device.oral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.SetOralActivity;
import zalvotia.net.cn.aibrush.activity.device.oral.base.BaseFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

public class ToothColorFragment extends BaseFragment {
    private static final String TAG = "ToothColorFragment";
    /**
     * Set by onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.gv_tooth_color)
    RadioGroup gvToothColor;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.iv_tooth_color)
    ImageView ivToothColor;

    /**
     * Stores type under "Type" in the arguments, which Android keeps across re-creation of the
     * fragment.
     */
    public static ToothColorFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("Type", type);
        ToothColorFragment toothColorFragment = new ToothColorFragment();
        toothColorFragment.setArguments(bundle);
        return toothColorFragment;
    }

    /**
     * Each button maps to its own number, from rb_tooth_color1 to 1 up to rb_tooth_color8 to 8.
     * That number is used both as the stored level and as the image level. Unchecked events are
     * ignored so the previously selected button cannot overwrite the new value.
     */
    @OnCheckedChanged({R.id.rb_tooth_color1, R.id.rb_tooth_color2, R.id.rb_tooth_color3,
            R.id.rb_tooth_color4, R.id.rb_tooth_color5, R.id.rb_tooth_color6, R.id.rb_tooth_color7,
            R.id.rb_tooth_color8})
    void onToothColorCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_tooth_color1:
                if (isChecked) {
                    oralStatus.setToothColorLevel(1);
                    ivToothColor.setImageLevel(1);
                }
                break;
            case R.id.rb_tooth_color2:
                if (isChecked) {
                    oralStatus.setToothColorLevel(2);
                    ivToothColor.setImageLevel(2);
                }
                break;
            case R.id.rb_tooth_color3:
                if (isChecked) {
                    oralStatus.setToothColorLevel(3);
                    ivToothColor.setImageLevel(3);
                }
                break;
            case R.id.rb_tooth_color4:
                if (isChecked) {
                    oralStatus.setToothColorLevel(4);
                    ivToothColor.setImageLevel(4);
                }
                break;
            case R.id.rb_tooth_color5:
                if (isChecked) {
                    oralStatus.setToothColorLevel(5);
                    ivToothColor.setImageLevel(5);
                }
                break;
            case R.id.rb_tooth_color6:
                if (isChecked) {
                    oralStatus.setToothColorLevel(6);
                    ivToothColor.setImageLevel(6);
                }
                break;
            case R.id.rb_tooth_color7:
                if (isChecked) {
                    oralStatus.setToothColorLevel(7);
                    ivToothColor.setImageLevel(7);
                }
                break;
            case R.id.rb_tooth_color8:
                if (isChecked) {
                    oralStatus.setToothColorLevel(8);
                    ivToothColor.setImageLevel(8);
                }
                break;
        }
    }

    /**
     * Only a next action exists on this step; nothing is sent when no listener is attached.
     */
    @OnClick(R.id.btn_next)
    void onClick() {
        if (hasListener()) {
            listener.next(SetOralActivity.TOOTH_COLOR, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife.bind must come before setToothColorCheck, which
        // uses gvToothColor.
        View view = inflater.inflate(R.layout.fragment_tooth_color, null);
        unbinder = ButterKnife.bind(this, view);
        // Checking the saved option through the group after binding lets the bound handler run,
        // and that handler also sets the matching image level.
        setToothColorCheck();
        return view;
    }

    /**
     * Level 1 to 8 checks the matching button; any other value, for example one never set, checks
     * nothing and leaves the image level untouched.
     */
    void setToothColorCheck() {
        int levelColor = oralStatus.getToothColorLevel();
        switch (levelColor) {
            case 1:
                gvToothColor.check(R.id.rb_tooth_color1);
                break;
            case 2:
                gvToothColor.check(R.id.rb_tooth_color2);
                break;
            case 3:
                gvToothColor.check(R.id.rb_tooth_color3);
                break;
            case 4:
                gvToothColor.check(R.id.rb_tooth_color4);
                break;
            case 5:
                gvToothColor.check(R.id.rb_tooth_color5);
                break;
            case 6:
                gvToothColor.check(R.id.rb_tooth_color6);
                break;
            case 7:
                gvToothColor.check(R.id.rb_tooth_color7);
                break;
            case 8:
                gvToothColor.check(R.id.rb_tooth_color8);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the view references bound in onCreateView so the destroyed view is no longer held
        // by the fragment.
        super.onDestroyView();
        unbinder.unbind();
    }
}
