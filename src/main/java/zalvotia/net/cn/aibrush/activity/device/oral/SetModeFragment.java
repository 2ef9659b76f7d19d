/*
 * Shows the brushing plan derived from the questionnaire answers in oralStatus and builds a
 * DeviceTable to hand to the listener. onCreateView copies the inherited defaultState into
 * userWorkState. setContent then turns the answer bytes from Config.getAnswer into duration, count
 * and mode texts, and fits the brush mode to the gears stored as JSON under "mode_gear".
 * setContent runs again whenever the fragment is shown after being hidden, so later answers are
 * picked up. The pre and next buttons, relabelled try and ok, both pass the same userWorkState to
 * the listener.
 */
package zalvotia.net.cn.aibrush.activity.device.oral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.SetOralActivity;
import zalvotia.net.cn.aibrush.activity.device.oral.base.BaseFragment;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushManager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetModeFragment extends BaseFragment {
    private static final String TAG = "SetModeFragment";
    @BindArray(R.array.arr_mode)
    String[] arrMode;
    @BindArray(R.array.arr_mode_tips)
    String[] arrModeContent;
    @BindArray(R.array.arr_duration)
    String[] arrDuration;
    @BindArray(R.array.arr_times)
    String[] arrTimes;
    @BindArray(R.array.arr_times_content)
    String[] arrTimesContent;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_mode_explain)
    TextView tvModeExplain;
    @BindView(R.id.tv_count_explain)
    TextView tvCountExplain;
    @BindView(R.id.btn_pre)
    Button btnPre;
    Unbinder unbinder;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Working copy sent on both buttons; setContent overwrites its mode, mode id and brush time,
     * and for unsupported modes also its frequency and duty cycle.
     */
    private DeviceTable userWorkState;
    private Context mContext;

    @OnClick({R.id.btn_pre, R.id.btn_next})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                if (hasListener()) {
                    listener.back(SetOralActivity.SET_MODE, userWorkState);
                }
                break;
            case R.id.btn_next:
                if (hasListener()) {
                    listener.next(SetOralActivity.SET_MODE, userWorkState);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_mode, null);
        mContext = view.getContext();
        unbinder = ButterKnife.bind(this, view);
        // A fresh object each time the view is built, so edits made to it never reach defaultState
        // itself.
        userWorkState = new DeviceTable();
        userWorkState.setBrushMode(defaultState.getBrushMode());
        userWorkState.setModeId(defaultState.getModeId());
        userWorkState.setFrenquency(defaultState.getFrenquency());
        userWorkState.setDutyCycle(defaultState.getDutyCycle());
        userWorkState.setBrushTime(defaultState.getBrushTime());
        userWorkState.setMacAddress(defaultState.getMacAddress());
        userWorkState.setCreateTime(defaultState.getCreateTime());
        userWorkState.setRemarkName(defaultState.getRemarkName());
        userWorkState.setAppUserId(defaultState.getAppUserId());
        userWorkState.setCustomModeName(defaultState.getCustomModeName());
        btnPre.setText(R.string.set_mode_try);
        btnNext.setText(R.string.set_mode_ok);
        setContent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * A fragment switched by show and hide is not rebuilt, so this is where its content is
     * refreshed from the current answers.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setContent();
        }
    }

    private void setContent() {
        byte[] userAreaAnswer = Config.getAnswer(oralStatus);
        // Answer byte 2 is a 1-based index into arrDuration, so a value of 1 shows the first
        // entry.
        tvDuration.setText(arrDuration[userAreaAnswer[2] - 1]);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With language id "1" the count sits to the right of its title, aligned to the title's
        // top; any other language puts it under the title.
        if (Config.getDefaultLanguageId(mContext).equals("1")) {
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_count_title);
            layoutParams.addRule(RelativeLayout.END_OF, R.id.tv_count_title);
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_count_title);
        }
        tvCount.setLayoutParams(layoutParams);
        // Answer byte 3 starts at 2, so a value of 2 selects the first entry of both arrTimes and
        // arrTimesContent.
        tvCount.setText(arrTimes[userAreaAnswer[3] - 2]);
        tvCountExplain.setText(arrTimesContent[userAreaAnswer[3] - 2]);
        byte brushMode = userAreaAnswer[0];
        // A fallback from an earlier pass is undone first, so a supported mode keeps the defaults.
        userWorkState.setFrenquency(defaultState.getFrenquency());
        userWorkState.setDutyCycle(defaultState.getDutyCycle());
        GearBean gearBean = getGearBean();
        // A cmdType above 0 skips gear fitting entirely, so the mode from the answers is kept as
        // it is.
        boolean isCustomZone = ToothbrushManager.getToothbrushManager().getCmdType() > 0;
        if (gearBean != null && !isCustomZone) {
            // Joins both gear groups into one list of every mode the brush reports.
            List<Byte> list = new ArrayList<>();
            list.addAll(Arrays.asList(gearBean.getGears()[0]));
            list.addAll(Arrays.asList(gearBean.getGears()[1]));
            if (list.contains((byte) 5)) {
                if (!list.contains(brushMode)) {
                    // Unsupported mode: use mode 6 with the mode's frequency and duty cycle
                    byte[] status = Config.getModeStatus(brushMode);
                    userWorkState.setFrenquency((int) status[0]);
                    userWorkState.setDutyCycle((int) status[1]);
                    brushMode = 6;
                }
            } else {
                // Without gear 5, an unsupported mode is wrapped onto the first gear group by
                // remainder; with group {1, 2, 4}, mode 3 gives index 3 % 3 = 0 and becomes 1.
                if (!list.contains(brushMode)) {
                    Byte[] bytes = gearBean.getGears()[0];
                    byte index = (byte) (brushMode % bytes.length);
                    brushMode = bytes[index];
                }
            }
        }
        // Reached with cmdType 1 only when gear fitting was skipped above; this swaps modes 3 and
        // 9 and turns 5 into 7.
        if (ToothbrushManager.getToothbrushManager().getCmdType() == 1) {
            switch (brushMode) {
                case 3:
                    brushMode += 6;
                    break;
                case 9:
                    brushMode -= 6;
                    break;
                case 5:
                    brushMode = 7;
                    break;
            }
        }
        // Clamps the mode to at least 1 so the arrMode lookups below cannot use index -1.
        brushMode = brushMode <= 0 ? 1 : brushMode;
        userWorkState.setBrushMode((int) brushMode);
        userWorkState.setModeId((int) userAreaAnswer[1]);
        byte time = userAreaAnswer[2];
        // A non-positive duration byte is stored as 1 in the device table.
        userWorkState.setBrushTime((int) (time > 0 ? time : 1));
        tvMode.setText(arrMode[brushMode - 1]);
        tvModeExplain.setText(arrModeContent[brushMode - 1]);
    }

    /**
     * Returns null when the preference is missing or empty; otherwise the saved JSON is parsed by
     * Config.deSerialization.
     */
    protected GearBean getGearBean() {
        String gearJson = (String) SPUtils.get(mContext, "mode_gear", "");
        if (!TextUtils.isEmpty(gearJson)) {
            return Config.deSerialization(gearJson);
        }
        return null;
    }
}
