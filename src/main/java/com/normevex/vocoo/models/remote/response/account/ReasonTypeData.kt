package com.normevex.vocoo.models.remote.response.account

/**
 * 注销原因类型
 */
data class ReasonTypeData(
    val reason_type: Int?,
    val reason: String?
)
