/*
 * Shows a brushing score card for sharing inside ShareBaseDialog's container. onCreate sizes the
 * dialog, inflates the score layout, lets ShareUtils fill it from the BrushScore given to the
 * constructor, and adds it to rlShareContent.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.ShareBaseDialog;
import zalvotia.net.cn.aibrush.entity.BrushScore;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 描述：分享图片 弹出对话框
 */

public class ShareScoreDialog extends ShareBaseDialog {

    private Context context;
    private static final String TAG = "ShareScoreDialog";
    private BrushScore brushScore;

    public ShareScoreDialog(@NonNull Context context, BrushScore brushScore) {
        super(context);
        this.context = context;

        this.brushScore = brushScore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局
        setLayoutParams();

        // 获取layout中的布局，并且添加进去
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_score, null);
        // Populated from brushScore before being attached, so the card is complete when it enters
        // the container.
        ShareUtils.setShareScoreView(view, brushScore);
        rlShareContent.addView(view);


    }
}
