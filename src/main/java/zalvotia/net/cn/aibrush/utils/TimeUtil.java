/*
 * Converts between date strings, epoch-millisecond values and separate date fields. Every
 * formatting method builds a fresh SimpleDateFormat in Locale.US and the device's default time
 * zone, so digits do not depend on the user's language. Most string converters parse with one
 * pattern and format with another; when parsing fails they print a stack trace and return an empty
 * string. Further helpers compare two times in whole minutes, move a date back by months or days,
 * build a day count from year, month and day, and turn the default zone's hour offset into a small
 * index.
 */
package zalvotia.net.cn.aibrush.utils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    private static final String TAG = "TimeUtil";

    /**
     * A dash selects yyyy-MM-dd HH:mm:ss and is checked first, a slash selects yyyy/MM/dd
     * HH:mm:ss, and text with neither returns null; a parse failure is thrown to the caller, not
     * caught.
     */
    public static Date getDate(String time) throws Exception {
        Date date;
        if (time.contains("-")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            date = dateFormat.parse(time);
        } else if (time.contains("/")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
            date = dateFormat.parse(time);
        } else {
            date = null;
        }
        return date;
    }

    public static String timeInit(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("MM/dd", Locale.US);
        String t = "";
        try {
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // parse(String) reads from the start and ignores trailing text, so a full date-time
            // string also works; only month and day are printed, e.g. month 3, day 15 gives
            // "03/15".
            t = sf.format(date.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String timeFileName(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("MM/dd", Locale.US);
        String t = "";
        try {
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:sss", Locale.US);
            t = sf.format(date.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String timeyMd(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String t = "";
        try {
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // The time part must parse but is then dropped; only the date part is printed.
            t = sf.format(date.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String getNowDate() {
        SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return date.format(new Date());
    }

    //yyyy-MM-dd HH:mm:ss  to yyyyMMddHH
    public static String getSdDate(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHH", Locale.US);
        String t = "";
        try {
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            t = sf.format(date.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    //yyyy-MM-dd HH:mm:ss  to yyyyMMddHHmmss
    public static String getSdDateSecond(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String t = "";
        try {
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            t = sf.format(date.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String timeAll(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return sf.format(date);
    }

    public static String timeAll(int mTime) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The int is widened to a long and read as milliseconds since the epoch.
        return sf.format(Long.valueOf(mTime));
    }

    public static String timeAll(String mTime) {
        String finalTime = null;
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Set before any work, so null, non-numeric or otherwise failing input returns the
            // empty string rather than null.
            finalTime = "";
            // Values of 13 digits are taken as milliseconds; any other length above 8 is padded on
            // the right with zeros to 13, so the 10-digit seconds value "1234567890" becomes
            // 1234567890000. Strings of 8 characters or fewer, and those longer than 13, are
            // parsed unchanged.
            if (mTime.length() != 13) {
                if (mTime.length() > 8) {
                    StringBuilder mBuilder = new StringBuilder(mTime);
                    while (mBuilder.length() < 13) {
                        mBuilder.append("0");//原始数据后面补数据
                    }
                    mTime = mBuilder.toString();
                }
            }
            finalTime = sf.format(Long.valueOf(mTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalTime;
    }

    public static String timeAll(Long mTime) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Format.format accepts a Number and reads it as epoch milliseconds; a null Long is not a
        // Number or Date, so it throws IllegalArgumentException.
        return sf.format(mTime);
    }

    public static String timeAllDay(Long mTime) {
        return timeAllDay(mTime, "-");
    }

    public static String timeAllDay(Long mTime, String mark) {
        // mark is placed between the fields of the pattern, so "/" gives yyyy/MM/dd.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy" + mark + "MM" + mark + "dd", Locale.US);
        return sf.format(mTime);
    }

    public static String timeAllMin(Long mTime) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        return sf.format(mTime);
    }

    public static String timeY(Long mTime) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy", Locale.US);
        return sf.format(mTime);
    }

    public static String timeM(Long mTime) {
        SimpleDateFormat sf = new SimpleDateFormat("MM", Locale.US);
        return sf.format(mTime);
    }

    public static String timeD(Long mTime) {
        SimpleDateFormat sf = new SimpleDateFormat("dd", Locale.US);
        return sf.format(mTime);
    }

    public static String timeH(Long mTime) {
        SimpleDateFormat sf = new SimpleDateFormat("HH", Locale.US);
        return sf.format(mTime);
    }

    public static String timeMm(Long mTime) {
        SimpleDateFormat sf = new SimpleDateFormat("mm", Locale.US);
        return sf.format(mTime);
    }

    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return dateFormat.format(date) + ".jpg";
    }

    public static String getFileTime(File file) {
        // File.lastModified returns 0 when the file does not exist or cannot be read, which prints
        // as the epoch instant in the local zone.
        return timeAll(file.lastModified());
    }

    public static int getSdSecond(String sdFilePath) {
        // Reads the first six characters as HHmmss and returns seconds since midnight, e.g.
        // "123045" gives 12*3600 + 30*60 + 45 = 45045; a shorter string or non-digits throw.
        String sdH = sdFilePath.substring(0, 2);
        String sdM = sdFilePath.substring(2, 4);
        String sdS = sdFilePath.substring(4, 6);
        return Integer.valueOf(sdH) * 3600 + Integer.valueOf(sdM) * 60 + Integer.valueOf(sdS);
    }

    public static boolean allCompareTo(String nowTime, String lastTime, int ms) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Date nowDate = null;
        Date lastDate = null;
        long minutes = 0;
        try {
            nowDate = sdf.parse(nowTime);
            lastDate = sdf.parse(lastTime);
            // Whole minutes, truncated toward zero, so 10:00 against 09:30 gives 30; if either
            // parse fails, minutes stays 0 and the strict comparison below is false for any
            // non-negative third argument.
            minutes = (nowDate.getTime() - lastDate.getTime()) / 1000 / 60;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minutes > ms;
    }

    public static boolean allCompareTo(long nowTime, long lastTime, int ms) {
        long minutes = 0;
        // Both arguments are epoch milliseconds; a later lastTime gives a negative count, so the
        // result is false for any non-negative third argument.
        minutes = (nowTime - lastTime) / 1000 / 60;
        return minutes > ms;
    }

// year*12*30 + month*30 + date
    public static int getDayInt() {
        // Every month counts as 30 days and months are zero-based from Calendar.MONTH, e.g. year
        // 1, month 0, day 5 gives 5 + 0 + 360 = 365.
        int dayInt = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);//当前年
        int month = calendar.get(Calendar.MONTH);//月
        int day = calendar.get(Calendar.DATE);//日
        dayInt += day;
        dayInt += month * 30;
        dayInt += year * 12 * 30;
        return dayInt;
    }

    //获取月份天数
    private static int getMonthDay(int year, int month) {
        // Months are matched by their decimal text; a month in range but in neither list (2 or 0)
        // gets the February length by the leap-year rule, and a negative year or a month outside 0
        // to 12 returns 0.
        List<String> long_months = Arrays.asList(new String[]{"1", "3", "5", "7", "8", "10", "12"});
        List<String> short_months = Arrays.asList(new String[]{"4", "6", "9", "11"});
        int day = 0;
        if (year >= 0 && month <= 12 && month >= 0) {
            if (long_months.contains(String.valueOf(month))) {
                day = 31;
            } else if (short_months.contains(String.valueOf(month))) {
                day = 30;
            } else {//二月
                // Divisible by 4 but not by 100, or divisible by 400, so year 2000 gives 29 and
                // year 1900 gives 28.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {//闰年
                    day = 29;
                } else {//平年
                    day = 28;
                }
            }
        }
        return day;
    }

    public static Date reduceMonth(int monthNum) {
        return reduceMonth(System.currentTimeMillis(), monthNum);
    }

    public static Date reduceMonth(long currentTime, int monthNum) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(currentTime);
        // add rolls back into earlier years, and a day that does not exist in the earlier month
        // becomes its last day, so Mar 31 minus 1 month gives Feb 28 or 29.
        mCalendar.add(Calendar.MONTH, -monthNum);
        return mCalendar.getTime();
    }

    public static Date reduceDay(int dayNum) {
        return reduceDay(System.currentTimeMillis(), dayNum);
    }

    public static Date reduceDay(long currentTime, int dayNum) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(currentTime);
        // Calendar is lenient by default, so a DATE below 1 rolls into the previous month, e.g.
        // day 1 minus 1 becomes the last day of the month before; a negative dayNum moves forward.
        mCalendar.set(Calendar.DATE, mCalendar.get(Calendar.DATE) - dayNum);
        return mCalendar.getTime();
    }

    //获取时区
    public static int getTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        // getRawOffset leaves out daylight saving, and integer division truncates toward zero, so
        // a +5:30 zone (19,800,000 ms) gives 5 and a -3:30 zone gives -3.
        int offset = timeZone.getRawOffset();
        int offsetHours = offset / 60000 / 60;
        return getZoneInt(offsetHours);
    }

    /**
     * Same count as getDayInt(), but month is used as the caller gives it, so the two match only
     * if the caller's month is zero-based too.
     */
    public static int getDayInt(int year, int month, int day) {
        int dayInt = 0;
        dayInt += day;
        dayInt += month * 30;
        dayInt += year * 12 * 30;
        return dayInt;
    }

    private static int getZoneInt(int offset) {
        int mInt;
        // For whole-hour offsets -12 to 14 the result is offset + 12, e.g. -5 gives 7 and 0 gives
        // 12; offset 8 has no case and reaches the default, which also returns 20, as does any
        // value outside that range.
        switch (offset) {
            case 9:
                mInt = 21;
                break;
            case 10:
                mInt = 22;
                break;
            case 11:
                mInt = 23;
                break;
            case 12:
                mInt = 24;
                break;
            case 13:
                mInt = 25;
                break;
            case 14:
                mInt = 26;
                break;
            case -1:
                mInt = 11;
                break;
            case -2:
                mInt = 10;
                break;
            case -3:
                mInt = 9;
                break;
            case -4:
                mInt = 8;
                break;
            case -5:
                mInt = 7;
                break;
            case -6:
                mInt = 6;
                break;
            case -7:
                mInt = 5;
                break;
            case -8:
                mInt = 4;
                break;
            case -9:
                mInt = 3;
                break;
            case -10:
                mInt = 2;
                break;
            case -11:
                mInt = 1;
                break;
            case -12:
                mInt = 0;
                break;
            case 1:
                mInt = 13;
                break;
            case 2:
                mInt = 14;
                break;
            case 3:
                mInt = 15;
                break;
            case 4:
                mInt = 16;
                break;
            case 5:
                mInt = 17;
                break;
            case 6:
                mInt = 18;
                break;
            case 7:
                mInt = 19;
                break;
            case 0:
                mInt = 12;
                break;
            default:
                mInt = 20;
                break;
        }
        return mInt;
    }
}
