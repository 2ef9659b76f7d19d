/*
 * Drives avatar selection for one Activity through system intents. A chooser dialog starts either
 * the camera, which writes into the avatar file, or the gallery picker; the caller later passes
 * the chosen image to startPhotoZoom for a square crop. Each of the three launches uses
 * startActivityForResult on the given Activity, so its onActivityResult receives the results under
 * the codes kept here. The avatar path and its Uri are resolved once in the constructor and
 * exposed through getters for that later handling.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.dialog.OpenPhotoDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import java.io.File;

/**
 * 头像选择：拍照（请求码2）或相册（请求码3），再系统裁剪（请求码4）到 getImagePath，
 * 结果在 Activity 的 onActivityResult 中处理
 */
public class AvatarPhotoUtils {

    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_PHOTO = 3;
    private static final int REQUEST_CROP = 4;

    private Activity mActivity;
    private OpenPhotoDialog mOpenPhotoDialog;
    //裁剪输出（也是拍照输出）的文件路径
    private String mImagePath;
    //拍照输出的 Uri
    private Uri mPhotoOutputUri;

    public AvatarPhotoUtils(Activity activity) {
        mActivity = activity;
        mImagePath = InitApplication.getInstance().getAvatarImagePath();
        // FileProvider7 returns a content Uri from Android 7.0 on and a file Uri before it, so the
        // camera intent gets a Uri to the same avatar file on either side.
        mPhotoOutputUri = FileProvider7.getUriForFile(activity, new File(mImagePath));
    }

    /**
     * 显示拍照/相册选择框
     */
    public void showOpenPhotoDialog() {
        // Built once and reused, so later calls show the same dialog, whose camera option always
        // targets mPhotoOutputUri.
        if (mOpenPhotoDialog == null) {
            mOpenPhotoDialog = new OpenPhotoDialog(mActivity, new OpenPhotoDialog.DialogListener() {
                @Override
                public void onCancelListener(View view) {
                }

                @Override
                public void onOpenCameraListener(View view) {
                    openCamera(mPhotoOutputUri);
                }

                @Override
                public void onOpenPhotoListener(View view) {
                    openPhoto();
                }
            });
        }
        // show() runs before the width change on every call, so the width is applied to the
        // created window each time; a 1080 px screen gives 972 px.
        mOpenPhotoDialog.show();
        if (mOpenPhotoDialog.getWindow() != null) {
            // 宽度为屏幕的0.9
            WindowManager.LayoutParams p = mOpenPhotoDialog.getWindow().getAttributes();
            p.width = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.9);
            mOpenPhotoDialog.getWindow().setAttributes(p);
        }
    }

    /**
     * 打开相册
     */
    public void openPhoto() {
        // ACTION_PICK on the external images collection lets the user choose one picture, whose
        // Uri comes back under REQUEST_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, REQUEST_PHOTO);
    }

    /**
     * 打开相机，照片写到 outputUri
     */
    public void openCamera(Uri outputUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the photo is written to outputUri, so the caller reads that file
        // rather than data in the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("autofocus", true);
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public Uri getPhotoOutputUri() {
        return mPhotoOutputUri;
    }

    public String getImagePath() {
        return mImagePath;
    }

    /**
     * 系统裁剪
     *
     * @param uri     要裁剪的图片
     * @param side    输出图片的边长 px
     * @param outPath 输出文件
     */
    public void startPhotoZoom(Uri uri, int side, String outPath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 7.0 起拍照结果是 FileProvider 的 content Uri，需要给裁剪应用读权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The crop result is written to a file Uri built from outPath, while the input uri may be
        // a content Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values, with outputX and outputY both set to side, ask for a square: side
        // 300 gives 300 x 300 px.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", side);
        intent.putExtra("outputY", side);
        intent.putExtra("scale", true);
        // Ask the crop activity to scale the selection, including enlarging images smaller than
        // side.
        intent.putExtra("scaleUpIfNeeded", true);
        // Passes the enum name "JPEG" as a string.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // false asks for the result only in the output file, not as a bitmap inside the result
        // intent.
        intent.putExtra("return-data", false);
        // The finished crop is reported under REQUEST_CROP and read by the caller from outPath.
        mActivity.startActivityForResult(intent, REQUEST_CROP);
    }
}
