/*
 * Lists the account's points records from the server in pages of 50 and appends them to a
 * RecyclerView. initData creates the list and the adapter and requests page 1. Pulling to refresh
 * resets to page 1, and reaching the bottom of the list asks for the next page. mLoading keeps
 * bottom scrolls from stacking requests while one is out, and mLoadingCompleted stops paging once
 * the server returns an empty page. Each record becomes a line of text built from its source type,
 * a formatted time, and the amount prefixed with "+".
 */
package zalvotia.net.cn.aibrush.activity.integral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseFragment;
import zalvotia.net.cn.aibrush.activity.integral.adapter.IntegralManageListAdapter;
import zalvotia.net.cn.aibrush.activity.integral.adapter.IntegralManageListBean;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.TimeUtil;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.net.zalvotia.httplib.app.integral.IntegralHttpUtils;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralDataHttp;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralDataHttpListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分管理里的积分列表
 */
public class IntegralManageListFragment extends AppBaseFragment implements IntegralManageListAdapter.OnItemClickListener {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_points_manage)
    RecyclerView mRvPointsManage;

    private List<IntegralManageListBean> mList;
    private IntegralManageListAdapter mAdapter;

    /**
     * One-based page number sent with each request; a value of 1 or below also means the current
     * list is discarded first.
     */
    private int mPageNum = 1;
    /**
     * Set when a page arrives with no records; only pull to refresh resets it.
     */
    private boolean mLoadingCompleted = false;
    /**
     * Set while a page request is out, so scroll events at the bottom wait for its reply.
     */
    private boolean mLoading = false;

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
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Resetting both fields lets a list that had reached its end load again from the
            // start.
            mPageNum = 1;
            mLoadingCompleted = false;
            refreshIntegral();
        });

        mRvPointsManage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the list cannot scroll further down, which requests the next page.
                // Several scroll events can arrive before a response does; only the first one
                // increments the page number while that page is out.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!mLoadingCompleted && !mLoading) {
                        // The page number rises before the request is sent, so refreshIntegral
                        // reads the new value.
                        mPageNum++;
                        refreshIntegral();
                    }
                }
            }
        });
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        mAdapter = new IntegralManageListAdapter(mContext, mList, this);
        mRvPointsManage.setAdapter(mAdapter);
        refreshIntegral();
    }

    /**
     * 获取刷牙积分列表
     */
    private void refreshIntegral() {
        long accountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, (long) 0);
        String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        // Clearing here, before the request, empties the list at once on a refresh instead of
        // waiting for the reply.
        if (mPageNum <= 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        mLoading = true;
        IntegralHttpUtils integralHttpUtils = new IntegralHttpUtils();
        // Asks for 50 records per page, for the stored account and token.
        integralHttpUtils.postGetIntegralBrush(accountId, token, mPageNum, 50, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T data) {
                super.onSuccess(data);
                // The flag and the refresh spinner are reset on both success and failure, so
                // neither stays stuck after a reply.
                mLoading = false;
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Results are dropped when the fragment is detached, although the flag and the
                // spinner above were still reset.
                if (null != data && !isDetached()) {
                    IntegralDataHttpListBean bean = (IntegralDataHttpListBean) data;
                    if (null != bean.getData()) {
                        List<IntegralDataHttp> httpList = bean.getData().getList();
                        // Only an empty page ends paging; a page shorter than 50 still lets the
                        // next bottom scroll ask for one more page.
                        if (httpList.size() <= 0) {
                            L.i(TAG, "没有更多的数据了");
                            mLoadingCompleted = true;
                        }
                        for (IntegralDataHttp http : httpList) {
                            String message = getMessageHint(http.getSourceType(), http.getAppUserNickname());
                            // Source types other than 1, 2 and 3 give an empty hint and those
                            // records are skipped, so a page can add fewer rows than it returned.
                            if (message.trim().isEmpty()) {
                                continue;
                            }
                            mList.add(new IntegralManageListBean(message, TimeUtil.timeAllDay(Long.valueOf(http.getCreateTime())), "+" + http.getIntegralVal()));
                        }
                        if (null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public <T> void onFail(T data) {
                super.onFail(data);
                mLoading = false;
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 返回积分方式提示
     *
     * @param sourceType 积分途径类型：1-刷牙获得积分；2-实体店消费获得积分；3-活动获得积分
     * @param name       用户昵称
     * @return 提示
     */
    private String getMessageHint(int sourceType, String name) {
        // Stays empty for any unlisted type, which the caller treats as a record to skip.
        String message = "";
        switch (sourceType) {
            case 1:
                // Only type 1 includes the nickname, placed before the fixed text.
                message = name + "刷牙获得积分";
                break;
            case 2:
                message = "实体店消费获得积分";
                break;
            case 3:
                message = "活动获得积分";
                break;
        }
        return message;
    }

    @Override
    public void onItemClick(int position) {

    }
}
