/*
 * Warns about switching usage and asks for confirmation. Confirming calls
 * UsageChangeListener.onUsageChange and then dismisses the dialog; cancel only dismisses it.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 描述：用途切换提示 弹窗
 */

public class UsageChangeDialog extends SetBaseDialog {

    private UsageChangeListener listener;

    public UsageChangeDialog(@NonNull Context context, UsageChangeListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setTvTitle(R.string.usage_dialog_title);
        setTvDialogTips(R.string.usage_dialog_tips);
        setBtnOkText(R.string.set_mode_ok);
        setBtnCancelText(R.string.home_cancel);

        // View.setPadding takes pixels, so this puts 10 px on the left and right of the tip text
        // and clears top and bottom padding, regardless of screen density.
        getTvDialogTips().setPadding(10, 0, 10, 0);
    }

    @Override
    protected void ok() {
        listener.onUsageChange();
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    public interface UsageChangeListener {
        void onUsageChange();
    }

}
