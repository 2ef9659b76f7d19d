/*
 * Shows the fixed share targets from ProductConfig.SHARE_ITEMS as icon tiles, one per array entry,
 * and reports the tapped ShareItem to the listener. Each bind first sets the default padding, then
 * overrides it for the first or last position. The icon comes from the item's iconRes.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.entity.ShareItem;
import zalvotia.net.cn.aibrush.utils.DensityUtils;
import zalvotia.net.cn.aibrush.utils.ProductConfig;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class ShareRecyclerAdapter extends RecyclerView.Adapter<ShareRecyclerAdapter.ShareHolder> {

    private OnItemClickListener listener;
    private Context context;

    /**
     * Item count, binding and clicks all index this one array, so positions map straight to
     * entries.
     */
    private ShareItem[] shareItems = ProductConfig.SHARE_ITEMS;


    public ShareRecyclerAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_share_item, null);
        return new ShareHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, int position) {
        // First and last items get wider outer padding, 20dp against 10dp inside, so the row has
        // even margins at both ends; the others get 10dp on both sides.
        holder.ivShareItem.setPadding(DensityUtils.dp2px(context, 10.0F),
                DensityUtils.dp2px(context, 20.0F),
                DensityUtils.dp2px(context, 10.0F),
                DensityUtils.dp2px(context, 20.0F));
        if (position == 0) {
            holder.ivShareItem.setPadding(DensityUtils.dp2px(context, 20.0F),
                    DensityUtils.dp2px(context, 20.0F),
                    DensityUtils.dp2px(context, 10.0F),
                    DensityUtils.dp2px(context, 20.0F));
        }
        // With a single item, position 0 is also the last one, and this later call wins: 10dp left
        // and 20dp right.
        if (position == shareItems.length - 1) {
            holder.ivShareItem.setPadding(DensityUtils.dp2px(context, 10.0F),
                    DensityUtils.dp2px(context, 20.0F),
                    DensityUtils.dp2px(context, 20.0F),
                    DensityUtils.dp2px(context, 20.0F));
        }
        holder.ivShareItem.setImageResource(shareItems[position].iconRes);
    }

    @Override
    public int getItemCount() {
        return shareItems.length;
    }


    class ShareHolder extends RecyclerView.ViewHolder {

        ImageView ivShareItem;

        ShareHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            // No fields here carry bind annotations, so the icon view is fetched by hand on the
            // next line.
            ButterKnife.bind(this, itemView);

            ivShareItem = itemView.findViewById(R.id.iv_share_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The item is chosen by the row's layout position at click time.
                        listener.onItemClick(shareItems[getLayoutPosition()]);
                    }
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(ShareItem shareItem);
    }
}
