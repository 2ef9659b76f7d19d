/*
 * Screen for changing the account password. Three fields take the old password, the new one and
 * its repeat, and a confirm button sends the change to the server. A text watcher on the
 * new-password field enables that button, using the view's tag as the enabled flag. On click, the
 * two new entries must match and pass LoginUtils.isPwdOk; only then does movePwd read the stored
 * account id and token, show a loading dialog and post the request. The response closes the dialog
 * and maps the result code to a toast, a finish, or the shared HTTP code handler.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.MyToast;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.ToastUtils;
import zalvotia.net.cn.aibrush.views.MyEditText;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.app.user.bean.MovePwdBean;

public class MovePwdActivity extends AppBaseActivity {
    @BindView(R.id.ed_move_pwd_old)
    MyEditText mEdMovePwdOld;
    @BindView(R.id.ed_move_pwd_new)
    MyEditText mEdMovePwdNew;
    @BindView(R.id.ed_move_pwd_new_two)
    MyEditText mEdMovePwdNewTwo;
    @BindView(R.id.tv_move_pwd_ok)
    TextView mTvMovePwdOk;

    /**
     * Created in initData; movePwd uses it without a null check, so initData must run before the
     * first confirm click.
     */
    private UserHttpUtils mUserHttpUtils;
    private LoadingIosDialog mLoadingIosDialog;


    @Override
    protected void uiHandlerMessage(Message msg) {
    }

    @Override
    protected void initListener() {
        // The tag starts as false so the unboxing cast in the click handler never meets null
        // before any typing.
        mTvMovePwdOk.setTag(false);
        mTvMovePwdOk.setOnClickListener(v -> {
            if ((boolean) mTvMovePwdOk.getTag()) {
                String movePwdOld = mEdMovePwdOld.getText().toString().trim();
                String movePwdNew = mEdMovePwdNew.getText().toString().trim();
                String movePwdNewTwo = mEdMovePwdNewTwo.getText().toString().trim();

                // The old password is not checked locally; the server reports a wrong one with its
                // own code. isPwdOk toasts by itself on a badly formatted new password, so nothing
                // more is shown here.
                if (movePwdNewTwo.equals(movePwdNew)) {
                    boolean pwdOk = LoginUtils.isPwdOk(movePwdNew);
                    if (pwdOk) {
                        movePwd(movePwdOld, movePwdNew);
                    }
                } else {
                    MyToast.makeText(mContext, R.string.sure_pwd_fail, Toast.LENGTH_SHORT);
                }
            }
        });

        // Only the new-password field is watched, so the button can be enabled while the old and
        // repeat fields are empty.
        mEdMovePwdNew.addTextChangedListener(mTextWatcher);

    }

    private TextWatcher mTextWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            btnOk(s.toString().trim());
        }
    };

    private void btnOk(String psw) {
        // Only the trimmed length is compared here; the letter-and-digit rule is applied later, on
        // click.
        if (psw.length() >= UserConfig.PWD_MIN_LENGTH) {
            mTvMovePwdOk.setBackgroundResource(R.drawable.bg_btn);
            mTvMovePwdOk.setTextColor(mContext.getResources().getColor(R.color.whiteTheme));
            mTvMovePwdOk.setTag(true);
        } else {
            mTvMovePwdOk.setTag(false);
            mTvMovePwdOk.setBackgroundResource(R.drawable.bg_btn_gray);
            mTvMovePwdOk.setTextColor(mContext.getResources().getColor(R.color.public_title_hint_black));
        }
    }

    @Override
    protected void initData() {
        if (mUserHttpUtils == null) {
            mUserHttpUtils = new UserHttpUtils();
        }
        if (mLoadingIosDialog == null) {
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }
    }

    private void movePwd(String movePwdOld, String movePwdNew) {
        // The cast expects the id to be stored as a Long. 0L and an empty token are the defaults
        // when nothing was saved at login.
        long accountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
        String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");

        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.show();
        }

        // The new password is passed before the old one in this call.
        mUserHttpUtils.postMovePwd(movePwdNew, movePwdOld, accountId, token, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T data) {
                super.onSuccess(data);

                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
                // The dialog is closed first, so on null data or a closing screen none stays.
                if (data == null || isFinishing()) {
                    L.e(mContext.getClass(), "MovePwdBean==null");
                    return;
                }

                MovePwdBean movePwdBean = (MovePwdBean) data;
                int code = movePwdBean.getCode();
                switch (code) {
                    case 200://修改密码成功
                        ToastUtils.getInstance().showShort(R.string.move_ok);
                        myFinish();
                        break;

                    case 20105://旧密码不对
                        ToastUtils.getInstance().showShort(R.string.login_pwd_err);
                        break;

                    case 20112: //第三方用户没有密码
                        ToastUtils.getInstance().showShort(R.string.other_no_move_pwd);
                        break;

                    default:
                        httpDataProcess(code);
                        break;
                }
            }

            @Override
            public <T> void onFail(T data) {
                // Beyond the parent listener's handling, a failed request only closes the loading
                // dialog; this class shows no message.
                super.onFail(data);

                if (mLoadingIosDialog != null) {
                    mLoadingIosDialog.dismiss();
                }
            }
        });
    }

    private void httpDataProcess(int code) {
        HttpCodeIm.getInstance().onCode(code);

    }

    @Override
    protected void initView() {
        if (mTvTopTitle != null) {
            mTvTopTitle.setText(R.string.move_pwd);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_move_pwd;
    }
}
