/*
 * Abstract RecyclerView adapter that shows one row per MyWorkState. Each row has an icon, a mode
 * name and a tip chosen by the state's brush mode, plus a set-default button and a try button.
 * Mode numbers are 1-based and index the holder's name and tip arrays and an icon list loaded once
 * in the constructor. When swapMode is set, modes 3 and 9 swap what they display. Both buttons
 * report to OnItemClickListener with the row's state, the shown mode name and a flag telling which
 * button was pressed.
 */
package zalvotia.net.cn.aibrush.adapter.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.utils.Config;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * 设置模式的adapter
 */
public abstract class BaseSetModeRecyclerAdapter extends RecyclerView.Adapter<BaseSetModeRecyclerAdapter.SetModeViewHolder> {

    /**
     * Icon resource ids from R.array.arr_mode_ic, indexed by mode minus one like the holder's name
     * and tip arrays.
     */
    private List<Integer> arrModeIc;
    protected Context context;
    protected List<MyWorkState> workStateList;
    protected OnItemClickListener listener;
    /**
     * When true, a state with mode 3 shows mode 9's icon, name and tip, and mode 9 shows mode 3's.
     */
    protected boolean swapMode;

    public BaseSetModeRecyclerAdapter(Context context, List<MyWorkState> workStateList, boolean swapMode, OnItemClickListener listener) {
        this.context = context;
        this.workStateList = workStateList;
        this.listener = listener;
        this.swapMode = swapMode;
        arrModeIc = Config.getInfos(context, R.array.arr_mode_ic);
    }


    @Override
    public SetModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_mode_item, null, false);
        return new SetModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SetModeViewHolder holder, int position) {
        // Modes above the array size are clamped to the last entry; for example, with 10 names,
        // mode 12 becomes 10.
        int mode = workStateList.get(position).getBrushMode();
        if (mode > holder.arrMode.length) {
            mode = holder.arrMode.length;
        }

        // The swap runs after the upper clamp, so mapping 3 to 9 relies on the arrays holding at
        // least nine entries.
        if (swapMode) {
            // 交换模式3和模式9的显示
            if (mode == 3) {
                mode = mode + 6;
            } else if (mode == 9) {
                mode = mode - 6;
            }
        }

        // Zero or negative modes fall back to the first entry, which keeps mode - 1 from going
        // below zero.
        if (mode < 1) {
            //防止数组越界
            mode = 1;
        }

        // Captured as final so both click listeners report the name shown in this row at bind
        // time.
        final String modeStr = holder.arrMode[mode - 1];
        holder.ivMode.setImageResource(arrModeIc.get(mode - 1));
        holder.tvMode.setText(modeStr);
        holder.tvModeTips.setText(holder.arrModeTips[mode - 1]);
        // A disabled button delivers no clicks, so the set-default callback can only come from
        // rows that are not already the default.
        if (workStateList.get(position).isDefault()) {
            holder.btnSetMode.setEnabled(false);
            holder.btnSetMode.setText(R.string.set_mode_default_mode);
        } else {
            holder.btnSetMode.setEnabled(true);
            holder.btnSetMode.setText(R.string.set_mode_set_default);
        }
        holder.btnTry.setText(R.string.set_mode_activity_try);
        // Listeners are replaced on every bind. The state is looked up through getAdapterPosition
        // at click time, so it follows the row if items moved after binding.
        holder.btnSetMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true marks the set-default button.
                listener.onItemClick(workStateList.get(holder.getAdapterPosition()), modeStr, true);
            }
        });

        holder.btnTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false marks the try button.
                listener.onItemClick(workStateList.get(holder.getAdapterPosition()), modeStr, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return workStateList.size();
    }

    /**
     * 事件回调
     */
    public interface OnItemClickListener {

        /**
         * 点击事件
         *
         * @param workState 模式
         * @param mode      模式名称
         * @param isSetDefaultMode 是否是设为默认
         */
        void onItemClick(MyWorkState workState, String mode, boolean isSetDefaultMode);

        /**
         * 选择模式点击事件
         *
         * @param position  点击位置
         * @param workState 模式
         */
        void selectState(MyWorkState workState, int position);
    }

    /**
     * 自定义的ViewHolder
     */
    public static class SetModeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_mode)
        public ImageView ivMode;
        @BindView(R.id.tv_mode)
        public TextView tvMode;
        @BindView(R.id.tv_mode_tips)
        public TextView tvModeTips;
        @BindView(R.id.btn_set_mode)
        public Button btnSetMode;
        @BindView(R.id.btn_try)
        public Button btnTry;
        @BindArray(R.array.arr_mode)
        public String[] arrMode;
        @BindArray(R.array.arr_mode_tips)
        public String[] arrModeTips;

        /**
         * ButterKnife.bind uses the generated SetModeViewHolder_ViewBinding to fill every
         * annotated view and array field above.
         */
        protected SetModeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
