package com.normevex.vocoo.models.remote.request.im

/**
 * IM 模块消息请求 DTO
 */

data class PaidChatRequest(
    val uid: Long?,
    val target_uid: Long?,
)
