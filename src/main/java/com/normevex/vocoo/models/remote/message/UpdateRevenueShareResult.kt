/*
 * Reply to a revenue-share update; accept is non-null and defaults to false, while the other
 * fields may be null.
 */
package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class UpdateRevenueShareResult(
    val accept: Boolean = false, // 布尔值，是否同意更新
    val broker: ResponseUserInfo? = null, // 经纪人的基础数据
    val new_revenue_share: String? = null // 新的分成比例数据
)
