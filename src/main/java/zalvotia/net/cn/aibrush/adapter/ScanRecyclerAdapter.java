/*
 * Lists scanned toothbrush devices, one row each, showing name, address and a model icon. The icon
 * address is built from the device's manufacturer and model ids. The device list passed in is
 * stored directly, so changes to it show up on the next bind. A tap hands the tapped BrushDevice
 * to the listener.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.DeviceDidUtil;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class ScanRecyclerAdapter extends RecyclerView.Adapter<ScanRecyclerAdapter.NormalViewHolder> {


    private OnItemClickListener listener;

    private List<BrushDevice> deviceList;
    private Context context;


    public ScanRecyclerAdapter(Context context, List<BrushDevice> bleDeviceList, OnItemClickListener listener) {
        this.context = context;
        this.deviceList = bleDeviceList;
        this.listener = listener;
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_devices_item, null, false);
        return new NormalViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ScanRecyclerAdapter.NormalViewHolder holder, int position) {
        BrushDevice bleDevice = deviceList.get(position);
        String name = bleDevice.getName();
        // A null or empty name falls back to the unknown-name string.
        if (TextUtils.isEmpty(name)) {
            holder.tvName.setText(R.string.unknown_name);
        } else {
            holder.tvName.setText(name);
        }
        String mac = bleDevice.getAddress();
        holder.tvAddress.setText(mac);
        // The path has the form manufacturerId/modelId_brush_icon.png under a fixed base, so every
        // device of one model shares one image. The scan-brush mipmap is passed along with the
        // address.
        String icUrl = "http://resource.example/app/" + bleDevice.getManufacturerId() + "/"
                + bleDevice.getModelId() + "_brush_icon.png";
        DeviceDidUtil.showImage(context, icUrl, R.mipmap.center_scan_brush, holder.ivBrushIc);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return deviceList == null ? 0 : deviceList.size();
    }


    class NormalViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.iv_brush_ic)
        ImageView ivBrushIc;

        NormalViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The device is looked up at click time by the row's current layout
                        // position.
                        listener.onItemClick(deviceList.get(getLayoutPosition()));
                    }
                }
            });

        }
    }


    public interface OnItemClickListener {
        void onItemClick(BrushDevice bleDevice);
    }


}
