/*
 * Builds and owns the room entrance overlay: a full-screen VAP view for the mount animation and
 * two centered 16:9 views for SVGA or PAG banners, each created lazily inside the given container.
 * play works out which of the mount and banner URLs are present, logs where each resource would
 * load from, and hands the raw URLs to a shared EnterComboPlayer queue. When the player reports a
 * result, the companion's logPlayResult logs it, clears the playing flag and hides the views on
 * the main thread. stop keeps the views for reuse, while reset releases the player and detaches
 * every view so the next play rebuilds them.
 */
package com.normevex.vocoo.manager.mount

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.normevex.vocoo.ktx.stop
import com.normevex.vocoo.manager.gift.cache.SvgaCacheManager
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.gift.GiftEffectType
import com.normevex.vocoo.models.remote.gift.detectAnimationType
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.widget.anim.VapAnimView
import com.opensource.svgaplayer.SVGAImageView
import common.http.PagCache
import common.utils.LogHelper
import resource.ResourceCategory
import java.io.File
import org.libpag.PAGImageView

/**
 * 进房特效挂载器
 * 管理 VAP 进场座驾 + SVGA/PAG 横幅特效视图的创建、播放与释放
 */
class EnterEffectMounter(
    private val context: Context,
    private val container: FrameLayout
) {
    private var vapView: VapAnimView? = null
    private var svgaView: SVGAImageView? = null
    private var pagView: PAGImageView? = null
    private var player: EnterComboPlayer? = null
    /**
     * Set when a combo is enqueued and cleared by logPlayResult or reset; stop leaves it as it is.
     */
    private var playing = false

    
    /**
     * Creates the mount view on first use as a full-size, non-clickable, non-focusable view that
     * plays once with sound; later calls return the same instance.
     */
    private fun getVapView(): VapAnimView {
        if (vapView == null) {
            vapView = VapAnimView(context).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                visibility = View.GONE
                isClickable = false
                isFocusable = false
                setLoop(false)
                setMute(false)
            }
            container.addView(vapView)
        }
        return vapView!!
    }

    private fun getSvgaView(): SVGAImageView {
        if (svgaView == null) {
            val sw = context.resources.displayMetrics.widthPixels
            // Height keeps a 16:9 ratio of the screen width, truncated to an int: a 1080 px wide
            // screen gives 607 px.
            val svgaHeight = (sw * 9f / 16f).toInt()
            svgaView = SVGAImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(sw, svgaHeight, android.view.Gravity.CENTER)
                visibility = View.GONE
                loops = 1
                adjustViewBounds = false
                scaleType = ImageView.ScaleType.FIT_CENTER
                isClickable = false
                isFocusable = false
            }
            container.addView(svgaView)
        }
        return svgaView!!
    }

    private fun getPagView(): PAGImageView {
        if (pagView == null) {
            val screenWidth = context.resources.displayMetrics.widthPixels
            pagView = PAGImageView(context).apply {
                // Uses the same centered 16:9 screen-width box as the SVGA view, so either banner
                // type occupies the same area.
                layoutParams = FrameLayout.LayoutParams(screenWidth, (screenWidth * 9f / 16f).toInt(), android.view.Gravity.CENTER)
                visibility = View.GONE
                isClickable = false
                isFocusable = false
            }
            container.addView(pagView)
        }
        return pagView!!
    }

    private fun getPlayer(): EnterComboPlayer {
        if (player == null) {
            // Building the player creates all three views. Kotlin evaluates the arguments left to
            // right, so they are added to the container as VAP, SVGA, then PAG, and later children
            // draw above earlier ones.
            player = EnterComboPlayer(context, getVapView(), getSvgaView(), getPagView())
        }
        return player!!
    }

    /**
     * 播放进场特效
     * @param send 是否播放VAP进场座驾
     * @param mCarImgUrl VAP进场座驾URL
     * @param effectUrl 横幅特效URL — detectAnimationType 自动判断 SVGA/PAG
     * @param responseUserInfo 用户信息
     * @param fe 用户ID
     * @param sm 座驾音效是否静音
     * @param roomUser 房间用户（可为 null）
     */
    fun play(
        send: Boolean,
        mCarImgUrl: String?,
        effectUrl: String?,
        responseUserInfo: ResponseUserInfo,
        fe: Long,
        sm: Boolean = false,
        roomUser: ResponseRoomUser? = null
    ) {
        LogHelper.verbose(TAG, "->")
        LogHelper.verbose(TAG, "播放进房进场特效和座驾(RoomId:${CurrentRoomCache.getInstance().getRid()})")
        // When send is false, the mount URL is dropped entirely and only the banner can play.
        val carUrl = if (send) mCarImgUrl else null

        // The banner type comes from the URL alone. The two flags below also require a non-empty
        // URL, so a null URL never counts as SVGA or PAG.
        val effectType = detectAnimationType(effectUrl)
        val nopeNickName = responseUserInfo.user_base_info?.nickname?.take(10) ?: "Unknown"

        val isSVGAeffect = effectType == GiftEffectType.SVGA && !effectUrl.isNullOrEmpty()
        val isPAGeffect = effectType == GiftEffectType.PAG && !effectUrl.isNullOrEmpty()
        val isEmptyCarUrl = carUrl.isNullOrEmpty()

        // The resolved URLs and the normalized mount URL feed only the log lines and cache
        // descriptions. enqueue below still receives the raw carUrl and effectUrl.
        val resolvedEffectUrl = effectUrl?.takeIf { it.isNotEmpty() }?.let { ImageHelper.resolveUrl(it, withDomain = true) }.orEmpty()
        val resolvedCarUrl = carUrl?.takeIf { it.isNotEmpty() }?.let { ImageHelper.resolveUrl(it, withDomain = true) }.orEmpty()
        val normalizedCarUrl = resolvedCarUrl.takeIf { it.isNotEmpty() }?.let(::normalizeUrl).orEmpty()
        val effectSource = describeSource(effectType, resolvedEffectUrl)
        val carSource = describeVapSource(normalizedCarUrl)
        val effectStatus = if (!effectUrl.isNullOrEmpty()) "✓" else "✗"
        val carStatus = if (!isEmptyCarUrl) "✓" else "✗"
        // The placeholder marks a mount URL that was supplied while send was false. It is replaced
        // with the resolved URL below whenever carUrl survived.
        var carDisplayUrl = if (!mCarImgUrl.isNullOrEmpty()) "【SetNoPlay】" else "-"
        
        // 横幅特效类型
        val style2 = if (isSVGAeffect) "SVGA" else if (isPAGeffect) "PAG " else "无"
        
        LogHelper.verbose(TAG, "ENTER_EFFECT_REQUEST room=${CurrentRoomCache.getInstance().getRid()} user=$fe nick=$nopeNickName effect=${effectType.effect_type.uppercase()} source=$effectSource url=${resolvedEffectUrl.ifEmpty { "-" }} vapSource=$carSource vapRawUrl=${resolvedCarUrl.ifEmpty { "-" }} vapUrl=${normalizedCarUrl.ifEmpty { "-" }}")
        LogHelper.verbose(TAG, "╔════════════════════════════════════════════════════════════════")
        LogHelper.verbose(TAG, "║ 用户: ${nopeNickName} (${fe})" )
        LogHelper.verbose(TAG, "║ 横幅特效[$style2]: ${effectStatus} ${resolvedEffectUrl}" )
        if (!carUrl.isNullOrEmpty()) {
            carDisplayUrl = ImageHelper.resolveUrl(carUrl, withDomain = true)
        }
        LogHelper.verbose(TAG, "║ 进场座驾:${carStatus} ${carDisplayUrl}" )
        LogHelper.verbose(TAG, "║ 座驾音效是否静音: ${if(sm) "muteSound" else "openSound"}" )
        LogHelper.verbose(TAG, "╚════════════════════════════════════════════════════════════════")
        
        // 任一播放信息
        if (!carUrl.isNullOrEmpty() || !effectUrl.isNullOrEmpty()){
            // The player is engaged only when at least one of the two URLs is present. With
            // neither, nothing is queued and playing keeps its previous value.
            val comboPlayer = getPlayer()
            val playerTotalStartMs = System.currentTimeMillis()
            playing = true
            // The callback passes carUrl as the mount indicator, so a missing mount is logged
            // differently from a failed one.
            comboPlayer.enqueue(carUrl, effectUrl, effectType, responseUserInfo, fe, sm, roomUser) { result ->
                Companion.logPlayResult(playerTotalStartMs, carUrl, nopeNickName, fe, this@EnterEffectMounter, result)
            }
        }else{
            // 都未传
            LogHelper.verbose(TAG, "║ ❌Not execute play！}" )
        }
    }

    /**
     * 释放播放器并移除所有视图
     */
    fun reset() {
        // The player is released first because it was built around these views. Each view is then
        // detached and its field nulled so the getters recreate it on the next play.
        player?.release()
        player = null
        vapView?.release()
        vapView?.let { container.removeView(it) }
        vapView = null
        svgaView?.let { container.removeView(it) }
        svgaView = null
        pagView?.let { container.removeView(it) }
        pagView = null
        playing = false
    }

    /**
     * 停止播放并隐藏视图
     */
    fun stop() {
        // Clears the player's queue but keeps the views attached for reuse. Hiding may be deferred
        // to the main thread.
        player?.reset()
        postHideViews()
    }

    /**
     * Produces a log label for where the banner file would load from. An empty URL gives none;
     * SVGA checks the in-memory cache before the download store; PAG asks PagCache; any other type
     * is unknown. Exceptions from the PAG lookup become a download label carrying the error class,
     * so this check does not throw into play.
     */
    private fun describeSource(effectType: GiftEffectType, resolvedUrl: String): String {
        if (resolvedUrl.isEmpty()) {
            return "none"
        }
        return when (effectType) {
            GiftEffectType.SVGA -> if (SvgaCacheManager.isCached(resolvedUrl)) "memory" else describeDownloadState(resolvedUrl)
            GiftEffectType.PAG -> {
                runCatching {
                    val cacheInfo = PagCache.getInfo(resolvedUrl)
                    if (cacheInfo.exists) {
                        "cache path=${cacheInfo.filePath} size=${cacheInfo.fileSize}B"
                    } else {
                        "download path=${cacheInfo.filePath}"
                    }
                }.getOrElse { error ->
                    "download cacheCheck=${error.javaClass.simpleName}: ${error.message ?: "unknown"}"
                }
            }
            else -> "unknown"
        }
    }

    /**
     * Has three outcomes. No recorded path means download. A recorded path whose file exists
     * reports its absolute path and byte size. A recorded path with no file reports
     * localExists=false. Exceptions are folded into the label, as in the PAG check.
     */
    private fun describeDownloadState(resolvedUrl: String): String {
        return runCatching {
            val localPath = ResourceDownloadManager.getInstance(context)
                .getCachedFilePath(resolvedUrl, ResourceCategory.GIFT)
            if (localPath.isNullOrEmpty()) {
                "download"
            } else {
                val file = File(localPath)
                if (file.exists()) {
                    "file path=${file.absolutePath} size=${file.length()}B"
                } else {
                    "download localPath=$localPath localExists=false"
                }
            }
        }.getOrElse { error ->
            "download fileCheck=${error.javaClass.simpleName}: ${error.message ?: "unknown"}"
        }
    }

    /**
     * Mount files are only checked against the download store, so there is no memory-cache branch.
     */
    private fun describeVapSource(resolvedUrl: String): String {
        if (resolvedUrl.isEmpty()) {
            return "none"
        }
        return describeDownloadState(resolvedUrl)
    }

    private fun normalizeUrl(url: String): String {
        val schemeIndex = url.indexOf("://")
        if (schemeIndex < 0) {
            return url
        }
        val pathIndex = url.indexOf('/', schemeIndex + 3)
        if (pathIndex < 0) {
            return url
        }
        val prefix = url.substring(0, pathIndex)
        val suffix = url.substring(pathIndex)
        return prefix + suffix.replace(Regex("/{2,}"), "/")
    }

    companion object {
        private const val TAG = "EnterAnimTag"

        /**
         * 统一的播放结果日志打印方法，打印后重置播放状态并隐藏视图
         */
        private fun logPlayResult(
            playerTotalStartMs: Long,
            send: String?,
            nopeNickName: String,
            fe: Long,
            mounter: EnterEffectMounter,
            result: EnterComboPlayer.EnterComboResult
        ) {
            // Here send holds the mount URL. When it is non-empty, the mount status follows
            // vapResult.success, and a null vapResult is logged as UNKNOWN; otherwise the mount is
            // marked absent.
            val playerTotalElapsedMs = System.currentTimeMillis() - playerTotalStartMs
            val enterStat2 = if (!send.isNullOrEmpty()) {
                val animResult = result.vapResult
                if (animResult?.success == true) "SUCCESS"
                else if (animResult?.success == false) "FAILED"
                else "[UNKNOWN]"
            } else {"[无座驾]"}

            val infoStat = if (result.effectPlayed) "[${result.effectType.effect_type}]" else "[无特效]"

            val resultReason = result.vapResult?.reason ?: "-"
            
            LogHelper.verbose(TAG, "<-")
            LogHelper.verbose(TAG, "播放进房进场特效和座驾结果(RoomId:${CurrentRoomCache.getInstance().getRid()})")
            LogHelper.verbose(TAG, "╔════════════════════════════════════════════════════════════════")
            LogHelper.verbose(TAG, "║ 用户: ${nopeNickName} (${fe})" )
            // Only an explicit mount failure is logged at info level with its reason. A
            // banner-only run or an unknown mount status takes the success line.
            if (result.vapResult?.success == false) {
                LogHelper.info(TAG, "║ 播放失败✗: 横幅特效=${infoStat} 进场座驾=${enterStat2} 原因=$resultReason playTotal=${playerTotalElapsedMs}ms" )
            } else {
                LogHelper.verbose(TAG, "║ 播放成功✓: 横幅特效=${infoStat} 进场座驾=${enterStat2} playTotal=${playerTotalElapsedMs}ms" )
            }
            
            LogHelper.verbose(TAG, "╚════════════════════════════════════════════════════════════════")
            // The ending state is restored here for every result, whether or not anything played.
            mounter.playing = false
            mounter.postHideViews()
        }

        /**
         * Hides every view that exists and stops the PAG view. It runs inline on the main thread
         * and otherwise posts to the container, so view state is only changed on the UI thread.
         * Because it is an extension declared inside the class, it can read the private view
         * fields.
         */
        private fun EnterEffectMounter.postHideViews() {
            val hideRunnable = Runnable {
                vapView?.visibility = View.GONE
                svgaView?.visibility = View.GONE
                pagView?.apply {
                    visibility = View.GONE
                    stop()
                }
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                hideRunnable.run()
            } else {
                container.post(hideRunnable)
            }
        }
    }
}
