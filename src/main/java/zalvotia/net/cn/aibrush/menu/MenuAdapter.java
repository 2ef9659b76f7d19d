/*
 * Recycler adapter for a user switch menu that lists UserTable rows from DBHelper and appends one
 * extra add row after them. The list starts as DBHelper's unfiltered user list and is replaced by
 * refreshData. getItemViewType, onBindViewHolder and getItemCount all treat index mList.size() as
 * the add row. The selected user id is shared state: a row click or setSelectedUserId changes it
 * and redraws every row, so only the matching row shows the check mark. Clicks go out through
 * OnItemClickListener, with a null user for the add row.
 */
package zalvotia.net.cn.aibrush.menu;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.AvatarUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {

    private Context mContext;
    /**
     * Overwritten by the constructor and compared with each row's app user id to decide which row
     * shows the check mark.
     */
    private long mSelectedUserId = -1;
    private List<UserTable> mList;
    private OnItemClickListener mListener;
    /**
     * Compared with each user's parent id to tell this account's own users from those added by
     * another account.
     */
    private long mAccountId;

    /**
     * 构造器
     */

    MenuAdapter(Context context, long selectedUserId, long accountId, OnItemClickListener listener) {
        this.mContext = context;
        // Uses the no-argument query, so the first list is not limited to mAccountId until
        // refreshData runs.
        this.mList = DBHelper.getInstance().getUserList();
        this.mSelectedUserId = selectedUserId;
        this.mListener = listener;
        this.mAccountId = accountId;
    }

    /**
     * 刷新或设置数据
     */
    void refreshData(long accountId) {
        // With argument 0 the list is the stored account's users followed by the ascending list;
        // any other id becomes the stored account and replaces the list with its users.
        if (accountId == 0)//从户主数据开始显示
        {
            mList = DBHelper.getInstance().getUserList(this.mAccountId);
            List<UserTable> list = DBHelper.getInstance().getUserListNoIdAsc(this.mAccountId);
            if (list != null) {
                mList.addAll(list);
            }

        } else {
            this.mAccountId = accountId;
            mList = DBHelper.getInstance().getUserList(accountId);
        }

        notifyDataSetChanged();
    }

    /**
     * 设置不同的 ViewType 来显示不同的布局
     *
     * @param position Item位置
     * @return 0 正常的布局，1 添加更多布局
     */
    @Override
    public int getItemViewType(int position) {
        // With 3 users, positions 0 to 2 get type 0 and position 3, equal to the list size, gets
        // type 1.
        if (position == mList.size()) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * 创建 {@link RecyclerView.ViewHolder} 的方法
     *
     * @param parent   父控件Group
     * @param viewType Item类型
     * @return ViewHolder {@link MenuHolder}
     */
    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Type 1 inflates the add row layout, which onBindViewHolder only gives a click listener.
        if (viewType == 0) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_layout_menu, parent, false);
        } else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_layout_menu_add, parent, false);
        }

        return new MenuHolder(itemView);
    }

    /**
     * 绑定 ViewHolder 的方法
     *
     * @param holder Holder {@link MenuHolder}
     * @param position Item位置
     */
    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {

        if (position == mList.size()) {

            if (mListener != null) {
                // The add row reports its position with a null user, so every listener must accept
                // null.
                holder.itemView.setOnClickListener(item -> mListener.onItemClick(position, null));
            }

        } else {

            UserTable user = mList.get(position);
            AvatarUtils.showAvatar(mContext, holder.img_public_menu_avatar, 30, user.getPhoto());
            holder.tv_public_name.setText(user.getNickname());

            String relation;
            // A user whose parent id equals this account counts as the account's own; other users
            // also show which account added them.
            if (mAccountId == user.getParentId()) {
                // Blank means empty after trim, so a relationship of spaces also falls back: to
                // the myself string for own users, and to the nickname for others, so user Tom
                // added by another account shows "(Tom)".
                relation = user.getFamilyRelationship().trim().isEmpty() ? mContext.getString(R.string.myself) : user.getFamilyRelationship();
                holder.tv_who_add.setVisibility(View.GONE);
            } else {
                relation = user.getFamilyRelationship().trim().isEmpty() ? user.getNickname() : user.getFamilyRelationship();
                holder.tv_who_add.setVisibility(View.VISIBLE);
                // The adding account is shown by its numeric parent id, formatted into a string
                // resource.
                holder.tv_who_add.setText(mContext.getString(R.string.id_who_add_people, String.valueOf(user.getParentId())));
            }

            holder.tv_my_family_item_relation.setText("(" + relation + ")");
            if (user.getAppUserId() == mSelectedUserId) {
                holder.img_public_menu_select.setVisibility(View.VISIBLE);
            } else {
                holder.img_public_menu_select.setVisibility(View.GONE);
            }

            if (mListener != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is updated before the listener runs, so a listener calling
                        // getSelectedUser already gets the clicked user; the full redraw then
                        // moves the check mark.
                        mSelectedUserId = user.getAppUserId();
                        mListener.onItemClick(position, user);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }


    /**
     * 接口方法，返回Item的个数
     *
     * @return Item个数
     */
    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the add row, while an empty list gives
        // exactly one row, the add row.
        return mList == null ? 0 : mList.size() + 1;
    }

    /**
     * 当前的账户列表界面，设置当前选中的为那一个
     * @param id 选中的就是哪一个，
     */
    void setSelectedUserId(long id) {
        // Only the id is stored; if no row matches it, no check mark is shown.
        this.mSelectedUserId = id;
        notifyDataSetChanged();
    }
    
    @Nullable
    public UserTable getSelectedUser() {
        // Returns the matching user, otherwise falls back to the first row, and returns null only
        // for an empty list; with id -1 and users A and B the result is A.
        for (UserTable user : mList) {
            if (user.getAppUserId() == mSelectedUserId) {
                return user;
            }
        }
        if(mList.size() > 0)
            return mList.get(0);
        else
            return null;
    }

    /**
     * Caches one row's child views; a view not found in the inflated layout leaves its field null.
     */
    static class MenuHolder extends RecyclerView.ViewHolder {

        ImageView img_public_menu_avatar;
        TextView tv_public_name;
        TextView tv_my_family_item_relation;
        ImageView img_public_menu_select;
        TextView tv_who_add;


        MenuHolder(@NonNull View itemView) {
            super(itemView);

            img_public_menu_avatar = itemView.findViewById(R.id.img_public_menu_avatar);
            tv_public_name = itemView.findViewById(R.id.tv_public_name);
            tv_my_family_item_relation = itemView.findViewById(R.id.tv_my_family_item_relation);
            img_public_menu_select = itemView.findViewById(R.id.img_public_menu_select);
            tv_who_add = itemView.findViewById(R.id.tv_who_add);

        }

    }

    /**
     * Item 的监听接口
     */
    public interface OnItemClickListener {

        /**
         * 当前点击的Item位置
         *
         * @param position Item位置
         */
        void onItemClick(int position, UserTable user);
    }
}
