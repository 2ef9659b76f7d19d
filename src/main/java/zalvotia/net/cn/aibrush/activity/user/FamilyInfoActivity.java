/*
 * Shows a family form that either creates a family from a typed name or joins a family handed in
 * by the caller, chosen by the FAMILY_INFO_TYPE extra. initData reads the intent extras and sets
 * the title and field state. Tapping OK reads the account id and token from SPUtils and posts a
 * create or join request through FamilyHttpUtils. FamilyListener handles the reply: on code 200 it
 * saves the family id, name and creator id, broadcasts REFRESH_USER_DATA, opens MainActivity on
 * first login, and closes the screen. One loading dialog is shown before each request and
 * dismissed when the reply arrives.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.ToastUtils;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.zalvotia.httplib.app.bean.FamilyDataHttp;
import cn.net.zalvotia.httplib.app.family.FamilyHttpUtils;
import cn.net.zalvotia.httplib.app.family.bean.FamilyDataHttpBean;

/**
 * @desc 家庭信息：FAMILY_INFO_TYPE 1 创建家庭（输入名称），2 加入查到的家庭
 */
public class FamilyInfoActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Any FAMILY_INFO_TYPE other than 1 is handled as a join.
     */
    private static final int TYPE_CREATE = 1;

    private EditText mEtFamilyName;
    private TextView mTvFamilyId;
    private TextView mTvOk;
    private int mType;
    private long mCreateAppUserId;
    private long mFamilyId;
    private boolean mFirstLogin;
    private LoadingIosDialog mLoadingIosDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_info;
    }

    @Override
    protected void initView() {
        mEtFamilyName = findViewById(R.id.et_family_info_name);
        mTvFamilyId = findViewById(R.id.tv_family_info_id);
        mTvOk = findViewById(R.id.tv_family_info_ok);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing type extra defaults to create and a missing FIRST_LOGIN defaults to true, so a
        // bare intent behaves as a first-login create.
        mType = intent.getIntExtra("FAMILY_INFO_TYPE", TYPE_CREATE);
        mFirstLogin = intent.getBooleanExtra("FIRST_LOGIN", true);
        if (mType == TYPE_CREATE) {
            // Defaults to 0 when the caller passes no creator id, and is sent to postCreateFamily
            // unchanged.
            mCreateAppUserId = intent.getLongExtra("CREATE_APP_USER_ID", 0L);
            // mTvTopTitle comes from the base class and is null-checked before use.
            if (mTvTopTitle != null) {
                mTvTopTitle.setText(R.string.family_info_create);
            }
            mTvFamilyId.setVisibility(View.GONE);
        } else {
            // 加入：名称和ID只显示，不可修改
            mFamilyId = intent.getLongExtra("FAMILY_INFO_ID", 0L);
            if (mTvTopTitle != null) {
                mTvTopTitle.setText(R.string.family_info_join);
            }
            mEtFamilyName.setText(intent.getStringExtra("FAMILY_INFO_NAME"));
            mEtFamilyName.setEnabled(false);
            // The id fills the placeholder in R.string.family_family_id; for example, family id 42
            // is passed as the string "42".
            mTvFamilyId.setText(getString(R.string.family_family_id, String.valueOf(mFamilyId)));
        }
    }

    @Override
    protected void initListener() {
        mTvOk.setOnClickListener(this);
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
        // Both values are read again on each tap, with 0 and an empty string as defaults when
        // nothing is stored.
        long accountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        FamilyHttpUtils utils = new FamilyHttpUtils();
        if (mType == TYPE_CREATE) {
            // The name is trimmed, so whitespace-only input counts as empty and only shows a
            // toast, with no request.
            String name = mEtFamilyName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.getInstance().showShort(R.string.dialog_name_null);
                return;
            }
            showDialog();
            utils.postCreateFamily(accountId, token, name, mCreateAppUserId, new FamilyListener(name));
        } else {
            showDialog();
            // Join sends the id from the intent. The displayed name only seeds the listener until
            // the server returns its own name.
            utils.postJoinFamily(accountId, token, mFamilyId,
                    new FamilyListener(mEtFamilyName.getText().toString()));
        }
    }

    /**
     * 创建/加入成功后保存家庭信息，然后进入首页（首次登录）或回到之前的页面
     */
    private class FamilyListener extends OnResponseListenerIm {
        /**
         * Starts as the typed or displayed name and is replaced by the server's family name when
         * the reply carries one.
         */
        private String mName;

        FamilyListener(String name) {
            mName = name;
        }

        @Override
        public <T> void onSuccess(T result) {
            super.onSuccess(result);
            dismissDialog();
            FamilyDataHttpBean bean = (FamilyDataHttpBean) result;
            // A null body or a finishing activity ends handling after the dialog is dismissed, and
            // nothing is saved.
            if (bean == null || isFinishing()) {
                return;
            }
            // Non-200 codes are handed to HttpCodeIm, and no family data is stored.
            if (bean.getCode() != 200) {
                HttpCodeIm.getInstance().onCode(bean.getCode());
                return;
            }
            FamilyDataHttp data = bean.getData();
            if (data != null) {
                mFamilyId = data.getFamilyId();
                if (data.getFamilyName() != null) {
                    mName = data.getFamilyName();
                }
                SPUtils.put(mContext, UserConfig.FAMILY_CREATE_USER_ID, data.getCreateAppUserId());
            }
            // If the reply has no data, mFamilyId keeps its earlier value: the intent id on join,
            // or 0 on create.
            SPUtils.put(mContext, UserConfig.FAMILY_ID, mFamilyId);
            SPUtils.put(mContext, UserConfig.FAMILY_NAME, mName);
            // 家庭成员有变化，我的家人等页面重新获取
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("REFRESH_USER_DATA"));
            // Only a first login opens MainActivity; otherwise the screen just closes.
            if (mFirstLogin) {
                startActivity(new Intent(mContext, MainActivity.class));
            }
            ExitActivityManageUtil.getInstance().exitActivity();
            finish();
        }

        @Override
        public <T> void onFail(T result) {
            // A failure only hides the dialog and leaves the form open for another tap.
            super.onFail(result);
            dismissDialog();
        }
    }

    /**
     * Creates the dialog lazily the first time and reuses it for later requests.
     */
    private void showDialog() {
        if (mLoadingIosDialog == null) {
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }
        mLoadingIosDialog.show();
    }

    private void dismissDialog() {
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.dismiss();
        }
    }
}
