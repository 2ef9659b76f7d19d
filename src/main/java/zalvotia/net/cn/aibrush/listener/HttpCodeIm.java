/*
 * Central handler for numeric result codes: each code is logged, and some also show a toast or
 * open an exit screen. The two shorter onCode overloads take the application context from
 * InitApplication and forward to the three-argument version, which does the work.
 */
package zalvotia.net.cn.aibrush.listener;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.AppStart;
import zalvotia.net.cn.aibrush.utils.MyToast;
import zalvotia.net.cn.aibrush.utils.ToastUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.widget.Toast;

public class HttpCodeIm {

    private static String TAG = HttpCodeIm.class.getName();
    private static HttpCodeIm mHttpCodeIm = null;

    /**
     * Created on first call, then the same instance is reused by every caller.
     */
    public static HttpCodeIm getInstance() {
        if (mHttpCodeIm == null) mHttpCodeIm = new HttpCodeIm();
        return mHttpCodeIm;
    }

    public void onCode(int code, String msg) {
        onCode(InitApplication.getInstance().getApplicationContext(), code, msg);
    }

    public void onCode(int code) {
        // Passes an empty message, so an unknown code shows the fixed server-error prefix with the
        // code appended.
        onCode(InitApplication.getInstance().getApplicationContext(), code, "");
    }

    public void onCode(Context context, int code, String msg) {

        switch (code) {
            case 200:
                L.i(TAG, "请求成功");
                break;
            case 400: //网络异常
                L.e(TAG, "网络异常");
                ToastUtils.getInstance().showShort(R.string.err_network);
                break;
            case 500: //服务器异常
                L.e(TAG, "服务器异常");
                ToastUtils.getInstance().showShort(R.string.err_server);
                break;
            // Token expiry passes a title and a message to the exit screen, while 20998 opens it
            // with no text.
            case 20999: //身份信息过期，重新登陆
                L.e(TAG, "身份信息过期重新登录");
                AppStart.showExitActivity(context.getString(R.string.public_hint), context.getString(R.string.token_expired_exit));
                break;
            case 20998: //账号在其他地方登陆
                L.e(TAG, "账号在其他地方登陆");
                AppStart.showExitActivity();
                break;
            // Codes 20101 and 2001 are only logged, so the user sees nothing for them.
            case 20101:
                L.e(TAG, "参数错误");
                break;
            case 2001:
                L.e(TAG, "记录上传成功，刷牙时间不足以添加积分");
                break;
            default:
                L.e(TAG, "异常->其他:" + code);

                // For an unknown code such as 404 with the message "Not found", the toast reads
                // "Not found:404"; with an empty message it shows the fixed prefix followed by
                // 404.
                if(msg.isEmpty()) {
                    MyToast.makeText(context, "服务器异常:" + code, Toast.LENGTH_SHORT);
                }else{
                    MyToast.makeText(context, msg+":" + code, Toast.LENGTH_SHORT);
                }
                break;
        }
    }

}
