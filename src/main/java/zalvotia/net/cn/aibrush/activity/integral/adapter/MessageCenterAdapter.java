/*
 * Shows MessageCenterBean messages in a RecyclerView with an icon from a drawable resource, a
 * title, body text and a formatted time. Rows of types 5 and 6 also show a link label. The
 * caller's list is kept by reference and read on each bind and count, and a tap reports the row's
 * layout position to the listener given at creation. The adapter does not sort the list.
 */
package zalvotia.net.cn.aibrush.activity.integral.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.TimeUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 消息中心adapter
 */
public class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.ViewHolder> {

    private List<MessageCenterBean> mList;
    private Context mContext;
    private OnItemClickListener listener;


    public MessageCenterAdapter(Context context, List<MessageCenterBean> list, OnItemClickListener listener) {
        this.mList = list;
        this.listener = listener;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MessageCenterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_center, parent, false);
        return new MessageCenterAdapter.ViewHolder(view, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MessageCenterAdapter.ViewHolder holder, int position) {

        MessageCenterBean messageCenterBean = mList.get(position);
        // The icon is a bundled drawable id rather than a URL, so it is set directly with no image
        // loader.
        holder.img_item_message_center_logo.setImageResource(messageCenterBean.getImageId());
        holder.tv_item_message_center_title.setText(messageCenterBean.getTitle());
        holder.tv_item_message_center_data.setText(messageCenterBean.getData());
        // The stored time is a long, turned into display text by TimeUtil.timeAllMin.
        holder.tv_item_message_center_time.setText(TimeUtil.timeAllMin(messageCenterBean.getTime()));
        int type = messageCenterBean.getType();
        // Type 5 gets the label "详情>" and type 6 gets "查看>"; every other type hides the link.
        if (type == 5 || type == 6) {
            if (type == 5) {
                holder.tv_item_message_center_link.setText("详情>");
            }
            if (type == 6) {
                holder.tv_item_message_center_link.setText("查看>");
            }
            holder.tv_item_message_center_link.setVisibility(View.VISIBLE);
        }else {
            // Visibility is set on every bind because a recycled holder may come from a type 5 or
            // 6 row where the link was made visible. GONE, unlike INVISIBLE, also frees the link's
            // space.
            holder.tv_item_message_center_link.setVisibility(View.GONE);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_item_message_center_logo;
        TextView tv_item_message_center_title;
        TextView tv_item_message_center_data;
        TextView tv_item_message_center_time;
        TextView tv_item_message_center_link;


        ViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            img_item_message_center_logo = itemView.findViewById(R.id.img_item_message_center_logo);
            tv_item_message_center_title = itemView.findViewById(R.id.tv_item_message_center_title);
            tv_item_message_center_data = itemView.findViewById(R.id.tv_item_message_center_data);
            tv_item_message_center_time = itemView.findViewById(R.id.tv_item_message_center_time);
            tv_item_message_center_link = itemView.findViewById(R.id.tv_item_message_center_link);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getLayoutPosition());
                }
            });

        }
    }
}
