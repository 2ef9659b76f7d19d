/*
 * Base for the main screen's fragments. When attached to MainActivity, it keeps the activity as
 * OnFragMainListener, obtains the DBHelper, and loads the account id, token and selected user from
 * preferences, plus that user's stored device and address from the database. Visibility changes
 * reported through setUserVisibleHint call visible or inVisible, and visible triggers the
 * subclass's lazyLoad. The openActivity helpers build intents that carry a record, device, address
 * or flag as extras.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment.base;

import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.bean.UserWorkData;
import cn.net.zalvotia.greendaolib.db.DBHelper;

public abstract class BaseFragment extends Fragment {
    protected DBHelper dbHelper;
    protected long mAccountId;
    protected String mToken;
    protected long mAppUserId;
    /**
     * Device row stored for mAppUserId; null when none is stored.
     */
    protected DeviceTable userWorkState;
    /**
     * MAC address of that device, or empty when there is no device or no address; initData never
     * sets it to null.
     */
    protected String mAddress = "";
    /**
     * Last value passed to setUserVisibleHint.
     */
    protected boolean isVisible;
    protected Context mContext;

    /**
     * The host activity when it is a MainActivity; otherwise this stays null.
     */
    protected OnFragMainListener listener;

    public abstract void lazyLoad();

    /**
     * Only a MainActivity host gets the listener, the DBHelper and the initData call. MainActivity
     * must implement OnFragMainListener or the cast throws ClassCastException. With any other host
     * these fields keep their defaults.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof MainActivity) {
            this.listener = (OnFragMainListener) context;
            dbHelper = DBHelper.getInstance();
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            visible();
        } else {
            inVisible();
        }
    }

    /**
     * Public, so it may run again after onAttach. It returns at once while mContext is null.
     * Missing preference values fall back to 0 for the ids and to an empty token.
     */
    public void initData() {
        if (mContext == null) {
            return;
        }
        mAccountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        mToken = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        mAppUserId = (long) SPUtils.get(mContext,
                UserConfig.SELECTED_USER_ID, 0L);
        // Covers calls made when onAttach skipped the DBHelper lookup, as it does with a host
        // other than MainActivity.
        if (null == dbHelper) {
            dbHelper = DBHelper.getInstance();
        }
        userWorkState = dbHelper.getDevice(mAppUserId);
        if (null != userWorkState) {
            mAddress = userWorkState.getMacAddress() != null ? userWorkState.getMacAddress() : "";
        } else {
            mAddress = "";
        }

    }

    /**
     * Runs on every visible hint, so lazyLoad may be called many times over the fragment's life.
     */
    protected void visible() {

        lazyLoad();
    }

    protected void inVisible() {

    }

    protected void openActivityForResult(Class<?> act, DeviceTable state, int usageTimes) {
        Intent it = new Intent();
        it.setClass(getActivity(), act);
        it.putExtra("USER_WORK_STATE", state);
        it.putExtra("USAGE_TIMES", usageTimes);
        // Started through the host activity with REQUEST_SET_MODE, so the result goes to the
        // activity and not to this fragment.
        getActivity().startActivityForResult(it, BaseActivity.REQUEST_SET_MODE);
    }

    /**
     * Same as the overload above, but it passes only the device MAC under DEVICE_MAC; the result
     * again reaches the host activity with REQUEST_SET_MODE.
     */
    protected void openActivityForResult(Class<?> act, String address, int usageTimes) {
        Intent it = new Intent();
        it.setClass(getActivity(), act);
        it.putExtra("DEVICE_MAC", address);
        it.putExtra("USAGE_TIMES", usageTimes);
        getActivity().startActivityForResult(it, BaseActivity.REQUEST_SET_MODE);
    }

    /**
     * These overloads start the screen from the fragment itself and expect no result.
     */
    protected void openActivity(Class<?> act, boolean isFromMe) {
        Intent it = new Intent();
        it.setClass(getActivity(), act);
        it.putExtra("IS_FROM_ME", isFromMe);
        startActivity(it);
    }

    protected void openActivity(Class<?> act, UserWorkData userWorkData) {
        Intent it = new Intent();
        it.setClass(getActivity(), act);
        it.putExtra("USER_WORK_DATA", userWorkData);
        startActivity(it);
    }

    protected void openActivity(Class<?> act) {
        Intent it = new Intent();
        it.setClass(getActivity(), act);
        startActivity(it);
    }

    /**
     * Operations the fragments ask of the host activity; onAttach takes MainActivity as the
     * implementation.
     */
    public interface OnFragMainListener {

        boolean isConnected();

        void showBleDialog();

        void pair();

        void operateHistory(byte cmd);

        boolean isBleEnable();

        void connect(String address);

        void queryBattery();

        void queryWorkState();

        void openAct();

        void setWorkState(WorkState state);

        void queryGear();

        void syncTime();

        void update();
    }
}
