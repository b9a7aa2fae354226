/*
 * Plays one SVGA entrance banner on a supplied view through an SVGAGiftPlayer set to the entrance
 * cache priority. play wraps the URL in a one-off gift animation model and attaches a dynamic item
 * built from the user's info to the view. It then starts the player on the view's next
 * message-queue turn and calls completion from the player's finish callback. A missing URL or user
 * calls completion at once instead of playing.
 */
package com.normevex.vocoo.manager.mount

import android.content.Context
import android.view.View
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.manager.gift.cache.SvgaCacheManager
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.manager.gift.player.SVGAGiftPlayer
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import com.normevex.vocoo.models.remote.gift.GiftEffectType
import com.normevex.vocoo.models.remote.gift.GiftPlayInfo
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.SvgaDynamicUtil
import com.opensource.svgaplayer.SVGAImageView
import common.utils.LogHelper
import resource.ResourceCategory
import java.io.File

/**
 * SVGA 进场特效播放器
 * 基于礼物 SVGAGiftPlayer 播放，使用进场缓存优先级
 */
class SvgaEntranceEffect(
    context: Context,
    private val svgaView: SVGAImageView
) {

    private val downloadManager = ResourceDownloadManager.getInstance(context)
    /**
     * One player per instance, reused across plays and released only by release.
     */
    private val player = SVGAGiftPlayer(context, downloadManager, SvgaCacheManager.CachePriority.ENTRANCE)

    /**
     * 创建 SVGA 动画模型
     */
    private fun createAnimModel(url: String, fe: Int): GiftAnimModel {
        // Only fe and url vary between calls; the effect type is fixed to SVGA.
        val playInfo = GiftPlayInfo.create(
            fe,
            "",
            "",
            1,
            GiftEffectType.SVGA.effect_type,
            url
        )
        return GiftAnimModel(1, null, ArrayList(), playInfo, 0, null, null, 1, 0, false)
    }

    fun play(nope: ResponseUserInfo?, url: String?, fe: Long, completion: () -> Unit) {
        if (url.isNullOrEmpty() || nope == null) {
            completion()
            return
        }
        val nickname = nope.user_base_info?.nickname?.take(10) ?: "?"
        val playStartMs = System.currentTimeMillis()
        val resolvedUrl = ImageHelper.resolveUrl(url, withDomain = true)
        // The memory, file and download checks only choose a log label, preferred in that order.
        // The player itself loads from the raw url held in the model.
        val memoryCached = SvgaCacheManager.isCached(resolvedUrl)
        val localPath = downloadManager.getCachedFilePath(resolvedUrl, ResourceCategory.GIFT)
        val localFile = localPath?.takeIf { it.isNotEmpty() }?.let(::File)
        val localExists = localFile?.exists() == true
        val source = if (memoryCached) "memory" else if (localExists) "file" else "download"
        val sourcePath = if (localExists && localFile != null) {
            " path=${localFile.absolutePath} size=${localFile.length()}B"
        } else {
            ""
        }
        LogHelper.verbose(TAG, "SVGA_SOURCE user=$fe nick=$nickname source=$source url=$resolvedUrl$sourcePath")
        if (source == "download") {
            LogHelper.verbose(TAG, "SVGA_DOWNLOAD_START user=$fe nick=$nickname url=$resolvedUrl")
        }
        LogHelper.verbose(TAG, "▶ SVGA [$nickname] source=$source ${url.takeLast(40)}")
        val animModel = createAnimModel(url, fe.toInt())
        svgaView.visibility = View.VISIBLE
        val context = svgaView.context
        // The dynamic item is kept as a view tag under AppResources.ViewIds.tr for the length of
        // the play and cleared to null in the finish callback.
        val dynamicItem = SvgaDynamicUtil.buildUserCardSvga(context, nope)
        svgaView.setTag(AppResources.ViewIds.tr, dynamicItem)
        // Posting defers the start to the view's queue. prepareMs measures the wait until the
        // posted block runs and playMs the rest: for example, prepare 30 ms and total 530 ms give
        // play 500 ms. bringToFront raises the banner above its siblings in the container.
        svgaView.post {
            val prepareMs = System.currentTimeMillis() - playStartMs
            svgaView.bringToFront()
            player.play(animModel, svgaView) {
                val totalMs = System.currentTimeMillis() - playStartMs
                val playMs = totalMs - prepareMs
                LogHelper.verbose(TAG, "✓ SVGA [$nickname] ⏱ prepare:${prepareMs}ms   play:${playMs}ms   total:${totalMs}ms")
                svgaView.setTag(AppResources.ViewIds.tr, null)
                completion()
            }
        }
    }

    fun release() {
        // Stops first, so the view is no longer animating when the player is released.
        stop()
        player.release()
    }

    /**
     * Stops both the player and the view's own animation. The view stays visible; hiding it is
     * left to the caller.
     */
    fun stop() {
        player.stop()
        svgaView.stopAnimation()
        svgaView.clearAnimation()
    }

    companion object {
        private const val TAG = "EnterSVGATag"
    }
}
