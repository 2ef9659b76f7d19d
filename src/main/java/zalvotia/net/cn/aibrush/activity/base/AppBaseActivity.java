package zalvotia.net.cn.aibrush.activity.base;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * 账号、家庭、积分、报告页面的基类（模板）：
 * 公共布局 activity_base（toolbar + 标题 + fl_content），子类布局放入 fl_content 并由这里绑定 ButterKnife，
 * 然后依次调用 findTopView、initView、initData、initListener；mHandler 的消息交给 uiHandlerMessage。
 */
public abstract class AppBaseActivity extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected Toolbar toolbar;
    protected TextView mTvTopTitle;

    /**
     * Bound to the main looper, so uiHandlerMessage always runs on the UI thread; pending messages
     * are dropped in onDestroy.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            uiHandlerMessage(msg);
        }
    };

    /**
     * 子类布局
     */
    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * 处理 mHandler 收到的消息（主线程）
     */
    protected abstract void uiHandlerMessage(Message msg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_base);
        FrameLayout flContent = findViewById(R.id.fl_content);
        // The subclass layout goes inside fl_content of the shared layout; attaching adds it right
        // away.
        LayoutInflater.from(this).inflate(getLayoutId(), flContent, true);
        // 子类不调用 ButterKnife.bind，在这里统一绑定
        ButterKnife.bind(this);
        // Order matters: title bar first, then views, data and listeners, so initData can use what
        // initView set up.
        findTopView();
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化标题栏：toolbar 作为 ActionBar，返回键以 android.R.id.home 进入 onOptionsItemSelected。
     * 子类可在 super 之后修改返回图标。
     */
    protected void findTopView() {
        toolbar = findViewById(R.id.toolbar);
        mTvTopTitle = findViewById(R.id.tv_title);
        if (toolbar != null) {
            // An empty title hides the toolbar's own text; the title is shown in tv_title instead.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            // Set after the up button is enabled, so this icon is the one shown.
            toolbar.setNavigationIcon(R.drawable.ic_back);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                myFinish();
                return true;
            case R.id.menu_share:
                //标题栏右侧按钮
                onClickRight();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 标题栏右侧按钮点击
     */
    protected void onClickRight() {
    }

    /**
     * 点击输入框以外的区域收起键盘后回调
     */
    protected void onTriggerHideKeyBoard() {
    }

    /**
     * 收起键盘并关闭页面
     */
    protected void myFinish() {
        // Hide the keyboard first, while the focused view still has a window token.
        hideKeyBoard(getCurrentFocus());
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下的位置不在当前获得焦点的输入框内时收起键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                Rect rect = new Rect();
                focus.getGlobalVisibleRect(rect);
                // Raw coordinates are screen-based, matching the global rect.
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    hideKeyBoard(focus);
                    onTriggerHideKeyBoard();
                }
            }
        }
        // The event still reaches the views, so the tap also does what it normally would.
        return super.dispatchTouchEvent(ev);
    }

    private void hideKeyBoard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Drop pending messages so no uiHandlerMessage runs on a destroyed page.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
