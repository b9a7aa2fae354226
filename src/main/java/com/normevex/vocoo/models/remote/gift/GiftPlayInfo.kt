/*
 * Describes how a gift plays. create turns nullable raw fields into an instance, trimming and
 * lowercasing the effect type. It keeps that type only if it matches SVGA, MP4 or IMAGE; otherwise
 * it infers the type from the effects URL and logs a warning. effectsUrl resolves the stored path
 * again on each read.
 */
package com.normevex.vocoo.models.remote.gift

import com.normevex.vocoo.utils.ImageHelper
import common.utils.LogHelper

data class GiftPlayInfo(
    val gid: Int,
    val icon: String,
    val price: String,
    val level: Int,
    val effect_type: String,
    val effects: String
) {
    val effectsUrl: String
        get() = ImageHelper.resolveUrl(effects, true)

    companion object {
        private const val TAG = "GiftPlayInfo"

        private fun isSupportedGiftEffectType(effectType: String?): Boolean {
            // PAG is not accepted here, so a raw PAG type falls through to URL detection.
            return effectType == GiftEffectType.SVGA.effect_type ||
                effectType == GiftEffectType.MP4.effect_type ||
                effectType == GiftEffectType.IMAGE.effect_type
        }

        private fun resolveEffectType(rawEffectType: String?, effects: String): String {
            if (isSupportedGiftEffectType(rawEffectType)) {
                return rawEffectType!!
            }

            // A URL detected as PAG or UNKNOWN still resolves to IMAGE, so effect_type always
            // holds one of the three accepted types.
            return when (detectAnimationType(effects)) {
                GiftEffectType.SVGA -> GiftEffectType.SVGA.effect_type
                GiftEffectType.MP4 -> GiftEffectType.MP4.effect_type
                GiftEffectType.IMAGE -> GiftEffectType.IMAGE.effect_type
                else -> GiftEffectType.IMAGE.effect_type
            }
        }

        fun create(
            gid: Int,
            icon: String?,
            price: String?,
            level: Int,
            rawEffectType: String?,
            rawEffects: String?,
        ): GiftPlayInfo {
            val effectType = rawEffectType?.trim()?.lowercase()
            val effects = rawEffects.orEmpty()
            val resolvedEffectType = resolveEffectType(effectType, effects)

            val playInfo = GiftPlayInfo(
                gid = gid,
                icon = icon.orEmpty(),
                price = price.orEmpty(),
                level = level,
                effect_type = resolvedEffectType,
                effects = effects,
            )

            // This tests the normalized raw type, not the result. Any fallback is logged, even one
            // where the URL yields an accepted type.
            if (!isSupportedGiftEffectType(effectType)) {
                LogHelper.warn(
                    TAG,
                    "GIFT_EFFECT_TYPE_FALLBACK giftId=$gid rawEffectType=${rawEffectType ?: "-"} effects=$effects resolvedEffectType=$resolvedEffectType"
                )
            }

            return playInfo
        }
    }
}
