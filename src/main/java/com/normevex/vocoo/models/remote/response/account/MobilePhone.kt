package com.normevex.vocoo.models.remote.response.account

/**
 * 绑定手机信息
 */
data class MobilePhone(
        val is_bound: Boolean = false,
        val phone: String = ""
)
