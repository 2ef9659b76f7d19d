/*
 * Lists family members in a RecyclerView with three row kinds chosen by each bean's type: section
 * titles, a join row and member rows. onCreateViewHolder picks the layout from the view type that
 * getItemViewType reads from the bean, and one ViewHolder class looks up all four possible views
 * on every layout. onBindViewHolder leaves join rows untouched, sets the title text on title rows,
 * and on member rows loads a rounded avatar with Glide and shows the name and the relation in
 * brackets. Row clicks pass the layout position to a listener that may be null.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.MyFamilyItemBean;
import zalvotia.net.cn.aibrush.utils.GlideRoundTransform;
import cn.net.zalvotia.httplib.config.HttpConfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;

import java.util.List;

/**
 * 我的家庭项目成员列表
 */

public class MyFamilyAdapter extends RecyclerView.Adapter<MyFamilyAdapter.ViewHolder>  {
    private List<MyFamilyItemBean> mList;
    private OnItemClickListener listener;
    private Context mContext;
    /**
     * View type values returned by the beans; any type other than title or join gets the member
     * layout.
     */
    public static final int FAMILY_DATA=1;
    public static final int FAMILY_TITLE=2;
    public static final int FAMILY_JOIN=3;

    public MyFamilyAdapter(List<MyFamilyItemBean> mList,OnItemClickListener listener, Context context) {
        this.mList = mList;
        this.listener=listener;
        mContext=context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgMyFamilyItemIc;
        TextView mTvMyFamilyItemName;
        TextView mTvMyFamilyItemRelation;
        TextView mTvMyFamilyItemTitle;

        ViewHolder(@NonNull View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            // Every layout shares this holder, so an id missing from the inflated layout leaves
            // its field null; binding only touches the fields its row type uses.
            mImgMyFamilyItemIc = itemView.findViewById(R.id.img_my_family_item_ic);
            mTvMyFamilyItemName = itemView.findViewById(R.id.tv_my_family_item_name);
            mTvMyFamilyItemRelation = itemView.findViewById(R.id.tv_my_family_item_relation);
            mTvMyFamilyItemTitle = itemView.findViewById(R.id.tv_my_family_item_title);

            itemView.setOnClickListener(v -> {
                // With a null listener, clicks do nothing.
                if (onItemClickListener != null) {
                    // Layout position can differ from the adapter position while a list update is
                    // pending.
                    onItemClickListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }
    /**
     * 设置回调监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType==FAMILY_TITLE){
            // Inflating with the parent but attachToRoot false applies the row's XML layout params
            // without adding the row yet.
            view= LayoutInflater.from(mContext).inflate(R.layout.item_my_family_title,parent, false);
        }else if(viewType==FAMILY_JOIN) {
            view= LayoutInflater.from(mContext).inflate(R.layout.item_my_family_join,parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_my_family_data,parent, false);
        }
        return new ViewHolder(view, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyFamilyItemBean myFamilyItemBean = mList.get(position);
        // Join rows have no data to bind, so their holder keeps what its layout shows.
        if (myFamilyItemBean.getType()==FAMILY_JOIN){
            return;
        }
        if (myFamilyItemBean.getType()==FAMILY_TITLE){
            holder.mTvMyFamilyItemTitle.setText(myFamilyItemBean.getName());
        }else {
            String avatarFile = myFamilyItemBean.getAvatarUrl();
            // With no avatar path any load still pending on a recycled holder is cleared and the
            // default image is shown.
            if (avatarFile != null) {
                // The URL is the avatar host plus the stored path; the image is center-cropped,
                // then rounded by GlideRoundTransform with 35, and the signature from
                // InitApplication makes Glide load anew when that value changes.
                Glide.with(mContext).load(HttpConfig.getAvatarHost() + avatarFile)
                        .placeholder(R.mipmap.ic_avatar_default)
                        .transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext, 35)})
                        .error(R.mipmap.ic_avatar_default)
                        .signature(new StringSignature(InitApplication.getInstance().getImgSignature()))
                        .into(holder.mImgMyFamilyItemIc);
            } else {
                Glide.clear(holder.mImgMyFamilyItemIc);
                holder.mImgMyFamilyItemIc.setImageResource(R.mipmap.ic_avatar_default);
            }
            holder.mTvMyFamilyItemName.setText(myFamilyItemBean.getName());
            // A blank relation, e.g. spaces only, shows the myself string, while "Father" shows
            // "(Father)"; getRelation must not return null since trim is called on it.
            String relation = myFamilyItemBean.getRelation().trim().isEmpty() ? mContext.getString(R.string.myself)
                    : myFamilyItemBean.getRelation();
            holder.mTvMyFamilyItemRelation.setText("(" + relation + ")");

        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
