/*
 * Lists the users that the local database returns for the stored account id, each with photo,
 * nickname, relationship and total points. The data comes from the local database rather than the
 * network. So refreshIntegral rebuilds the whole list and stops the refresh spinner in the same
 * call. Both initData and pull to refresh go through it.
 */
package zalvotia.net.cn.aibrush.activity.integral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseFragment;
import zalvotia.net.cn.aibrush.activity.integral.adapter.IntegralManagePeopleAdapter;
import zalvotia.net.cn.aibrush.activity.integral.adapter.IntegralManagePeopleBean;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分管理里的积分人列表
 */
public class IntegralManagePeopleFragment extends AppBaseFragment implements IntegralManagePeopleAdapter.OnItemClickListener {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_points_manage)
    RecyclerView mRvPointsManage;

    private IntegralManagePeopleAdapter mAdapter;
    private List<IntegralManagePeopleBean> mList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_points_manage;
    }

    @Override
    protected void initView(View view) {
        mRvPointsManage.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> refreshIntegral());
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        mAdapter = new IntegralManagePeopleAdapter(mContext, mList, this);
        mRvPointsManage.setAdapter(mAdapter);
        refreshIntegral();
    }

    private void refreshIntegral() {
        long accountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, (long) 0);
        final List<UserTable> userList = DBHelper.getInstance().getUserList(accountId);
        // The list is cleared before the null check, so a null result from the database leaves the
        // screen empty rather than stale.
        mList.clear();
        if (null != userList) {
            for (UserTable table : userList) {
                // An empty relationship is shown as the "myself" string; in either case the label
                // is wrapped in parentheses before it reaches the row.
                String relation = table.getFamilyRelationship().isEmpty() ? getString(R.string.myself) : table.getFamilyRelationship();
                mList.add(new IntegralManagePeopleBean(table.getPhoto(), table.getNickname(), "(" + relation + ")", table.getIntegralTotal()));
            }
        }
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        if (null != mSwipeRefreshLayout) {
            // The query finishes before this line, so the spinner started by a pull stops right
            // after the list is redrawn.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(int position) {

    }
}
