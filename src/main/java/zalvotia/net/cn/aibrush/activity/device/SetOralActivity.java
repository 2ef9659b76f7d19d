/*
 * Guides the user through three oral-health questions and a brush mode choice, then binds the
 * toothbrush to an app user on the server and locally. Four fragments appear in the fixed order
 * tooth color, gum bleeding, bad breath, set mode; next, back and onBackPressed move between them,
 * while type and currentFragment track which one is showing. Finishing the last step or choosing
 * skip passes a device table to bindDevice, which posts the device and the levels in oralStatus;
 * saveStateData then stores the device, broadcasts a refresh and closes the screen. When the
 * service binds, the brush's gears are queried, preceded by its work state if no device is stored.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.oral.BadBreathFragment;
import zalvotia.net.cn.aibrush.activity.device.oral.GumFragment;
import zalvotia.net.cn.aibrush.activity.device.oral.SetModeFragment;
import zalvotia.net.cn.aibrush.activity.device.oral.ToothColorFragment;
import zalvotia.net.cn.aibrush.activity.device.oral.base.BaseFragment;
import zalvotia.net.cn.aibrush.base.BaseSetModeActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.db.LocalHttpTableUtils;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.dialog.ModeTryDialog;
import zalvotia.net.cn.aibrush.entity.OralStatus;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.L;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.device.DeviceHttpUtils;
import cn.net.zalvotia.httplib.app.device.bean.BindDeviceBean;
import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.app.user.bean.MoveUserDataBean;

public class SetOralActivity extends BaseSetModeActivity implements BaseFragment
												.OnChangeFragmentListener, ModeTryDialog.OnStopTryListener {

	private static final String TAG = "SetOralActivity";
	private DeviceHttpUtils mDeviceUtils;
	private LoadingIosDialog mLoadingIosDialog;

	/**
	 * 牙齿颜色.
	 */
	public static final int TOOTH_COLOR = 0;
	/**
	 * 牙龈出血.
	 */
	public static final int GUM_BLEEDING = 1;

	/**
	 * 口腔异味.
	 */
	public static final int BAD_BREATH = 2;
	/**
	 * 设置模式.
	 */
	public static final int SET_MODE = 3;

	/**
	 * Step now showing, one of the four constants; set only by setType and read by onBackPressed.
	 */
	private int type = TOOTH_COLOR;

	private SetModeFragment setModeFragment;
	private ToothColorFragment toothColorFragment;
	private GumFragment gumFragment;
	private BadBreathFragment badBreathFragment;

	private FragmentManager fm;
	private Context mContext;

	private OralStatus oralStatus;//口腔情况 (牙齿颜色,牙龈出血,口腔异味)

	/**
	 * When false, saveStateData disconnects the brush and skip asks for sync.
	 */
	private boolean isFromMe = false;//是否是从设置中pair而来

	private long mAppUserId;//用户id
	/**
	 * Stays 0 without the PAIR_TIME_MILLIS extra; saveStateData stores it under pair_time_mills.
	 */
	private long pairTimeMills;
	private UserTable mUserTable;


	public OralStatus getOralStatus() {
		return oralStatus;
	}

	/**
	 * Tooth color, bleeding and bad breath levels loaded from the user's toothCleanliness; all
	 * stay 0 when no user row is found.
	 */
	private int[] mHealthStatus = new int[3];

	/**
	 * True while a work-state query sent from onServiceBinded is pending, so getWorkState builds
	 * the device itself instead of passing the state to the base class.
	 */
	private boolean isQueryWorkState = false;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewBase(R.layout.activity_oral);
		mContext = this;
		setActivityTitle(R.string.oral_title, false);
		initData();
		initFragments();
		setFrag();
	}

	/**
	 * 初始化相关数据.
	 */
	private void initData() {
		Intent intent = getIntent();
		mAppUserId = intent.getLongExtra("APP_USER_ID", -1);
		if (intent.hasExtra("IS_FROM_ME")) {
			isFromMe = intent.getBooleanExtra("IS_FROM_ME", false);
		}
		// Device and user rows are both looked up by the app user id, which is -1 when the extra
		// is missing.
		mDeviceTable = dbHelper.getDevice(mAppUserId);
		mUserTable = dbHelper.getUser(mAppUserId);
		if (mDeviceTable != null) {
			mAddress = mDeviceTable.getMacAddress();
		}
		if(mUserTable != null) {
			String toothCleanliness = mUserTable.getToothCleanliness();
			// Parses up to three comma-separated levels, filling missing ones with 1: "2,3" gives
			// {2,3,1}. A string without a comma, "2" included, sets all three to 1, and parts
			// after the third are ignored.
			if (!toothCleanliness.isEmpty() && toothCleanliness.contains(",")) {
				String[] healthStatus = toothCleanliness.split(",");
				for (int i = 0; i < 3; i++) {
					if (healthStatus.length <= i) {
						mHealthStatus[i] = 1;
					} else {
						mHealthStatus[i] = Integer.valueOf(healthStatus[i]);
					}
				}
			} else {
				for (int i = 0; i < mHealthStatus.length; i++) {
					mHealthStatus[i] = 1;
				}
			}
		}

		// Drops an open connection to a brush whose address differs, ignoring case, from this
		// user's device.
		if (toothbrushBinder != null
				&& toothbrushBinder.getDeviceAddress() != null
				&& toothbrushBinder.isConnected() && mAddress != null
				&& !toothbrushBinder.getDeviceAddress().equalsIgnoreCase(mAddress)) {
			toothbrushBinder.disconnect();
		}
		if (intent.hasExtra("PAIR_TIME_MILLIS")) {
			pairTimeMills =
					intent.getLongExtra("PAIR_TIME_MILLIS", -1);
		}
		initDialog();
		L.i(TAG,"设置牙齿健康状态界面:" + pairTimeMills);
	}

	/**
	 * 初始化fragment.
	 */
	private void initFragments() {
		fm = getSupportFragmentManager();
		toothColorFragment = new ToothColorFragment();
		gumFragment = new GumFragment();
		badBreathFragment = new BadBreathFragment();
		setModeFragment = new SetModeFragment();
		oralStatus = new OralStatus(mHealthStatus[0],mHealthStatus[1], mHealthStatus[2]);
	}

	private Fragment currentFragment;

	/**
	 * Starts on the tooth color step, which matches the initial value of type.
	 */
	private void setFrag() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.ll_oral_status_content, toothColorFragment);
		transaction.commit();
		currentFragment = toothColorFragment;
	}

	/**
	 * Without a stored device the work state is queried first and getWorkState then queries the
	 * gears; otherwise the gears are queried at once.
	 */
	@Override protected void onServiceBinded(ToothbrushService.ToothbrushBinder binder) {
		super.onServiceBinded(binder);
		if (mDeviceTable == null) {
			isQueryWorkState = true;
			binder.queryWorkState();
		} else {
			binder.queryGear();
		}
	}

	/**
	 * Moves forward with a right-to-left slide. setType runs even when to is already showing, and
	 * the transaction is then skipped. Fragments are hidden rather than removed, so each is added
	 * once and shown again on later visits.
	 */
	public void nextFragment(Fragment from, Fragment to) {
		setType(to);
		if (currentFragment != to) {
			currentFragment = to;
			FragmentTransaction transaction = fm.beginTransaction().setCustomAnimations(
					R.anim.slide_right_in, R.anim.slide_left_out);
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.ll_oral_status_content, to).commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}

	/**
	 * Same as nextFragment but with the reverse slide, for stepping back.
	 */
	public void backFragment(Fragment from, Fragment to) {
		setType(to);
		if (currentFragment != to) {
			currentFragment = to;
			FragmentTransaction transaction = fm.beginTransaction().setCustomAnimations(
					R.anim.slide_left_in, R.anim.slide_right_out);
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.ll_oral_status_content, to).commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}

	/**
	 * 设置返回的position.
	 *
	 * @param fragment fragment
	 */
	private void setType(Fragment fragment) {
		// The title is reset each time and changed only for the set-mode step; an unknown fragment
		// type leaves type as it was.
		setActivityTitle(R.string.oral_title, false);
		if (fragment instanceof ToothColorFragment) {
			type = TOOTH_COLOR;
		} else if (fragment instanceof GumFragment) {
			type = GUM_BLEEDING;
		} else if (fragment instanceof BadBreathFragment) {
			type = BAD_BREATH;
		} else if (fragment instanceof SetModeFragment) {
			type = SET_MODE;
			setActivityTitle(R.string.set_mode, false);
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.oral_menu, menu);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_skip) {
			// Skip resets oralStatus to the levels loaded in initData before saving, and asks for
			// sync only when not opened from settings. Every menu item is reported as handled.
			oralStatus = new OralStatus(mHealthStatus[0], mHealthStatus[1], mHealthStatus[2]);
			saveState(mDeviceTable, !isFromMe);
		}
		return true;
	}

	/**
	 * Called from the fragments; on the first step it does nothing, and on the set-mode step it
	 * applies the table to the brush instead of going back.
	 */
	@Override public void back(int from, DeviceTable table) {
		switch (from) {
			case TOOTH_COLOR:
				break;
			case GUM_BLEEDING:
				backFragment(gumFragment, toothColorFragment);
				break;
			case BAD_BREATH:
				backFragment(badBreathFragment, gumFragment);
				break;
			case SET_MODE:
				showDialogAndSetWorkParam(table);
				break;
			default:
				break;
		}
	}

	/**
	 * The set-mode step ends the flow by saving with sync requested.
	 */
	@Override public void next(int from, DeviceTable table) {
		switch (from) {
			case TOOTH_COLOR:
				nextFragment(toothColorFragment, gumFragment);
				break;
			case GUM_BLEEDING:
				nextFragment(gumFragment, badBreathFragment);
				break;
			case BAD_BREATH:
				nextFragment(badBreathFragment, setModeFragment);
				break;
			case SET_MODE:
				saveState(table, true);
				break;
			default:
				break;
		}
	}

	@Override public DeviceTable getUserWorkState() {
		return mDeviceTable;
	}

	/**
	 * A null table, e.g. before the work state has been read, saves nothing and leaves the screen
	 * open.
	 */
	private void saveState(DeviceTable table, boolean isNeedSync) {
		if (table != null) {
			bindDevice(table, isNeedSync);
		}
	}

	/**
	 * Fills a missing MAC address from mAddress, stores the sync flag and pair time in
	 * preferences, disconnects unless opened from settings, writes the device, broadcasts
	 * REFRESH_DEVICE and finishes.
	 */
	private void saveStateData(DeviceTable table, boolean isNeedSync) {
		if (table.getMacAddress() == null || table.getMacAddress().isEmpty()) {
			table.setMacAddress(mAddress);
		}
		SPUtils.put(this, "IS_NEED_SYNC", isNeedSync);
		SPUtils.put(this, "pair_time_mills", pairTimeMills);

		if (!isFromMe) {
			toothbrushBinder.disconnect();
		}
		dbHelper.addDevice(table);
		LocalBroadcastManager.getInstance(mContext)
				.sendBroadcast(new Intent("REFRESH_DEVICE"));
		finish();
	}

	private void initDialog() {
		if (mLoadingIosDialog == null) {
			mLoadingIosDialog = new LoadingIosDialog(mContext);
		}
	}

	/**
	 * Shows the loading dialog and, when an account id is stored, sends two requests at once: the
	 * device bind and the user's data with health levels. A successful bind with a reply saves the
	 * device built from that reply; a failed bind saves the local table.
	 */
	private void bindDevice(DeviceTable table, final boolean isNeedSync) {
		if (mDeviceUtils == null) {
			mDeviceUtils = new DeviceHttpUtils();
		}
		if (mLoadingIosDialog != null) {
			mLoadingIosDialog.show();
		}
		final long accountId = (long) SPUtils.get(this, UserConfig.ACCOUNT_ID, 0L);
		String token = (String) SPUtils.get(this, UserConfig.TOKEN_DATA, "");

		// Nothing is posted, saved or finished when no account id is stored; the loading dialog is
		// dismissed again.
		if (accountId != 0) {
			table.setAppUserId(mAppUserId);
			// Null custom mode and remark names are replaced with empty strings before posting.
			String customModeName = table.getCustomModeName() == null ? "" : table.getCustomModeName();
			table.setCustomModeName(customModeName);

			String remarkName = table.getRemarkName() != null  ? table.getRemarkName() : "";
			table.setRemarkName(remarkName);
			mDeviceUtils.postBindDevice(accountId, token, mAppUserId, table.getMacAddress(),
					table.getBrushTime(),
					table.getBrushMode(), table.getRemarkName(), table.getModeId(),
					table.getFrenquency(), table.getDutyCycle(), table.getCustomModeName(),
					table.getCreateTime(), new OnResponseListenerIm() {
						@Override public <T> void onSuccess(T response) {
							super.onSuccess(response);
							BindDeviceBean bindDeviceBean = (BindDeviceBean) response;
							// Nothing is saved once the activity is already finishing.
							if (bindDeviceBean != null && !isFinishing()) {
								if (mLoadingIosDialog != null) {
									mLoadingIosDialog.dismiss();
								}
								DeviceTable deviceTable
										= LocalHttpTableUtils.getDeviceTable(bindDeviceBean.getData());
								saveStateData(deviceTable, isNeedSync);
								HttpCodeIm.getInstance().onCode(bindDeviceBean.getCode());
								LocalBroadcastManager.getInstance(mContext)
										.sendBroadcast(new Intent("REFRESH_USER_DATA"));
							}

						}

						@Override public <T> void onFail(T error) {
							super.onFail(error);
							if (mLoadingIosDialog != null) {
								mLoadingIosDialog.dismiss();
							}
							saveStateData(table, isNeedSync);

						}
					});

			// Same comma format that initData parses, e.g. levels 2, 1 and 3 give "2,1,3".
			final String toothHealth = oralStatus.getToothColorLevel() + ","
					+ oralStatus.getBleedingLevel() + ","
					+ oralStatus.getBadBreathLevel();
			UserHttpUtils userHttpUtils = new UserHttpUtils();
			userHttpUtils.postMoveUserData(accountId, token, mUserTable.getAppUserId(),
					mUserTable.getNickname(),
					mUserTable.getPhoto(), mUserTable.getFamilyRelationship(),toothHealth,
					new OnResponseListenerIm(){
				@Override
				public <T> void onSuccess(T response) {
					super.onSuccess(response);
					// The bind's reply usually comes first and finishes the screen; the member is saved all the same.
					if (response == null) {
						return;
					}
					MoveUserDataBean moveUserDataBean = (MoveUserDataBean) response;
					// Only a 200 reply writes the new levels into the local user row; other codes
					// go to HttpCodeIm.
					if (moveUserDataBean.getCode() == 200) {
						mUserTable.setToothCleanliness(toothHealth);
						DBHelper.getInstance().updateUser(mUserTable);
					} else {
						HttpCodeIm.getInstance().onCode(moveUserDataBean.getCode());
					}
				}

				@Override
				public <T> void onFail(T error) {
					super.onFail(error);
					// On failure the user row is written back with its old levels.
					DBHelper.getInstance().updateUser(mUserTable);
				}
			});
		} else if (mLoadingIosDialog != null) {
			mLoadingIosDialog.dismiss();
		}
	}

	@Override protected void setDefaultSuccess(DeviceTable userWorkState) {

	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back steps through the fragments in reverse; on the first step it does nothing, so the key
	 * does not close this screen.
	 */
	@Override public void onBackPressed() {
		switch (type) {
			case TOOTH_COLOR:
				break;
			case GUM_BLEEDING:
				backFragment(gumFragment, toothColorFragment);
				break;
			case BAD_BREATH:
				backFragment(badBreathFragment, gumFragment);
				break;
			case SET_MODE:
				// Unlike back(), the set-mode step here just returns to the bad breath step.
				backFragment(setModeFragment, badBreathFragment);
				break;
			default:
				break;
		}
	}

	@Override public void getWorkState(WorkState workState) {
		if (isQueryWorkState) {
			// Builds the device from the reported state with the current time as its creation
			// time, then clears the flag and queries the gears, finishing the chain started in
			// onServiceBinded.
			mDeviceTable = Config.convertState(mAddress, mAppUserId, workState);
			mDeviceTable.setCreateTime(ParseData.getTime(System.currentTimeMillis()));
			isQueryWorkState = false;
			L.i(TAG, "查询工作状态成功");
			toothbrushBinder.queryGear();
		} else {
			super.getWorkState(workState);
		}
	}

	@Override protected void getGears(GearBean gearBean) {
		super.getGears(gearBean);
		if (gearBean != null) {
			// Keeps the serialized gear bean under mode_gear; a null bean stores nothing.
			SPUtils.put(this, "mode_gear", Config.serialize(gearBean));
			L.e(TAG, "getGears:" + Config.serialize(gearBean));
		}
	}

	@Override public void onStateChanged(String deviceAddress, int state) {
		super.onStateChanged(deviceAddress, state);
		// A state of 0 for the device closes the screen.
		if (state == 0) {
			finish();
		}
	}

}
