/*
 * Default response listener: any failure is reported as code 400, which shows the network error
 * toast, and success does nothing.
 */
package zalvotia.net.cn.aibrush.listener;

import cn.net.zalvotia.httplib.listener.OnResponseListenerBase;

public class OnResponseListenerIm implements OnResponseListenerBase {

    @Override
    public <T> void onFail(T t) {
        HttpCodeIm.getInstance().onCode(400);
    }

    @Override
    public <T> void onSuccess(T t) {

    }
}
