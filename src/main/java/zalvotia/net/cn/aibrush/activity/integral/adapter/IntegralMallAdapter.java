/*
 * Lists IntegralMallBean items in a RecyclerView, showing an image, a title and an integral amount
 * for each row. The caller's list is kept by reference and read on every bind and count. The click
 * listener passes the tapped row's layout position back to the caller. The image goes through
 * Glide with a center crop and then a rounded transform, and a bundled logo stands in while it
 * loads or when it fails.
 */
package zalvotia.net.cn.aibrush.activity.integral.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.GlideRoundTransform;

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

import java.util.List;

/**
 * 积分商场adapter
 */
public class IntegralMallAdapter extends RecyclerView.Adapter<IntegralMallAdapter.ViewHolder> {

    /**
     * Shared with the caller; after changing it the caller must notify the adapter, or the count
     * and the bound rows disagree.
     */
    private List<IntegralMallBean> mList;
    private Context mContext;
    private OnItemClickListener listener;


    public IntegralMallAdapter(Context context, List<IntegralMallBean> list, OnItemClickListener listener) {
        this.mList = list;
        this.listener = listener;
        this.mContext = context;
    }

    @NonNull
    @Override
    public IntegralMallAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_integral_mall, parent, false);
        return new IntegralMallAdapter.ViewHolder(view, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull IntegralMallAdapter.ViewHolder holder, int position) {

        IntegralMallBean integralMallBean = mList.get(position);
        // Cropping runs before rounding, so the rounding works on the final frame that fills the
        // view.
        Glide
                .with(mContext)
                .load(integralMallBean.getImageUrl())
                .placeholder(R.mipmap.about_us_logo)
                .transform(
                        new CenterCrop(mContext),
                    new GlideRoundTransform(mContext, 15, 0)
                )
                .error(R.mipmap.about_us_logo)
                .into(holder.img_points_mall_logo);

        // The bean's time field is not shown in this row.
        holder.img_points_mall_title.setText(integralMallBean.getTitle());
        // The integral is a String; an int passed to setText would be taken as a resource id.
        holder.img_points_mall_many.setText(integralMallBean.getIntegral());

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // mList must be non-null, or this throws.
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_points_mall_logo;
        TextView img_points_mall_title;
        TextView img_points_mall_many;

        ViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            img_points_mall_logo = itemView.findViewById(R.id.img_points_mall_logo);
            img_points_mall_title = itemView.findViewById(R.id.img_points_mall_title);
            img_points_mall_many = itemView.findViewById(R.id.img_points_mall_many);
            // With a null listener the rows still take taps, but nothing happens.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getLayoutPosition());
                }
            });

        }
    }
}
