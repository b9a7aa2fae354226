/*
 * Maps an effect URL to a GiftEffectType by the extension at its end, after dropping any query or
 * fragment and lowercasing it.
 */
package com.normevex.vocoo.models.remote.gift

private const val TAG = "GiftEffectType"

fun detectAnimationType(url: String?): GiftEffectType {
    // Null or blank input returns UNKNOWN; e.g. "X.SVGA?v=2#a" normalizes to "x.svga".
    val normalizedUrl = url
        ?.takeIf { it.isNotBlank() }
        ?.substringBefore("?")
        ?.substringBefore("#")
        ?.lowercase()
        ?: return GiftEffectType.UNKNOWN

    // Each check matches a dot plus the enum's effect_type as a suffix, so a URL with no matching
    // extension is UNKNOWN.
    return when {
        normalizedUrl.endsWith(".${GiftEffectType.SVGA.effect_type}") -> GiftEffectType.SVGA
        normalizedUrl.endsWith(".${GiftEffectType.PAG.effect_type}") -> GiftEffectType.PAG
        normalizedUrl.endsWith(".${GiftEffectType.MP4.effect_type}") -> GiftEffectType.MP4
        normalizedUrl.endsWith(".${GiftEffectType.IMAGE.effect_type}") -> GiftEffectType.IMAGE
        else -> GiftEffectType.UNKNOWN
    }
}
