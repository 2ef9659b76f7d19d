package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.fragment.ResultScoreFragment;
import zalvotia.net.cn.aibrush.base.BaseActivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import cn.net.zalvotia.greendaolib.bean.UserWorkData;

/**
 * 本次刷牙结果：承载 ResultScoreFragment，右上角分享
 */
public class ResultScoreActivity extends BaseActivity {

    private ResultScoreFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.result_score_title, true);
        // Null if the extra is missing; the fragment receives it as is.
        UserWorkData data = (UserWorkData) getIntent().getSerializableExtra(USER_WORK_DATA);
        mFragment = ResultScoreFragment.newInstance(data);
        // replace keeps a single fragment in fl_content, even when the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            // Sharing is handled by the fragment created in onCreate.
            mFragment.onShare();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
