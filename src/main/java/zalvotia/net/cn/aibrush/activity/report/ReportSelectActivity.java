/*
 * Builds a list of selectable report periods, by week or by month, beginning at the selected
 * user's oldest stored record, and returns the chosen period to the caller. initData reads the
 * report type and the oldest start time, then fills mReportDateBeanList through initWeeklyData or
 * initMonthData. It then passes that same list to the adapter. Because the adapter and onItemClick
 * share one list, a clicked position indexes straight into it.
 */
package zalvotia.net.cn.aibrush.activity.report;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.report.adapter.ReportDateAdapter;
import zalvotia.net.cn.aibrush.activity.report.adapter.ReportDateBean;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.ReportDataUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.TimeUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.net.zalvotia.greendaolib.db.DBHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 报告选择页面
 */
public class ReportSelectActivity extends AppBaseActivity
    implements ReportDateAdapter.OnItemClickListener {

  @BindView(R.id.rv_report_select)
  RecyclerView mRvReportSelect;
  private ReportDateAdapter mAdapter;
  /**
   * Replaced in initData. A missing extra yields 0, which selects the monthly branch.
   */
  private int mType = 1;
  private ReportDataUtils mReportDataUtils;
  private List<ReportDateBean> mReportDateBeanList;
  /**
   * Kept as the activity's creation time if the oldest record's start time cannot be parsed.
   */
  private long mStartTime = System.currentTimeMillis();

  @Override
  protected int getLayoutId() {
    return R.layout.activity_report_select;
  }

  @Override
  protected void initView() {
    mRvReportSelect.setLayoutManager(new LinearLayoutManager(mContext));
  }

  @Override
  protected void initData() {
    mReportDataUtils = new ReportDataUtils();
    Intent intent = getIntent();
    mType = intent.getIntExtra("TYPE_REPORT", 0);

    // Read back as a Long, with 0L used when nothing is stored under the key.
    long userId = (Long) SPUtils.get(mContext, UserConfig.SELECTED_USER_ID_RECORD, 0L);
    String startTime = DBHelper.getInstance().getOldestData(userId).getStartTime();
    // A parse failure is only logged, so the list then starts from mStartTime's default.
    try {
      Date date = TimeUtil.getDate(startTime);
      if (date != null) {
        mStartTime = date.getTime();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Only the value 1 gives weekly periods; every other value gives monthly ones.
    if (1 == mType) {
      // 周报
      if (mTvTopTitle != null) {
        mTvTopTitle.setText("\u5468\u62a5\u9009\u62e9");
      }
      initWeeklyData();
    } else {
      // 月报
      if (mTvTopTitle != null) {
        mTvTopTitle.setText("\u6708\u62a5\u9009\u62e9");
      }
      initMonthData();
    }
    // The adapter receives the list itself, so each position it reports matches an entry here.
    mAdapter = new ReportDateAdapter(mContext, mReportDateBeanList, this);
    mRvReportSelect.setAdapter(mAdapter);
  }

  private void initWeeklyData() {
    // Reusing and clearing the list keeps entries from piling up if this runs again.
    if (mReportDateBeanList == null) {
      mReportDateBeanList = new ArrayList<>();
    } else {
      mReportDateBeanList.clear();
    }
    // Requests 52 week periods counted from mStartTime.
    List<ReportDataUtils.ReportTimeBean> weekList = mReportDataUtils.getWeekData(mStartTime, 52);
    ReportDateBean bean;
    for (ReportDataUtils.ReportTimeBean timeBean : weekList) {
      // Pads to two digits: week 7 becomes "07", while 12 stays "12". A suffix is added after.
      String s = String.valueOf(timeBean.getWeekMonth());
      if (timeBean.getWeekMonth() < 10) {
        s = "0" + timeBean.getWeekMonth();
      }
      s += "\u5468";
      bean = new ReportDateBean(s, timeBean.getWeekMonth(),
          timeBean.getStartTime(), timeBean.getStopTime());
      // The hint is the start and stop values, each formatted with "/" separators, joined by "-".
      String beginTime = TimeUtil.timeAllDay(Long.valueOf(bean.getStartTime()), "/");
      String endTime = TimeUtil.timeAllDay(Long.valueOf(bean.getStopTime()), "/");
      String formatTime = beginTime + "-" + endTime;
      bean.setHint(formatTime);
      mReportDateBeanList.add(bean);
    }
  }

  private void initMonthData() {
    if (mReportDateBeanList == null) {
      mReportDateBeanList = new ArrayList<>();
    } else {
      mReportDateBeanList.clear();
    }
    // Requests 12 month periods counted from mStartTime.
    List<ReportDataUtils.ReportTimeBean> monthList = mReportDataUtils.getMonthData(mStartTime, 12);
    ReportDateBean bean;
    for (ReportDataUtils.ReportTimeBean timeBean : monthList) {
      String s = String.valueOf(timeBean.getWeekMonth());
      if (timeBean.getWeekMonth() < 10) {
        s = "0" + timeBean.getWeekMonth();
      }
      bean = new ReportDateBean(s + "\u6708", timeBean.getWeekMonth(),
          timeBean.getStartTime(), timeBean.getStopTime());
      // The hint joins the year, the padded month and suffix text; month 3 gives "03" in the
      // middle.
      String formatTime = timeBean.getYear() + "\u5e74" + s + "\u6708\u62a5\u544a";
      bean.setHint(formatTime);
      mReportDateBeanList.add(bean);
    }
  }

  @Override
  protected void initListener() {

  }

  @Override
  protected void uiHandlerMessage(Message msg) {

  }

  @Override
  public void onItemClick(int pos) {
    // Reuses the launching intent, so the extras the caller sent, such as TYPE_REPORT, come back
    // along with the result.
    Intent intent = getIntent();
    // Sent as an intent extra, so ReportDateBean must be a type putExtra accepts.
    intent.putExtra("REPORT_TIME_DATA", mReportDateBeanList.get(pos));
    setResult(Activity.RESULT_OK, intent);
    myFinish();
  }

}
