/*
 * Holds constants and static helpers used by UpdateBean. The constants are the update-way codes
 * passed to OnUpdateListener.startUpdate, the SparseArray keys for archive info, and the two
 * file-type suffixes. getSDPath builds the directory prefix that callers join with a file name and
 * suffix. getDownloadApkInfo reads the package name and version from an archive on disk, and
 * fileIsExists and deleteFile wrap File while catching exceptions. No method keeps state between
 * calls.
 */
package zalvotia.net.cn.updatelibrary.utils;

import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.IntDef;
import android.support.annotation.StringDef;
import android.util.SparseArray;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desc 配置信息
 */
public class UpdateConfig {

    private static final String TAG = "UpdateConfig";

    /**
     * 立即升级
     */
    public static final int DIRECT_UPDATE = 0;

    /**
     * 下载升级
     */
    public static final int DOWNLOAD_UPDATE = 1;

    /**
     * 不需要更新
     */
    public static final int NO_NEED_UPDATE = -1;
    /**
     * 升级方式
     */
    @IntDef({DIRECT_UPDATE, DOWNLOAD_UPDATE, NO_NEED_UPDATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpdateType {
    }


    /**
     * 版本名称
     */
    public static final int DOWNLOAD_VER_NAME = 0;

    /**
     * 包名
     */
    public static final int DOWNLOAD_PACKAGE_NAME = 1;

    /**
     * App文件类型
     */
    public static final String FILE_TYPE_APP = ".apk";

    /**
     * 图片文件类型
     */
    public static final String FILE_TYPE_IMG = ".img";

    /**
     * 文件类型
     */
    @StringDef({FILE_TYPE_APP, FILE_TYPE_IMG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FileType {
    }

    /**
     * 获取SD卡根目录路径，返回字符串，使用 / 进行目录隔离
     *
     * @param fileDirName 文件对应目录名称
     * @return 字符串
     */
    public static String getSDPath(String fileDirName) {
        File sdDir = null;
        boolean sdCardExist =
                Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }

        // For example, root "/storage/emulated/0" and "update" give "/storage/emulated/0/update/".
        // When storage is not mounted the prefix is empty and the result is "/update/". The
        // trailing slash lets callers append a file name directly.
        return (sdDir == null ? "" : sdDir.toString()) + "/" + fileDirName + "/";
    }

    /**
     * 获取下载安装包信息
     *
     * @param path    本地安装包路径
     * @param context 上下文
     * @return 数组对象，packageName-包名, verName-版本名称
     */
    public static SparseArray<String> getDownloadApkInfo(String path, Context context) {
        SparseArray<String> array = new SparseArray<>();

        PackageManager pm = context.getPackageManager();
        // Parses an archive that is not installed. The result is null when the file cannot be
        // parsed, which leaves the array empty so both lookups in the caller return null.
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);

        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing publicSourceDir at the archive lets getApplicationLabel load the label from
            // that file. The label is only logged.
            appInfo.publicSourceDir = path;

            String appName = pm.getApplicationLabel(appInfo).toString();
            // 得到包名
            String packageName = info.packageName;
            // 得到版本名称
            String verName = info.versionName;

            // The keys are the DOWNLOAD_ constants. verName can itself be null when the archive
            // declares no version name.
            array.put(DOWNLOAD_PACKAGE_NAME, packageName);
            array.put(DOWNLOAD_VER_NAME, verName);

            L.i(TAG, "appName = " + appName);
            L.i(TAG, "packageName = " + packageName);
            L.i(TAG, "verName = " + verName);
        }

        return array;
    }

    /**
     * 获取当前包名
     *
     * @param context 上下文
     * @return 当前包名
     */
    public static String getPackageName(Context context) {
        // Looks up the context's own package. If the package manager does not find it, the method
        // prints the stack trace and returns null.
        String packageStr = null;
        try {
            // 获取程序包信息
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            packageStr = pi.packageName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageStr;
    }

    /**
     * 判断文件是否存在
     *
     * @param path 文件路径
     * @return 存在返回true，反之返回false
     */
    public static boolean fileIsExists(String path) {
        // Any exception during the check, such as the one from a null path, is caught and treated
        // as the file being absent.
        try {

            File f = new File(path);
            if (f.exists()) {
                return true;
            }

        } catch (Exception e) {

        }

        return false;
    }

    /**
     * 删除文件
     *
     * @param path 文件路径
     * @return 删除成功true，反之false
     */
    public static boolean deleteFile(String path) {
        // Returns false both when the file is absent and when deletion fails. Callers that send a
        // callback only on true therefore send nothing for a missing file.
        try {

            File f = new File(path);
            if (f.exists()) {
                boolean deleted = f.delete();
                L.i(TAG, "删除成功：" + deleted);
                return deleted;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
