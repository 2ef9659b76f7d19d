/*
 * Uploads avatar images to OSS. newImagePath makes a fresh object key, and the caller later stores
 * that key as the user's photo. upAvatarOss then builds a client for the current endpoint and
 * bucket, sends the file in the background and reports progress, success or failure through
 * OnOssListener. Listener methods run on OSS SDK threads, so UI work inside them has to be posted
 * to the main thread.
 */
package cn.net.zalvotia.httplib.oss;

import android.content.Context;

import cn.net.zalvotia.httplib.config.HttpConfig;
import cn.net.zalvotia.httplib.utils.HttpLog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.UUID;

/**
 * 上传头像到阿里云OSS。回调在OSS SDK的线程上，不在主线程。
 */
public class OssUploadFilesUtils {

    private static final String TAG = "OssUploadFilesUtils";

    /**
     * New object key for an avatar, "avatar/<32 hex>.jpg"; the key is what the user data stores
     * as photo.
     */
    public String newImagePath() {
        // A UUID string is 36 chars with 4 dashes; removing them leaves 32 hex digits, giving keys
        // like "avatar/" + 32 chars + ".jpg". Each call yields a new key, so old avatars stay
        // untouched and cached images under old keys are not reused.
        return "avatar/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    /**
     * Uploads the local file to HttpConfig's OSS endpoint under objectKey, replacing any object
     * with that key.
     */
    public void upAvatarOss(Context context, String objectKey, String localPath, final OnOssListener listener) {
        // The client is built anew on each call, so a changed OSS endpoint takes effect on the
        // next upload. The application context keeps the client from holding an activity.
        OSSClient oss = new OSSClient(context.getApplicationContext(), HttpConfig.getOssEndpoint(),
                new OSSPlainTextAKSKCredentialProvider(HttpConfig.OSS_ACCESS_KEY_ID, HttpConfig.OSS_ACCESS_KEY_SECRET));
        // Bucket and key together name the target object; the local file must exist when the
        // request is sent.
        PutObjectRequest put = new PutObjectRequest(HttpConfig.OSS_BUCKET_NAME, objectKey, localPath);
        // The listener may get this many times during one upload, with currentSize rising toward
        // totalSize.
        put.setProgressCallback((request, currentSize, totalSize) -> listener.onUploading(currentSize, totalSize));
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                listener.onSuccess(request);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A server-side error is logged when present, otherwise the client error, such as
                // a network or file problem.
                HttpLog.e(TAG, "upload failed: " + (serviceException != null ? serviceException.toString() : clientException));
                listener.onFailed(request);
            }
        });
    }

    /**
     * All three methods are called from OSS SDK threads.
     */
    public interface OnOssListener {

        void onSuccess(PutObjectRequest request);

        void onFailed(PutObjectRequest request);

        void onUploading(long currentSize, long totalSize);
    }
}
