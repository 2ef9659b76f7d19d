/*
 * Reads device and locale details from the platform: getDeviceInfo joins "android", the release,
 * the manufacturer and the model with no space after the prefix, and each other method returns a
 * single field.
 */
package zalvotia.net.cn.aibrush.utils;

import android.os.Build;

import java.util.Locale;

public class PhoneInfo {
    /**
     * 获取设备信息
     */
    public static String getDeviceInfo() {
        return "android" + Build.VERSION.RELEASE + " " + Build.MANUFACTURER + " "
                + Build.MODEL;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName(){
        return Build.DEVICE;
    }
    /**
     * 获取设备语言
     */
    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }


}
