/*
 * Maps a gift effect-type string to a newly built player: the string is lowercased and trimmed,
 * then compared against the SVGA, MP4 and IMAGE effect types, and each call constructs a fresh
 * player from the application context and the shared download manager. Empty or unmatched types
 * fall back to the image player.
 */
package com.normevex.vocoo.manager.gift.player

import android.content.Context
import android.text.TextUtils
import android.util.LruCache
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.models.remote.gift.GiftEffectType
import com.opensource.svgaplayer.SVGAVideoEntity
import common.utils.LogHelper

/**
 * 礼物播放器工厂类
 * 根据效果类型返回对应的播放器
 */
class GiftPlayerFactory(
    context: Context,
    @Deprecated("Use SVGACacheManager.sharedCache instead")
    private val svgaCache: LruCache<String, SVGAVideoEntity>?,
    private val downloadManager: ResourceDownloadManager
) {
    companion object {
        private const val TAG = "GiftPlayerFactory"
        
        /**
         * 判断是否支持该效果类型
         */
        fun isSupportedEffectType(effectType: String?): Boolean {
            // Null and empty input return false here, which keeps the !! on the next line from
            // throwing.
            if (TextUtils.isEmpty(effectType)) return false
            val type = effectType!!.lowercase().trim()
            return type == GiftEffectType.SVGA.effect_type ||
                   type == GiftEffectType.MP4.effect_type ||
                   type == GiftEffectType.IMAGE.effect_type
        }
    }
    
    private val appContext = context.applicationContext

    @Suppress("UNUSED_PARAMETER")
    fun setListener(listener: GiftPlayerCallback?) {
    }

    fun createPlayer(effectType: String?): GiftPlayer {
        // Unlike isSupportedEffectType, null or empty input selects IMAGE rather than being
        // rejected, and does so without logging.
        val normalizedType = if (TextUtils.isEmpty(effectType)) {
            GiftEffectType.IMAGE.effect_type
        } else {
            effectType!!.lowercase().trim()
        }

        return when {
            normalizedType == GiftEffectType.SVGA.effect_type -> {
                SVGAGiftPlayer(appContext, downloadManager)
            }
            normalizedType == GiftEffectType.MP4.effect_type -> GiftVapPlayer(appContext, downloadManager)
            normalizedType == GiftEffectType.IMAGE.effect_type -> GiftImageManager(appContext, downloadManager)
            else -> {
                // Any normalized type matching none of the three branches lands here, so callers
                // always get a player.
                LogHelper.log(TAG, "未知的礼物类型: $effectType，使用默认 IMAGE")
                GiftImageManager(appContext, downloadManager)
            }
        }
    }

    fun release() {
    }
}
