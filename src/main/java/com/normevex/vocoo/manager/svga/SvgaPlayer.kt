/*
 * Plays SVGA animations into an SVGAImageView, taking the decoded entity from a shared in-memory
 * LruCache first, then from a file the download manager has already cached, and finally from a
 * queued download. play records the latest source, view and callback, and download results for any
 * other request are dropped. Files are decoded by SVGAParser through ParseCallback, which closes
 * the streams and moves to the main thread before caching and playing. Most failures post
 * onComplete to the main Handler. release clears the view and forgets the recorded request.
 */
package com.normevex.vocoo.manager.svga

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.normevex.vocoo.R
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import common.utils.LogHelper
import resource.ResourceCategory
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

/**
 * The cache is injected so several players can share one instance, usually built by createCache;
 * resourceType is the category used for every download manager lookup and enqueue.
 */
class SvgaPlayer(
    context: Context,
    private val cache: LruCache<String, SVGAVideoEntity>,
    private val downloadManager: ResourceDownloadManager,
    private val resourceType: ResourceCategory = ResourceCategory.GIFT
) {

    companion object {
        private const val TAG = "SvgaPlayer"

        /**
         * Uses String.hashCode, so two different sources can share a key; for example "a" gives
         * "97". The key goes only to the parser, while the LruCache is keyed by the raw source
         * string.
         */
        private fun hashKey(source: String) = source.hashCode().toString()

        /**
         * Capacity is one eighth of the max heap in KiB; a 256 MiB heap gives 262144 / 8 = 32768.
         * Each entry counts as frames × 4 against that budget.
         */
        fun createCache(): LruCache<String, SVGAVideoEntity> {
            val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
            val cacheSize = maxMemory / 8
            return object : LruCache<String, SVGAVideoEntity>(cacheSize) {
                /**
                 * An entity with 120 frames counts 480 units, so with the 32768 budget about 68
                 * such entities fit before the least recently used ones are evicted.
                 */
                override fun sizeOf(key: String, value: SVGAVideoEntity): Int = value.frames * 4
            }
        }
    }

    private val appContext = context.applicationContext

    /**
     * Bound to the main looper so timeouts, posted failures and parse results run on the UI
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * These three fields describe the most recent play request; pending downloads compare against
     * them to decide whether their result is still wanted.
     */
    private var currentView: SVGAImageView? = null
    private var currentCallback: Runnable? = null
    private var currentSource: String? = null

    /**
     * Missing input runs onComplete synchronously on the caller's thread, unlike reportFailure,
     * which posts it.
     */
    fun play(source: String?, targetView: View?, onComplete: Runnable? = null) {
        if (source.isNullOrEmpty() || targetView == null) {
            onComplete?.run()
            return
        }

        // Source and callback are recorded before the view is found, so if no view is found,
        // currentView still points at the previous view.
        currentSource = source
        currentCallback = onComplete

        // Only direct children of a container are checked, and the first SVGAImageView wins.
        val svgaView = when (targetView) {
            is SVGAImageView -> targetView
            is ViewGroup -> findSvgaView(targetView)
            else -> null
        }

        if (svgaView == null) {
            LogHelper.d(TAG, "SVGA view not found in target container.")
            onComplete?.run()
            return
        }

        if (svgaView.visibility != View.VISIBLE) {
            svgaView.visibility = View.VISIBLE
        }

        currentView = svgaView
        playFromSource(source, svgaView, onComplete)
    }

    private fun playFromSource(source: String, view: SVGAImageView, onComplete: Runnable?) {
        val cacheKey = hashKey(source)
        // Looked up by the raw source, not by cacheKey.
        val cached = cache[source]

        // An invalid cached entry is not removed here; the code falls through and rebuilds it from
        // the local file or the network.
        if (cached != null && isValid(cached)) {
            LogHelper.info(TAG, "[Memory cache] play: $source")
            resolveEntity(cached, view, source, cacheKey, onComplete)
            return
        }

        // 优先检查本地缓存文件
        val localPath = downloadManager.getCachedFilePath(source, resourceType)
        // The file's existence is not checked here; if opening it throws, parseFile catches the
        // exception and reports failure.
        if (!localPath.isNullOrEmpty()) {
            LogHelper.info(TAG, "[Local file] parse: $localPath")
            parseFile(File(localPath), source, cacheKey, view, onComplete)
            return
        }

        // 本地文件不存在，通过下载队列下载
        LogHelper.info(TAG, "[Network] download: $source")
        downloadAndPlay(source, cacheKey, view, onComplete)
    }

    private fun downloadAndPlay(
        source: String,
        cacheKey: String,
        view: SVGAImageView,
        onComplete: Runnable?
    ) {
        val localBroadcastManager = LocalBroadcastManager.getInstance(appContext)

        // The receiver registers itself and schedules its timeout while it is constructed, before
        // enqueueDownload runs.
        val receiver = object : BroadcastReceiver() {
            // If no matching broadcast arrives within 30 seconds, this checks whether the file
            // reached the cache anyway.
            val timeoutTask = Runnable {
                resolveDownloaded()
            }

            init {
                localBroadcastManager.registerReceiver(
                    this,
                    IntentFilter("com.hazar.chat.ACTION_DOWNLOAD_COMPLETE")
                )
                // 30 秒超时
                mainHandler.postDelayed(timeoutTask, 30000L)
            }

            private fun unregister() {
                try {
                    localBroadcastManager.unregisterReceiver(this)
                } catch (_: Exception) {
                }
                mainHandler.removeCallbacks(timeoutTask)
            }

            override fun onReceive(context: Context, intent: Intent?) {
                val url = intent?.getStringExtra("url")
                val filePath = intent?.getStringExtra("file_path")
                // Broadcasts for other URLs are ignored and the receiver stays registered, waiting
                // for its own.
                if (source != url || filePath.isNullOrEmpty()) return

                LogHelper.info(TAG, "Download complete: $filePath")
                // Unregistering before the staleness check means a receiver whose request was
                // superseded is still removed and its timeout cancelled.
                unregister()
                // The view is compared by identity; after release both fields are null, so late
                // results are discarded.
                if (currentSource != source || currentView !== view) return
                val file = File(filePath)
                if (file.exists()) {
                    parseFile(file, source, cacheKey, view, onComplete)
                } else {
                    reportFailure(source, onComplete)
                }
            }

            private fun resolveDownloaded() {
                unregister()
                if (currentSource != source || currentView !== view) return
                val path = downloadManager.getCachedFilePath(source, resourceType)
                if (path.isNullOrEmpty() || !File(path).exists()) {
                    LogHelper.d(TAG, "Download timeout: $source")
                    reportFailure(source, onComplete)
                } else {
                    parseFile(File(path), source, cacheKey, view, onComplete)
                }
            }
        }

        try {
            // The download id is the source's hashCode, so a repeated request for the same source
            // uses the same id.
            downloadManager.enqueueDownload(source.hashCode(), source, resourceType)
        } catch (e: Exception) {
            LogHelper.d(TAG, "Failed to start download: ${e.message}")
            localBroadcastManager.unregisterReceiver(receiver)
            mainHandler.removeCallbacks(receiver.timeoutTask)
            reportFailure(source, onComplete)
        }
    }

    // Closes the streams once decoding ends and continues on the main thread
    private class ParseCallback(
        private val source: String,
        private val player: SvgaPlayer,
        private val bufferedStream: BufferedInputStream,
        private val fileStream: FileInputStream,
        private val view: SVGAImageView,
        private val cacheKey: String,
        private val onComplete: Runnable?
    ) : SVGAParser.ParseCompletion {
        /**
         * The streams are closed first, then the callback is posted through reportFailure.
         */
        override fun onError() {
            LogHelper.d(TAG, "Decode callback error: $source")
            player.closeAll(bufferedStream, fileStream)
            LogHelper.d(TAG, "Parse local file error: $source")
            player.reportFailure(source, onComplete)
        }

        override fun onComplete(videoItem: SVGAVideoEntity) {
            LogHelper.info(TAG, "Decode success: $source, frames=${videoItem.frames}, fps=${videoItem.FPS}")
            player.closeAll(bufferedStream, fileStream)
            // Posting keeps the cache write and all view calls on the main thread, whichever
            // thread the parser reports from.
            player.mainHandler.post { playParsed(videoItem) }
        }

        private fun playParsed(videoItem: SVGAVideoEntity) {
            if (player.isValid(videoItem)) {
                // Stored under the raw source so the next play of the same source finds it in
                // playFromSource.
                player.cache.put(source, videoItem)
                player.resolveEntity(videoItem, view, source, cacheKey, onComplete)
            } else {
                LogHelper.d(TAG, "Parsed entity invalid: $source")
                player.reportFailure(source, onComplete)
            }
        }
    }

    private fun parseFile(
        file: File,
        source: String,
        cacheKey: String,
        view: SVGAImageView,
        onComplete: Runnable?
    ) {
        var fileStream: FileInputStream? = null
        var bufferedStream: BufferedInputStream? = null
        try {
            fileStream = FileInputStream(file)
            bufferedStream = BufferedInputStream(fileStream)
            LogHelper.info(TAG, "Start decoding SVGA file: $source, cacheKey=$cacheKey")
            // The false argument tells the parser not to close the stream; ParseCallback closes
            // both streams itself on success or error.
            SVGAParser(appContext).decodeFromInputStream(
                bufferedStream,
                cacheKey,
                ParseCallback(source, this@SvgaPlayer, bufferedStream, fileStream!!, view, cacheKey, onComplete),
                false,
                null,
                cacheKey
            )
        } catch (e: Exception) {
            closeAll(bufferedStream, fileStream)
            LogHelper.d(TAG, "Exception parsing local file: ${e.message}")
            reportFailure(source, onComplete)
        }
    }

    private fun resolveEntity(
        videoItem: SVGAVideoEntity,
        view: SVGAImageView,
        source: String,
        cacheKey: String,
        onComplete: Runnable?
    ) {
        // An invalid entity is removed from the cache and rebuilt, from the local file if one is
        // cached, otherwise by download.
        if (!isValid(videoItem)) {
            cache.remove(source)
            val path = downloadManager.getCachedFilePath(source, resourceType)
            if (!path.isNullOrEmpty()) {
                parseFile(File(path), source, cacheKey, view, onComplete)
            } else {
                downloadAndPlay(source, cacheKey, view, onComplete)
            }
        } else {
            playEntity(videoItem, view, onComplete)
        }
    }

    private fun playEntity(videoItem: SVGAVideoEntity, view: SVGAImageView, onComplete: Runnable?) {
        try {
            clearView(view)
            // A dynamic entity attached to the view's tag is used for this playback only; the tag
            // is cleared so the next playback does not reuse it.
            val dynamicItem = view.getTag(R.id.svga_player) as? SVGADynamicEntity
            view.setTag(R.id.svga_player, null)
            // An exception thrown during setup runs onComplete directly, not through
            // reportFailure.
            configureView(view, videoItem, dynamicItem, onComplete)
            LogHelper.info(TAG, "Start playing SVGA, frames=${videoItem.frames}, fps=${videoItem.FPS}, view=${view.id}")
            view.startAnimation()
        } catch (e: Exception) {
            LogHelper.d(TAG, "Exception while playing SVGA: ${e.message}")
            clearView(view)
            onComplete?.run()
        }
    }

    private fun configureView(
        view: SVGAImageView,
        videoItem: SVGAVideoEntity,
        dynamicItem: SVGADynamicEntity?,
        onComplete: Runnable?
    ) {
        view.visibility = View.VISIBLE
        view.alpha = 1f

        if (dynamicItem != null) {
            view.setImageDrawable(SVGADrawable(videoItem, dynamicItem))
        } else {
            view.setVideoItem(videoItem)
        }

        val clearOnComplete = view.clearsAfterDetached
        // For example, clearsAfterDetached with loops 0 gives 1; without it, loops 0 gives
        // Integer.MAX_VALUE (endless); loops 3 gives 3 in either case.
        val maxLoops = when {
            clearOnComplete -> if (view.loops > 0) view.loops else 1
            view.loops <= 0 -> Integer.MAX_VALUE
            else -> view.loops
        }
        view.loops = maxLoops

        // Endless playback restarts itself; otherwise the completion callback runs
        view.callback = object : SVGACallback {
            override fun onStep(i: Int, d: Double) {}
            override fun onRepeat() {}
            override fun onPause() {}
            override fun onFinished() {
                // The view is cleared before the callback so the last frame does not stay on
                // screen.
                if (clearOnComplete) {
                    clearView(view)
                    onComplete?.run()
                } else if (maxLoops == Integer.MAX_VALUE) {
                    view.startAnimation()
                } else {
                    onComplete?.run()
                }
            }
        }
        // Raises the view above its siblings so the animation is drawn on top.
        view.bringToFront()
    }

    /**
     * Pending download receivers are not cancelled here; their checks against the cleared fields
     * make them discard their results.
     */
    fun release() {
        clearCurrentView()
        currentView = null
        currentCallback = null
        currentSource = null
    }

    fun clearCurrentView() {
        currentView?.let { clearView(it) }
    }

    /**
     * Stops playback and drops the entity, so the view holds no decoded frames after clearing.
     */
    private fun clearView(view: SVGAImageView) {
        view.stopAnimation()
        view.clear()
        view.clearAnimation()
        view.setVideoItem(null)
    }

    /**
     * Both frames and FPS must be positive.
     */
    private fun isValid(item: SVGAVideoEntity?) = item != null && item.frames > 0 && item.FPS > 0

    private fun findSvgaView(group: ViewGroup): SVGAImageView? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is SVGAImageView) {
                return child
            }
        }
        return null
    }

    /**
     * Each close is attempted even if an earlier one throws; exceptions are swallowed and null
     * entries are skipped.
     */
    private fun closeAll(vararg closeable: java.io.Closeable?) {
        closeable.forEach {
            try {
                it?.close()
            } catch (_: Exception) {
            }
        }
    }

    private fun reportFailure(source: String, onComplete: Runnable?) {
        LogHelper.d(TAG, "Play failed: $source")
        // Posted, not run directly, so onComplete always runs on the main thread and after the
        // current call returns, even when the failure happens on the main thread.
        onComplete?.let { mainHandler.post(it) }
    }
}
