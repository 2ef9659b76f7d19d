/*
 * Shows toasts through one shared static Toast, so a new message replaces the text and duration of
 * the previous one instead of queueing another toast.
 */
package zalvotia.net.cn.aibrush.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class MyToast {

    private static Toast mToast;

    @SuppressLint("ShowToast")
    public static void makeText(final Context context, final CharSequence text, final int duration) {
        if (mToast == null) {
            // Built from the application context because the Toast is kept in a static field
            // across screens.
            mToast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    /**
     * Resolves the string resource, then reuses the same shared Toast.
     */
    public static void makeText(final Context context, final int textId, final int duration) {
        makeText(context, context.getString(textId), duration);
    }
}
