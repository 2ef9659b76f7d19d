/*
 * Asks the user to confirm unbinding the device. Confirming calls OnUnbindListener.onUnbind and
 * then closes the dialog; cancelling only closes it.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 描述：解绑 弹窗 对话框
 */

public class UnbindDeviceDialog extends SetBaseDialog {

    private OnUnbindListener listener;

    public UnbindDeviceDialog(@NonNull Context context, OnUnbindListener listener) {
        super(context, false);

        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setTvTitle(R.string.unbind_device_title);
        setTvDialogTips(R.string.unbind_device);
        // The OK button reuses the title string, so both show the same text.
        setBtnOkText(R.string.unbind_device_title);
        setBtnCancelText(R.string.set_mode_dialog_cancel);

    }

    @Override
    protected void ok() {
        // The listener runs before dismiss, so it is called while the dialog is still showing.
        listener.onUnbind();
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    public interface OnUnbindListener {
        void onUnbind();
    }

}
