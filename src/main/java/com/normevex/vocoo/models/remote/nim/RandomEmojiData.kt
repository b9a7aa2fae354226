/*
 * Holds an optional icon and a list of integers, both defaulting to null.
 */
package com.normevex.vocoo.models.remote.nim

data class RandomEmojiData(
    val icon: String? = null,
    val values: List<Int>? = null,
)
