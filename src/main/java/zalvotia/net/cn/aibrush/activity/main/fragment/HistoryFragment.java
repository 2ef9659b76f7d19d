/*
 * Shows the selected user's stored records in a horizontal Gallery inside the score screen
 * inherited from BaseScoreFragment, and swaps loading and empty placeholders in through ViewStubs.
 * onCreateView adds the chart and share layouts to inherited containers and then wires events. The
 * Gallery's adapter is created only on the first pre-draw, once its measured height is known, and
 * lazyLoad does nothing until that has happened. lazyLoad shows the loading state, then 300 ms
 * later refills dataList from the database and selects the last record; that selection calls
 * changeData and rebuilds the chart's drawing cache. Sharing copies that cache into the share
 * layout, and the mShare flag blocks repeat shares until isSaveSuccess reports the save result.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseScoreFragment;
import zalvotia.net.cn.aibrush.activity.report.ReportWebViewActivity;
import zalvotia.net.cn.aibrush.adapter.HistoryItemAdapter;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.ShareHistoryDialog;
import zalvotia.net.cn.aibrush.utils.DensityUtils;
import zalvotia.net.cn.aibrush.utils.MyToast;
import zalvotia.net.cn.aibrush.utils.ReportDataUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.ShareUtils;
import zalvotia.net.cn.aibrush.utils.TimeUtil;
import zalvotia.net.cn.aibrush.utils.ToastUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.zalvotia.greendaolib.bean.UserWorkData;
import cn.net.zalvotia.greendaolib.db.DBHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @ClassName: HistoryFragment
 * @Description: 功能说明：历史数据
 */
public class HistoryFragment extends BaseScoreFragment {

    private static String TAG = HistoryFragment.class.getCanonicalName();
    /**
     * Display states passed to showData; any other value falls to the default case and changes no
     * views.
     */
    private static final int LOADING_DATA = 1;
    private static final int NO_DATA = 2;
    private static final int SHOW_DATA = 3;
    View viewTextTime;
    Gallery galleryHistoryData;
    LinearLayout llNoData;
    RelativeLayout rlLoading;
    ImageView ivShareHistory;
    View historyDivider;
    /**
     * loadData refills this instance in place rather than reassigning it, because it is the list
     * handed to the adapter constructor and indexed by position in onItemSelected.
     */
    private List<UserWorkData> dataList = new ArrayList<>();
    private HistoryItemAdapter hisAdapter;
    private RelativeLayout rlShareHistory;
    TextView tvShareDialogTitle;
    private Context mContext;
    /**
     * Set after the first selection has put a chart snapshot into the share image, so later
     * selections skip that step.
     */
    private boolean isLoad = false;
    /**
     * True from the start of onShare until isSaveSuccess, so share taps made while an image is
     * being saved are ignored.
     */
    private boolean mShare = false;
    /**
     * Bottom margin for the divider, copied from the adapter once it reports a non-zero value;
     * zero means the margin has not been applied yet.
     */
    private int mHeight80;
    RelativeLayout rlChart;
    /**
     * Becomes true on the first pre-draw after hisAdapter is built; lazyLoad checks it so loading
     * never runs before the adapter exists.
     */
    private boolean hasMeasured;
    ViewStub vsNoData;
    ViewStub vsHistoryLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs first because flHead, rlShareType and slResultAnalyze, used below and in showData,
        // are inherited fields rather than views found here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rlChart = (RelativeLayout) inflater.inflate(R.layout.fragment_history_chart, null);
        mContext = rlChart.getContext();
        // The drawing cache stays enabled so the chart can be captured as a bitmap for the share
        // image and the share dialog.
        rlChart.setDrawingCacheEnabled(true);
        flHead.addView(rlChart);
        initChart(rlChart);
        rlShareHistory = (RelativeLayout) inflater.inflate(R.layout.dialog_share_history, null);
        rlShareType.addView(rlShareHistory);
        initShareView(rlShareHistory);
        // setEvent needs galleryHistoryData, which initChart finds, so this order must hold;
        // initData and initListener run after both layouts are attached.
        setEvent();
        initData();
        initListener();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        showReport();
    }

    private void initListener() {
        // Each report view gets a click handler that opens the report page only when isShowData
        // finds a record in the period; type 1 is weekly and 2 is monthly, and that value is also
        // passed on as TYPE_REPORT.
        if (mLlWeeklyReport != null) {
            mLlWeeklyReport.setOnClickListener(view -> {
                if (isShowData(1)) {
                    Intent intent = new Intent(getActivity(), ReportWebViewActivity.class);
                    intent.putExtra("title", "周报告");
                    intent.putExtra("url", "http://reports.example/report/week.html");
                    intent.putExtra("TYPE_REPORT", 1);
                    startActivity(intent);
                } else {
                    MyToast.makeText(mContext, "暂无报告", Toast.LENGTH_SHORT);
                }
            });
        } else {
            MyToast.makeText(mContext, "暂无报告", Toast.LENGTH_SHORT);
        }
        if (mLlMonthlyReport != null) {
            mLlMonthlyReport.setOnClickListener(view -> {
                if (isShowData(2)) {
                    Intent intent = new Intent(getActivity(), ReportWebViewActivity.class);
                    intent.putExtra("title", "月报告");
                    intent.putExtra("url", "http://reports.example/report/month.html");
                    intent.putExtra("TYPE_REPORT", 2);
                    startActivity(intent);
                } else {
                    MyToast.makeText(mContext, "暂无报告", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * @param type 1周2月
     * @return boolean
     */
    private boolean isShowData(int type) {
        ReportDataUtils reportDataUtils = new ReportDataUtils();
        // Reads every record of the user id stored in preferences, using 0 when no id has been
        // saved.
        List<UserWorkData> datas = DBHelper.getInstance().getData((Long) SPUtils.get(mContext, UserConfig.SELECTED_USER_ID_RECORD, 0L));
        if (type == 1) {
            // The first time bean from ReportDataUtils supplies the start of the week window.
            ReportDataUtils.ReportTimeBean reportTimeBean = reportDataUtils.getWeekData(-1L, 1).get(0);
            for (UserWorkData workData : datas) {
                String time = workData.getStartTime();
                if (time != null) {
                    try {
                        long longTime = TimeUtil.getDate(time).getTime();
                        // The window is half-open: the start is inclusive and start plus 604800000
                        // ms (7 × 86400000) is exclusive, so a record exactly seven days after the
                        // start does not count.
                        if (longTime >= reportTimeBean.getStartTime() && longTime < reportTimeBean.getStartTime() + 604800000L) {
                            return true;
                        }
                    } catch (Exception e) {
                        // A start time that fails to parse skips only that record, and the search
                        // goes on.
                        continue;
                    }
                }
            }
            // Also reached when the user has no records at all.
            return false;
        } else {
            // The monthly branch scans the same way from the first monthly bean's start time and
            // returns on the first match.
            ReportDataUtils.ReportTimeBean reportTimeBean = reportDataUtils.getMonthData(-1L, 1).get(0);
            for (UserWorkData workData : datas) {
                String time = workData.getStartTime();
                if (time != null) {
                    Calendar calendar = Calendar.getInstance();
                    try {
                        long longTime = TimeUtil.getDate(time).getTime();
                        calendar.setTimeInMillis(longTime);
                        int daysOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                        if (longTime >= reportTimeBean.getStartTime() && longTime < reportTimeBean.getStartTime() + daysOfMonth * 86400000L) {
                            return true;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
            return false;
        }
    }

    private void initChart(RelativeLayout rlChart) {
        galleryHistoryData = rlChart.findViewById(R.id.gallery_history_data);
        historyDivider = rlChart.findViewById(R.id.history_divider);
        viewTextTime = rlChart.findViewById(R.id.view_text_time);
        vsNoData = rlChart.findViewById(R.id.vs_no_data);
        vsHistoryLoading = rlChart.findViewById(R.id.vs_history_loading);
    }

    /**
     * The stub is inflated on first use and the returned view is kept in llNoData; later calls
     * only set the stub's visibility, which a ViewStub forwards to the view it inflated.
     */
    private void showNoDataView() {
        if (llNoData == null) {
            llNoData = (LinearLayout) vsNoData.inflate();
        } else {
            vsNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before the first inflation, since there is no view to hide yet.
     */
    private void hideNoDataView() {
        if (llNoData != null) {
            vsNoData.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same inflate-once pattern as the no-data view, with rlLoading recording whether the stub was
     * inflated.
     */
    private void showLoadingView() {
        if (rlLoading == null) {
            rlLoading = (RelativeLayout) vsHistoryLoading.inflate();
        } else {
            vsHistoryLoading.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (rlLoading != null) {
            vsHistoryLoading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches among the three states by toggling the placeholders and the chart views; the
     * loading state also passes null to changeData so no previous record stays on screen.
     */
    private void showData(int showType) {
        switch (showType) {
            case LOADING_DATA:
                showLoadingView();
                hideNoDataView();
                galleryHistoryData.setVisibility(View.GONE);
                historyDivider.setVisibility(View.GONE);
                viewTextTime.setVisibility(View.GONE);
                slResultAnalyze.setVisibility(View.GONE);
                changeData(null);
                break;
            case NO_DATA:
                showNoDataView();
                hideLoadingView();
                galleryHistoryData.setVisibility(View.GONE);
                historyDivider.setVisibility(View.GONE);
                viewTextTime.setVisibility(View.GONE);
                slResultAnalyze.setVisibility(View.GONE);
                break;
            case SHOW_DATA:
                hideLoadingView();
                hideNoDataView();
                galleryHistoryData.setVisibility(View.VISIBLE);
                historyDivider.setVisibility(View.VISIBLE);
                viewTextTime.setVisibility(View.VISIBLE);
                slResultAnalyze.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The share dialog title is built from a format string filled with the app name.
     */
    private void initShareView(RelativeLayout rlShareHistory) {
        ivShareHistory = rlShareHistory.findViewById(R.id.iv_share_history);
        tvShareDialogTitle = rlShareHistory.findViewById(R.id.tv_share_dialog_title);
        tvShareDialogTitle.setText(getString(R.string.share_history_title, getString(R.string.app_name)));
    }

    private void setEvent() {
        galleryHistoryData.setSpacing(DensityUtils.dp2px(getContext(), 8));
        // The Gallery's height is unknown until layout, so the adapter is created on the first
        // pre-draw using that height; returning true lets every draw go ahead.
        galleryHistoryData.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    int adapterHeight = galleryHistoryData.getMeasuredHeight();
                    hisAdapter = new HistoryItemAdapter(getActivity(), adapterHeight, dataList);
                    galleryHistoryData.setAdapter(hisAdapter);
                    hasMeasured = true;
                }
                return true;
            }
        });
        galleryHistoryData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList directly, so the list and the adapter's items must
                // stay in the same order.
                changeData(dataList.get(position));
                // The cache is rebuilt after changeData so that snapshots show the newly selected
                // record.
                rlChart.destroyDrawingCache();
                rlChart.buildDrawingCache();
                // Only the first selection fills the share image; onShare refreshes it again
                // before each share.
                if (!isLoad) {
                    ivShareHistory.setImageBitmap(rlChart.getDrawingCache(true));
                    isLoad = true;
                }
                // The divider margin is applied once hisAdapter.mHeight80 becomes non-zero; until
                // then each selection tries again.
                if (mHeight80 == 0) {
                    mHeight80 = hisAdapter.mHeight80;
                    if (mHeight80 != 0) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) historyDivider.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, mHeight80);
                        historyDivider.setLayoutParams(layoutParams);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void lazyLoad() {
        // Loading is skipped until the adapter exists and the fragment is visible.
        if (hasMeasured && isVisible) {
            showData(LOADING_DATA);
            // A Handler built with no arguments posts to the current thread's looper, so loadData
            // runs on that thread 300 ms after the loading view appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 300);
        }
    }

    private void loadData() {
        // The selected user id is read again on each load, so a change of user takes effect on the
        // next lazyLoad.
        mAppUserId = (Long) SPUtils.get(mContext, UserConfig.SELECTED_USER_ID_RECORD, 0L);
        dataList.clear();
        dataList.addAll(dbHelper.getData(mAppUserId));
        // With no records, the placeholder is shown and set as the Gallery's empty view, and
        // selection and share setup are skipped.
        if (dataList.isEmpty()) {
            showData(NO_DATA);
            galleryHistoryData.setEmptyView(llNoData);
            return;
        }
        // The last record is shown and selected; with 5 records, for example, position 4 is
        // selected.
        changeData(dataList.get(dataList.size() - 1));
        showData(SHOW_DATA);
        galleryHistoryData.setSelection(dataList.size() - 1);
        // The adapter is notified after the shared list has been refilled, so the Gallery redraws
        // its items.
        hisAdapter.notifyDataSetChanged();
        setShareProductName();
        L.i(TAG, "loadData:" + dataList.size());
    }

    @Override
    public void onShare() {
        // With no records there is nothing to share; otherwise mShare stops re-entry while a save
        // is pending.
        if (dataList.isEmpty()) {
            ToastUtils.getInstance().showShort(R.string.history_nothing_share);
        } else {
            if (mShare) {
                return;
            }
            showLoadingDialog();
            // The share image is refreshed from the current chart cache before the share layout is
            // prepared and saved; the save result comes back through isSaveSuccess.
            ivShareHistory.setImageBitmap(rlChart.getDrawingCache(true));
            ShareUtils.setShareHistoryView(rlShareHistory, getContext());
            saveImg();
            mShare = true;
        }
    }

    @Override
    public void isSaveSuccess(boolean save) {
        // The loading dialog and mShare are cleared on both outcomes; the share dialog opens only
        // when the save succeeded and the context is still attached.
        hideLoadingDialog();
        mShare = false;
        if (save && getContext() != null) {
            new ShareHistoryDialog(getContext(), rlChart.getDrawingCache(true)).show();
        }
    }
}
