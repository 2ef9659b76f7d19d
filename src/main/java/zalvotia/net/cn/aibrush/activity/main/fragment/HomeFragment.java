/*
 * Shows the latest brushing score and a grid of brush settings, and drives the history sync with
 * the connected toothbrush. Device callbacks from the host's listener (getWorkState,
 * getHistoryCount, getHistoryData, getResultState, getBatteryState) each advance one request
 * chain: history read, history operation 3, battery query, clock sync, work-state write and gear
 * query. isSyncHistory decides which callbacks may advance that chain, and the sync dialog shows
 * its progress. Records of 30 seconds or more are stored through DBHelper, and the newest one
 * feeds the animated score rings. Grid contents live in the SparseArray read by GvSettingAdapter,
 * so every change is a put followed by notifyDataSetChanged.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.ResultScoreActivity;
import zalvotia.net.cn.aibrush.activity.UsageActivity;
import zalvotia.net.cn.aibrush.activity.device.SetModeActivity;
import zalvotia.net.cn.aibrush.activity.device.http.SaveDeviceDataUtil;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.adapter.GvSettingAdapter;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.dialog.SyncDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.KeyBoardUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.TSnackbarUtils;
import zalvotia.net.cn.aibrush.utils.ToastUtils;
import zalvotia.net.cn.aibrush.views.MyGridView;
import zalvotia.net.cn.aibrush.views.SetDurationPop;
import zalvotia.net.cn.ringprogress.RingProgressBar;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.bean.UserWorkData;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.device.DeviceHttpUtils;
import cn.net.zalvotia.httplib.app.device.bean.BindDeviceBean;
import cn.net.zalvotia.httplib.app.history.DeviceHistoryHttpUtils;

import com.androidadvance.topsnackbar.TSnackbar;
import com.github.lzyzsd.circleprogress.DonutProgress;

/**
 * @description: 首页fragment
 */
public class HomeFragment extends BaseFragment implements SetDurationPop.OnValueChangeListener,
        MainActivity.OnMainHomeListener {


    private static final String TAG = "HomeFragment";
    /**
     * Total score ring, animated by startAnimation after the time ring; progress -1 with "--"
     * marks that there is no record.
     */
    @BindView(R.id.donut_progress)
    DonutProgress donutProgress;
    /**
     * The three sub-score rings; their values, summed, give the donut's total.
     */
    @BindView(R.id.ring_progress_time)
    RingProgressBar ringProgressTime;
    @BindView(R.id.ring_progress_evenness)
    RingProgressBar ringProgressEvenness;
    @BindView(R.id.ring_progress_range)
    RingProgressBar ringProgressRange;
    @BindView(R.id.gv_setting)
    MyGridView gvSetting;
    /**
     * Indexed by Config.getResultTipsLevel(total) when the total animation ends.
     */
    @BindArray(R.array.arr_result_tips)
    String[] resultTips;
    /**
     * Grid model handed to GvSettingAdapter. Key 0 is brush time, 1 brush mode, 2 usage count and
     * 3 a BatteryState; setItemsInfo writes null where the data is unknown.
     */
    private SparseArray array;
    private GvSettingAdapter adapter;
    private Context mContext;
    private UserWorkData userWorkData;
    private SyncDialog syncDialog;
    private DeviceHttpUtils mDeviceUtils;
    private SaveDeviceDataUtil mSaveDeviceDataUtil;

    /**
     * Brush time last read from userWorkState or chosen in the picker; updateDuration raises
     * anything below 1 to 1.
     */
    private int durationValue;
    private Unbinder unbinder;
    private View view;
    /**
     * Static, so every instance shares these flags until onDestroyView clears them; setItemsInfo
     * rebuilds the battery slot from them.
     */
    private static boolean isCharging;
    private static boolean isFull;
    /**
     * Battery level, clamped to 0..100 by setBattery and setItemsInfo; 0 or less empties the
     * battery slot.
     */
    private double mVoltage;

    /**
     * What code for the history-record timeout message posted on mHandler.
     */
    private final int HISTORY_TIMEOUT = 1;
    /**
     * Arrives through onBleStateChanged next to BluetoothAdapter states; 54 does not clash with
     * STATE_OFF to STATE_TURNING_OFF (10 to 13) or ERROR.
     */
    private static final int REQUEST_PERMISSION_CODE = 54;
    private DeviceHistoryHttpUtils mDeviceHistoryHttpUtils;
    private int usageTimes = 0;
    /**
     * Handles messages on the looper of the thread that constructs the fragment, so the sync steps
     * the timeout triggers run there.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == HISTORY_TIMEOUT) {
                // The timeout is armed only while records arrive, when getHistoryCount has
                // cleared isSyncHistory; it is set again, as the last record does, so
                // sysHistoryResult closes the dialog and refreshes the score.
                isSyncHistory = true;
                sysHistoryResult(true);
                if (listener != null) {
                    listener.operateHistory((byte) 2);
                    listener.operateHistory((byte) 3);
                }
            }
        }
    };
    /**
     * Milliseconds allowed between two history records before the sync is closed as finished.
     */
    private int sysHistoryTimeout = 5000;
    /**
     * Denominator for sync progress: 3 until getHistoryCount sets it to the record count plus 4.
     */
    private int count = 3;
    /**
     * Records the brush reported; the record whose id + 1 equals this is the last.
     */
    private int historyCount = 0;
    /**
     * Gates getWorkState, the battery step and the dialog close in sysHistoryResult. It is cleared
     * while records arrive and once the sync ends or fails.
     */
    private boolean isSyncHistory = false;
    /**
     * Shows minus hides; the dialog is dismissed only when this drops to 0 or below.
     */
    private int syncDialogShowCount = 0;
    // Set while a duration sent from the picker waits for the brush: only that result is saved.
    private boolean isSetDuration = false;

    public HomeFragment() {
    }

    @OnClick(R.id.tv_result_tips)
    void onClick() {
        if (!KeyBoardUtils.isFastClick()) {
            return;
        }
        // userWorkData is the newest record, set by refreshScore or by a live getWorkData result.
        if (userWorkData != null) {
            openActivity(ResultScoreActivity.class, userWorkData);
        } else {
            ToastUtils.getInstance().showShort(R.string.home_no_record);
        }

    }

    /**
     * The picker reports a zero-based index, opened at getBrushTime() - 1, so index 2 means brush
     * time 3. When connected, the time goes to the brush and isSetDuration waits for the
     * STATE_SET_PARAM result, whose success saves and uploads it through sysHistoryResult. When
     * offline, updateDuration saves it at once.
     */
    @Override
    public void onValueChange(final int value) {
        if (userWorkState == null) {
            return;
        }
        durationValue = value + 1;
        userWorkState.setBrushTime(durationValue);
        if (listener.isConnected()) {
            WorkState state = Config.userWorkState2WorkState(userWorkState);
            isSetDuration = true;
            listener.setWorkState(state);
        } else {
            updateDuration();
        }
    }

    /**
     * Binds the views, builds the grid adapter, uploads stored history, then runs showTips, which
     * also resets any sync left running and reports the Bluetooth or connection status.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable
                             final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // unbinder is released in onDestroyView; ButterKnife then nulls the bound view fields,
        // which the animation listeners check for.
        unbinder = ButterKnife.bind(this, view);
        mContext = view.getContext();
        dbHelper = DBHelper.getInstance();
        initViews();
        if (null == mDeviceHistoryHttpUtils) {
            mDeviceHistoryHttpUtils = new DeviceHistoryHttpUtils();
        }
        if (mSaveDeviceDataUtil == null) {
            mSaveDeviceDataUtil = new SaveDeviceDataUtil();
        }
        upDeviceHistoryAll();
        showTips();
        return view;
    }

    /**
     * Reloads through initData and refills the grid and score each time the fragment comes back to
     * the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        if (array == null) {
            array = new SparseArray();
        }
        initData();
        updateHomeData();
    }

    /**
     * Refreshes from storage and starts a history sync only while the brush is connected.
     */
    @Override
    public void syncData() {
        L.i(TAG, "syncData");
        initData();
        updateHomeData();
        if (listener != null && listener.isConnected()) {
            syncHistory();
        }
    }

    @Override
    public void getDevice(final BrushDevice device) {
        if (adapter != null) {
            adapter.setDID(device.getDid());
        }
    }

    /**
     * Only results 1 and 3 start the sync; onConnectStateChanged requests pairing when the
     * connection reaches state 3.
     */
    @Override
    public void getAuthState(final byte result) {
        if (result == 1 || result == 3) {
            L.i(TAG, "getAuthState");
            syncHistory();
        }
    }

    /**
     * A live brushing result: converted with the bound address and user, stored if it qualifies,
     * scored at once and followed by a full history upload.
     */
    @Override
    public void getWorkData(final WorkData data) {
        // 少于30秒的刷牙记录不保存
        if (data.getWorkTime() < 30) {
            return;
        }
        userWorkData = Config.convertData(mAddress, mAppUserId, data);
        if (dbHelper == null) {
            dbHelper = DBHelper.getInstance();
        }
        // Stored only with a positive duration and a non-empty address; when addUserWorkData
        // returns true, updateHomeData re-reads the usage count from the database.
        if (userWorkData.getWorkTime() >= 30
                && userWorkData.getDuration() > 0
                && userWorkData.getAddress() != null
                && !userWorkData.getAddress().equals("")) {
            if (dbHelper.addUserWorkData(userWorkData)) {
                L.i(TAG, "新数据,增加一次刷头使用次数:" + userWorkData.getHid());
                updateHomeData();
            }
        }
        // The score is drawn from this record even when it was not stored.
        setScore();
        // Blocks the calling thread for 100 ms before the upload starts.
        SystemClock.sleep(100);
        upDeviceHistoryAll();
    }

    /**
     * One record during sync. Progress is (id + 1) * 100 / count: with 2 records count is 6, so
     * ids 0 and 1 give 16 and 33 by integer division. Records under 30 seconds only move the bar.
     */
    @Override
    public void getHistoryData(final HistoryData data) {
        L.i(TAG, "获取历史记录成功");
        int progress = (data.getId() + 1) * 100 / count;
        setProgress(progress);
        if (data.getWorkData().getWorkTime() >= 30) {
            UserWorkData userData = Config.convertData(mAddress, mAppUserId, data.getWorkData());
            dbHelper.addUserWorkData(userData);
        }
        // Last record: the timeout is cancelled and isSyncHistory set again. The chain resumes in
        // getResultState, where a successful STATE_DELETE_HISTORY result queries the battery.
        if (data.getId() + 1 == historyCount) {
            updateHomeData();
            mHandler.removeMessages(HISTORY_TIMEOUT);
            isSyncHistory = true;
            if (listener != null) {
                listener.operateHistory((byte) 3);
            }
        } else {
            // Each other record restarts the window, so the timeout fires only after
            // sysHistoryTimeout with no record.
            mHandler.removeMessages(HISTORY_TIMEOUT);
            mHandler.sendEmptyMessageDelayed(HISTORY_TIMEOUT, sysHistoryTimeout);
        }
    }

    /**
     * The parameter shadows the count field, hence this.count. The extra 4 keeps later steps under
     * 100: with 2 records the battery step shows (2 + 2) * 100 / 6 = 66. With no records the bar
     * shows 1 * 100 / 4 = 25 and the sync goes straight to the battery query.
     */
    @Override
    public void getHistoryCount(final int count) {
        L.i(TAG, "历史记录条数:" + count);
        historyCount = count;
        this.count = count + 4;
        if (historyCount == 0) {
            int progress = (historyCount + 1) * 100 / this.count;
            setProgress(progress);
            if (listener != null) {
                isSyncHistory = true;
                L.i(TAG, "查询电量2");
                listener.queryBattery();
            } else {
                L.i(TAG, "查询电量失败:" + listener);
            }
        } else {
            // Cleared while records arrive, so work-state or battery callbacks do not advance the
            // sync until the last record or the timeout sets it again.
            isSyncHistory = false;
        }

    }

    /**
     * Uploads all stored history for the account with its token, creating the util on first use.
     */
    private void upDeviceHistoryAll() {
        if (mSaveDeviceDataUtil == null) {
            mSaveDeviceDataUtil = new SaveDeviceDataUtil();
        }
        mSaveDeviceDataUtil.upDeviceHistoryAll(mAccountId, mToken);
    }

    /**
     * Charger state 2 marks charging, and battery state 2 at that time marks full; a later charger
     * state 1 clears both. Other values leave the flags as they were.
     */
    @Override
    public void getBatteryState(final BatteryState state) {
        L.i(TAG, "获取电量成功");
        if (userWorkState == null) {
            return;
        }
        if (state.getChargerState() == 2) {
            isCharging = true;
            if (state.getBatteryState() == 2) {
                isFull = true;
            }
        }
        if (isCharging && state.getChargerState() == 1) {
            isCharging = false;
            isFull = false;
        }
        // During sync this follows the history read: it asks the brush to sync its clock, and a
        // successful STATE_SET_TIME result sends the work state next.
        if (isSyncHistory && listener != null) {
            listener.syncTime();
            int progress = (historyCount + 2) * 100 / count;
            setProgress(progress);
        }
        SPUtils.put(mContext, "max_electricity", state.getMaxElectricity());
        SPUtils.put(mContext, "battery_capacity", (float) state.getCapacity());
        setBattery(state);
    }

    /**
     * The clamp (120 becomes 100, -5 becomes 0) affects only mVoltage, which setItemsInfo later
     * uses; slot 3 gets the received state as is. The device row is saved again through addDevice.
     */
    private void setBattery(final BatteryState state) {
        mVoltage = state.getBattery();
        if (mVoltage <= 0) {
            mVoltage = 0;
        } else if (mVoltage >= 100) {
            mVoltage = 100;
        }
        if (array != null) {
            array.put(3, state);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        dbHelper.addDevice(userWorkState);
    }

    /**
     * Acts only during sync. syncHistory queries the work state when userWorkState is null; the
     * reply becomes userWorkState, and history reading starts with operation 1.
     */
    @Override
    public void getWorkState(final WorkState state) {
        if (isSyncHistory) {
            userWorkState = Config.convertState(mAddress, mAppUserId, state);
            setItemsInfo();
            if (listener != null) {
                listener.operateHistory((byte) 1);
            }
        }
    }

    /**
     * Handles the brush's write results. STATE_SET_PARAM ends a sync or confirms a picker
     * duration, STATE_DELETE_HISTORY success moves to the battery query, and STATE_SET_TIME
     * success sends the work state. Disabled or failed results abort the sync through syncFailed.
     */
    @Override
    public void getResultState(final int type, final byte state) {
        L.i(TAG, "getResultState:" + "type=" + type + "||state=" + state);
        switch (type) {
            case ToothbrushService.STATE_SET_PARAM:
                if (state == BaseActivity.SET_SUCCESS) {
                    L.i(TAG, "同步设备数据成功");
                    sysHistoryResult(true);
                } else if (state == BaseActivity.SET_DISABLED || state == BaseActivity.SET_FAILED) {
                    L.i(TAG, "同步设备数据失败");
                    isSetDuration = false;
                    if (isSyncHistory) {
                        sysHistoryResult(false);
                    } else {
                        ToastUtils.getInstance().showShort(R.string.home_set_failed);
                    }
                }
                break;
            case ToothbrushService.STATE_CANCEL_HISTORY:
                listener.operateHistory((byte) 3);
                break;
            case ToothbrushService.STATE_DELETE_HISTORY:
                if (state == BaseActivity.SET_SUCCESS) {
                    if (listener != null) {
                        L.i(TAG, "查询电量1");
                        listener.queryBattery();
                    } else {
                        L.i(TAG, "查询电量失败:" + listener);
                    }
                } else if (state == BaseActivity.SET_DISABLED || state == BaseActivity.SET_FAILED) {
                    syncFailed();
                }
                break;
            case ToothbrushService.STATE_SET_TIME:
                if (state == BaseActivity.SET_SUCCESS) {
                    if (listener != null) {
                        L.i(TAG, "设置工作参数");
                        // Last write of the sync: the stored work state goes back to the brush,
                        // and its STATE_SET_PARAM result calls sysHistoryResult.
                        listener.setWorkState(Config.userWorkState2WorkState(userWorkState));
                    }
                } else if (state == BaseActivity.SET_DISABLED || state == BaseActivity.SET_FAILED) {
                    syncFailed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always queries the gear first. During a sync it finishes the sync. Outside a sync, success
     * means a settings write was confirmed; the new duration is stored and uploaded only when the
     * write was this screen's duration picker, not another screen's setting.
     */
    private void sysHistoryResult(boolean success) {
        if (listener != null) {
            listener.queryGear();
        }
        if (isSyncHistory) {
            hideSyncDialog();
            TSnackbarUtils.noActionSnackbar(mContext, view, R.string.home_sync_success, TSnackbar.LENGTH_LONG);
            refreshScore();
            isSyncHistory = false;
            upDeviceHistoryAll();
        } else if (success && isSetDuration) {
            isSetDuration = false;
            updateDuration();
        }
    }

    /**
     * Refills the grid and score, then counts stored brushings for this user, brush address and
     * the state's creation time to fill slot 2.
     */
    public void updateHomeData() {
        setItemsInfo();
        refreshScore();
        if (userWorkState != null) {
            String mac = userWorkState.getMacAddress();
            String createTime = userWorkState.getCreateTime();
            usageTimes = dbHelper.getUsage(mAppUserId, mac, createTime);
            if (array != null) {
                array.put(2, usageTimes);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Resets any running sync and sends history operation 2 before the context check. It then
     * reports in order: Bluetooth off, no bound address, already connected. A brush that is bound
     * but disconnected gets a connect call instead of a snackbar.
     */
    public void showTips() {
        isSyncHistory = false;
        // hideSyncDialog decrements the counter even when no dialog exists.
        hideSyncDialog();
        if (listener != null) {
            listener.operateHistory((byte) 2);
        }
        if (listener == null || mContext == null) {
            return;
        }
        if (listener.isBleEnable()) {
            if (!TextUtils.isEmpty(mAddress) && !mAddress.equals("")) {
                if (listener.isConnected()) {
                    TSnackbarUtils.noActionSnackbar(mContext, view, R.string.home_connected,
                            TSnackbar.LENGTH_LONG);
                } else {
                    listener.connect(mAddress);
                }
            } else {
                TSnackbarUtils.notBind(mContext, view, listener);
            }
        } else {
            TSnackbarUtils.bleDisable(mContext, view, listener);
        }
    }

    /**
     * array must exist before the adapter is built; later grid changes are puts into it followed
     * by notifyDataSetChanged.
     */
    private void initViews() {
        if (array == null) {
            array = new SparseArray();
        }
        adapter = new GvSettingAdapter(mContext, array, gvSetting);
        gvSetting.setAdapter(adapter);
    }

    /**
     * Grid positions match the array keys. Position 0 opens the duration picker at index
     * getBrushTime() - 1, position 1 opens the mode screen and needs a live connection, and
     * position 2 opens the usage screen with the address and count. Nothing opens without a bound
     * address.
     */
    @OnItemClick(R.id.gv_setting)
    void onItemClick(final AdapterView<?> parent, final View view, final int position,
                     final long id) {
        if (TextUtils.isEmpty(mAddress)) {
            L.e(TAG, "isConnect: " + listener.isConnected());
            ToastUtils.getInstance().showShort(R.string.home_bind_first);
            return;
        }
        switch (position) {
            case 0:
                if (userWorkState == null) {
                    return;
                }
                new SetDurationPop(mContext, getActivity(),
                        userWorkState.getBrushTime() - 1, this)
                        .showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                break;
            case 1:
                if (listener != null && !listener.isConnected()) {
                    ToastUtils.getInstance().showShort(R.string.set_mode_connect_first);
                    return;
                } else if (listener == null) {
                    ToastUtils.getInstance().showShort(R.string.set_mode_connect_first);
                    return;
                } else if (userWorkState != null) {
                    openActivityForResult(SetModeActivity.class, userWorkState, -1);
                }
                break;
            case 2:
                openActivityForResult(UsageActivity.class, mAddress, usageTimes);
                break;
            default:
                break;
        }
    }

    /**
     * Bluetooth on reloads data and runs showTips, which reconnects a bound brush; off shows the
     * disabled snackbar. ERROR and TURNING_OFF do nothing.
     */
    @Override
    public void onBleStateChanged(final int state) {
        L.i(TAG, "onBleStateChanged:" + state);
        switch (state) {
            case BluetoothAdapter.ERROR:
                break;
            case BluetoothAdapter.STATE_OFF:
                TSnackbarUtils.bleDisable(mContext, view, listener);
                break;
            case BluetoothAdapter.STATE_ON:
                initData();
                updateHomeData();
                showTips();
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                break;
            // The permission request code shares this switch and shows the disconnected snackbar
            // for mAddress.
            case REQUEST_PERMISSION_CODE:
                TSnackbarUtils.disconnect(mContext, view, listener, mAddress);
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                TSnackbarUtils.noActionSnackbar(mContext, view, R.string.home_ble_enabling,
                        TSnackbar.LENGTH_LONG);
                break;
            default:
                break;
        }
    }

    /**
     * State 0, logged as a failed connection, closes the sync dialog if still disconnected and
     * picks the snackbar as showTips does. State 3, logged as connected, asks the brush to pair,
     * after which getAuthState can start the sync. State 4 shows the connecting snackbar.
     */
    @Override
    public void onConnectStateChanged(final int state) {
        if (mContext == null) {
            return;
        }
        switch (state) {
            case 0:
                L.i(TAG, "连接失败");
                if (listener != null && mContext != null) {
                    if (listener.isBleEnable()) {
                        if (!TextUtils.isEmpty(mAddress)
                                && !mAddress.equals("")) {
                            // A failure report can arrive while isConnected is already true; the
                            // connected snackbar is shown in that case.
                            if (listener.isConnected()) {
                                TSnackbarUtils.noActionSnackbar(mContext, view,
                                        R.string.home_connected, TSnackbar.LENGTH_LONG);
                            } else {
                                hideSyncDialog();
                                TSnackbarUtils.disconnect(mContext, view, listener,
                                        mAddress);
                            }
                        } else {
                            TSnackbarUtils.notBind(mContext, view, listener);
                        }
                    } else {
                        TSnackbarUtils.bleDisable(mContext, view, listener);
                    }
                }
                break;
            case 3:
                L.i(TAG, "连接成功:" + listener);
                if (listener != null) {
                    listener.pair();
                }
                TSnackbarUtils.noActionSnackbar(mContext, view, R.string.home_connected,
                        TSnackbar.LENGTH_LONG);
                break;
            case 4:
                L.i(TAG, "连接中");
                // An indefinite duration keeps the connecting snackbar up until something replaces it.
                TSnackbarUtils.noActionSnackbar(mContext, view, R.string.home_connecting, TSnackbar.LENGTH_INDEFINITE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows nothing while the fragment is not visible. The dialog is created once, resetting the
     * counter; only a show that actually happens raises it, and errors from show are only printed.
     */
    private void showSyncDialog() {
        if (isVisible) {
            if (syncDialog == null && mContext != null) {
                syncDialogShowCount = 0;
                syncDialog = new SyncDialog(mContext, R.string.home_sync_data);
            }
            if (syncDialog != null && !syncDialog.isShowing()) {
                syncDialogShowCount++;
                try {
                    syncDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Since a show is skipped while the dialog is up, the count normally goes 1 to 0 and one hide
     * closes it. It can go below 0, for example -1; the next show raises it only to 0, and the
     * following hide still dismisses. Progress is reset for the next sync.
     */
    private void hideSyncDialog() {
        syncDialogShowCount--;
        if (syncDialog != null) {
            if (syncDialogShowCount <= 0) {
                syncDialog.dismiss();
                syncDialog.setProgress(0);
            }
        }
    }

    /**
     * Entry point of the sync, also used by the retry action. With a known work state it starts
     * reading history with operation 1; otherwise it queries the work state first and getWorkState
     * continues. Without a listener the flag is set but nothing is sent.
     */
    private void syncHistory() {
        isSyncHistory = true;
        if (userWorkState != null) {
            if (null != listener) {
                showSyncDialog();
                listener.operateHistory((byte) 1);
            }
        } else if (listener != null) {
            showSyncDialog();
            listener.queryWorkState();
        }
    }

    /**
     * Commits durationValue, at least 1, to the state, slot 0, the database and the server.
     * Reached directly when offline, or after the brush confirms a picker write.
     */
    private void updateDuration() {
        if (userWorkState == null) {
            return;
        }
        if (durationValue <= 0) {
            durationValue = 1;
        }
        userWorkState.setBrushTime(durationValue);
        if (array != null) {
            array.put(0, userWorkState.getBrushTime());
        }
        dbHelper.addDevice(userWorkState);
        upDeviceData(userWorkState);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Posts the whole device configuration with the account id and token, not only the brush time;
     * the parameter shadows the field. A non-null reply's code goes to HttpCodeIm unless the
     * fragment is detached, and failures do nothing beyond the base listener.
     */
    private void upDeviceData(DeviceTable userWorkState) {
        if (mDeviceUtils == null) {
            mDeviceUtils = new DeviceHttpUtils();
        }
        mDeviceUtils.postBindDevice(mAccountId, mToken, userWorkState.getAppUserId(), userWorkState.getMacAddress(), userWorkState.getBrushTime(), userWorkState.getBrushMode(), userWorkState.getRemarkName(), userWorkState.getModeId(), userWorkState.getFrenquency(), userWorkState.getDutyCycle()
                , userWorkState.getCustomModeName(), userWorkState.getCreateTime(), new OnResponseListenerIm() {
                    @Override
                    public <T> void onSuccess(T tag) {
                        super.onSuccess(tag);
                        BindDeviceBean bindDeviceBean = (BindDeviceBean) tag;
                        if (bindDeviceBean != null && !HomeFragment.this.isDetached()) {
                            httpDataProcess(bindDeviceBean.getCode());
                        }
                    }

                    @Override
                    public <T> void onFail(T tag) {
                        super.onFail(tag);
                    }
                });
    }

    /**
     * Reads the user's newest record. With none, the donut shows "--" at progress -1 and the three
     * rings drop to 0.
     */
    private void refreshScore() {
        if (mContext == null) {
            return;
        }
        if (dbHelper == null) {
            dbHelper = DBHelper.getInstance();
        }
        userWorkData = dbHelper.getLatestData(mAppUserId);
        if (userWorkData != null) {
            setScore();
        } else {
            donutProgress.setProgress(-1);
            donutProgress.setText("--");
            donutProgress.setInnerBottomText("");

            ringProgressTime.setProgress(0);
            ringProgressEvenness.setProgress(0);
            ringProgressRange.setProgress(0);
        }
    }


    /**
     * Ends the sync without the completion steps: no gear query, score refresh or upload.
     */
    private void syncFailed() {
        isSyncHistory = false;
        hideSyncDialog();
        showSyncFailedSncakbar();
    }

    private void setProgress(int progress) {
        if (syncDialog != null) {
            syncDialog.setProgress(progress);
        }
    }

    /**
     * The total is the plain sum of the time score from Config and the record's evenness and
     * range; for example 30 + 25 + 20 gives 75.
     */
    private void setScore() {
        if (userWorkData == null) {
            return;
        }
        int time = Config.getTimeScore(userWorkData);
        int evenness = userWorkData.getEvenness();
        int range = userWorkData.getRange();
        int total = time + evenness + range;
        startAnimation(time, evenness, range, total);
    }

    /**
     * Each ring counts from 0 to its value over 1 s, all three at once. The donut's 0-to-total
     * count starts when the time ring ends, so it runs from about 1 s to 2 s, and the tip appears
     * only when it finishes.
     */
    private void startAnimation(final int time, final int evenness, final int range, final int
            total) {
        // Placeholder first, so a previous total does not stay visible while the rings animate.
        donutProgress.setProgress(-1);
        donutProgress.setText("--");
        donutProgress.setInnerBottomText("");


        final ValueAnimator animTotal = ValueAnimator.ofInt(0, total);
        animTotal.setDuration(1000);
        animTotal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                if (donutProgress == null) {
                    return;
                }
                donutProgress.setProgress(animatedValue);
            }
        });
        animTotal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                if (donutProgress == null) {
                    return;
                }
                donutProgress.setInnerBottomText(resultTips[Config.getResultTipsLevel(total)]);
            }
        });


        // 时间环动画结束后再播放总分动画
        ValueAnimator animTime = startAnimation(time, ringProgressTime);
        animTime.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                animTotal.start();
            }
        });
        ValueAnimator animEvenness = startAnimation(evenness, ringProgressEvenness);
        ValueAnimator animRange = startAnimation(range, ringProgressRange);

        animTime.start();
        animEvenness.start();
        animRange.start();
    }

    /**
     * Returns the animator unstarted so the caller can attach listeners before starting it.
     */
    private ValueAnimator startAnimation(final int finishValue, final RingProgressBar
            ringProgressBar) {
        ValueAnimator anim = ValueAnimator.ofInt(0, finishValue);
        anim.setDuration(1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                if (ringProgressBar == null) {
                    return;
                }
                ringProgressBar.setProgress(animatedValue);

            }
        });
        return anim;
    }

    /**
     * Rebuilds all four slots from userWorkState and the cached battery values. The battery slot
     * is null at 0 or less; otherwise it is a new BatteryState with charger and battery state 2
     * for charging or full and 1 otherwise. The usage slot is null without a bound address, and
     * every slot is null without a work state.
     */
    private void setItemsInfo() {
        if (userWorkState != null && array != null) {
            if (mVoltage <= 0) {
                mVoltage = 0;
            } else if (mVoltage >= 100) {
                mVoltage = 100;
            }
            if (mVoltage <= 0) {
                array.put(3, null);
            } else {
                BatteryState bs = new BatteryState();
                bs.setChargerState(isCharging ? (byte) 2 : (byte) 1);
                bs.setBatteryState(isFull ? (byte) 2 : (byte) 1);
                bs.setBattery(mVoltage);
                array.put(3, bs);
            }

            // onValueChange also writes the new time into the state, so durationValue and the
            // state agree when a write is confirmed.
            durationValue = userWorkState.getBrushTime();
            array.put(0, userWorkState.getBrushTime());
            array.put(1, userWorkState.getBrushMode());


            if (TextUtils.isEmpty(mAddress)) {
                array.put(2, null);
            } else {
                array.put(2, usageTimes);
            }

            L.i("mAddress = " + mAddress + "\n" + userWorkState.toString());
        } else {
            if (array == null) {
                array = new SparseArray();
            }
            array.put(0, null);
            array.put(1, null);
            array.put(2, null);
            array.put(3, null);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stays up until replaced; the retry action restarts the sync from the beginning.
     */
    private void showSyncFailedSncakbar() {
        TSnackbar snackbar = TSnackbarUtils.initSnackbar(mContext, view, R.string
                .home_sync_failed, TSnackbar.LENGTH_INDEFINITE);
        snackbar.setIconLeft(R.drawable.ic_warnning, 24);
        snackbar.setIconPadding(10);
        snackbar.setAction(R.string.home_retry_sync, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.i(TAG, "showSyncFailedSncakbar");
                syncHistory();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * Gear replies, requested by sysHistoryResult, are not used on this screen.
     */
    @Override
    public void getGears(GearBean gearBean) {

    }

    /**
     * Only a changed count updates slot 2 and redraws the grid.
     */
    @Override
    public void onUsageTimesChanged(final int times) {
        if (usageTimes != times) {
            usageTimes = times;
            if (array == null) {
                array = new SparseArray();
            }
            array.put(2, usageTimes);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResultChange(final int code, final String result) {

    }

    /**
     * Shows the connection snackbar without checking Bluetooth or reconnecting, unlike showTips,
     * then redraws the grid.
     */
    @Override
    public void lazyLoad() {
        if (listener != null) {
            if (!TextUtils.isEmpty(mAddress) && !mAddress.equals("")) {
                if (listener.isConnected()) {
                    TSnackbarUtils.noActionSnackbar(mContext, view, R.string.home_connected,
                            TSnackbar.LENGTH_LONG);
                } else {
                    TSnackbarUtils.disconnect(mContext, view, listener, mAddress);
                }
            } else {
                TSnackbarUtils.notBind(mContext, view, listener);
            }

        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The static charging flags are reset so a recreated view starts without stale charging state.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        isCharging = false;
        isFull = false;
    }

    /**
     * 交给 HttpCodeIm 处理服务器返回码
     *
     * @param code 服务器返回码
     */
    private void httpDataProcess(int code) {

        HttpCodeIm.getInstance().onCode(code);
    }

    /**
     * Stores the level unclamped; setItemsInfo clamps it to 0..100 and empties the battery slot at
     * 0 or less on its next run.
     */
    public void setVoltage(double voltage) {
        mVoltage = voltage;
    }


}
