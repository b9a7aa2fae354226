package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

// 转让入职申请消息
data class TransferInApplication(
    val applicant: ResponseUserInfo? = null, // 申请人的用户信息
    val application: InApplication? = null, // 入职申请数据
    val content: String? = null, // 消息内容
    val title: String? = null // 消息标题
)
