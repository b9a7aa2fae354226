/*
 * Plays an SVGA gift or entrance animation in an SVGAImageView taken from a target view, choosing
 * the source in this order: a decoded entity in the shared SvgaCacheManager memory cache, then a
 * local file known to ResourceDownloadManager, then a fresh download with a timeout. play()
 * records the view and start time, logs the expected source and hands off to playFromSource. The
 * file and download paths both end in playFile, which decodes the file, caches the entity and
 * reaches playEntity and setupView to start a single-loop animation. Completion runs the caller's
 * onFinished directly, while failures post it to the main thread. The cachePriority given at
 * construction sets both the priority used when caching and the tag used for the structured log
 * lines.
 */
package com.normevex.vocoo.manager.gift.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.normevex.vocoo.R
import com.normevex.vocoo.manager.gift.cache.SvgaCacheManager
import com.normevex.vocoo.manager.gift.cache.SvgaCacheManager.CachePriority
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import com.normevex.vocoo.models.remote.gift.GiftEffectType
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import common.utils.LogHelper

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

import resource.ResourceCategory

/**
 * SVGA礼物播放器
 *
 * 特点：
 * 1. 优先复用SvgaCacheManager内存缓存，其次本地文件，最后下载
 * 2. 播放完成后只清理View，不清理缓存
 */
class SVGAGiftPlayer @JvmOverloads constructor(
    context: Context,
    private val downloadManager: ResourceDownloadManager,
    private val cachePriority: CachePriority = CachePriority.GIFT
) : GiftPlayer {

    /**
     * Only the application context is stored, so the parser and LocalBroadcastManager calls below
     * never hold on to the context passed in.
     */
    private val appContext: Context = context.applicationContext
    /**
     * Set by each play() call, and null when no SVGA view was found or after release(); stop()
     * acts only on this view.
     */
    private var svgaView: SVGAImageView? = null
    private var giftModel: GiftAnimModel? = null
    private var onFinished: Runnable? = null
    /**
     * Reset at the start of each play(); the finish log in setupView measures total time from this
     * value.
     */
    private var startTimeMillis: Long = 0  // 记录开始时间
    /**
     * One of "memory", "file" or "download", chosen in play() from its own lookups; playFromSource
     * checks again and may take a different path than this label shows.
     */
    private var sourceLabel: String = ""
    
    companion object {
        /**
         * resolveLogTag returns the first tag only for ENTRANCE priority and the second for every
         * other priority.
         */
        private const val logTagEnter = "EnterSVGATag"
        private const val logTagGift = "GiftSVGATag"
    }

    /**
     * Passed to decodeFromInputStream as its play callback; it only logs how many files the parser
     * reports.
     */
    private class ResourcesReadyListener : SVGAParser.PlayCallback {
        override fun onPlay(file: List<File>) {
            LogHelper.debug(logTagGift, "Playback resources ready, count=${file.size}")
        }
    }

    /**
     * Scans only direct children and returns the first SVGAImageView. A nested view or an empty
     * group gives null.
     */
    private fun findSvgaView(viewGroup: ViewGroup): SVGAImageView? {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is SVGAImageView) return child
        }
        return null
    }

    private fun resolveLogTag(): String {
        // For example, a player built with the default GIFT priority logs its structured lines
        // under the gift tag.
        return if (cachePriority == CachePriority.ENTRANCE) {
            logTagEnter
        } else {
            logTagGift
        }
    }

    /**
     * 清理SVGA视图，保留缓存
     */
    private fun stopAndClear(view: SVGAImageView) {
        // Stops and detaches the entity from the view only; the SvgaCacheManager entry stays, so a
        // replay of the same URL can come from memory.
        view.stopAnimation()
        view.clear()
        view.clearAnimation()
        view.setVideoItem(null)
    }

    /**
     * The callback is posted to the main looper rather than run inline, so it runs on the main
     * thread after the current call returns, whichever thread reported the failure. A null
     * callback leaves only the log line.
     */
    private fun notifyFailed(model: GiftAnimModel, onFinished: Runnable?) {
        LogHelper.error(logTagGift, "Playback failed: ${model.giftPlayInfo.gid}")
        onFinished?.let { Handler(Looper.getMainLooper()).post(it) }
    }

    /**
     * Used before an entity is cached, on memory-cache hits, and in playEntityOrReload.
     */
    private fun isEntityValid(entity: SVGAVideoEntity): Boolean {
        // Both values must be positive. The finish log divides frames by FPS, so a zero FPS never
        // reaches it.
        return entity.frames > 0 && entity.FPS > 0
    }

    private fun playFile(
        file: File,
        model: GiftAnimModel,
        svgaView: SVGAImageView,
        onFinished: Runnable?
    ) {
        try {
            // effectsUrl is the key for both the memory cache and the file lookup, so the entity
            // decoded here is found by the next play of the same URL.
            val cacheKey = model.giftPlayInfo.effectsUrl
            val sizeBytes = file.length()
            val logTag = resolveLogTag()
            val logGid = model.giftPlayInfo.gid
            val logPath = file.absolutePath
            LogHelper.info(
                logTag,
                "SVGA_LOCAL_PLAY_START gid=$logGid path=$logPath size=${sizeBytes}B url=$cacheKey"
            )
            // Opening the file can throw, for example when the path no longer exists; the catch
            // below turns that into a failure callback.
            val inputStream = BufferedInputStream(FileInputStream(file))
            // The gid string is passed twice, as the cache-key argument and as the last argument.
            SVGAParser(appContext).decodeFromInputStream(
                inputStream,
                model.giftPlayInfo.gid.toString(),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // Cache and view work is posted to the main handler, because the parser
                        // may complete on another thread and the view must be touched on the UI
                        // thread.
                        Handler(Looper.getMainLooper()).post {
                            // An invalid entity is never cached, so a later play will not find it
                            // in memory.
                            if (isEntityValid(videoItem)) {
                                // ✅ 解析成功，存入共享缓存
                                SvgaCacheManager.putWithPriority(cacheKey, videoItem, cachePriority)
                                LogHelper.debug(logTagGift, "✅ Cached to shared cache: ${cacheKey.takeLast(40)}")
                                // The entity was validated just above, so playEntityOrReload goes
                                // straight to playEntity and cannot loop back into playFile from
                                // here.
                                playEntityOrReload(videoItem, svgaView, model, onFinished)
                            } else {
                                LogHelper.error(logTagGift, "Parsed entity invalid: ${model.giftPlayInfo.gid}")
                                notifyFailed(model, onFinished)
                            }
                        }
                    }
                    // Not posted to the handler; notifyFailed posts the callback itself.
                    override fun onError() {
                        val logTag = resolveLogTag()
                        val logGid = model.giftPlayInfo.gid
                        val logPath = file.absolutePath
                        val logUrl = model.giftPlayInfo.effectsUrl
                        LogHelper.error(
                            logTag,
                            "SVGA_LOCAL_PLAY_FAILED gid=$logGid reason=parse_error path=$logPath url=$logUrl"
                        )
                        LogHelper.error(logTagGift, "Failed to parse local file: ${model.giftPlayInfo.gid}")
                        notifyFailed(model, onFinished)
                    }
                },
                true, ResourcesReadyListener(),
                model.giftPlayInfo.gid.toString()
            )
        } catch (e: Exception) {
            // Only exceptions thrown while opening the file or starting the decode land here;
            // parse errors reported later arrive through onError.
            val logTag = resolveLogTag()
            val logGid = model.giftPlayInfo.gid
            val logPath = file.absolutePath
            val logUrl = model.giftPlayInfo.effectsUrl
            val reason = "${e::class.java.simpleName}: ${e.message ?: "unknown"}"
            LogHelper.error(
                logTag,
                "SVGA_LOCAL_PLAY_FAILED gid=$logGid reason=$reason path=$logPath url=$logUrl"
            )
            LogHelper.error(logTagGift, "Exception while parsing local file: ${e.message}")
            notifyFailed(model, onFinished)
        }
    }

    private fun playEntity(
        entity: SVGAVideoEntity,
        svgaView: SVGAImageView,
        model: GiftAnimModel,
        onFinished: Runnable?
    ) {
        try {
            // The old animation is stopped and its entity removed before the new drawable and
            // callback are set.
            stopAndClear(svgaView)

            // 取出调用方通过 tag 附加的动态实体，用后清除
            val dynamicItem = svgaView.getTag(R.id.tr) as? SVGADynamicEntity
            // Clearing the tag limits the dynamic entity to this one playback; a later play
            // without a new tag shows the plain video item.
            svgaView.setTag(R.id.tr, null)

            setupView(svgaView, entity, model, onFinished, dynamicItem)
            svgaView.startAnimation()
        } catch (e: Exception) {
            // On any setup or start exception the view is cleared and the failure path posts
            // onFinished.
            LogHelper.error(logTagGift, "Exception while playing gift animation: ${e.message}")
            e.printStackTrace()
            stopAndClear(svgaView)
            notifyFailed(model, onFinished)
        }
    }

    private fun playEntityOrReload(
        entity: SVGAVideoEntity,
        svgaView: SVGAImageView,
        model: GiftAnimModel,
        onFinished: Runnable?
    ) {
        // An invalid entity is evicted so the next memory lookup misses, then playback is retried
        // from the local file or, failing that, from a download.
        if (!isEntityValid(entity)) {
            val cacheKey = model.giftPlayInfo.effectsUrl
            LogHelper.error(logTagGift, "Invalid SVGA entity, reload: ${model.giftPlayInfo.gid}")
            SvgaCacheManager.removeEntry(cacheKey)
            val cached = downloadManager.getCachedFilePath(cacheKey, ResourceCategory.GIFT)
            if (!TextUtils.isEmpty(cached)) {
                // The path is not checked for existence here; a missing file throws in playFile
                // and ends in its catch.
                playFile(File(cached!!), model, svgaView, onFinished)
                return
            }
            downloadAndPlay(model, svgaView, onFinished)
            return
        }
        playEntity(entity, svgaView, model, onFinished)
    }
    
    /**
     * 下载文件并在完成后播放（带超时处理）
     */
    private fun downloadAndPlay(
        model: GiftAnimModel,
        svgaView: SVGAImageView,
        onFinished: Runnable?
    ) {
        val gid = model.giftPlayInfo.gid
        val downloadUrl = model.giftPlayInfo.effectsUrl
        // Fixed 30 second limit measured from the postDelayed call below, not from when the
        // download actually begins.
        val downloadTimeoutMs = 30000L
        val downloadStartTimestamp = System.currentTimeMillis()
        val logTag = resolveLogTag()
        LogHelper.info(
            logTag,
            "SVGA_DOWNLOAD_START gid=$gid timeout=${downloadTimeoutMs}ms url=$downloadUrl"
        )
        LogHelper.debug(logTagGift, "Start downloading gift animation: $downloadUrl")
        val mainHandler = Handler(Looper.getMainLooper())
        // Both start as nullable vars so the timeout can unregister the receiver and the receiver
        // can cancel the timeout, even though each is created before the other is assigned.
        var timeoutRunnable: Runnable? = null
        var downloadReceiver: BroadcastReceiver? = null
        // Runs only if no matching broadcast arrived in time. It unregisters the receiver, then
        // checks the file cache once more, so a download that finished without a usable broadcast
        // is still played.
        timeoutRunnable = Runnable {
            try {
                downloadReceiver?.let {
                    try {
                        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(it)
                    } catch (e: Exception) {
                        LogHelper.error(logTagGift, "Failed to unregister receiver in timeout: ${e.message}")
                    }
                }
                val filePath = downloadManager.getCachedFilePath(downloadUrl, ResourceCategory.GIFT)
                val file = if (!filePath.isNullOrEmpty()) File(filePath) else null
                val exists = file?.exists() == true
                val logTag = resolveLogTag()
                val logGid = gid
                val logUrl = downloadUrl
                val logPath = filePath ?: "-"
                LogHelper.error(
                    logTag,
                    "SVGA_DOWNLOAD_TIMEOUT gid=$logGid timeout=${downloadTimeoutMs}ms url=$logUrl localPath=$logPath localExists=$exists"
                )

                // The file must exist on disk here, unlike playFromSource, which accepts any
                // non-empty path.
                if (exists && file != null) {
                    LogHelper.debug(logTagGift, "Detected existing downloaded file after timeout: $filePath")
                    playFile(file, model, svgaView, onFinished)
                } else {
                    LogHelper.error(logTagGift, "Download timeout: $gid")
                    notifyFailed(model, onFinished)
                }
            } catch (e: Exception) {
                val logTag = resolveLogTag()
                val logGid = gid
                val logUrl = downloadUrl
                val reason = "${e::class.java.simpleName}: ${e.message ?: "unknown"}"
                LogHelper.error(logTag, "SVGA_DOWNLOAD_TIMEOUT_CHECK_FAILED gid=$logGid reason=$reason url=$logUrl")
                LogHelper.error(logTagGift, "Download timeout check error: ${e.message}")
                notifyFailed(model, onFinished)
            }
        }
        
        // 注册下载完成广播接收器
        downloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The broadcast carries the URL and the saved path under the "url" and "file_path"
                // extras.
                val downloadedUrl = intent.getStringExtra("url")
                val filePath = intent.getStringExtra("file_path")
                
                // Broadcasts for other URLs, or with an empty path, are ignored and the receiver
                // stays registered. For example, two gifts downloading at once each have their own
                // receiver, and each reacts only to its own URL.
                if (downloadUrl == downloadedUrl && !filePath.isNullOrEmpty()) {
                    // 下载完成，取消超时任务
                    timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
                    try {
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                    } catch (e: Exception) {
                        LogHelper.error(logTagGift, "Failed to unregister download receiver: ${e.message}")
                    }
                    
                    val file = File(filePath)
                    if (file.exists()) {
                        val downloadCost = System.currentTimeMillis() - downloadStartTimestamp
                        val logTag = resolveLogTag()
                        val logGid = gid
                        val logPath = filePath
                        val logSize = file.length()
                        val logUrl = downloadUrl
                        LogHelper.info(
                            logTag,
                            "SVGA_DOWNLOAD_SUCCESS gid=$logGid cost=${downloadCost}ms path=$logPath size=${logSize}B url=$logUrl"
                        )
                        LogHelper.debug(logTagGift, "Gift animation downloaded, start parsing: $filePath")
                        playFile(file, model, svgaView, onFinished)
                    } else {
                        val logTag = resolveLogTag()
                        val logGid = gid
                        val logPath = filePath
                        val logUrl = downloadUrl
                        LogHelper.error(logTag, "SVGA_DOWNLOAD_FAILED gid=$logGid reason=file_missing path=$logPath url=$logUrl")
                        LogHelper.error(logTagGift, "Download completed but file missing: $filePath")
                        notifyFailed(model, onFinished)
                    }
                }
            }
        }

        // The receiver is registered and the timeout armed before enqueueDownload, so a completion
        // broadcast sent during that call is not missed.
        val broadcastManager = LocalBroadcastManager.getInstance(appContext)
        broadcastManager.registerReceiver(
            downloadReceiver!!,
            IntentFilter("com.hazar.chat.ACTION_DOWNLOAD_COMPLETE")
        )

        mainHandler.postDelayed(timeoutRunnable!!, downloadTimeoutMs)

        // If enqueueing throws, both the timeout and the receiver are undone before the failure is
        // reported, so nothing fires later for this request.
        try {
            downloadManager.enqueueDownload(gid, downloadUrl, ResourceCategory.GIFT)
        } catch (e: Exception) {
            val logTag = resolveLogTag()
            val logGid = gid
            val logUrl = downloadUrl
            val reason = "${e::class.java.simpleName}: ${e.message ?: "unknown"}"
            LogHelper.error(logTag, "SVGA_DOWNLOAD_START_FAILED gid=$logGid reason=$reason url=$logUrl")
            LogHelper.error(logTagGift, "Failed to start download: ${e.message}")
            timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
            try {
                downloadReceiver?.let { LocalBroadcastManager.getInstance(appContext).unregisterReceiver(it) }
            } catch (unregisterError: Exception) {
                // Ignore
            }
            notifyFailed(model, onFinished)
        }
    }

    private fun playFromSource(
        model: GiftAnimModel,
        svgaView: SVGAImageView,
        onFinished: Runnable?
    ) {
        val cacheKey = model.giftPlayInfo.effectsUrl

        // A memory hit is used only if valid; an invalid cached entity falls through to the file
        // and download checks without being evicted here.
        val cachedEntity = SvgaCacheManager.getEntity(cacheKey)

        if (cachedEntity != null && isEntityValid(cachedEntity)) {
            val logTag = resolveLogTag()
            val logGid = model.giftPlayInfo.gid
            val logUrl = cacheKey
            LogHelper.info(logTag, "SVGA_SOURCE gid=$logGid source=memory url=$logUrl")
            // Already validated, so this goes directly to playEntity.
            playEntityOrReload(cachedEntity, svgaView, model, onFinished)
            return
        }

        // 检查本地文件缓存
        val cachedFilePath = downloadManager.getCachedFilePath(
            cacheKey,
            ResourceCategory.GIFT
        )

        // Any non-empty path counts as a file hit; existence is not checked here, unlike in
        // play().
        if (!TextUtils.isEmpty(cachedFilePath)) {
            val file = File(cachedFilePath!!)
            val logTag = resolveLogTag()
            val logGid = model.giftPlayInfo.gid
            val logUrl = cacheKey
            val logPath = file.absolutePath
            val logSize = file.length()
            LogHelper.info(logTag, "SVGA_SOURCE gid=$logGid source=file path=$logPath size=${logSize}B url=$logUrl")
            playFile(file, model, svgaView, onFinished)
            return
        }

        // 下载并播放（带超时处理）
        val logTag = resolveLogTag()
        val logGid = model.giftPlayInfo.gid
        val logUrl = cacheKey
        LogHelper.info(logTag, "SVGA_SOURCE gid=$logGid source=download url=$logUrl")
        downloadAndPlay(model, svgaView, onFinished)
    }
    
    private fun setupView(
        svgaView: SVGAImageView,
        videoItem: SVGAVideoEntity,
        model: GiftAnimModel,
        onFinished: Runnable?,
        dynamicItem: SVGADynamicEntity?
    ) {
        // Visibility and alpha are reset because the same view may have been hidden or faded
        // before reuse.
        svgaView.visibility = View.VISIBLE
        svgaView.alpha = 1f
        // A dynamic entity needs the entity wrapped in an SVGADrawable; without one the video item
        // is set directly.
        if (dynamicItem != null) {
            val drawable = SVGADrawable(videoItem, dynamicItem)
            svgaView.setImageDrawable(drawable)
        } else {
            svgaView.setVideoItem(videoItem)
        }
        svgaView.setCallback(object : SVGACallback {
            // Each playback gets a new callback object, so this flag blocks repeat onFinished
            // calls only within one playback.
            private var hasFinished = false
            override fun onStep(frame: Int, percentage: Double) {}
            override fun onPause() {}
            override fun onRepeat() {}

            override fun onFinished() {
                if (!hasFinished) {
                    hasFinished = true
                    // totalTime starts at play(), so it includes lookup, download and parse.
                    // playTime is frames/FPS*1000; for example frames=60 and FPS=30 give 2000 ms.
                    val totalTime = System.currentTimeMillis() - startTimeMillis
                    val playTime = (videoItem.frames.toFloat() / videoItem.FPS * 1000).toLong()
                    // Clamped at zero: with totalTime 1500 ms and playTime 2000 ms, prepare is
                    // logged as 0 rather than -500.
                    val overheadTime = maxOf(0L, totalTime - playTime)
                    LogHelper.info(
                        logTagGift,
                        "✓ Gift SVGA [${model.giftPlayInfo.gid}] $sourceLabel ⏱ prepare:${overheadTime}ms   play:${playTime}ms   total:${totalTime}ms"
                    )

                    // The view is cleared before the callback, so a caller that starts the next
                    // gift from onFinished gets an empty view.
                    stopAndClear(svgaView)
                    onFinished?.run()
                }
            }
        })
        
        // With one loop, onFinished follows a single pass; bringToFront raises the view above its
        // siblings in the parent.
        svgaView.setLoops(1)
        svgaView.bringToFront()
    }
    
    /**
     * Replaces any earlier view and callback; when no SVGA view is found, onFinished runs
     * synchronously on the calling thread.
     */
    override fun play(gift: GiftAnimModel, targetView: View, onFinished: Runnable?) {
        this.giftModel = gift
        this.onFinished = onFinished
        
        // A container is searched one level deep, an SVGAImageView is used as is, and any other
        // view yields null.
        val foundView = if (targetView is ViewGroup) {
            findSvgaView(targetView)
        } else if (targetView is SVGAImageView) {
            targetView
        } else {
            null
        }
        
        this.svgaView = foundView
        
        if (foundView == null) {
            LogHelper.error(logTagGift, "SVGA view not found in container")
            onFinished?.run()
            return
        }
        
        // 确保 View 可见
        if (foundView.visibility != View.VISIBLE) {
            foundView.visibility = View.VISIBLE
        }
        
        // 记录开始时间并播放
        startTimeMillis = System.currentTimeMillis()
        val cacheKey = gift.giftPlayInfo.effectsUrl
        // These lookups only set the source label and the log line; playFromSource does its own
        // lookups to decide what to play.
        val isEntityCached = SvgaCacheManager.isCached(cacheKey)
        val cachedFilePath = downloadManager.getCachedFilePath(
            cacheKey,
            ResourceCategory.GIFT
        )
        val cachedFile = if (!TextUtils.isEmpty(cachedFilePath)) File(cachedFilePath!!) else null
        val isFileCached = cachedFile?.exists() == true
        // The memory cache wins: with the entity cached and the file also on disk, the label is
        // "memory".
        sourceLabel = when {
            isEntityCached -> "memory"
            isFileCached -> "file"
            else -> "download"
        }
        val resolvedLogTag = resolveLogTag()
        val resolvedLogGid = gift.giftPlayInfo.gid
        val resolvedLogUrl = cacheKey
        if (isFileCached && cachedFile != null) {
            val logPath = cachedFile.absolutePath
            val logSize = cachedFile.length()
            val sizeInfo = " path=$logPath size=${logSize}B"
            LogHelper.info(
                resolvedLogTag,
                "SVGA_SOURCE gid=$resolvedLogGid source=$sourceLabel url=$resolvedLogUrl$sizeInfo"
            )
        } else {
            LogHelper.info(
                resolvedLogTag,
                "SVGA_SOURCE gid=$resolvedLogGid source=$sourceLabel url=$resolvedLogUrl"
            )
        }
        LogHelper.info(logTagGift, "▶ Gift SVGA [${gift.giftPlayInfo.gid}] $sourceLabel ${cacheKey.takeLast(40)}")
        
        playFromSource(gift, foundView, onFinished)
    }
    
    /**
     * Reports the SVGA effect type string as the player name.
     */
    override fun getName(): String = GiftEffectType.SVGA.effect_type
    
    /**
     * 停止播放并清理视图状态，释放对视图、礼物数据和回调的引用；不清理缓存
     */
    override fun release() {
        // stop() runs while svgaView is still set; after the references are dropped, stop()
        // returns at once until the next play().
        stop()
        this.svgaView = null
        this.giftModel = null
        this.onFinished = null
    }
    
    override fun stop() {
        // Does nothing when play() never found a view or release() has already run.
        val view = this.svgaView ?: return
        stopAndClear(view)
    }
}
