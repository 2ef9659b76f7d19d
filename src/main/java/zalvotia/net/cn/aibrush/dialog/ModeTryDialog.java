/*
 * Shows which mode from a WorkState is on trial and offers a button to stop the trial. The
 * constructor stores the listener, builds a white rounded vertical layout in code, and fills the
 * mode text through setTextContent. onCreate then sizes the window with
 * BaseDialog.setLayoutParams. The button only notifies the listener, so closing the dialog is left
 * to the caller.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.utils.DensityUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 模式试用中的弹框：显示正在试用的模式，点击按钮停止试用
 */
public class ModeTryDialog extends BaseDialog {

    public interface OnStopTryListener {
        /**
         * 停止试用
         */
        void stopTry();
    }

    private OnStopTryListener mListener;
    private TextView mTvMode;

    public ModeTryDialog(@NonNull Context context, WorkState workState, OnStopTryListener listener) {
        // Not cancelable and given no cancel listener, so back press does not cancel this dialog.
        super(context, false, null);
        mListener = listener;
        int padding = DensityUtils.dp2px(context, 20);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dp2px(context, 10));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(background);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(R.string.set_mode_try);
        tvTitle.setTextColor(context.getResources().getColor(R.color.public_title_black));
        tvTitle.setTextSize(18);
        layout.addView(tvTitle);

        // Kept as a field so setTextContent can replace the mode name after construction.
        mTvMode = new TextView(context);
        mTvMode.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        mTvMode.setTextSize(16);
        mTvMode.setPadding(0, padding, 0, padding);
        layout.addView(mTvMode);

        Button btnStop = new Button(context);
        btnStop.setText(R.string.cancel);
        // Only notifies; with a null listener the click has no effect.
        btnStop.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.stopTry();
            }
        });
        layout.addView(btnStop);

        setContentView(layout);
        // Must run after mTvMode is created, because it writes into it.
        setTextContent(workState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizing happens in onCreate, after the constructor has set the content, which
        // setLayoutParams expects.
        setLayoutParams();
    }

    /**
     * 显示试用的模式名称
     */
    public void setTextContent(WorkState workState) {
        // Mode values map to array positions offset by one: mode 1 shows arr_mode[0], and mode 3
        // shows arr_mode[2].
        String[] arrMode = getContext().getResources().getStringArray(R.array.arr_mode);
        int mode = workState.getMode();
        // 模式从1开始，0及以下显示第一个
        if (mode < 1) {
            mode = 1;
        }
        mTvMode.setText(arrMode[mode - 1]);
    }
}
