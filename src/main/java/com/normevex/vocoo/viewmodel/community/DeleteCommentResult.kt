package com.normevex.vocoo.viewmodel.community

/**
 * 删除评论结果数据类
 * @param commentId 评论ID
 * @param position 被删除项的位置
 */
data class DeleteCommentResult(
    val commentId: String,
    val position: Int
)
