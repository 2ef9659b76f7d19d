/*
 * Draws a Gallery of brushing history entries as vertical bars: each item shows its start time at
 * the bottom, a bar whose height scales with the score, and the score number above the bar.
 * getView reuses recycled items through a ButterKnife holder kept in the view tag, and setValue
 * sizes and places the three views with RelativeLayout rules. setValue also stores mHeight80, the
 * pixel height of the 80-point level, in a public field.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.DensityUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.zalvotia.greendaolib.bean.UserWorkData;

import java.util.List;

public class HistoryItemAdapter extends BaseAdapter {
    private List<UserWorkData> dataList;

    private Context context;
    /**
     * Total item height in pixels, from which the bar area is derived.
     */
    private int height;
    public int mHeight80;
    public HistoryItemAdapter(Context context, int height, List<UserWorkData> dataList) {
        this.context=context;
        this.height=height;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Items wrap their width and fill the Gallery's height.
            Gallery.LayoutParams layoutParams=new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,Gallery.LayoutParams.MATCH_PARENT);
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_history_item, null);
            convertView.setLayoutParams(layoutParams);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setValue(viewHolder,position);
        return convertView;
    }

    private void setValue(ViewHolder viewHolder,int position) {
        int height2dp25 = DensityUtils.dp2px(context,25);
        //设置时间
        RelativeLayout.LayoutParams itemParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,height2dp25);
        itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        itemParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewHolder.tvHistoryTime.setLayoutParams(itemParams);
        viewHolder.tvHistoryTime.setText(Config.getHistoryTime(dataList.get(position).getStartTime()));

        int score=dataList.get(position).getScore();
        int height2dp20 = DensityUtils.dp2px(context,20);
        //分数
        itemParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,height2dp20);
        itemParams.topMargin=height2dp20;
        itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Placing the score above the bar makes the number move up as the bar grows.
        itemParams.addRule(RelativeLayout.ABOVE,R.id.tv_history_item);
        viewHolder.tvHistoryScore.setLayoutParams(itemParams);
        viewHolder.tvHistoryScore.setText(String.valueOf(score));
        //评分
        itemParams=new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,5),(int)((height-height2dp20*2-height2dp25)/100f*score));
        itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        itemParams.addRule(RelativeLayout.ABOVE,R.id.tv_history_time);
        itemParams.bottomMargin=DensityUtils.dp2px(context,2);
        viewHolder.tvHistoryItem.setLayoutParams(itemParams);
        // Uses the same bar area at score 80 plus 26dp; it depends only on height and the context,
        // so each call writes the same value.
        mHeight80=(int)((height-height2dp20*2-height2dp25)/100f*80)+DensityUtils.dp2px(context,26);
    }

    static class ViewHolder {
        @BindView(R.id.tv_history_time)
        TextView tvHistoryTime;
        @BindView(R.id.tv_history_item)
        TextView tvHistoryItem;
        @BindView(R.id.tv_history_score)
        TextView tvHistoryScore;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
