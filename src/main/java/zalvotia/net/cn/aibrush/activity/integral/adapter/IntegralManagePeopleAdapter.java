/*
 * Lists IntegralManagePeopleBean members in a RecyclerView with an avatar, a name title, a
 * relationship hint and an integral amount. The caller's list is kept by reference and read on
 * every bind and count, and a tap reports the row's layout position to the listener given at
 * creation. An avatar path is joined to the host from HttpConfig and loaded through Glide with a
 * center crop, a rounded transform and a signature from the application object. Because of that
 * signature, cached avatars are fetched again when it changes.
 */
package zalvotia.net.cn.aibrush.activity.integral.adapter;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;

import java.util.List;

/**
 * 成员积分adapter
 */
public class IntegralManagePeopleAdapter extends RecyclerView.Adapter<IntegralManagePeopleAdapter.ViewHolder> {

    /**
     * Held by reference; a null list makes getItemCount throw.
     */
    private List<IntegralManagePeopleBean> mList;
    private Context mContext;
    private OnItemClickListener listener;


    public IntegralManagePeopleAdapter(Context context, List<IntegralManagePeopleBean> list, OnItemClickListener listener) {
        this.mList = list;
        this.listener = listener;
        this.mContext = context;
    }

    @NonNull
    @Override
    public IntegralManagePeopleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_integral_manage_people, parent, false);
        return new IntegralManagePeopleAdapter.ViewHolder(view, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull IntegralManagePeopleAdapter.ViewHolder holder, int position) {

        IntegralManagePeopleBean integralManagePeopleBean = mList.get(position);
        String url = integralManagePeopleBean.getImageUrl();
        // With a null URL no load is started; the row's earlier load is cleared and the default
        // avatar shown, so a recycled row does not keep the previous member's avatar.
        if (url != null) {
            // The bean holds only a path, and plain concatenation adds no separator, so the slash
            // between host and path must already be in one of them. The StringSignature becomes
            // part of Glide's cache key, so the same URL with a new signature misses the cache and
            // is fetched again.
            Glide
                    .with(mContext)
                    .load(HttpConfig.getAvatarHost() + url)
                    .placeholder(R.mipmap.ic_avatar_default)
                    .transform(
                            new CenterCrop(mContext),
                            new GlideRoundTransform(mContext, 45)
                    )
                    .error(R.mipmap.ic_avatar_default)
                    .signature(new StringSignature(InitApplication.getInstance().
                            getImgSignature()))

                    .into(holder.tv_points_manage_logo);
        } else {
            // Clearing comes before setting the default image; otherwise a late result from the
            // old member's pending load could overwrite it.
            Glide.clear(holder.tv_points_manage_logo);
            holder.tv_points_manage_logo.setImageResource(R.mipmap.ic_avatar_default);
        }
        holder.tv_points_manage_title.setText(integralManagePeopleBean.getTitle());
        // The relationship text fills the hint view under the title.
        holder.tv_points_manage_title_hint.setText(integralManagePeopleBean.getRelationship());
        // The integral is a String, so setText does not treat it as a resource id.
        holder.tv_points_manage_integral_size.setText(integralManagePeopleBean.getIntegral());

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView tv_points_manage_logo;
        TextView tv_points_manage_title;
        TextView tv_points_manage_title_hint;
        TextView tv_points_manage_integral_size;


        ViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            tv_points_manage_logo = itemView.findViewById(R.id.tv_points_manage_logo);
            tv_points_manage_title = itemView.findViewById(R.id.tv_points_manage_title);
            tv_points_manage_title_hint = itemView.findViewById(R.id.tv_points_manage_title_hint);
            tv_points_manage_integral_size = itemView.findViewById(R.id.tv_points_manage_integral_size);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getLayoutPosition());
                }
            });

        }
    }
}
