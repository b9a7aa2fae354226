/*
 * Models one community reply parsed by Gson, with the likes count reached through a public
 * property over a private field.
 */
package com.normevex.vocoo.models.remote.response

import com.google.gson.annotations.SerializedName

data class CommunityReplyInfo(
    val reply_id: String?,
    val content: String,
    val images: List<String>?,
    @SerializedName("likes_count") private var _likes_count: Int,
    val created_at: String,
    val from_id: Long,
    val to_id: Long
) {
    // Property accessor and mutator
    var likes_count: Int
        get() = _likes_count
        set(value) {
            // Clamps negatives, so -3 stores 0; Gson writes the field directly, skipping this.
            _likes_count = if (value < 0) 0 else value
        }
}
