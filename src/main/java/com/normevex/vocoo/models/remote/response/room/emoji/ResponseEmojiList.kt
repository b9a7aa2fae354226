/*
 * Wraps a nullable EmojiData list, which is null when not passed.
 */
package com.normevex.vocoo.models.remote.response.room.emoji

data class ResponseEmojiList(val emoji_list: List<EmojiData>? = null)
