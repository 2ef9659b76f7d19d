/*
 * Requests a token for an account asynchronously through Retrofit and reports the outcome to an
 * OnTokenListener. getToKen builds the appAccountId and token map, stores the Call in mCheck and
 * enqueues it. The callback calls onSuccess only for a successful status with a non-null body and
 * onFailed in every other case, including transport errors. cancel acts on whichever call was
 * started last.
 */
package cn.net.zalvotia.httplib.app.user;

import cn.net.zalvotia.httplib.app.APIServiceIm;
import cn.net.zalvotia.httplib.app.user.bean.TokenBean;
import cn.net.zalvotia.httplib.utils.HttpLog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetToKenUtils {

    private static String TAG = "GetToKenUtils";
    /**
     * Holds only the most recent call, so a second getToKen replaces the reference and cancel no
     * longer reaches the first request.
     */
    private Call<TokenBean> mCheck;
    public void  getToKen(long accountId ,String token, OnTokenListener listener){
        Map<String, Object> map = new HashMap<>();
        map.put("appAccountId", accountId);
        map.put("token", token);
        mCheck = APIServiceIm.getInstance().httpPost().getToKen(map);
        mCheck.enqueue(new Callback<TokenBean>() {
            @Override
            public void onResponse(Call<TokenBean> call, Response<TokenBean> response) {
                if (response.isSuccessful()) {
                    TokenBean bean = response.body();
                    // Retrofit can report success with a null body, for example on an empty reply.
                    // That case is routed to onFailed, so onSuccess never receives null.
                    if (bean != null){
                        listener.onSuccess(bean);
                    }else {
                        listener.onFailed();
                        HttpLog.e(TAG, "响应失败:" + response.code());
                    }
                } else {
                    listener.onFailed();
                    HttpLog.e(TAG, "响应失败:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<TokenBean> call, Throwable throwable) {
                HttpLog.e(TAG,"error: "+ throwable.toString());
                listener.onFailed();
            }
        });
    }


    public void cancel() {
        // The null check covers cancel being called before getToKen has ever run.
        if(null != mCheck) mCheck.cancel();
    }

    public interface OnTokenListener{
        void onSuccess(TokenBean tokenBean);
        void onFailed();
    }
}
