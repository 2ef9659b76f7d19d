/*
 * Handles the gum-bleeding step of the oral questionnaire on top of the inherited three-option
 * layout. It relabels the shared image, tip and three options for bleeding, then stores the picked
 * option as bleeding level 1, 2 or 3 in the inherited oralStatus. Each time the view is built, the
 * saved level is checked again. Next and previous report GUM_BLEEDING to the listener.
 */
package zalvotia.net.cn.aibrush.activity.device.oral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.SetOralActivity;
import zalvotia.net.cn.aibrush.activity.device.oral.base.OralBaseFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

public class GumFragment extends OralBaseFragment {
    private static final String TAG = "GumFragment";

    /**
     * Puts type into the arguments Bundle under "Type", which Android keeps with the fragment when
     * it is re-created.
     */
    public static GumFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("Type", type);
        GumFragment gumFragment = new GumFragment();
        gumFragment.setArguments(bundle);
        return gumFragment;
    }

    /**
     * Both buttons report GUM_BLEEDING with no payload and are silent when hasListener() is false.
     */
    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (hasListener()) {
                    listener.next(SetOralActivity.GUM_BLEEDING,null);
                }
                break;
            case R.id.btn_pre:
                if (hasListener()) {
                    listener.back(SetOralActivity.GUM_BLEEDING,null);
                }
                break;
        }
    }

    /**
     * Never, sometimes and often map to bleeding levels 1, 2 and 3; uncheck events are skipped so
     * the old choice does not replace the new one.
     */
    @Override
    protected void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_never:
                if (isChecked) {
                    oralStatus.setBleedingLevel(1);
                }
                break;
            case R.id.rb_times:
                if (isChecked) {
                    oralStatus.setBleedingLevel(2);
                }
                break;
            case R.id.rb_often:
                if (isChecked) {
                    oralStatus.setBleedingLevel(3);
                }
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ivToothState.setImageResource(R.mipmap.tooth_bleeding);
        tvToothStateTips.setText(R.string.gum_bleeding_tips);
        rbNever.setText(R.string.gum_never);
        rbTimes.setText(R.string.gum_times);
        rbOften.setText(R.string.gum_often);
        setGumBleedingCheck();
        return view;
    }

    /**
     * Restores the saved bleeding level as a checked option; a value outside 1 to 3 checks
     * nothing.
     */
    void setGumBleedingCheck() {
        int bleedingLevel = oralStatus.getBleedingLevel();
        switch (bleedingLevel) {
            case 1:
                gvToothState.check(R.id.rb_never);
                break;
            case 2:
                gvToothState.check(R.id.rb_times);
                break;
            case 3:
                gvToothState.check(R.id.rb_often);
                break;
        }
    }
}
