/*
 * Shows a history image for sharing inside the container provided by ShareBaseDialog. onCreate
 * inflates the history layout and puts the supplied bitmap and a title containing the app name
 * into it. It then adds the layout to rlShareContent, lets ShareUtils add the logo, and finally
 * sizes the dialog.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.ShareBaseDialog;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 描述：分享历史图片 弹出对话框
 */

public class ShareHistoryDialog extends ShareBaseDialog {

    private Context context;
    private static final String TAG = "ShareHistoryDialog";
    private Bitmap bitmap;

    public ShareHistoryDialog(@NonNull Context context, Bitmap bitmap) {
        super(context);
        this.context = context;

        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取layout中的布局，并且添加进去
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_history, null);
        // The layout was inflated with a null parent, so its root layout attributes are not
        // resolved against a parent. It is attached to rlShareContent further down.
        ImageView iv = view.findViewById(R.id.iv_share_history);
        iv.setImageBitmap(bitmap);

        TextView tvTitle = view.findViewById(R.id.tv_share_dialog_title);
        // The app_name resource is formatted into the title string, so the title follows that
        // resource.
        tvTitle.setText(context.getString(R.string.share_history_title, context.getString(R.string.app_name)));
        // Added before ShareUtils decorates the view and before the window size is set.
        rlShareContent.addView(view);

        // 展示logo
        ShareUtils.setShareHistoryView(view, context);

        // 设置屏幕大小
        setLayoutParams();
    }

}
