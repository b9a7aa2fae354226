/*
 * Holds a prop emoji's kind, result URL, values and optional animation resource, and maps the
 * first value to a static dice-face drawable.
 */
package com.normevex.vocoo.models.local.chatroom

import com.normevex.vocoo.AppResources

data class PropEmojiDisplay(
    val kind: PropEmojiKind,
    val resultUrl: String,
    val values: List<Int>,
    val animationRes: Int?
) {
    /**
     * Only the first value counts: values [4, 2] gives diceFace4, while an empty list or a first
     * value outside 1 to 6 returns null.
     */
    fun diceFallbackRes(): Int? {
        return when (values.firstOrNull()) {
            1 -> AppResources.DrawableRes.diceFace1
            2 -> AppResources.DrawableRes.diceFace2
            3 -> AppResources.DrawableRes.diceFace3
            4 -> AppResources.DrawableRes.diceFace4
            5 -> AppResources.DrawableRes.diceFace5
            6 -> AppResources.DrawableRes.diceFace6
            else -> null
        }
    }
}
