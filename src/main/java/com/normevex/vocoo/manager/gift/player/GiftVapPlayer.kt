/*
 * Plays a gift's VAP animation in a VapAnimView, taking the effect file from the download
 * manager's gift cache when it is there and otherwise downloading it under a 30-second watchdog.
 * Each playback gets a request id from beginRequest, and stop or any later request moves
 * activeRequestId on, so download, timeout or player callbacks that carry an older id are ignored.
 * Failures at the view, download and play stages, and success at the play stage, become a
 * VapPlaybackResult. Each result is logged and handed to dispatchResult, which delivers at most
 * one per request. The view, gift, download handle and timeout task are single fields, so only one
 * playback is tracked at a time.
 */
package com.normevex.vocoo.manager.gift.player

import android.content.BroadcastReceiver
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import com.normevex.vocoo.models.remote.gift.GiftEffectType
import com.normevex.vocoo.widget.anim.VapAnimView
import com.tencent.qgame.animplayer.AnimConfig
import common.utils.LogHelper
import resource.ResourceCategory
import com.tencent.qgame.animplayer.inter.IAnimListener
import java.io.File

class GiftVapPlayer(
    context: Context,
    private val downloadManager: ResourceDownloadManager,
) : GiftPlayer {
    private val appContext = context.applicationContext
    /**
     * Download callbacks and the timeout are posted to this main-thread handler, so the request
     * bookkeeping below is read and changed on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set from the target view on every request and cleared by release; playVapFile reads it
     * again, so a release during a download turns playback into a VIEW-stage failure.
     */
    private var animView: VapAnimView? = null
    /**
     * Read by the player listener when a result is built, so it always holds the most recent gift,
     * not necessarily the one for the listener's own request.
     */
    private var currentGift: GiftAnimModel? = null
    private var completionCallback: Runnable? = null

    private var downloadHandle: ResourceDownloadManager.DownloadHandle? = null
    private var downloadReceiver: BroadcastReceiver? = null
    private var timeoutTask: Runnable? = null

    /**
     * Only ever increases, so each beginRequest hands out a new id.
     */
    private var requestCounter = 0L
    /**
     * The id a callback must carry to count. stop bumps it without touching requestCounter, so no
     * id issued before the stop matches it afterwards.
     */
    private var activeRequestId = 0L
    /**
     * True after stop or once a result has been dispatched; isActiveRequest rejects every callback
     * while it is set, even one with the current id.
     */
    private var stopped = false
    /**
     * Start of the current playback attempt, used as the base for every totalMs value in results.
     */
    private var startTime = 0L
    private var lastSource = ""

    /**
     * Identifies this player by the MP4 effect type value.
     */
    override fun getName(): String = GiftEffectType.MP4.effect_type

    override fun play(
        gift: GiftAnimModel,
        targetView: View,
        onComplete: Runnable?,
    ) {
        // Plain playback has no result callback, so only onComplete is run when it ends.
        startPlayback(gift, targetView, onComplete, null)
    }

    override fun release() {
        // stop runs first so that no pending timeout or download callback can reach the player
        // once the view is released.
        stop()
        animView?.release()
        animView = null
        currentGift = null
        completionCallback = null
    }

    override fun stop() {
        // Invalidates any in-flight request so late callbacks are ignored
        activeRequestId++
        stopped = true
        // Each step is null-tolerant, so stop can be called when nothing is playing.
        animView?.stop()
        unregisterDownloadReceiver()
        releaseDownload()
        cancelTimeout()
    }

    fun startPlayback(
        gift: GiftAnimModel,
        targetView: View,
        onComplete: Runnable?,
        resultCallback: ((VapPlaybackResult) -> Unit)?,
    ) {
        // beginRequest must run first: it clears the previous request's download and timeout
        // before this request sets its own.
        val requestId = beginRequest()
        currentGift = gift
        completionCallback = onComplete
        // A target that is not a VapAnimView fails at the VIEW stage with SOURCE_UNKNOWN and never
        // touches the cache or network.
        val view = targetView as? VapAnimView
        animView = view
        if (view == null) {
            val url = gift.giftPlayInfo.effectsUrl
            reportFailure(requestId, gift, url, SOURCE_UNKNOWN, STAGE_VIEW, "VapAnimView not found", onComplete, resultCallback, null, null, null)
            return
        }
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }
        startTime = System.currentTimeMillis()
        val url = gift.giftPlayInfo.effectsUrl
        // An absent cached path becomes File(""), which does not exist, so a missing entry counts
        // as a cache miss.
        val cachedPath = downloadManager.getCachedFilePath(url, ResourceCategory.GIFT)
        val cached = File(cachedPath.orEmpty())
        val cacheHit = cached.exists()
        // This lookup only picks the source for logging; playFromCacheOrDownload checks the cache
        // again to decide what to play.
        lastSource = if (cacheHit) SOURCE_LOCAL_CACHE else SOURCE_NETWORK
        logRequest(gift, url, lastSource)
        if (cacheHit) {
            LogHelper.verbose(TAG, "VAP_LOCAL_CACHE ${describeRequest(gift, url)} path=${cached.absolutePath} size=${cached.length()}B")
        }
        playFromCacheOrDownload(requestId, gift, onComplete, resultCallback)
    }

    private fun playFromCacheOrDownload(
        requestId: Long,
        gift: GiftAnimModel,
        onComplete: Runnable?,
        resultCallback: ((VapPlaybackResult) -> Unit)?,
    ) {
        val url = gift.giftPlayInfo.effectsUrl
        val cachedPath = downloadManager.getCachedFilePath(url, ResourceCategory.GIFT)
        val cached = File(cachedPath.orEmpty())
        // A cache hit plays at once with no timeout or download; a miss goes to the network.
        if (cached.exists()) {
            playVapFile(requestId, cached.absolutePath, SOURCE_LOCAL_CACHE, onComplete, resultCallback)
            return
        }
        startNetworkDownload(requestId, gift, onComplete, resultCallback)
    }

    private fun startNetworkDownload(
        requestId: Long,
        gift: GiftAnimModel,
        onComplete: Runnable?,
        resultCallback: ((VapPlaybackResult) -> Unit)?,
    ) {
        val url = gift.giftPlayInfo.effectsUrl
        val startAt = System.currentTimeMillis()
        // Looked up only so that log lines show where the download is expected to land.
        val targetPath = downloadManager.getTargetFilePath(url, ResourceCategory.GIFT)
        // -1 means no progress has been reported yet, which the timeout uses to tell "never
        // started" from "stalled".
        var lastProgress = -1
        var lastBytes = 0L
        var lastTotal = -1L
        var lastProgressAt = 0L
        // Set once by whichever of timeout, success or failure handles the download first
        var finished = false
        LogHelper.verbose(TAG, "VAP_NETWORK_START ${describeRequest(gift, url)} timeout=${TRANSPORT_TIMEOUT_MS}ms targetPath=${targetPath ?: "-"}")
        // The watchdog fires TRANSPORT_TIMEOUT_MS after the download starts. If the file exists by
        // then it plays it as a network success; otherwise it cancels the download and reports a
        // DOWNLOAD failure whose reason includes the last progress.
        timeoutTask = Runnable {
            if (!isActiveRequest(requestId) || finished) return@Runnable
            try {
                // The file may already be on disk even if no completion callback arrived
                val path = downloadManager.getCachedFilePath(url, ResourceCategory.GIFT)
                val file = path?.takeIf { it.isNotEmpty() }?.let { File(it) }
                val localExists = file != null && file.exists()
                val progress = formatProgress(lastProgress)
                // Example: progress last arrived 4500 ms before the timeout, so
                // lastProgressAgo=4500ms; with no progress it logs "-".
                val lastAgo = if (lastProgressAt > 0) (System.currentTimeMillis() - lastProgressAt).toString() + "ms" else "-"
                val reason = if (lastProgress >= 0) {
                    "download_not_finished progress=$progress"
                } else {
                    "download_not_started_or_no_progress"
                }
                LogHelper.info(
                    TAG,
                    "VAP_NETWORK_TIMEOUT ${describeRequest(gift, url)} timeout=${TRANSPORT_TIMEOUT_MS}ms " +
                        "targetPath=${targetPath ?: "-"} localPath=${path ?: "-"} localExists=$localExists " +
                        "lastProgress=$progress bytes=$lastBytes/$lastTotal lastProgressAgo=$lastAgo reason=$reason"
                )
                if (localExists) {
                    // finished is set before playing, so a success or failure callback posted
                    // later returns early.
                    finished = true
                    releaseDownload()
                    LogHelper.verbose(
                        TAG,
                        "VAP_NETWORK_SUCCESS ${describeRequest(gift, url)} cost=${System.currentTimeMillis() - startAt}ms " +
                            "path=${file!!.absolutePath} size=${file.length()}B source=timeout_check"
                    )
                    playVapFile(requestId, file.absolutePath, SOURCE_NETWORK, onComplete, resultCallback)
                    return@Runnable
                }
                finished = true
                releaseDownload()
                reportFailure(requestId, gift, url, SOURCE_NETWORK, STAGE_DOWNLOAD, "Download timeout: $reason", onComplete, resultCallback, null, null, null)
            } catch (e: Exception) {
                // Only an exception before finished was set becomes a failure; one thrown after
                // playback was handed off is ignored here.
                if (finished) return@Runnable
                finished = true
                releaseDownload()
                reportFailure(
                    requestId,
                    gift,
                    url,
                    SOURCE_NETWORK,
                    STAGE_DOWNLOAD,
                    e.message ?: "Download timeout check error",
                    onComplete,
                    resultCallback,
                    null,
                    null,
                    null
                )
            }
        }
        // Posted before the download call so that even a download that never calls back ends the
        // request.
        mainHandler.postDelayed(timeoutTask!!, TRANSPORT_TIMEOUT_MS)
        try {
            val gid = gift.giftPlayInfo.gid
            // The returned handle lets stop, beginRequest and the timeout cancel this download.
            downloadHandle = downloadManager.downloadImmediate(
                gid,
                url,
                ResourceCategory.GIFT,
                object : ResourceDownloadManager.DownloadCallback {
                    // Only records the latest numbers for the timeout's diagnostics; progress
                    // never triggers playback.
                    override fun onProgress(bytesDone: Long, bytesTotal: Long, percent: Int) {
                        lastProgress = percent
                        lastBytes = bytesDone
                        lastTotal = bytesTotal
                        lastProgressAt = System.currentTimeMillis()
                        LogHelper.verbose(
                            TAG,
                            "VAP_DOWNLOAD_PROGRESS ${describeRequest(gift, url)} progress=${formatProgress(percent)} " +
                                "bytes=$bytesDone/$bytesTotal targetPath=${targetPath ?: "-"}"
                        )
                    }

                    override fun onSuccess(filePath: String) {
                        // Handling is moved to the main thread, where it is checked against the
                        // active request and the finished flag shared with the timeout.
                        mainHandler.post {
                            if (!isActiveRequest(requestId) || finished) return@post
                            finished = true
                            cancelTimeout()
                            // The handle is dropped without cancel because the download has
                            // already ended.
                            downloadHandle = null
                            val file = File(filePath)
                            // The reported path is checked on disk; a missing file is a DOWNLOAD
                            // failure that carries that path.
                            if (file.exists()) {
                                LogHelper.verbose(
                                    TAG,
                                    "VAP_DOWNLOAD_SUCCESS ${describeRequest(gift, url)} cost=${System.currentTimeMillis() - startAt}ms " +
                                        "path=$filePath size=${file.length()}B"
                                )
                                playVapFile(requestId, filePath, SOURCE_NETWORK, onComplete, resultCallback)
                            } else {
                                LogHelper.info(
                                    TAG,
                                    "VAP_DOWNLOAD_FAILED ${describeRequest(gift, url)} reason=file_missing path=$filePath targetPath=${targetPath ?: "-"}"
                                )
                                reportFailure(requestId, gift, url, SOURCE_NETWORK, STAGE_DOWNLOAD, "File missing after download", onComplete, resultCallback, null, null, filePath)
                            }
                        }
                    }

                    override fun onFailure(reason: String) {
                        mainHandler.post {
                            if (!isActiveRequest(requestId) || finished) return@post
                            finished = true
                            cancelTimeout()
                            downloadHandle = null
                            LogHelper.info(
                                TAG,
                                "VAP_DOWNLOAD_FAILED ${describeRequest(gift, url)} reason=$reason targetPath=${targetPath ?: "-"} " +
                                    "lastProgress=${formatProgress(lastProgress)} bytes=$lastBytes/$lastTotal"
                            )
                            reportFailure(requestId, gift, url, SOURCE_NETWORK, STAGE_DOWNLOAD, reason, onComplete, resultCallback, null, null, null)
                        }
                    }
                }
            )
        } catch (e: Exception) {
            // If downloadImmediate throws, the watchdog is removed and the failure is reported
            // right away instead of after the timeout.
            cancelTimeout()
            reportFailure(requestId, gift, url, SOURCE_NETWORK, STAGE_DOWNLOAD, e.message ?: "Failed to start download", onComplete, resultCallback, null, null, null)
        }
    }

    private fun playVapFile(
        requestId: Long,
        filePath: String,
        source: String,
        onComplete: Runnable?,
        resultCallback: ((VapPlaybackResult) -> Unit)?,
    ) {
        val view = animView
        // With no gift to build a result from, only onComplete runs, without going through
        // dispatchResult's request checks.
        if (view == null) {
            val gift = currentGift
            if (gift != null) {
                reportFailure(requestId, gift, gift.giftPlayInfo.effectsUrl, source, STAGE_VIEW, "currentView is null", onComplete, resultCallback, null, null, filePath)
            } else {
                onComplete?.run()
            }
            return
        }
        // A new listener is set for each file. Its results go through dispatchResult with this
        // request's id, so a listener left from a replaced request is dropped there.
        view.setVapAnimListener(object : IAnimListener {
            private var playAt = 0L
            private var prepareAt = System.currentTimeMillis()

            override fun onVideoStart() {
                playAt = System.currentTimeMillis()
            }

            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) = Unit

            override fun onVideoComplete() {
                // Time before the first frame counts as preparation
                val totalMs = System.currentTimeMillis() - startTime
                // Example: startTime 0, first frame at 1200 ms, completion at 5200 ms gives
                // totalMs 5200, playMs 4000 and prepareMs 1200. With no onVideoStart, playMs
                // equals totalMs and prepareMs is 0.
                val playMs = if (playAt > 0L) System.currentTimeMillis() - playAt else totalMs
                val prepareMs = totalMs - playMs
                // After release clears the gift, completion is silently ignored.
                val gift = currentGift ?: return
                reportPlaySuccess(requestId, gift, gift.giftPlayInfo.effectsUrl, source, onComplete, resultCallback, prepareMs, playMs, filePath)
            }

            override fun onVideoDestroy() = Unit

            override fun onFailed(errorType: Int, errorMsg: String?) {
                val gift = currentGift ?: return
                // The player's own error type and message are kept in the result beside the
                // reason.
                reportFailure(requestId, gift, gift.giftPlayInfo.effectsUrl, source, STAGE_PLAY, errorMsg ?: "VAP player failed", onComplete, resultCallback, errorType, errorMsg, filePath)
            }

            override fun onVideoConfigReady(config: AnimConfig): Boolean {
                return true
            }
        })
        try {
            // A synchronous throw from playFromPath is reported as a PLAY failure, the same as the
            // onFailed callback.
            view.playFromPath(filePath)
        } catch (e: Exception) {
            val gift = currentGift
            if (gift != null) {
                reportFailure(requestId, gift, gift.giftPlayInfo.effectsUrl, source, STAGE_PLAY, e.message ?: "Failed to play local file", onComplete, resultCallback, null, null, filePath)
            } else {
                onComplete?.run()
            }
        }
    }

    private fun reportPlaySuccess(
        requestId: Long,
        gift: GiftAnimModel,
        url: String,
        source: String,
        onComplete: Runnable?,
        resultCallback: ((VapPlaybackResult) -> Unit)?,
        prepareMs: Long,
        playMs: Long,
        filePath: String?,
    ) {
        // totalMs is measured again here, so it can be a few milliseconds larger than the value
        // used for prepareMs.
        val totalMs = System.currentTimeMillis() - startTime
        val result = buildResult(true, gift, url, source, STAGE_PLAY, totalMs, null, null, null, prepareMs, playMs, filePath)
        LogHelper.verbose(
            TAG,
            "VAP_PLAY_SUCCESS ${describeResult(result)} prepare=${prepareMs}ms play=${playMs}ms total=${totalMs}ms"
        )
        dispatchResult(requestId, result, onComplete, resultCallback)
    }

    private fun reportFailure(
        requestId: Long,
        gift: GiftAnimModel,
        url: String,
        source: String,
        stage: String,
        reason: String,
        onComplete: Runnable?,
        resultCallback: ((VapPlaybackResult) -> Unit)?,
        errorType: Int?,
        errorMsg: String?,
        filePath: String?,
    ) {
        val totalMs = System.currentTimeMillis() - startTime
        // Failures carry no prepare or play timings; the stage says where the request stopped.
        val result = buildResult(false, gift, url, source, stage, totalMs, reason, errorType, errorMsg, null, null, filePath)
        LogHelper.info(
            TAG,
            "VAP_PLAY_FAILED ${describeResult(result)} stage=$stage reason=$reason " +
                "errorType=${errorType ?: "-"} errorMsg=${errorMsg ?: "-"} total=${totalMs}ms"
        )
        dispatchResult(requestId, result, onComplete, resultCallback)
    }

    private fun dispatchResult(
        requestId: Long,
        result: VapPlaybackResult,
        onComplete: Runnable?,
        resultCallback: ((VapPlaybackResult) -> Unit)?,
    ) {
        // Delivers at most one result per request, always on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread, the whole check is repeated on the main thread, so the request
            // id and stopped flag are only read there.
            mainHandler.post { dispatchResult(requestId, result, onComplete, resultCallback) }
            return
        }
        // A second result for the same request, such as a player failure after the timeout's
        // failure, stops here.
        if (!isActiveRequest(requestId) || stopped) return
        // Marking the request stopped before the callbacks run means that if one of them starts a
        // new playback, that call's beginRequest clears the flag for the new request.
        stopped = true
        unregisterDownloadReceiver()
        cancelTimeout()
        // The result callback always runs before onComplete, so a caller sees the outcome before
        // being told playback has ended.
        val task = Runnable {
            resultCallback?.invoke(result)
            onComplete?.run()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            mainHandler.post(task)
        }
    }

    private fun buildResult(
        success: Boolean,
        gift: GiftAnimModel,
        url: String,
        source: String,
        stage: String,
        totalMs: Long,
        reason: String?,
        errorType: Int?,
        errorMsg: String?,
        prepareMs: Long?,
        playMs: Long?,
        filePath: String?,
    ): VapPlaybackResult {
        val gid = gift.giftPlayInfo.gid
        val userId = gift.sender?.uid
        val nickname = gift.sender?.nickname ?: ""
        // The room id comes from the current room cache when the result is built, not from when
        // the request started.
        val roomId = CurrentRoomCache.getInstance().getRid().toString()
        return VapPlaybackResult(
            success,
            gid,
            userId,
            nickname,
            roomId,
            url,
            source,
            stage,
            totalMs,
            reason,
            errorType,
            errorMsg,
            prepareMs,
            playMs,
            filePath,
        )
    }

    private fun beginRequest(): Long {
        // activeRequestId follows the counter, so it is strictly greater than any id issued
        // before.
        requestCounter++
        activeRequestId = requestCounter
        stopped = false
        // Clears leftovers from the previous request so that its receiver, download or timeout
        // cannot outlive it.
        unregisterDownloadReceiver()
        releaseDownload()
        cancelTimeout()
        return activeRequestId
    }

    private fun isActiveRequest(requestId: Long): Boolean {
        // Both conditions are needed: an old id fails the equality test, and the current id fails
        // once stopped is set.
        return requestId == activeRequestId && !stopped
    }

    private fun cancelTimeout() {
        // Removing a runnable that has already run or was never posted has no effect, so this can
        // be called repeatedly.
        timeoutTask?.let { mainHandler.removeCallbacks(it) }
        timeoutTask = null
    }

    private fun unregisterDownloadReceiver() {
        downloadReceiver?.let {
            // An unregister failure is only logged, and the field is cleared either way, so
            // cleanup always continues.
            try {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(it)
            } catch (e: Exception) {
                LogHelper.info(TAG, "Failed to unregister download receiver: ${e.message}")
            }
            downloadReceiver = null
        }
    }

    private fun releaseDownload() {
        // Clearing the handle after cancel keeps a later cancel from reaching a download that has
        // already been released.
        downloadHandle?.cancel()
        downloadHandle = null
    }

    private fun logRequest(gift: GiftAnimModel, url: String, source: String) {
        LogHelper.verbose(TAG, "VAP_REQUEST ${describeRequest(gift, url)} source=$source")
    }

    private fun describeRequest(gift: GiftAnimModel, url: String): String {
        val roomId = CurrentRoomCache.getInstance().getRid()
        // A gift with no sender logs user "-" and an empty nickname.
        val userId = gift.sender?.uid ?: "-"
        val nickname = gift.sender?.nickname ?: ""
        val gid = gift.giftPlayInfo.gid
        return "room=$roomId user=$userId nick=$nickname gid=$gid url=$url"
    }

    private fun describeResult(result: VapPlaybackResult): String {
        val userId = result.userId ?: "-"
        return "room=${result.roomId} user=$userId nick=${result.nickname} gid=${result.gid} source=${result.source} url=${result.url}"
    }

    private fun formatProgress(progress: Int): String {
        // Negative values, including the -1 starting value, print as "unknown"; for example, 37
        // prints as "37%".
        return if (progress >= 0) "$progress%" else "unknown"
    }

    companion object {
        private const val TAG = "GiftVAPTag"
        /**
         * Time allowed for a network download before the watchdog decides the request.
         */
        private const val TRANSPORT_TIMEOUT_MS = 30_000L

        const val STAGE_VIEW = "VIEW"
        const val STAGE_DOWNLOAD = "DOWNLOAD"
        const val STAGE_PLAY = "PLAY"

        const val SOURCE_LOCAL_CACHE = "LOCAL_CACHE"
        const val SOURCE_NETWORK = "NETWORK"
        const val SOURCE_UNKNOWN = "UNKNOWN"
    }
}
