package com.normevex.vocoo.models.remote.response

/**
 * 社区帖子回复信息数据类
 * 
 * 表示一条社区帖子回复信息，包括回复内容、回复者、被回复者信息以及点赞状态
 * 
 * @property base_info 回复基本信息，包含回复ID、用户ID、内容、图片、点赞数等
 * @property from_user 回复者的用户信息
 * @property to_user 被回复者的用户信息，可能为null(如果是对社区帖子评论的直接回复)
 * @property is_liked 是否已点赞该回复
 */
data class ResponseCommunityReply(
    val base_info: CommunityReplyInfo,
    val from_user:ResponseUserInfo,
    val to_user: ResponseUserInfo? = null,
    var is_liked: Boolean,
)
