package com.normevex.vocoo.models.remote.response.account

/**
 * 注销账号相关配置的接口
 */
data class ResponseDeleteConfig(
    /**
     * 注销权益列表
     */
    val risk: List<DeleteEquityData>?,
    /**
     * 注销原因
     */
    val reason: List<ReasonTypeData>?,
    /**
     * 注销冷冻期
     */
    val cooling_off_period: String?
)
