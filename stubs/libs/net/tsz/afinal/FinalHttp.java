/*
 * Each request runs on a new plain thread with no pool. download returns nothing, where afinal's
 * returns a handler that can stop the transfer. The callbacks get no onStart call, and onLoading
 * fires on each whole-percent change with no progress switch or rate to configure.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Stand-in for afinal's FinalHttp (afinal is not served by any registry): GET and file download
 * over HttpURLConnection, each on its own thread, with the callbacks posted to the main looper.
 */
public class FinalHttp {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * GET url，成功时把响应体作为 String 交给 onSuccess
     */
    public void get(final String url, final AjaxCallBack<Object> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    int code = conn.getResponseCode();
                    if (code / 100 != 2) {
                        postFailure(callBack, new IOException("HTTP " + code), code, conn.getResponseMessage());
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        copy(in, out, null, 0, 0);
                    }
                    postSuccess(callBack, new String(out.toByteArray(), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    postFailure(callBack, e, 0, e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 下载 url 到 target；isResume 时从已有文件末尾续传（服务器不支持 Range 时重新下载）
     */
    public void download(final String url, final String target, final boolean isResume,
                         final AjaxCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                long start = isResume && file.exists() ? file.length() : 0;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    if (start > 0) {
                        conn.setRequestProperty("Range", "bytes=" + start + "-");
                    }
                    int code = conn.getResponseCode();
                    if (code == 416 && start > 0) {
                        // 已经下载完整
                        postSuccess(callBack, file);
                        return;
                    }
                    if (code / 100 != 2) {
                        postFailure(callBack, new IOException("HTTP " + code), code, conn.getResponseMessage());
                        return;
                    }
                    if (code != HttpURLConnection.HTTP_PARTIAL) {
                        start = 0;
                    }
                    long length = conn.getContentLengthLong();
                    long count = length < 0 ? -1 : start + length;
                    try (InputStream in = conn.getInputStream();
                         OutputStream out = new FileOutputStream(file, start > 0)) {
                        copy(in, out, callBack, count, start);
                    }
                    postSuccess(callBack, file);
                } catch (IOException e) {
                    postFailure(callBack, e, 0, e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 复制数据；callBack 不为空时每过一个百分点报一次进度
     */
    private void copy(InputStream in, OutputStream out, final AjaxCallBack<File> callBack,
                      final long count, long current) throws IOException {
        byte[] buffer = new byte[8192];
        int lastPercent = -1;
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            current += len;
            int percent = count > 0 ? (int) (current * 100 / count) : -1;
            if (callBack != null && percent != lastPercent) {
                lastPercent = percent;
                final long loaded = current;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(count, loaded);
                    }
                });
            }
        }
    }

    private <T> void postSuccess(final AjaxCallBack<T> callBack, final T t) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(t);
            }
        });
    }

    private void postFailure(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo,
                             final String strMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
