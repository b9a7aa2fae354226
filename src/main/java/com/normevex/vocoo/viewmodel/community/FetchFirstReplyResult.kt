package com.normevex.vocoo.viewmodel.community

import com.normevex.vocoo.models.remote.response.ResponseCommunityReply

/**
 * 获取第一条回复结果数据类
 * @param commentId 评论ID
 * @param position 需要更新的评论位置
 * @param firstReply 第一条回复，如果为null表示没有回复
 */
data class FetchFirstReplyResult(
    val commentId: String,
    val position: Int,
    val firstReply: ResponseCommunityReply?
)
