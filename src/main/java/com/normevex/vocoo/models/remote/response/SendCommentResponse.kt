/*
 * Comment send result whose likes count is stored privately and read or written through
 * likes_count.
 */
package com.normevex.vocoo.models.remote.response

import com.google.gson.annotations.SerializedName

data class SendCommentResponse(
    val comment_id: String,
    val post_id: String,
    val content: String,
    @SerializedName("likes_count")
    private var _likes_count: Int,
    val created_at: String,
    val updated_at: String,
    val reply_id: String? = null
) {
    var likes_count: Int
        get() = _likes_count
        set(value) {
            // Negative values are clamped, e.g. setting -2 stores 0.
            _likes_count = if (value < 0) 0 else value
        }
}
