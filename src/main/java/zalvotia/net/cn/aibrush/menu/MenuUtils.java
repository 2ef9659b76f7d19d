/*
 * Wires a MenuAdapter into a screen's menu views and keeps a header avatar and name in step with
 * the chosen user. Either init overload looks up the header image, the name and the list from a
 * View or an Activity, then builds the adapter with this object as its click listener. Every click
 * therefore passes through onItemClick before it reaches the caller's listener. The account id,
 * read from SPUtils or set directly, decides which users refreshData loads, and mSelectedUserId
 * tracks the user shown in the header.
 */
package zalvotia.net.cn.aibrush.menu;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.AvatarUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.views.MyItemDecoration;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.zalvotia.greendaolib.bean.UserTable;

public class MenuUtils implements MenuAdapter.OnItemClickListener {

    private String TAG = MenuUtils.class.getName();
    private ImageView mImgMenuIc;
    private TextView mTvMenuName;
    private RecyclerView recyclerView;
    private MenuAdapter.OnItemClickListener mListener;
    private MenuAdapter mMenuAdapter;
    /**
     * With 0, MenuAdapter.refreshData keeps the account the adapter already holds and appends its
     * ascending list instead of switching accounts.
     */
    private long mAccountId = 0;
    private long mSelectedUserId = 0;
    private Context mContext;

    public MenuUtils(Context context, boolean isReadAccountId) {
        mContext = context;

        if (isReadAccountId) {
            // Must be in place before init, because the adapter copies the account id when it is
            // built.
            mAccountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        }
    }

    public void setAccountId(long accountId) {
        mAccountId = accountId;
    }

    /**
     * Does nothing if the view or its list is missing; header views may still be null, and
     * refreshAvatarName checks each one.
     */
    public void init(long selectId, MenuAdapter.OnItemClickListener listener, View view) {

        if (view != null) {

            mImgMenuIc = view.findViewById(R.id.img_menu_top_ic);
            mTvMenuName = view.findViewById(R.id.tv_menu_top_name);
            recyclerView = view.findViewById(R.id.rv_public_menu);

            if (recyclerView != null) {
                /* 适配列表点击时 */
                mListener = listener;

                /* 设置 RecycleView 管理器为线性 */
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                /* 设置 RecycleView Item的间隔 */
                recyclerView.addItemDecoration(new MyItemDecoration(mContext, LinearLayoutManager.VERTICAL,
                        R.drawable.scan_divider_line));

                /* 设置 Adapter */
                mMenuAdapter = new MenuAdapter(mContext, selectId, mAccountId, this);
                // Runs once the adapter exists, so the header can be filled from the chosen user,
                // or from the first user when no row matches the id.
                setSelectedUserId(selectId);
                recyclerView.setAdapter(mMenuAdapter);
            }
        }
    }


    public void init(long selectId, MenuAdapter.OnItemClickListener listener, Activity activity) {

        if (activity != null) {

            mImgMenuIc = activity.findViewById(R.id.img_menu_top_ic);
            mTvMenuName = activity.findViewById(R.id.tv_menu_top_name);
            recyclerView = activity.findViewById(R.id.rv_public_menu);

            if (recyclerView != null) {
                /* 适配列表点击时 */
                mListener = listener;

                /* 设置 RecycleView 管理器为线性 */
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                /* 设置 RecycleView Item的间隔 */
                recyclerView.addItemDecoration(new MyItemDecoration(mContext, LinearLayoutManager.VERTICAL,
                        R.drawable.scan_divider_line));

                /* 设置 Adapter */
                mMenuAdapter = new MenuAdapter(mContext, selectId, mAccountId, this);
                // Same order as the View overload: the adapter is built, then the header is filled
                // from the selection.
                setSelectedUserId(selectId);
                recyclerView.setAdapter(mMenuAdapter);
            }
        }
    }

    @Override
    public void onItemClick(int position, UserTable user) {

        // The header and the selected id are updated before the caller's listener runs; a null
        // user from the add row only logs an error.
        if (user != null) mSelectedUserId = user.getAppUserId();
        refreshAvatarName(user);
        if (mListener != null) mListener.onItemClick(position, user);
    }

    public void refreshData() {
        if (mMenuAdapter != null) {
            // Passes the stored id; if it is still 0, the adapter keeps its own account.
            mMenuAdapter.refreshData(mAccountId);
            L.i(TAG, "强制刷新菜单内容");
        }
    }

    public void refreshData(long accountId) {
        // Stored first so that later calls to refreshData() reuse this account.
        mAccountId = accountId;
        if (mMenuAdapter != null) {
            mMenuAdapter.refreshData(mAccountId);
            L.i(TAG, "强制刷新菜单内容");
        }
    }

    public void setSelectedUserId(long id) {
        if (mMenuAdapter != null) {
            mMenuAdapter.setSelectedUserId(id);
            // Because getSelectedUser falls back to the first row, asking for id 99 with users 5
            // and 7 stores 5 here while the adapter keeps 99, so no row shows a check mark.
            UserTable user = mMenuAdapter.getSelectedUser();
            if (user != null) {
                mSelectedUserId = user.getAppUserId();
                refreshAvatarName(user);
            } else {
                L.e(TAG, "菜单中设置选中的用户不存在");
            }
        }
    }

    public void refreshAvatarName(UserTable user) {

        if (user != null) {
            if (mImgMenuIc != null)
                AvatarUtils.showAvatar(mContext, mImgMenuIc, 30, user.getPhoto());
            // A null nickname is shown as empty text.
            if (mTvMenuName != null) mTvMenuName.setText(user.getNickname() != null ? user.getNickname() : "");
        } else {
            L.e(TAG, "refreshAvatarName:user=null");
        }

    }

    /**
     * Id of the user last put in the header by a click or setSelectedUserId, and 0 before either
     * has happened.
     */
    public long getSelectedUserId() {

        return mSelectedUserId;
    }

    @Nullable
    public ImageView getImgMenuIc() {
        return mImgMenuIc;
    }

    public void setImgMenuIc(@NonNull ImageView imgMenuIc) {
        mImgMenuIc = imgMenuIc;
    }

    @Nullable
    public TextView getTvMenuName() {
        return mTvMenuName;
    }

    public void setTvMenuName(@NonNull TextView tvMenuName) {
        mTvMenuName = tvMenuName;
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

}
