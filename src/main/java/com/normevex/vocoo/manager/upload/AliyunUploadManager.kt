/*
 * Uploads local files to an OSS bucket through one shared manager instance. initOssClient must run
 * first: it stores the bucket and base path from a signed credential response and builds the
 * client from STS token credentials, and isReady reports whether that worked. uploadFile checks
 * its preconditions, then puts the file under the base path and reports progress and the resulting
 * object key through UploadCallback. uploadFiles starts one uploadFile per path and counts the
 * outcomes under a lock before sending a single final result. The Await variants wrap these
 * callbacks in suspendCancellableCoroutine, and reset clears the client so later uploads fail
 * until initOssClient runs again.
 */
package com.normevex.vocoo.manager.upload

import android.text.TextUtils
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.normevex.vocoo.App
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.response.RespAliyunUploadSign
import common.utils.LogHelper
import com.blankj.utilcode.util.TimeUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import kotlin.coroutines.resumeWithException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken

/**
 * The constructor is private, so every caller shares the instance from getInstance along with its
 * client, bucket and base path.
 */
class AliyunUploadManager private constructor() {
    // 上传结果回调
    interface UploadCallback {
        /**
         * Receives the object key (base path plus file name) rather than a full or signed URL.
         */
        fun onSuccess(fileUrl: String)
        fun onError(exception: Exception)
        /**
         * An integer percent computed from the bytes sent so far.
         */
        fun onProgress(progress: Int)
    }

    // 批量上传结果回调
    interface BatchUploadCallback {
        /**
         * Keys arrive in the order the uploads finished, which may differ from the input order.
         */
        fun onAllSuccess(fileUrls: List<String>)
        /**
         * Carries only the keys of the uploads that succeeded; failed files leave no entry.
         */
        fun onCompletedWithErrors(fileUrls: List<String>)
        /**
         * In uploadFiles this is called only when the path list is empty.
         */
        fun onError(exception: Exception)
        fun onProgress(progress: Int)
    }


    companion object {
        /**
         * Volatile makes a write from inside the synchronized block visible to the unlocked first
         * read in getInstance.
         */
        @Volatile
        private var instance: AliyunUploadManager? = null

        /**
         * Ten megabytes, which exceedsSizeLimit turns into 10,485,760 bytes.
         */
        private const val DEFAULT_MAX_SIZE_MB: Long = 10

        // 获取单例
        fun getInstance(): AliyunUploadManager {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            return instance ?: synchronized(this) {
                instance ?: AliyunUploadManager().also { instance = it }
            }
        }
    }
    /**
     * Stays null until initOssClient succeeds and becomes null again after reset.
     */
    private var ossClient: OSS? = null
    private var bucket: String? = null
    /**
     * Used as the key prefix for uploads; reset leaves it unchanged.
     */
    private var basePath: String? = null
    private var tag = "AliyunUploadManagerTag"

    /**
     * A null sign returns before anything changes. Otherwise bucket and basePath are stored before
     * the empty check, so an early return still overwrites them and leaves ossClient as it was.
     */
    fun initOssClient(sign: RespAliyunUploadSign?) {
        LogHelper.logInfo(tag, "")
        LogHelper.logInfo(tag, "-----Init OSS Client~-----")
        LogHelper.logInfo(tag, "")
        if (null == sign) {
            LogHelper.logError(tag, "credentials is Empty~")
            return
        }
        try {
            val endpoint = sign.endpoint
            bucket = sign.bucket
            basePath = sign.base_path

            if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(bucket) || TextUtils.isEmpty(basePath)) {
                LogHelper.logError(tag, "endpoint,basePath or bucketName is Empty!")
                return
            }

            LogHelper.logInfo(tag, "")

            // The key id, secret, security token and expiry are passed straight through into the
            // SDK's federation token.
            val credentialProvider = OSSStsTokenCredentialProvider(
                OSSFederationToken(
                    sign.access_key_id,
                    sign.access_key_secret,
                    sign.security_token,
                    sign.expire
                )
            )
            // Sets 15-second connection and socket timeouts, at most 5 concurrent requests and 2
            // retries per failed request.
            val conf = ClientConfiguration().apply {
                connectionTimeout = 15 * 1000
                socketTimeout = 15 * 1000
                maxConcurrentRequest = 5
                maxErrorRetry = 2
            }

            ossClient = OSSClient(App.projectContext, endpoint, credentialProvider, conf)

            LogHelper.logInfo(tag, "init success！")
        } catch (e: Exception) {
            LogHelper.logInfo(tag, "init failure: - ${e.message}")
            // Setup failures are rethrown as IllegalStateException, so callers must catch it,
            // while missing fields only log and return.
            throw IllegalStateException("OSS Init Failure！", e)
        }
    }

    /**
     * The extension runs from the last dot, so "a.b.png" gives ".png" and a name without a dot
     * gets ".jpg". The name itself is the current time string.
     */
    private fun buildObjectName(file: File): String {
        val fileName = file.name
        val extension = if (fileName.contains(".")) {
            fileName.substring(fileName.lastIndexOf("."))
        } else {
            ".jpg"
        }

        return "${TimeUtils.getNowString()}$extension"
    }

    /**
     * True only after a successful init and before reset.
     */
    fun isReady(): Boolean = ossClient != null && !TextUtils.isEmpty(bucket)

    fun reset() {
        ossClient = null
        bucket = null
    }

    /**
     * Returns an empty string when the client is null or signing throws.
     */
    private fun presignPublicObjectUrl(bucketName: String, objectKey: String): String {
        return try {
            ossClient?.presignPublicObjectURL(bucketName, objectKey) ?: ""
        } catch (e: Exception) {
            LogHelper.logError(tag, "presignPublicObjectURL failure - ${e.message}")
            ""
        }
    }

    private fun presignConstrainedObjectUrl(bucketName: String, objectKey: String): String {
        try {
            // The signed URL expires after 7 × 24 × 60 × 60 = 604,800 seconds, which is seven
            // days. A null client or an error gives an empty string.
            return ossClient?.presignConstrainedObjectURL(bucketName, objectKey, /* expirationTime = */ 7 * 24 * 60 * 60L) ?: ""
        } catch (e: Exception) {
            LogHelper.logError("AliyunUploadManager: presignConstrainedObjectURL failure - ${e.message}")
            return ""
        }
    }

    /**
     * Only GIF and WebP files are limited, and a missing path or a directory returns false. A 12
     * MB GIF (12,582,912 bytes) exceeds the default limit, while a 50 MB JPEG passes.
     */
    fun exceedsSizeLimit(path: String, maxSizeMB: Long = DEFAULT_MAX_SIZE_MB): Boolean {
        val file = File(path)
        if (!file.exists() || !file.isFile) return false
        if (!isGifOrWebp(file.name)) return false

        val maxBytes = maxSizeMB * 1024 * 1024
        return file.length() > maxBytes
    }
    /**
     * Matches on the file name's ending, ignoring case, so "A.GIF" counts.
     */
    private fun isGifOrWebp(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return path.endsWith(".gif", ignoreCase = true) || path.endsWith(".webp", ignoreCase = true)
    }

    /**
     * Each failed precondition calls onError on the caller's thread and returns. Otherwise the
     * result arrives later from the SDK's asynchronous callback.
     */
    fun uploadFile(filePath: String, objectName: String? = null, uploadCallback: UploadCallback) {
        LogHelper.logInfo(tag, "")
        if (ossClient == null) {
            LogHelper.logError(tag, "oss client no init!")
            uploadCallback.onError(Exception("oss client no init!"))
            return
        }
        val file = File(filePath)
        if (!file.exists()) {
            LogHelper.logError(tag, "file not found: $filePath")
            uploadCallback.onError(Exception("file not found: $filePath"))
            return
        }
        val path = file.path
        if (exceedsSizeLimit(path)) {
            uploadCallback.onError(Exception("file size the size exceeds the limit"))
            return
        }
        if (TextUtils.isEmpty(bucket)) {
            LogHelper.logError(tag, "bucket name not set")
            uploadCallback.onError(Exception("bucket name not set"))
            return
        }
        try {
            // A null or blank objectName falls back to the timestamp name.
            val fileName = objectName?.takeIf { it.isNotBlank() } ?: buildObjectName(file)
            // A base path of "img" and a name of "x.png" give the key "img/x.png".
            val objectKey = "$basePath/$fileName"
            // 创建上传请求（uploadFilePath：本地文件路径，需要真实路径）
            val put = PutObjectRequest(bucket, objectKey, filePath)

            // 配置进度回调
            put.setProgressCallback { request, currentSize, totalSize ->
                val progress = (currentSize * 100 / totalSize).toInt()
                // The percent comes from integer division, so 512 of 2048 bytes gives 25.
                LogHelper.logInfo(tag, "upload progress：$progress")
                uploadCallback.onProgress(progress)
            }

            // 开启异步任务，执行上传文件
            ossClient?.asyncPutObject(
                put,
                object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
                    override fun onSuccess(
                        request: PutObjectRequest?,
                        result: PutObjectResult?
                    ) {
                        // If the SDK returns no request, only an error is logged and
                        // uploadCallback receives nothing.
                        request?.let {
                            val serverUrl = it.objectKey
                            // The signed URL is built only for the log line below; the caller gets
                            // the plain object key.
                            val temporaryUrl = presignConstrainedObjectUrl(bucket!!, serverUrl!!)
                            LogHelper.logInfo(tag, "upload success：$serverUrl")
                            // the signed query part carries the temporary credentials, so it is not logged
                            LogHelper.logInfo(tag, "Url：${temporaryUrl.substringBefore('?')}")
                            uploadCallback.onSuccess(serverUrl)
                        } ?: LogHelper.logError(tag, "upload url empty!")
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        // Prefers the client exception's message, then the service exception's
                        // message, then a fixed text.
                        val msg = clientException?.message ?: serviceException?.message ?: "update failure"
                        LogHelper.logError(tag, msg)
                        uploadCallback.onError(Exception(msg))
                    }
                }
            )

        } catch (e: Exception) {
            // Catches errors thrown while building the request or starting the async put, not
            // failures reported later.
            LogHelper.logError(tag, "upload error - ${e.message}")
            uploadCallback.onError(e)
        }
    }

    /**
     * Resumes with the object key or throws the upload's exception, and ignores progress. The
     * cancellation handler does nothing, so cancelling the coroutine does not stop the put.
     */
    suspend fun uploadFileAwait(filePath: String, objectName: String? = null): String = suspendCancellableCoroutine { cont ->
        object : UploadCallback {
            override fun onSuccess(fileUrl: String) {
                cont.resume(fileUrl) { }
            }

            override fun onError(exception: Exception) {
                cont.resumeWithException(exception)
            }

            override fun onProgress(progress: Int) {
            }
        }.let { callback ->
            getInstance().uploadFile(filePath, objectName, callback)
        }

        cont.invokeOnCancellation {
        }
    }

    /**
     * All uploads start at once. Successes and failures both increase completedCount, and the one
     * that brings it to the list size sends the final callback.
     */
    fun uploadFiles(filePaths: List<String>, uploadCallback: BatchUploadCallback) {
        if (filePaths.isEmpty()) {
            uploadCallback.onError(Exception("file paths empty"))
            return
        }

        // fileUrls also serves as the lock guarding the list, the counter and the error flag.
        val fileUrls = mutableListOf<String>()
        var completedCount = 0
        var hasError = false

        filePaths.forEach { filePath: String ->
            uploadFile(filePath, null, object : UploadCallback {
                override fun onSuccess(fileUrl: String) {
                    synchronized(fileUrls) {
                        fileUrls.add(fileUrl)
                        completedCount++

                        // 检查是否所有上传完成
                        if (completedCount == filePaths.size) {
                            // With three files where one fails, the last one to finish calls
                            // onCompletedWithErrors with the two successful keys.
                            if (hasError) {
                                uploadCallback.onCompletedWithErrors(fileUrls)
                            } else {
                                uploadCallback.onAllSuccess(fileUrls)
                            }
                        }
                    }
                }

                override fun onError(exception: Exception) {
                    synchronized(fileUrls) {
                        hasError = true
                        completedCount++
                        if (completedCount == filePaths.size) {
                            uploadCallback.onCompletedWithErrors(fileUrls)
                        }
                    }
                }

                override fun onProgress(progress: Int) {
                    // 计算批量上传最终进度
                    val total = completedCount * 100 + progress
                    // Finished files count as 100 each, plus the reporting file's own percent.
                    // With four files, one finished and one at 50, this gives 150 / 4 = 37.
                    val percent = total / filePaths.size
                    uploadCallback.onProgress(percent)
                }
            })
        }
    }


    /**
     * Any failed file makes the whole call throw, and the keys of the files that did upload are
     * dropped.
     */
    suspend fun uploadFilesAwait(filePaths: List<String>): List<String> = suspendCancellableCoroutine { cont ->
        getInstance().uploadFiles(filePaths, object : BatchUploadCallback {
            override fun onAllSuccess(fileUrls: List<String>) {
                cont.resume(fileUrls) { }
            }

            override fun onCompletedWithErrors(fileUrls: List<String>) {
                // The exception message is a localized string resource rather than the underlying
                // upload error.
                val errorMsg = getFormattedString(AppResources.StringIds.upload_files_failed)
                cont.resumeWithException(Exception(errorMsg))
            }

            override fun onError(exception: Exception) {
                cont.resumeWithException(exception)
            }

            override fun onProgress(progress: Int) {
            }
        })

        cont.invokeOnCancellation {
        }
    }
}
