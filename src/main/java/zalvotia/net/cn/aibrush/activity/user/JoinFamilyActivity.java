/*
 * Lets the user type a numeric family id to look up a family and join it. The click handler
 * rejects empty, non-numeric or negative input. getFamilyInfo then sends the id together with the
 * stored account id and token, and when the family exists it opens FamilyInfoActivity with the
 * family's name, its id and the first-login flag. The options menu offers a skip, which opens
 * MainActivity only on first login and then calls ExitActivityManageUtil's exitActivity.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.MyToast;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.content.Intent;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.net.zalvotia.httplib.app.bean.FamilyDataHttp;
import cn.net.zalvotia.httplib.app.family.FamilyHttpUtils;
import cn.net.zalvotia.httplib.app.family.bean.FamilyDataHttpBean;

import java.lang.ref.WeakReference;

public class JoinFamilyActivity extends AppBaseActivity implements View.OnClickListener {

  @BindView(R.id.et_join_family)
  EditText mEtJoinFamily;
  @BindView(R.id.tv_join_family)
  TextView mTvJoinFamily;
  /**
   * Read from the FIRST_LOGIN extra and true when that extra is absent. It decides whether
   * skipping opens the main screen, and it is passed on to FamilyInfoActivity.
   */
  private boolean mFirstLogin;
  private LoadingIosDialog mLoadingIosDialog;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_join_family;
  }

  @Override
  protected void initView() {
    ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
  }

  @Override
  protected void initData() {
    mFirstLogin = getIntent().getBooleanExtra("FIRST_LOGIN", true);
  }

  @Override
  protected void initListener() {
    mTvJoinFamily.setOnClickListener(this);
  }

  @Override
  protected void uiHandlerMessage(Message msg) {

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_join_family:
        String idStr = mEtJoinFamily.getText().toString().trim();
        if (idStr.isEmpty()) {
          Toast.makeText(mContext, R.string.input_family_id, Toast.LENGTH_SHORT).show();
        } else {
          // -1 is the fallback for unparseable input, so a parse failure and a negative number
          // fail the same check. For example, "abc" and "-5" show the prompt, while "0" passes.
          long familyId = -1;
          try {
            familyId = Long.valueOf(idStr);
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
          if (familyId < 0) {
            Toast.makeText(mContext, R.string.input_family_id, Toast.LENGTH_SHORT).show();
            return;
          }
          getFamilyInfo(familyId);
        }
        break;
    }
  }

  /**
   * get family info
   *
   * @param familyId family id
   */
  private void getFamilyInfo(final long familyId) {
    showDialog();
    // When nothing is stored, the defaults are 0L and an empty string. The casts require the
    // stored values to have exactly these types.
    long accountId = (long) SPUtils.get(mContext, UserConfig.ACCOUNT_ID, 0L);
    String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
    FamilyHttpUtils utils = new FamilyHttpUtils();
    utils.postFamilyData(accountId, token, familyId, new OnResponseListenerIm() {
      @Override
      public <T> void onSuccess(T result) {
        super.onSuccess(result);
        dismissDialog();
        FamilyDataHttpBean familyHttpData = (FamilyDataHttpBean) result;
        // Replies with a code other than 200, and replies that arrive while the screen is
        // finishing, are dropped without any message.
        if (familyHttpData.getCode() == 200 && !isFinishing()) {
          FamilyDataHttp data = familyHttpData.getData();
          // A 200 reply with no data means no family has that id.
          if (data == null) {
            MyToast.makeText(mContext, "家庭不存在", Toast.LENGTH_SHORT);
          } else {
            // A missing family name is passed on as an empty string, so the next screen never
            // receives null.
            String name = "";
            if (data.getFamilyName() != null) {
              name = data.getFamilyName();
            }
            Intent intent = new Intent(mContext, FamilyInfoActivity.class);
            intent.putExtra("FAMILY_INFO_TYPE", 2);
            intent.putExtra("FAMILY_INFO_NAME", name);
            intent.putExtra("FAMILY_INFO_ID", familyId);
            intent.putExtra("FIRST_LOGIN", mFirstLogin);
            startActivity(intent);
          }
        }
      }

      @Override
      public <T> void onFail(T result) {
        super.onFail(result);
        dismissDialog();
      }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.oral_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        myFinish();
        break;
      }
      case R.id.menu_skip:
        if (mFirstLogin) {
          Intent intent = new Intent(mContext, MainActivity.class);
          startActivity(intent);
        }
        ExitActivityManageUtil.getInstance().exitActivity();
        break;
    }
    // Returns true for every item, including ones not handled above, so the menu event goes no
    // further.
    return true;
  }

  /**
   * Creates the dialog on first use. dismissDialog checks for null in case it was never made.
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
