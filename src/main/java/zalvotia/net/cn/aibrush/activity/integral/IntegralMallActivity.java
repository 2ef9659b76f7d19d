/*
 * Runs the points-mall home screen: a header with nickname, avatar, remaining points and
 * membership tier, above a two-column staggered grid of redeemable goods loaded page by page.
 * initData reads the account id and token once into fields, then sends four separate requests: a
 * goods page, the FAQ list, the points-rule list and the user record. The user reply stores fresh
 * point totals and calls refreshData to redraw the header. The FAQ and rule replies keep the first
 * entry of each list; the help action and the rule row open IntegralUsingHelpRuleActivity only
 * after that entry has arrived. Paging uses the same mPageNum, mLoading and mLoadingCompleted
 * handshake as the redemption log screen.
 */
package zalvotia.net.cn.aibrush.activity.integral;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.integral.adapter.IntegralMallAdapter;
import zalvotia.net.cn.aibrush.activity.integral.adapter.IntegralMallBean;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.db.LocalHttpTableUtils;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.GlideRoundTransform;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.TimeUtil;
import zalvotia.net.cn.aibrush.views.SpaceItemDecoration;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.bean.AccountDataHttp;
import cn.net.zalvotia.httplib.app.integral.IntegralHttpUtils;
import cn.net.zalvotia.httplib.app.integral.bean.FaqRuleHttp;
import cn.net.zalvotia.httplib.app.integral.bean.FaqRuleHttpBean;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralCommodityHttp;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralCommodityListHttpBean;
import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.app.user.bean.AppUserListHttpBean;
import cn.net.zalvotia.httplib.config.HttpConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;

import java.util.ArrayList;
import java.util.List;

/**
 * Class description:积分商城
 */
public class IntegralMallActivity extends AppBaseActivity implements View.OnClickListener,
        IntegralMallAdapter.OnItemClickListener{

    @BindView(R.id.tv_points_data)
    TextView mTvPointsData;
    @BindView(R.id.tv_integral_name)
    TextView mTvIntegralName;
    @BindView(R.id.tv_integral_member)
    TextView mTvIntegralMember;
    @BindView(R.id.img_integral_avatar)
    ImageView mImgIntegralAvatar;
    @BindView(R.id.img_integral_member)
    ImageView mImgIntegralMember;
    @BindView(R.id.rv_points_data)
    RecyclerView mRvPointsData;
    @BindView(R.id.ll_integral_record)
    LinearLayout mLlIntegralRecord;
    @BindView(R.id.ll_integral_manage)
    LinearLayout mLlIntegralManage;
    @BindView(R.id.ll_integral_rule)
    LinearLayout mLlIntegralRule;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The grid's rows. The adapter is built on this list, and the code changes it in place and
     * then notifies the adapter.
     */
    private List<IntegralMallBean> mList;
    private IntegralMallAdapter mAdapter;

    /**
     * Shared by the goods, FAQ and rule requests; initData creates it before any of them is sent.
     */
    private IntegralHttpUtils mIntegralHttpUtils;

    /**
     * Read once in initData and reused by the goods and user requests, so this instance does not
     * pick up values stored later.
     */
    private long mAccountId;
    private String mToken;

    /**
     * Page index for goods requests, starting at 1. A value of 1 or less clears the grid before
     * the request goes out.
     */
    private int            mPageNum          = 1;
    //加载完成标识  true 代表 加  载完成
    private boolean        mLoadingCompleted = false;
    /**
     * Set while a page request is out, so scroll events at the bottom wait for its reply.
     */
    private boolean        mLoading          = false;

    /**
     * First entries of the FAQ and points-rule lists. Each stays null until its request returns a
     * non-empty list, and the matching click does nothing while it is null.
     */
    private FaqRuleHttp mFaqHttp;
    private FaqRuleHttp mRuleHttp;

    @Override
    protected void initData() {
        if (mTvTopTitle != null) {
            mTvTopTitle.setText("积分商城");
        }
        mAccountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        mToken = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        mList = new ArrayList<>();
        mAdapter = new IntegralMallAdapter(mContext, mList, this);
        mRvPointsData.setAdapter(mAdapter);

        mIntegralHttpUtils = new IntegralHttpUtils();
        // The header is drawn first from stored values. postGetAppUserList redraws it once fresh
        // totals have been saved.
        refreshData();
        refreshIntegralCommodityList();
        getGetPushListForFaq();
        getGetPushListForPointsRule();
        postGetAppUserList();
    }

    private void refreshData() {
        String name = (String) SPUtils.get(mContext, UserConfig.USER_NICK_NAME, "");
        mTvIntegralName.setText(name);

        String photo = (String) SPUtils.get(mContext, UserConfig.USER_PHOTO, "");
        // The avatar URL is the avatar host followed by the stored photo path. The signature from
        // InitApplication is part of Glide's cache key, so a new signature makes Glide load the
        // image again instead of reusing the cached copy.
        Glide.with(mContext).load(HttpConfig.getAvatarHost() + photo)
                //用于设置图片加载期间要显示的图片，仅在第一次加载或者是其他短时间内没有进行图片缓存不同情况下才会显示
                .placeholder(R.mipmap.ic_avatar_default)
                //居中裁剪并处理成圆角
                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 60))
                //当图片加载失败时，显示默认图片
                .error(R.mipmap.ic_avatar_default)
                .signature(new StringSignature(InitApplication.getInstance().getImgSignature()))
                .into(mImgIntegralAvatar);


        // The header shows total minus used, while the tier below is chosen from the total alone.
        final int pointsData = (int) SPUtils.get(mContext, UserConfig.INTEGRAL_TOTAL, 0);
        final int usePoints = (int) SPUtils.get(mContext, UserConfig.INTEGRAL_USED, 0);
        mTvPointsData.setText(String.valueOf(pointsData - usePoints));
        // Tiers by total points: under 1000 silver, 1000–4999 gold, 5000–9999 platinum, 10000 and
        // up diamond. For example, 4999 gives gold and 5000 gives platinum.
        String userType = "白银会员";
        if (pointsData >= 1000) {
            if (pointsData >= 5000) {
                if (pointsData >= 10000) {
                    userType = "钻石会员";
                } else {
                    userType = "铂金会员";
                }
            } else {
                userType = "黄金会员";
            }
        }
        mTvIntegralMember.setText(userType);
    }

    private void refreshIntegralCommodityList() {
        // A first-page load empties the grid so a pull-to-refresh replaces the goods rather than
        // appending them.
        if (mPageNum <= 1) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Raised before the request so the scroll listener sends no further page until a callback
        // lowers it.
        mLoading = true;

        // Asks for page mPageNum with a page size of 50.
        mIntegralHttpUtils.postGetIntegralCommodityList(mAccountId, mToken, mPageNum, 50, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T result) {
                super.onSuccess(result);
                // Rows are added whenever data is non-null, whatever the reply code. Nothing here
                // hands a code to HttpCodeIm.
                if (result != null && !isFinishing()) {
                    IntegralCommodityListHttpBean integralCommodityListHttpBean = (IntegralCommodityListHttpBean) result;
                    if (integralCommodityListHttpBean.getData() != null) {
                        List<IntegralCommodityHttp> list = integralCommodityListHttpBean.getData().getList();
                        // An empty page ends paging until pull-to-refresh clears
                        // mLoadingCompleted.
                        if (list.size() <= 0) {
                            L.i(TAG, "没有更多的数据了");
                            //把加载完成标识设置为 true  ，使得以后不再加载
                            mLoadingCompleted = true;
                        }
                        for (IntegralCommodityHttp integralCommodityHttp : list) {
                            // Each goods row gets its points text from the R.string.integral
                            // resource and its creation time from TimeUtil.timeAll.
                            mList.add(new IntegralMallBean(integralCommodityHttp.getGoodsPhoto(),
                                    integralCommodityHttp.getGoodsName(),
                                    getString(R.string.integral, integralCommodityHttp.getGoodsIntegral()),
                                    TimeUtil.timeAll(integralCommodityHttp.getCreateTime())));
                        }

                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Placed after the if block so the loading flag and the spinner are released even
                // when the reply is null or the activity is finishing.
                mLoading = false;
                // 下拉刷新停止
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public <T> void onFail(T result) {
                super.onFail(result);
                // Releases the loading flag so the next bottom scroll can request again.
                mLoading = false;
                // 下拉刷新停止
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void getGetPushListForFaq() {
        mIntegralHttpUtils.getGetPushListForFaq(new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T result) {
                super.onSuccess(result);
                // A null reply or a finishing activity leaves mFaqHttp as it was.
                if (result == null || isFinishing()) {
                    return;
                }
                FaqRuleHttpBean faqRuleHttpBean = (FaqRuleHttpBean) result;
                if (faqRuleHttpBean.getData() != null) {
                    List<FaqRuleHttp> data = faqRuleHttpBean.getData();
                    if (!data.isEmpty()){
                        // Only the first FAQ entry is kept; an empty list leaves mFaqHttp
                        // unchanged.
                        mFaqHttp = data.get(0);
                    }
                } else {
                    // A reply without a data list has its code passed to HttpCodeIm.
                    HttpCodeIm.getInstance().onCode(faqRuleHttpBean.getCode());
                }
            }

            @Override
            public <T> void onFail(T result) {
                super.onFail(result);
            }
        });
    }

    private void getGetPushListForPointsRule() {
        mIntegralHttpUtils.getGetPushListForPointsRule(new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T result) {
                super.onSuccess(result);
                if (result == null || isFinishing()) {
                    return;
                }
                FaqRuleHttpBean faqRuleHttpBean = (FaqRuleHttpBean) result;
                if (faqRuleHttpBean.getData() != null) {
                    List<FaqRuleHttp> data = faqRuleHttpBean.getData();
                    if (!data.isEmpty()){
                        // Only the first rule entry is kept. The rule row stays inert until this
                        // is set.
                        mRuleHttp = data.get(0);
                    }
                } else {
                    // As with the FAQ request, a reply without a data list has its code passed to
                    // HttpCodeIm.
                    HttpCodeIm.getInstance().onCode(faqRuleHttpBean.getCode());
                }
            }

            @Override
            public <T> void onFail(T result) {
                super.onFail(result);
            }
        });
    }

    private void postGetAppUserList() {
        UserHttpUtils userHttpUtils = new UserHttpUtils();
        userHttpUtils.postGetAppUserList(mAccountId, mToken, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T result) {
                super.onSuccess(result);
                if (result == null || isFinishing()) {
                    return;
                }
                AppUserListHttpBean appUserListHttpBean = (AppUserListHttpBean) result;
                if (appUserListHttpBean.getCode() == 200) {
                    //更新本地数据  AppUserListHttpBean   ---> UserTable
                    AccountDataHttp accountDataHttp = appUserListHttpBean.getData();

                    // The totals go to storage before refreshData, because refreshData reads them
                    // from storage rather than from this reply.
                    SPUtils.put(mContext, UserConfig.INTEGRAL_TOTAL, accountDataHttp.getIntegralTotal());
                    SPUtils.put(mContext, UserConfig.INTEGRAL_USED, accountDataHttp.getIntegralUsed());

                    //添加服务器user_list   到本地数据库的 user_table
                    DBHelper.getInstance().addUser(LocalHttpTableUtils.getUserTable(appUserListHttpBean.getAppUserData()));

                    // Redraws the header from storage, so the remaining points and the tier
                    // reflect the totals just saved.
                    refreshData();
                } else {
                    // Any code other than 200 leaves storage unchanged and goes to HttpCodeIm.
                    HttpCodeIm.getInstance().onCode(appUserListHttpBean.getCode());
                }


            }

            @Override
            public <T> void onFail(T result) {
                super.onFail(result);
            }
        });
    }

    @Override
    protected void initListener() {

        // The three rows and the points figure share onClick, which dispatches on view id.
        mLlIntegralRecord.setOnClickListener(this);
        mLlIntegralManage.setOnClickListener(this);
        mLlIntegralRule.setOnClickListener(this);

        mTvPointsData.setOnClickListener(this);

        // Pull-to-refresh restarts the goods list at page 1 and re-enables paging. It does not
        // reload the header, FAQ or rule, and it does not check mLoading.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPageNum = 1;
            //把加载完成标识设置为 false  ，使得可以加载
            mLoadingCompleted = false;

            refreshIntegralCommodityList();

        });

        //设置Recycleview添加滚动事件
        mRvPointsData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 已滑到底部时
                if (!recyclerView.canScrollVertically(1)) {
                    //未加载完成
                    if(!mLoadingCompleted && !mLoading){
                        // Raised only when the list cannot scroll further down, no request is out,
                        // and no empty page has been seen.
                        mPageNum++;
                        refreshIntegralCommodityList();
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the points figure and tapping the manage row both open
            // IntegralManageActivity.
            case R.id.tv_points_data:
                startActivity(new Intent(mContext, IntegralManageActivity.class));
                break;
            case R.id.ll_integral_manage:
                startActivity(new Intent(mContext, IntegralManageActivity.class));
                break;
            case R.id.ll_integral_record:
                // Opens the redemption log screen.
                startActivity(new Intent(mContext, IntegralLogActivity.class));
                break;
            case R.id.ll_integral_rule:
                // 规则尚未加载成功时不跳转
                if (mRuleHttp == null) {
                    break;
                }
                // Passes the rule entry's type, url and title as extras under "TYPE_HELP_RULE",
                // "url" and "title".
                Intent intent = new Intent(mContext, IntegralUsingHelpRuleActivity.class);
                intent.putExtra("TYPE_HELP_RULE", mRuleHttp.getType());
                intent.putExtra("url", mRuleHttp.getUrl());
                intent.putExtra("title", mRuleHttp.getTitle());
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onClickRight() {
        // 帮助尚未加载成功时不跳转
        if (mFaqHttp == null) {
            return;
        }
        // The toolbar's right-hand action opens the FAQ entry with the same three extras the rule
        // row uses.
        Intent intent = new Intent(mContext, IntegralUsingHelpRuleActivity.class);
        intent.putExtra("TYPE_HELP_RULE", mFaqHttp.getType());
        intent.putExtra("url", mFaqHttp.getUrl());
        intent.putExtra("title", mFaqHttp.getTitle());
        startActivity(intent);
    }

    @Override
    protected void initView() {
        // Two-column vertical staggered grid, with SpaceItemDecoration(5) adding the gaps between
        // items.
        mRvPointsData.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        mRvPointsData.addItemDecoration(new SpaceItemDecoration(5));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the main menu resource and, when the share item exists, swaps its icon for the
        // help icon.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem item = menu.findItem(R.id.menu_share);

        if (item != null) {
            item.setIcon(R.mipmap.integral_help);
        }
        return true;

    }

    @Override
    protected void findTopView() {
        super.findTopView();
        // Sets the points-style back icon after the base toolbar setup.
        toolbar.setNavigationIcon(R.mipmap.integral_back);
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    @Override
    public void onItemClick(int pos) {
        
    }

    @Override
    protected int getLayoutId() {
        // Layout that supplies every @BindView id above.
        return R.layout.activity_points_mall;
    }


}
