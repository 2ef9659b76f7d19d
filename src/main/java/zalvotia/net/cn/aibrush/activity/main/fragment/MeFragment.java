/*
 * Builds the profile tab of the main screen: a header with the stored avatar, nickname and account
 * ID, plus a column of menu rows that each open another screen. onCreateView binds the layout
 * through ButterKnife and fills each row's icon and title. lazyLoad runs the header setup and the
 * remote checks, and onResume runs them again, reading account data through SPUtils.
 * refreshActivity sends three independent requests and passes the creation time of the newest item
 * from each one to MainActivity.upDataMenu. The host activity must be MainActivity, which also
 * calls back into this fragment through isLatest and onMessage.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.AboutUsActivity;
import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.GuideActivity;
import zalvotia.net.cn.aibrush.activity.RemindActivity;
import zalvotia.net.cn.aibrush.activity.device.MyDeviceListActivity;
import zalvotia.net.cn.aibrush.activity.integral.IntegralMallActivity;
import zalvotia.net.cn.aibrush.activity.integral.MessageCenterActivity;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.activity.user.MeDataActivity;
import zalvotia.net.cn.aibrush.activity.user.MyFamilyActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.GlideRoundTransform;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.TimeUtil;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.net.zalvotia.httplib.app.Discover.AppCustomizeUtil;
import cn.net.zalvotia.httplib.app.integral.IntegralHttpUtils;
import cn.net.zalvotia.httplib.app.integral.bean.DoctorRemarkHttp;
import cn.net.zalvotia.httplib.app.integral.bean.DoctorRemarkHttpList;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralDataHttp;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralDataHttpListBean;
import cn.net.zalvotia.httplib.config.HttpConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;

import java.util.List;

public class MeFragment extends BaseFragment implements MainActivity.OnMainMeListener {
    private static String TAG = "zalvotia.net.cn.aibrush.activity.main.fragment.MeFragment";
    @BindView(R.id.img_me_avatar)
    ImageView mImgMeAvatar;
    @BindView(R.id.tv_me_nickname)
    TextView mTvMeNickname;
    @BindView(R.id.tv_me_user_id)
    TextView mTvMeUserId;
    @BindView(R.id.ll_me_data)
    LinearLayout mLlMeData;
    @BindView(R.id.rl_me_guide)
    RelativeLayout rlUsage;
    @BindView(R.id.rl_me_my_device)
    RelativeLayout rlMyDevice;
    @BindView(R.id.rl_me_remind)
    RelativeLayout rlRemind;
    @BindView(R.id.rl_me_family)
    RelativeLayout rlFamily;
    @BindView(R.id.rl_me_buy)
    RelativeLayout rlBuy;
    @BindView(R.id.rl_me_about_us)
    RelativeLayout rlAboutUs;
    /**
     * Set by MainActivity through isLatest and starts as true until the host reports otherwise.
     */
    private boolean isLatest = true;

    /**
     * One handler serves all seven bound rows, and the binding wraps it in a debouncing listener.
     * An id listed here needs a matching case below, or the click falls through to default and
     * does nothing.
     */
    @OnClick({R.id.ll_me_data, R.id.rl_me_guide, R.id.rl_me_my_device, R.id.rl_me_remind
            , R.id.rl_me_family, R.id.rl_me_buy, R.id.rl_me_about_us
    })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_me_data:
                openActivity(MeDataActivity.class);
                break;
            case R.id.rl_me_guide:
                openActivity(GuideActivity.class);
                break;
            case R.id.rl_me_my_device:
                openActivity(MyDeviceListActivity.class);
                break;
            case R.id.rl_me_remind:
                openActivity(RemindActivity.class);
                break;
            case R.id.rl_me_family:
                // The family and mall rows build an explicit Intent from mContext, while the other
                // rows go through openActivity.
                startActivity(new Intent(mContext, MyFamilyActivity.class));
                break;
            case R.id.rl_me_buy:
                Intent intent = new Intent(mContext, IntegralMallActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_me_about_us:
                openActivity(AboutUsActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * ButterKnife.bind in onCreateView sets this, and onDestroyView releases it. The bound view
     * fields are null outside that window.
     */
    Unbinder unbinder;
    /**
     * Captured from the inflated view in onCreateView. Every SPUtils read and every Intent in this
     * class depends on it being set first.
     */
    private Context mContext;
    /**
     * A new instance is created on each initMeData call. refreshActivity dereferences it, so
     * refreshActivity must not run before initMeData.
     */
    private IntegralHttpUtils mIntegralHttpUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, null);
        // Binding has to come before the init calls below, because they read the bound row fields.
        unbinder = ButterKnife.bind(this, view);
        mContext = view.getContext();
        // With no stored account this falls back to 0, which keeps the mall row visible.
        long userId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        initUsageView();
        initMyDeviceView();
        initRemindView();
        initMyFamily();
        initBuyView();
        // the points mall entry is hidden for account 173
        if (userId != 173L) {
            rlBuy.setVisibility(View.VISIBLE);
        } else {
            rlBuy.setVisibility(View.GONE);
        }
        initAboutUsView();

        return view;
    }

    /**
     * Refreshes the header from stored preferences and then starts the remote checks. Both
     * lazyLoad and onResume call it, so it can run more than once while the tab is shown.
     */
    private void initMeData() {
        String photo = (String) SPUtils.get(mContext, UserConfig.USER_PHOTO, "");
        if (photo != null) {
            // The image is center-cropped and then passed through GlideRoundTransform with 35. The
            // signature keys the cache entry to the application's image signature, so a changed
            // signature forces a fresh download instead of reusing a cached avatar. The default
            // avatar shows while loading and if the load fails.
            Glide.with(mContext).load(HttpConfig.getAvatarHost() + photo).placeholder(R.mipmap.ic_avatar_default)
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 35)).error(R.mipmap
                    .ic_avatar_default).signature(new StringSignature(InitApplication.getInstance().getImgSignature()))
                    .into(mImgMeAvatar);

        }
        String nickName = (String) SPUtils.get(mContext, UserConfig.USER_NICK_NAME, "AiBrush");
        mTvMeNickname.setText(nickName);
        // An ID of 0 leaves the ID line empty rather than showing "ID:0".
        if (mAccountId != 0) {
            mTvMeUserId.setText("ID:" + mAccountId);
        } else {
            mTvMeUserId.setText("");
        }
        mIntegralHttpUtils = new IntegralHttpUtils();
        refreshActivity();
    }


    /**
     * Starts three requests that run independently. Each success with a non-empty list calls
     * upDataMenu on the host with the creation time, in milliseconds, of the first item returned,
     * so the host may get up to three calls in any order. The account ID and token are read again
     * on each call, so the current account is always the one used.
     */
    public void refreshActivity() {
        long userId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        mIntegralHttpUtils.postGetIntegralActivity(userId, token, -1L, 1, 1, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T result) {
                super.onSuccess(result);
                if (result != null) {
                    IntegralDataHttpListBean bean = (IntegralDataHttpListBean) result;
                    if (bean.getCode() == 200) {
                        if (bean.getData() != null) {
                            List<IntegralDataHttp> infoList = bean.getData().getList();
                            if (infoList.size() > 0) {
                                // Only the first element of the list is read, and its createTime
                                // is already a long, so no parsing is needed.
                                long time = infoList.get(0).getCreateTime();
                                // The response can arrive after the fragment is detached.
                                // getActivity() is then null and the update is skipped.
                                if (getActivity() != null) {
                                    ((MainActivity) getActivity()).upDataMenu(time);
                                }
                            } else {
                                L.i(TAG, "没有更多的数据了");
                            }
                        }
                    }
                }
            }
        });
        // The push list's createTime has to be parsed by TimeUtil.getDate into a Date before it
        // becomes milliseconds.
        AppCustomizeUtil.getPushList(userId, "2", 0, 0, 1, token, Config.getDefaultLanguageId(mContext),
                bean -> {
                    if (bean.getCode() == 200) {
                        if (bean.getData() != null && !bean.getData().isEmpty()) {
                            long time = 0;
                            // If parsing throws, time stays 0 and upDataMenu is still called with
                            // 0.
                            try {
                                time = TimeUtil.getDate(bean.getData().get(0).getCreateTime()).getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).upDataMenu(time);
                            }
                        }
                    }

                });
        mIntegralHttpUtils.postGetDoctorRemarkList(userId, token, new OnResponseListenerIm() {
            @Override
            public <T> void onFail(T result) {

            }

            @Override
            public <T> void onSuccess(T result) {
                super.onSuccess(result);
                L.i(TAG, "系统消息");
                if (result != null) {
                    DoctorRemarkHttpList bean = (DoctorRemarkHttpList) result;
                    if (bean.getCode() == 200) {
                        if (bean.getData() != null && !bean.getData().isEmpty()) {
                            // Only the first remark is read, with the same parse step as the push
                            // list and the same fallback to 0.
                            DoctorRemarkHttp remark = bean.getData().get(0);
                            long time = 0;
                            try {
                                time = TimeUtil.getDate(remark.getCreateTime()).getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).upDataMenu(time);
                            }
                        }
                    }
                }
            }
        });
    }

    private void initUsageView() {
        initItems(rlUsage, R.mipmap.center_useguide_ic, R.string.me_guide);
    }

    private void initMyDeviceView() {
        initItems(rlMyDevice, R.mipmap.center_my_ai_brush_ic, R.string.me_my_device);
    }

    private void initRemindView() {
        initItems(rlRemind, R.mipmap.center_brush_alarm_ic, R.string.me_remind);
    }

    private void initMyFamily() {
        initItems(rlFamily, R.mipmap.me_my_family_ic, R.string.me_family);
    }

    private void initBuyView() {
        initItems(rlBuy, R.mipmap.center_buy_ic, R.string.points_mall);
    }

    private void initAboutUsView() {
        initItems(rlAboutUs, R.mipmap.center_about_us_ic, R.string.me_about_us);
    }

    /**
     * Looks up the row's own icon and title children. Every row layout must therefore contain
     * views with the ids iv_me_left and tv_me_title, or findViewById returns null and the cast
     * call throws NullPointerException.
     */
    private void initItems(View view, @DrawableRes int resId, @StringRes int title) {
        ((ImageView) view.findViewById(R.id.iv_me_left)).setImageResource(resId);
        ((TextView) view.findViewById(R.id.tv_me_title)).setText(title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run exactly once per onCreateView, because the binding throws IllegalStateException
        // on a second unbind.
        unbinder.unbind();
    }

    @Override
    public void lazyLoad() {
        L.i(TAG, "可见");
        initMeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        // Runs on every return to the fragment, so the header and the menu times are fetched again
        // each time.
        initData();
        initMeData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void isLatest(boolean isLatest) {
        this.isLatest = isLatest;
    }

    @Override
    public void onMessage() {
        Intent intent = new Intent(mContext, MessageCenterActivity.class);
        startActivity(intent);
    }
}
