/*
 * Holds one selectable report period: a display title, either a week number or a hint text, and
 * start and stop timestamps. It is Serializable so it can travel in an Intent or Bundle, and the
 * adapter in this package shows its title and hint.
 */
package zalvotia.net.cn.aibrush.activity.report.adapter;

import java.io.Serializable;

public class ReportDateBean implements Serializable {

    private String mTitle;//标题
    private int mWeekNum;//周的标号
    private String mHint;//副标题
    private long mStartTime;//开始时间戳
    private long mStopTime;//结束时间戳

    public ReportDateBean() {
    }

    /**
     * Used for week entries: the hint is never set here, so getHint returns null for beans built
     * this way unless setHint is called later.
     */
    public ReportDateBean(String title, int weekNum, long startTime, long stopTime) {
        mTitle = title;
        mWeekNum = weekNum;
        mStartTime = startTime;
        mStopTime = stopTime;
    }

    /**
     * Used when a subtitle is wanted: the week number keeps its default of 0 unless setWeekNum is
     * called.
     */
    public ReportDateBean(String title, String hint, long startTime, long stopTime) {
        mTitle = title;
        mHint = hint;
        mStartTime = startTime;
        mStopTime = stopTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getStopTime() {
        return mStopTime;
    }

    public void setStopTime(long stopTime) {
        mStopTime = stopTime;
    }

    public String getHint() {
        return mHint;
    }

    public void setHint(String hint) {
        mHint = hint;
    }

    public int getWeekNum() {
        return mWeekNum;
    }

    public void setWeekNum(int weekNum) {
        mWeekNum = weekNum;
    }

    @Override
    public String toString() {
        return "ReportDateBean{" +
                "mTitle='" + mTitle + '\'' +
                ", mWeekNum=" + mWeekNum +
                ", mHint='" + mHint + '\'' +
                ", mStartTime=" + mStartTime +
                ", mStopTime=" + mStopTime +
                '}';
    }
}
