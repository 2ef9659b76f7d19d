/*
 * Handles the bad-breath step of the oral questionnaire on top of the inherited three-option
 * layout. It swaps in the bad-breath picture, tip and option labels, then writes the chosen option
 * as level 1, 2 or 3 into the inherited oralStatus. When the view is built, the stored level is
 * turned back into a checked option. The next and previous buttons report BAD_BREATH to the
 * listener with no payload.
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

public class BadBreathFragment extends OralBaseFragment {
    private static final String TAG = "BadBreathFragment";

    /**
     * Both buttons do nothing when no listener is attached; the null argument means this step
     * passes no extra data.
     */
    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (hasListener()) {
                    listener.next(SetOralActivity.BAD_BREATH,null);
                }
                break;
            case R.id.btn_pre:
                if (hasListener()) {
                    listener.back(SetOralActivity.BAD_BREATH,null);
                }
                break;
        }
    }

    /**
     * Only the newly checked button writes a level, so the uncheck event of the old choice cannot
     * overwrite it; for example, picking rb_often stores 3.
     */
    @Override
    protected void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_never:
                if (isChecked) {
                    oralStatus.setBadBreathLevel(1);
                }
                break;
            case R.id.rb_times:
                if (isChecked) {
                    oralStatus.setBadBreathLevel(2);
                }
                break;
            case R.id.rb_often:
                if (isChecked) {
                    oralStatus.setBadBreathLevel(3);
                }
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ivToothState.setImageResource(R.mipmap.tooth_halitosis);
        tvToothStateTips.setText(R.string.bad_breath_tips);
        rbNever.setText(R.string.bad_breath_no);
        rbTimes.setText(R.string.bad_breath_slight);
        rbOften.setText(R.string.bad_breath_serious);
        setBadBreathCheck();
        return view;
    }

    /**
     * Inverse of onCheckedChanged: a stored level of 1, 2 or 3 checks the matching option, and any
     * other value leaves the group as it is.
     */
    void setBadBreathCheck() {
        int badBreathLevel = oralStatus.getBadBreathLevel();
        switch (badBreathLevel) {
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
