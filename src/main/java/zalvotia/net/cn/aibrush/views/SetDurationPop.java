/*
 * Shows a bottom sheet with cancel, title and confirm texts above a NumberPicker whose entries
 * come from the arr_duration array. The constructor builds the whole view tree, makes the window
 * full width, focusable and closable by an outside tap, and dims the host activity at once.
 * Dismissing by any route restores the activity's opacity. Confirm closes the popup and then
 * reports the picker's zero-based index to the listener.
 */
package zalvotia.net.cn.aibrush.views;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.DensityUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 刷牙时长选择（底部弹出）：arr_duration 中的一项，确定后回调选中的下标（从0开始）
 */
public class SetDurationPop extends PopupWindow {

    public interface OnValueChangeListener {
        /**
         * @param value 选中的时长下标，从0开始
         */
        void onValueChange(int value);
    }

    /**
     * @param activity 弹出时背景变暗的页面
     * @param index    当前时长下标
     */
    public SetDurationPop(Context context, final Activity activity, int index,
                          final OnValueChangeListener listener) {
        super(context);
        // One 16dp padding, converted to pixels, is shared by all three header texts so their
        // touch areas match.
        int padding = DensityUtils.dp2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvCancel = createText(context, R.string.cancel, R.color.public_main_gray, padding);
        TextView tvTitle = createText(context, R.string.my_device_set_duration, R.color.public_title_black, padding);
        tvTitle.setGravity(Gravity.CENTER);
        TextView tvOk = createText(context, R.string.btn_ok, R.color.colorPrimary, padding);
        titleBar.addView(tvCancel);
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(tvOk);
        layout.addView(titleBar);

        final NumberPicker picker = new NumberPicker(context);
        String[] durations = context.getResources().getStringArray(R.array.arr_duration);
        picker.setMinValue(0);
        // The picker's values are array indices, so with five entries the range is 0 to 4 and the
        // displayed strings label those indices.
        picker.setMaxValue(durations.length - 1);
        picker.setDisplayedValues(durations);
        // With wrapping off, scrolling stops at the first and last entry instead of cycling round.
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner edit field from taking focus and
        // raising a keyboard, so the value changes only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Must follow setMaxValue, so the caller's index is applied against the range 0 to
        // length-1 rather than the picker's default range.
        picker.setValue(index);
        layout.addView(picker);

        // Cancel only closes the popup; the listener is not called.
        tvCancel.setOnClickListener(v -> dismiss());
        tvOk.setOnClickListener(v -> {
            dismiss();
            // The value passed on is the zero-based index into arr_duration, not a duration
            // amount.
            listener.onValueChange(picker.getValue());
        });

        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is needed for outside taps to dismiss the popup; transparent keeps
        // the white layout as the only visible surface.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.BottomDialogAnimation);

        // 弹出期间背景变暗，关闭后恢复
        setBackgroundAlpha(activity, 0.5f);
        // The dimming above already took effect during construction, so this listener is what
        // restores opacity 1 after any dismissal, whether by either button or an outside tap.
        setOnDismissListener(() -> setBackgroundAlpha(activity, 1f));
    }

    private static TextView createText(Context context, int textRes, int colorRes, int padding) {
        TextView textView = new TextView(context);
        textView.setText(textRes);
        textView.setTextSize(16);
        textView.setTextColor(context.getResources().getColor(colorRes));
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Changes the alpha of the whole activity window, so every view in it fades together; 0.5
     * halves opacity and 1 restores it.
     */
    private static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
