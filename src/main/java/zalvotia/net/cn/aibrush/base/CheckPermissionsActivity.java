/*
 * Base activity whose subclasses call getPermissions to ask, in one system request, for whichever
 * of fine location and external storage read/write are not yet granted.
 */
package zalvotia.net.cn.aibrush.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要运行时权限的设备页面基类：蓝牙连接需要定位权限，固件升级文件需要存储权限
 */
public abstract class CheckPermissionsActivity extends BaseActivity {

    /**
     * Identifies this request in the activity's permission result callback.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * 需要检查的权限
     */
    private static final String[] NEED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * 申请尚未授予的权限
     */
    protected void getPermissions() {
        List<String> needRequest = new ArrayList<>();
        for (String permission : NEED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }
        // When all three are already granted, nothing is requested, so calling it again after a
        // grant shows no dialog.
        if (!needRequest.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    needRequest.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }
}
