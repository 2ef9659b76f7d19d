/*
 * Adds an action button to each set-mode row after the base adapter binds it. The button text and
 * click action depend on the row's stored brush mode. The label handed to the listener comes from
 * the holder's label array, with modes 3 and 9 exchanged when swapMode is set.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.base.BaseSetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.entity.MyWorkState;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

public class SetModeRecyclerAdapter extends BaseSetModeRecyclerAdapter {
    private Context context;

    public SetModeRecyclerAdapter(Context context, List<MyWorkState> workStateList, boolean isVersionY, OnItemClickListener listener) {
        super(context, workStateList, isVersionY, listener);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final SetModeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MyWorkState workState = workStateList.get(position);
        int modeValue = workState.getBrushMode();
        // On Y1 devices modes 3 and 9 swap their labels
        if (swapMode) {
            if (modeValue == 3) {
                // Mode 3 becomes 9 and reads arrMode[8]; mode 9 becomes 3 and reads arrMode[2].
                modeValue += 6;
            } else if (modeValue == 9) {
                modeValue -= 6;
            }
        }
        // Zero or negative modes fall back to mode 1, the first label, so the index below is never
        // negative.
        if (modeValue <= 0) {
            modeValue = 1;
        }
        final String modeStr = holder.arrMode[modeValue - 1];
        // These checks use the stored mode, not the swapped one, so the swap only changes the
        // label.
        if (workStateList.get(position).getBrushMode() == 6) {
            holder.btnTry.setText(R.string.set_mode_adjust);
            String modeName = workState.getCustomModeName();
            if (!TextUtils.isEmpty(modeName)) {
                holder.tvMode.setText(modeName);
            }
        } else if (workStateList.get(position).getBrushMode() == 5) {
            holder.btnTry.setText(R.string.set_mode_modify);
        } else {
            holder.btnTry.setText(R.string.set_mode_activity_try);
        }
        holder.btnTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modes 6 and 5 go to selectState with their mode number. Every other mode goes to
                // onItemClick with the label captured at bind time. The state itself is fetched by
                // the holder's position at click time.
                if (workStateList.get(holder.getAdapterPosition()).getBrushMode() == 6
                        || workStateList.get(holder.getAdapterPosition()).getBrushMode() == 5) {
                    listener.selectState(workStateList.get(holder.getAdapterPosition()), workStateList.get(holder.getAdapterPosition()).getBrushMode());
                } else {
                    listener.onItemClick(workStateList.get(holder.getAdapterPosition()), modeStr, false);
                }
            }
        });


    }
}
