/*
 * Holds data for posting a comment or reply; every field is nullable and defaults to null, so
 * unused reply fields stay null.
 */
package com.normevex.vocoo.models.remote.request

data class SendCommentRequest(
    val post_id: String? = null,
    val content: String? = null,
    val comment_user_id: Long? = null,
    val comment_id: String? = null,
    val reply_id: String? = null,
    val reply_name: String? = null,
    val reply_user_id: Long? = null
)
