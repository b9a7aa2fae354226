/*
 * Hosts one AnimView in a FrameLayout and plays VAP animations from an asset path, a local file,
 * or a URL that is first downloaded into the cache directory and then played as a local file. Play
 * requests made while the view is detached or not visible only set pendingPlay, and for files also
 * pendingPath; onAttachedToWindow and onVisibilityChanged replay them later. The flags playing,
 * failed and pendingPlay are shared by the playback methods, the lifecycle overrides and the
 * wrapped listener, which updates them before forwarding each callback. Loop, mute, scale type and
 * fps live in fields and are pushed to the current AnimView by applyAnimConfig whenever they
 * change or a new AnimView is built. Downloads run on a single-thread executor and post their
 * results back to the main thread.
 */
package com.normevex.vocoo.widget.anim

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.normevex.vocoo.AppResources
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.util.ScaleType
import com.tencent.qgame.animplayer.inter.IAnimListener
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * General VAP animation view (available in whole app).
 * - Supports playing asset or network URL .vap files
 * - Unified configuration loop/mute/scaleType
 * - Friendly lifecycle management and error notification
 *
 * Usage:
 * 1. Add in XML: <com.normevex.vocoo.widget.anim.VapAnimView android:id="@+id/vapView" />
 * 2. setVapAnimListener {...}
 * 3. setAssetsPathAndPlay(path) or startDownload(url)
 */
class VapAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {
        private const val TAG = "VapAnimView"
    }
    /**
     * Set in initAttributes, replaced by recreateAnimView and set to null by release, so the other
     * methods reach it only through null-safe calls.
     */
    var animView: AnimView? = null
        private set

    // === Property state ===
    private var assetsPath: String? = null
    private var autoPlay = false
    /**
     * 1 plays once and Int.MAX_VALUE stands for looping; isLooping treats any value above 1 as
     * looping.
     */
    var loopCount = 1
        private set
    private var mute = false
    /**
     * Matches index 2, the default scaleTypeFromIndex receives when the XML attribute is absent.
     */
    private var scaleType: ScaleType = ScaleType.CENTER_CROP

    // === Callbacks ===
    private var vapListener: IAnimListener? = null
    /**
     * setVapAnimListener sets this together with vapListener, so the two are either both null or
     * this wraps vapListener.
     */
    private var wrappedListener: IAnimListener? = null

    // === Lifecycle / state flags ===
    private var playing = false
    /**
     * Together with the visibility check, this decides whether a play request runs now or is
     * deferred through pendingPlay.
     */
    private var attached = false
    private var pendingPlay = false
    /**
     * Stays true after any reported failure, which blocks pending replays and auto play until
     * setAssetsPathAndPlay, restart or setLoop clears it.
     */
    private var failed = false
    private var initialListener: IAnimListener? = null
    /**
     * Lets release re-post itself when it is called off the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Makes a second release call return at once.
     */
    private var released = false

    // === Background thread for downloads ===
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()

    // === Configuration option: recreate AnimView before each file playback ===
    private val singleThread = true

    /**
     * Runs after every field declared above it is initialised, so executor and mainHandler already
     * exist here.
     */
    init { initAttributes(context, attrs) }

    /**
     * Stops and removes the old AnimView, then adds a new full-size one that gets the current
     * listener, mute and loop/scale/fps settings.
     */
    private fun recreateAnimView() {
        // 清理旧实例
        animView?.let { old ->
            old.stopPlay()
            removeView(old)
        }
        // 全新实例
        val newAnim = AnimView(context)
        newAnim.setAnimListener(wrappedListener ?: vapListener)
        applyMute(newAnim)
        animView = newAnim
        // 应用配置
        applyAnimConfig()
        // 添加到容器
        val lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.gravity = Gravity.CENTER
        addView(newAnim, lp)
    }

    /**
     * Does nothing when animView is null, as after release; fps is always 25.
     */
    private fun applyAnimConfig() {
        animView?.let { av ->
            av.setLoop(loopCount)
            av.setScaleType(scaleType)
            av.setFps(25)
            applyMute(av)
        }
    }

    private fun applyMute(av: AnimView) {
        av.setMute(mute)
    }

    /** Internal: Use AnimView.startPlay(File) to play local file */
    private fun playFile(file: File, context: String) {
        if (!attached || visibility != VISIBLE) {
            pendingPlay = true
            pendingPath = context
            return
        }
        // A running animation is stopped first and the new file starts 16 ms later, after
        // attachment and visibility are checked again.
        if (playing) {
            // Stop first then play (keep order, delayed reset)
            animView?.stopPlay()
            playing = false
            pendingPlay = false
            postDelayed({
                // Recheck state to avoid rapid switching after view is instantly detached
                if (!attached || visibility != VISIBLE) {
                    pendingPlay = true
                    pendingPath = context
                    return@postDelayed
                }
                try { val av = animView
                    if (av != null) { av.startPlay(file); playing = true; applyMute(av) ; return@postDelayed }
                    // Failures here go to vapListener directly, not through the wrapper, so failed
                    // is set by hand.
                    failed = true; vapListener?.onFailed(-1, "AnimView is null"); return@postDelayed } catch (e: Exception) {
                    failed = true; vapListener?.onFailed(-1, e.message ?: ""); return@postDelayed }
            }, 16)
        } else {
            // If animView is null, nothing plays and no failure is reported.
            try { animView?.let { av ->
                av.startPlay(file)
                playing = true
                applyMute(av) } }
            catch (e: Exception) {
                failed = true
                vapListener?.onFailed(-1, e.message ?: "") }
        }
    }

    // Cache file path for post-detach retriggering
    private var pendingPath: String? = null

    /** Wrap original listener to maintain external callback contracts */
    private fun wrapListener(listener: IAnimListener) = object : IAnimListener {
        override fun onVideoComplete() { playing = false; pendingPlay = false; listener.onVideoComplete() }
        override fun onVideoDestroy() { playing = false; listener.onVideoDestroy() }
        override fun onFailed(errorType: Int, errorMsg: String?): Unit { playing = false; failed = true; listener.onFailed(errorType, errorMsg) }
        override fun onVideoStart() { playing = true; listener.onVideoStart() }
        override fun onVideoRender(frameIndex: Int, config: com.tencent.qgame.animplayer.AnimConfig?): Unit { listener.onVideoRender(frameIndex, config) }
        override fun onVideoConfigReady(config: com.tencent.qgame.animplayer.AnimConfig): Boolean { return listener.onVideoConfigReady(config) }
    }

    /** Download utility */
    private fun downloadFile(url: String, target: File) {
        var conn: HttpURLConnection? = null
        var inStream: InputStream? = null
        var outStream: FileOutputStream? = null
        try {
            val urlObj = URL(url)
            val connection = (urlObj.openConnection() as HttpURLConnection).apply {
                connectTimeout = 15000
                readTimeout = 15000
                requestMethod = "GET"
                doInput = true
            }
            connection.connect()
            val code = connection.responseCode
            conn = connection
            if (code !in 200..299) throw IllegalStateException("Http error code: ${connection.responseCode}")
            inStream = connection.inputStream
            // Opened with append set to false, so any leftover temporary file is overwritten
            // rather than extended.
            outStream = FileOutputStream(target, false)
            val buffer = ByteArray(8 * 1024)
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while (true) {
                val read = inStream.read(buffer)
                if (read == -1) break
                outStream.write(buffer, 0, read)
            }
            outStream.flush()
        } finally {
            try { inStream?.close() } catch (_: Exception) {}
            try { outStream?.close() } catch (_: Exception) {}
            conn?.disconnect()
        }
    }


    /** Parse ScaleType from int */
    private fun scaleTypeFromIndex(index: Int): ScaleType = when (index) {
        0 -> ScaleType.FIT_XY
        1 -> ScaleType.FIT_CENTER
        2 -> ScaleType.CENTER_CROP
        else -> ScaleType.FIT_CENTER
    }

    /** Convert current ScaleType to int index (consistent with above) */
    private fun scaleTypeToIndex(type: ScaleType): Int = when (type) {
        ScaleType.FIT_XY -> 0
        ScaleType.FIT_CENTER -> 1
        ScaleType.CENTER_CROP -> 2
        else -> 1
    }

    /** Read XML attributes and initialize internal AnimView */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
    // Create internal AnimView
    val av = AnimView(context)
    // initialListener is still null at this point, and it is cleared again right after, so the
    // first AnimView starts with a null listener until setVapAnimListener installs one.
    av.setAnimListener(wrappedListener ?: initialListener)
    initialListener = null
    applyMute(av)
    animView = av
    // Initial config
    applyAnimConfig()
    // Layout: full size
    val lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    lp.gravity = Gravity.CENTER
    addView(av, lp)

        // Parse custom properties
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, AppResources.Styleable.VapAnimView)
            try {
                assetsPath = ta.getString(AppResources.Styleable.VapAnimView_assetsPath)
                autoPlay = ta.getBoolean(AppResources.Styleable.VapAnimView_autoPlay, false)
                val loop = ta.getBoolean(AppResources.Styleable.VapAnimView_loop, false)
                // The XML loop flag is a boolean: true becomes Int.MAX_VALUE, false becomes 1.
                loopCount = if (loop) Int.MAX_VALUE else 1
                mute = ta.getBoolean(AppResources.Styleable.VapAnimView_mute, false)
                scaleType = scaleTypeFromIndex(ta.getInt(AppResources.Styleable.VapAnimView_scaleType, scaleTypeToIndex(ScaleType.CENTER_CROP)))
            } finally { ta.recycle() }
            // Needed because the AnimView was configured with defaults before these attributes
            // were read.
            applyAnimConfig()
        }

        // Optional auto play (delay until layout)
        assetsPath?.let { path -> if (autoPlay && !TextUtils.isEmpty(path)) {
            post { try {
                if (!playing && !failed && path != null) {
                    animView?.let { current ->
                        current.startPlay(context.assets, path)
                        applyMute(current)
                    }
                }
            } catch (e: Exception) { failed = true; vapListener?.onFailed(-1, e.message ?: "") } }
        } }
    }

    /** Play animation from assets path */
    fun playAssetPath() {
        // Only pendingPlay is set here, so a later replay uses pendingPath if it is set, and
        // otherwise this asset path.
        if (!attached || visibility != VISIBLE) { pendingPlay = true; return }
        // playing is never set here; it becomes true only through the wrapper's onVideoStart, so
        // without a listener from setVapAnimListener it stays false.
        if (TextUtils.isEmpty(assetsPath) || playing) return
        try {
            val path = assetsPath ?: return
            // Cleared so a later attach or becoming visible replays this asset and not an older
            // file.
            pendingPath = null
            animView?.let { av ->
                av.startPlay(context.assets, path)
                applyMute(av)
            }
        } catch (e: Exception) { failed = true; vapListener?.onFailed(-1, e.message ?: "") }
    }

    /** Play animation from local file path */
    fun playFromPath(filePath: String?) {
        // An empty or missing path, or a file that does not exist, is reported through onFailed
        // and marks failed.
        if (filePath.isNullOrEmpty()) { failed = true; vapListener?.onFailed(-1, "File path is empty"); return }
        val file = File(filePath)
        if (!file.exists()) { failed = true; vapListener?.onFailed(-1, "File does not exist"); return }
        // Recorded before the 200 ms delay, so a detach during the wait still lets the file be
        // replayed.
        pendingPath = filePath
        if (singleThread) {
            // 重新创建AnimView后延迟播放
            recreateAnimView()
            postDelayed({ playFile(file, filePath) }, 200)
        } else {
            playFile(file, filePath)
        }
    }

    /**
     * Start download asynchronously and automatically play.
     * @param vapUrl Network address
     * @param cacheKey Cache file name (optional, does not include extension)
     */
    fun startDownload(vapUrl: String?, cacheKey: String? = null) {
        // Files go to cacheDir/vap_cache, named from cacheKey or the URL's MD5 plus ".vap"; with
        // cacheKey "gift" the file is vap_cache/gift.vap.
        if (vapUrl.isNullOrEmpty()) { failed = true; vapListener?.onFailed(-1, "Url is empty"); return }
        val directory = File(context.cacheDir, "vap_cache")
        if (!directory.exists()) directory.mkdirs()
        val finalKey = cacheKey ?: md5Hex(vapUrl)
        val file = File(directory, "$finalKey.vap")
        // A non-empty cached file is played at once, with no network access.
        if (file.exists() && file.length() > 0) { playFromPath(file.absolutePath); return }
        // While the download runs, an attach or becoming visible replays whatever pendingPath or
        // assetsPath is already set.
        pendingPlay = true
        if (executor.isShutdown) executor = Executors.newSingleThreadExecutor()
        executor.execute {
            try {
                // The download goes to a ".tmp" file first and is renamed only after it is
                // non-empty, so a partial download is never used as the cached file.
                val tmp = File(file.absolutePath + ".tmp")
                downloadFile(vapUrl, tmp)
                if (!tmp.exists() || tmp.length() <= 0) throw IllegalStateException("downloaded file invalid")
                tmp.renameTo(file)
                post { playFromPath(file.absolutePath) }
            } catch (e: Exception) { failed = true; post { vapListener?.onFailed(-1, e.message ?: "") } }
        }
    }

    /**
     * Gives 32 lowercase hex characters; if MD5 is unavailable, it falls back to the decimal
     * hashCode.
     */
    private fun md5Hex(s: String): String = try {
        val md = MessageDigest.getInstance("MD5")
        md.digest(s.toByteArray()).joinToString(separator = "", transform = ::toHexByte)
    } catch (e: Exception) { s.hashCode().toString() }

    /**
     * The zero padding gives two characters per byte, so 10 becomes "0a"; a negative byte such as
     * -1 is formatted as its unsigned value, "ff".
     */
    private fun toHexByte(b: Byte): String = "%02x".format(b)

    /** Release all resources */
    fun release() {
        if (Looper.myLooper() != Looper.getMainLooper()) { mainHandler.post { release() }; return }
        if (released) return
        released = true
        val local = animView
        animView = null
        vapListener = null
        wrappedListener = null
        if (local != null) {
            local.setAnimListener(null)
            try { local.stopPlay() } catch (e: Exception) { e.message }
            try {
                if (local.parent === this) { removeView(local) }
            } catch (e: Throwable) { "Error removing AnimView: ${e.message}" }
        }
        playing = false; pendingPlay = false; failed = false; pendingPath = null
        try { executor.shutdown()
            if (!executor.awaitTermination(500, TimeUnit.MILLISECONDS)) executor.shutdownNow()
        } catch (ie: InterruptedException) { executor.shutdownNow(); Thread.currentThread().interrupt() }
        catch (e: Exception) { e.message }
    }

    // === Lifecycle integration ===
    override fun onAttachedToWindow() {
        super.onAttachedToWindow(); attached = true
    // Replays a deferred request unless it failed: a non-empty pendingPath goes through
    // playFromPath, which rebuilds the AnimView; otherwise the asset path plays.
    if (pendingPlay && !failed) { pendingPlay = false ; pendingPath?.let { p -> if (p.isNotEmpty()) { playFromPath(p); return } } ; playAssetPath() }
    }
    override fun onDetachedFromWindow() { super.onDetachedFromWindow(); attached = false
    // Detach 时停止播放，重新 attach 后继续
    if (playing) { stop(); pendingPlay = true }
    // A download already running still finishes; startDownload builds a new executor next time.
    executor.shutdown() }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    // Any visibility other than VISIBLE stops playback, which also clears pendingPlay, so hiding
    // and then showing the view does not resume it.
    if (visibility == VISIBLE) { if (pendingPlay && !failed) { pendingPlay = false ; pendingPath?.let { p -> if (p.isNotEmpty()) { playFromPath(p); return } } ; playAssetPath() } } else { stop() }
    }

    // === Public API ===
    /** Set and auto-play assets path */
    fun setAssetsPathAndPlay(path: String?) { assetsPath = path; pendingPath = null; failed = false; if (!TextUtils.isEmpty(path)) playAssetPath() }
    /** Set whether auto-play by default */
    fun setAutoPlay(autoPlay: Boolean) { this.autoPlay = autoPlay }
    /** Set loop playback */
    fun setLoop(loop: Boolean) { loopCount = if (loop) Int.MAX_VALUE else 1; applyAnimConfig(); if (playing) { val p = pendingPath; if (!p.isNullOrEmpty()) { stop(); failed = false; playFromPath(p) } else restart() } }
    /** Whether looping */
    val isLooping: Boolean get() = loopCount > 1
    /** Set mute */
    fun setMute(mute: Boolean) { this.mute = mute; applyAnimConfig() }
    /** Set callback */
    fun setVapAnimListener(listener: IAnimListener?) {
        vapListener = listener
        wrappedListener = listener?.let { wrapListener(it) }
        animView?.setAnimListener(wrappedListener)
    }

    // ===== 重启/停止辅助 API =====
    /** 设置 VAP 渲染缩放模式 */
    fun setVapScaleType(type: ScaleType) { scaleType = type; applyAnimConfig() }
    /** 当前是否正在播放 */
    fun isPlaying(): Boolean = playing
    /** 停止（保持资源，可再次 play） */
    fun stop() { animView?.stopPlay(); playing = false; pendingPlay = false }
    /** 重新播放当前资源 */
    fun restart() { stop(); failed = false; playAssetPath() }
}
