/*
 * Shows the toothbrush's brush modes as a list and applies the one the user taps. initData takes
 * the gear rows from getGearBean and the device state from the intent, and setStateList turns them
 * into stateList, which the adapter displays. Taps come back through onItemClick, which sends the
 * chosen mode through the base class dialogs, and through selectState, which opens the preset or
 * custom screens. Their results and setDefaultSuccess replace mDeviceTable and rebuild the list
 * with resetList.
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
import zalvotia.net.cn.toothbrushlibrary.utils.L;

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

/**
 * 设置模式
 */
public class SetModeActivity extends BaseSetModeActivity implements BaseSetModeRecyclerAdapter.OnItemClickListener {
	private static String TAG = SetModeActivity.class.getName();
	@BindView(R.id.rv_set_mode)
	RecyclerView rvSetMode;

	private List<MyWorkState> stateList;
	private SetModeRecyclerAdapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	private MyItemDecoration itemDecoration;
	/**
	 * Gear codes that become list rows; starts as the base class's GEARS_FIRST and is replaced by
	 * the first gear row when initData finds a gear bean.
	 */
	public Byte[] CUSTOM_GEARS = GEARS_FIRST;
	private GearBean gearBean;
	/**
	 * Length of the second gear row, or 0 without a gear bean; any positive value adds the mode-5
	 * row in setStateList.
	 */
	public int menuTwoSize = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewBase(R.layout.activity_set_mode);
		ButterKnife.bind(this);
		setActivityTitle(R.string.set_mode_title, true);
		// initData must come first, because initViews attaches the adapter, layout manager and
		// decoration that it creates.
		initData();
		initViews();
		if (mDeviceTable == null) {
			finish();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		gearBean = getGearBean();
		if (gearBean != null) {
			CUSTOM_GEARS = gearBean.getGears()[0];
			menuTwoSize = gearBean.getGears()[1].length;
		}
		stateList = new ArrayList<MyWorkState>();
		// mDeviceTable and the gear fields must be set before setStateList reads them.
		mDeviceTable = (DeviceTable) getIntent().getSerializableExtra("USER_WORK_STATE");
		setStateList();
		itemDecoration = new MyItemDecoration(this, 0,
				R.drawable.set_mode_divider_line);
		adapter = new SetModeRecyclerAdapter(this, stateList,
				ToothbrushManager.getToothbrushManager().getCmdType() == 1, this);
		layoutManager = new LinearLayoutManager(this);
	}

	/**
	 * Rebuilds stateList from mDeviceTable: one row per gear in CUSTOM_GEARS except null, 5 and 6,
	 * using the current state itself for the gear equal to its brush mode, then one mode-5 row
	 * when allowed. For example, gears {1,2,3}, current mode 2 and command type 1 give rows for 1,
	 * the current state, 3 and a mode-5 row built with false. A null converted state leaves the
	 * list empty.
	 */
	private void setStateList() {
		MyWorkState myWorkState = Config.userWorkState2MyWorkState(mDeviceTable, true);
		if (myWorkState == null) {
			return;
		}
		for (int i = 0; i < CUSTOM_GEARS.length; i++) {
			if (CUSTOM_GEARS[i] == null || CUSTOM_GEARS[i].byteValue() == 5 || CUSTOM_GEARS[i].byteValue()
					== 6) {
				continue;
			}
			if (CUSTOM_GEARS[i].byteValue() != myWorkState.getBrushMode().byteValue()) {
				MyWorkState state = setWorkState(myWorkState, CUSTOM_GEARS[i].byteValue(), false);
				stateList.add(state);
			} else {
				stateList.add(myWorkState);
			}
		}
		boolean hasMode = ToothbrushManager.getToothbrushManager().getCmdType() == 1;
		if (menuTwoSize > 0 || hasMode) {
			if (myWorkState.getBrushMode().intValue() == 5) {
				stateList.add(myWorkState);
			} else {
				// The flag passed to setWorkState is true only when the current mode is none of
				// the listed gears, e.g. mode 7 with gears {1,2,3}.
				boolean containPreset = new ArrayList<Byte>(Arrays.asList(CUSTOM_GEARS)).contains(
						myWorkState.getBrushMode().byteValue());
				if (!containPreset) {
					MyWorkState state = setWorkState(myWorkState, 5, true);
					stateList.add(state);
				} else {
					MyWorkState state = setWorkState(myWorkState, 5, false);
					stateList.add(state);
				}
			}
		}
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		rvSetMode.setAdapter(adapter);
		rvSetMode.setLayoutManager(layoutManager);
		rvSetMode.addItemDecoration(itemDecoration);
		rvSetMode.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	public void onItemClick(MyWorkState state, String command, boolean stopCurModel) {
		DeviceTable userWorkState = Config.myWorkState2UserWorkState(state);
		// Mode 5 is not sent as is: it becomes the first entry of the second gear row, or
		// GEARS_SECOND[0] when there is no gear bean or that row is empty.
		if (userWorkState.getBrushMode().intValue() == 5) {
			if (gearBean != null && gearBean.getGears()[1].length > 0) {
				userWorkState.setBrushMode((int) gearBean.getGears()[1][0].byteValue());
			} else {
				userWorkState.setBrushMode((int) GEARS_SECOND[0].byteValue());
			}
		}
		if (stopCurModel) {
			showSetModeDialog(userWorkState, command);
		} else {
			showDialogAndSetWorkParam(userWorkState);
		}
	}

	@Override public void selectState(MyWorkState state, int position) {
		// Request codes 3 and 2 are the ones onActivityResult accepts.
		if (position == 6) {
			openActivityForResult(CustomModeActivity.class, mDeviceTable, 3);
		}
		if (position == 5) {
			openActivityForResult(PresetModeActivity.class, mDeviceTable, 2);
		}
	}

	@Override
	protected void setDefaultSuccess(DeviceTable userWorkState) {
		mDeviceTable = userWorkState;
		resetList();
	}

	private void resetList() {
		L.i(TAG, "resetList");
		// The list is cleared and refilled in place, so stateList stays the same object handed to
		// the adapter in initData before it is notified.
		stateList.clear();
		setStateList();
		adapter.notifyDataSetChanged();
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 3 || requestCode == 2) && data != null) {
			DeviceTable userWorkState = (DeviceTable) data.getSerializableExtra("USER_WORK_STATE");
			if (userWorkState != null) {
				mDeviceTable = userWorkState;
				resetList();
			}
		}
	}

}
