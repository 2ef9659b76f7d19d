/*
 * Feeds a RecyclerView with the user's device rows, where each MyDeviceBean's type picks one of
 * two layouts: a filled device row for SHOW_DATA or an add row for any other type. getItemViewType
 * hands the bean's type to onCreateViewHolder, which inflates the matching layout, and
 * onBindViewHolder fills in the image and text only for non-add rows. Taps on any row, add rows
 * included, go to the listener with the row's layout position.
 */
package zalvotia.net.cn.aibrush.activity.device.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.adapter.bean.MyDeviceBean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * <pre>
 *     desc   : 显示我的设备列表item的适配器
 * </pre>
 */

public class MyDeviceAdapter extends RecyclerView.Adapter<MyDeviceAdapter.ViewHolder> {
    /**
     * Receives the tapped row's index into mList, so the caller can look up the bean or recognise
     * the add row itself.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;
    /**
     * Held by reference, so the caller's later changes to this list show only after the adapter is
     * notified.
     */
    private List<MyDeviceBean> mList;
    private Context mContext;

    public MyDeviceAdapter(Context context, OnItemClickListener listener, List<MyDeviceBean> list) {
        this.mContext = context;
        this.listener = listener;
        this.mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: beans of types 0, 0, 1 give two device rows followed by one add row.
        return mList.get(position).getType();
    }

    @Override
    public MyDeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        View view;
        // Any type other than SHOW_DATA, not only SHOW_ADD, gets the add layout.
        if (viewType == MyDeviceBean.SHOW_DATA) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_my_device_list, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_my_device_list_add, parent, false);
        }
        return new MyDeviceAdapter.ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(MyDeviceAdapter.ViewHolder holder, int position) {
        MyDeviceBean bean = mList.get(position);
        // Add rows stay as inflated. The test is against SHOW_ADD, so any other type is bound as a
        // device row.
        if (bean.getType() != MyDeviceBean.SHOW_ADD) {
            // The same mipmap shows while loading and when loading fails.
            Glide.with(mContext).load(bean.getDeviceUrl())
                    .placeholder(R.mipmap.center_scan_zalvotia_y1)
                    .error(R.mipmap.center_scan_zalvotia_y1)
                    .into(holder.mImgItemMyDeviceLogo);
            //设置设备名称
            holder.mTvItemMyDeviceName.setText(bean.getDeviceMasterName());
            //设置设备名称备注
            holder.mTvItemMyDeviceNameHint.setText("(" + bean.getDeviceMasterRemarks() + ")");
            //设置MAC地址
            holder.mTvItemMyDeviceMac.setText("Mac:" + bean.getMac());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        //设备图标
        ImageView mImgItemMyDeviceLogo;
        //设备名称
        TextView mTvItemMyDeviceName;
        //设备名称备注
        TextView mTvItemMyDeviceNameHint;
        //设备MAC地址
        TextView mTvItemMyDeviceMac;

        ViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);

            mImgItemMyDeviceLogo = itemView.findViewById(R.id.img_item_my_device_logo);
            mTvItemMyDeviceName = itemView.findViewById(R.id.tv_item_my_device_name);
            mTvItemMyDeviceNameHint = itemView.findViewById(R.id.tv_item_my_device_name_hint);
            mTvItemMyDeviceMac = itemView.findViewById(R.id.tv_item_my_device_mac);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // getLayoutPosition gives the row's current position in the layout. A null
                    // listener makes taps do nothing.
                    listener.onItemClick(getLayoutPosition());
                }
            });
        }
    }
}
