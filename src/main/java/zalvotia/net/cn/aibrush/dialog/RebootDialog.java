/*
 * Shows a fixed message dialog after a successful firmware update, filled in through the title,
 * tip and button setters inherited from SetBaseDialog. The confirm and cancel actions both just
 * dismiss the dialog, so nothing is reported back to the caller.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 描述：重启弹窗
 */

public class RebootDialog extends SetBaseDialog {

    public RebootDialog(@NonNull Context context) {
        super(context, false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setTvTitle(R.string.update_firmware_success);
        setTvDialogTips(R.string.update_success_tips);
        setBtnOkText(R.string.set_mode_ok);
        setBtnCancelText(R.string.home_cancel);
    }

    @Override
    protected void ok() {
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }
}
