/*
 * Message payload pairing an applicant with an OutApplication; every field is nullable and
 * defaults to null.
 */
package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class TransferOutApplication(
    val applicant: ResponseUserInfo? = null, // 申请人的用户信息
    val application: OutApplication? = null, // 离职申请数据
    val content: String? = null, // 消息内容
    val title: String? = null // 消息标题
)
