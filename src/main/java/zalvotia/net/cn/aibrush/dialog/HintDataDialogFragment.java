/*
 * Builds a modal hint dialog. Its title, content, cancel and OK buttons and background dimming are
 * set through chained setters before show(FragmentManager). onCreateDialog makes a dialog that
 * outside taps and the back key cannot close, and onViewCreated applies the stored text and colors
 * to the inflated layout. onStart sizes the window to 80% of screen width with the chosen dim.
 * Cancel only dismisses; OK dismisses and then calls the DialogListener if one is set. The setters
 * only store fields, so they must run before the view is created to take effect.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 提示弹框（标题、内容、取消/确定），链式设置后 show(FragmentManager)
 */
public class HintDataDialogFragment extends DialogFragment {

    /**
     * Callback for the OK button; it receives the clicked view after the dialog has been
     * dismissed.
     */
    public interface DialogListener {
        /**
         * 点击确定按钮
         */
        void tvSucceedListener(View v);
    }

    /**
     * Log tag used when show fails.
     */
    private String TAG = HintDataDialogFragment.class.getName();

    /**
     * 标题，null 不显示标题
     */
    private CharSequence mTitle;
    /**
     * 0 means keep the layout's color, because onViewCreated only applies nonzero values;
     * transparent black (0x00000000) therefore cannot be chosen.
     */
    @ColorInt
    private int mTitleColor;
    private CharSequence mContent;
    /**
     * 内容是否作为次要文字显示（有标题时）；false 时内容即主要文字
     */
    private boolean mContentHint;
    private CharSequence mCancel;
    @ColorInt
    private int mCancelColor;
    private CharSequence mOk;
    @ColorInt
    private int mOkColor;
    /**
     * 是否背景变暗，默认true
     */
    private boolean mBackground = true;

    /**
     * Stays null unless setDialogListener is called, in which case OK only dismisses.
     */
    private DialogListener mDialogListener;

    public static HintDataDialogFragment newInstance() {
        return new HintDataDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // 只能点击按钮关闭
        Dialog dialog = new Dialog(requireContext(), R.style.myDialog);
        dialog.setCanceledOnTouchOutside(false);
        // The fragment-level flag is what blocks closing by the back key; the dialog flag above
        // only covers outside touches.
        setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_hint_data, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.tv_hint_data_title);
        TextView tvContent = view.findViewById(R.id.et_hint_data_context);
        TextView tvCancel = view.findViewById(R.id.tv_hint_data_cancel);
        TextView tvOk = view.findViewById(R.id.tv_hint_data_ok);

        // Only null hides the title view; an empty string still shows an empty title.
        if (mTitle == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(mTitle);
        }
        if (mTitleColor != 0) {
            tvTitle.setTextColor(mTitleColor);
        }
        tvContent.setText(mContent);
        if (!mContentHint) {
            // 没有标题时内容为主要文字，上方留出标题的间距
            tvContent.setTextColor(getResources().getColor(R.color.public_title_black));
            // The top padding is set to the bottom value; for example, top 0 and bottom 16 become
            // 16 on both sides.
            tvContent.setPadding(tvContent.getPaddingLeft(), tvContent.getPaddingBottom(),
                    tvContent.getPaddingRight(), tvContent.getPaddingBottom());
        }
        setButton(tvCancel, mCancel, mCancelColor);
        // Without a cancel button, the v_hint_data_line view is hidden as well, leaving OK on its
        // own.
        if (mCancel == null) {
            view.findViewById(R.id.v_hint_data_line).setVisibility(View.GONE);
        }
        setButton(tvOk, mOk, mOkColor);

        tvCancel.setOnClickListener(v -> dismiss());
        tvOk.setOnClickListener(v -> {
            // The fragment is dismissed before the listener runs.
            dismiss();
            if (mDialogListener != null) {
                mDialogListener.tvSucceedListener(v);
            }
        });
    }

    /**
     * 文本为 null 时隐藏按钮，颜色为 0 时使用布局中的颜色
     */
    private void setButton(TextView button, CharSequence text, @ColorInt int color) {
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        if (color != 0) {
            button.setTextColor(color);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // 宽度为屏幕的0.8
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
            // 0.8 darkens the content behind the dialog strongly, while 0.0 leaves it undimmed.
            lp.dimAmount = mBackground ? 0.8f : 0.0f;
            window.setAttributes(lp);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题，null 不显示
     * @param color 标题颜色，0 使用默认颜色
     */
    public HintDataDialogFragment setTitle(CharSequence title, @ColorInt int color) {
        mTitle = title;
        mTitleColor = color;
        return this;
    }

    /**
     * 设置内容
     *
     * @param content 内容
     * @param hint    true 内容作为标题下的次要文字，false 内容即主要文字
     */
    public HintDataDialogFragment setContent(CharSequence content, boolean hint) {
        mContent = content;
        mContentHint = hint;
        return this;
    }

    /**
     * 设置取消按钮，null 不显示
     */
    public HintDataDialogFragment setCancel(CharSequence cancel, @ColorInt int color) {
        mCancel = cancel;
        mCancelColor = color;
        return this;
    }

    /**
     * 设置确定按钮，null 不显示
     */
    public HintDataDialogFragment setOk(CharSequence ok, @ColorInt int color) {
        mOk = ok;
        mOkColor = color;
        return this;
    }

    /**
     * 设置是否背景变暗，默认true
     */
    public HintDataDialogFragment setBackground(boolean background) {
        mBackground = background;
        return this;
    }

    public HintDataDialogFragment setDialogListener(DialogListener listener) {
        mDialogListener = listener;
        return this;
    }

    /**
     * Wraps show(manager, tag) so that a failure, such as showing after the host has saved its
     * state, is logged instead of thrown. Every instance uses the same fixed tag.
     */
    public void show(@NonNull FragmentManager manager) {
        try {
            show(manager, "HintDataDialogFragment");
        } catch (Exception e) {
            L.e(TAG, "显示异常");
            e.printStackTrace();
        }
    }
}
