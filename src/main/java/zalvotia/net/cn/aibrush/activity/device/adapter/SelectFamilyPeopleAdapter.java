/*
 * Shows family members in a single-layout list, where each row has a rounded avatar, a name, a
 * relationship label in parentheses and a check mark for the selected state. Each onBindViewHolder
 * call binds the whole bean for that row, and a tap reports the row's layout position to the
 * listener. The adapter never changes the selection itself. The mark changes only when a bean's
 * flag is changed and its row is rebound.
 */
package zalvotia.net.cn.aibrush.activity.device.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.adapter.bean.SelectFamilyPeopleBean;
import zalvotia.net.cn.aibrush.utils.GlideRoundTransform;
import cn.net.zalvotia.httplib.config.HttpConfig;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

/**
 * <pre>
 *     desc   : 我的家人列表
 * </pre>
 */

public class SelectFamilyPeopleAdapter
        extends RecyclerView.Adapter<SelectFamilyPeopleAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener listener;
    /**
     * Kept by reference, and the order of this list is the order of the rows.
     */
    private List<SelectFamilyPeopleBean> mList;

    public SelectFamilyPeopleAdapter(Context context, OnItemClickListener listener,
                                     List<SelectFamilyPeopleBean> list) {
        this.mContext = context;
        this.listener = listener;
        this.mList = list;
    }

    @Override
    public SelectFamilyPeopleAdapter.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_family_data, parent, false);

        return new SelectFamilyPeopleAdapter.ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(SelectFamilyPeopleAdapter.ViewHolder holder,
                                 int position) {
        SelectFamilyPeopleBean bean = mList.get(position);
        // The bean holds a path relative to the avatar host, so the full address is the host
        // string followed by that path. Avatars are center-cropped first and then passed through
        // GlideRoundTransform.
        Glide.with(mContext)
                .load(HttpConfig.getAvatarHost() + bean.getUserAvatarUrl())
                .placeholder(R.mipmap.ic_avatar_default)
                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext,
                                35))
                .error(R.mipmap.ic_avatar_default)
                .into(holder.mImgMyFamilyItemIc);
        holder.mTvMyFamilyItemName.setText(bean.getUserName());
        String relationship;
        // isEmpty is called on the remark directly, so it must be non-null. An empty remark labels
        // the row with the myself string instead.
        if (!bean.getUserRemarks().isEmpty()) {
            relationship = bean.getUserRemarks();
        } else {
            relationship = mContext.getString(R.string.myself);
        }
        // Example: a remark "Mom" shows as "(Mom)".
        holder.mTvMyFamilyItemRelation.setText("(" + relationship + ")");
        // Both branches set visibility, so a recycled holder never keeps the check mark of the row
        // it showed before.
        if (bean.isSelectStatus()) {
            holder.mImgMyFamilyItemStatus.setImageResource(R.mipmap.select_family_bt);
            holder.mImgMyFamilyItemStatus.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout for unselected rows.
            holder.mImgMyFamilyItemStatus.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        //家人头像
        ImageView mImgMyFamilyItemIc;
        //家人名称
        TextView mTvMyFamilyItemName;
        //家人关系备注
        TextView mTvMyFamilyItemRelation;
        //选中状态
        ImageView mImgMyFamilyItemStatus;

        ViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);

            mImgMyFamilyItemIc = itemView.findViewById(R.id.img_my_family_item_ic);
            mTvMyFamilyItemName = itemView.findViewById(R.id.tv_my_family_item_name);
            mTvMyFamilyItemRelation = itemView.findViewById(R.id.tv_my_family_item_relation);
            mImgMyFamilyItemStatus = itemView.findViewById(R.id.img_my_family_item_status);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // A null listener makes taps do nothing. The position passed on is the row's
                    // current layout position.
                    listener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    /**
     * The position indexes the list passed to the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
