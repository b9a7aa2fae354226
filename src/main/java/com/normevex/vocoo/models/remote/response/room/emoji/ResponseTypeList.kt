/*
 * Wraps a nullable list of EmojiTypeData tabs, which is null when not passed.
 */
package com.normevex.vocoo.models.remote.response.room.emoji

data class ResponseTypeList(val tab_list: List<EmojiTypeData>? = null)
