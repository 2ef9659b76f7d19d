package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.device.adapter.SelectFamilyPeopleAdapter;
import zalvotia.net.cn.aibrush.activity.device.adapter.bean.SelectFamilyPeopleBean;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备：先选择给哪位家人绑定（只列出自己添加的、还没有设备的家人），再去扫描
 */
public class AddDeviceSelectPeopleActivity extends AppBaseActivity
        implements SelectFamilyPeopleAdapter.OnItemClickListener {

    private RecyclerView mRvPeople;
    private List<SelectFamilyPeopleBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_select_people;
    }

    @Override
    protected void initView() {
        mRvPeople = findViewById(R.id.rv_my_family);
        mRvPeople.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        // Null when the layout has no tv_title.
        if (mTvTopTitle != null) {
            mTvTopTitle.setText(R.string.select_family_people);
        }
        // 0 when no account is stored; the Long cast needs a Long default, hence 0L.
        long accountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        DBHelper dbHelper = DBHelper.getInstance();
        for (UserTable user : dbHelper.getUserList(accountId)) {
            // Users who already have a device are left out.
            if (dbHelper.getDevice(user.getAppUserId()) != null) {
                continue;
            }
            // A null relationship shows as an empty remark.
            String remark = user.getFamilyRelationship() == null ? "" : user.getFamilyRelationship();
            mList.add(new SelectFamilyPeopleBean(user.getPhoto(), user.getNickname(), remark,
                    user.getAppUserId(), false));
        }
        mRvPeople.setAdapter(new SelectFamilyPeopleAdapter(mContext, this, mList));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(mContext, ScanActivity.class);
        // The position indexes mList, which holds only the listed users, not the full user list.
        intent.putExtra("APP_USER_ID", mList.get(position).getAppUserId());
        startActivity(intent);
        // Finish so that going back from scanning skips this list.
        finish();
    }
}
