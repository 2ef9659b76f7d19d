/*
 * Runs the first-login profile screen, where the user sets a nickname and avatar and can bind an
 * email before moving on to CreateJoinFamilySelectActivity. initView stores the application object
 * and initData loads the saved account values from SPUtils into the views. An avatar goes from
 * camera or gallery to a crop, then to a delayed UPDATA_MSG, then to the OSS upload, and finally
 * to HTTP_UPDATA, which redraws the avatar. The Next button sends two server requests in parallel,
 * and mHttpOk counts their success callbacks so the screen leaves only when one of them brings the
 * count to two with a 200 code. Email binding goes through a dialog and then a separate request.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.dialog.MoveDataDialog;
import zalvotia.net.cn.aibrush.dialog.OpenPhotoDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.FileProvider7;
import zalvotia.net.cn.aibrush.utils.GlideRoundTransform;
import zalvotia.net.cn.aibrush.utils.KeyBoardUtils;
import zalvotia.net.cn.aibrush.utils.MyToast;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.ToastUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.app.user.bean.BindEmailBean;
import cn.net.zalvotia.httplib.app.user.bean.MoveAccountDataBean;
import cn.net.zalvotia.httplib.app.user.bean.MoveUserDataBean;
import cn.net.zalvotia.httplib.config.HttpConfig;
import cn.net.zalvotia.httplib.oss.OssUploadFilesUtils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 第一次登录用户数据
 */

public class FirstLoginDataActivity extends AppBaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tv_first_login_email)
    TextView mTvFirstLoginEmail;
    @BindView(R.id.img_first_login_data_avatar)
    ImageView mImgFirstLoginDataAvatar;
    @BindView(R.id.img_first_login_data_avatar_camera)
    ImageView mImgFirstLoginDataAvatarCamera;
    @BindView(R.id.ed_first_login_name)
    EditText mEdFirstLoginName;
    @BindView(R.id.tv_first_login_next)
    TextView mTvFirstLoginNext;
    /**
     * Despite its prefix this is a TextView; initData fills it with "ID:" plus the account id, or
     * leaves it empty when the saved id is 0.
     */
    @BindView(R.id.img_first_login_data_user_id)
    TextView mImgFirstLoginDataUserId;
    /**
     * Visible only while no email is bound; initData sets this from mEmail.
     */
    @BindView(R.id.img_first_login_email)
    ImageView mImgFirstLoginEmail;


    /**
     * Camera and storage permissions are checked and requested together; onPermissionsDenied reads
     * entries 0 and 1 by index.
     */
    private String[] PHONE_CAMERA = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Built in initData from mImagePath through FileProvider7; the camera writes its photo here
     * and the crop step reads it back.
     */
    private Uri photoOutputUri;
    /**
     * Passed to EasyPermissions.requestPermissions and compared again in onPermissionsDenied.
     */
    private static final int REQUEST_CAMERA_STORAGE_CODE = 10004;//相机
    private InitApplication mApplication;
    /**
     * One local file serves as camera output and crop output, and it is the file uploaded; it is
     * deleted after a successful upload.
     */
    private String mImagePath;
    /**
     * HTTP_UPDATA and UPDATA_MSG are handler message codes, while PHOTO_RETURN is an activity
     * request code; UPDATA_MSG shares the value 3 with the gallery request code, but the two
     * travel through separate channels.
     */
    private static final int HTTP_UPDATA = 1;
    private static final int PHOTO_RETURN = 2;
    private static final int UPDATA_MSG = 3;
    /**
     * Server object name of the avatar, appended to HttpConfig.getAvatarHost() to load it;
     * initData reads it from SPUtils with "" as default, and "" means no avatar has been uploaded
     * yet.
     */
    private String mPhoto = null;

    private String mNickName;
    private LoadingIosDialog mLoadingIosDialog;
    private OpenPhotoDialog mOpenPhotoDialog;
    private String mToken;
    private String mEmail;
    /**
     * 0 is the SPUtils default and means no saved account; it is sent with every request together
     * with mToken.
     */
    private long mAccountId;

    /**
     * Created on first use and then reused with fresh text through initData.
     */
    private MoveDataDialog mMoveEmailDialog;//绑定邮箱的对话框
    private UserHttpUtils mUserHttpUtils;
    /**
     * Created in initData; upAvatarOss depends on it being set.
     */
    private OssUploadFilesUtils mOssUploadFilesUtils;

    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            case UPDATA_MSG:
                //path为本地路径
                File file = new File(mImagePath);
                // If the crop wrote no file, nothing is uploaded and no loading dialog is shown.
                if (file.exists()) {
                    if (mLoadingIosDialog != null) {
                        mLoadingIosDialog.show();
                    }
                    upAvatarOss();
                }
                break;
            case HTTP_UPDATA:
                //图片uri
                mApplication.setImgSignature(String.valueOf(System.currentTimeMillis()));
                Glide.with(mContext).load(HttpConfig.getAvatarHost() + mPhoto).placeholder(R.mipmap.ic_avatar_default)
                        .transform(new CenterCrop(mContext),
                                new GlideRoundTransform(mContext, 50)).error(R.mipmap.ic_avatar_default)
                        .signature(new StringSignature(mApplication.getImgSignature())).into(mImgFirstLoginDataAvatar);
                // Closes the loading dialog opened for the upload.
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_login_data;
    }

    @Override
    protected void initListener() {
        //下一步
        mTvFirstLoginNext.setOnClickListener(new MyListener());
        //调用相机
        mImgFirstLoginDataAvatarCamera.setOnClickListener(new MyListener());
        mEdFirstLoginName.setOnClickListener(new MyListener());
        mImgFirstLoginDataAvatar.setOnClickListener(new MyListener());
        //绑定邮箱
        mTvFirstLoginEmail.setOnClickListener(new MyListener());
    }

    /**
     * Dispatches clicks by view id; initListener gives each view its own instance, and none of
     * them keeps state.
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_first_login_data_avatar_camera:
                    //用户选择头像
                    onTriggerHideKeyBoard();
                    //检查相机和存储权限
                    if (EasyPermissions.hasPermissions(mContext, PHONE_CAMERA)) {
                        showOpenPhotoDialog();
                    } else {
                        //先告知用户相机的用途，再进行权限请求
                        EasyPermissions.requestPermissions(
                                FirstLoginDataActivity.this, mContext.getResources().getString(R.string.request_permission_camera),
                                REQUEST_CAMERA_STORAGE_CODE, PHONE_CAMERA);
                    }
                    break;
                case R.id.ed_first_login_name:
                    // Tapping the name field switches it into editable mode and opens the
                    // keyboard.
                    refreshName(true);
                    break;
                case R.id.tv_first_login_next:
                    // Next needs a non-null mPhoto and a non-empty trimmed name; for "  Amy " the
                    // name "Amy" is sent and written back into the field.
                    if (mPhoto != null) {
                        if (TextUtils.isEmpty(mEdFirstLoginName.getText().toString().trim())) {
                            MyToast.makeText(mContext, R.string.nickname_not_null, Toast.LENGTH_SHORT);
                        } else {
                            mNickName = mEdFirstLoginName.getText().toString().trim();
                            upData(mPhoto, mNickName);
                            mEdFirstLoginName.setText(mNickName);//还原昵称
                        }
                    } else {
                        // Turning null into "" lets the next tap pass this check and send an empty
                        // photo name.
                        mPhoto = "";
                        ToastUtils.getInstance().showShort(R.string.updata_failure);
                    }
                    break;
                // Taps on the avatar image itself do nothing.
                case R.id.img_first_login_data_avatar:
                    break;
                case R.id.tv_first_login_email:
                    //只有未绑定邮箱时才能绑定
                    String email;
                    // The dialog opens only while mEmail is the "no email" placeholder or empty;
                    // mEmail is cleared so the dialog starts with an empty field.
                    if (mContext.getString(R.string.user_data_move_email_null).equals(mEmail) || mEmail.equals("")) {
                        mEmail = "";
                        email = mContext.getString(R.string.user_data_move_email);
                        showMoveEmailDialog(email, mContext.getString(R.string.user_data_move_email_hint), mEmail);
                    }
                    break;
            }
        }
    }

    //上传用户数据
    private void upData(String photo, String nickname) {
        // Resets the callback counter for this round; each success callback below adds one, so
        // navigation happens only in whichever callback brings the count to 2 with a 200 code, and
        // onFail never adds to it.
        mHttpOk = 0;
        if (mUserHttpUtils == null) {
            mUserHttpUtils = new UserHttpUtils();
        }
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.show();
        }
        mUserHttpUtils.postMoveAccountData(mAccountId, mToken, nickname, photo, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T data) {
                super.onSuccess(data);
                MoveAccountDataBean moveAccountDataBean = (MoveAccountDataBean) data;
                int accountResult = moveAccountDataBean.getCode();
                saveAccountUserData(accountResult, nickname, photo);
            }

            @Override
            public <T> void onFail(T data) {
                super.onFail(data);
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
            }
        });
        // The same app user id selects the local database row that saveAppUserData updates.
        long appUserId = (long) SPUtils.get(mContext, UserConfig.MAIN_USER_ID, 0L);
        mUserHttpUtils.postMoveUserData(mAccountId, mToken, appUserId, nickname, photo, "", "1,1,1", new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T data) {
                super.onSuccess(data);
                MoveUserDataBean moveAppUserDataBean = (MoveUserDataBean) data;
                int appUserResult = moveAppUserDataBean.getCode();
                saveAppUserData(appUserResult, appUserId, nickname, photo);
            }

            @Override
            public <T> void onFail(T data) {
                super.onFail(data);
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
            }
        });
    }

    /**
     * Number of success callbacks received in the current upData round; reset to 0 at its start.
     */
    private int mHttpOk = 0;

    /**
     * On a 200 code the new nickname and photo name are saved to SPUtils. A 200 that arrives while
     * the activity is finishing takes the else branch too and is passed to httpDataProcess.
     */
    public void saveAccountUserData(int result, String nickname, String photo) {
        mHttpOk++;
        if (result == 200 && !isFinishing()) {
            //修改系统用户信息姓名
            SPUtils.put(mContext, UserConfig.USER_NICK_NAME, nickname);
            SPUtils.put(mContext, UserConfig.USER_PHOTO, photo);
            // Leaves only if the other request has already reported, that is, both callbacks have
            // counted.
            if (mHttpOk >= 2) {
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                startActivity(new Intent(this, CreateJoinFamilySelectActivity.class));
                finish();
            }
        } else {
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.dismiss();
            }
            httpDataProcess(result);
        }
    }

    public void saveAppUserData(int result, long id, String nickname, String photo) {
        mHttpOk++;
        if (result == 200) {
            //修改首页的用户信息
            UserTable user = DBHelper.getInstance().getUser(id);
            if (user != null) {
                user.setPhoto(photo);
                user.setNickname(nickname);
                DBHelper.getInstance().addUser(user);
            }
            // Same leave rule as in saveAccountUserData, so whichever of the two callbacks arrives
            // second starts the next screen.
            if (mHttpOk >= 2) {
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                startActivity(new Intent(this, CreateJoinFamilySelectActivity.class));
                finish();
            }
        } else {
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.dismiss();
            }
            httpDataProcess(result);
        }
    }

    private void upAvatarOss() {
        // An existing object name is reused, so a new upload replaces the same key; a fresh name
        // is created only when no photo name exists yet, and dropped again if its upload fails.
        final boolean newPath = mPhoto == null || mPhoto.equals("");
        if (newPath) {
            mPhoto = mOssUploadFilesUtils.newImagePath();
        }
        // Logs the object name used for this upload.
        L.i(TAG, "上传的链接:" + mPhoto);
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.show();
        }
        // Uploads the file at mImagePath under the name in mPhoto; success redraws through the
        // handler, while failure shows a toast and closes the loading dialog directly.
        mOssUploadFilesUtils.upAvatarOss(mContext, mPhoto, mImagePath, new OssUploadFilesUtils.OnOssListener() {
            @Override
            public void onSuccess(PutObjectRequest request) {
                // The redraw loads from the server URL, so deleting the local file right after
                // this does not affect it.
                mHandler.sendEmptyMessage(HTTP_UPDATA);
                File file = new File(mImagePath);
                if (file.exists()) {
                    // Removing the file means a later UPDATA_MSG finds a file only if a new crop
                    // has written one.
                    file.delete();
                }
            }

            @Override
            public void onUploading(long currentSize, long totalSize) {
                //上传中
                L.i(TAG, "上传中");
            }

            @Override
            public void onFailed(PutObjectRequest request) {
                ToastUtils.getInstance().showShort(R.string.updata_failure);
                if (newPath) {
                    mPhoto = "";
                }
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
            }
        });
    }

    //显示选择图片和相机的对话框
    private void showOpenPhotoDialog() {
        // Created once and reused on later taps.
        if (mOpenPhotoDialog == null) {
            mOpenPhotoDialog = new OpenPhotoDialog(mContext, new OpenPhotoListener());
        }
        mOpenPhotoDialog.show();
        // The width is set after show(); for a 1080-pixel-wide display it becomes (int)(1080 *
        // 0.9) = 972.
        if (mOpenPhotoDialog.getWindow() != null) {
            Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
            WindowManager.LayoutParams p = mOpenPhotoDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
            mOpenPhotoDialog.getWindow().setAttributes(p);
        }
    }

    //==============选择图片和相机的接口回调 开始=========================
    private class OpenPhotoListener implements OpenPhotoDialog.DialogListener {
        @Override
        public void onCancelListener(View view) {
            mOpenPhotoDialog.dismiss();
        }

        @Override
        public void onOpenPhotoListener(View view) {
            //相册
            openPhoto();
            mOpenPhotoDialog.dismiss();
        }

        @Override
        public void onOpenCameraListener(View view) {
            //相机
            openCamera();
            mOpenPhotoDialog.dismiss();
        }
    }
    //==============选择图片和相机的接口回调 结束=========================

    //调用相机
    private void openCamera() {
        // The camera writes the full photo to photoOutputUri, and onActivityResult with
        // PHOTO_RETURN passes it on to the crop.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
        cameraIntent.putExtra("autofocus", true);
        startActivityForResult(cameraIntent, PHOTO_RETURN);
    }

    //相册
    private void openPhoto() {
        // Opens the image picker with request code 3; onActivityResult crops the returned data
        // URI.
        Intent photoForCropping = new Intent(Intent.ACTION_PICK, null);
        photoForCropping.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(photoForCropping, 3);
    }

    /**
     * 裁剪图片调用的方法.
     */
    private void startPhotoZoom(Uri myUri, int side) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // On Android N and later the source may be a FileProvider content URI, so the crop
        // activity needs read permission on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        File out = new File(mImagePath);
        // The output overwrites the same path the camera wrote to, so only the cropped image
        // remains to upload.
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        cropIntent.setDataAndType(myUri, "image/*");
        // enable cropping
        cropIntent.putExtra("crop", "true");
        // aspectX and aspectY - used only as a hint
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        // outputX and outputY - the target size
        cropIntent.putExtra("outputX", side);
        cropIntent.putExtra("outputY", side);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // the result is written to the output file instead of being returned
        cropIntent.putExtra("return-data", false);
        startActivityForResult(cropIntent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so no upload starts.
        if (resultCode == RESULT_OK) {//resultCode为-1
            switch (requestCode) {
                case PHOTO_RETURN:
                    //相机图片
                    startPhotoZoom(photoOutputUri, 150);
                    break;
                case 3:
                    //读取相册
                    if (data != null) {//data不为空
                        // A null result intent means nothing was picked, and no crop starts.
                        startPhotoZoom(data.getData(), 150);
                    }
                    break;
                case 4:
                    //裁剪结束，稍后上传
                    mHandler.sendEmptyMessageDelayed(UPDATA_MSG, 200);
                    break;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Shows one toast if either the camera or the storage permission was denied for this request;
     * the format string receives the app name twice.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //当权限在系统被关闭时处理

        if (requestCode == REQUEST_CAMERA_STORAGE_CODE) {
            if (perms.contains(PHONE_CAMERA[0]) || perms.contains(PHONE_CAMERA[1])) {
                String formatString = mContext.getResources().getString(R.string.refuse_permission_camera);
                String message = String.format(formatString, mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(R.string.app_name));
                ToastUtils.getInstance().showShort(message);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } catch (NoClassDefFoundError e) {
            L.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    //展示绑定邮箱对话框
    private void showMoveEmailDialog(String title, String hint, String email) {
        if (mMoveEmailDialog == null) {
            mMoveEmailDialog = new MoveDataDialog(mContext, new BindEmailListener(), title, hint, email, 2);
        } else {
            mMoveEmailDialog.initData(title, hint, email);
        }
        mMoveEmailDialog.show();
    }

    private class BindEmailListener implements MoveDataDialog.DialogListener {

        @Override
        public void tvCancelListener(View view) {
            if (mMoveEmailDialog != null) {
                mMoveEmailDialog.dismiss();
            }
        }

        @Override
        public void tvSucceedListener(View view, String email) {
            // Addresses rejected by LoginUtils.isUserNameOk send nothing, and the dialog stays
            // open.
            if (LoginUtils.isUserNameOk(email)) {
                //上传服务器绑定邮箱
                httpBindEmail(email);
            }
        }

        @Override
        public void etModifyName(EditText editText) {
        }
    }

    /**
     * Sends the bind request; on success and on failure alike the loading dialog and the email
     * dialog are closed first.
     */
    private void httpBindEmail(final String email) {
        if (mUserHttpUtils == null) {
            mUserHttpUtils = new UserHttpUtils();
        }
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.show();
        }
        mUserHttpUtils.postBindEmail(email, mAccountId, mToken, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T data) {
                super.onSuccess(data);
                BindEmailBean bindEmailBean = (BindEmailBean) data;
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                if (mMoveEmailDialog != null) {
                    mMoveEmailDialog.dismiss();
                }
                // A null body or a closing screen returns early, after the dialogs are dismissed.
                if (bindEmailBean == null) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                int result = bindEmailBean.getCode();
                // 200 updates the label, mEmail and SPUtils; 20102 and 20103 have their own
                // toasts; any other code goes to the shared error handler.
                switch (result) {
                    case 200:
                        //绑定成功
                        ToastUtils.getInstance().showShort(R.string.bind_ok);
                        mTvFirstLoginEmail.setText(email);
                        // Once mEmail holds a real address, the check in the email click handler
                        // fails, so the dialog no longer opens.
                        mEmail = email;
                        //修改保存的邮箱名称
                        SPUtils.put(mContext, UserConfig.USER_EMAIL, email);
                        break;
                    case 20102:
                        //该用户已被占用
                        ToastUtils.getInstance().showShort(R.string.login_email_err);
                        break;
                    case 20103:
                        //该用户已绑定邮箱
                        ToastUtils.getInstance().showShort(R.string.email_bind_err);
                        break;
                    default:
                        httpDataProcess(result);
                        break;
                }
            }

            @Override
            public <T> void onFail(T data) {
                super.onFail(data);
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                if (mMoveEmailDialog != null) {
                    mMoveEmailDialog.dismiss();
                }
            }
        });
    }

    /**
     * Routes server error codes to the shared HttpCodeIm handler.
     */
    private void httpDataProcess(int code) {
        //处理服务器返回的错误码
        HttpCodeIm.getInstance().onCode(code);
    }

    @Override
    protected void initData() {
        if (mOssUploadFilesUtils == null) {
            mOssUploadFilesUtils = new OssUploadFilesUtils();
        }
        //读取保存的用户信息
        mNickName = (String) SPUtils.get(mContext, UserConfig.USER_NICK_NAME, mContext.getString(R.string.app_name));
        mPhoto = (String) SPUtils.get(mContext, UserConfig.USER_PHOTO, "");
        mEmail = (String) SPUtils.get(mContext, UserConfig.USER_EMAIL, mContext.getString(R.string.user_data_move_email_null));
        mAccountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        mToken = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        if (mAccountId != 0) {
            mImgFirstLoginDataUserId.setText("ID:" + mAccountId);
        } else {
            mImgFirstLoginDataUserId.setText("");
        }
        mEdFirstLoginName.setText(mNickName);
        mTvFirstLoginEmail.setText(mEmail);
        //图片获取路径
        mImagePath = mApplication.getAvatarImagePath();
        //创建路径图片
        photoOutputUri = FileProvider7.getUriForFile(mContext, new File(mImagePath));
        // Starts with the name field locked, greyed and the keyboard closed.
        refreshName(false);

        if (mLoadingIosDialog == null) {
            //展示loading页面
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }
        // A saved photo name is loaded without disk cache, so the image comes from the server each
        // time.
        if (mPhoto != null && !mPhoto.equals("")) {
            Glide.with(mContext).load(HttpConfig.getAvatarHost() + mPhoto).placeholder(R.mipmap.ic_avatar_default)
                    .transform(new CenterCrop(mContext),
                            new GlideRoundTransform(mContext, 50)).error(R.mipmap.ic_avatar_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(mImgFirstLoginDataAvatar);
        }

        // The email icon is hidden once a real address is stored, using the same test as the email
        // click handler.
        if (!mContext.getString(R.string.user_data_move_email_null).equals(mEmail)
                && !mEmail.equals("")) {
            mImgFirstLoginEmail.setVisibility(View.INVISIBLE);
        } else {
            mImgFirstLoginEmail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        // Registers this screen by weak reference with ExitActivityManageUtil.
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<Activity>(this));
        mTvTopTitle.setText(R.string.user_data);
        // Needed by initData for the image path and by the handler for the image signature.
        mApplication = InitApplication.getInstance();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //返回键只结束昵称编辑
            refreshName(false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //隐藏键盘时结束昵称编辑
    @Override
    protected void onTriggerHideKeyBoard() {
        refreshName(false);
    }

    //切换昵称编辑的刷新
    private void refreshName(boolean canEdit) {
        // Making the field unfocusable is what locks it; requestFocus runs in both modes but has
        // effect only when editing is on.
        mEdFirstLoginName.setFocusable(canEdit);
        mEdFirstLoginName.setFocusableInTouchMode(canEdit);
        //设置是否能够编辑文字
        if (canEdit) {
            mEdFirstLoginName.setTextColor(mContext.getResources().getColor(R.color.public_title_black));
            // The cursor goes to the length of the trimmed text, which is never past the end; for
            // "Amy  " it lands at 3, before the trailing spaces.
            mEdFirstLoginName.setSelection(mEdFirstLoginName.getText().toString().trim().length());//光标置于结尾
            KeyBoardUtils.openKeybord(mEdFirstLoginName, mContext);
        } else {
            mEdFirstLoginName.setTextColor(mContext.getResources().getColor(R.color.public_title_hint_black));
            KeyBoardUtils.closeKeybord(mEdFirstLoginName, mContext);
        }
        mEdFirstLoginName.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
