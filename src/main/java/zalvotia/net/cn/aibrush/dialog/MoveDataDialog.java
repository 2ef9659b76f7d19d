/*
 * An editing dialog for a name or an email address, inflated from a layout; touching outside does
 * not close it. The constructor finds the views, applies an input rule that depends on type, and
 * fills title, hint and text through initData. It then hands the EditText to the listener before
 * hooking both buttons to it. show widens the window and asks for the keyboard each time the
 * dialog appears.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 编辑弹框（修改昵称 type 1 / 绑定邮箱 type 2），与 MoveDataDialogFragment 使用同一布局。
 * 按钮只回调监听，是否关闭由监听决定。
 */
public class MoveDataDialog extends Dialog {

    /**
     * 修改名称
     */
    public static final int NAME = 1;

    /**
     * 修改邮箱
     */
    public static final int EMAIL = 2;

    /**
     * 名称最大长度
     */
    private static final int NAME_LENGTH = 32;

    public interface DialogListener {
        /**
         * 点击确认按钮，输出输入框中去掉首尾空格的值
         */
        void tvSucceedListener(View v, String content);

        /**
         * 点击取消按钮
         */
        void tvCancelListener(View v);

        /**
         * 输入框创建后回调，可对其进行设置
         */
        void etModifyName(EditText et);
    }

    private TextView mTvTitle;
    private EditText mEtContent;

    public MoveDataDialog(@NonNull Context context, DialogListener listener, String title,
                          String hint, String content, int type) {
        super(context, R.style.myDialog);
        // Inflated with a null parent, so the root's own layout params are dropped; the width is
        // set in show instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_move_data, null);
        mTvTitle = view.findViewById(R.id.tv_move_data_title);
        mEtContent = view.findViewById(R.id.et_move_data_context);
        TextView tvCancel = view.findViewById(R.id.tv_move_data_cancel);
        TextView tvOk = view.findViewById(R.id.tv_move_data_ok);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        // For NAME, typing stops at NAME_LENGTH characters; EMAIL only changes the keyboard type.
        // Any other type keeps the default filters and input type.
        if (type == NAME) {
            mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(NAME_LENGTH)});
        } else if (type == EMAIL) {
            mEtContent.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        // Called after the filter is installed, and TextView.setText passes text through the
        // filters, so a preset name longer than 32 characters is cut to 32.
        initData(title, hint, content);

        // With a null listener, etModifyName is not called and neither button gets a click
        // handler.
        if (listener != null) {
            // Runs after the type-specific setup, so the listener can change or replace what was
            // applied to the field above.
            listener.etModifyName(mEtContent);
            tvCancel.setOnClickListener(listener::tvCancelListener);
            // Reads the text at click time and trims it: "  Tom " is delivered as "Tom", and an
            // all-space input as an empty string.
            tvOk.setOnClickListener(v -> listener.tvSucceedListener(v,
                    mEtContent.getText().toString().trim()));
        }
    }

    /**
     * 设置标题、输入提示和输入框内容（光标置于结尾）
     */
    public void initData(String title, String hint, String content) {
        mTvTitle.setText(title);
        mEtContent.setHint(hint);
        mEtContent.setText(content);
        // Places the cursor after the text the field really holds, which may be shorter than
        // content after filtering; null content leaves an empty field and position 0.
        mEtContent.setSelection(mEtContent.getText().length());
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            // 宽度为屏幕的0.8，弹出键盘
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // This runs on every show, and the cast truncates: a 1080 px wide screen gives 864 px,
            // and 1081 px gives 864.8, which becomes 864.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            getWindow().setAttributes(lp);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
}
