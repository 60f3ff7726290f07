/*
 * Uploads one local file at a time to a fixed OSS bucket, asynchronously, and reports back through
 * a UIDisplayer. asyncPutFile checks the object name and the file first and reports failure at
 * once if either is missing. Otherwise it builds a PutObjectRequest, adds a server callback if one
 * was set, and hands progress, success and failure to the displayer. The callback address applies
 * to every upload started after it is set.
 */
package com.gr.aliyun;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gr.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * OSS 基础服务：把本地文件异步上传到 bucket，进度与结果交给 UIDisplayer
 */
public class OssService {

    private OSS oss;
    private String bucket;
    /**
     * Every upload result goes through this field, so it must be non-null.
     */
    private UIDisplayer UIDisplayer;
    /**
     * Null means no server callback is requested.
     */
    private String callbackAddress;

    public OssService(OSS oss, String bucket, UIDisplayer uiDisplayer) {
        this.oss = oss;
        this.bucket = bucket;
        this.UIDisplayer = uiDisplayer;
    }

    /**
     * 设置上传回调地址：设置后每次上传都请 OSS 在上传完成后回调这个地址
     */
    public void setCallbackAddress(String callbackAddress) {
        this.callbackAddress = callbackAddress;
    }

    /**
     * 异步上传本地文件
     *
     * @param object    OSS 对象名，如 "DocotorAvatar/avatar48211500000000000.jpg"
     * @param localFile 本地文件路径
     */
    public void asyncPutFile(final String object, String localFile) {
        // A null or empty name fails before any network work, and the displayer gets a message
        // instead of an exception.
        if (object == null || object.equals("")) {
            LogUtils.e("AsyncPutImage: ObjectNull");
            UIDisplayer.uploadFail("对象名为空");
            return;
        }
        // A null path, or a path with no file behind it, reports failure and returns without
        // sending anything.
        if (localFile == null || !new File(localFile).exists()) {
            LogUtils.e("AsyncPutImage: FileNotExist " + localFile);
            UIDisplayer.uploadFail("文件不存在");
            return;
        }

        PutObjectRequest put = new PutObjectRequest(bucket, object, localFile);
        if (callbackAddress != null) {
            // 上传完成后 OSS 回调服务端，回调内容带上对象名
            Map<String, String> callbackParam = new HashMap<String, String>();
            callbackParam.put("callbackUrl", callbackAddress);
            callbackParam.put("callbackBody", "filename=${object}");
            put.setCallbackParam(callbackParam);
        }

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Guarding on totalSize avoids division by zero. For example, 512 of 2048 bytes
                // gives 100*512/2048 = 25; multiplying before dividing keeps the integer
                // percentage from truncating to 0.
                if (totalSize > 0) {
                    UIDisplayer.updateProgress((int) (100 * currentSize / totalSize));
                }
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.i("PutObject: UploadSuccess " + object);
                // Reports the object name, not a URL, so the listener receives the same key that
                // was passed in.
                UIDisplayer.uploadComplete(object);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                String info = "";
                // 本地异常如网络异常等
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                // 服务异常
                if (serviceException != null) {
                    LogUtils.e("ErrorCode " + serviceException.getErrorCode());
                    LogUtils.e("RequestId " + serviceException.getRequestId());
                    LogUtils.e("RawMessage " + serviceException.getRawMessage());
                    // When both exceptions are present the service error overwrites the client
                    // text; when neither is, an empty string is reported.
                    info = serviceException.toString();
                }
                UIDisplayer.uploadFail(info);
            }
        });
    }
}
