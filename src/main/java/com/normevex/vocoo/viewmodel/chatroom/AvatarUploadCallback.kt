/*
 * Bridges upload results into an RxJava emitter: success emits the file URL and then completes,
 * and failure ends the stream with the exception.
 */
package com.normevex.vocoo.viewmodel.chatroom

import com.normevex.vocoo.manager.upload.AliyunUploadManager
import io.reactivex.ObservableEmitter

/**
 * 头像上传回调
 */
class AvatarUploadCallback(
    private val emitter: ObservableEmitter<String>
) : AliyunUploadManager.UploadCallback {

    override fun onSuccess(fileUrl: String) {
        emitter.onNext(fileUrl)
        emitter.onComplete()
    }

    override fun onError(e: Exception) {
        emitter.onError(e)
    }

    /**
     * Progress updates are not passed on to the stream.
     */
    override fun onProgress(progress: Int) {
        // 可以在这里处理上传进度
    }
}
