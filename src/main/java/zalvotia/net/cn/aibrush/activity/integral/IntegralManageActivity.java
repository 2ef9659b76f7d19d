/*
 * Shows the points management screen: summary numbers at the top, and two tabs that switch between
 * a people fragment and a points record fragment inside one frame. initData takes the fragment
 * manager, picks up any fragments already held under the tags "people" and "list", opens the
 * people tab and fills in the summary. Each tab method recolors both tab labels and toggles their
 * indicator images. Then, in one transaction, it hides the other fragment and adds or shows its
 * own. The summary reads the stored totals and the account id from preferences, and a member count
 * from the local database.
 */
package zalvotia.net.cn.aibrush.activity.integral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.net.zalvotia.greendaolib.db.DBHelper;

/**
 * 积分管理页面
 */
public class IntegralManageActivity extends AppBaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_remaining_points)
    TextView mTvRemainingPoints;
    @BindView(R.id.tv_remaining_points_hint)
    TextView mTvRemainingPointsHint;
    @BindView(R.id.tv_use_number)
    TextView mTvUseNumber;
    @BindView(R.id.tv_use_number_hint)
    TextView mTvUseNumberHint;
    @BindView(R.id.tv_use_points)
    TextView mTvUsePoints;
    @BindView(R.id.tv_use_points_hint)
    TextView mTvUsePointsHint;
    @BindView(R.id.tv_points_manage_people)
    TextView mTvPointsManagePeople;
    @BindView(R.id.img_points_manage_people)
    ImageView mImgPointsManagePeople;
    @BindView(R.id.tv_points_manage_list)
    TextView mTvPointsManageList;
    @BindView(R.id.img_points_manage_list)
    ImageView mImgPointsManageList;

    /**
     * Set in initData; showPeople and showList both use it, so neither may run before initData.
     */
    private FragmentManager mFragmentManager;
    /**
     * Null until the people tab is first shown or a restored fragment is found by its tag; once
     * set, the fragment is shown rather than added again.
     */
    private IntegralManagePeopleFragment mIntegralManagePeopleFragment;
    private IntegralManageListFragment mIntegralManageListFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_manage;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // Only the two tab labels are clickable; the indicator images get no listener.
        mTvPointsManagePeople.setOnClickListener(this);
        mTvPointsManageList.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through both cases and do nothing.
        switch (v.getId()) {
            case R.id.tv_points_manage_people:
                showPeople();
                break;
            case R.id.tv_points_manage_list:
                showList();
                break;
        }
    }

    private void showPeople() {
        mTvPointsManagePeople.setTextColor(mContext.getResources().getColor(R.color.public_main_gray));
        mImgPointsManagePeople.setVisibility(View.VISIBLE);
        mTvPointsManageList.setTextColor(mContext.getResources().getColor(R.color.public_press_bg));
        mImgPointsManageList.setVisibility(View.GONE);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The first visit adds the fragment under the tag "people", which is the tag initData
        // looks up after a recreation; later visits only show it.
        if (mIntegralManagePeopleFragment == null) {
            mIntegralManagePeopleFragment = new IntegralManagePeopleFragment();
            // The list fragment does not exist yet if that tab was never opened, hence the null
            // check before hiding it.
            if (mIntegralManageListFragment != null) {
                transaction.hide(mIntegralManageListFragment);
            }
            transaction.add(R.id.frame_points_manage, mIntegralManagePeopleFragment, "people");
        } else {
            if (mIntegralManageListFragment != null) {
                transaction.hide(mIntegralManageListFragment);
            }
            transaction.show(mIntegralManagePeopleFragment);
        }
        transaction.commit();
    }

    private void showList() {
        mTvPointsManageList.setTextColor(mContext.getResources().getColor(R.color.public_main_gray));
        mImgPointsManageList.setVisibility(View.VISIBLE);
        mTvPointsManagePeople.setTextColor(mContext.getResources().getColor(R.color.public_press_bg));
        mImgPointsManagePeople.setVisibility(View.GONE);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mIntegralManageListFragment == null) {
            mIntegralManageListFragment = new IntegralManageListFragment();
            if (mIntegralManagePeopleFragment != null) {
                transaction.hide(mIntegralManagePeopleFragment);
            }
            // The tag "list" matches the lookup in initData.
            transaction.add(R.id.frame_points_manage, mIntegralManageListFragment, "list");
        } else {
            if (mIntegralManagePeopleFragment != null) {
                transaction.hide(mIntegralManagePeopleFragment);
            }
            transaction.show(mIntegralManageListFragment);
        }
        transaction.commit();
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    @Override
    protected void initData() {
        if (null != mTvTopTitle) {
            mTvTopTitle.setText("积分管理");
        }
        mFragmentManager = getSupportFragmentManager();
        // After a recreation the manager already holds the fragments it restored; they are reused.
        mIntegralManagePeopleFragment = (IntegralManagePeopleFragment) mFragmentManager.findFragmentByTag("people");
        mIntegralManageListFragment = (IntegralManageListFragment) mFragmentManager.findFragmentByTag("list");
        // The manager must be assigned above before this call, because showPeople begins a
        // transaction on it.
        showPeople();
        refreshData();
    }

    private void refreshData() {
        // Both totals default to 0 when nothing is stored, so a fresh install shows 0 in every
        // summary field.
        int totalIntegral = (int) SPUtils.get(mContext, UserConfig.INTEGRAL_TOTAL, 0);
        int usedIntegral = (int) SPUtils.get(mContext, UserConfig.INTEGRAL_USED, 0);
        mTvRemainingPoints.setText(String.valueOf(totalIntegral));
        mTvRemainingPointsHint.setText(getString(R.string.total_historical_points));
        // The default is cast to long so that the value returned when nothing is stored is a Long,
        // and the unboxing cast succeeds.
        long accountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, (long) 0);
        final long userCount = DBHelper.getInstance().getUserCount(accountId);
        mTvUseNumber.setText(String.valueOf(userCount));
        mTvUseNumberHint.setText(getString(R.string.integral_member));
        // Effective points are total minus used; for example, 120 total and 30 used shows 90.
        mTvUsePoints.setText(String.valueOf(totalIntegral - usedIntegral));
        mTvUsePointsHint.setText(getString(R.string.effectiveintegral));
    }

    @Override
    protected void findTopView() {
        super.findTopView();
        // Runs after the base setup, so this icon is the one applied last.
        toolbar.setNavigationIcon(R.mipmap.integral_back);
    }
}
