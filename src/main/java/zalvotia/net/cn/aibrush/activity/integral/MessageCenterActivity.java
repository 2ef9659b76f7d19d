/*
 * Shows a paged list of messages under four tabs tagged 6, 5, 2 and 4, and each tag selects its
 * own request method through refreshActivity. Every reply callback turns server records into
 * MessageCenterBean rows in the shared mList, then posts REFRESH_MESSAGE; the handler sorts the
 * list and notifies the adapter. Pull-to-refresh, scrolling to the bottom and tab changes
 * coordinate through mPageNum, mLoadingCompleted, mLoading and mShowType. A reply that arrives
 * after the user has switched to another tab is ignored. Tapping a row of type 6 or 5 opens a
 * report or a web page.
 */
package zalvotia.net.cn.aibrush.activity.integral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.DiscoverHtmlActivity;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.integral.adapter.MessageCenterAdapter;
import zalvotia.net.cn.aibrush.activity.integral.adapter.MessageCenterBean;
import zalvotia.net.cn.aibrush.activity.report.ReportWebViewActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.MessagePushUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.TimeUtil;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.Discover.AppCustomizeUtil;
import cn.net.zalvotia.httplib.app.Discover.bean.PushDataBean;
import cn.net.zalvotia.httplib.app.Discover.bean.PushListBean;
import cn.net.zalvotia.httplib.app.integral.IntegralHttpUtils;
import cn.net.zalvotia.httplib.app.integral.bean.DoctorRemarkHttp;
import cn.net.zalvotia.httplib.app.integral.bean.DoctorRemarkHttpList;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralDataHttp;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralDataHttpListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MessageCenterActivity
 * 消息中心
 *
 */
public class MessageCenterActivity extends AppBaseActivity implements MessageCenterAdapter.OnItemClickListener {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_message_data)
    RecyclerView mRvMessageData;
    @BindView(R.id.tab_message_data)
    TabLayout mTabMessageData;

    private MessageCenterAdapter mAdapter;
    /**
     * This list is passed to the adapter at creation; callbacks clear it or append to it, and the
     * handler sorts it before each notify.
     */
    private List<MessageCenterBean> mList;

    /**
     * This is the handler "what" code that reply callbacks send instead of notifying the adapter
     * directly.
     */
    private final int REFRESH_MESSAGE = 1;
    private MessagePushUtils mMessagePushUtils;
    /**
     * 页码
     */
    private int mPageNum = 1;
    /**
     * 是否全部加载完成，没有更多的数据了
     */
    private boolean mLoadingCompleted = false;
    /**
     * 请求进行中：滚动到底部时等它返回再请求下一页
     */
    private boolean mLoading = false;
    /**
     * 当前的类型
     */
    private int mShowType = 6;
    /**
     * One IntegralHttpUtils instance, created in initData, serves the type 6, 2 and 4 requests.
     */
    private IntegralHttpUtils mIntegralHttpUtils;

    @Override
    protected void uiHandlerMessage(Message msg) {
        if (msg.what == REFRESH_MESSAGE) {
            // Sorting uses MessageCenterBean's own ordering, so the rows appear in that order
            // rather than the order in which pages arrived.
            Collections.sort(mList);
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initListener() {

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // A refresh restarts from page 1 and allows paging again; for types 5, 2 and 4, page 1
            // also clears the list before the request.
            mPageNum = 1;
            mLoadingCompleted = false;
            refreshActivity(mShowType);
        });
        mRvMessageData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll event while the list is at its bottom; mPageNum advances
                // only when no request is out.
                if (!recyclerView.canScrollVertically(1)) {
                    // When the previous reply returned an empty page, mLoadingCompleted stays set,
                    // so paging stops until a refresh or a tab change resets it.
                    if (!mLoadingCompleted && !mLoading) {
                        mPageNum++;
                        refreshActivity(mShowType);
                    }
                }
            }
        });

        mTabMessageData.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tags are the Integer values set in initTopMenu. Page and end state are reset
                // only when the type actually changes; selecting the current tag requests the same
                // page again.
                if ((int) tab.getTag() != mShowType) {
                    mPageNum = 1;
                    mLoadingCompleted = false;
                }
                mShowType = (int) tab.getTag();
                refreshActivity(mShowType);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // For type 6, a typeSon of 1 opens the weekly report with TYPE_REPORT 1, and any other
        // typeSon opens the monthly report with TYPE_REPORT 2. Type 5 opens the row's URL in
        // DiscoverHtmlActivity. Every other type leaves intent null, so nothing starts.
        MessageCenterBean bean = mList.get(position);
        Intent intent = null;
        switch (bean.getType()) {
            case 6:
                intent = new Intent(mContext, ReportWebViewActivity.class);
                if (bean.getTypeSon() == 1) {
                    intent.putExtra("title", "周报告");
                    intent.putExtra("url", "http://report.example/app/week.html");
                    intent.putExtra("TYPE_REPORT", 1);
                } else {
                    intent.putExtra("title", "月报告");
                    intent.putExtra("url", "http://report.example/app/month.html");
                    intent.putExtra("TYPE_REPORT", 2);
                }
                intent.putExtra("REPORT_TIME", bean.getRemarkTime());
                intent.putExtra("APP_USER_ID", bean.getAppUserId());
                break;
            case 5:
                intent = new Intent();
                intent.setClass(mContext, DiscoverHtmlActivity.class);
                intent.putExtra("DISCOVERY_URL", bean.getUrl());
                intent.putExtra("DISCOVERY_TITLE", bean.getTitle());
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }

    }

    @Override
    protected void initData() {
        if (null != mTvTopTitle) {
            mTvTopTitle.setText("消息中心");
        }

        // The list, adapter and helpers must exist before the first request, because its callbacks
        // write into mList and use mMessagePushUtils.
        mList = new ArrayList<>();
        mAdapter = new MessageCenterAdapter(mContext, mList, this);
        mRvMessageData.setAdapter(mAdapter);
        mMessagePushUtils = new MessagePushUtils(mContext);
        mIntegralHttpUtils = new IntegralHttpUtils();
        // The first load uses the initial mShowType of 6, which matches the first tab added by
        // initTopMenu.
        refreshActivity(mShowType);

        initTopMenu();
    }

    /**
     * The tab order is 6, 5, 2, 4. The tags are Integer values that onTabSelected casts back and
     * refreshActivity switches on, so a new tab needs a matching case there.
     */
    private void initTopMenu() {
        mTabMessageData.addTab(mTabMessageData.newTab()
                .setText(mMessagePushUtils.getMenuTitle(6)).setTag(6));
        mTabMessageData.addTab(mTabMessageData.newTab()
                .setText(mMessagePushUtils.getMenuTitle(5)).setTag(5));
        mTabMessageData.addTab(mTabMessageData.newTab()
                .setText(mMessagePushUtils.getMenuTitle(2)).setTag(2));
        mTabMessageData.addTab(mTabMessageData.newTab()
                .setText(mMessagePushUtils.getMenuTitle(4)).setTag(4));
    }

    private void refreshActivity(int showType) {
        // The account id and token are read on every request; if none are stored, the defaults 0
        // and "" are sent.
        long appUserId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        String accountToken = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        // mLoading is set before the request and cleared only in the callbacks for the
        // still-current type, which blocks scroll paging while a reply is pending. Only the four
        // tab tags send a request.
        mLoading = true;
        switch (showType) {
            case 4:
                getExchangeMessage(appUserId, accountToken);
                break;
            case 5:
                getActivityPushMessage(appUserId, accountToken);
                break;
            case 6:
                getSystemMessage(appUserId, accountToken);
                break;
            case 2:
                getIntegralMessage(appUserId, accountToken);
                break;
        }
    }

    /**
     * This request sends no page number: each 200 reply replaces mList completely, and mPageNum has no
     * effect here.
     */
    private void getSystemMessage(long appUserId, String accountToken) {
        mIntegralHttpUtils.postGetDoctorRemarkList(appUserId, accountToken, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T object) {
                super.onSuccess(object);
                // A reply that lands after another tab was picked is dropped.
                if (mShowType != 6) {
                    return;
                }
                // This flag reset comes after the type check, so a reply for a tab no longer shown
                // does not clear mLoading.
                mLoading = false;
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                L.i(TAG, "系统消息");
                if (null != object) {
                    // If the activity is closing, the reply is dropped before the list is touched.
                    if (isFinishing()) {
                        return;
                    }
                    DoctorRemarkHttpList bean = (DoctorRemarkHttpList) object;
                    if (bean.getCode() == 200) {
                        // Every 200 reply rebuilds the list from scratch, so scrolling to the
                        // bottom reloads the same rows.
                        mList.clear();
                        if (null != bean.getData()) {
                            List<DoctorRemarkHttp> remarks = bean.getData();
                            // An empty data list marks paging complete, so onScrolled stops firing
                            // requests.
                            if (remarks.size() <= 0) {
                                L.i(TAG, "没有更多的数据了");
                                mLoadingCompleted = true;
                            }

                            for (DoctorRemarkHttp data : remarks) {
                                // A remark whose user is not in the local database is skipped
                                // entirely.
                                UserTable userTable = DBHelper.getInstance().getUser(data.getAppUserId());
                                if (userTable != null) {
                                    // Concatenating with "" turns a null hint into the text "null"
                                    // instead of throwing.
                                    String content = "" + mMessagePushUtils.getMessageHint(data, userTable.getNickname());
                                    String noticeTitle = getTitle(6);
                                    MessageCenterBean message = new MessageCenterBean(getImageId(6),
                                            noticeTitle, content, getTime(data.getCreateTime()), 6, "");
                                    message.setTypeSon(data.getRemarkType());
                                    message.setRemarkTime(data.getRemarkTime());
                                    message.setAppUserId(data.getAppUserId());
                                    mList.add(message);
                                }
                            }
                        }
                        mHandler.sendEmptyMessage(REFRESH_MESSAGE);
                    } else {
                        // Any non-200 code is passed to HttpCodeIm, and the list stays as it was.
                        HttpCodeIm.getInstance().onCode(bean.getCode());
                    }
                }
            }

            @Override
            public <T> void onFail(T exception) {
                mLoading = false;
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    private void getActivityPushMessage(long appUserId, String accountToken) {
        // Page 1 empties the list and the adapter at once, so old rows disappear before the reply
        // arrives; later pages append.
        if (mPageNum <= 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        String langStr = Config.getDefaultLanguageId(mContext);
        // This endpoint takes a zero-based page index with 10 rows per page: mPageNum 1 sends 0,
        // and mPageNum 3 sends 2.
        AppCustomizeUtil.getPushList(appUserId, "2", 0, mPageNum - 1, 10, accountToken, langStr, new AppCustomizeUtil.OnPushListListener() {
            @Override
            public void onSuccess(PushListBean list) {
                // A reply that lands after another tab was picked is dropped.
                if (mShowType != 5) {
                    return;
                }
                mLoading = false;
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                L.i(TAG, "活动推送");
                int code = list.getCode();
                // A 200 reply with null data is treated like an error code and passed to
                // HttpCodeIm.
                if (code == 200 && null != list.getData()) {
                    List<PushDataBean> datas = list.getData();
                    if (datas.size() <= 0) {
                        L.i(TAG, "没有更多的数据了");
                        mLoadingCompleted = true;
                    }
                    for (PushDataBean data : datas) {
                        MessageCenterBean message = new MessageCenterBean(getImageId(5),
                                getTitle(5), data.getTitle(),
                                getTime(data.getCreateTime()), 5, data.getUrl(), data.getIsTop());
                        mList.add(message);
                    }
                    mHandler.sendEmptyMessage(REFRESH_MESSAGE);
                } else {
                    HttpCodeIm.getInstance().onCode(code);
                }
            }

            @Override
            public void onFailed() {
                // A failed request is reported to HttpCodeIm as code 400, and the loading and
                // refresh indicators are cleared.
                HttpCodeIm.getInstance().onCode(400);
                mLoading = false;
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void getIntegralMessage(long appUserId, String accountToken) {
        if (mPageNum <= 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Unlike the push list, this request sends mPageNum as is (1-based) with 50 rows per page.
        long queryType = -1L;
        mIntegralHttpUtils.postGetIntegralActivity(appUserId, accountToken, queryType, mPageNum, 50, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T object) {
                super.onSuccess(object);
                // A reply that lands after another tab was picked is dropped.
                if (mShowType != 2) {
                    return;
                }
                mLoading = false;
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                L.i(TAG, "积分变动");
                if (null != object) {
                    if (isFinishing()) {
                        return;
                    }
                    IntegralDataHttpListBean bean = (IntegralDataHttpListBean) object;
                    if (bean.getCode() == 200) {
                        if (null != bean.getData()) {
                            List<IntegralDataHttp> dataList = bean.getData().getList();
                            // The end of paging is judged on the raw page before filtering, so a
                            // full page whose rows are all filtered out adds nothing but still
                            // lets the next page load.
                            if (dataList.size() <= 0) {
                                L.i(TAG, "没有更多的数据了");
                                mLoadingCompleted = true;
                            }
                            for (IntegralDataHttp data : dataList) {
                                // Only source types 2 and 3 become rows; all other records are
                                // skipped.
                                if (data.getSourceType() != 2
                                        && data.getSourceType() != 3) {
                                    continue;
                                }
                                // createTime is passed through unparsed, and the row's image id
                                // and title come from the record's source type.
                                MessageCenterBean message = new MessageCenterBean(getImageId(data.getSourceType()),
                                        getTitle(data.getSourceType()), getMessageHint(data),
                                        data.getCreateTime(), data.getSourceType(), data.getGoodsPhoto());
                                mList.add(message);
                            }

                        }
                        mHandler.sendEmptyMessage(REFRESH_MESSAGE);
                    } else {
                        HttpCodeIm.getInstance().onCode(bean.getCode());
                    }
                }
            }

            @Override
            public <T> void onFail(T exception) {
                super.onFail(exception);
                mLoading = false;
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    private void getExchangeMessage(long appUserId, String accountToken) {
        if (mPageNum <= 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        // This uses the same 1-based paging with 50 rows per page as getIntegralMessage, but calls
        // the log endpoint.
        mIntegralHttpUtils.postGetIntegralLog(appUserId, accountToken, mPageNum, 50, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T object) {
                super.onSuccess(object);
                // A reply that lands after another tab was picked is dropped.
                if (mShowType != 4) {
                    return;
                }
                mLoading = false;
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                L.i(TAG, "积分变动");
                if (null != object) {
                    if (isFinishing()) {
                        return;
                    }
                    IntegralDataHttpListBean bean = (IntegralDataHttpListBean) object;
                    if (bean.getCode() == 200) {
                        if (null != bean.getData()) {
                            List<IntegralDataHttp> dataList = bean.getData().getList();
                            if (dataList.size() <= 0) {
                                L.i(TAG, "没有更多的数据了");
                                mLoadingCompleted = true;
                            }
                            for (IntegralDataHttp data : dataList) {
                                // Here only source type 1 is skipped, so every other source type
                                // becomes a row.
                                if (data.getSourceType() == 1) {
                                    continue;
                                }
                                MessageCenterBean message = new MessageCenterBean(getImageId(data.getSourceType()),
                                        getTitle(data.getSourceType()), getMessageHint(data),
                                        data.getCreateTime(), data.getSourceType(), data.getGoodsPhoto());
                                mList.add(message);
                            }
                        }
                        // The handler message is also sent when data was null, so the sort and
                        // notify still run on an unchanged list.
                        mHandler.sendEmptyMessage(REFRESH_MESSAGE);
                    } else {
                        HttpCodeIm.getInstance().onCode(bean.getCode());
                    }
                }
            }

            @Override
            public <T> void onFail(T exception) {
                super.onFail(exception);
                mLoading = false;
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private int getImageId(int type) {
        return mMessagePushUtils.getImageId(type);
    }

    private String getMessageHint(IntegralDataHttp data) {
        return mMessagePushUtils.getMessageHint(data);
    }

    private String getTitle(int type) {
        return mMessagePushUtils.getTitle(type);
    }

    /**
     * This converts a server time string to epoch milliseconds. Any exception from
     * TimeUtil.getDate, including on null or badly formatted input, makes the entry take the
     * current time instead.
     */
    private long getTime(String createTime) {
        long time = System.currentTimeMillis();
        try {
            time = TimeUtil.getDate(createTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    protected void initView() {
        // The vertical LinearLayoutManager is what lets canScrollVertically(1) in onScrolled
        // detect the list bottom.
        mRvMessageData.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void findTopView() {
        super.findTopView();
        // The base findTopView must run first so that toolbar is set before its icon is replaced.
        toolbar.setNavigationIcon(R.mipmap.integral_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }
}
