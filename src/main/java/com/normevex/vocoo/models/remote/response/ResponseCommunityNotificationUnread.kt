package com.normevex.vocoo.models.remote.response

/**
 * 消息数量
 * @param like_unread 点赞未读数量
 * @param comment_unread 评论未读数量
 * @param total 总未读数量 
 */
data class ResponseCommunityNotificationUnread(
    val comment_unread: Int? = null,
    val like_unread: Int? = null,
    val total: Int? = null,

)
