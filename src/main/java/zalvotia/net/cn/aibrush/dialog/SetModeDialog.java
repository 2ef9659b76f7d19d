/*
 * Asks the user to confirm switching to a mode, with the mode name formatted into the title.
 * Confirm hands the current DeviceTable to OnSetModeOkClickListener.ok and closes the dialog.
 * Cancel only calls listener.cancel and leaves closing the dialog to the listener or the caller.
 * setMode and setDeviceTable let one instance be reused for another mode or device.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;

/**
 * 描述：设置用户模式 弹窗
 */

public class SetModeDialog extends SetBaseDialog {

    private OnSetModeOkClickListener listener;
    private String mode;
    private DeviceTable mDeviceTable;

    public SetModeDialog(@NonNull Context context, DeviceTable deviceTable, String mode, OnSetModeOkClickListener listener) {
        super(context, false);

        this.mode = mode;
        this.mDeviceTable = deviceTable;
        this.listener = listener;
    }

    @Override
    protected void ok() {
        // Passes whichever table was set last, either by the constructor or by setDeviceTable.
        listener.ok(mDeviceTable);
        dismiss();
    }

    @Override
    protected void onCancel() {
        // Unlike ok, this does not call dismiss.
        listener.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setTvTitle(context.getString(R.string.set_mode_dialog_title, mode));
        setTvDialogTips(R.string.set_mode_dialog_tips);
        setBtnCancelText(R.string.set_mode_dialog_cancel);
        setBtnOkText(R.string.set_mode_dialog_ok);
    }

    public void setMode(String mode) {
        this.mode = mode;

        // Updates the visible title immediately, as well as the stored mode that onCreate formats.
        setTvTitle(context.getString(R.string.set_mode_dialog_title, mode));
    }

    public void setDeviceTable(DeviceTable deviceTable) {
        this.mDeviceTable = deviceTable;
    }

    public interface OnSetModeOkClickListener {
        void ok(DeviceTable deviceTable);

        void cancel();
    }
}
