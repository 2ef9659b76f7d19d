package zalvotia.net.cn.aibrush.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment 基类（模板），与 AppBaseActivity 相同：加载 getLayoutId 并绑定 ButterKnife，
 * 然后依次调用 initView、initData、initListener；mHandler 的消息交给 uiHandlerMessage。
 */
public abstract class AppBaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;

    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            uiHandlerMessage(msg);
        }
    };

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void uiHandlerMessage(Message msg);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here, before onCreateView, so the init methods can use it.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // 子类不调用 ButterKnife.bind，在这里统一绑定
        ButterKnife.bind(this, view);
        // These run again each time the view is recreated.
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped only when the fragment itself is destroyed, not when its
        // view is.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
