/*
 * Lists toothbrush brushing modes so the user can apply one or make it the default. initData reads
 * a DeviceTable from the intent, builds stateList with setStateList, and hands that list to
 * SetModeRecyclerAdapter. setStateList builds entries from the device's default state combined
 * with the GearBean gears, or with GEARS_FIRST and CUSTOM_GEARS when there is no GearBean.
 * onItemClick converts the tapped state to a DeviceTable and passes it to showSetModeDialog when
 * isDefault is set, otherwise to showDialogAndSetWorkParam. After a default is saved, or after
 * CustomModeActivity returns a new DeviceTable, resetList rebuilds stateList in place and
 * refreshes the adapter.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.SetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.adapter.base.BaseSetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.base.BaseSetModeActivity;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.views.MyItemDecoration;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushManager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PresetModeActivity extends BaseSetModeActivity implements BaseSetModeRecyclerAdapter.OnItemClickListener {

    private static String TAG = "zalvotia.net.cn.aibrush.activity.device.PresetModeActivity";

    @BindView(R.id.rv_preset_mode)
    RecyclerView rvPresetMode;

    // LayoutManager赋值
    private RecyclerView.LayoutManager layoutManager;

    private MyItemDecoration itemDecoration;
    // 自定义模式
    private SetModeRecyclerAdapter adapter;
    private List<MyWorkState> stateList;

    /**
     * Order here is the order the entries are added; gear 6, which setStateList never skips, comes
     * last.
     */
    public Byte[] CUSTOM_GEARS = {(byte) 1, (byte) 2, (byte) 3,
            (byte) 4, (byte) 5, (byte) 7, (byte) 8,
            (byte) 9, (byte) 10, (byte) 11, (byte) 6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_preset_mode);
        ButterKnife.bind(this);
        setActivityTitle(R.string.set_mode_customize, true);
        // initData must run first because initViews attaches the adapter, layout manager and
        // decoration that initData creates.
        initData();
        initViews();

    }

    private void initData() {
        stateList = new ArrayList<>();
        // mDeviceTable has to be set before setStateList, which derives the default state from it.
        mDeviceTable = (DeviceTable) getIntent().getSerializableExtra("DEFAULT_USER_WORK_STATE");
        setStateList();
        // 设置分割线
        itemDecoration = new MyItemDecoration(mContext, 0, R.drawable.set_mode_divider_line);

        adapter = new SetModeRecyclerAdapter(this, stateList,
                ToothbrushManager.getToothbrushManager().getCmdType() == 1, this);

        layoutManager = new LinearLayoutManager(this);
    }


    /**
     * Appends to stateList without clearing it, so callers must clear the list first, as resetList
     * does.
     */
    private void setStateList(){
        MyWorkState defaultState = Config.userWorkState2MyWorkState(mDeviceTable,true);
        GearBean gearBean = getGearBean();


        // 设置工作模式列表
        ArrayList<Byte> listDefault = new ArrayList<>();
        if (gearBean != null) {
            // 将默认模式及客户自定义模式添加至集合中
            for (Byte gear : gearBean.getGears()[1]) {
                if (gear.byteValue() != defaultState.getBrushMode().byteValue()) {
                    stateList.add(setWorkState(defaultState, gear, false));
                } else {
                    stateList.add(defaultState);
                }
            }
            listDefault.addAll(Arrays.asList(gearBean.getGears()[0]));
            listDefault.addAll(Arrays.asList(gearBean.getGears()[1]));

        } else {
            listDefault.addAll(Arrays.asList(GEARS_FIRST));
        }

        // gearBean == null时添加预设模式
        if (gearBean == null) {
            // 移除最后一项自定义数据
            if (stateList.size() > 0 && stateList.get(stateList.size() - 1).getBrushMode() == 6) {
                stateList.remove(stateList.size() - 1);
            }

            // 添加预设模式数据
            for (Byte gear : CUSTOM_GEARS) {
                // 已包含在listDefault中的模式跳过，自定义模式除外
                if (listDefault.contains(gear) && gear != 6) {
                    continue;
                }

                MyWorkState state = new MyWorkState(false);

                // 判断当前模式是否为默认模式，若为默认模式则设置为默认模式
                if (defaultState.getBrushMode().intValue() == gear.byteValue()) {
                    state.setDefault(true);
                } else {
                    state.setDefault(false);
                }
                // 将默认类型的变量赋值给它
                state.initData(defaultState);

                // Set after initData so the entry keeps its own gear and preset id, whatever
                // initData copied from the default.
                state.setBrushMode((int) gear);
                state.setModeId((int) Config.getModePresetId(gear));
                stateList.add(state);
            }
        }


    }
    private void initViews() {

        rvPresetMode.setAdapter(adapter);
        rvPresetMode.setLayoutManager(layoutManager);
        rvPresetMode.addItemDecoration(itemDecoration);
        rvPresetMode.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void onItemClick(MyWorkState workState, String modeName, boolean isDefault) {
        // 设置默认模式
        DeviceTable userWorkState = Config.myWorkState2UserWorkState(workState);
        if (isDefault) {// 设置为默认模式
            showSetModeDialog(userWorkState, modeName);
        } else {
            showDialogAndSetWorkParam(userWorkState);
        }
    }

    @Override
    public void selectState(MyWorkState workState, int pos) {
        // Position 6 opens CustomModeActivity with request code 3, which onActivityResult checks
        // for.
        if (pos == 6) {
            openActivityForResult(CustomModeActivity.class, mDeviceTable, 3);
        }
    }

    @Override
    protected void setDefaultSuccess(DeviceTable userWorkState) {
        resetList();
    }

    private void resetList(){

        // Cleared first because setStateList appends, and the adapter holds this same list.
        stateList.clear();
        setStateList();
        adapter.notifyDataSetChanged();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 with non-null data is handled; the result code is not checked.
        if (requestCode == 3 && data != null) {
            mDeviceTable = (DeviceTable) data.getSerializableExtra("USER_WORK_STATE");
            // The list is rebuilt only when the result actually carried a DeviceTable.
            if (mDeviceTable != null) {
                resetList();
            }
        }

    }
}
