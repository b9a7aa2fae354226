/*
 * Request payload whose like flag is required, while the post, comment and reply ids may be null.
 */
package com.normevex.vocoo.models.remote.request

data class LikePhotoWorksRequest(
    val post_id: String? = null,
    val like: Boolean,
    val comment_id: String? = null,
    val reply_id: String? = null,
)
