/*
 * Asks the user to grant a permission. When only content is given, the title defaults to a stock
 * string, and the two buttons are relabelled as cancel and go-to-settings. The ok and onCancel
 * overrides both dismiss first, then call toSettings or cancel on the listener.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 权限处理dialog
 *
 */
public class PermissionsRequestDialog extends SetBaseDialog {
    private BaseDialog.OnSettingListener listener;
    private String title;
    private String content;

    public PermissionsRequestDialog(@NonNull Context context, String content, OnSettingListener listener) {
        super(context, false);
        this.title = context.getString(R.string.dialog_request_permission_title);
        this.listener = listener;
        this.content = content;
    }

    public PermissionsRequestDialog(@NonNull Context context, String title, String content, OnSettingListener listener) {
        super(context, false);
        this.listener = listener;
        this.content = content;
        this.title = title;
    }

    /**
     * Replaces the listener. ok and onCancel read it only when they fire, so it must be non-null
     * by then.
     */
    public void setListener(OnSettingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void ok() {
        dismiss();
        listener.toSettings();
    }

    @Override
    protected void onCancel() {
        dismiss();
        listener.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title, content and button labels are applied after super.onCreate, so the constructor's
        // values are the ones shown.
        setTvTitle(title);
        setTvDialogTips(content);
        setBtnCancelText(R.string.home_cancel);
        setBtnOkText(R.string.alarm_to_setting);
    }
}
