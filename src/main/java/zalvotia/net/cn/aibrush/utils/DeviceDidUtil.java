/*
 * Builds the icon address of a scanned device from its manufacturer and model ids, and loads
 * images into an ImageView with a fallback drawable.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 设备型号对应的图片
 */
public class DeviceDidUtil {

    private DeviceDidUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 扫描到的牙刷的图标地址（与扫描列表 ScanRecyclerAdapter 显示的地址相同）
     */
    public static String getScanDeviceImg(BrushDevice device) {
        // A fixed base, then the manufacturer id as a folder, then the model id as the file name
        // prefix: manufacturer 12 and model 3 end in /12/3_brush_icon.png.
        return "http://resource.example/app/" + device.getManufacturerId() + "/"
                + device.getModelId() + "_brush_icon.png";
    }

    /**
     * 显示网络图片，加载中和失败时显示 placeholder；url 为空直接显示 placeholder
     */
    public static void showImage(Context context, String url, @DrawableRes int placeholder,
                                 ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        // The same placeholder shows while loading and after a failure, so a failed load looks the
        // same as an empty url.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
