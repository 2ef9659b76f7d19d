/*
 * Shows one row per stored alarm with its time, a hint line and a switch that reflects whether the
 * alarm is enabled. The hint's lead part, up to and including the first comma, is drawn in the
 * dark text color. Row taps and switch changes both go to the one listener passed in, keyed by row
 * position. ButterKnife binds each holder and also supplies the hint string array it reads.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.zalvotia.greendaolib.bean.AlarmInfo;

import com.suke.widget.SwitchButton;

import java.util.List;

public class RemindRecyclerAdapter extends RecyclerView.Adapter<RemindRecyclerAdapter.RemindHolder> {

    private OnItemClickListener listener;
    private Context context;
    private List<AlarmInfo> alarmInfos;


    public RemindRecyclerAdapter(Context context, OnItemClickListener listener, List<AlarmInfo> alarmInfos) {
        this.context = context;
        this.listener = listener;
        this.alarmInfos = alarmInfos;
    }

    @Override
    public RemindHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_remind_item, null);
        return new RemindHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RemindHolder holder, int position) {
        holder.tvAlarm.setText(alarmInfos.get(position).getTime());
        // The hint is taken from the string array at the alarm's own index, so the array and the
        // alarm list are matched by position.
        String strHint = holder.remindTips[position];
        SpannableString spanHint = new SpannableString(strHint);
        String hint;
        // Prefers an ASCII comma and falls back to the full-width one when the hint has none.
        if (!strHint.contains(",")) {
            hint = "，";
        } else {
            hint = ",";
        }
        int ends = strHint.indexOf(hint);
        // The span ends one past the comma, so the comma is styled too: in "7:00, go" the comma is
        // at index 4, and characters 0 to 4 are colored.
        spanHint.setSpan(getTextSpan(), 0, ends + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvTimeTips.setText(spanHint);
        // Only an enabled value of exactly 1 counts as on.
        holder.switchButton.setChecked(alarmInfos.get(position).getEnabled() == 1);
        // The reported position is the one captured when this row was bound.
        holder.switchButton.setOnCheckedChangeListener((view, isChecked) -> listener.onCheckedChange(isChecked, position));
    }

    /**
     * Builds a span that only changes color, using textColorDark with the default family and
     * normal style. The size argument is zero, which leaves the text size unchanged.
     */
    private TextAppearanceSpan getTextSpan() {
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.textColorDark);
        return new TextAppearanceSpan("default", Typeface.NORMAL, Typeface.NORMAL, colorStateList, null);
    }

    @Override
    public int getItemCount() {
        return alarmInfos.size();
    }


    class RemindHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_alarm)
        TextView tvAlarm;
        @BindView(R.id.tv_time_tips)
        TextView tvTimeTips;
        @BindView(R.id.switch_button)
        SwitchButton switchButton;

        @BindArray(R.array.arr_remind_tips)
        String[] remindTips;

        RemindHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so it follows the row's current
                        // place in the layout.
                        listener.onItemClick(getLayoutPosition());
                    }
                }
            });

        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);

        void onCheckedChange(boolean isChecked, int position);
    }


}
