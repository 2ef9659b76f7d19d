/*
 * Shows the signed-in account's redemption history as a paged list with three summary counters
 * above it. initData builds an empty list on IntegralLogAdapter, fills the counters from stored
 * totals, then requests page 1. Each successful reply turns the server records into rows, appends
 * them, and calls refreshData so the counters and the list redraw together. mPageNum, mLoading and
 * mLoadingCompleted are shared by the network callback, the pull-to-refresh listener and the
 * bottom-of-list scroll listener. Together they advance pages, hold back scroll-triggered requests
 * while one is out, and stop paging after an empty page.
 */
package zalvotia.net.cn.aibrush.activity.integral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.integral.adapter.IntegralLogAdapter;
import zalvotia.net.cn.aibrush.activity.integral.adapter.IntegralLogBean;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.TimeUtil;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import cn.net.zalvotia.httplib.app.integral.IntegralHttpUtils;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralDataHttp;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralDataHttpListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Class description:兑换记录
 */
public class IntegralLogActivity extends AppBaseActivity implements IntegralLogAdapter.OnItemClickListener {


    @BindView(R.id.rv_points_log_data)
    RecyclerView mRvPointsLogData;
    @BindView(R.id.tv_remaining_points)
    TextView     mTvRemainingPoints;
    @BindView(R.id.tv_remaining_points_hint)
    TextView     mTvRemainingPointsHint;
    @BindView(R.id.tv_use_number)
    TextView     mTvUseNumber;
    @BindView(R.id.tv_use_number_hint)
    TextView     mTvUseNumberHint;
    @BindView(R.id.tv_use_points)
    TextView     mTvUsePoints;
    @BindView(R.id.tv_use_points_hint)
    TextView     mTvUsePointsHint;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * mAdapter is built on this list, and the code changes it in place and then notifies the
     * adapter rather than building a new list.
     */
    private List<IntegralLogBean> mList;
    private IntegralLogAdapter mAdapter;

    /**
     * Page index sent with each request, starting at 1. A value of 1 or less means a fresh load
     * that empties mList before the request goes out.
     */
    private int            mPageNum          = 1;
    //加载完成标识  true 代表 加  载完成
    private boolean        mLoadingCompleted = false;
    /**
     * Set while a page request is out, so scroll events at the bottom wait for its reply.
     */
    private boolean        mLoading          = false;

    @Override
    protected void initData() {
        if (mTvTopTitle != null) {
            mTvTopTitle.setText("兑换记录");
        }
        mList = new ArrayList<>();
        mAdapter = new IntegralLogAdapter(mContext, mList, this);
        mRvPointsLogData.setAdapter(mAdapter);

        refreshData();
        refreshIntegralLog();
    }

    private void refreshData() {
        // Remaining points are total minus used; with nothing stored both read 0. For example,
        // total 300 and used 120 show 180.
        int pointsData = (int) SPUtils.get(mContext, UserConfig.INTEGRAL_TOTAL, 0);
        int usePoints = (int) SPUtils.get(mContext, UserConfig.INTEGRAL_USED, 0);
        mTvRemainingPoints.setText(String.valueOf(pointsData - usePoints));
        mTvRemainingPointsHint.setText(getString(R.string.remaining_points));
        // The redemption count is the number of rows loaded so far, not a server total. It reads 0
        // on the first call from initData and grows as pages arrive.
        mTvUseNumber.setText(String.valueOf(mList.size()));
        mTvUseNumberHint.setText(getString(R.string.redemption_times));
        mTvUsePoints.setText(String.valueOf(usePoints));
        mTvUsePointsHint.setText(getString(R.string.consumption_points));

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refreshIntegralLog() {

        // Account id and token are read from storage again on every page request rather than held
        // in fields.
        long accountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");

        // Emptying the list first makes a first-page load replace the rows instead of appending to
        // them.
        if (mPageNum <= 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Raised before the request so onScrolled sends no further page until a callback lowers
        // it.
        mLoading = true;
        IntegralHttpUtils integralHttpUtils = new IntegralHttpUtils();
        // Asks for page mPageNum with a page size of 50.
        integralHttpUtils.postGetIntegralLog(accountId, token, mPageNum, 50, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T result) {
                super.onSuccess(result);
                // Lowered before the null and finishing check, so an early return still re-enables
                // paging and stops the refresh spinner.
                mLoading = false;
                // 下拉刷新停止
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (result == null || isFinishing()) {
                    return;
                }

                IntegralDataHttpListBean integralDataHttpListBean = (IntegralDataHttpListBean) result;
                // Rows are added only for code 200 with data; any other code is handed to
                // HttpCodeIm.
                if (integralDataHttpListBean.getCode() == 200
                        && integralDataHttpListBean.getData() != null) {
                    if (integralDataHttpListBean.getData() != null) {
                        List<IntegralDataHttp> list = integralDataHttpListBean.getData().getList();
                        // An empty page marks the end of the log. Later bottom scrolls send
                        // nothing until a pull-to-refresh clears the flag.
                        if (list.size() <= 0) {
                            L.i(TAG, "没有更多的数据了");
                            //把加载完成标识设置为 true  ，使得以后不再加载
                            mLoadingCompleted = true;
                        }
                        for (IntegralDataHttp integralDataHttp : list) {
                            // Each record becomes a row whose points text gets a minus prefix: an
                            // integral value of 120 shows as "-120".
                            mList.add(new IntegralLogBean(integralDataHttp.getGoodsPhoto(), integralDataHttp.getGoodsName(),
                                    "-" + integralDataHttp.getIntegralVal(), TimeUtil.timeAllDay(integralDataHttp.getCreateTime(), "/")));
                        }
                    }
                    // Redraws the counters as well as the list, because the redemption count
                    // depends on mList.size().
                    refreshData();
                } else {
                    HttpCodeIm.getInstance().onCode(integralDataHttpListBean.getCode());
                }
            }

            @Override
            public <T> void onFail(T result) {
                super.onFail(result);
                mLoading = false;
                // The failed page is asked for again on the next scroll to the bottom.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                // 下拉刷新停止
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // Pull-to-refresh restarts at page 1 and re-enables paging. It does not check mLoading
        // before sending.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPageNum = 1;
            //把加载完成标识设置为 false  ，使得可以加载
            mLoadingCompleted = false;
            refreshIntegralLog();

        });

        //设置Recycleview添加滚动事件
        mRvPointsLogData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 已滑到底部时
                if (!recyclerView.canScrollVertically(1)) {
                    //未加载完成
                    if(!mLoadingCompleted && !mLoading){
                        // canScrollVertically(1) is false once the list cannot move further down.
                        // The page number is raised before the request, and onFail steps it back.
                        mPageNum++;
                        refreshIntegralLog();
                    }

                }
            }
        });
    }


    @Override
    protected void initView() {
        // A vertical linear layout; initData attaches the adapter.
        mRvPointsLogData.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void findTopView() {
        super.findTopView();
        // Sets the points-style back icon after the base toolbar setup.
        toolbar.setNavigationIcon(R.mipmap.integral_back);
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    @Override
    public void onItemClick(int pos) {

    }

    @Override
    protected int getLayoutId() {
        // Layout whose ids the binding class resolves.
        return R.layout.activity_points_log;
    }
}
