/*
 * A loading dialog built entirely in code: a centered vertical layout on a translucent dark
 * rounded background, holding a spinner above a white message from a string resource, which
 * touching outside does not close.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.DensityUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带文字的加载框（如连接设备中），点击外部不消失
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context, @StringRes int message) {
        super(context, R.style.myDialog);
        // 20 dp becomes 40 px at density 2.0, through DensityUtils rounding.
        int padding = DensityUtils.dp2px(context, 20);
        GradientDrawable background = new GradientDrawable();
        // 0xCC000000 is black at alpha 0xCC (204 of 255, about 80% opaque), so the screen behind
        // stays faintly visible.
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtils.dp2px(context, 10));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setTextColor(Color.WHITE);
        // Only a top gap of half the padding separates the text from the spinner; at density 2.0
        // that is 20 px under 40 px of outer padding.
        tvMessage.setPadding(0, padding / 2, 0, 0);
        layout.addView(tvMessage);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }
}
