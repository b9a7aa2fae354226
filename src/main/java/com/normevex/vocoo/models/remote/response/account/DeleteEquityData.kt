package com.normevex.vocoo.models.remote.response.account

/**
 * 注销权益数据
 */
data class DeleteEquityData(
    val title: String,
    val content: String
)
