/*
 * Shows and edits the signed-in user's profile: avatar, nickname, email, password entry, a WeChat
 * bind row and logout. initData loads the values from SPUtils and the local user table, and it
 * needs initView to have set mApplication and mTvWechatStatus first. An avatar change starts with
 * a permission check and goes through the photo dialog and onActivityResult. It then passes
 * through mHandler messages to an OSS upload and on to updateUserData, which posts the new name
 * and photo to two endpoints. Email binding and third-party bind or unbind go through
 * UserHttpUtils callbacks that hide the shared loading dialog, write the result back to SPUtils
 * and refresh the labels, with unhandled codes passed to httpDataProcess. Logout broadcasts a
 * disconnect, wipes stored user data and restarts at LoginActivity in a fresh task.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.HintDataDialog;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.dialog.MoveDataDialog;
import zalvotia.net.cn.aibrush.dialog.OpenPhotoDialog;
import zalvotia.net.cn.aibrush.dialog.PermissionsRequestDialog;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.AppStart;
import zalvotia.net.cn.aibrush.utils.AvatarPhotoUtils;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.FileProvider7;
import zalvotia.net.cn.aibrush.utils.GlideRoundTransform;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.ToastUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.app.user.bean.BindEmailBean;
import cn.net.zalvotia.httplib.app.user.bean.BindThirdBean;
import cn.net.zalvotia.httplib.app.user.bean.MoveAccountDataBean;
import cn.net.zalvotia.httplib.app.user.bean.MoveUserDataBean;
import cn.net.zalvotia.httplib.app.user.bean.UnbindThirdHttpBean;
import cn.net.zalvotia.httplib.config.HttpConfig;
import cn.net.zalvotia.httplib.oss.OssUploadFilesUtils;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Overrides the base hooks getLayoutId, initView, initData, initListener and uiHandlerMessage. The
 * EasyPermissions callbacks cover the camera and storage request, and OnSettingListener receives
 * the buttons of the permission settings dialog.
 */
public class MeDataActivity extends AppBaseActivity implements EasyPermissions.PermissionCallbacks, BaseDialog.OnSettingListener {

    @BindView(R.id.img_me_data_avatar)
    ImageView mImgMeDataAvatar;
    @BindView(R.id.tv_me_data_nickname)
    TextView mTvMeDataNickname;
    @BindView(R.id.tv_me_data_email)
    TextView mTvMeDataEmail;
    @BindView(R.id.ll_me_data_move_pwd)
    LinearLayout mLlMeDataMovePwd;
    @BindView(R.id.ll_item_me_other_wechat)
    LinearLayout mLlItemMeOtherWechat;
    @BindView(R.id.tv_me_data_exit)
    TextView mTvMeDataExit;
    @BindView(R.id.tv_me_data_id)
    TextView mTvMeDataId;
    /**
     * Right-hand status label of the WeChat row. It is not bound by ButterKnife but taken from the
     * included row in initWechat. initThirdData sets its text and Boolean tag, and the tag tells
     * the row click whether to unbind or bind.
     */
    TextView mTvWechatStatus;

    /**
     * Local file path of the avatar image, read from InitApplication in initData. It is the crop
     * target, the file checked and uploaded on UPDATA_MSG, and the source of photoOutputUri.
     */
    private String mImagePath;
    private AvatarPhotoUtils mAvatarPhotoUtils;
    private OssUploadFilesUtils mOssUploadFilesUtils;
    private InitApplication mApplication;
    private OpenPhotoDialog mOpenPhotoDialog;
    private MoveDataDialog mMoveNameDialog;
    private MoveDataDialog mMoveEmailDialog;
    private LoadingIosDialog mLoadingIosDialog;
    private UserHttpUtils mUserHttpUtils;
    /**
     * Account id and token sent with every request on this screen; an id of 0 means none was
     * stored and gives a blank id label.
     */
    private long mAccountId;
    private String mToken;
    private String mNickName;
    /**
     * Holds the bound email, an empty string after the email click cleared the placeholder, or the
     * placeholder text itself; the password and third-party actions reject all but a real address.
     */
    private String mEmail;
    private PermissionsRequestDialog mDialog;
    /**
     * Request code for the combined camera and storage request from the avatar click;
     * onPermissionsDenied shows its refusal toast only for this code.
     */
    private final static int REQUEST_CAMERA_STORAGE_CODE = 10004;
    /**
     * Request code for the app settings screen opened by goToSettings; onActivityResult has no
     * case for 5, so returning from settings changes nothing here.
     */
    protected static final int REQUEST_CODE = 5;
    /**
     * Handler message code, separate from activity request codes. thirdLogin posts it with a
     * shareTime delay to hide the loading dialog if no platform callback arrives, and each
     * ActionListener callback removes it.
     */
    private final int SHARE_TIME = 4;
    /**
     * Id of the main user row in the local database. The mUserTable loaded with it must be
     * non-null before updateUserData, which reads its family relationship and tooth cleanliness.
     */
    private long mMainAppUserId;
    private UserTable mUserTable;
    private HintDataDialog mHintDataDialog;

    private static final int HTTP_UPDATA = 1;//网络请求修改名字和头像
    private static final int PHOTO_RETURN = 2;//打开照片返回
    private static final int UPDATA_MSG = 3;//开始上传头像
    /**
     * Both permissions are needed before the photo dialog opens; index 0, the camera, is the only
     * one tested for a permanent denial.
     */
    private String[] PHONE_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private int upAvatarStatus = 0;//1：上传中；2：上传成功；3：上传失败

    /**
     * OSS object name of the avatar, stored as USER_PHOTO; an empty string means no uploaded
     * avatar yet, which makes upAvatarOss create a new name.
     */
    private String mPhoto;
    /**
     * Third-party ids keyed by platform number; initThirdData fills key 1 with the WeChat id that
     * the row click passes to thirdUnbind.
     */
    private Map<Integer, String> mMapThird = new HashMap<>();
    /**
     * Platform number of the login in progress, set in thirdLogin and read by
     * ActionListener.onComplete when it calls thirdBind.
     */
    private int mType = 0;
    private UserHttpUtils mThirdUtils;
    /**
     * Platform numbers 1 to 4 are the type values sent to the bind and unbind endpoints and the
     * switch keys in thirdLogin and refreshThirdStatus; only WeChat has a row on this screen.
     */
    private final int wechatKey = 1;
    private final int qqKey = 2;
    private final int microblogKey = 3;
    private final int facebookKey = 4;

    /**
     * Content Uri for mImagePath from FileProvider7; the camera writes to it and the PHOTO_RETURN
     * result crops from it.
     */
    private Uri photoOutputUri;
    private ActionListener mActionListener;
    /**
     * Milliseconds before SHARE_TIME fires, so the loading dialog of a third-party login is hidden
     * after 30 seconds if no callback has ended the login first.
     */
    private int shareTime = 30000;
    /**
     * True from the moment a third-party client is found until a platform callback arrives; while
     * it is set, thirdBindAndUnbind ignores further row clicks.
     */
    private boolean thirdLogining = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_data;
    }

    /**
     * Runs the handler steps of the avatar flow. UPDATA_MSG starts the upload only if the cropped
     * file exists, and otherwise just hides the loading dialog. HTTP_UPDATA follows a successful
     * upload, and SHARE_TIME ends a stalled third-party login.
     */
    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            case HTTP_UPDATA:
                // A new timestamp signature makes Glide treat the local file as a new image
                // instead of reusing its cached copy of the same path; initData reads the stored
                // signature on the next visit.
                mApplication.setImgSignature(String.valueOf(System.currentTimeMillis()));
                showAvatar(mImagePath, false, mApplication.getImgSignature());
                // Sends the current nickname with the OSS name in mPhoto, which after a first
                // upload is the newly created name.
                updateUserData(mPhoto, mNickName);
                break;
            case UPDATA_MSG:
                // Resets the status before a new upload; the OSS callbacks then set it to 1, 2 or
                // 3.
                upAvatarStatus = 0;
                File file = new File(mImagePath);
                if (file.exists()) {
                    if (mLoadingIosDialog != null) {
                        mLoadingIosDialog.show();
                    }
                    upAvatarOss();
                } else {
                    if (mLoadingIosDialog != null) {
                        mLoadingIosDialog.dismiss();
                    }
                }
                break;
            case SHARE_TIME:
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                break;

        }
    }

    @Override
    protected void initListener() {
        // One MyListener instance handles all six clickable views by their ids.
        MyListener myListener = new MyListener();
        mImgMeDataAvatar.setOnClickListener(myListener);
        mTvMeDataNickname.setOnClickListener(myListener);
        mTvMeDataEmail.setOnClickListener(myListener);
        mLlMeDataMovePwd.setOnClickListener(myListener);
        mLlItemMeOtherWechat.setOnClickListener(myListener);
        mTvMeDataExit.setOnClickListener(myListener);
    }


    /**
     * First the disconnect broadcast goes out. Then stored user and device preferences and the
     * database are cleared and the tracked activities are finished. Last, LoginActivity starts
     * with NEW_TASK and CLEAR_TASK, so no earlier screen stays in the back stack.
     */
    private void exitUser() {
        Intent destroy = new Intent();
        destroy.setAction("USER_EXIT_DISCONNECT");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(destroy);
        SPUtils.clearUser(mContext);
        SPUtils.clearDevice(mContext);
        DBHelper.getInstance().clean();
        ExitActivityManageUtil.getInstance().clearActivity();
        Intent login = new Intent(this, LoginActivity.class);
        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(login);
    }

    /**
     * 打开图片获取拍照及相册弹窗
     */
    private void showOpenPhotoDialog() {

        // The dialog is built once and reused on later avatar clicks.
        if (mOpenPhotoDialog == null) {
            mOpenPhotoDialog = new OpenPhotoDialog(mContext, new OpenPhotoListener());
        }
        mOpenPhotoDialog.show();

        // Widens the dialog to 90 percent of the screen after show, when its window exists; for a
        // 1080 pixel wide display, 1080 * 0.9 gives 972.
        if (mOpenPhotoDialog.getWindow() != null) {
            Display display = this.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = mOpenPhotoDialog.getWindow().getAttributes();
            double width = display.getWidth();
            params.width = (int) (width * 0.9);
            mOpenPhotoDialog.getWindow().setAttributes(params);
        }

        // AvatarPhotoUtils is created here, before any dialog button can be pressed, because
        // OpenPhotoListener calls it without a null check.
        if (mAvatarPhotoUtils == null) {
            mAvatarPhotoUtils = new AvatarPhotoUtils(this);
        }

    }

    /**
     * Buttons of the photo dialog; each one closes the dialog, after starting the picker or camera
     * where that applies.
     */
    private class OpenPhotoListener implements OpenPhotoDialog.DialogListener {
        @Override
        public void onCancelListener(View view) {
            mOpenPhotoDialog.dismiss();
        }

        @Override
        public void onOpenPhotoListener(View view) {
            mAvatarPhotoUtils.openPhoto();
            mOpenPhotoDialog.dismiss();
        }

        @Override
        public void onOpenCameraListener(View view) {

            // The camera writes into photoOutputUri, the same file that the PHOTO_RETURN branch of
            // onActivityResult crops.
            mAvatarPhotoUtils.openCamera(photoOutputUri);

            mOpenPhotoDialog.dismiss();
        }
    }

    /**
     * Handles only RESULT_OK results. Codes 2 and 3 both crop into mImagePath at size 100, from
     * the camera Uri or from the Uri returned in data. Code 4 sends UPDATA_MSG so the upload
     * starts on the handler. Other codes, including REQUEST_CODE from the settings screen, fall
     * through.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 4:
                    mHandler.sendEmptyMessage(UPDATA_MSG);
                    break;
                case PHOTO_RETURN:
                    mAvatarPhotoUtils.startPhotoZoom(photoOutputUri, 100, mImagePath);
                    break;
                case 3:
                    // Without returned data there is no picked image to crop.
                    if (data == null) {
                        return;
                    }
                    mAvatarPhotoUtils.startPhotoZoom(data.getData(), 100, mImagePath);
                    break;
            }
        }
    }

    /**
     * 权限用户拒绝，并勾选不再询问/多次拒绝
     *
     * @param requestCode 权限请求码
     * @param perms       请求失败权限名单
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial of the camera alone is enough to offer the settings dialog. The
        // dialog is created once with this activity as its listener and is shown again only if it
        // is not already visible.
        if (EasyPermissions.permissionPermanentlyDenied(this, PHONE_CAMERA[0])) {
            L.e(TAG, "onPermissionsDenied");
            if (mDialog == null) {
                mDialog = new PermissionsRequestDialog(mContext, getString(R.string.request_permission_camera), this);
                mDialog.show();
            } else if (!mDialog.isShowing()) {
                mDialog.setListener(this);
                mDialog.show();
            }
        } else {
            // Otherwise a toast explains the refusal, but only for the avatar request and only
            // when at least one of the two permissions is in the denied list.
            if (requestCode == REQUEST_CAMERA_STORAGE_CODE && (perms.contains(PHONE_CAMERA[0]) || perms.contains(PHONE_CAMERA[1]))) {
                ToastUtils.getInstance().showShort(mContext.getString(R.string.refuse_permission_camera, mContext.getString(R.string.app_name), mContext.getString(R.string.app_name)));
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

    /**
     * 权限用户同意
     *
     * @param requestCode 权限请求码
     * @param perms       授予权限名单
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void toSettings() {
        mDialog.dismiss();
        goToSettings(REQUEST_CODE);
    }

    @Override
    public void cancel() {
        mDialog.dismiss();
        ToastUtils.getInstance().showShort(mContext.getString(R.string.refuse_permission_camera, mContext.getString(R.string.app_name), mContext.getString(R.string.app_name)));
    }

    /**
     * Builds a package Uri of this app for the details screen and starts that screen for a result
     * with the given code.
     */
    private void goToSettings(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Uploads mImagePath to Alibaba Cloud OSS. The object name is created only when the user has
     * none yet, and dropped again if that first upload fails. Later uploads reuse the stored name,
     * so the avatar URL on the server stays the same and only its content changes.
     */
    private void upAvatarOss() {
        if (mOssUploadFilesUtils == null) {//上传阿里云
            mOssUploadFilesUtils = new OssUploadFilesUtils();
        }
        // A null or empty mPhoto counts as having no object name yet; newPath is final so the
        // failure callback can test it.
        final boolean newPath = mPhoto == null || mPhoto.equals("");
        if (newPath) {
            mPhoto = mOssUploadFilesUtils.newImagePath();
        }
        L.i(TAG, "上传的链接:" + mPhoto);
        mOssUploadFilesUtils.upAvatarOss(mContext, mPhoto, mImagePath, new OssUploadFilesUtils.OnOssListener() {
            @Override
            public void onSuccess(PutObjectRequest request) {
                // Success hands off to HTTP_UPDATA through mHandler, so the avatar refresh and
                // server update run in uiHandlerMessage.
                upAvatarStatus = 2;
                mHandler.sendEmptyMessage(HTTP_UPDATA);
            }

            @Override
            public void onUploading(long progress, long max) {
                upAvatarStatus = 1;
                L.i(TAG, "上传中");
            }

            @Override
            public void onFailed(PutObjectRequest request) {
                upAvatarStatus = 3;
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
     * One dialog object in mode 1 is reused; later calls only reset its title, hint and prefilled
     * text to the current nickname.
     */
    private void showMoveNameDialog(String title, String hint, String content) {

        if (mMoveNameDialog == null) {
            mMoveNameDialog = new MoveDataDialog(mContext, new MoveNameListener(), title, hint, content, 1);
        } else {
            mMoveNameDialog.initData(title, hint, content);
        }
        mMoveNameDialog.show();
    }

    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_me_data_avatar:
                    // Both camera and storage must already be granted; otherwise the request is
                    // made and the dialog does not open on this click.
                    if (EasyPermissions.hasPermissions(mContext, PHONE_CAMERA)) {
                        showOpenPhotoDialog();
                    } else {
                        EasyPermissions.requestPermissions(MeDataActivity.this, mContext.getResources().getString(R.string.request_permission_camera),
                                REQUEST_CAMERA_STORAGE_CODE, PHONE_CAMERA);
                    }
                    break;
                case R.id.tv_me_data_nickname:
                    showMoveNameDialog(mContext.getResources().getString(R.string.user_data_move_nickname),
                            mContext.getResources().getString(R.string.user_data_move_nickname_hint),
                            mNickName);
                    break;
                case R.id.tv_me_data_email:
                    // The placeholder text stands for no email. It is replaced by an empty text
                    // before prefilling. Without this the dialog would open with the placeholder
                    // sentence as its content.
                    if (mContext.getResources().getString(R.string.user_data_move_email_null).equals(mEmail)) {
                        mEmail = "";
                    }
                    showMoveEmailDialog(mContext.getResources().getString(R.string.user_data_move_email),
                            mContext.getResources().getString(R.string.user_data_move_email_hint),
                            mEmail);
                    break;
                case R.id.ll_me_data_move_pwd:
                    // A password change needs a bound email. Empty, null or the placeholder blocks it.
                    if (mEmail == null || mEmail.equals("") || mContext.getString(R.string.user_data_move_email_null).equals(mEmail)) {
                        ToastUtils.getInstance().showShort(R.string.please_bind_email);
                    } else {
                        startActivity(new Intent(MeDataActivity.this, MovePwdActivity.class));
                    }
                    break;
                case R.id.ll_item_me_other_wechat:
                    // The tag set by initThirdData chooses the action: true unbinds with the
                    // stored WeChat id from mMapThird, and false starts a WeChat login to bind.
                    thirdBindAndUnbind((boolean) mTvWechatStatus.getTag(), mMapThird.get(1), wechatKey);
                    break;
                case R.id.tv_me_data_exit:
                    // The confirm dialog is created in initData, and its OK button calls exitUser.
                    if (mHintDataDialog != null) {

                        mHintDataDialog.initData(mContext.getResources().getString(R.string.public_hint),
                                mContext.getResources().getString(R.string.exit_user_hint), true);
                        mHintDataDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private class MoveNameListener implements MoveDataDialog.DialogListener {

        @Override
        public void tvCancelListener(View view) {
            if (mMoveNameDialog != null) {
                mMoveNameDialog.dismiss();
            }
        }

        @Override
        public void tvSucceedListener(View view, String name) {
            if (mMoveNameDialog != null) {
                mMoveNameDialog.dismiss();
            }
            // An empty entry restores the label to the current nickname and sends nothing. Spaces
            // are stripped before sending, so 'Ann Lee' is sent as 'AnnLee'. A name of only spaces
            // passes this check and is sent as an empty string.
            if (name.equals("") || TextUtils.isEmpty(name)) {
                mTvMeDataNickname.setText(mNickName);
            } else {
                updateUserData(mPhoto, name.replace(" ", ""));
            }
        }

        @Override
        public void etModifyName(EditText editText) {

        }
    }

    /**
     * Sends the same name and photo to two endpoints at once. The account data call drives the
     * loading dialog, local preferences and the nickname label. The user data call updates the
     * main user row in the database and broadcasts REFRESH_USER_DATA. The two calls finish
     * independently, so one can succeed while the other fails.
     */
    private void updateUserData(final String photo, final String name) {

        if (mUserHttpUtils == null) {
            mUserHttpUtils = new UserHttpUtils();
        }

        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.show();
        }

        mUserHttpUtils.postMoveAccountData(mAccountId, mToken, name, photo, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T msg) {
                super.onSuccess(msg);
                // Responses that arrive after the activity started finishing are ignored, so no
                // views of a closing screen are touched.
                if (msg != null && !isFinishing()) {
                    MoveAccountDataBean bean = (MoveAccountDataBean) msg;
                    if (mLoadingIosDialog != null) {
                        mLoadingIosDialog.dismiss();
                    }
                    int code = bean.getCode();
                    if (code == 200) {
                        mNickName = name;
                        mPhoto = photo;
                        // Empty values update the fields but are not written to preferences, so a
                        // nickname or photo name stored earlier stays there.
                        if (!mNickName.equals("")) {
                            SPUtils.put(mContext, UserConfig.USER_NICK_NAME, mNickName);
                        }
                        if (!mPhoto.equals("")) {
                            SPUtils.put(mContext, UserConfig.USER_PHOTO, mPhoto);
                        }
                        mTvMeDataNickname.setText(mNickName);
                        ToastUtils.getInstance().showShort(R.string.move_ok);
                    } else {
                        // Other codes go to httpDataProcess, which maps known codes to toasts or a
                        // forced exit.
                        httpDataProcess(code);
                    }
                }
            }

            @Override
            public <T> void onFail(T msg) {
                super.onFail(msg);
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
            }
        });

        // Needs mUserTable from initData; its relationship and cleanliness values are sent
        // unchanged along with the new name and photo.
        mUserHttpUtils.postMoveUserData(mAccountId, mToken, mMainAppUserId, name, photo,
                mUserTable.getFamilyRelationship(), mUserTable.getToothCleanliness(),
                new OnResponseListenerIm() {
                    @Override
                    public <T> void onSuccess(T msg) {
                        super.onSuccess(msg);
                        if (msg != null && !isFinishing()) {
                            MoveUserDataBean bean = (MoveUserDataBean) msg;
                            if (bean.getCode() == 200) {
                                mUserTable.setNickname(name);
                                mUserTable.setPhoto(photo);
                                DBHelper.getInstance().updateUser(mUserTable);
                                Intent intent = new Intent();
                                intent.setAction("REFRESH_USER_DATA");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            } else {
                                // Error codes of this second call go to HttpCodeIm rather than
                                // httpDataProcess.
                                HttpCodeIm.getInstance().onCode(bean.getCode());
                            }
                        }
                    }

                    @Override
                    public <T> void onFail(T msg) {
                        super.onFail(msg);
                    }
                });

    }

    /**
     * The email dialog uses mode 2 and is reused like the name dialog, prefilled with mEmail after
     * the click handler has cleared the placeholder.
     */
    private void showMoveEmailDialog(String title, String hint, String content) {

        if (mMoveEmailDialog == null) {
            mMoveEmailDialog = new MoveDataDialog(mContext, new BindEmailListener(), title, hint, content, 2);
        } else {
            mMoveEmailDialog.initData(title, hint, content);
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

            // The dialog stays open and no request is sent when the address fails
            // LoginUtils.isUserNameOk or equals the current email.
            boolean emailOk = LoginUtils.isUserNameOk(email);
            if (emailOk && !mEmail.equals(email)) {
                if (mMoveEmailDialog != null) {
                    mMoveEmailDialog.dismiss();
                }
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.show();
                }
                httpBindEmail(email);

            }

        }

        @Override
        public void etModifyName(EditText editText) {

        }
    }

    /**
     * On code 200 the new address becomes the label, mEmail and the stored USER_EMAIL, which
     * unblocks the password and third-party actions. Codes 20102 and 20103 get their own toasts,
     * and other codes go to httpDataProcess.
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
            public <T> void onSuccess(T msg) {
                super.onSuccess(msg);
                BindEmailBean bean = (BindEmailBean) msg;
                // A null bean or a finishing activity skips all handling, including dismissing the
                // loading dialog.
                if (bean != null && !isFinishing()) {
                    if (mLoadingIosDialog != null) {
                        mLoadingIosDialog.dismiss();
                    }
                    int code = bean.getCode();
                    switch (code) {
                        case 200:
                            ToastUtils.getInstance().showShort(R.string.move_ok);
                            mTvMeDataEmail.setText(email);
                            mEmail = email;
                            SPUtils.put(mContext, UserConfig.USER_EMAIL, email);
                            break;
                        case 20102:
                            ToastUtils.getInstance().showShort(R.string.login_email_err);
                            break;
                        case 20103:
                            ToastUtils.getInstance().showShort(getString(R.string.email_bind_err, mContext.getString(R.string.app_name)));
                            break;
                        default:
                            httpDataProcess(code);
                            break;
                    }
                }
            }

            @Override
            public <T> void onFail(T msg) {
                super.onFail(msg);
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
            }
        });
    }

    private void thirdBindAndUnbind(boolean isBind, String id, int type) {
        // Ignored while a login started by thirdLogin is still waiting for a callback. A bound
        // email is required first, tested the same way as for the password change. mThirdUtils is
        // created here, before thirdUnbind or the later thirdBind use it.
        if (thirdLogining) {
            return;
        }

        if (mEmail == null || mEmail.equals("") || mContext.getString(R.string.user_data_move_email_null).equals(mEmail)) {
            ToastUtils.getInstance().showShort(R.string.please_bind_email);
        } else {
            if (mThirdUtils == null) {
                mThirdUtils = new UserHttpUtils();
            }
            if (isBind) {
                thirdUnbind(id, type);
            } else {
                thirdLogin(type);
            }

        }

    }

    /**
     * 第三方登陆公共操作
     *
     * @param type 3代表微博
     */
    private void thirdLogin(int type) {

        // The listener is created once and reused for every platform.
        if (mActionListener == null) {
            mActionListener = new ActionListener();
        }
        mType = type;
        Platform platform = null;
        switch (type) {
            case wechatKey:
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case qqKey:
                platform = ShareSDK.getPlatform(QQ.NAME);
                break;
            case microblogKey:
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            case facebookKey:
                platform = ShareSDK.getPlatform(Facebook.NAME);
                break;
            default:
                break;
        }
        // A type outside 1 to 4 leaves platform null, and nothing happens.
        if (platform == null) {
            return;
        }

        platform.removeAccount(true);//移除授权状态和本地缓存，下次授权会重新授权
        platform.SSOSetting(false);   //设置false表示使用SSO授权方式
        platform.setPlatformActionListener(mActionListener);

        boolean isInstall = platform.isClientValid();
        // Without an installed client, the else branch shows a per-platform toast asking for the
        // install, and no login starts.
        if (isInstall) {
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.show();
            }
            // The delayed SHARE_TIME message hides the loading dialog after shareTime unless an
            // ActionListener callback removes it first.
            mHandler.sendEmptyMessageDelayed(SHARE_TIME, shareTime);
            L.i(TAG, "存在客户端");
            ToastUtils.getInstance().showShort(R.string.login_other_ing);
            thirdLogining = true;

            // showUser is called only when the platform reports no valid authorisation; its
            // outcome arrives in ActionListener.
            boolean autoLogin = platform.isAuthValid();
            if (autoLogin) {
                L.i(TAG, "已经授权过了");
            } else {
                platform.showUser(null);
            }

        } else {
            switch (type) {
                case wechatKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_wechat);
                    break;
                case qqKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_qq);
                    break;
                case microblogKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_microblog);
                    break;
                case facebookKey:
                    ToastUtils.getInstance().showShort(R.string.login_other_install_facebook);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Platform callbacks end the pending login: each one clears thirdLogining and cancels the
     * SHARE_TIME timeout. On success the platform's user id is bound to this account with the type
     * saved in mType. Errors and cancels show a toast and hide the loading dialog.
     */
    private class ActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            String userId = platform.getDb().getUserId();
            L.i(TAG, "第三方授权成功platform:" + platform);
            // The loading dialog stays up here; thirdBind hides it when the server answers.
            thirdBind(userId, mType);
            thirdLogining = false;
            mHandler.removeMessages(SHARE_TIME);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastUtils.getInstance().showShort(R.string.login_other_failure);
            thirdLogining = false;
            mHandler.removeMessages(SHARE_TIME);
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.dismiss();
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.getInstance().showShort(R.string.login_other_cancel);
            mHandler.removeMessages(SHARE_TIME);
            thirdLogining = false;
            if (mLoadingIosDialog != null) {
                mLoadingIosDialog.dismiss();
            }
        }
    }

    /**
     * Posts the platform user id and type with the account credentials. On 200 the id is saved
     * under that platform's key and the row switches to unbind. Codes 20106, 20107 and 20110 get
     * their own toasts, and other codes go to httpDataProcess.
     */
    private void thirdBind(final String id, final int type) {


        mThirdUtils.postBindThird(id, type, mAccountId, mToken, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T msg) {
                super.onSuccess(msg);
                BindThirdBean bean = (BindThirdBean) msg;
                if (bean != null && !isFinishing()) {
                    if (mLoadingIosDialog != null) {
                        mLoadingIosDialog.dismiss();
                    }
                    int code = bean.getCode();
                    switch (code) {
                        case 200:
                            refreshThirdStatus(type, id);
                            ToastUtils.getInstance().showShort(R.string.bind_ok);
                            break;
                        case 20106:
                            ToastUtils.getInstance().showShort(R.string.other_name_bind_email_err);
                            break;
                        case 20107://重复绑定
                            ToastUtils.getInstance().showShort(R.string.repeat_bind);
                            break;
                        case 20110:
                            ToastUtils.getInstance().showShort(R.string.other_no_bind_eamil_err);
                            break;
                        default:
                            httpDataProcess(code);
                            break;
                    }
                }
            }

            @Override
            public <T> void onFail(T msg) {
                super.onFail(msg);
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
            }
        });

    }

    /**
     * Shows the loading dialog and posts the stored id. On 200 an empty id is saved, so
     * initThirdData turns the row back to bind. Codes 20108, 20109, 20111 and 20117 get their own
     * toasts.
     */
    private void thirdUnbind(final String id, final int type) {

        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.show();
        }
        mThirdUtils.postUnBindThird(id, type, mAccountId, mToken, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T msg) {
                super.onSuccess(msg);
                UnbindThirdHttpBean bean = (UnbindThirdHttpBean) msg;
                if (bean != null && !isFinishing()) {
                    if (mLoadingIosDialog != null) {
                        mLoadingIosDialog.dismiss();
                    }
                    int code = bean.getCode();
                    switch (code) {
                        case 200:
                            refreshThirdStatus(type, "");
                            ToastUtils.getInstance().showShort(R.string.unbind_ok);
                            break;
                        case 20108:
                            ToastUtils.getInstance().showShort(R.string.other_name_no_reg);
                            break;
                        case 20109:
                            ToastUtils.getInstance().showShort(R.string.data_err);
                            break;
                        case 20111:
                            ToastUtils.getInstance().showShort(R.string.other_name_no_bind_email);
                            break;
                        case 20117:
                            ToastUtils.getInstance().showShort(R.string.no_pwd_no_unbind);
                            break;
                        default:
                            httpDataProcess(code);
                            break;
                    }
                }
            }

            @Override
            public <T> void onFail(T msg) {
                super.onFail(msg);
                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
            }
        });

    }

    /**
     * 刷新界面
     *
     * @param type 第三方类型
     * @param id   第三方id
     */
    private void refreshThirdStatus(int type, String id) {
        // The id goes to the preference key of its platform, and an empty id marks the platform as
        // unbound. initThirdData refreshes only the WeChat label, whichever key was written.
        switch (type) {
            case wechatKey:
                SPUtils.put(mContext, UserConfig.WECHAT_ID, id);
                break;
            case qqKey:
                SPUtils.put(mContext, UserConfig.QQ_ID, id);
                break;
            case microblogKey:
                SPUtils.put(mContext, UserConfig.MICROBLOG_ID, id);
                break;
            case facebookKey:
                SPUtils.put(mContext, UserConfig.FACEBOOK_ID, id);
                break;
            default:
                break;
        }
        initThirdData();

    }

    /**
     * Shared fallback for account, email and bind responses. 200 only logs. 400, 500, 20101 and
     * 20102 show a toast. 20998, logged as the account being signed in elsewhere, calls
     * AppStart.showExitActivity. Any other code is only logged.
     */
    private void httpDataProcess(int code) {
        switch (code) {
            case 200:
                L.e(TAG, "请求成功");
                break;
            case 400:
                L.e(TAG, "网络异常");
                ToastUtils.getInstance().showShort(R.string.err_network);
                break;
            case 500:
                L.e(TAG, "服务器异常");
                ToastUtils.getInstance().showShort(R.string.err_server);
                break;
            case 20101:
                L.e(TAG, "参数错误");
                ToastUtils.getInstance().showShort(R.string.parameter_err);
                break;
            case 20102:
                ToastUtils.getInstance().showShort(R.string.login_email_err);
                break;
            case 20998:
                L.e(TAG, "账号在其他地方登陆");
                AppStart.showExitActivity();
                break;
            default:
                L.e(TAG, "异常->其他:" + code);
                break;
        }
    }

    @Override
    protected void initData() {
        if (mTvTopTitle != null) {
            mTvTopTitle.setText(R.string.user_data);
        }
        mImagePath = InitApplication.getInstance().getAvatarImagePath();
        mPhoto = (String) SPUtils.get(mContext, UserConfig.USER_PHOTO, "");
        // A missing nickname falls back to a fixed default name.
        mNickName = (String) SPUtils.get(mContext, UserConfig.USER_NICK_NAME, "AiBrush");
        // With no stored email the placeholder string is used. The email, password and bind clicks
        // check for this exact text.
        mEmail = (String) SPUtils.get(mContext, UserConfig.USER_EMAIL, mContext.getString(R.string.user_data_move_email_null));
        mAccountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        mToken = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        mMainAppUserId = (long) SPUtils.get(mContext, UserConfig.MAIN_USER_ID, 0L);
        mUserTable = DBHelper.getInstance().getUser(mMainAppUserId);
        // 0 is the default passed to SPUtils, so a missing account id shows an empty id label
        // rather than 0.
        if (mAccountId != 0) {
            mTvMeDataId.setText("" + mAccountId);
        } else {
            mTvMeDataId.setText("");
        }

        // The stored photo is an OSS object name, so it is loaded with isNet true, which prefixes
        // the avatar host.
        if (mPhoto != null) {
            showAvatar(mPhoto, true, mApplication.getImgSignature());
        }
        mTvMeDataNickname.setText(mNickName);
        mTvMeDataEmail.setText(mEmail);
        initThirdData();
        if (mHintDataDialog == null) {
            mHintDataDialog = new HintDataDialog(mContext, new HintDataDialog.DialogListener() {
                @Override
                public void onOkListener(View view) {
                    exitUser();
                }

                @Override
                public void onCancelListener(View view) {

                }
            });
        }
        // The Uri must exist before the camera button is used, because OpenPhotoListener passes it
        // to openCamera.
        photoOutputUri = FileProvider7.getUriForFile(this, new File(mImagePath));
        if (mLoadingIosDialog == null) {
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }
    }

    /**
     * Both branches use the same placeholder, error image, centre crop, rounding of 35 and
     * signature. isNet only decides whether ava is prefixed with the avatar host or loaded as a
     * local path. The signature is part of Glide's cache key, so a new one forces a reload of an
     * unchanged path.
     */
    private void showAvatar(String ava, boolean isNet, String signature) {
        if (isNet) {
            Glide.with(mContext)
                    .load(HttpConfig.getAvatarHost() + ava)
                    .placeholder(R.mipmap.ic_avatar_default)
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 35))
                    .error(R.mipmap.ic_avatar_default)
                    .signature(new StringSignature(signature))
                    .into(mImgMeDataAvatar);
        } else {
            Glide.with(mContext)
                    .load(ava)
                    .placeholder(R.mipmap.ic_avatar_default)
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 35))
                    .error(R.mipmap.ic_avatar_default)
                    .signature(new StringSignature(signature))
                    .into(mImgMeDataAvatar);
        }
    }

    @Override
    protected void initView() {
        // mApplication is set here because initData and the upload handler read its image
        // signature.
        mApplication = InitApplication.getInstance();
        initWechat();
    }

    /**
     * 初始化界面，根据绑定的第三方ID，判断绑定状态
     */
    private void initThirdData() {
        String wechatId = (String) SPUtils.get(mContext, UserConfig.WECHAT_ID, "");
        mMapThird.put(1, wechatId);

        // A non-empty id means bound: the label offers unbind in the accent colour and its tag is
        // true; otherwise it offers bind with tag false. The tag must be set before the WeChat row
        // is clicked, since the click casts it to boolean.
        if (wechatId != null && !wechatId.equals("")) {
            mTvWechatStatus.setText(R.string.user_data_unbind);
            mTvWechatStatus.setTag(true);
            mTvWechatStatus.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            mTvWechatStatus.setText(R.string.user_data_bind);
            mTvWechatStatus.setTag(false);
            mTvWechatStatus.setTextColor(mContext.getResources().getColor(R.color.public_title_black));
        }

    }

    /**
     * 绑定微信
     */

    private void initWechat() {
        // Fills the included WeChat row and keeps its right-hand label for status updates.
        mTvWechatStatus = initItems(mLlItemMeOtherWechat, R.mipmap.ic_bind_wechat, R.string.user_data_wechat);
    }


    /**
     * Looks up the icon, title and right-hand label inside one included row by their shared ids
     * and sets the icon and title. It gives the label the bind text until initThirdData decides,
     * then returns the label.
     */
    private TextView initItems(View view, @DrawableRes int leftId, @StringRes int titleId) {
        ImageView imageView = (ImageView) view.findViewById(R.id.img_item_other_left);
        imageView.setImageResource(leftId);
        TextView textView = (TextView) view.findViewById(R.id.tv_item_other_title);
        textView.setText(titleId);
        TextView rightTextView = (TextView) view.findViewById(R.id.tv_item_other_right);
        rightTextView.setText(R.string.user_data_bind);
        return rightTextView;
    }


}
