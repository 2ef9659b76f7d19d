/*
 * Gated logcat helper: each v/d/i/w/e call does nothing until init enables it. Once enabled, it
 * walks the current thread's stack to find the first frame outside this class. It then logs the
 * message inside a banner holding a timestamp and the caller's simple class name, method, file and
 * line. Overloads without a tag use the shared static tag, which init can replace; both statics
 * are unsynchronized plain fields set by init.
 */
package cn.net.zalvotia.greendaolib.utils;

import android.support.annotation.NonNull;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DbLog {

    /**
     * False until init is called, so every log call is a no-op by default.
     */
    private static boolean isLog;
    private static String TAG = "Elink_DB";

    public static void init(boolean isLog) {
        DbLog.isLog = isLog;
    }

    public static void init(boolean isLog, @NonNull String tag) {
        DbLog.isLog = isLog;
        TAG = tag;
    }

    /**
     * Passes type 4, which hits the switch default: verbose output is the raw message with no
     * caller banner.
     */
    public static void v(String tag, String log) {
        if (isLog)
            logContent(tag, log, 4);
    }

    public static void v(String log) {
        v(TAG, log);
    }

    public static void e(String tag, String log) {
        if (isLog)
            logContent(tag, log, 1);
    }

    public static void e(String log) {
        e(TAG, log);
    }

    public static void w(String tag, String log) {
        if (isLog)
            logContent(tag, log, 3);
    }

    public static void w(String log) {
        w(TAG, log);
    }

    public static void i(String tag, String log) {
        if (isLog)
            logContent(tag, log, 0);
    }

    public static void i(String log) {
        i(TAG, log);
    }

    public static void d(String tag, String log) {
        if (isLog)
            logContent(tag, log, 2);

    }

    public static void d(String log) {
        d(TAG, log);
    }

    /**
     * Type codes: 0 info, 1 error, 2 debug, 3 warn, anything else verbose.
     */
    private static void logContent(String tag, String log, int type) {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        int stackOffset = getStackOffset(sts);

        int methodCount;
        // In practice methodCount ends up 1 and the loop runs once, logging the single caller frame.
        if (stackOffset + 1 > sts.length) {
            methodCount = sts.length - stackOffset - 1;
        } else {
            methodCount = 1;
        }

        for (; methodCount > 0; methodCount--) {
            // stackOffset is the index of the last DbLog frame, so with methodCount 1 this reads
            // the frame just after it, the caller of the public method; e.g. frames [x, y,
            // DbLog.logContent, DbLog.d, DbLog.d, App.run] give offset 4 and i 5.
            int i = methodCount + stackOffset;
            if (i < sts.length) {
                StackTraceElement st = sts[i];

                switch (type) {
                    case 0:
                        Log.i(tag, getLogContent(log, st));
                        break;
                    case 1:
                        Log.e(tag, getLogContent(log, st));
                        break;
                    case 2:
                        Log.d(tag, getLogContent(log, st));
                        break;
                    case 3:
                        Log.w(tag, getLogContent(log, st));
                        break;
                    default:
                        Log.v(tag, log);
                        break;
                }
            }
        }
    }

    private static String getLogContent(String log, StackTraceElement st) {
        // Built per call because SimpleDateFormat is not thread-safe and logging may come from any
        // thread.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return "\n-------------------------------------------------------\n|"
                + format.format(new Date())
                + "\n|"
                + getSimpleClassName(st.getClassName())
                + "."
                + st.getMethodName()
                + "  ("
                + st.getFileName()
                + ":"
                + st.getLineNumber()
                + ")"
                + "\n||==>"
                + log +
                "\n-------------------------------------------------------\n";
    }

    private static int getStackOffset(StackTraceElement[] trace) {
        // Starts at 2, past the frames below logContent, and returns one less than the first index
        // whose class is not DbLog, or -1 if none is found.
        for (int i = 2; i < trace.length; i++) {
            if (!trace[i].getClassName().equals(DbLog.class.getName())) {
                return i - 1;
            }
        }
        return -1;
    }

    private static String getSimpleClassName(@NonNull String name) {
        // e.g. "a.b.Outer$Inner" gives "Outer$Inner"; a name without a dot gives lastIndex -1 and
        // so the whole name.
        int lastIndex = name.lastIndexOf(".");
        return name.substring(lastIndex + 1);
    }

}
