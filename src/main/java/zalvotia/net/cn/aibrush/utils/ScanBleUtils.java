/*
 * Reports whether location is available by checking the GPS and network providers: it returns true
 * if either is enabled, and false when no LocationManager is returned.
 */
package zalvotia.net.cn.aibrush.utils;

import android.content.Context;
import android.location.LocationManager;

public class ScanBleUtils {

    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean isGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return isGps || isNetwork;
        }
        return false;
    }

}
