/*
 * Shows a fixed dialog about notification permission. Its single button dismisses the dialog and
 * asks the listener to open settings, while the back key dismisses it and reports a cancel. Views
 * are bound by ButterKnife.bind in onCreate, which needs setContentView to have run first.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 *@Description: 通知栏权限弹框
 */
public class NotifyDisableDialog extends BaseDialog {
    private Context context;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_dialog_tips)
    TextView tvDialogTips;
    private OnSettingListener listener;

    @OnClick(R.id.btn_setting)
    void onClick() {
        dismiss();
        // dismiss runs before the callback, so the dialog is already gone when the listener acts.
        // listener must not be null.
        listener.toSettings();
    }

    @Override
    public void onBackPressed() {
        dismiss();
        listener.cancel();
    }

    public NotifyDisableDialog(@NonNull Context context, OnSettingListener listener) {
        super(context, false, null);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify_disable);
        setLayoutParams();
        ButterKnife.bind(this);
        tvTitle.setText(R.string.notify_dialog_title);
        // Passes the app name as both format arguments of the tips string.
        tvDialogTips.setText(context.getString(R.string.notify_dialog_tips, context.getString(R.string.app_name), context.getString(R.string.app_name)));
    }
}
