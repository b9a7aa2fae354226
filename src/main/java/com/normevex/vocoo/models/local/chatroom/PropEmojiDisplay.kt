package com.normevex.vocoo.models.local.chatroom

import com.normevex.vocoo.AppResources

data class PropEmojiDisplay(
    val kind: PropEmojiKind,
    val resultUrl: String,
    val values: List<Int>,
    val animationRes: Int?
) {
    /**
     * Only the first value picks a die face; an empty list or any value outside 1 to 6 yields
     * null.
     */
    fun diceFallbackRes(): Int? {
        return when (values.firstOrNull()) {
            1 -> AppResources.DrawableRes2.diceFace1
            2 -> AppResources.DrawableRes2.diceFace2
            3 -> AppResources.DrawableRes2.diceFace3
            4 -> AppResources.DrawableRes2.diceFace4
            5 -> AppResources.DrawableRes2.diceFace5
            6 -> AppResources.DrawableRes2.diceFace6
            else -> null
        }
    }
}
