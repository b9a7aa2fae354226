/*
 * Plays one VAP animation from a URL in the given VapAnimView. It wraps the URL in a single-gift
 * GiftAnimModel and hands it to GiftVapPlayer. playGiftWithUser resolves and normalizes the URL
 * and checks the GIFT cache, but only to label the log source. It then applies mute to the view,
 * starts playback, and passes the VapPlaybackResult to the caller after logging its timing. stop
 * halts the player and then the view, and release runs stop before freeing the player.
 */
package com.normevex.vocoo.manager.mount

import android.content.Context
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.manager.gift.player.GiftVapPlayer
import com.normevex.vocoo.manager.gift.player.VapPlaybackResult
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import com.normevex.vocoo.models.remote.gift.GiftEffectType
import com.normevex.vocoo.models.remote.gift.GiftPlayInfo
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.widget.anim.VapAnimView
import common.utils.LogHelper
import resource.ResourceCategory
import java.io.File

/**
 * 通过 vapView 播放 VAP 资源
 */
class VapGiftPlayer(context: Context, private val vapView: VapAnimView) {

    companion object {
        private const val TAG = "EnterVAPTag"
    }

    /**
     * This singleton is also passed into GiftVapPlayer, so the cache lookup here and the player
     * use the same manager instance.
     */
    private val downloadManager = ResourceDownloadManager.getInstance(context)
    private val player = GiftVapPlayer(context, downloadManager)


    /**
     * Builds a one-count, non-combo MP4 gift with no receivers and zero reward. When info is null,
     * it uses a placeholder sender that carries only uid and an empty nickname.
     */
    private fun buildAnimModel(url: String, info: UserBasicInfo?, uid: Long): GiftAnimModel = GiftAnimModel(
            giftNum = 1,
            sender = info ?: UserBasicInfo().apply {
                this.uid = uid
                nickname = ""
            },
            receiverList = ArrayList(),
            giftPlayInfo = GiftPlayInfo.create(
                    uid.toInt(), "", "", 1, GiftEffectType.MP4.effect_type, url
            ),
            totalReward = 0,
            isAllMic = null,
            isAllRoom = null,
            comboTotal = 1,
            isComboable = false
    )

    // 合并路径部分连续的斜杠，保留协议后的 "//"
    private fun normalizeUrl(url: String): String {
        val split = url.indexOf("://")
        if (split < 0) return url
        val pathStart = url.indexOf('/', startIndex = split + 3)
        if (pathStart < 0) return url
        val origin = url.substring(0, pathStart)
        // Runs of slashes are collapsed in everything after the host, including any query text.
        val path = url.substring(pathStart).replace(Regex("/{2,}"), "/")
        return origin + path
    }

    /**
     * 根据 url 构造 GiftAnimModel 并调用 startPlayback 播放
     */
    fun playGift(url: String?, uid: Long, muted: Boolean = false, completion: () -> Unit) {
        // Adapter for callers that only need to know playback ended. The result is dropped,
        // failures included, and no sender info is passed.
        playGiftWithUser(url, null, uid, muted) { result ->
            completion.invoke()
        }
    }

    fun playGiftWithUser(url: String?, info: UserBasicInfo?, uid: Long, muted: Boolean = false, completion: (VapPlaybackResult) -> Unit) {
        // A null or empty URL fails at once with stage VIEW and zero elapsed time, and neither the
        // view nor the player is touched.
        if (url.isNullOrEmpty()) {
            completion(
                    VapPlaybackResult(
                            success = false,
                            gid = uid.toInt(),
                            userId = uid,
                            nickname = info?.nickname ?: "",
                            roomId = CurrentRoomCache.getInstance().getRid().toString(),
                            url = "",
                            source = "UNKNOWN",
                            stage = "VIEW",
                            elapsedMs = 0,
                            reason = "VAP url is empty",
                    )
            )
            return
        }
        // The start time is taken before URL resolution, so the logged total covers the lookups as
        // well as playback.
        val startMs = System.currentTimeMillis()
        val roomId = CurrentRoomCache.getInstance().getRid()
        val rawUrl = ImageHelper.resolveUrl(url, true)
        val urlStr = normalizeUrl(rawUrl)
        downloadManager.getTargetFilePath(urlStr, ResourceCategory.GIFT)
        // An empty cached path counts as no cache.
        val localFile = downloadManager.getCachedFilePath(urlStr, ResourceCategory.GIFT)?.takeIf { it.isNotEmpty() }?.let { File(it) }
        // Used only for the log line below; playback gets the same URL either way.
        val fileSource = if (localFile?.exists() == true) "LOCAL_CACHE" else  "NETWORK"
        LogHelper.verbose(
                TAG,
                "VAP Play==> 房间ID($roomId) 用户:$uid nick=${info?.nickname ?: ""} 来源=$fileSource"
        )
        // 调用前设置 mute
        vapView.setMute(muted)
        player.startPlayback(buildAnimModel(urlStr, info, uid), vapView, null) { result ->
            val costMs = System.currentTimeMillis() - startMs
            // Falls back to the requested uid when the result carries no user id.
            val finalUser = result.userId ?: uid
            if (result.success) {
                LogHelper.verbose(
                        TAG,
                        "✅成功~ 房间ID(${result.roomId}) 用户:$finalUser 来源=${result.source} total=${costMs}ms url=${result.url}"
                )
            } else {
                LogHelper.info(
                        TAG,
                        "❎播放失败~ 房间ID(${result.roomId}) 用户:$finalUser 来源=${result.source} stage=${result.stage} total=${costMs}ms reason=${result.reason ?: "-"} url=${result.url}"
                )
            }
            // Runs after logging, for both success and failure.
            completion(result)
        }
    }

    /**
     * 停止播放
     */
    fun stop() {
        player.stop()
        vapView.stop()
    }

    /**
     * 停止播放并释放播放器
     */
    fun release() {
        stop()
        // The player is freed only after stop has run; vapView is stopped but not released here.
        player.release()
    }
}
