/*
 * Base for dialogs that share the myDialog style. The constructor applies cancelability and an
 * optional cancel listener. Subclasses call setLayoutParams once their content exists, which makes
 * the window 85% of the screen width and as tall as its content. It also declares a two-method
 * callback for dialogs that lead to a settings screen.
 */
package zalvotia.net.cn.aibrush.dialog.base;

import zalvotia.net.cn.aibrush.R;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类：使用 myDialog 样式（无标题、透明背景），setLayoutParams 设置窗口宽度
 */
public abstract class BaseDialog extends Dialog {

    /**
     * 跳转设置界面的弹框回调
     */
    public interface OnSettingListener {
        /**
         * 去设置界面
         */
        void toSettings();

        /**
         * 取消
         */
        void cancel();
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable,
                         @Nullable OnCancelListener cancelListener) {
        super(context, R.style.myDialog);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    /**
     * 设置窗口大小：宽度为屏幕宽度的0.85，居中显示。在 setContentView 之后调用
     */
    protected void setLayoutParams() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // On a 1080 px wide screen this gives 918 px; any fraction is dropped by the cast, not
        // rounded.
        lp.width = (int) (dm.widthPixels * 0.85);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
