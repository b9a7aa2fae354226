package com.normevex.vocoo.viewmodel.community

/**
 * 删除回复结果数据类
 * @param commentId 评论ID
 * @param replyId 回复ID
 * @param position 被删除项的位置
 */
data class DeleteReplyResult(
    val commentId: String,
    val replyId: String,
    val position: Int
)
