package com.normevex.vocoo.manager.upload

/**
 * An [AliyunUploadManager.UploadCallback] for callers that want the local file and its URL on
 * success and a message on failure; progress is ignored unless overridden.
 */
abstract class UploadProgressCallback(private val localPath: String? = null) : AliyunUploadManager.UploadCallback {
    abstract fun onFailure(errorMsg: String?)

    abstract fun onSuccess(imgPathName: String?, imgUrl: String?)

    override fun onSuccess(fileUrl: String) = onSuccess(localPath, fileUrl)

    override fun onError(exception: Exception) = onFailure(exception.message)

    override fun onProgress(progress: Int) {}
}
