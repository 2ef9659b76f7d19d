/*
 * Fills a RecyclerView with IntegralManageListBean rows of plain text: a title, a time and an
 * integral amount, with no image loading. The list passed in is kept by reference and read on each
 * bind and count. Each row's holder carries the click listener, which gets the row's layout
 * position when the row is tapped.
 */
package zalvotia.net.cn.aibrush.activity.integral.adapter;

import zalvotia.net.cn.aibrush.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 日志adapter
 */
public class IntegralManageListAdapter extends RecyclerView.Adapter<IntegralManageListAdapter.ViewHolder> {

    /**
     * Shared with the caller; an edit needs a notify call to reach the screen.
     */
    private List<IntegralManageListBean> mList;
    private Context mContext;
    private OnItemClickListener listener;


    public IntegralManageListAdapter(Context context, List<IntegralManageListBean> list, OnItemClickListener listener) {
        this.mList = list;
        this.listener = listener;
        this.mContext = context;
    }

    @NonNull
    @Override
    public IntegralManageListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_integral_manage_list, parent, false);
        return new IntegralManageListAdapter.ViewHolder(view, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull IntegralManageListAdapter.ViewHolder holder, int position) {

        // The position is valid for the list as it stood at the last notify, so a list shrunk
        // without notifying makes get throw.
        IntegralManageListBean integralManageListBean = mList.get(position);
        holder.tv_points_manage_list_title.setText(integralManageListBean.getTitle());
        holder.tv_points_manage_list_time.setText(integralManageListBean.getTime());
        // All three values are Strings, so setText shows them as text and never looks them up as
        // resource ids.
        holder.tv_points_manage_list_integral.setText(integralManageListBean.getIntegral());
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_points_manage_list_title;
        TextView tv_points_manage_list_time;
        TextView tv_points_manage_list_integral;

        ViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            tv_points_manage_list_title = itemView.findViewById(R.id.tv_points_manage_list_title);
            tv_points_manage_list_time = itemView.findViewById(R.id.tv_points_manage_list_time);
            tv_points_manage_list_integral = itemView.findViewById(R.id.tv_points_manage_list_integral);
            // The lambda captures the listener given at construction, so every holder built by
            // this adapter shares that one listener.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getLayoutPosition());
                }
            });

        }
    }
}
