/*
 * A FrameLayout that wraps one full-size PAGView and plays a PAG animation loaded from an asset, a
 * local file or a URL, applying loop, frame-rate and auto-play settings. Asset and file bytes are
 * read on the IO dispatcher, stored in a map shared by every instance and keyed by path, and
 * handed back to the UI thread with post. Later loads of the same key use those bytes
 * synchronously. currentPath holds the latest request, so a result that arrives after currentPath
 * has changed is dropped. Calling play or restart before a composition exists sets pendingPlay,
 * which the next successful load honours.
 */
package com.normevex.vocoo.widget.anim.pag

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.normevex.vocoo.AppResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import org.libpag.PAGView
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class PagAnimationView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    // This is the only child view, and every playback call is delegated to it.
    private val pagView: PAGView = PAGView(context)

    /**
     * 是否在添加到 Window 时自动开始播放，默认为 true。
     * 设为 false 时，需手动调用 play() 或 restart()
     */
    private var autoPlay: Boolean = true

    /**
     * 是否循环播放，默认为 true (无限循环)。
     */
    private var loop: Boolean = true

    /**
     * 最大帧率 (fps)，默认为 30f。
     */
    private var frameRate: Float = 30f

    /**
     * 是否在组件分离时释放内存。
     * true: 释放缓存和动画资源 (默认)
     * false: 仅暂停动画，保留缓存
     */
    private var releaseOnDetach: Boolean = true

    // 待命播放标志
    private var pendingPlay = false

    // 当前加载的路径 (asset、文件或 URL)
    private var currentPath: String? = null

    init {
        addView(pagView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // A view built in code has no attrs, so the defaults stay and nothing is loaded.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, AppResources.Styleable.PagAnimationView)
            val srcPath = a.getString(AppResources.Styleable.PagAnimationView_src)
            autoPlay = a.getBoolean(AppResources.Styleable.PagAnimationView_autoPlay, true)
            loop = a.getBoolean(AppResources.Styleable.PagAnimationView_loop, true)
            frameRate = a.getFloat(AppResources.Styleable.PagAnimationView_frameRate, 30f)
            a.recycle()
            
            if (srcPath != null) {
                // When the asset is already cached, the composition is set and restart may run
                // here, before the frame-rate and repeat settings below are applied.
                loadAsset(srcPath, autoPlay)
            }
        }

        pagView.setMaxFrameRate(frameRate)
        pagView.setCacheEnabled(true)
        pagView.setUseDiskCache(true) // 开启磁盘缓存
        // A repeat count of 0 makes PAG loop forever, and 1 plays the animation once.
        pagView.setRepeatCount(if (loop) 0 else 1)
    }

    fun setLoop(loop: Boolean) {
        this.loop = loop
        pagView.setRepeatCount(if (loop) 0 else 1)
    }

    fun setFrameRate(frameRate: Float) {
        this.frameRate = frameRate
        pagView.setMaxFrameRate(frameRate)
    }

    fun setReleaseOnDetach(releaseOnDetach: Boolean) {
        this.releaseOnDetach = releaseOnDetach
    }

    // Drops stale results. For example, after loadFile("a") then loadFile("b"), the late post for
    // "a" sees currentPath "b" and returns. If PAGFile.Load returns null, the old composition and
    // pendingPlay stay as they were.
    private fun loadBytesIfCurrent(path: String, bytes: ByteArray, autoPlay: Boolean) {
        if (currentPath != path) return
        val pag = PAGFile.Load(bytes)
        if (pag != null) {
            setComposition(pag)
            // pendingPlay lets an earlier play() or restart() start playback even when autoPlay is
            // false.
            if (autoPlay || pendingPlay) {
                restart()
            }
        }
    }

    private fun setComposition(pag: PAGFile) {
        pagView.stop() // 先停止当前动画
        pagView.composition = null // 先置空以重置状态
        pagView.composition = pag
    }

    // --- Core playback methods ---

    /**
     * 重置状态并释放资源
     */
    fun reset() {
        // Clearing currentPath makes any load still in flight fail the path check and be ignored.
        pendingPlay = false
        currentPath = null
        pagView.stop()
        pagView.composition = null
        pagView.freeCache()
    }

    /**
     * 返回动画是否正在播放
     */
    fun isPlaying(): Boolean = pagView.isPlaying

    /**
     * 恢复动画渲染
     */
    fun resume() {
        pagView.onResume()
    }
    
    /**
     * 暂停动画
     */
    fun pause() {
        pagView.pause()
    }

    /**
     * 播放动画，如果已经在播放则跳过；尚未加载时记为待命播放
     */
    fun play() {
        // Without a composition, the request is deferred until a load completes.
        if (pagView.composition == null) {
            pendingPlay = true
            return
        }
        pendingPlay = false
        pagView.onResume() // 确保从暂停中恢复
        if (!pagView.isPlaying) {
            pagView.play()
        }
    }

    /**
     * 停止动画并释放缓存
     */
    fun stopAndRelease() {
        pagView.stop()
        pagView.freeCache()
    }
    
    /**
     * 从头重新播放动画
     */
    fun restart() {
        if (pagView.composition == null) {
            pendingPlay = true
            return
        }
        pendingPlay = false
        pagView.onResume() // 确保从暂停中恢复
        // Stopping, seeking to 0 and flushing renders the first frame before play, so playback
        // starts from the beginning rather than the old position.
        pagView.stop()
        pagView.setProgress(0.0)
        pagView.flush()
        pagView.play()
    }

    // --- Loading methods ---

    fun loadAsset(assetPath: String, autoPlay: Boolean = true) {
        this.autoPlay = autoPlay
        val pathKey = "assets://$assetPath"
        currentPath = pathKey

        // 尝试从缓存中同步加载
        val cached = getCachedBytes(pathKey)
        if (cached != null) {
            loadBytesIfCurrent(pathKey, cached, autoPlay)
            return
        }

        // 异步加载 (协程)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val bytes = context.assets.open(assetPath).use { it.readBytes() }
                cacheBytes(pathKey, bytes)
                // The result is posted because PAGView is used on the UI thread, and the path is
                // checked again there because currentPath may change while the bytes are read.
                post { loadBytesIfCurrent(pathKey, bytes, autoPlay) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun loadFile(filePath: String, autoPlay: Boolean = true) {
        this.autoPlay = autoPlay
        currentPath = filePath

        // The raw file path is the cache key, so a changed file on disk is not re-read while its
        // entry exists.
        val cached = getCachedBytes(filePath)
        if (cached != null) {
            loadBytesIfCurrent(filePath, cached, autoPlay)
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val bytes = File(filePath).readBytes()
                cacheBytes(filePath, bytes)
                post { loadBytesIfCurrent(filePath, bytes, autoPlay) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun loadUrl(url: String, autoPlay: Boolean = true) {
        this.autoPlay = autoPlay
        currentPath = url // 为 URL 记录 currentPath
        // URL loads skip the byte cache, and each call loads the URL again through PAGFile.Load.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val pag = PAGFile.Load(url)
                if (pag != null) {
                    post {
                        if (currentPath == url) { // 检查 URL 是否仍然匹配 currentPath
                            setComposition(pag)
                            if (autoPlay || pendingPlay) restart()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun rewind() {
        // Clearing pendingPlay cancels a deferred play. Progress is reset only when there is a
        // composition to seek.
        pendingPlay = false
        pagView.stop()
        if (pagView.composition != null) {
            pagView.setProgress(0.0)
            pagView.flush()
        }
    }

    // --- Lifecycle ---

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pagView.onResume() // 确保恢复渲染
        // The last autoPlay value passed to a load decides this. With no composition yet, play
        // only sets pendingPlay.
        if (autoPlay) play()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (releaseOnDetach) {
            // This frees the PAGView cache only. The composition and the shared byte cache are
            // kept, so a later play can resume.
            stopAndRelease()
        } else {
            // 仅暂停，保留缓存
            pause()
        }
    }
    
    companion object {
        /**
         * Written from IO threads and read on the UI thread, hence the concurrent map. Entries are
         * removed only by clearCache.
         */
        private val cache: MutableMap<String, ByteArray> = ConcurrentHashMap()

        fun clearCache() {
            cache.clear()
        }

        fun getCachedBytes(path: String): ByteArray? = cache[path]
        
        fun cacheBytes(path: String, fileBytes: ByteArray) {
            cache[path] = fileBytes
        }
    }
}
