/*
 * Labels each brush-mode row after the base set-mode adapter has bound it, picking the text from
 * the holder's label array by the row's brush mode number. Mode 5 also shows its mode id after the
 * label. Modes outside the listed cases keep whatever text the base binding set.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.adapter.base.BaseSetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.entity.MyWorkState;

import android.content.Context;

import java.util.List;

public class PresetModeRecyclerAdapter extends BaseSetModeRecyclerAdapter {

    public PresetModeRecyclerAdapter(Context context, List<MyWorkState> workStateList, boolean isVersionY, OnItemClickListener listener) {
        super(context, workStateList, isVersionY, listener);
    }

    @Override
    public void onBindViewHolder(final SetModeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int modeValue = workStateList.get(position).getBrushMode();
        // Only modes from 1 to below the label-array length get a label, so the last array entry
        // is never used here.
        if (modeValue > 0 && holder.arrMode.length > modeValue) {

            // Mode numbers are one-based against the label array, so mode 5 reads arrMode[4].
            String modeStr = holder.arrMode[modeValue - 1];
            switch (modeValue) {
                case 5:
                    // For example, a label "A" with mode id 2 is shown as "A2".
                    String modifyStr = modeStr + workStateList.get(position).getModeId();
                    holder.tvMode.setText(modifyStr);
                    break;
                case 1:
                case 2:
                case 4:
                case 7:
                case 8:
                    holder.tvMode.setText(modeStr);
                    break;

                default:
                    break;
            }
        }
    }
}
