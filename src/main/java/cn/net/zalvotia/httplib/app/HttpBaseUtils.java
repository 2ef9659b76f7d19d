/*
 * Runs a prepared Retrofit call asynchronously and reports to a listener: a 2xx response with a
 * usable body goes to onSuccess, anything else, including a network failure, goes to onFail with
 * null.
 */
package cn.net.zalvotia.httplib.app;

import android.util.Log;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;
import cn.net.zalvotia.httplib.listener.OnResponseListenerBase;
import cn.net.zalvotia.httplib.utils.HttpLog;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpBaseUtils {

    /**
     * Returns the same call it enqueued so the caller can cancel it; tClass is only used for the
     * log name and to cast or parse the body.
     */
    protected <T extends BaseHttpBean> Call<T> post(
            final OnResponseListenerBase listener,
            final Class<T> tClass, Call<T> call) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (listener != null) {
                    // 只记录请求方法和路径，不记录查询参数和响应内容（可能含密码、令牌）
                    Log.i("Tag2",
                            "发送数据:" + call.request().method() + " " + call.request().url().encodedPath());
                    Log.i("Tag2",
                            "接收数据:" + tClass.getSimpleName() + ": onSuccess: " + response.code());
                    if (response.isSuccessful()) {
                        T t = getBean(response, tClass);
                        if (t != null) {
                            listener.onSuccess(t);
                        } else {
                            HttpLog.e("onFail:" + response.code());
                            listener.onFail(null);
                        }
                    } else {
                        HttpLog.e("onFail:" + response.code());
                        listener.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                HttpLog.e("onFail:" + t.toString());
                if (listener != null) {
                    listener.onFail(null);
                }
            }
        });
        return call;
    }

    private <T> T getBean(Response response, Class<T> tClass) {
        // Only reached for 2xx responses; Retrofit gives those no error body, so when the body is
        // null (e.g. a 204) errorBody() is null, .string() throws, the catch returns null and
        // onResponse reports onFail.
        if (response.body() != null) {
            return tClass.cast(response.body());
        } else {
            try {
                Gson gson = new Gson();
                String errorStr = response.errorBody().string();
                return gson.fromJson(errorStr, tClass);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
