/*
 * Fills a four-cell grid of toothbrush settings from a SparseArray keyed by the INDEX_ constants:
 * brush duration, mode, usage count and a BatteryState. getView reuses recycled cells through a
 * ButterKnife ViewHolder kept in the view tag, resets shared styling, then picks text, icons and
 * colors by position, showing a missing value as unknown. Duration and mode are stored as 1-based
 * indexes into string arrays, and the mode is remapped for command type 1 of the toothbrush
 * manager. The battery cell switches between charging, full, normal and low states, and in the low
 * state estimates remaining uses from the stored duration.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushManager;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * GridView布局
 * 使用SparseArray传入设置,取用SparseArray
 */

public class GvSettingAdapter extends BaseAdapter {
    /**
     * Positions double as SparseArray keys, so cell n shows the value stored under key n.
     */
    public static final int INDEX_DURATION = 0;//刷牙时间
    public static final int INDEX_MODE = 1;//刷牙模式
    public static final int INDEX_TIMES = 2;//使用次数
    public static final int INDEX_BATTERY = 3;//电池信息

    private Context context;
    private SparseArray settingArr;
    private int mDID = 0;
    private GridView gridView;
    /**
     * Percent at or below which the battery cell turns red and shows the remaining-usage tip; 10
     * itself counts as low.
     */
    public final static int batteryLow=10;

    public GvSettingAdapter(Context mContext, SparseArray settingArr, GridView gridView) {
        this.context = mContext;
        this.settingArr = settingArr;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        // Counts stored keys while positions run from 0 upward, so keys 0 and 3 alone give two
        // cells, duration and an unknown mode, and no battery cell.
        return settingArr.size();
    }

    @Override
    public Object getItem(int position) {

        // Looks the value up by key, which equals the position here.
        return settingArr.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_setting_item, null);
            int columnWidth = gridView.getColumnWidth();
            // Cell height is two fifths of the column width, e.g. 300 px wide gives 120 px tall.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, columnWidth * 2 / 5));
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled cell may come from another position, so the styling the cells change is reset.
        viewHolder.ivState.setVisibility(View.VISIBLE);
        viewHolder.tvState.setGravity(Gravity.TOP | Gravity.START);
        viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.public_title_black));
        switch (position) {
            case INDEX_DURATION:
                viewHolder.tvTitle.setText(R.string.home_time);
                viewHolder.ivTitle.setImageResource(R.mipmap.home_brush_time_ic);
                // Null or 0 means unknown; otherwise the value is a 1-based index, so 2 shows
                // arrDuration[1].
                if (settingArr.get(position)==null||(int) settingArr.get(position) == 0) {
                    viewHolder.tvState.setText(R.string.unknown_value);
                } else {
                    viewHolder.tvState.setText(viewHolder.arrDuration[(int) settingArr.get(position) - 1]);
                }
                viewHolder.ivState.setBackgroundResource(R.drawable.ic_triangle);
                viewHolder.tvStateTips.setVisibility(View.GONE);
                break;
            case INDEX_MODE:
                viewHolder.tvTitle.setText(R.string.home_mode);
                viewHolder.ivTitle.setImageResource(R.mipmap.home_brush_mode_ic);
                if(settingArr.size()>position){
                    if( settingArr.get(position)==null){
                        viewHolder.tvState.setText(R.string.unknown_value);
                    }else{
                        int mode = (int) settingArr.get(position);
                        // With command type 1, stored modes 3 and 9 swap and 5 becomes 7 before
                        // the lookup; e.g. stored 9 shows arrMode[2].
                        if(ToothbrushManager.getToothbrushManager().getCmdType()==1){
                            if (mode == 3)
                                mode = 9;
                            else if (mode == 9)
                                mode = 3;
                            else if (mode == 5)
                                mode = 7;
                        }
                        // Zero or negative values fall back to mode 1 so the array index is never
                        // below 0.
                        if (mode <= 0) mode = 1;
                        viewHolder.tvState.setText(viewHolder.arrMode[mode - 1]);
                        // Mode 6 shows the name saved in SPUtils under custom_mode when it is not
                        // empty, otherwise the array entry stays.
                        if(mode==6){
                            String modeName= (String) SPUtils.get(context,"custom_mode","");
                            if(!TextUtils.isEmpty(modeName)){
                                viewHolder.tvState.setText(modeName);
                            }
                        }
                    }
                    viewHolder.ivState.setBackgroundResource(R.drawable.ic_arraw_right);
                    viewHolder.tvStateTips.setVisibility(View.GONE);
                }

                break;
            case INDEX_TIMES:
                viewHolder.tvTitle.setText(R.string.home_usage);
                viewHolder.ivTitle.setImageResource(R.mipmap.home_brush_no_ic);
                // Both branches use the home_times format, with the unknown string or the stored
                // count as its argument.
                if (settingArr.get(position) == null) {
                    viewHolder.tvState.setText(String.format(getString(R.string.home_times), getString(R.string.unknown_value)));
                }else{
                    viewHolder.tvState.setText(String.format(context.getResources().getString(R.string.home_times), String.valueOf(settingArr.get(position))));
                }
                viewHolder.ivState.setVisibility(View.GONE);
                viewHolder.tvStateTips.setVisibility(View.GONE);
                break;
            case INDEX_BATTERY:
                viewHolder.tvTitle.setText(R.string.home_power);
                viewHolder.ivTitle.setImageResource(R.mipmap.home_brush_electricity_ic);
                // Battery text is centered by default here and moved right only in the low case.
                viewHolder.tvState.setGravity(Gravity.CENTER);
                if (settingArr.get(position) == null) {
                    viewHolder.tvState.setText(new StringBuffer().append(getString(R.string.unknown_value)).append("%"));
                    viewHolder.tvStateTips.setVisibility(View.GONE);
                    viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.textColor));
                } else {
                    BatteryState batteryState= (BatteryState) settingArr.get(position);
                    // The percent string is parsed with Integer.valueOf below, so it must be a
                    // plain integer.
                    String batteryPercent= Config.getPowerPercent(batteryState.getBattery());
                    int status=batteryState.getChargerState();
                    // Charger state 2 shows charging, or full when the battery state is also 2,
                    // and no percent in either case.
                    if(status==2){
                        viewHolder.tvStateTips.setVisibility(View.GONE);
                        viewHolder.tvState.setText(R.string.home_battery_charging);
                        //充满電时显示
                        if(batteryState.getBatteryState()==2){
                            viewHolder.tvState.setText(R.string.home_battery_full);
                        }
                        viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.normalColor));
                    }else{
                        //电量低于%,显示可用天数
                        if(Integer.valueOf(batteryPercent)<=batteryLow){
                            viewHolder.tvState.setGravity(Gravity.RIGHT);
                            viewHolder.tvStateTips.setVisibility(View.VISIBLE);
                            // A missing or 0 duration is unknown, and so is the number of uses left.
                            viewHolder.tvStateTips.setText(context.getString(R.string.home_remain_usage,
                                    settingArr.get(INDEX_DURATION)==null||(int) settingArr.get(INDEX_DURATION) == 0 ? getString(R.string.unknown_value)
                                            : Config.getRemainUsage(context,batteryPercent,((Integer) settingArr.get(INDEX_DURATION)).byteValue())));
                            viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.redTheme));
                        }else{
                            viewHolder.tvStateTips.setVisibility(View.GONE);
                            viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.normalColor));
                        }
                        // Set in both the low and normal cases, e.g. "45%", replacing any earlier
                        // text on a recycled cell.
                        viewHolder.tvState.setText(new StringBuffer().append(batteryPercent).append("%"));

                    }
                }
                viewHolder.ivState.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Resolves a string through the adapter's context, used where a format needs a string
     * argument.
     */
    private String getString(@StringRes int strId) {
        return context.getResources().getString(strId);
    }

    public void setDID(int did) {
        this.mDID = did;
    }

    /**
     * Holds the cell's views plus the mode and duration label arrays, bound once when a cell is
     * first inflated.
     */
    static class ViewHolder {
        @BindView(R.id.iv_title)
        ImageView ivTitle;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.iv_state)
        ImageView ivState;
        @BindView(R.id.tv_state_tips)
        TextView tvStateTips;
        @BindArray(R.array.arr_mode)
        String[] arrMode;
        @BindArray(R.array.arr_duration)
        String[] arrDuration;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
