/*
 * Models a community comment, with Gson filling the private counters through their serialized
 * names and public properties exposing them.
 */
package com.normevex.vocoo.models.remote.response

import com.google.gson.annotations.SerializedName

data class CommunityCommentInfo(
    val comment_id: String,
    val user_id: Long,
    val user_name: String,
    val content: String,
    val images: List<String>,
    @SerializedName("likes_count")
    private var _likes_count: Int,
    val created_at: String,
    @SerializedName("reply_count")
    private var _reply_count: Int
) {
    /**
     * The setters turn negative values into zero, so setting -1 stores 0. Gson writes the fields
     * directly and does not pass through these setters.
     */
    var likes_count: Int
        get() = _likes_count
        set(value) { _likes_count = if (value < 0) 0 else value }

    var reply_count: Int
        get() = _reply_count
        set(value) { _reply_count = if (value < 0) 0 else value }
}
