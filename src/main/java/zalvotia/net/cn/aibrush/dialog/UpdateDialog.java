/*
 * Announces an available update, formatting the server version name into the tip text. The type
 * passed to the constructor picks the OK button label. The same type is handed back unchanged to
 * DoUpdateListener.doUpdate when the user confirms, while cancel just closes the dialog.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.SetBaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 描述：更新弹窗
 */

public class UpdateDialog extends SetBaseDialog {

    private DoUpdateListener listener;
    private String serverVerName;
    private int type;

    private Context context;

    public UpdateDialog(@NonNull Context context, String serverVerName, int type, DoUpdateListener listener) {
        super(context, false);

        this.context = context;
        this.serverVerName = serverVerName;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setTvTitle(R.string.update_app_title);
        setTvDialogTips(context.getString(R.string.update_find_new, serverVerName));
        setBtnCancelText(R.string.home_cancel);
        // Type 0 labels the button update_now and type 1 update_download. Any other value leaves
        // whatever label the base dialog set.
        if (type == 0) {
            setBtnOkText(R.string.update_now);
        }
        if (type == 1) {
            setBtnOkText(R.string.update_download);
        }
    }

    @Override
    protected void ok() {
        // Passes type back so the listener can tell which action was offered, for example 1 for
        // the download case.
        listener.doUpdate(type);
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    public interface DoUpdateListener {
        void doUpdate(int type);
    }
}
