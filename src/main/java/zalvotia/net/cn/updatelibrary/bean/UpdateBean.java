/*
 * Checks a server for a newer app package or image file and guides its download and install,
 * reporting every result through an OnUpdateListener. checkUpdate fetches a JSON array of version
 * info and reports a server version string, or null when nothing newer is offered. startUpdate
 * inspects any file already saved on external storage and tells the listener whether to install it
 * directly or download it again. downloadFile fetches the file while reporting progress and the
 * saved path, and doUpdate opens the system package installer on it. All four methods build the
 * same path, getSDPath(filePath) + saveName + fileType, so they act on one file. Instances come
 * only from UpdateBuilder, and the network methods report later through AjaxCallBack callbacks.
 */
package zalvotia.net.cn.updatelibrary.bean;

import zalvotia.net.cn.toothbrushlibrary.utils.L;
import zalvotia.net.cn.updatelibrary.impl.OnUpdateListener;
import zalvotia.net.cn.updatelibrary.utils.UpdateConfig;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.math.BigInteger;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 升级操作
 */
public final class UpdateBean {

    private static final String TAG = "UpdateBean";

    /**
     * 上下文
     */
    private Context context;
    /**
     * 本地版本名称
     */
    private String localVerName;
    /**
     * 获取版本信息地址
     */
    private String versionUrl;
    /**
     * 服务器返回信息回调
     */
    private OnUpdateListener listener;
    /**
     * 下载更新地址
     */
    private String updateUrl;
    /**
     * 服务器版本名称
     */
    private String serverVerName;
    /**
     * 文件路径
     */
    private String filePath;
    /**
     * apk安装包名称
     */
    private String saveName;
    /**
     * 文件类型(.apk or .img)
     */
    private String fileType;
    /**
     * 传输协议号码
     */
    private String did;

    /**
     * 接口方法
     *
     * @param builder 参考{@link UpdateBuilder}配置
     */
    private UpdateBean(final UpdateBuilder builder) {
        // Copies every builder value once, so setter calls on the builder after build() do not
        // change this instance. No field is checked for null or emptiness here.
        this.context = builder.context;
        this.localVerName = builder.localVerName;
        this.versionUrl = builder.versionUrl;
        this.listener = builder.listener;
        this.updateUrl = builder.updateUrl;
        this.serverVerName = builder.serverVerName;
        this.filePath = builder.filePath;
        this.saveName = builder.saveName;
        this.fileType = builder.fileType;
        this.did = builder.did;
    }


    /**
     * 检查更新
     */
    public void checkUpdate() {
        // Fetches the version info asynchronously. A null passed to isLatest means no update is
        // offered, and each failure handled below reports null.
        new FinalHttp().get(versionUrl, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                L.e(TAG, "o = " + o);
                try {
                    // The body must be a JSON array. Only its first element is read, and an empty
                    // array counts as already up to date.
                    JSONArray array = new JSONArray(o.toString());
                    if (array.length() <= 0) {
                        listener.isLatest(null);
                        return;
                    }
                    JSONObject object = array.getJSONObject(0);
                    // If fileType equals neither FILE_TYPE_APP nor FILE_TYPE_IMG, no case matches
                    // and the listener receives no callback.
                    switch (fileType) {
                        case UpdateConfig.FILE_TYPE_APP:
                            if (object.has("verName")) {
                                String verName = object.getString("verName");
                                // Reports verName only when it is strictly newer than
                                // localVerName. For example, server "1.10" against local "1.9"
                                // compares positive and is reported, while "1.0" against "1"
                                // compares equal and falls through to null.
                                if (compareVersion(verName, localVerName) > 0) {
                                    L.i(TAG, "localVerName = " + localVerName);
                                    L.i(TAG, "serverVerName = " + verName);
                                    listener.isLatest(verName);
                                    return;
                                }
                            }
                            listener.isLatest(null);
                            break;
                        case UpdateConfig.FILE_TYPE_IMG:
                            // Image entries are not compared with anything local. When both keys
                            // exist, the joined date_version string is reported, and this method
                            // does no check of whether it is new.
                            if (object.has("date") && object.has("version")) {
                                //指定为数据库协议号保存格式:****_****如：YYMMDD_000
                                String value = object.getString("date")
                                        + "_"
                                        + object.getString("version");
                                listener.isLatest(value);
                                return;
                            }
                            listener.isLatest(null);
                            break;
                    }
                } catch (JSONException e) {
                    // Unparseable text or a first element that is not a JSON object ends here and
                    // reports null.
                    e.printStackTrace();
                    L.i(TAG, "JSONException e = " + e.toString());
                    listener.isLatest(null);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                L.i(TAG, "onFailure errorNo = " + errorNo + ", strMsg = " + strMsg);
                // Network and HTTP errors also report null, which is the same signal as being up
                // to date.
                listener.isLatest(null);
            }
        });
    }

    /**
     * 更新方法
     */
    public void startUpdate() {
        // Uses the same path as downloadFile and doUpdate. For example, filePath "update",
        // saveName "app" and fileType ".apk" give "<storage root>/update/app.apk".
        String path = UpdateConfig.getSDPath(filePath)
                + saveName
                + fileType;
        L.e(TAG, "path = " + path);
        if (UpdateConfig.fileIsExists(path)) {
            L.i(TAG, "apk存在");
            // In every branch below, DOWNLOAD_UPDATE is sent only after deleteFile returns true,
            // so a file that cannot be deleted produces no callback.
            switch (fileType) {
                case UpdateConfig.FILE_TYPE_APP:
                    SparseArray<String> array = UpdateConfig.getDownloadApkInfo(path, context);
                    String packageName = array.get(UpdateConfig.DOWNLOAD_PACKAGE_NAME);
                    String downloadVerName = array.get(UpdateConfig.DOWNLOAD_VER_NAME);
                    // A missing package name or version means the archive could not be parsed,
                    // such as a partly downloaded file, so it is removed and fetched again.
                    if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(downloadVerName)) {
                        L.i(TAG, "apk未下载完成删除重新下载升级");
                        if (UpdateConfig.deleteFile(path)) {
                            listener.startUpdate(UpdateConfig.DOWNLOAD_UPDATE);
                        }
                    } else if (packageName.equals(UpdateConfig.getPackageName(context))) {
                        // The downloaded archive is newer than the configured server version, so
                        // it is installed as it is.
                        if (compareVersion(downloadVerName, serverVerName) > 0) {
                            L.i(TAG, "立即升级");
                            listener.startUpdate(UpdateConfig.DIRECT_UPDATE);
                        } else if (compareVersion(downloadVerName, serverVerName) < 0) {
                            L.i(TAG, "删除apk并下载升级");
                            if (UpdateConfig.deleteFile(path)) {
                                listener.startUpdate(UpdateConfig.DOWNLOAD_UPDATE);
                            }
                        } else if (compareVersion(downloadVerName, serverVerName) == 0) {
                            // The archive equals the server version. It is installed only if it is
                            // still newer than the running app; otherwise the file is removed and
                            // no listener method is called.
                            if (compareVersion(downloadVerName, localVerName) > 0) {
                                L.i(TAG, "直接升级");
                                listener.startUpdate(UpdateConfig.DIRECT_UPDATE);
                            } else {
                                L.i(TAG, "删除apk");
                                UpdateConfig.deleteFile(path);
                            }
                        }
                    } else {
                        if (UpdateConfig.deleteFile(path)) {
                            listener.startUpdate(UpdateConfig.DOWNLOAD_UPDATE);
                        }
                    }

                    break;
                case UpdateConfig.FILE_TYPE_IMG:
                    L.e(TAG, "savename = " + saveName);
                    L.e(TAG, "serverVerName = " + serverVerName);
                    L.e(TAG, "did = " + did);
                    // Image files carry their version inside saveName. A name that contains
                    // serverVerName, such as saveName "img_A_2" with serverVerName "A_2", counts
                    // as current and is used directly; any other name is deleted and downloaded
                    // again.
                    if (saveName.contains(serverVerName)) {
                        listener.startUpdate(UpdateConfig.DIRECT_UPDATE);
                    } else {
                        if (UpdateConfig.deleteFile(path)) {
                            listener.startUpdate(UpdateConfig.DOWNLOAD_UPDATE);
                        }
                    }
                    break;
            }

        } else {
            L.i(TAG, "apk不存在");
            // No file exists yet, so a download is requested without further checks.
            listener.startUpdate(UpdateConfig.DOWNLOAD_UPDATE);
        }
    }

    /**
     * 下载文件
     */
    public void downloadFile() {
        FinalHttp fHttp = new FinalHttp();
        String fileDirPath = UpdateConfig.getSDPath(filePath);
        String path = fileDirPath
                + saveName
                + fileType;
        // The target directory is created before the download so the file can be written there. A
        // false result from mkdirs is ignored.
        File fileDir = new File(fileDirPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        L.i(TAG, "fHttp updateUrl = " + updateUrl);
        fHttp.download(updateUrl, path, true, new AjaxCallBack<File>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // Converts bytes to a truncated whole percentage: 512 of 2048 gives 25. A count of
                // 0 makes the ratio NaN or infinite, which the int cast turns into 0 or
                // Integer.MAX_VALUE.
                int progress = (int) (((double) current / (double) count) * 100);
                L.i(TAG, "count = "
                        + count
                        + " current = "
                        + current
                        + " 百分比："
                        + progress
                        + "%");
                listener.onDownloadProgress(progress);
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                L.i(TAG, "path = " + (file == null ? "null" : file
                        .getAbsoluteFile().toString()));
                // Listeners receive the absolute path of the saved file. A null value is what
                // onFailure below sends to signal failure.
                listener.isDownloadSuccess(file.getAbsoluteFile().toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                L.i(TAG, "Throwable = " + t.toString() + ", errorNo = " + errorNo + ", strMsg = "
                        + strMsg);
                // The partial file is deleted so that a later startUpdate does not find it and try
                // to parse or install it.
                UpdateConfig.deleteFile(path);
                listener.isDownloadSuccess(null);
            }
        });
    }

    /**
     * 打开安装页面
     */
    public void doUpdate() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(
                    context,
                    UpdateConfig.getPackageName(context) + ".fileProvider",
                    new File(UpdateConfig.getSDPath(filePath) + saveName + fileType)
            );

            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Older releases accept a plain file URI to the same path.
            intent.setDataAndType(
                    Uri.fromFile(new File(UpdateConfig.getSDPath(filePath) + saveName + fileType)),
                    "application/vnd.android.package-archive"
            );
        }
        context.startActivity(intent);
    }

    /**
     * 按点分的各段比较版本名称，数字段按数值比较（1.10大于1.9），缺少的段按0
     */
    private static int compareVersion(String v1, String v2) {
        // Splits on literal dots, compares numeric segments as BigInteger so long numbers cannot
        // overflow, and compares other segments as strings. For example, "2.0.1" against "2.0"
        // pads the second to "2.0.0" and returns positive at segment 2, while "1.a" against "1.b"
        // compares "a" with "b" and returns negative.
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            String part1 = i < parts1.length ? parts1[i] : "0";
            String part2 = i < parts2.length ? parts2[i] : "0";
            int result = part1.matches("\\d+") && part2.matches("\\d+")
                    ? new BigInteger(part1).compareTo(new BigInteger(part2)) : part1.compareTo(part2);
            // The first unequal segment decides the result. Its magnitude is not limited to -1 or
            // 1, and callers test only its sign.
            if (result != 0) {
                return result;
            }
        }
        // All segments are equal, counting the padded zeros.
        return 0;
    }

    /**
     * 配置
     */
    public static class UpdateBuilder {
        /**
         * 上下文
         */
        private Context context;
        /**
         * 本地版本名称
         */
        private String localVerName;
        /**
         * 获取版本信息地址
         */
        private String versionUrl;
        /**
         * 服务器返回信息回调
         */
        private OnUpdateListener listener;
        /**
         * 下载更新地址
         */
        private String updateUrl;
        /**
         * 服务器版本名称
         */
        private String serverVerName;
        /**
         * 文件路径（除根目录）
         */
        private String filePath;
        /**
         * apk安装包名称
         */
        private String saveName;
        /**
         * 文件类型(.apk or .img)
         */
        private String fileType;
        /**
         * 传输协议号码
         */
        private String did;

        /**
         * Each setter stores its value and returns this same builder for chaining. Nothing is
         * validated, so any unset value stays null until a method of the built object uses it.
         */
        public UpdateBuilder() {
        }

        /**
         * 设置上下文（必填）
         *
         * @param context 上下文
         * @return UpdateBuilder
         */
        public UpdateBuilder setContext(Context context) {
            this.context = context;
            return UpdateBuilder.this;
        }

        /**
         * 设置本地版本名称（必填）
         *
         * @param localVerName 本地版本名称
         * @return UpdateBuilder
         */
        public UpdateBuilder setLocalVerName(String localVerName) {
            this.localVerName = localVerName;
            return UpdateBuilder.this;
        }

        /**
         * 设置服务器返回信息回调（必填）
         *
         * @param listener 服务器返回信息数据接口
         * @return UpdateBuilder
         */
        public UpdateBuilder setUpdateListener(OnUpdateListener listener) {
            this.listener = listener;
            return UpdateBuilder.this;
        }

        /**
         * 获取版本信息地址（必填）
         *
         * @param versionUrl 获取版本信息地址
         * @return UpdateBuilder
         */
        public UpdateBuilder setVersionUrl(String versionUrl) {
            this.versionUrl = versionUrl;
            return UpdateBuilder.this;
        }

        /**
         * 下载更新地址（必填）
         *
         * @param updateUrl 下载更新地址
         * @return UpdateBuilder
         */
        public UpdateBuilder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return UpdateBuilder.this;
        }

        /**
         * 服务器版本名称（必填）
         *
         * @param serverVerName 服务器版本名称
         * @return UpdateBuilder
         */
        public UpdateBuilder setServerVerName(String serverVerName) {
            this.serverVerName = serverVerName;
            return UpdateBuilder.this;
        }

        /**
         * 文件路径（除根目录）（必填）
         *
         * @param filePath 文件路径（除根目录）
         * @return UpdateBuilder
         */
        public UpdateBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return UpdateBuilder.this;
        }

        /**
         * 文件保存名称（必填）
         *
         * @param saveName 文件保存名称
         * @return UpdateBuilder
         */
        public UpdateBuilder setSaveName(String saveName) {
            this.saveName = saveName;
            return UpdateBuilder.this;
        }

        /**
         * 文件类型(.apk or .img)（必填）
         *
         * @param fileType 文件类型(.apk or .img)
         * @return UpdateBuilder
         */
        public UpdateBuilder setFileType(String fileType) {
            this.fileType = fileType;
            return UpdateBuilder.this;
        }

        /**
         * 设备DID（必填）
         *
         * @param did 设备DID
         * @return UpdateBuilder
         */
        public UpdateBuilder setDid(String did) {
            this.did = did;
            return UpdateBuilder.this;
        }

        /**
         * 开始建造
         *
         * @return 返回配置信息
         */
        public UpdateBean build() {
            // Each call makes a new UpdateBean from the builder's current values.
            return new UpdateBean(UpdateBuilder.this);
        }
    }

}
