/*
 * Uploads one local file to an Alibaba Cloud OSS bucket and reports progress, completion and
 * errors through an optional ProgressCallback. A caller constructs it with the key pair, endpoint
 * and bucket, calls initOSSClient to build the client, and only then calls startUpload. Before
 * that the client field is null, and an upload with a valid name and path throws a
 * NullPointerException. The upload runs asynchronously, and the callback field is read each time
 * the SDK reports back, so a callback set after startUpload still receives later events.
 */
package com.landerex.moodiary.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.landerex.moodiary.AppConfig;
import com.landerex.moodiary.MyApplication;
import com.landerex.moodiary.R;

public class OssUtil {
    private Context context;
    private String accessKeyId;
    private String accessKeySecret;
    private String endpoint;
    private String bucketName;
    private OSS oss;

    private OssUtil.ProgressCallback progressCallback;

    /**
     * Stores settings only; no client exists until initOSSClient is called.
     */
    public OssUtil(Context context, String accessKeyId, String accessKeySecret, String endpoint, String bucketName) {
        this.context = context;
        this.endpoint = endpoint;
        this.bucketName = bucketName;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public void initOSSClient() {
        // Each call builds a new OSSClient and replaces any previous one held in the field.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * @param context  context
     * @param fileName 上传文件的 名称
     * @param path     上传文件的全路径
     */
    public void startUpload(Context context, String fileName, String path) {
        // A null or empty object name stops with a toast; the callback is not told.
        if (fileName == null || fileName.equals("")) {
            ToastUtil.showToast("文件名不能为空");
            return;
        }
        PutObjectRequest put = new PutObjectRequest(bucketName, fileName, path);
        // A null or empty path returns silently, with no toast and no callback.
        if (path == null || path.equals("")) {
            return;
        }
        LogUtil.d("正在上传中....");
        // 设置上传进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtil.d("currentSize: " + currentSize + " totalSize: " + totalSize);
                // Percent done as a double, e.g. 512 of 2048 bytes gives 25.0; a totalSize of 0
                // makes the division yield NaN or Infinity rather than throw.
                double rate = (double) currentSize / (double) totalSize * 100;
                if (progressCallback != null) {
                    progressCallback.onProgressCallback(rate);
                }
            }
        });
        // 异步上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.d("UploadSuccess");
                if (progressCallback != null) {
                    progressCallback.onCompleteCallback();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Logs a fixed string resource first; the exception-specific handling follows.
                LogUtil.d(AppConfig.APP_TAG, MyApplication.getContext().getResources().getString(R.string.backup_toast7));
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    LogUtil.e("UploadFailure：表示向OSS发送请求或解析来自OSS的响应时发生错误。\n" +
                            "  *例如，当网络不可用时，这个异常将被抛出");
                    clientExcepion.printStackTrace();
                    if (progressCallback != null) {
                        progressCallback.onErr("UploadFailure：向OSS发送请求或解析来自OSS的响应时发生错误");
                    }
                }
                // The two checks are independent, so if the SDK passes both exceptions, onErr is
                // called twice, once for each kind.
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.e("UploadFailure：表示在OSS服务端发生错误");
                    LogUtil.e("ErrorCode", serviceException.getErrorCode());
                    LogUtil.e("RequestId", serviceException.getRequestId());
                    LogUtil.e("HostId", serviceException.getHostId());
                    LogUtil.e("RawMessage", serviceException.getRawMessage());
                    if (progressCallback != null) {
                        progressCallback.onErr("UploadFailure：在OSS服务端发生错误");
                    }
                }
            }
        });
    }

    public OssUtil.ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    public void setProgressCallback(OssUtil.ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * Errors arrive as fixed messages, progress as a percentage from 0 to 100, and completion when
     * the upload succeeds.
     */
    public interface ProgressCallback {
        void onErr(String err);

        void onProgressCallback(double progress);

        void onCompleteCallback();
    }
}
