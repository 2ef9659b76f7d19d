package zalvotia.net.cn.aibrush.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Android 7.0 起应用之间不能传 file:// Uri，改用 FileProvider 的 content:// Uri
 */
public class FileProvider7 {

    private FileProvider7() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取文件的 Uri（authority 为 包名 + ".fileProvider"，与清单中的 provider 一致）
     */
    public static Uri getUriForFile(Context context, File file) {
        // The authority must equal the provider authority in the manifest, or FileProvider cannot
        // find a matching root for the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
