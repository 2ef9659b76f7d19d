/*
 * Shows the stored toothbrush devices as a list, with an "add" entry always placed last. initData
 * fills mList from the database through refreshDevice, gives that same list to the adapter, and
 * then registers a local broadcast receiver. A "REFRESH_DEVICE" broadcast posts a handler message,
 * and uiHandlerMessage then rebuilds mList in place and notifies the adapter. Tapping the add
 * entry opens AddDeviceSelectPeopleActivity; any other entry opens MyDeviceActivity with the user
 * id and MAC as extras.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.device.adapter.MyDeviceAdapter;
import zalvotia.net.cn.aibrush.activity.device.adapter.bean.MyDeviceBean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceListActivity extends AppBaseActivity implements MyDeviceAdapter.OnItemClickListener {

    @BindView(R.id.rv_my_device_list)
    RecyclerView mRvMyDeviceList;
    private List<MyDeviceBean> mList;
    private MyDeviceAdapter mAdapter;
    private BroadcastReceiver mReceiver;
    /**
     * Message code shared by the receiver, which sends it, and uiHandlerMessage, which handles it.
     */
    private final int REFRESH_DEVICE = 1;


    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            case REFRESH_DEVICE:
                refreshDevice();
                break;
        }
    }

    @Override
    public void onItemClick(int pos) {
        // pos indexes mList directly, which works because the adapter displays this same list
        // instance.
        MyDeviceBean item = mList.get(pos);

        if (item.getType() == MyDeviceBean.SHOW_ADD) // 添加设备按钮
        {
            Intent intent = new Intent(mContext, AddDeviceSelectPeopleActivity.class);
            startActivity(intent);
        } else {
            long appUserId = item.getAppUserId();
            String mac = item.getMac();
            Intent intent = new Intent();
            intent.setClass(mContext, MyDeviceActivity.class);
            intent.putExtra("APP_USER_ID", appUserId);
            intent.putExtra("DEVICE_MAC", mac);
            startActivity(intent);
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_device_list;
    }

    @Override
    protected void initView() {
        mRvMyDeviceList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        // Runs before the adapter exists, so mAdapter is still null and refreshDevice skips the
        // notify step here.
        refreshDevice();
        mAdapter = new MyDeviceAdapter(mContext, this, mList);
        mRvMyDeviceList.setAdapter(mAdapter);
        initUserReceiver();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Refills the existing list instead of replacing it, because the adapter keeps a reference to
     * it; a new list would leave the adapter showing stale rows.
     */
    private void refreshDevice() {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }

        // 获取当前存储的设备信息
        List<DeviceTable> deviceList = DBHelper.getInstance().getDeviceList();
        for (DeviceTable deviceTable : deviceList) {
            MyDeviceBean myDeviceBean = new MyDeviceBean();
            // A device with no user id, or whose user is not in the database, is left out of the
            // list.
            if (deviceTable.getAppUserId() == null) {
                continue;
            }
            long appUserId = deviceTable.getAppUserId();
            UserTable user = DBHelper.getInstance().getUser(appUserId);
            if (user == null) {
                continue;
            }

            myDeviceBean.setMac(deviceTable.getMacAddress());
            myDeviceBean.setType(MyDeviceBean.SHOW_DATA);
            myDeviceBean.setDeviceMasterName(user.getNickname());
            myDeviceBean.setDeviceUrl("");

            // An empty family relationship is shown as the "myself" string, so a user with no
            // relationship set is labelled as the account owner.
            myDeviceBean.setDeviceMasterRemarks(user.getFamilyRelationship().isEmpty() ?
                    getString(R.string.myself) : user.getFamilyRelationship());
            myDeviceBean.setCreateTime(deviceTable.getCreateTime());
            myDeviceBean.setAppUserId(user.getAppUserId());
            mList.add(myDeviceBean);
        }

        // Appended after the loop, so with no usable devices the list holds only the add entry.
        mList.add(new MyDeviceBean(MyDeviceBean.SHOW_ADD));
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initUserReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with exactly this action string trigger a refresh.
        intentFilter.addAction("REFRESH_DEVICE");
        // The receiver is registered each time initData runs and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Goes through mHandler, so the rebuild runs in uiHandlerMessage rather than
                // inside onReceive.
                mHandler.sendEmptyMessage(REFRESH_DEVICE);
            }
        }, intentFilter);

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver created in initUserReceiver so no broadcasts arrive after the
        // activity is destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
