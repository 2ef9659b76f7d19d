/*
 * Base for a share sheet: a horizontal row of share buttons, where a click picks a share platform
 * and hands the cached share image to the ShareSDK one-key share screen. If that platform's app is
 * not installed, a toast asks the user to install it instead. While a share is running, a loading
 * dialog is shown. It closes either when one of the three share callbacks fires, which also
 * cancels the pending timeout message, or when the handler receives that message after shareTime
 * milliseconds.
 */
package zalvotia.net.cn.aibrush.dialog.base;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.ShareRecyclerAdapter;
import zalvotia.net.cn.aibrush.base.LocalReceiver;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.entity.ShareItem;
import zalvotia.net.cn.aibrush.utils.ShareUtils;
import zalvotia.net.cn.aibrush.utils.ToastUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public abstract class ShareBaseDialog extends BaseDialog implements ShareRecyclerAdapter.OnItemClickListener, PlatformActionListener {


    private static final String TAG = "ShareBaseDialog";
    @BindView(R.id.rv_share_button)
    protected RecyclerView rvShareButton;
    @BindView(R.id.rl_share_content)
    protected RelativeLayout rlShareContent;
    /**
     * In the shown code these keys only choose which install-prompt toast showShare shows when the
     * platform's client is missing; they are not passed to the SDK.
     */
    private final int wechatKey = 1;
    private final int qqKey = 2;
    private final int microblogKey = 3;
    private final int facebookKey = 4;
    private Context context;
    /**
     * 30000 ms, so the loading dialog closes itself after 30 seconds if no share callback arrives.
     */
    private int shareTime = 30000;//加载框自动关闭的延时
    private LoadingIosDialog mLoadingIosDialog;
    /**
     * Bound to the looper of the thread that builds the dialog; any message it receives dismisses
     * the loading dialog, and showShare only sends what=1.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.dismiss();
            }
        }
    };

    protected ShareBaseDialog(@NonNull Context context) {
        super(context, true, null);
        this.context = context;
        // The loading dialog is created once per share dialog and reused for every share attempt.
        if (mLoadingIosDialog == null) {
            mLoadingIosDialog = new LoadingIosDialog(context);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_base);
        ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter gets this dialog as its click listener, so each tapped button arrives in
        // onItemClick.
        ShareRecyclerAdapter shareRecyclerAdapter = new ShareRecyclerAdapter(context, this);
        rvShareButton.setLayoutManager(linearLayoutManager);
        rvShareButton.setAdapter(shareRecyclerAdapter);

    }

    /**
     * 点击Item事件
     *
     * @param shareItem 当前Item
     */
    @Override
    public void onItemClick(ShareItem shareItem) {
        // Maps the tapped item's type to a ShareSDK platform name and the key for its install
        // prompt. For example, a QZone item passes QZone's name with qqKey 2, and with no QQ
        // client installed the user sees the install-QQ toast. Unknown types do nothing.
        switch (shareItem.itemType) {
            // Item type 0 shares to Wechat friends and type 2 to Wechat moments; both use
            // wechatKey so they show the same install prompt.
            case ShareItem.ShareItemType.TYPE_WECHAT:
                showShare(ShareSDK.getPlatform(Wechat.NAME).getName(), wechatKey);
                break;
            case ShareItem.ShareItemType.TYPE_WECHAT_MOMENTS:
                showShare(ShareSDK.getPlatform(WechatMoments.NAME).getName(), wechatKey);
                break;
            case ShareItem.ShareItemType.TYPE_Q_ZONE:
                showShare(ShareSDK.getPlatform(QZone.NAME).getName(), qqKey);
                break;
            case ShareItem.ShareItemType.TYPE_SINA:
                showShare(ShareSDK.getPlatform(SinaWeibo.NAME).getName(), microblogKey);
                break;
            case ShareItem.ShareItemType.TYPE_FACEBOOK:
                showShare(ShareSDK.getPlatform(Facebook.NAME).getName(), facebookKey);
                break;
            default:
                break;
        }
    }


    /**
     * 直接分享（本地图片作为参数）
     */
    private void showShare(String platTypeName, int type) {
        // The cached share image path is used as the picture for every platform.
        String shareCacheDir = ShareUtils.getShareCacheDir();
        OnekeyShare oks = new OnekeyShare();
        if (null != platTypeName) {
            oks.setPlatform(platTypeName);  //设置分享的平台
        }
        // isClientValid is ShareSDK's check that the platform's app is installed; the share only
        // starts when it passes.
        if (ShareSDK.getPlatform(platTypeName).isClientValid()) {
            L.i(TAG, "存在客户端");
            if (mLoadingIosDialog != null)
                mLoadingIosDialog.show();
            // Timeout: if no callback arrives within shareTime, the handler dismisses the loading
            // dialog; each callback removes this message first.
            mHandler.sendEmptyMessageDelayed(1, shareTime);
            oks.disableSSOWhenAuthorize();
            oks.setTitle(context.getString(R.string.app_name));
            //文件路径
            oks.setImagePath(shareCacheDir);
            // For QZone, the title set above is cleared along with the title link and text, so
            // only the image is sent.
            if (TextUtils.equals(platTypeName, QZone.NAME)) {
                // titleUrl是标题的网络链接
                oks.setTitleUrl(null);
                // 标题
                oks.setTitle(null);
                // 文本
                oks.setText(null);

            }
            // 启动分享GUI
            oks.setCallback(this);
            // Because of the callback set just above, the result reaches onComplete, onError or
            // onCancel below.
            oks.show(context);
        } else {
            // No installed client: only a toast is shown, and neither the loading dialog nor the
            // timeout is started.
            switch (type) {
                case wechatKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_wechat);
                    break;
                case qqKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_qq);
                    break;
                case microblogKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_microblog);
                    break;
                case facebookKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_facebook);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each of the three callbacks runs the same steps: reset the app language through
     * LocalReceiver, toast the outcome, drop the pending timeout message and close the loading
     * dialog.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        L.e(TAG, "Share onComplete!");
        LocalReceiver.setDefaultLanguage(InitApplication.getInstance(), "");
        ToastUtils.getInstance().showShort(R.string.share_success);
        mHandler.removeMessages(1);
        if (mLoadingIosDialog != null) mLoadingIosDialog.dismiss();

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        L.e(TAG, "Share onError!");
        // The platform's action code and the error are logged before the failure toast.
        L.e(TAG, "i = " + i + "; throwable: " + throwable.toString());
        LocalReceiver.setDefaultLanguage(InitApplication.getInstance(), "");
        ToastUtils.getInstance().showShort(R.string.share_failed);
        mHandler.removeMessages(1);
        if (mLoadingIosDialog != null) mLoadingIosDialog.dismiss();

    }

    @Override
    public void onCancel(Platform platform, int i) {
        L.e(TAG, "Share onCancel!");
        LocalReceiver.setDefaultLanguage(InitApplication.getInstance(), "");
        ToastUtils.getInstance().showShort(R.string.share_cancel);
        mHandler.removeMessages(1);
        if (mLoadingIosDialog != null) mLoadingIosDialog.dismiss();
    }
}
