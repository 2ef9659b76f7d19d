/*
 * Reports a failed firmware update using the caller's message and a single confirm button. It
 * reuses the notification dialog's layout and relabels that layout's button. A click informs the
 * listener before dismissing.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 *@Description: OTA升级失败dialog
 */
public class OtaFailedDialog extends BaseDialog {
    private String msg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_dialog_tips)
    TextView tvDialogTips;
    @BindView(R.id.btn_setting)
    Button btnSetting;
    private OnOtaFailedListener listener;

    @OnClick(R.id.btn_setting)
    void onClick() {
        // The listener runs before dismiss, the reverse of NotifyDisableDialog. listener must not
        // be null.
        listener.ok();
        dismiss();
    }

    public OtaFailedDialog(@NonNull Context context, String msg, OnOtaFailedListener listener) {
        super(context, false, null);
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses dialog_notify_disable, so the ids bound here are the same ones
        // NotifyDisableDialog binds.
        setContentView(R.layout.dialog_notify_disable);
        setLayoutParams();
        ButterKnife.bind(this);
        tvTitle.setText(R.string.update_firmware_failed);
        // msg is shown as given, and a null msg shows as empty text.
        tvDialogTips.setText(msg);
        btnSetting.setText(R.string.set_mode_ok);
    }

    public interface OnOtaFailedListener {
        void ok();
    }
}
