/*
 * Shows one family member's profile and lets the user edit the avatar, nickname and relationship
 * remark, open or bind the member's toothbrush, set tooth status, and delete the member. initData
 * reads the member id and the "MY_ADD_PEOPLE" flag from the intent, reads the account id, token
 * and main user id from SharedPreferences, and loads the user and device rows from the local
 * database. Each edit opens a dialog, posts to UserHttpUtils, and on code 200 updates the local
 * row and sends a "REFRESH_USER_DATA" local broadcast. An avatar change goes through permission
 * check, pick or capture, crop, then a UPDATA_MSG to mHandler, which uploads to OSS and posts the
 * profile; OSS success sends HTTP_UPDATA to redraw the image. A "REFRESH_DEVICE" local broadcast
 * makes the screen fetch the member's device from the server again.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.device.MyDeviceActivity;
import zalvotia.net.cn.aibrush.activity.device.ScanActivity;
import zalvotia.net.cn.aibrush.activity.device.SetOralActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.db.LocalHttpTableUtils;
import zalvotia.net.cn.aibrush.dialog.HintDataDialogFragment;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.dialog.MoveDataDialogFragment;
import zalvotia.net.cn.aibrush.dialog.PermissionsRequestDialog;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.AvatarPhotoUtils;
import zalvotia.net.cn.aibrush.utils.GlideRoundTransform;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.ToastUtils;
import zalvotia.net.cn.aibrush.views.MyTextHintImage;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.bean.DeviceDataHttp;
import cn.net.zalvotia.httplib.app.device.DeviceHttpUtils;
import cn.net.zalvotia.httplib.app.device.bean.DeviceDataHttpListBean;
import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.app.user.bean.DeleteUserHttpBean;
import cn.net.zalvotia.httplib.app.user.bean.MoveAccountDataBean;
import cn.net.zalvotia.httplib.app.user.bean.MoveUserDataBean;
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
 * 描述：家人信息编辑修改
 */
public class FamilyPeopleInfoActivity extends AppBaseActivity implements View.OnClickListener , EasyPermissions
        .PermissionCallbacks, BaseDialog.OnSettingListener{

    /**
     * Injected by ButterKnife from the layout returned by getLayoutId.
     */
    @BindView(R.id.img_family_people_avatar)
    ImageView mImgFamilyPeopleAvatar;
    @BindView(R.id.ll_family_people_info_nickname)
    MyTextHintImage mLlFamilyPeopleInfoNickname;
    /**
     * Remark row holds the family relationship; for the main user initData replaces it with the
     * "myself" string and hides its arrow.
     */
    @BindView(R.id.ll_family_people_info_remark)
    MyTextHintImage mLlFamilyPeopleInfoRemark;
    @BindView(R.id.tv_family_people_delete)
    TextView mTvFamilyPeopleDelete;
    @BindView(R.id.img_my_family_join_ic)
    ImageView mImgMyFamilyJoinIc;
    @BindView(R.id.img_family_people_device_ic)
    ImageView mImgFamilyPeopleDeviceIc;
    @BindView(R.id.tv_family_people_device_name)
    TextView mTvFamilyPeopleDeviceName;
    @BindView(R.id.tv_family_people_device_mac)
    TextView mTvFamilyPeopleDeviceMac;
    /**
     * Shown only while mDeviceTable is null; refreshDeviceInfo toggles it against the device card
     * below.
     */
    @BindView(R.id.ll_family_people_add_device)
    LinearLayout mLlFamilyPeopleAddDevice;
    @BindView(R.id.tv_add_title)
    TextView mTvAddTitle;
    @BindView(R.id.ll_family_people_device_data)
    ConstraintLayout mLlFamilyPeopleDeviceData;
    /**
     * Visible only when a device exists and mMyAddPeople is true; refreshDeviceInfo and initData
     * both enforce this.
     */
    @BindView(R.id.ll_family_people_info_tooth_status)
    MyTextHintImage mLlFamilyPeopleInfoToothStatus;

    /**
     * Member being shown, from the "APP_USER_ID" extra, 0 when the extra is missing.
     */
    private long mAppUserId;
    private UserHttpUtils mUserHttpUtils;
    /**
     * Local row for mAppUserId; initData reads its photo straight away, so a row for this id must
     * already be in the database.
     */
    private UserTable mUserTable;
    private String mToken;
    private long mAccountId;
    /**
     * Created lazily by showDialog; updateUserData only shows it when it already exists.
     */
    private LoadingIosDialog mLoadingIosDialog;
    /**
     * Local avatar file path from the application; UPDATA_MSG uploads only if a file exists here.
     */
    private String mImagePath;
    private static final int UPDATA_MSG = 3;
    private AvatarPhotoUtils mAvatarPhotoUtils;
    private OssUploadFilesUtils mOssUploadFilesUtils;
    private PermissionsRequestDialog mPermissionsRequestDialog;
    private static final int REQUEST_CAMERA_STORAGE_CODE = 10004;
    /**
     * Index 0 (camera) is the one checked for permanent denial in onPermissionsDenied.
     */
    private String[] PHONE_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Device bound to this member, null when there is none; getUserDevice replaces it with the
     * first device the server returns.
     */
    private DeviceTable mDeviceTable;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * From the "MY_ADD_PEOPLE" extra. True makes nickname, avatar and device rows clickable and
     * sends relationship edits to the server; false makes relationship edits local only and
     * fetches the device from the server.
     */
    private boolean mMyAddPeople = false;
    /**
     * Request code for the app settings screen; onActivityResult handles only 2, 3 and 4, so the
     * return from settings is ignored.
     */
    protected static final int REQUEST_CODE = 5;
    private static final int HTTP_UPDATA = 1;
    protected static final int REFRESH_DEVICE = 6;
    /**
     * Server key of the avatar; showAvatar prefixes the avatar host to it. A new key is made only
     * when this is empty, so later uploads overwrite the same key.
     */
    private String mPhoto = "";
    /**
     * Main user id from preferences; when it equals mAppUserId the screen shows the user themself
     * and hides delete.
     */
    private long mMainUserId;

    /**
     * Runs the work posted to mHandler by the crop result, the OSS callback and the device
     * broadcast.
     */
    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            case UPDATA_MSG:
                // If the crop produced no file, only the loading dialog is closed. Otherwise
                // upAvatarOss must run first: it fills mPhoto with a new key when empty, and
                // updateUserData then sends that key, so the two calls run in parallel on the same
                // key.
                if (new File(mImagePath).exists()) {
                    showDialog();
                    upAvatarOss();
                    updateUserData(mPhoto, mUserTable.getNickname());
                } else {
                    dismissDialog();
                }
                break;
            case HTTP_UPDATA:
                // A fresh timestamp signature makes Glide skip its cache, because the avatar keeps
                // the same key across uploads.
                InitApplication.getInstance().setImgSignature(String.valueOf(System.currentTimeMillis()));
                // Shows the local cropped file rather than the server copy.
                showAvatar(mImagePath , false);
                dismissDialog();
                break;
            case REFRESH_DEVICE:
                getUserDevice();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_people_info;
    }

    @Override
    protected void initView() {

    }

    /**
     * Nickname, device and avatar clicks are wired only for members this account added; remark
     * clicks only for someone other than the main user.
     */
    @Override
    protected void initListener() {
        mLlFamilyPeopleInfoToothStatus.setOnClickListener(this);
        mTvFamilyPeopleDelete.setOnClickListener(this);
        if (mMyAddPeople) {
            mLlFamilyPeopleInfoNickname.setOnClickListener(this);
            mLlFamilyPeopleAddDevice.setOnClickListener(this);
            mLlFamilyPeopleDeviceData.setOnClickListener(this);
            mImgFamilyPeopleAvatar.setOnClickListener(this);
        }
        if (mAppUserId != mMainUserId) {
            mLlFamilyPeopleInfoRemark.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_family_people_delete:
                deleteFamilyPeople();
                break;
            case R.id.ll_family_people_info_nickname:
                //修改姓名

                if (mMyAddPeople) {
                    showInputName(mLlFamilyPeopleInfoNickname.getText());
                }
                break;
            case R.id.ll_family_people_info_remark:
                showInputRemark(mLlFamilyPeopleInfoRemark.getText());
                //修改关系
                break;
            case R.id.img_family_people_avatar:
                //修改头像
                if (EasyPermissions.hasPermissions(mContext, PHONE_CAMERA)) {
                    showOpenPhotoDialog();
                } else {
                    EasyPermissions.requestPermissions(this, mContext.getResources().getString(R.string
                            .request_permission_camera), REQUEST_CAMERA_STORAGE_CODE, PHONE_CAMERA);
                }
                break;
            case R.id.ll_family_people_add_device:
                // The scan screen gets the member id to bind a device; this screen reloads the
                // device when a "REFRESH_DEVICE" broadcast arrives.
                Intent intent = new Intent();
                intent.setClass(mContext, ScanActivity.class);
                intent.putExtra("APP_USER_ID", mAppUserId);
                startActivity(intent);
                break;
            case R.id.ll_family_people_device_data:
                // The device card is visible only when mDeviceTable is set, so this click implies
                // a device exists.
                String createTime = mDeviceTable.getCreateTime();
                String deviceMac = mDeviceTable.getMacAddress();
                // Usage count from the local database, keyed by member, MAC and device creation
                // time.
                int usage = DBHelper.getInstance().getUsage(mAppUserId, deviceMac, createTime);
                Intent deviceIntent = new Intent();
                deviceIntent.setClass(mContext, MyDeviceActivity.class);
                deviceIntent.putExtra("APP_USER_ID", mAppUserId);
                deviceIntent.putExtra("USAGE_TIMES", usage);
                deviceIntent.putExtra("DEVICE_MAC", deviceMac);
                startActivity(deviceIntent);

                break;
            case R.id.ll_family_people_info_tooth_status:
                if (mDeviceTable != null) {
                    Intent oralIntent = new Intent(mContext, SetOralActivity.class);
                    // Passes the device's own user id, so the tooth status screen edits the device
                    // owner.
                    oralIntent.putExtra("APP_USER_ID", mDeviceTable.getAppUserId());
                    oralIntent.putExtra("IS_FROM_ME", true);
                    startActivity(oralIntent);
                }
                break;
        }
    }

    /**
     * Prefills the dialog with the current nickname; on confirm, updateUserData runs with the
     * stored photo so only the name changes.
     */
    private void showInputName(String name) {
        MoveDataDialogFragment.newInstance()
                .setTitle(mContext.getString(R.string.user_data_move_nickname))
                .setBackground(true)
                .setCancelBlank(true)
                .setContent(name, mContext.getString(R.string.user_data_move_nickname_hint), 1)
                .setCancel(mContext.getString(R.string.cancel), 0)
                .setOk(mContext.getString(R.string.btn_ok), 0)
                .setOnDialogListener(new MoveDataDialogFragment.onDialogListener() {
                    @Override
                    public void tvSucceedListener(View view, String data) {
                        showDialog();
                        updateUserData(mUserTable.getPhoto(), data);
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Sends the new name and avatar key. For the main user it also posts account-level data and
     * writes nickname and photo to preferences on success. The member-level request always runs
     * and, on 200, writes name and mPhoto to the local row and sends "REFRESH_USER_DATA".
     */
    private void updateUserData(final String iconPath, final String name) {
        if (null == mUserHttpUtils) {
            mUserHttpUtils = new UserHttpUtils();
        }
        if (null != mLoadingIosDialog) {
            mLoadingIosDialog.show();
        }
        // Reads the main id from preferences again instead of mMainUserId; both use the same key.
        long mainUserId = (long) SPUtils.get(mContext, UserConfig.MAIN_USER_ID, 0L);

        if (mainUserId == mAppUserId) {
            //修改主用户资料
            mUserHttpUtils.postMoveAccountData(mAccountId, mToken, name, iconPath, new OnResponseListenerIm() {
                @Override
                public <T> void onSuccess(T t) {
                    super.onSuccess(t);
                    if (t != null && !isFinishing()) {
                        MoveAccountDataBean bean = (MoveAccountDataBean) t;
                        if (bean.getCode() == 200) {
                            //更新成功的操作
                            if (!name.equals("")) {
                                SPUtils.put(mContext, UserConfig.USER_NICK_NAME, name);
                            }
                            if (mPhoto != null && !mPhoto.equals("")) {
                                SPUtils.put(mContext, UserConfig.USER_PHOTO, mPhoto);
                            }
                        }
                    }
                }

                @Override
                public <T> void onFail(T t) {
                    super.onFail(t);
                }
            });
        }

        // Sends the current relationship and tooth cleanliness unchanged, so only name and avatar
        // change on the server.
        mUserHttpUtils.postMoveUserData(mAccountId, mToken, mAppUserId, name, iconPath, mUserTable
                        .getFamilyRelationship(), mUserTable.getToothCleanliness(),
                new OnResponseListenerIm() {
                    @Override
                    public <T> void onSuccess(T t) {
                        super.onSuccess(t);
                        // The loading dialog closes on any response, before the code is checked.
                        dismissDialog();
                        if (t != null && !isFinishing()) {
                            MoveUserDataBean data = (MoveUserDataBean) t;
                            int code = data.getCode();
                            if (code == 200) {
                                mUserTable.setNickname(name);
                                // Stores mPhoto, not iconPath; both are the same key in the name
                                // and avatar flows.
                                mUserTable.setPhoto(mPhoto);
                                DBHelper.getInstance().updateUser(mUserTable);
                                Intent intent = new Intent("REFRESH_USER_DATA");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                mLlFamilyPeopleInfoNickname.setTextHint(name);
                            } else {
                                // Any code other than 200 goes to HttpCodeIm.
                                HttpCodeIm.getInstance().onCode(code);
                            }
                        }
                    }

                    @Override
                    public <T> void onFail(T t) {
                        super.onFail(t);
                        dismissDialog();
                    }
                });
    }

    /**
     * Edits the relationship. Empty input is dropped. For members this account added, the server
     * is updated first and the local row only on 200; otherwise only the local row and the
     * broadcast change and nothing is sent.
     */
    private void showInputRemark(String name) {
        MoveDataDialogFragment.newInstance()
                .setTitle(mContext.getString(R.string.user_data_move_remark))
                .setBackground(true)
                .setCancelBlank(true)
                .setContent(name, "", 1)
                .setCancel(mContext.getString(R.string.home_cancel), 0)
                .setOk(mContext.getString(R.string.btn_ok), 0)
                .setOnDialogListener(new MoveDataDialogFragment.onDialogListener() {
                    @Override
                    public void tvSucceedListener(View view, final String data) {
                        if (data.isEmpty()) {
                            return;
                        }
                        if (mMyAddPeople) {
                            //修改关系
                            showDialog();
                            // Current nickname and photo are resent so only the relationship
                            // changes on the server.
                            mUserHttpUtils.postMoveUserData(mAccountId, mToken, mAppUserId, mUserTable.getNickname(),
                                    mUserTable.getPhoto(), data, mUserTable.getToothCleanliness(),
                                    new OnResponseListenerIm() {
                                        @Override
                                        public <T> void onSuccess(T t) {
                                            super.onSuccess(t);
                                            dismissDialog();
                                            if (t != null && !isFinishing()) {
                                                MoveUserDataBean bean = (MoveUserDataBean) t;
                                                int code = bean.getCode();
                                                if (code == 200) {
                                                    mUserTable.setFamilyRelationship(data);
                                                    DBHelper.getInstance().updateUser(mUserTable);
                                                    Intent intent = new Intent("REFRESH_USER_DATA");
                                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast
                                                            (intent);
                                                    mLlFamilyPeopleInfoRemark.setTextHint(data);
                                                } else {
                                                    HttpCodeIm.getInstance().onCode(code);
                                                }
                                            }
                                        }

                                        @Override
                                        public <T> void onFail(T t) {
                                            super.onFail(t);
                                            dismissDialog();
                                        }
                                    });
                        } else {
                            mUserTable.setFamilyRelationship(data);
                            DBHelper.getInstance().updateUser(mUserTable);
                            Intent intent = new Intent("REFRESH_USER_DATA");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast
                                    (intent);
                            mLlFamilyPeopleInfoRemark.setTextHint(data);
                        }
                    }
                }).show(getSupportFragmentManager());
    }


    /**
     * After confirmation, deletes the member on the server. On 200 it removes the member and their
     * device rows locally, broadcasts "REFRESH_USER_DATA" with the id and "REFRESH_DEVICE", then
     * finishes.
     */
    private void deleteFamilyPeople() {
        HintDataDialogFragment.newInstance()
                .setTitle("确定删除家人?", 0)
                .setContent("删除家人后将无法获取家人的刷牙信息.", true)
                .setCancel(mContext.getString(R.string.cancel), 0)
                .setOk(mContext.getString(R.string.btn_ok), 0)
                .setDialogListener(new HintDataDialogFragment.DialogListener() {
                    @Override
                    public void tvSucceedListener(View view) {
                        showDialog();
                        mUserHttpUtils.postDeleteUser(mAccountId, mToken, mAppUserId, new OnResponseListenerIm() {
                            @Override
                            public <T> void onSuccess(T t) {
                                super.onSuccess(t);
                                dismissDialog();
                                if (t != null && !isFinishing()) {
                                    DeleteUserHttpBean data = (DeleteUserHttpBean) t;
                                    int code = data.getCode();
                                    if (code == 200) {
                                        // Both rows go so no device stays linked to a removed
                                        // member.
                                        DBHelper.getInstance().deleteUser(mAppUserId);
                                        DBHelper.getInstance().deleteDevice(mAppUserId);
                                        Intent intent = new Intent("REFRESH_USER_DATA");
                                        intent.putExtra("APP_USER_ID", mAppUserId);
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast
                                                (intent);
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast
                                                (new Intent("REFRESH_DEVICE"));
                                        finish();
                                    } else {
                                        HttpCodeIm.getInstance().onCode(code);
                                    }
                                }
                            }

                            @Override
                            public <T> void onFail(T t) {
                                super.onFail(t);
                                dismissDialog();
                            }
                        });
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Created lazily with this activity, since the camera, gallery and crop results come back to
     * onActivityResult.
     */
    private void showOpenPhotoDialog() {
        if (null == mAvatarPhotoUtils) {
            mAvatarPhotoUtils = new AvatarPhotoUtils(FamilyPeopleInfoActivity.this);
        }
        mAvatarPhotoUtils.showOpenPhotoDialog();
    }

    /**
     * Codes 2 and 3 feed the captured file or the picked Uri into the crop, which writes to
     * getImagePath; code 4 marks the crop as done. Cancelled results do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //把照相或相册的选择图片显示在图片上

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    //拍照完成
                    mAvatarPhotoUtils.startPhotoZoom(mAvatarPhotoUtils.getPhotoOutputUri(), 60, mAvatarPhotoUtils
                            .getImagePath());
                    break;
                case 3:
                    //选择图片完成
                    if(data != null){
                        mAvatarPhotoUtils.startPhotoZoom(data.getData(), 60, mAvatarPhotoUtils.getImagePath());
                    }
                    break;
                case 4:
                    //裁剪完毕，上传头像
                    mHandler.sendEmptyMessage(UPDATA_MSG);
                    break;
            }
        }
    }

    /**
     * A permanently denied camera shows the settings dialog, reusing it and reattaching this
     * listener; otherwise a toast appears when camera or storage was refused for this request. A
     * storage-only permanent denial ends in the toast branch.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.permissionPermanentlyDenied(this, PHONE_CAMERA[0])) {
            L.e(TAG, "onPermissionsDenied");
            if (null == mPermissionsRequestDialog) {
                mPermissionsRequestDialog = new PermissionsRequestDialog(mContext,
                        getString(R.string.request_permission_camera), this);
                mPermissionsRequestDialog.show();
            } else {
                if (!mPermissionsRequestDialog.isShowing()) {
                    mPermissionsRequestDialog.setListener(this);
                    mPermissionsRequestDialog.show();
                }
            }
        } else {
            if (requestCode == REQUEST_CAMERA_STORAGE_CODE) {
                if (perms.contains(PHONE_CAMERA[0]) || perms.contains(PHONE_CAMERA[1])) {
                    ToastUtils.getInstance().showShort(mContext.getString(R.string
                            .refuse_permission_camera, mContext.getString(R.string.app_name), mContext.getString(R
                                    .string
                            .app_name)));
                }
            }
        }
    }

    /**
     * Forwards the result to EasyPermissions, which calls back into this class; a
     * NoClassDefFoundError is logged instead of crashing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } catch (NoClassDefFoundError e) {
            L.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens on grant; the user taps the avatar again to open the picker.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Dismisses the dialog and opens this app's system settings with REQUEST_CODE.
     */
    @Override
    public void toSettings() {
        mPermissionsRequestDialog.dismiss();
        goToSettings(REQUEST_CODE);

    }

    /**
     * Closing the dialog without going to settings shows the same refusal toast as a plain denial.
     */
    @Override
    public void cancel() {
        mPermissionsRequestDialog.dismiss();
        ToastUtils.getInstance().showShort(mContext.getString(R.string.refuse_permission_camera, mContext.getString
                (R.string.app_name), mContext.getString(R.string.app_name)));
    }

    /**
     * 跳转到权限设置界面
     */
    private void goToSettings(int requestCode) {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" Uri with this app's package selects its details page.
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        startActivityForResult(intent, requestCode);
    }

    /**
     * Uploads the local file at mImagePath under the key in mPhoto. Success goes through mHandler
     * as HTTP_UPDATA; failure shows a toast and closes the loading dialog directly.
     */
    private void upAvatarOss() {
        if (null == mOssUploadFilesUtils) {
            mOssUploadFilesUtils = new OssUploadFilesUtils();
        }
        if (mPhoto == null || mPhoto.equals("")) {
            mPhoto = mOssUploadFilesUtils.newImagePath();
        }
        L.i(TAG, "上传的链接:" + mPhoto);
        mOssUploadFilesUtils.upAvatarOss(mContext, mPhoto,
                mImagePath, new OssUploadFilesUtils.OnOssListener() {
            @Override
            public void onSuccess(PutObjectRequest request) {
                mHandler.sendEmptyMessage(HTTP_UPDATA);
            }

            @Override
            public void onUploading(long currentSize, long totalSize) {
                L.i(TAG, "上传中");
            }

            @Override
            public void onFailed(PutObjectRequest request) {
                ToastUtils.getInstance().showShort(R.string.updata_failure);
                if (null != mLoadingIosDialog) {
                    mLoadingIosDialog.dismiss();
                }
            }
        });
    }

    /**
     * The user row must load before the name and remark views are filled, and mDeviceTable before
     * refreshDeviceInfo.
     */
    @Override
    protected void initData() {
        mAppUserId = getIntent().getLongExtra("APP_USER_ID", 0);
        mMyAddPeople = getIntent().getBooleanExtra("MY_ADD_PEOPLE", false);
        mAccountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        mToken = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        mMainUserId = (long) SPUtils.get(mContext, UserConfig.MAIN_USER_ID, 0L);
        mUserTable = DBHelper.getInstance().getUser(mAppUserId);
        mImagePath = InitApplication.getInstance().getAvatarImagePath();
        mUserHttpUtils = new UserHttpUtils();
        // Starting from the stored key means an avatar re-upload overwrites the same server
        // object.
        mPhoto = mUserTable.getPhoto();
        // true means the value is a server key and gets the avatar host prefixed.
        showAvatar(mPhoto , true);
        mLlFamilyPeopleInfoNickname.setTextHint(mUserTable.getNickname() == null ? "" : mUserTable.getNickname());

        mLlFamilyPeopleInfoRemark.setTextHint(mUserTable.getFamilyRelationship() == null ? "" : mUserTable
                .getFamilyRelationship());

        mDeviceTable = DBHelper.getInstance().getDevice(mAppUserId);
        L.i(TAG, "用户ID+" + mAppUserId);

        refreshDeviceInfo();
        // Paired with unregisterReceiver in onDestroy.
        initRegisterReceiver();
        // Viewing the main user hides delete and replaces the remark with the "myself" text.
        if (mAppUserId == mMainUserId) {
            mLlFamilyPeopleInfoRemark.setShowImg(false);
            mTvFamilyPeopleDelete.setVisibility(View.GONE);
            mLlFamilyPeopleInfoRemark.setTextHint(mContext.getString(R.string.myself));
        } else {
            mLlFamilyPeopleInfoRemark.setOnClickListener(this);
            mTvFamilyPeopleDelete.setVisibility(View.VISIBLE);
        }
        // Read-only view: delete, tooth status and the nickname arrow are hidden, the empty-device
        // row gets its no-device icon and text, and the device is fetched from the server instead
        // of relying on the local table.
        if (!mMyAddPeople) {
            mTvFamilyPeopleDelete.setVisibility(View.GONE);
            mLlFamilyPeopleInfoToothStatus.setVisibility(View.GONE);

            mLlFamilyPeopleInfoNickname.setShowImg(false);
            mImgMyFamilyJoinIc.setImageResource(R.mipmap.family_no_device_ic);
            mTvAddTitle.setText(getString(R.string.no_equipment));
            getUserDevice();
        }
    }

    /**
     * Shows the add-device row when there is no device, otherwise the device card with name and
     * MAC.
     */
    private void refreshDeviceInfo() {
        if (null == mDeviceTable) {
            mLlFamilyPeopleAddDevice.setVisibility(View.VISIBLE);
            mLlFamilyPeopleDeviceData.setVisibility(View.GONE);
            mLlFamilyPeopleInfoToothStatus.setVisibility(View.GONE);
        } else {
            mLlFamilyPeopleAddDevice.setVisibility(View.GONE);
            mLlFamilyPeopleDeviceData.setVisibility(View.VISIBLE);
            if (mMyAddPeople) {
                mLlFamilyPeopleInfoToothStatus.setVisibility(View.VISIBLE);
            } else {
                mLlFamilyPeopleInfoToothStatus.setVisibility(View.GONE);
            }
            // Placeholder and error use the same drawable, so the same icon shows whatever the
            // load outcome.
            Glide.with(mContext)
                    .load("")
                    .placeholder(R.mipmap.center_scan_zalvotia_y1)
                    .error(R.mipmap.center_scan_zalvotia_y1)
                    .into(mImgFamilyPeopleDeviceIc);

            mTvFamilyPeopleDeviceName.setText("智能蓝牙牙刷");
            // For example MAC "AA:BB" displays as "Mac:AA:BB".
            mTvFamilyPeopleDeviceMac.setText("Mac:" + mDeviceTable.getMacAddress());
        }
    }

    /**
     * Loads the avatar rounded and center-cropped. A server key is prefixed with the avatar host;
     * a local path is loaded as is. The shared signature keys Glide's cache, so changing it forces
     * a reload.
     */
    private void showAvatar(String path, boolean isServer) {
        String signature = InitApplication.getInstance().getImgSignature();
        if (isServer) {
            Glide.with(mContext)
                    .load(HttpConfig.getAvatarHost() + path)
                    .placeholder(R.mipmap.ic_avatar_default)
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 60))
                    .error(R.mipmap.ic_avatar_default)
                    .signature(new StringSignature(signature))
                    .into(mImgFamilyPeopleAvatar);
        } else {
            Glide.with(mContext)
                    .load(path)
                    .placeholder(R.mipmap.ic_avatar_default)
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 60))
                    .error(R.mipmap.ic_avatar_default)
                    .signature(new StringSignature(signature))
                    .into(mImgFamilyPeopleAvatar);
        }
    }

    /**
     * Fetches the member's bound devices and keeps only the first; an empty or missing list leaves
     * mDeviceTable and the views unchanged.
     */
    private void getUserDevice() {
        DeviceHttpUtils deviceHttpUtils = new DeviceHttpUtils();
        deviceHttpUtils.getUserBindDeviceData(mAccountId, mToken, mAppUserId,
                new OnResponseListenerIm() {
                    @Override
                    public <T> void onSuccess(T t) {
                        super.onSuccess(t);
                        if (t != null && !isFinishing()) {
                            // The cast holds because getUserBindDeviceData is expected to return
                            // this bean.
                            DeviceDataHttpListBean data = (DeviceDataHttpListBean) t;
                            int code = data.getCode();
                            if (code == 200) {
                                //从网络获取当前用户的设备
                                List<DeviceDataHttp> deviceHttpData = data.getData();
                                if (deviceHttpData != null && !deviceHttpData.isEmpty()) {
                                    DeviceDataHttp deviceData = deviceHttpData.get(0);
                                    mDeviceTable = LocalHttpTableUtils.getDeviceTable(deviceData);
                                    //刷新设备信息
                                    refreshDeviceInfo();
                                }
                            } else {
                                // Non-200 codes go to HttpCodeIm; nothing changes on screen.
                                HttpCodeIm.getInstance().onCode(code);
                            }
                        }
                    }

                    @Override
                    public <T> void onFail(T t) {
                        super.onFail(t);
                    }
                });
    }

    /**
     * Any "REFRESH_DEVICE" local broadcast, including the one sent by deleteFamilyPeople, turns
     * into a REFRESH_DEVICE handler message and a server fetch.
     */
    private void initRegisterReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mHandler.sendEmptyMessage(REFRESH_DEVICE);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_DEVICE");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // The receiver exists only after initData, so the null check covers an activity destroyed
        // before that.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Creates the dialog on first use and reuses it.
     */
    private void showDialog() {
        if (null == mLoadingIosDialog) {
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }
        mLoadingIosDialog.show();
    }

    /**
     * No-op when the dialog was never created.
     */
    private void dismissDialog() {
        if (null != mLoadingIosDialog) {
            mLoadingIosDialog.dismiss();
        }
    }

    /**
     * Unregisters so LocalBroadcastManager stops holding this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }
}
