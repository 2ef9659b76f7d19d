/*
 * Shows the score of one brushing record on top of the shared score page and offers entry points
 * to the week and month reports. The record passed to newInstance travels in the fragment
 * arguments and is read back in onCreate. After the base view is built, setValue fills the header,
 * the three score bars (through changeData) and the hidden share card. Sharing runs onShare, then
 * saveImg in the base class, then isSaveSuccess, which opens the share dialog unless the view was
 * destroyed in between. noShowDialog and mShareTask carry that state between these calls.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseScoreFragment;
import zalvotia.net.cn.aibrush.activity.report.ReportWebViewActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.ShareScoreDialog;
import zalvotia.net.cn.aibrush.entity.BrushScore;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.MyToast;
import zalvotia.net.cn.aibrush.utils.ReportDataUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.ShareUtils;
import zalvotia.net.cn.aibrush.utils.TimeUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.zalvotia.greendaolib.bean.UserWorkData;
import cn.net.zalvotia.greendaolib.db.DBHelper;

import java.util.Calendar;
import java.util.List;

public class ResultScoreFragment extends BaseScoreFragment {

    /**
     * Argument key that newInstance and onCreate must share for the record to round-trip.
     */
    private static final String USER_WORK_DATA = "USER_WORK_DATA";
    /**
     * Record shown by this fragment. It stays null when no arguments were set; setValue then
     * returns early and the no-data hint from the base class stays in place.
     */
    private UserWorkData data;

    private TextView tvScore;
    private RelativeLayout rlShareScore;
    private TextView tvScoreTime;
    private TextView tvScoreTips;
    private ImageView ivScoreIcon;
    private BrushScore brushScore;
    /**
     * onDestroyView sets this to true and onShare to false. isSaveSuccess checks it so that a save
     * finishing after the view is gone opens no dialog.
     */
    private boolean noShowDialog;
    /**
     * Loaded in onCreate, before onCreateView calls setValue. Config.getResultTipsLevel indexes
     * it, so the resource array must cover every level that method returns.
     */
    private String[] scoreTips;
    /**
     * Config.getResultIconLevel indexes this array; with three entries that level has to be 0, 1
     * or 2.
     */
    private int[] scoreIconArr = {R.mipmap.home_brush_evaluation_verygood,
            R.mipmap.home_brush_evaluation_good,
            R.mipmap.home_brush_evaluation_bad};
    /**
     * Hides the mContext fields of both base classes. It is set at the start of onCreateView and
     * used by the report checks and toasts.
     */
    private Context mContext;

    /**
     * The record is stored as a Serializable argument, so onCreate reads it back even when the
     * system recreates the fragment from its arguments.
     */
    public static ResultScoreFragment newInstance(UserWorkData data) {
        ResultScoreFragment fragment = new ResultScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER_WORK_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            data = (UserWorkData) getArguments().getSerializable(USER_WORK_DATA);
        }
        scoreTips = getResources().getStringArray(R.array.arr_result_tips);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        // The base view must exist first, because it binds flHead, rlShareType and the report rows
        // that the following lines add to and listen on.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout rlResult = (RelativeLayout) inflater.inflate(R.layout.fragment_result_score, null);
        flHead.addView(rlResult);
        rlShareScore = (RelativeLayout) inflater.inflate(R.layout.dialog_share_score, null);
        rlShareType.addView(rlShareScore);
        // initViews has to run before setValue, which writes into the views initViews looks up.
        initViews(rlResult);
        setValue();
        if (mLlWeeklyReport != null) {
            mLlWeeklyReport.setOnClickListener(v -> {
                // Type 1 asks isShowData for the week window. The report opens only when at least
                // one record falls inside it; otherwise a short toast is made.
                if (isShowData(1)) {
                    Intent intent = new Intent(getActivity(), ReportWebViewActivity.class);
                    intent.putExtra("title", "\u5468\u62a5\u544a");
                    intent.putExtra("url", "http://report.example/week.html");
                    intent.putExtra("TYPE_REPORT", 1);
                    startActivity(intent);
                } else {
                    MyToast.makeText(mContext, "\u6682\u65e0\u62a5\u544a", Toast.LENGTH_SHORT);
                }

            });
        } else {
            // Reached only when the weekly row was not bound; it uses the same toast text as the
            // empty-data case.
            MyToast.makeText(mContext, "\u6682\u65e0\u62a5\u544a", Toast.LENGTH_SHORT);
        }
        if (mLlMonthlyReport != null) {
            mLlMonthlyReport.setOnClickListener(v -> {
                // Same flow as the weekly row, with type 2 selecting the month window.
                if (isShowData(2)) {
                    Intent intent = new Intent(getActivity(), ReportWebViewActivity.class);
                    intent.putExtra("title", "\u6708\u62a5\u544a");
                    intent.putExtra("url", "http://report.example/month.html");
                    intent.putExtra("TYPE_REPORT", 2);
                    startActivity(intent);
                } else {
                    MyToast.makeText(mContext, "\u6682\u65e0\u62a5\u544a", Toast.LENGTH_SHORT);
                }

            });
        }
        showReport();
        return view;
    }

    /**
     * Answers whether the selected user has any stored record in the report period: type 1 means
     * the week and any other value the month. It loads all records for the user id kept under
     * SELECTED_USER_ID_RECORD (0 when unset) and returns true at the first record whose parsed
     * start time lies in the window.
     */
    private boolean isShowData(int type) {
        ReportDataUtils reportDataUtils = new ReportDataUtils();
        // The stored preference value has to be a Long for this cast to succeed.
        long userId = (long) SPUtils.get(mContext, UserConfig.SELECTED_USER_ID_RECORD, 0L);
        DBHelper dbHelper = DBHelper.getInstance();
        List<UserWorkData> data = dbHelper.getData(userId);
        if (type == 1) {
            List<ReportDataUtils.ReportTimeBean> reportTimeList = reportDataUtils.getWeekData(-1, 1);
            // start time of the report week
            ReportDataUtils.ReportTimeBean reportTimeBean = reportTimeList.get(0);
            long start = reportTimeBean.getStartTime();
            for (UserWorkData userWorkData : data) {
                String startTime = userWorkData.getStartTime();

                try {
                    // A record with no start time, or one whose time TimeUtil cannot parse (the
                    // empty catch), is skipped rather than ending the scan.
                    if (startTime == null) {
                        continue;
                    }
                    long recordTime = TimeUtil.getDate(startTime).getTime();

                    // The window is seven days in milliseconds from start. A record exactly at
                    // start counts; one exactly 604800000 ms later does not.
                    if (recordTime >= start && (recordTime < (start + 604800000L))) {
                        return true;
                    }
                } catch (Exception e) {

                }
            }
        } else {
            List<ReportDataUtils.ReportTimeBean> reportTimeList = reportDataUtils.getMonthData(-1, 1);
            // start time of the report month
            ReportDataUtils.ReportTimeBean reportTimeBean = reportTimeList.get(0);
            long start = reportTimeBean.getStartTime();
            for (UserWorkData userWorkData : data) {
                String startTime = userWorkData.getStartTime();
                if (startTime == null) {
                    continue;
                }
                // A new Calendar is made per record, so the day of month read below belongs to
                // this record's own time.
                Calendar calendar = Calendar.getInstance();
                try {
                    long recordTime = TimeUtil.getDate(startTime).getTime();
                    calendar.setTimeInMillis(recordTime);
                    if (recordTime >= start && (recordTime < (start + 86400000L * calendar.get(Calendar.DAY_OF_MONTH)))) {
                        return true;
                    }
                } catch (Exception e) {

                }
            }

        }
        // Reached when the user has no records or none of them matched.
        return false;
    }

    /**
     * Builds the BrushScore that both the header and the share card show. changeData fills the
     * tips line and the three bars. The Config level functions map the total score to one of the
     * three icons and one tip text.
     */
    private void setValue() {
        if (data == null) {
            return;
        }
        changeData(data);
        int totalScore = data.getScore();
        tvScore.setText(String.valueOf(totalScore));
        // Kept in a field because isSaveSuccess later hands it to ShareScoreDialog.
        brushScore = new BrushScore();
        String lastHistoryTime = Config.getLastHistoryTime(data.getStartTime());
        int icoRes = scoreIconArr[Config.getResultIconLevel(totalScore)];
        String tips = scoreTips[Config.getResultTipsLevel(totalScore)];
        brushScore.setBrushTime(lastHistoryTime);
        brushScore.setScoreIc(icoRes);
        brushScore.setScoreTips(tips);
        brushScore.setTotalScore(totalScore);
        brushScore.setTimeScore(Config.getTimeScore(data));
        brushScore.setStrengthScore(data.getEvenness());
        brushScore.setScopeScore(data.getRange());
        tvScoreTime.setText(brushScore.getBrushTime());
        ivScoreIcon.setImageResource(brushScore.getScoreIc());
        tvScoreTips.setText(brushScore.getScoreTips());
        // Copies the values into the share card inflated into rlShareType, which saveImg later
        // renders to an image.
        ShareUtils.setShareScoreView(rlShareScore, brushScore);
        setShareProductName();
    }

    private void initViews(RelativeLayout rlResult) {
        tvScore = rlResult.findViewById(R.id.tv_score);
        ivScoreIcon = rlResult.findViewById(R.id.iv_score_icon);
        tvScoreTime = rlResult.findViewById(R.id.tv_score_time);
        tvScoreTips = rlResult.findViewById(R.id.tv_score_tips);
    }

    /**
     * BaseFragment.visible calls this each time the fragment becomes visible. This screen fills
     * its data once in onCreateView, so nothing is done here.
     */
    @Override
    public void lazyLoad() {

    }

    /**
     * Entry point for sharing: clears the destroyed flag, shows the loading dialog and starts the
     * image save, whose outcome arrives in isSaveSuccess.
     */
    @Override
    public void onShare() {
        noShowDialog = false;
        showLoadingDialog();
        saveImg();
    }

    /**
     * Callback from the ShareTask started in saveImg. The loading dialog is hidden first in every
     * case. The share dialog opens only on success, while the view still exists and a context is
     * attached.
     */
    @Override
    public void isSaveSuccess(boolean isSuccess) {

        hideLoadingDialog();
        if (noShowDialog) {
            return;
        }
        if (isSuccess && getContext() != null) {
            ShareScoreDialog dialog = new ShareScoreDialog(getContext(), brushScore);
            dialog.show();
        }
    }

    /**
     * The task is cancelled and the flag set before super.onDestroyView, which unbinds the views
     * and drops the share card, so a late callback finds noShowDialog already true.
     */
    @Override
    public void onDestroyView() {
        if (mShareTask != null) {
            mShareTask.cancel(true);
        }
        noShowDialog = true;
        super.onDestroyView();
    }
}
