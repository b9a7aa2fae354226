/*
 * Models a community notification whose fields are all optional and null by default, plus a check
 * of whether the notified post belongs to the signed-in user.
 */
package com.normevex.vocoo.models.remote.response

import com.normevex.vocoo.manager.UserSessionManager

data class CommunityNotificationItem(
    val notification_id: String? = null,
    val type: Int? = null,
    val actor_uid: String? = null,
    val actor: ResponseUserInfo? = null,
    val post_id: String? = null,
    val post_author_uid: String? = null,
    val comment_id: String? = null,
    val reply_id: String? = null,
    val content_excerpt: String? = null,
    val post_thumbnail: String? = null,
    val post_thumbnail_invalid: Boolean? = null,
    val source_status: Int? = null,
    val jump_action: Int? = null,
    val created_at: String? = null
) {
    /**
     * Compares the post author uid with the session user id turned into a string. A null
     * post_author_uid never matches, so it gives false.
     */
    fun isPostMy(): Boolean = post_author_uid == UserSessionManager.getInstance().getUserId().toString()
}
