/*
 * Builds the shared score page. onCreateView inflates the base layout, binds it with ButterKnife,
 * shows the no-data hint and prepares a hidden share card from a ViewStub. Subclasses then add
 * their own header to flHead and share content to rlShareType, and pass a record to changeData,
 * which fills the tips line and the time, scope and evenness bars. Sharing goes through saveImg,
 * which renders the share card to a bitmap and hands it to a ShareTask that reports back to this
 * fragment. onDestroyView unbinds the views and drops the share card so a recreated view inflates
 * its own.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ShareTask;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.net.zalvotia.greendaolib.bean.UserWorkData;

public abstract class BaseScoreFragment extends BaseFragment implements MainActivity.OnShareListener, ShareTask.OnShareImgSaveListener {

    @BindView(R.id.fl_head)
    protected FrameLayout flHead;
    @BindView(R.id.layout_score_time)
    View layoutScoreTime;
    @BindView(R.id.layout_score_scope)
    View layoutScoreScope;
    @BindView(R.id.layout_score_evenness)
    View layoutScoreEvenness;
    @BindView(R.id.tv_data_tips)
    TextView tvDataTips;

    @BindString(R.string.unknown_value)
    String unknownValue;
    @BindArray(R.array.arr_result_state)
    String[] resultStateArr;

    @BindArray(R.array.arr_total_time_state)
    String[] totalTimeStateArr;
    @BindArray(R.array.arr_scope_state)
    String[] scopeStateArr;
    @BindArray(R.array.arr_evenness_state)
    String[] evennessStateArr;
    @BindView(R.id.vs_share_content)
    ViewStub vsShareContent;
    @BindView(R.id.vs_share_loading)
    ViewStub vsShareLoading;
    protected LinearLayout llShare;
    TextView tvShareName;
    /**
     * Share card inflated from vsShareContent; it is null again after onDestroyView.
     */
    protected ScrollView svShare;
    @BindView(R.id.sl_result_analyze)
    protected ScrollView slResultAnalyze;
    @BindArray(R.array.share_history_tips)
    protected String[] shareHistoryTips;
    TextView tvShareBase;
    /**
     * Container inside the share card that subclasses fill with their own score layout.
     */
    protected RelativeLayout rlShareType;
    @BindView(R.id.tv_history_no_data_hint)
    TextView mTvHistoryNoDataHint;
    @BindView(R.id.ll_history_data_hint)
    LinearLayout mLlHistoryDataHint;
    @BindView(R.id.ll_monthly_report)
    protected LinearLayout mLlMonthlyReport;
    @BindView(R.id.ll_weekly_report)
    protected LinearLayout mLlWeeklyReport;
    /**
     * Hides BaseFragment's mContext. It is set from the inflated view and used to build the
     * loading dialog.
     */
    private Context mContext;

    Unbinder unbinder;
    private LoadingIosDialog mLoadingIosDialog;
    /**
     * Last started share task, kept so a subclass can cancel it when its view is destroyed.
     */
    protected ShareTask mShareTask;
    /**
     * Colors by total-time level. With four entries, Config.getTotalTimeLevel must return 0 to 3.
     * Entry 3 is also the color setValue uses for unknown values.
     */
    private int[] timeScoreColorArr = new int[]{R.color.warningColor,
            R.color.warningColor, R.color.colorPrimary, R.color.colorPrimary};
    /**
     * Colors by scope level; three entries, so indexes 0 to 2.
     */
    private int[] scopeScoreColorArr = new int[]{R.color.warningColor,
            R.color.colorPrimary, R.color.colorPrimary};
    /**
     * Same array object as scopeScoreColorArr, not a copy, so scope and evenness levels share
     * their colors.
     */
    private int[] evennessScoreColorArr = scopeScoreColorArr;
    /**
     * Bar drawables by time level, parallel to timeScoreColorArr: levels 0 and 1 use the warning
     * bar, levels 2 and 3 the normal one.
     */
    private int[] timeProgressBgArr = new int[]{R.drawable.progress_bar_warning,
            R.drawable.progress_bar_warning, R.drawable.progress_bar_normal,
            R.drawable.progress_bar_normal};
    private int[] scopeProgressBgArr = new int[]{R.drawable.progress_bar_warning,
            R.drawable.progress_bar_normal, R.drawable.progress_bar_normal};
    /**
     * Same array object as scopeProgressBgArr, so evenness bars follow the scope drawables.
     */
    private int[] evennessProgressBgArr = scopeProgressBgArr;

    /**
     * initScoreView(null) runs before any record is known, so the no-data hint shows until a
     * subclass calls changeData.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_score, null);
        unbinder = ButterKnife.bind(this, view);
        mContext = view.getContext();
        initScoreView(null);
        initShareView();
        return view;
    }

    /**
     * Looks up the share card's views each time the base view is built, fills the tips text with
     * the app name and keeps the card hidden. INVISIBLE, unlike GONE, keeps the card laid out.
     */
    private void initShareView() {
        // The ViewStub can be inflated only once, so the inflated scroll view is kept and reused
        // until the view is destroyed.
        if (svShare == null) {
            svShare = (ScrollView) vsShareContent.inflate();
        }
        rlShareType = svShare.findViewById(R.id.rl_share_type);
        tvShareBase = svShare.findViewById(R.id.tv_share_base);
        TextView tvShareTips = svShare.findViewById(R.id.tv_share_tips);
        tvShareTips.setText(getString(R.string.share_brush_tips,
                getString(R.string.app_name)));
        llShare = svShare.findViewById(R.id.ll_share);
        tvShareName = svShare.findViewById(R.id.tv_share_name);
        svShare.setVisibility(View.INVISIBLE);
    }

    /**
     * Swaps the no-data hint for the three bars when a record is given. With null, only the hint
     * is shown and the bars keep their current content.
     */
    private void initScoreView(UserWorkData data) {
        if (data == null) {
            mTvHistoryNoDataHint.setVisibility(View.VISIBLE);
            mLlHistoryDataHint.setVisibility(View.GONE);
        } else {
            mTvHistoryNoDataHint.setVisibility(View.GONE);
            mLlHistoryDataHint.setVisibility(View.VISIBLE);
            setValue(layoutScoreTime, data);
            setValue(layoutScoreScope, data);
            setValue(layoutScoreEvenness, data);
        }
    }

    /**
     * Shows whichever report rows were bound; ResultScoreFragment calls it after attaching its
     * click listeners.
     */
    public void showReport() {

        if (null != mLlWeeklyReport) {
            mLlWeeklyReport.setVisibility(View.VISIBLE);
        }
        if (mLlMonthlyReport != null) {
            mLlMonthlyReport.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The path subclasses use to show a record: the tips line first, then the hint visibility and
     * the bars.
     */
    protected void changeData(UserWorkData userWorkData) {
        setDataTips(userWorkData);
        initScoreView(userWorkData);
    }


    /**
     * Fills one of the three included bar layouts. The view id picks which value, bar maximum and
     * state arrays apply; any other id leaves the views untouched.
     */
    private void setValue(View view, UserWorkData data) {
        TextView tvScoreTitle = view.findViewById(R.id.tv_score_title);
        TextView tvScoreValue = view.findViewById(R.id.tv_score_value);
        TextView tvScoreState = view.findViewById(R.id.tv_score_state);
        ProgressBar pbScore = view.findViewById(R.id.pb_score);
        switch (view.getId()) {
            case R.id.layout_score_scope:
                tvScoreTitle.setText(R.string.history_scope);
                tvScoreValue.setVisibility(View.GONE);
                // ProgressBar clamps progress to this maximum, so a range of 35 shows a full bar.
                pbScore.setMax(30);

                if (data == null) {
                    tvScoreState.setText(unknownValue);
                    tvScoreState
                            .setTextColor(getResources().getColor(timeScoreColorArr[3]));
                    pbScore.setProgress(0);
                } else {
                    int value = data.getRange();
                    // The level picks the state text, color and bar drawable; with three-entry
                    // arrays it must lie in 0 to 2.
                    int levelScore = Config.getScopeLevel(value);
                    tvScoreState.setText(scopeStateArr[levelScore]);
                    tvScoreState.setTextColor(getResources()
                            .getColor(scopeScoreColorArr[levelScore]));
                    pbScore.setProgress(value);
                    pbScore.setProgressDrawable(getResources()
                            .getDrawable(scopeProgressBgArr[levelScore]));
                }
                break;
            case R.id.layout_score_evenness:
                tvScoreTitle.setText(R.string.history_evenness);
                tvScoreValue.setVisibility(View.GONE);
                pbScore.setMax(30);

                if (data == null) {
                    tvScoreState.setText(unknownValue);
                    tvScoreState
                            .setTextColor(getResources().getColor(timeScoreColorArr[3]));
                    pbScore.setProgress(0);
                } else {
                    int value = data.getEvenness();
                    int levelScore = Config.getEvennessLevel(value);
                    tvScoreState.setText(evennessStateArr[levelScore]);
                    tvScoreState
                            .setTextColor(getResources()
                                    .getColor(evennessScoreColorArr[levelScore]));
                    pbScore.setProgress(value);
                    pbScore.setProgressDrawable(getResources()
                            .getDrawable(evennessProgressBgArr[levelScore]));
                }
                break;
            case R.id.layout_score_time:
                tvScoreTitle.setText(R.string.history_total_time);
                // The time bar has a maximum of 40 and shows the time score from Config. The raw
                // work time goes into tvScoreValue as text instead.
                pbScore.setMax(40);

                if (data == null) {
                    tvScoreValue.setText(unknownValue);
                    tvScoreState.setText(unknownValue);
                    tvScoreState
                            .setTextColor(getResources().getColor(timeScoreColorArr[3]));
                    pbScore.setProgress(0);
                } else {
                    tvScoreValue.setText(Config.getWorkTime(getContext(), data.getWorkTime()));
                    int score = Config.getTimeScore(data);
                    // Here the level comes from the whole record, unlike scope and evenness, and
                    // may be 0 to 3.
                    int levelScore = Config.getTotalTimeLevel(data);
                    tvScoreState.setText(totalTimeStateArr[levelScore]);
                    tvScoreState.setTextColor(getResources()
                            .getColor(timeScoreColorArr[levelScore]));
                    pbScore.setProgress(score);
                    pbScore.setProgressDrawable(getResources()
                            .getDrawable(timeProgressBgArr[levelScore]));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets empty text when there is no record. Otherwise the score's tips level indexes
     * resultStateArr, using the same level function ResultScoreFragment uses for its tips array.
     */
    private void setDataTips(UserWorkData data) {
        if (data == null) {
            tvDataTips.setText("");
            return;
        }
        int score = data.getScore();
        int tips = Config.getResultTipsLevel(score);
        tvDataTips.setText(resultStateArr[tips]);
    }

    /**
     * Prepares and renders the share card: picks one of four share texts, draws svShare into a
     * bitmap and starts a ShareTask, which reports back through isSaveSuccess. It must run after
     * onCreateView, because svShare and tvShareBase come from initShareView.
     */
    protected void saveImg() {
        //修改分享的内容
        int tipIndex = (int) (Math.random() * 4);
        // Each tip is a format string whose placeholder receives the app name.
        tvShareBase.setText(String.format(shareHistoryTips[tipIndex], getString(R.string.app_name)));
        Bitmap bitmap = ShareUtils.getBitmap(svShare);
        mShareTask = new ShareTask(bitmap, this);
        mShareTask.execute();
    }

    /**
     * Writes the product name line of the share card; initShareView must have run first.
     */
    protected void setShareProductName() {
        tvShareName.setText(TextUtils.isEmpty("") ? getString(R.string.app_name) : "");
    }

    /**
     * Creates the dialog once with this fragment's context and reuses it for later shares.
     */
    protected void showLoadingDialog() {
        if (mLoadingIosDialog == null) {
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }
        mLoadingIosDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created.
     */
    protected void hideLoadingDialog() {
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.dismiss();
        }
    }


    /**
     * Unbinding clears the bound views. svShare is dropped because its ViewStub belonged to the
     * old view; the next onCreateView inflates a fresh card from the new stub.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        svShare = null;
        hideLoadingDialog();
    }
}
