/*
 * Lets the user choose after login between creating a family, joining one, or skipping. The
 * FIRST_LOGIN extra read in initData decides whether skipping opens MainActivity, and it is passed
 * on to both follow-up screens. The screen also registers itself in initView with
 * ExitActivityManageUtil, the same helper whose exitActivity the skip path calls.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.ref.WeakReference;

/**
 * @desc 创建/加入家庭
 */
public class CreateJoinFamilySelectActivity extends AppBaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_jump_over)
    TextView mTvJumpOver;
    @BindView(R.id.ll_create_family)
    LinearLayout mLlCreateFamily;
    @BindView(R.id.ll_join_family)
    LinearLayout mLlJoinFamily;

    private boolean mFirstLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_join_family;
    }

    @Override
    protected void initListener() {
        mTvJumpOver.setOnClickListener(this);
        mLlCreateFamily.setOnClickListener(this);
        mLlJoinFamily.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra counts as a first login.
        mFirstLogin = intent.getBooleanExtra("FIRST_LOGIN",true);
    }

    @Override
    protected void initView() {
        // Held through a WeakReference, so this registration alone does not keep the activity
        // alive.
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_jump_over://暂不创建，进入首页
                // MainActivity is started before exitActivity runs; when it is not a first login,
                // only exitActivity is called.
                if (mFirstLogin){
                    startActivity(new Intent(mContext, MainActivity.class));
                }
                ExitActivityManageUtil.getInstance().exitActivity();
                break;
            case R.id.ll_create_family:
                // 0 is read when no main user id is stored, and it is still passed on as the
                // creator id.
                long userId = (long)SPUtils.get(mContext, UserConfig.MAIN_USER_ID,0L);
                intent = new Intent(mContext, FamilyInfoActivity.class);
                // FAMILY_INFO_TYPE 1 is the value this screen sends when it opens
                // FamilyInfoActivity from the create option.
                intent.putExtra("FAMILY_INFO_TYPE", 1);
                intent.putExtra("CREATE_APP_USER_ID",userId);//为创建者id
                intent.putExtra("FIRST_LOGIN",mFirstLogin);
                startActivity(intent);
                break;
            case R.id.ll_join_family:
                intent = new Intent(mContext, JoinFamilyActivity.class);
                intent.putExtra("FIRST_LOGIN",mFirstLogin);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
