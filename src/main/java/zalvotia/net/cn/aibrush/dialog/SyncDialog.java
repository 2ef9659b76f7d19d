/*
 * Shows progress while device data is synchronised: a caller-chosen title, a progress bar and a
 * formatted progress text. onCreate sets the layout, binds the three views and resets both
 * indicators to 0. Later setProgress calls update the bar and the text together with the same
 * value.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 描述：设备同步数据时加载弹窗
 */

public class SyncDialog extends BaseDialog {

    private Context context;
    @BindView(R.id.tv_sync_title)
    TextView tvSyncTitle;
    @BindView(R.id.progress_bar_sync)
    ProgressBar progressBarSync;
    @BindView(R.id.tv_sync_progress)
    TextView tvSyncProgress;

    @StringRes
    private int titleRes = 0;

    /**
     * @param context
     * @param titleRes 显示的标题描述
     */
    public SyncDialog(@NonNull Context context, @StringRes int titleRes) {
        super(context, false, null);
        this.context = context;
        this.titleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sync);
        setLayoutParams();
        // Binding must follow setContentView because the views are looked up in that layout.
        ButterKnife.bind(this);

        tvSyncTitle.setText(titleRes);
        progressBarSync.setProgress(0);
        // The text starts at 0 to match the bar reset just above.
        tvSyncProgress.setText(context.getString(R.string.sync_tips, 0));
    }

    /**
     * 更新此对话框显示的进度
     *
     * @param progress 此对话框的新进度
     */
    public void setProgress(int progress) {
        // The views are bound only in onCreate, so a call before the dialog is created reaches
        // null fields. For example, setProgress(40) moves the bar to 40 and formats 40 into
        // sync_tips.
        progressBarSync.setProgress(progress);
        tvSyncProgress.setText(context.getString(R.string.sync_tips, progress));
    }

}
