package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.base.BaseActivity;

import android.os.Bundle;
import android.widget.ImageView;

import cn.net.zalvotia.greendaolib.bean.AppInfo;

import com.bumptech.glide.Glide;

/**
 * 使用指南：显示厂商的两张说明图（绑定牙刷后下载的 explainImageOne/Two）
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_guide);
        setActivityTitle(R.string.me_guide, true);
        AppInfo appInfo = dbHelper.findAppInfo();
        // Without vendor info, both images stay empty.
        if (appInfo != null) {
            showImage(appInfo.getExplainImageOne(), findViewById(R.id.iv_guide_one));
            showImage(appInfo.getExplainImageTwo(), findViewById(R.id.iv_guide_two));
        }
    }

    private void showImage(String url, ImageView imageView) {
        // Glide ties the load to this activity, so it stops when the page is destroyed.
        Glide.with(this).load(url).into(imageView);
    }
}
