/*
 * Shows the family-member screen as one flat list of rows built from the local database and handed
 * to MyFamilyAdapter. getUserList reads account id, token and family id from shared preferences
 * and asks the server for the family's users. On code 200 it saves them to the database, requests
 * device history and posts REFRESH_USER, whose handler calls initUserData to rebuild the rows. A
 * local broadcast with action "REFRESH_USER_DATA" starts the same fetch; the receiver is
 * registered in initData and unregistered in onDestroy.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.device.http.SaveDeviceDataUtil;
import zalvotia.net.cn.aibrush.adapter.MyFamilyAdapter;
import zalvotia.net.cn.aibrush.bean.MyFamilyItemBean;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.db.LocalHttpTableUtils;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.bean.FamilyUserDataHttp;
import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.app.user.bean.FamilyUserHttpListBean;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyActivity extends AppBaseActivity implements MyFamilyAdapter.OnItemClickListener {
    @BindView(R.id.rv_my_family)
    RecyclerView mRvMyFamily;
    /**
     * Message code that uiHandlerMessage turns into a call to initUserData; sent only after a
     * successful server fetch has been saved.
     */
    private final int REFRESH_USER = 2;

    /**
     * The adapter was built with this reference, so initUserData clears and refills this same
     * instance instead of replacing it.
     */
    private List<MyFamilyItemBean> mList;
    private MyFamilyAdapter mAdapter;
    @BindView(R.id.cl_my_family_title)
    ConstraintLayout mClMyFamilyTitle;
    @BindView(R.id.cl_add_family_title)
    ConstraintLayout mClAddFamilyTitle;
    @BindView(R.id.img_my_family_title)
    ImageView mImgMyFamilyTitle;
    @BindView(R.id.tv_my_family_title)
    TextView mTvMyFamilyTitle;
    @BindView(R.id.tv_my_family_hint)
    TextView mTvMyFamilyHint;
    private String mFamilyName;
    private long mAccountId;
    /**
     * Zero means the account has no family: it shows the "add family" header and makes it
     * clickable.
     */
    private long mFamilyId = 0;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            case REFRESH_USER:
                initUserData();
                break;
        }
    }

    @Override
    protected void initListener() {
        mClAddFamilyTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mFamilyId is reloaded on each initUserData, so once a family id is stored this
                // header click does nothing.
                if (mFamilyId == 0) {
                    Intent intent = new Intent(mContext, CreateJoinFamilySelectActivity.class);
                    intent.putExtra("FIRST_LOGIN", false);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes mList directly, so it must follow the order initUserData builds;
        // type 1 is a person, 3 is the add row, and type 2 header rows do nothing.
        MyFamilyItemBean bean = mList.get(position);
        if (bean.getType() == 1) {
            Intent intent = new Intent(mContext, FamilyPeopleInfoActivity.class);
            intent.putExtra("APP_USER_ID", bean.getUserId());
            intent.putExtra("MY_ADD_PEOPLE", bean.isMyAddPeople());
            startActivity(intent);
        } else if (bean.getType() == 3) {
            startActivity(new Intent(mContext, AddFamilyPeopleActivity.class));
        }
    }

    @Override
    protected void initData() {
        if (mTvTopTitle != null) {
            mTvTopTitle.setText(mContext.getString(R.string.me_family));
        }
        mList = new ArrayList<>();
        // The adapter does not exist yet, so initUserData skips notifyDataSetChanged here; the
        // adapter reads the already filled list when created. Cached database rows show first, and
        // the server fetch below refreshes them later.
        initUserData();
        mAdapter = new MyFamilyAdapter(mList, this, mContext);
        mRvMyFamily.setAdapter(mAdapter);

        getUserList();
        initRegisterReceiver();
    }

    private void initUserData() {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }

        // The casts to long rely on the 0L defaults being Long, matching the stored type.
        mFamilyId = (long) SPUtils.get(mContext, UserConfig.FAMILY_ID, 0L);
        mAccountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        if (mFamilyId == 0) {
            if (mClAddFamilyTitle != null) {
                mClAddFamilyTitle.setVisibility(View.VISIBLE);
            }
            if (mClMyFamilyTitle != null) {
                mClMyFamilyTitle.setVisibility(View.GONE);
            }
        } else {
            if (mClAddFamilyTitle != null) {
                mClAddFamilyTitle.setVisibility(View.GONE);
            }
            if (mClMyFamilyTitle != null) {
                mClMyFamilyTitle.setVisibility(View.VISIBLE);
            }
            mFamilyName = (String) SPUtils.get(mContext, UserConfig.FAMILY_NAME, "");
            mTvMyFamilyTitle.setText(mContext.getString(R.string.family_family_name, String.valueOf(mFamilyName)));
            mTvMyFamilyHint.setText(mContext.getString(R.string.family_family_id, String.valueOf(mFamilyId)));
        }
        // The first list fills the block of people this account added; the second fills the blocks
        // grouped by parent id further down.
        List<UserTable> userList = DBHelper.getInstance().getUserList(mAccountId);
        List<UserTable> userListNoIdAsc = DBHelper.getInstance().getUserListNoIdAsc(mAccountId);


        // Only userList is checked: null closes the screen, while a null second list just leaves
        // its blocks out.
        if (userList == null) {
            finish();
            return;
        }

        // Row order is a header (type 2), this account's people, one add row (type 3), then
        // header-plus-people blocks. Example: own users A, B and others X (parent 5), Y (5), Z (7)
        // give header, A, B, add, header "5", X, Y, header "7", Z.
        mList.add(new MyFamilyItemBean("", "我自己添加的家人", "", 2, 0, 0, false));
        for (UserTable user : userList) {
            MyFamilyItemBean table = new MyFamilyItemBean();
            table.setAvatarUrl(user.getPhoto());
            table.setName(user.getNickname());
            table.setRelation(user.getFamilyRelationship());
            table.setType(1);
            table.setUserId(user.getAppUserId());
            table.setFamilyId(user.getParentId());
            table.setMyAddPeople(true);
            mList.add(table);
        }

        mList.add(new MyFamilyItemBean("", "", "", 3, 0, 0, false));

        if (userListNoIdAsc != null) {
            // A header is added each time the parent id differs from the previous row's, so it
            // marks runs rather than distinct ids. Non-adjacent rows with the same parent get a
            // second header, and a first user whose parent id is 0 gets none.
            long parentId = 0;
            for (UserTable user : userListNoIdAsc) {
                MyFamilyItemBean table = new MyFamilyItemBean();
                table.setAvatarUrl(user.getPhoto());
                table.setName(user.getNickname());
                // An empty relationship falls back to the nickname as the relation text.
                if (user.getFamilyRelationship().isEmpty()) {
                    table.setRelation(user.getNickname());
                } else {
                    table.setRelation(user.getFamilyRelationship());
                }
                if (parentId != user.getParentId()) {
                    parentId = user.getParentId();
                    MyFamilyItemBean item = new MyFamilyItemBean(
                            "",
                            getString(R.string.id_who_add_people, String.valueOf(user.getParentId())),
                            "",
                            2,
                            0,
                            0, false);
                    mList.add(item);
                }
                table.setType(1);
                table.setUserId(user.getAppUserId());
                table.setFamilyId(user.getParentId());
                table.setMyAddPeople(false);
                mList.add(table);
            }
        }

        // Null on the first call from initData; set on later refreshes from the handler.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initRegisterReceiver() {
        // onReceive only starts getUserList; the visible rows change later, when that fetch posts
        // REFRESH_USER.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 收到刷新广播后重新获取用户列表
                getUserList();
            }
        };//BroadcastReceiver的匿名内部类
        IntentFilter filter = new IntentFilter();//IntentFilter用于对接收者进行筛选
        //设置BroadcastReceiver通过Action过滤
        filter.addAction("REFRESH_USER_DATA");
        //注册广播
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(mBroadcastReceiver, filter);
    }

    private void unregisterReceiver() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);//注销广播
        }
    }

    /**
     * 获取所有用户数据
     */
    private void getUserList() {
        // The ids and token are read again here rather than taken from the fields, so a refresh
        // uses the current stored values; the callback captures accountId and token.
        long accountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        long familyId = (long) SPUtils.get(mContext, UserConfig.FAMILY_ID, 0L);
        UserHttpUtils userHttpUtils = new UserHttpUtils();
        userHttpUtils.getFamilyUserList(accountId, token, familyId, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T result) {
                super.onSuccess(result);
                if (result instanceof FamilyUserHttpListBean) {
                    // The reply can arrive after the screen has begun finishing; it is then
                    // dropped without writing to the database or refreshing.
                    if (!isFinishing()) {
                        FamilyUserHttpListBean bean = (FamilyUserHttpListBean) result;
                        int code = bean.getCode();
                        if (code == 200) {
                            List<FamilyUserDataHttp> data = bean.getData();
                            // The users are stored under accountId before the refresh message is
                            // sent, so initUserData reads the new rows.
                            DBHelper.getInstance().addUser(LocalHttpTableUtils.getUserTableList(data), accountId);
                            getDeviceHistoryData(accountId, token);
                            // The rebuild goes through mHandler and uiHandlerMessage instead of
                            // being called directly from the network callback.
                            mHandler.sendEmptyMessage(REFRESH_USER);
                        } else {
                            // A non-200 code is passed to HttpCodeIm, and the rows stay as they
                            // were.
                            HttpCodeIm.getInstance().onCode(code);
                        }
                    }
                }
            }

            @Override
            public <T> void onFail(T result) {
                super.onFail(result);
                // A failed request is only logged; the cached database rows stay on screen.
                L.e(TAG, "getDeviceList:网络异常");
            }
        });
    }

    /**
     * 获取设备的历史数据
     *
     * @param accountId 账号id
     * @param token     token值
     */
    private void getDeviceHistoryData(long accountId, String token) {
        // A new helper is created on every call, and nothing here uses its result.
        SaveDeviceDataUtil saveDeviceDataUtil = new SaveDeviceDataUtil();
        saveDeviceDataUtil.getDeviceHistoryData(accountId, token);
    }

    @Override
    protected void initView() {
        mRvMyFamily.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver from LocalBroadcastManager, which would otherwise keep holding it
        // and, through it, this activity.
        unregisterReceiver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_family;
    }
}
