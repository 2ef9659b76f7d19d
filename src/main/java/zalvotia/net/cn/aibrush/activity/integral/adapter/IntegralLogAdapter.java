/*
 * Shows a list of IntegralLogBean rows in a RecyclerView, each with an image, a title, a time and
 * an integral text. The adapter keeps the caller's list by reference, so getItemCount and
 * onBindViewHolder read whatever the list holds at that moment. Each holder receives the click
 * listener when it is created and reports the row's layout position on a tap. Images load through
 * Glide with a center crop and then a rounded transform, and a bundled logo stands in for them.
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
 * 日志adapter
 */
public class IntegralLogAdapter extends RecyclerView.Adapter<IntegralLogAdapter.ViewHolder> {

    /**
     * Held by reference, not copied: changes to this list reach the screen only after the caller
     * notifies the adapter.
     */
    private List<IntegralLogBean> mList;
    private Context mContext;
    /**
     * May be null; taps on a row then do nothing.
     */
    private OnItemClickListener listener;


    public IntegralLogAdapter(Context context, List<IntegralLogBean> list, OnItemClickListener listener) {
        this.mList = list;
        this.listener = listener;
        this.mContext = context;
    }

    @NonNull
    @Override
    public IntegralLogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the item layout's own layout params are applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_integral_log, parent, false);
        return new IntegralLogAdapter.ViewHolder(view, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull IntegralLogAdapter.ViewHolder holder, int position) {

        IntegralLogBean integralLogBean = mList.get(position);
        // The transforms apply in order, so the image is cropped to the view first and then
        // rounded. The logo shows while the image loads and again if the load fails.
        Glide
                .with(mContext)
                .load(integralLogBean.getImageUrl())
                .placeholder(R.mipmap.about_us_logo)
                .transform(
                        new CenterCrop(mContext),
                        new GlideRoundTransform(mContext, 8, 8)
                )
                .error(R.mipmap.about_us_logo)
                .into(holder.tv_points_log_logo);
        holder.tv_points_log_title.setText(integralLogBean.getTitle());
        holder.tv_points_log_time.setText(integralLogBean.getTime());
        // The integral is a String, so setText shows it as text; an int passed here would be read
        // as a resource id.
        holder.tv_points_log_fraction.setText(integralLogBean.getIntegral());
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so a null list given to the constructor makes this throw.
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView tv_points_log_logo;
        TextView tv_points_log_title;
        TextView tv_points_log_time;
        TextView tv_points_log_fraction;


        ViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            tv_points_log_logo = itemView.findViewById(R.id.tv_points_log_logo);
            tv_points_log_title = itemView.findViewById(R.id.tv_points_log_title);
            tv_points_log_time = itemView.findViewById(R.id.tv_points_log_time);
            tv_points_log_fraction = itemView.findViewById(R.id.tv_points_log_fraction);
            // getLayoutPosition is read when the row is tapped, not when it is bound, so the
            // reported index follows the row's current place in the list.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getLayoutPosition());
                }
            });

        }
    }
}
