/*
 * Shows a list of ReportDateBean items as rows of item_report_select, putting each bean's title
 * and hint into the row's two text views. Each ViewHolder sets one click handler on its row when
 * it is created. That handler reports the row's layout position to the OnItemClickListener given
 * to the adapter, and the caller finds the bean in its own list by that position.
 */
package zalvotia.net.cn.aibrush.activity.report.adapter;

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

public class ReportDateAdapter extends RecyclerView.Adapter<ReportDateAdapter.ViewHolder> {

    private Context mContext;

    /**
     * The caller's own list is kept, and getItemCount and binding read it each time they run, so
     * the caller must notify the adapter after changing it for rows to update.
     */
    private List<ReportDateBean> mList;
    private OnItemClickListener listener;

    public ReportDateAdapter(Context context, List<ReportDateBean> list, OnItemClickListener listener) {
        this.mList = list;
        this.listener = listener;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_report_select, parent, false);
        return new ViewHolder(view, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ReportDateBean bean = mList.get(position);
        holder.tv_report_select_title.setText(bean.getTitle());
        holder.tv_report_select_time.setText(bean.getHint());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_report_select_title;
        TextView tv_report_select_time;


        ViewHolder(@NonNull View view, final OnItemClickListener listener) {
            super(view);
            tv_report_select_title = view.findViewById(R.id.tv_report_select_title);
            tv_report_select_time = view.findViewById(R.id.tv_report_select_time);
            // The position is read when the click happens rather than captured at bind time, so a
            // recycled row reports the item it shows now; a null listener makes clicks do nothing.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

    }
}
