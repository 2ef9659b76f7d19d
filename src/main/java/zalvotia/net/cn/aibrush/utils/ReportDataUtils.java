/*
 * Computes millisecond ranges for weekly and monthly reports, each returned as a ReportTimeBean
 * that carries a week-of-year or month number with its start and stop. getWeekData and
 * getMonthData walk backwards from the last full week or month before today, newest first, until
 * count ranges are built or a range ends before limitTime. getReportTimeData builds one range that
 * ends on a given day. All methods work in the device's default time zone through Calendar and
 * share no state between calls.
 */
package zalvotia.net.cn.aibrush.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReportDataUtils {


    /**
     *
     * 获取周的统计数
     * limitTime  限制时间
     * @param count 个数
     * @param limitTime
     * @return
     */
    public List<ReportTimeBean> getWeekData(long limitTime,int count){
        List<ReportTimeBean> reportTimeBeans=new ArrayList<>();
        long startTime=0;
        long lastTime=0;
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so stepping back that many days
        // lands on the most recent Saturday before today: from a Wednesday (4) it moves back 4
        // days, from a Sunday (1) back 1 day, and from a Saturday (7) back a full week. Each range
        // therefore ends on a Saturday, and the current week is left out.
        calendar.add(Calendar.DAY_OF_YEAR, -calendar.get(Calendar.DAY_OF_WEEK));
        Date date;
        int weeks = calendar.get(Calendar.WEEK_OF_YEAR);
        // A count of 0 or less returns an empty list.
        for (int i=0;i<count;i++){
            if (i!=0){
                // Later rounds step back one week from the previous Saturday; the 23:59:59 time
                // set in the last round carries over and is reset below.
                calendar.add(Calendar.DAY_OF_YEAR, -7);
            }
            date = calendar.getTime();
            int currentWeek=weeks-i;
            // Subtracting i from this year's week number reaches 0 or less once the walk crosses
            // into the previous year; the week is then read from the calendar instead.
            int week =currentWeek>0?currentWeek:calendar.get(Calendar.WEEK_OF_YEAR) ;
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // The start comes from TimeUtil.reduceDay applied to Saturday midnight with 6, and the
            // stop is that same Saturday at 23:59:59.
            date = TimeUtil.reduceDay(calendar.getTimeInMillis(), 6);
            startTime = date.getTime();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            lastTime = calendar.getTimeInMillis();
            // A limitTime of 0 or less turns the cut-off off. Otherwise the walk stops at the
            // first week that ends before limitTime, so older weeks are not returned even when
            // count allows them.
            if (limitTime>0){
                if (lastTime<limitTime){
                    break;
                }
            }
            // The week number goes into the bean's week-or-month field; year and number stay 0.
            reportTimeBeans.add(new ReportTimeBean(week, startTime, lastTime));
        }
        return reportTimeBeans;
    }


    /**
     * 月份统计
     * @param count
     * @param limitTime 最小时间限制
     * @return
     */
    public List<ReportTimeBean> getMonthData(long limitTime,int count){
        List<ReportTimeBean> reportTimeBeans=new ArrayList<>();
        long startTime=0;
        long lastTime=0;
        Calendar calendar = Calendar.getInstance();
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        // The previous month, 1-based, which matches the first range built below.
        int month=nowMonth-1;
        int year=0;
        Date date;
        for (int i=0;i<count;i++) {
            // Each round moves back one month from the last day of the range built before it.
            // Calendar clamps the day, so from the 31st it still lands inside the previous month.
            calendar.add(Calendar.MONTH, -1);
            date = calendar.getTime();
            int currentMonth=month-i;
            // Labels wrap past January: in March the variable month is 2, so the labels run 2, 1,
            // then 12 for i = 2.
            int mMonth=currentMonth>0?currentMonth:currentMonth+12;
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            startTime = calendar.getTimeInMillis();
            // Moving forward one month from the 1st and then back one day gives this month's last
            // day, whatever the month's length.
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            lastTime = calendar.getTimeInMillis();
            // The year is read while the calendar is still inside the range's month, so a December
            // range carries the previous year.
            year=calendar.get(Calendar.YEAR);
            // Same cut-off rule as in getWeekData.
            if (limitTime>0){
                if (lastTime<limitTime){
                    break;
                }
            }
            reportTimeBeans.add(new ReportTimeBean(year, mMonth, startTime, lastTime));
        }
        return reportTimeBeans;
    }

    /**
     * 获取指定日期的周或月统计时间
     * @param time yyyy-m-d
     * @param week_month
     * @return
     */
    public ReportTimeBean getReportTimeData(String time,int week_month){
        // Starts from today's date, which is used as is when time has no dash.
        Calendar calendar = Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH)+1;
        int day=calendar.get(Calendar.DAY_OF_MONTH);

        String[] split=time.split("-");
        // A string with a dash needs at least three parts, or the indexing throws. A part that
        // fails to parse stops parsing there, so "2020-x-5" keeps year 2020 and today's month and
        // day.
        if (time.contains("-")) {
            String syear=split[0];
            String sMonth=split[1];
            String sDay=split[2];
            try{
                year=Integer.valueOf(syear);
                month=Integer.valueOf(sMonth);
                day=Integer.valueOf(sDay);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }

        }
        calendar.set(Calendar.YEAR,year);
        // Calendar months are 0-based, so the parsed 1-based month is reduced by one.
        calendar.set(Calendar.MONTH,month-1);
        calendar.set(Calendar.DAY_OF_MONTH,day);
        long startTime;
        long stopTime;
        int number;
        // Week mode (1) ends on the given day at 23:59:59 and starts six days earlier at 00:00:00,
        // so the 10th gives the 4th to the 10th. Its number is the week of year of the start day.
        if (1==week_month){
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            stopTime = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_YEAR,-6);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            startTime = calendar.getTimeInMillis();
            number = calendar.get(Calendar.WEEK_OF_YEAR);

        }else {
            //获取指定月份
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            stopTime = calendar.getTimeInMillis();
            // Any other mode keeps the stop on the given day rather than the month's end and moves
            // the start to the 1st, so the 10th gives the 1st at 00:00:00 to the 10th at 23:59:59.
            calendar.set(Calendar.DAY_OF_MONTH,1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            startTime = calendar.getTimeInMillis();
            number = month;
        }
       // The number is stored in the week-or-month field; year stays 0.
       return new ReportTimeBean(number, startTime, stopTime);
    }


    /**
     * 时间
     */
    public class ReportTimeBean {
        /**
         * Set only by the four-argument constructor that getMonthData uses; week beans keep 0.
         */
        private int mYear;
        /**
         * Holds the week of year or the 1-based month, depending on which method built the bean.
         */
        private int mWeekMonth;
        private long mStartTime;
        private long mStopTime;
        /**
         * No constructor sets this; it stays 0 unless setNumber is called.
         */
        private int mNumber;

        /**
         * Used for week ranges and by getReportTimeData. As an inner class, each bean needs an
         * enclosing ReportDataUtils instance.
         */
        public ReportTimeBean(int mWeekMonth, long mStartTime, long mStopTime) {
            this.mWeekMonth = mWeekMonth;
            this.mStartTime = mStartTime;
            this.mStopTime = mStopTime;
        }

        public ReportTimeBean(int mYear, int mWeekMonth, long mStartTime, long mStopTime) {
            this.mYear = mYear;
            this.mWeekMonth = mWeekMonth;
            this.mStartTime = mStartTime;
            this.mStopTime = mStopTime;
        }

        public int getNumber() {
            return mNumber;
        }

        public void setNumber(int number) {
            this.mNumber = number;
        }

        public long getStartTime() {
            return mStartTime;
        }

        public void setStartTime(long startTime) {
            this.mStartTime = startTime;
        }

        public long getStopTime() {
            return mStopTime;
        }

        public void setStopTime(long stopTime) {
            this.mStopTime = stopTime;
        }


        public int getYear() {
            return mYear;
        }

        public void setYear(int year) {
            this.mYear = year;
        }

        public int getWeekMonth() {
            return mWeekMonth;
        }

        public void setWeekMonth(int weekMonth) {
            this.mWeekMonth = weekMonth;
        }
    }
}
