/*
 * Prepares and stores the image used for sharing. setShareHistoryView and setShareScoreView fill
 * the views of a share layout, and getBitmap renders a ScrollView's children into one bitmap.
 * saveBitmap writes that bitmap as PNG to one fixed file in the cache directory, replacing any
 * earlier image, and ShareTask calls it in the background.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.entity.BrushScore;
import zalvotia.net.cn.aibrush.views.BrushScoreView;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.net.zalvotia.greendaolib.db.DBHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {
    public static final String SHARE_CACHE_IMG="shareCache.png";

    public static void setShareHistoryView(View view, Context context) {
        TextView tvTime = view.findViewById(R.id.tv_share_time);
        TextView tvHistoryTips = view.findViewById(R.id.tv_share_history_tips);
        StringBuilder sb = new StringBuilder();
        // Keeps only the text before the first space of the formatted current time.
        sb.append(ParseData.getTime(System.currentTimeMillis()).split(" ")[0]);
        tvTime.setText(sb.toString());
        // The default must be 0L so that SPUtils.get returns a Long for the cast. This id picks
        // whose use-day count fills the tip, together with the app name.
        long historyUserId = (long) SPUtils.get(context, UserConfig.SELECTED_USER_ID_RECORD, 0L);
        tvHistoryTips.setText(context.getString(R.string.share_history_tips, context.getString(R.string.app_name), DBHelper.getInstance().getUseDays(historyUserId)));
    }


    public static void setShareScoreView(View view, BrushScore score) {
        // A null score leaves every view unchanged.
        if (score == null) {
            return;
        }
        TextView tvRecordTime = view.findViewById(R.id.tv_share_score_time);
        ImageView ivRecordIcon = view.findViewById(R.id.iv_share_score_icon);
        TextView tvRecordTips = view.findViewById(R.id.tv_share_score_tips);
        TextView tvRecordScore = view.findViewById(R.id.tv_share_score_result);
        BrushScoreView brushScoreView = view.findViewById(R.id.brush_score_view);

        tvRecordTime.setText(score.getBrushTime());
        ivRecordIcon.setImageResource(score.getScoreIc());
        tvRecordTips.setText(score.getScoreTips());
        tvRecordScore.setText(String.valueOf(score.getTotalScore()));


        // The three sub-scores go to BrushScoreView separately from the total shown in the text
        // field.
        brushScoreView.setTimeScore(score.getTimeScore());
        brushScoreView.setStrengthScore(score.getStrengthScore());
        brushScoreView.setScopeScore(score.getScopeScore());
    }

    public static String getShareCacheDir(){
        // Every save targets the same file name, so each new share image overwrites the last.
        return getDiskCacheDir(InitApplication.getInstance())+File.separator+SHARE_CACHE_IMG;
    }


    /**
     * 获取缓存地址
     * @param context
     * @return
     */
    public static String getDiskCacheDir(Context context) {
        String cachePath;
        // Uses the external cache when storage is mounted or built in, and the app's internal
        // cache otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    public static boolean saveBitmap(Bitmap bitmap){
        FileOutputStream fOut = null;
        try {
            // If the file cannot be opened, the method returns false without compressing.
            fOut = new FileOutputStream(ShareUtils.getShareCacheDir());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fOut != null) {
            // PNG is lossless, so the quality of 100 has no effect. The compress result is
            // returned only if flush and close succeed; an IOException there gives false.
            boolean isSave=bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            try {
                fOut.flush();
                fOut.close();
                return isSave;
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    public static Bitmap getBitmap(ScrollView svRecord){
        int h = 0;
        Bitmap bitmap;
        // 获取ScrollView实际高度
        for (int i = 0; i < svRecord.getChildCount(); i++) {
            // Height is the sum of the children's laid-out heights, so the view must already be
            // laid out; a zero height or width makes createBitmap throw.
            h += svRecord.getChildAt(i).getHeight();
            // Children are painted white so that transparent areas come out white in the image;
            // the change stays on the live views.
            svRecord.getChildAt(i).setBackgroundColor(
                    Color.WHITE);
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(svRecord.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        // The bitmap is as wide as the ScrollView and as tall as all its children combined.
        final Canvas canvas = new Canvas(bitmap);
        svRecord.draw(canvas);
        return bitmap;
    }

}
