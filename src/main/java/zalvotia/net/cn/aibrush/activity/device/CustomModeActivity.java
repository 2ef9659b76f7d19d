package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.base.BaseSetModeActivity;
import zalvotia.net.cn.aibrush.dialog.SetCustomNameDialog;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;

import com.xw.repo.BubbleSeekBar;

/**
 * 自定义模式（模式6）：名称、频率和强度等级（1-8），可试用或设为默认
 */
public class CustomModeActivity extends BaseSetModeActivity implements SetCustomNameDialog.OnSetNameListener {

    /**
     * Mode numbers start at 1 and arrMode is 0-based, hence CUSTOM_MODE - 1.
     */
    private static final int CUSTOM_MODE = 6;
    private static final int MIN_LEVEL = 1;
    private static final int MAX_LEVEL = 8;

    TextView tvCustomName;
    RelativeLayout rlCustomModeName;
    BubbleSeekBar seekBarFreq;
    BubbleSeekBar seekBarStrength;
    Button btnPre;
    Button btnNext;
    String[] arrMode;

    /**
     * Defaults until the saved values or the device override them.
     */
    private int mFreq = MIN_LEVEL;
    private int mDuty = MIN_LEVEL;

    /**
     * 上次保存的自定义频率、强度；由 BaseSetModeActivity.onCreate 调用
     */
    @Override
    protected void refreshFreqDuty() {
        // Runs inside the base onCreate, before this class's onCreate body, so the device values
        // set there win over these.
        mFreq = (int) SPUtils.get(this, Config.SP_CUSTOM_MODE_FREQ, MIN_LEVEL);
        mDuty = (int) SPUtils.get(this, Config.SP_CUSTOM_MODE_DUTY, MIN_LEVEL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_custom_mode);
        ButterKnife.bind(this);
        setActivityTitle(arrMode[CUSTOM_MODE - 1], true);
        // Without a device there is nothing to show, so the page closes.
        mDeviceTable = (DeviceTable) getIntent().getSerializableExtra(DEFAULT_USER_WORK_STATE);
        if (mDeviceTable == null) {
            finish();
            return;
        }
        // 当前就是自定义模式时显示设备上的等级
        if (mDeviceTable.getBrushMode() == CUSTOM_MODE) {
            // Device levels replace the saved ones only when custom mode is active.
            mFreq = mDeviceTable.getFrenquency();
            mDuty = mDeviceTable.getDutyCycle();
        }
        String name = mDeviceTable.getCustomModeName();
        // The name falls back from the device to the last saved name, then to the default mode
        // title.
        if (TextUtils.isEmpty(name)) {
            name = (String) SPUtils.get(this, Config.SP_CUSTOM_MODE, "");
        }
        if (TextUtils.isEmpty(name)) {
            name = arrMode[CUSTOM_MODE - 1];
        }
        tvCustomName.setText(name);
        initSeekBar(seekBarFreq, mFreq);
        initSeekBar(seekBarStrength, mDuty);
    }

    /**
     * 进度 0..7 对应等级 1..8
     */
    private void initSeekBar(BubbleSeekBar seekBar, int level) {
        // Progress 0..7 maps to levels 1..8: max is 8 - 1 = 7, and level 5 sets progress 4.
        seekBar.setMax(MAX_LEVEL - MIN_LEVEL);
        seekBar.setProgress(level - MIN_LEVEL);
    }

    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_custom_mode_name:
                new SetCustomNameDialog(this, tvCustomName.getText().toString(), this).show();
                break;
            case R.id.btn_pre:
                // 试用
                showDialogAndSetWorkParam(getCustomState());
                break;
            case R.id.btn_next:
                // 设为默认，设备确认后返回
                showSetModeDialog(getCustomState(), tvCustomName.getText().toString(), true);
                break;
            default:
                break;
        }
    }

    /**
     * 当前设备设置换成自定义模式与选中的等级
     */
    private DeviceTable getCustomState() {
        MyWorkState state = setWorkState(Config.userWorkState2MyWorkState(mDeviceTable, false),
                CUSTOM_MODE, false);
        // Add MIN_LEVEL back: progress 4 gives level 5.
        state.setFrenquency(seekBarFreq.getProgress() + MIN_LEVEL);
        state.setDutyCycle(seekBarStrength.getProgress() + MIN_LEVEL);
        state.setCustomModeName(tvCustomName.getText().toString());
        return Config.myWorkState2UserWorkState(state);
    }

    @Override
    public void ok(String name) {
        tvCustomName.setText(name);
    }

    @Override
    protected void setDefaultSuccess(DeviceTable deviceTable) {
        // Saved only once the device accepts the default, so the next visit restores these values.
        SPUtils.put(this, Config.SP_CUSTOM_MODE, deviceTable.getCustomModeName());
        SPUtils.put(this, Config.SP_CUSTOM_MODE_FREQ, deviceTable.getFrenquency());
        SPUtils.put(this, Config.SP_CUSTOM_MODE_DUTY, deviceTable.getDutyCycle());
    }
}
