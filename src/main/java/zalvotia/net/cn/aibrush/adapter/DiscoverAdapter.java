/*
 * Shows pushed discovery items in a refreshable RecyclerView, each row with a Glide-loaded image,
 * a title and a play icon. Item holders come from onCreateViewHolder and get their views bound
 * through ButterKnife, while getViewHolder builds holders without bound views. onBindViewHolder
 * fills a row from the list entry at its position, and item clicks report the holder's layout
 * position to the supplied listener.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.zalvotia.httplib.app.Discover.bean.PushDataBean;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;

import java.util.List;

public class DiscoverAdapter extends BaseRecyclerAdapter<DiscoverAdapter.DiscoverViewHolder>{

    public List<PushDataBean> discoveryContents=null;
    private OnItemClickListener listener;
    private String TAG = DiscoverAdapter.class.getName();
    private Context mContext;

    public DiscoverAdapter(Context mContext,List<PushDataBean> discoveryContents, OnItemClickListener listener) {
        this.discoveryContents=discoveryContents;
        this.mContext=mContext;
        this.listener=listener;
    }

    @Override
    public DiscoverViewHolder getViewHolder(View view) {
        // Builds a holder for a view handed in by the base adapter; with bindViews false its image
        // and title fields stay null.
        return new DiscoverViewHolder(view,false,listener);
    }

    @Override
    public DiscoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated with no parent, so layout params declared on the row's root in XML are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_discovery_item, null);
        return new DiscoverViewHolder(view,true,listener);
    }

    @Override
    public void onBindViewHolder(DiscoverViewHolder holder, int position, boolean isItem) {
        PushDataBean pushDataBean = discoveryContents.get(position);
        Glide.with(mContext).load(pushDataBean.getShowImage()).into(holder.ivDiscovery);
        holder.tvDiscoveryTitle.setText(pushDataBean.getTitle());
        // Type 0 shows the play overlay and every other type hides it, which also resets a
        // recycled holder that showed it before.
        if(pushDataBean.getType()==0){
            holder.ivDiscoveryPlay.setVisibility(View.VISIBLE);
        }else{
            holder.ivDiscoveryPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Counts the same list object passed to the constructor, so it must not be null when the
        // list is drawn.
        return discoveryContents.size();
    }


    public class DiscoverViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_discovery)
        ImageView ivDiscovery;
        @BindView(R.id.tv_discovery_title)
        TextView tvDiscoveryTitle;
        @BindView(R.id.iv_discovery_play)
        ImageView ivDiscoveryPlay;

        /**
         * Views are bound only when bindViews is true; holders built through getViewHolder leave
         * the view fields unset.
         */
        DiscoverViewHolder(View itemView, boolean bindViews, OnItemClickListener listener) {
            super(itemView);
            if (bindViews) {
                ButterKnife.bind(this, itemView);
            }
            // The listener is called without a null check, so a non-null one must be given before
            // any row is clicked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
