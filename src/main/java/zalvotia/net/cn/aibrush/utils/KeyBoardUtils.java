/*
 * Opens or hides the soft keyboard for an EditText, and throttles clicks with a one-second window
 * shared by every caller in the process.
 */
package zalvotia.net.cn.aibrush.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘与防重复点击
 */
public class KeyBoardUtils {

    /**
     * 两次点击的最小间隔（毫秒）
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by all callers, so a click anywhere resets the window for everyone; it starts at 0,
     * so the first check always passes.
     */
    private static long lastClickTime;

    private KeyBoardUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 打开软键盘
     */
    public static void openKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 防重复点击
     *
     * @return true 距上次点击已超过 MIN_CLICK_DELAY_TIME，本次点击有效；false 点击过快
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        boolean valid = curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME;
        // The time is stored even for a rejected click, so taps every 600 ms keep failing: at
        // 10000 valid, at 10600 only 600 later, at 11200 again only 600 later.
        lastClickTime = curClickTime;
        return valid;
    }
}
