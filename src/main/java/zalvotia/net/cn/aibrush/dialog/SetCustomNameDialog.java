/*
 * Lets the user edit a name in the base dialog's edit field, pre-filled with the name given to the
 * constructor. On confirm the trimmed text is checked and, if it is not empty, passed to
 * OnSetNameListener.ok before the dialog closes. Cancel closes the dialog without calling the
 * listener.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;
import zalvotia.net.cn.aibrush.utils.ToastUtils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * 描述：设置自定义用户名
 */

public class SetCustomNameDialog extends SetBaseDialog {

    private OnSetNameListener listener;
    private String name;

    private Context context;

    public SetCustomNameDialog(@NonNull Context context, String name, OnSetNameListener listener) {
        super(context, true);

        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    @Override
    protected void ok() {
        // This local shadows the name field, so the field keeps its initial value. Trimming turns
        // input such as "  " into an empty string, which is rejected below.
        String  name = etDialogTips.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstance().showShort(R.string.dialog_name_null);
            // Returning without dismiss keeps the dialog open, so the user can correct the entry
            // after the toast.
            return;
        }

        listener.ok(name);

        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTvTitle(R.string.dialog_set_mode_title);
        setBtnCancelText(R.string.home_cancel);
        setBtnOkText(R.string.set_mode_ok);

        // Pre-fills the field. The cursor moves to the end only for a non-empty name; for example,
        // "Tom" puts it at index 3.
        etDialogTips.setText(name);
        if (!TextUtils.isEmpty(name)) {
            etDialogTips.setSelection(name.length());
        }
    }

    public interface OnSetNameListener {
        void ok(String name);
    }
}
