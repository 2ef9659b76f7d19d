/*
 * Debug logger over android.util.Log. Each public method checks isDebug and passes a tag, message
 * and level to logContent, which finds the first stack frame outside this class and logs the
 * message inside a frame with a timestamp and that caller's class, method, file and line.
 * Overloads differ only in the tag: the fixed TAG, a caller-supplied string, or a class's full
 * name.
 */
package zalvotia.net.cn.toothbrushlibrary.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class L {
    /**
     * Public and mutable; setting it false turns every logging method here into a no-op.
     */
    public static boolean isDebug = true;
    private static final String TAG = "ToothbrushLibrary";


    /**
     * Level codes used only by logContent's switch.
     */
    private static final int I = 0;
    private static final int E = 1;
    private static final int D = 2;
    private static final int W = 3;
    private static final int V = 4;


    public static void i(String str) {
        if (isDebug) {
            logContent(TAG, str, I);
        }
    }

    /**
     * Behaves the same as i(String, String).
     */
    public static void iAndTag(String tag, String str) {
        if (isDebug)
            logContent(tag, str, I);
    }

    public static void d(String str) {
        if (isDebug)
            logContent(TAG, str, D);
    }

    public static void e(String str) {
        if (isDebug)
            logContent(TAG, str, E);
    }

    public static void v(String str) {
        if (isDebug)
            logContent(TAG, str, V);
    }

    /**
     * Class-based overloads tag with getName, the full name including the package.
     */
    public static void i(Class<?> classType, String str) {
        if (isDebug)
            logContent(classType.getName(), str, I);
    }

    public static void d(Class<?> classType, String str) {
        if (isDebug)
            logContent(classType.getName(), str, D);
    }

    public static void e(Class<?> classType, String str) {
        if (isDebug)
            logContent(classType.getName(), str, E);
    }

    public static void v(Class<?> classType, String str) {
        if (isDebug)
            logContent(classType.getName(), str, V);
    }

    public static void i(String tag, final String str) {
        if (isDebug) {
            logContent(tag, str, I);
        }
    }

    public static void d(String tag, String str) {
        if (isDebug)
            logContent(tag, str, D);
    }

    public static void e(String tag, String str) {
        if (isDebug)
            logContent(tag, str, E);
    }

    public static void v(String tag, String str) {
        if (isDebug)
            logContent(tag, str, V);
    }

    private static void logContent(String tag, String str, int type) {
        StackTraceElement[] traceElement = Thread.currentThread().getStackTrace();
        // offset is the index of the last L frame before the caller, so offset + 1 is the caller's
        // frame.
        int offset = getStackOffset(traceElement);
        int index;
        if (offset + 1 > traceElement.length) {
            index = traceElement.length - offset - 1;
        } else {
            index = 1;
        }
        // With index 1 the loop runs once, at stackIndex = offset + 1; when no outside frame was
        // found, offset is -1 and frame 0 is logged.
        for (int i = index; i > 0; i--) {
            int stackIndex = i + offset;
            if (stackIndex >= traceElement.length) {
                continue;
            }
            StackTraceElement targetElement = traceElement[stackIndex];
            switch (type) {
                case I:
                    Log.i(tag, getLogContent(str, targetElement));
                    break;
                case D:
                    Log.d(tag, getLogContent(str, targetElement));
                    break;
                case E:
                    Log.e(tag, getLogContent(str, targetElement));
                    break;
                case W:
                    Log.w(tag, getLogContent(str, targetElement));
                    break;
                // V falls here and logs the bare message without the framed caller details.
                default:
                    Log.v(tag, str);
                    break;
            }
        }
    }

    private static String getLogContent(String str, StackTraceElement targetElement) {
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("-------------------------------------------------------");
        builder.append("\n");
        builder.append("|");
        // The timestamp is the time of logging, formatted in the device's default locale.
        builder.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()).format(new Date()));
        builder.append("\n");
        builder.append("|");
        builder.append(getSimpleClassName(targetElement.getClassName()))
                .append(".")
                .append(targetElement.getMethodName())
                .append("  ")
                .append("(").append(
                targetElement.getFileName())
                .append(":").append(
                targetElement.getLineNumber()).append(")");
        builder.append("\n");
        builder.append("||==>");
        builder.append(str);
        builder.append("\n");
        builder.append("-------------------------------------------------------");
        builder.append("\n");
        return builder.toString();
    }


    /**
     * Scans from index 2, skipping the innermost frames, and returns the index just before the
     * first frame whose class is not L; returns -1 when every scanned frame belongs to L.
     */
    private static int getStackOffset(StackTraceElement[] traceElements) {
        for (int i = 2; i < traceElements.length; i++) {
            StackTraceElement element = traceElements[i];
            String className = element.getClassName();
            if (!className.equals(L.class.getName()))
                return i - 1;
        }
        return -1;
    }


    private static String getSimpleClassName(String className) {
        // Keeps the text after the last '.', so "a.b.Outer$Inner" becomes "Outer$Inner"; a name
        // with no dot is returned whole because lastIndexOf gives -1.
        return className.substring(className.lastIndexOf(".") + 1);
    }
}
