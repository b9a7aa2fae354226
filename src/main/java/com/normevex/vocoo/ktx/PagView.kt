/*
 * Loads PAG animations from a URL into a PAGImageView, using two view tags: one holds the
 * requested URL and the other holds the running load Job. loadUrl checks these tags to skip or
 * resume the same URL, cancels any earlier job, records the new URL, fetches bytes off the main
 * thread, and passes the parsed file to playFile. stop cancels the job and clears the animation,
 * and both stop and playFile make their view changes through runOnPagMainThread.
 */
package com.normevex.vocoo.ktx

import android.os.Looper
import com.normevex.vocoo.AppResources
import common.http.HttpClientHolder
import common.http.PagCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.libpag.PAGFile
import org.libpag.PAGImageView

//  使用OkHttp获取PAG内容并加载
fun PAGImageView.loadUrl(url: String?, scope: CoroutineScope ,frameIndex: Int = -1,client: OkHttpClient = HttpClientHolder.client,onFail:(()->Unit)? = null) {
    val currentTag = this.getTag(AppResources.ViewIds.pr) as? String
    val job = this.getTag(AppResources.ViewIds.or) as? Job
    // A null or blank URL acts as a full stop, which also clears both tags.
    if (url.isNullOrBlank()) {
        job?.cancel()
        stop()
        return
    }
    when {
        //相同的url
        currentTag == url -> {
            //正在播放，无需操作
            if (this.isPlaying) return
            // A non-null composition means a file is already loaded, for example one set while
            // detached, so it can be played without fetching again.
            val isPrepared = this.composition != null
            //暂停，恢复播放
            if (isPrepared && this.isAttachedToWindow) {
                this.play()
                return
            }
        }
    }
    job?.cancel()
    this.setTag(AppResources.ViewIds.pr,url)
    val newJob = scope.launch(Dispatchers.Main.immediate) {
        try {
            val pagBytes = withContext(Dispatchers.IO) {
                PagCache.fetchBytes(url, client)
            }
            // Another loadUrl may have replaced the tag during the fetch, so a stale result is
            // dropped here and checked again after parsing.
            if (this@loadUrl.getTag(AppResources.ViewIds.pr) != url) return@launch
            if (!this@loadUrl.isAttachedToWindow) return@launch

            val pagFile = PAGFile.Load(pagBytes)
            if (this@loadUrl.getTag(AppResources.ViewIds.pr) != url) return@launch

            if (pagFile != null) {
                this@loadUrl.playFile(pagFile)
                // The default of -1 leaves the animation at its starting frame.
                if (frameIndex >= 0) {
                    this@loadUrl.setCurrentFrame(frameIndex)
                }
            } else {
                onFail?.invoke()
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // 任务取消时不触发失败兜底。
            return@launch
        } catch (_: Throwable) {
            // 只有当前 URL 仍然是本次请求时，才回调失败兜底。
            if (this@loadUrl.getTag(AppResources.ViewIds.pr) == url) {
                onFail?.invoke()
            }
        }
    }
    this.setTag(AppResources.ViewIds.or,newJob)
}

private fun runOnPagMainThread(view: PAGImageView, action: PAGImageView.() -> Unit) {
    // On the main thread the action runs at once; otherwise it is posted to the view.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        view.action()
    } else {
        view.post {
            view.action()
        }
    }
}

/**
 * 停止播放，清理资源。
 */
fun PAGImageView.stop(clearObject: Boolean = true) {
    runOnPagMainThread(this) {
        (this.getTag(AppResources.ViewIds.or) as? Job)?.cancel()
        this.pause()
        this.composition = null
        if (clearObject) {
            // With clearObject false, the URL tag stays, so a later loadUrl with that URL finds no
            // composition and fetches again.
            this.setTag(AppResources.ViewIds.or,null)
            this.setTag(AppResources.ViewIds.pr,null)
        }
    }
}

/**
 * 播放已加载的 PAG 文件
 */
fun PAGImageView.playFile(pagFile: PAGFile, repeatCount: Int = 0, autoPlay: Boolean = true) {
    runOnPagMainThread(this) {
        this.pause()
        this.composition = null
        this.repeatCount = repeatCount
        this.composition = pagFile
        if (autoPlay && this.isAttachedToWindow) {
            this.play()
        }
    }
}
