/*
 * Schedules a single exact wake-up alarm from a list of daily HH:mm times. startAlarm turns each
 * time into today's millis and picks the first one still ahead of now, or else the earliest
 * readable one plus a day. It then registers a broadcast that carries the whole list.
 * AlarmReceiver calls startAlarm again with that list, so the alarm chains from one time to the
 * next. A null or empty list cancels the pending alarm instead.
 */
package zalvotia.net.cn.aibrush.alarm;

import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 闹钟工具类
 */
public class AlarmUtils {

    private static final String TAG = "AlarmUtils";

    public final static String ALARM_ACTION = "zalvotia.net.cn.aibrush.many.user.bcm.alarm.clock";
    public final static String ALARM_EXTRA_TIME = "zalvotia.net.cn.aibrush.many.user.bcm.alarm.clock.EXTRA_TIME";
    /**
     * Every alarm uses the same request code and action, so each new PendingIntent replaces the
     * previous one and at most one alarm is pending.
     */
    public final static int ALARM_REQUEST_CODE = 0;
    public final static long A_DAY_TIME = 24 * 60 * 60 * 1000L;

    private Context context;
    private AlarmManager am;
    private int alarmType;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile AlarmUtils instance;

    private AlarmUtils(Context context) {
        this.context = context;
        initAlarm(context);
    }

    private void initAlarm(Context context) {
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmType = AlarmManager.RTC_WAKEUP;
    }

    /**
     * Only the first caller's context is kept; later arguments are ignored. AlarmReceiver passes
     * the application context.
     */
    public static AlarmUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmUtils.class) {
                if (instance == null) {
                    instance = new AlarmUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 解析字符串时间为毫秒
     *
     * @param time 字符串时间
     * @return 解析后毫秒数
     */
    public long paresTimeToMillis(String time) {
        // 1 参数校验
        if (TextUtils.isEmpty(time) || !time.contains(":")) {
            // -1 marks an unreadable time; startAlarm sorts these to the front and skips them when
            // rolling over to tomorrow.
            return -1;
        }

        // 2 解析闹钟
        String[] split = time.split(":");
        Calendar calendar = Calendar.getInstance();
        // For example, "7:30" gives today at 07:30:00 local time. Milliseconds keep their current
        // value because this set call does not clear them, and a non-numeric part such as "ab:30"
        // makes parseInt throw NumberFormatException.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), Integer.parseInt(split[0]), Integer.parseInt(split[1]), 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 1 把闹钟进行排序
     * <p>
     * 列：12:00 15:00 13:00 11:00 -> 11:00 12:00 13:00 15:00
     * <p>
     * <p>
     * 2 获取当前时间，然后按顺序寻找大于当前时间的那一个闹钟
     * <p>
     * 列：12:00 15:00 13:00 11:00 当前时间是13:01 则设置15:00闹钟
     * <p>
     * <p>
     * 如果没有则取第一个闹钟
     * <p>
     * 列：12:00 15:00 13:00 11:00 当前时间是16:01 则设置【明天】11:00闹钟
     *
     * @param times 闹钟
     */
    public void startAlarm(String[] times) {
        // 1 参数校验
        if (times == null || times.length == 0) {
            L.e(TAG, "取消闹钟");
            // Intent matching ignores extras, so an equal intent built from a null list still
            // cancels the alarm that is pending.
            cancelAlarm(times);
            return;
        }
        L.e(TAG, arrToString(times));
        long[] timesLong = new long[times.length];
        // 2 转换为毫秒
        for (int i = 0; i < times.length; i++) {
            timesLong[i] = paresTimeToMillis(times[i]);
            L.e(TAG, "获取闹钟：" + getTime(timesLong[i]));
        }
        // 3 排序
        Arrays.sort(timesLong);
        // 4 获取当前时间,然后按顺序寻找大于当前时间的那一个闹钟
        long currTime = System.currentTimeMillis();
        for (int i = 0; i < timesLong.length; i++) {
            if (timesLong[i] > currTime) {
                L.e(TAG, "设置闹钟：" + getTime(timesLong[i]));
                setAlarm(times, timesLong[i]);
                return;
            }
        }
        // Every time has passed today, so the earliest one is set for tomorrow. For example, 11:00
        // today plus 86,400,000 ms gives 11:00 tomorrow. Unreadable times (-1) sort first and
        // are skipped.
        int first = 0;
        // The loop stops at the last index even if that entry is also -1.
        while (first < timesLong.length - 1 && timesLong[first] < 0) {
            first++;
        }
        setAlarm(times, timesLong[first] + A_DAY_TIME);
        L.e(TAG, "设置闹钟：" + getTime(timesLong[first] + A_DAY_TIME));
    }

    private void setAlarm(String[] times, long millis) {
        PendingIntent pendingIntent = getPendingIntent(times);
        // Below API 19, set already fires at the exact time. From 19 on, set may be deferred, so
        // setExact is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
            am.setExact(alarmType, millis, pendingIntent);
            L.e(TAG, "am.setExact：" + Build.VERSION.SDK_INT);
        } else {
            am.set(alarmType, millis, pendingIntent);
            L.e(TAG, "am.set：" + Build.VERSION.SDK_INT);
        }
    }

    private void cancelAlarm(String[] times) {
        PendingIntent pendingIntent = getPendingIntent(times);
        am.cancel(pendingIntent);
    }

    private PendingIntent getPendingIntent(String[] times) {
        Intent intent = new Intent(ALARM_ACTION);
        // 只发给本应用的AlarmReceiver（Android 8.0起清单中的receiver收不到隐式广播）
        intent.setPackage(context.getPackageName());
        intent.putExtra(ALARM_EXTRA_TIME, times);
        // FLAG_CANCEL_CURRENT drops the older PendingIntent so the new times extra is the one
        // delivered. FLAG_IMMUTABLE stops anything that later sends it from filling in other
        // values.
        return PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Builds a text such as "[07:00, 21:30]" for logging; null elements print as "null".
     */
    private <T> String arrToString(T[] t) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < t.length; i++) {
            sb.append(t[i]);
            if (i < t.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    private String getTime(long millis) {
        // Formats in the default time zone, which matches the local Calendar used when the times
        // were parsed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = new Date(millis);
        return sdf.format(date);
    }

    /**
     * Turns the millis for today at 07:30 into "07:30", using a 24-hour clock.
     */
    public String getHm(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        Date date = new Date(millis);
        return sdf.format(date);
    }


}
