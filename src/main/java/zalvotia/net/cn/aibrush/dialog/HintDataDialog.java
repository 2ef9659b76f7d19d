/*
 * Simple prompt dialog with a title, a message, an OK button and an optional cancel button,
 * reporting taps to a DialogListener. The three shorter constructors fill in an empty title, an
 * empty message and no cancel button, then pass to the full one. It inflates the layout, binds the
 * views to it and calls init, which styles the window, sets content and labels through initData,
 * and wires the buttons. show widens the window to a fraction of the screen.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 提示弹窗
 */

public class HintDataDialog extends Dialog {
    private Context mContext;
    private View mDialogView;
    private HintDataDialog.DialogListener mDialogListener;
    /**
     * These fields are bound against mDialogView in the constructor, not against the window.
     */
    @BindView(R.id.tv_hint_data_title)
    TextView mTvHintDataTitle;
    @BindView(R.id.et_hint_data_context)
    TextView mEtHintDataContext;
    @BindView(R.id.tv_hint_data_cancel)
    TextView mTvHintDataCancel;
    @BindView(R.id.tv_hint_data_ok)
    TextView mTvHintDataOk;
    @BindView(R.id.v_hint_data_line)
    View mVHintDataLine;

    public interface DialogListener {
        void onOkListener(View v);

        void onCancelListener(View v);
    }

    public HintDataDialog(@NonNull Context context, DialogListener listener) {
        // Empty title and message are skipped by initData, so the layout's own text stays.
        this(context,listener,"","",false);
    }

    public HintDataDialog(@NonNull Context context, DialogListener listener, String title) {
        this(context,listener,title,"",false);
    }

    public HintDataDialog(@NonNull Context context, DialogListener listener, String title, String message) {
        this(context,listener,title,message,false);
    }

    public HintDataDialog(@NonNull Context context, DialogListener listener, String title, String message, boolean isCancel) {
        super(context, R.style.myDialog);
        mContext = context;
        mDialogListener = listener;
        mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_hint_data, null);
        // Binding must happen before init, which uses the bound views.
        ButterKnife.bind(this, mDialogView);

        init(title, message, isCancel);
    }

    private void init(String title, String message, boolean isCancel) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(mDialogView);
        // The dialog cannot be closed with the back key or by tapping outside; it closes only
        // through its buttons.
        setCancelable(false);

        initData(title, message, isCancel);

        // Without a listener the buttons still dismiss the dialog.
        mTvHintDataOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs.
                dismiss();
                if (mDialogListener != null) {
                    mDialogListener.onOkListener(view);
                }
            }
        });

        mTvHintDataCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mDialogListener != null) {
                    mDialogListener.onCancelListener(view);
                }
            }
        });
    }

    /**
     * Public so the text and cancel visibility can be changed after construction; null or empty
     * text leaves the current label as is.
     */
    public void initData(String title, String message, boolean isCancel){
        if (mTvHintDataTitle != null && title != null && !title.equals("")){
            mTvHintDataTitle.setText(title);
        }

        if (mEtHintDataContext != null && message != null && !message.equals("")){
            mEtHintDataContext.setText(message);
        }

        // The divider line is shown or hidden together with the cancel button, so with isCancel
        // false only the OK button remains.
        if (isCancel){
            if (mTvHintDataCancel.getVisibility() != View.VISIBLE) {
                mTvHintDataCancel.setVisibility(View.VISIBLE);
            }
            if (mVHintDataLine.getVisibility() != View.VISIBLE){
                mVHintDataLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTvHintDataCancel.getVisibility() != View.GONE) {
                mTvHintDataCancel.setVisibility(View.GONE);
            }
            if (mVHintDataLine.getVisibility() != View.GONE){
                mVHintDataLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void show() {
        // The width is set after super.show, once the dialog window is showing.
        super.show();
        WindowManager windowManager = ((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE));
        if (windowManager != null && getWindow() != null) {
            Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The width becomes 80 percent of the display width, cut down to an int; for example a
            // 1080-pixel-wide screen gives 864.
            lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
            getWindow().setAttributes(lp);
        }
    }
}
