/*
 * Lets the user add a family member by entering a nickname and remark and optionally choosing an
 * avatar, then posting the new member to the server. Tapping the avatar checks camera and storage
 * permission and opens the picker from AvatarPhotoUtils. onActivityResult crops the image, and a
 * finished crop posts UPDATA_MSG, whose handling uploads the file at mImagePath to OSS;
 * HTTP_UPDATA then shows it. The uploaded object path kept in mPhoto is sent with the add request,
 * whose success stores the member locally, broadcasts REFRESH_USER_DATA and closes the screen.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.db.LocalHttpTableUtils;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.dialog.MoveDataDialogFragment;
import zalvotia.net.cn.aibrush.dialog.PermissionsRequestDialog;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.AvatarPhotoUtils;
import zalvotia.net.cn.aibrush.utils.GlideRoundTransform;
import zalvotia.net.cn.aibrush.utils.MyToast;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.ToastUtils;
import zalvotia.net.cn.aibrush.views.MyTextHintImage;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.app.user.bean.AddUserBean;
import cn.net.zalvotia.httplib.config.HttpConfig;
import cn.net.zalvotia.httplib.oss.OssUploadFilesUtils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @desc 添加家庭成员
 */
public class AddFamilyPeopleActivity extends AppBaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, BaseDialog.OnSettingListener {

    @BindView(R.id.img_add_family_people_avatar)
    ImageView mImgAddFamilyPeopleAvatar;
    @BindView(R.id.ll_add_family_people_nickname)
    MyTextHintImage mLlAddFamilyPeopleNickname;
    @BindView(R.id.ll_add_family_people_remark)
    MyTextHintImage mLlAddFamilyPeopleRemark;
    @BindView(R.id.tv_add_family_people)
    TextView mTvAddFamilyPeople;

    /**
     * 上传/刷新
     */
    private static final int UPDATA_MSG = 3;
    /**
     * Sent when an OSS upload succeeds; uiHandlerMessage then reloads the avatar and hides the
     * loading dialog.
     */
    private static final int HTTP_UPDATA = 1;
    /**
     * One loading dialog, created lazily by showDialog and reused by every request and upload on
     * this screen.
     */
    private LoadingIosDialog mLoadingIosDialog;
    /**
     * Created on the first permanent denial and reused afterwards; toSettings and cancel dismiss
     * it, and they are reached only as this dialog's listener, so it is set by then.
     */
    private PermissionsRequestDialog mPermissionsRequestDialog;
    /**
     * 存储+相机权限(使用)
     */
    private String[] PHONE_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 存储+相机
     */
    private static final int REQUEST_CAMERA_STORAGE_CODE = 10004;
    /**
     * Created on the first avatar tap; the result branches in onActivityResult call it without a
     * null check, relying on the picker having been opened through this instance.
     */
    private AvatarPhotoUtils mAvatarPhotoUtils;
    /**
     * 新的图片的路径
     */
    private String mImagePath;
    private OssUploadFilesUtils mOssUploadFilesUtils;
    /**
     * 上传服务器头像的链接
     */
    private String mPhoto = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_family_people;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        mLlAddFamilyPeopleNickname.setOnClickListener(this);
        mImgAddFamilyPeopleAvatar.setOnClickListener(this);
        mLlAddFamilyPeopleRemark.setOnClickListener(this);
        mTvAddFamilyPeople.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Local file the upload step checks and reads, so it has to be the file the crop step
        // writes its result to.
        mImagePath = InitApplication.getInstance().getAvatarImagePath();
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            case HTTP_UPDATA:
                // A fresh time-based signature changes Glide's cache key, so the image at the
                // unchanged local path is loaded again instead of the old cached avatar; it is
                // stored on InitApplication, where other code can read it.
                InitApplication.getInstance().setImgSignature(String.valueOf(System.currentTimeMillis()));
                // false selects the branch that loads mImagePath as given instead of prefixing the
                // avatar host.
                showAvatar(mImagePath, false, InitApplication.getInstance().getImgSignature());
                dismissDialog();
                break;
            case UPDATA_MSG:
                // If no file is at mImagePath nothing is uploaded and only the loading dialog is
                // hidden.
                if (new File(mImagePath).exists()) {
                    showDialog();
                    upAvatarOss();
                } else {
                    dismissDialog();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        String nickname;
        String remark;
        switch (v.getId()) {
            case R.id.img_add_family_people_avatar:
                // Both permissions in PHONE_CAMERA must be held; otherwise EasyPermissions asks
                // for them, and since onPermissionsGranted is empty the picker does not open after
                // a grant, so the user taps the avatar again.
                if (EasyPermissions.hasPermissions(mContext, PHONE_CAMERA)) {
                    showOpenPhotoDialog();
                } else {
                    EasyPermissions.requestPermissions(this, mContext.getResources().getString(R.string.request_permission_camera), REQUEST_CAMERA_STORAGE_CODE, PHONE_CAMERA);
                }
                break;
            case R.id.ll_add_family_people_nickname:
                nickname = mLlAddFamilyPeopleNickname.getText();
                showInputName(nickname);
                break;
            case R.id.ll_add_family_people_remark:
                remark = mLlAddFamilyPeopleRemark.getText();
                showInputRemark(remark);
                break;
            case R.id.tv_add_family_people:
                nickname = mLlAddFamilyPeopleNickname.getText();
                remark = mLlAddFamilyPeopleRemark.getText();
                // Both fields are required and a value of only spaces counts as empty; the avatar
                // is optional, so mPhoto may still be an empty string here.
                if (nickname.trim().isEmpty() || remark.trim().isEmpty()) {
                    MyToast.makeText(mContext, "昵称和备注不能为空", Toast.LENGTH_SHORT);
                } else {
                    addUser(nickname, mPhoto, remark);
                }
                break;
        }
    }

    private void showInputName(String content) {
        MoveDataDialogFragment.newInstance()
                .setTitle(mContext.getString(R.string.user_data_move_nickname))
                .setBackground(true)
                .setCancelBlank(true)
                .setContent(content, mContext.getString(R.string.user_data_move_nickname_hint), InputType.TYPE_CLASS_TEXT)
                .setCancel(mContext.getString(R.string.home_cancel), 0)
                .setOk(mContext.getString(R.string.btn_ok), 0)
                .setOnDialogListener(new MoveDataDialogFragment.onDialogListener() {
                    @Override
                    public void tvSucceedListener(View v, String input) {
                        if (!input.trim().isEmpty()) {
                            // Blank input keeps the previous nickname; accepted input has every
                            // space removed, while the remark dialog below stores its input
                            // exactly as typed.
                            mLlAddFamilyPeopleNickname.setTextHint(input.replace(" ", ""));
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    private void showInputRemark(String content) {
        MoveDataDialogFragment.newInstance()
                .setTitle(mContext.getString(R.string.user_data_move_remark))
                .setBackground(true)
                .setCancelBlank(true)
                .setContent(content, "", InputType.TYPE_CLASS_TEXT)
                .setCancel(mContext.getString(R.string.home_cancel), 0)
                .setOk(mContext.getString(R.string.btn_ok), 0)
                .setOnDialogListener(new MoveDataDialogFragment.onDialogListener() {
                    @Override
                    public void tvSucceedListener(View v, String input) {
                        if (!input.trim().isEmpty()) {
                            mLlAddFamilyPeopleRemark.setTextHint(input);
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    private void addUser(String nickname, String photo, String remark) {
        showDialog();
        // 0 is read when no account id is stored, and the request is still sent with it.
        long accountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        new UserHttpUtils()
                .postAddUserData(accountId, nickname, photo, remark, "1,1,1", new OnResponseListenerIm() {
                    @Override
                    public <T> void onSuccess(T entity) {
                        super.onSuccess(entity);
                        dismissDialog();
                        // The loading dialog is dismissed first, so it closes even when the result
                        // is ignored because the entity is missing or the activity is already
                        // finishing.
                        if (entity == null || isFinishing()) {
                            return;
                        }
                        // The cast expects postAddUserData to deliver an AddUserBean; its data is
                        // converted to a local user row and saved before other screens are told to
                        // refresh.
                        AddUserBean addUserBean = (AddUserBean) entity;
                        DBHelper.getInstance().addUser(LocalHttpTableUtils.getUserTable(addUserBean.getData()));
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                        Intent intent = new Intent("REFRESH_USER_DATA");
                        localBroadcastManager.sendBroadcast(intent);
                        myFinish();
                    }

                    @Override
                    public <T> void onFail(T entity) {
                        super.onFail(entity);
                        // Failure only hides the loading dialog; the entered values stay, so the
                        // user can tap add again.
                        dismissDialog();
                    }
                });
    }

    private void showOpenPhotoDialog() {
        // Created once and reused on later taps, so onActivityResult calls into the same instance
        // that opened the picker.
        if (mAvatarPhotoUtils == null) {
            mAvatarPhotoUtils = new AvatarPhotoUtils(this);
        }
        mAvatarPhotoUtils.showOpenPhotoDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so backing out of the camera, gallery or crop
        // leaves the avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3://本地相册
                    if (data != null) {
                        mAvatarPhotoUtils.startPhotoZoom(data.getData(), 100, mAvatarPhotoUtils.getImagePath());
                    }
                    break;
                case 2://相机头像后 马上调用裁剪图片
                    // Cropping starts from the output URI held by AvatarPhotoUtils; data is not
                    // read in this branch.
                    mAvatarPhotoUtils.startPhotoZoom(mAvatarPhotoUtils.getPhotoOutputUri(), 100, mAvatarPhotoUtils.getImagePath());
                    break;
                case 4://裁剪完成，上传头像
                    // The upload goes through the handler, where uiHandlerMessage first checks
                    // that the cropped file exists.
                    mHandler.sendEmptyMessage(UPDATA_MSG);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Permanent denial is checked for the camera permission only; in that case a dialog offers
        // the app settings page.
        if (EasyPermissions.permissionPermanentlyDenied(this, PHONE_CAMERA[0])) {
            L.e(TAG, "onPermissionsDenied");
            // The dialog is built once; later denials show it again only when it is not already on
            // screen, setting this activity as its listener again.
            if (mPermissionsRequestDialog == null) {
                mPermissionsRequestDialog = new PermissionsRequestDialog(mContext, getString(R.string.request_permission_camera), this);
                mPermissionsRequestDialog.show();
            } else {
                if (!mPermissionsRequestDialog.isShowing()) {
                    mPermissionsRequestDialog.setListener(this);
                    mPermissionsRequestDialog.show();
                }
            }
        } else {
            // For an ordinary denial a toast explains why the permissions are needed, but only for
            // this screen's request code and only when either requested permission was refused.
            if (requestCode == REQUEST_CAMERA_STORAGE_CODE) {
                if (perms.contains(PHONE_CAMERA[0]) || perms.contains(PHONE_CAMERA[1])) {
                    ToastUtils.getInstance().showShort(mContext.getString(R.string.refuse_permission_camera, mContext.getString(R.string.app_name), mContext.getString(R.string.app_name)));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // EasyPermissions sorts the results and calls onPermissionsGranted or
            // onPermissionsDenied on this activity; a NoClassDefFoundError from it is logged
            // instead of crashing the screen.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } catch (NoClassDefFoundError e) {
            L.e(TAG, e.toString());
            e.printStackTrace();
        }

    }

    @Override
    public void toSettings() {
        // Called from the permissions dialog's settings button; the dialog is closed before the
        // settings page opens.
        mPermissionsRequestDialog.dismiss();
        // No case in onActivityResult handles REQUEST_CODE, so returning from settings changes
        // nothing until the avatar is tapped again, which checks the permissions again.
        goToSettings(REQUEST_CODE);
    }

    @Override
    public void cancel() {
        mPermissionsRequestDialog.dismiss();
        ToastUtils.getInstance().showShort(mContext.getString(R.string.refuse_permission_camera, mContext.getString(R.string.app_name), mContext.getString(R.string.app_name)));
    }

    private void goToSettings(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, requestCode);
    }

    protected static final int REQUEST_CODE = 5;

    /***********************上传头像部分******************************************/
    private void upAvatarOss() {
        if (mOssUploadFilesUtils == null) {
            mOssUploadFilesUtils = new OssUploadFilesUtils();
        }
        // The remote object path is generated once and reused, so uploading again overwrites the
        // same object; a new path whose first upload fails is dropped again.
        final boolean newPath = mPhoto == null || mPhoto.equals("");
        if (newPath) {
            // The generated path is what addUser later sends as the member's photo.
            mPhoto = mOssUploadFilesUtils.newImagePath();
        }
        L.i(TAG, "上传的链接:" + mPhoto);
        mOssUploadFilesUtils.upAvatarOss(mContext, mPhoto, mImagePath, new OssUploadFilesUtils.OnOssListener() {
            @Override
            public void onSuccess(PutObjectRequest request) {
                // Success is passed to the handler, so the avatar refresh and the dialog dismissal
                // run in uiHandlerMessage and not in this callback.
                mHandler.sendEmptyMessage(HTTP_UPDATA);
            }

            @Override
            public void onUploading(long currentSize, long sumSize) {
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

    /**
     * 显示加载框
     */
    private void showDialog() {
        if (mLoadingIosDialog == null) {
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }
        mLoadingIosDialog.show();
    }

    /**
     * 隐藏加载框
     */
    private void dismissDialog() {
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.dismiss();
        }
    }

    /**
     * When isDefaultPhoto is true, photoUrl is treated as a server path and prefixed with the
     * avatar host; when false it is loaded as given, which this screen uses for the local file.
     * Both branches center-crop and round the image, show the default avatar while loading or on
     * error, and use signatureStr as the cache key.
     */
    private void showAvatar(String photoUrl, boolean isDefaultPhoto, String signatureStr) {
        if (isDefaultPhoto) {
            //设置图片的加载
            Glide.with(mContext)
                    .load(HttpConfig.getAvatarHost() + photoUrl)
                    .placeholder(R.mipmap.ic_avatar_default)
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 100))
                    .error(R.mipmap.ic_avatar_default)
                    .signature(new StringSignature(signatureStr))
                    .into(mImgAddFamilyPeopleAvatar);
        } else {
            Glide.with(mContext)
                    .load(photoUrl)
                    .placeholder(R.mipmap.ic_avatar_default)
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 100))
                    .error(R.mipmap.ic_avatar_default)
                    .signature(new StringSignature(signatureStr))
                    .into(mImgAddFamilyPeopleAvatar);
        }
    }
}
