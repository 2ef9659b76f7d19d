/*
 * A loading dialog with only a spinner, centered in a fixed 90 dp square on the same translucent
 * dark rounded background; touching outside does not close it.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.DensityUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载框：深色圆角方块中间一个转圈，点击外部不消失
 */
public class LoadingIosDialog extends Dialog {

    public LoadingIosDialog(@NonNull Context context) {
        super(context, R.style.myDialog);
        // At density 3.0 this is 270 px, used for both the width and the height of the content.
        int size = DensityUtils.dp2px(context, 90);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtils.dp2px(context, 10));
        FrameLayout layout = new FrameLayout(context);
        layout.setBackground(background);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        // The explicit layout params fix the content to the square instead of letting it wrap the
        // spinner.
        setContentView(layout, new FrameLayout.LayoutParams(size, size));
        setCanceledOnTouchOutside(false);
    }
}
