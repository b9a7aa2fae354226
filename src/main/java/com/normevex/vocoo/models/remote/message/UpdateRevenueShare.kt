package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

// 更新分成比例的消息
data class UpdateRevenueShare(
    val invite: InviteData? = null, // 包含邀请的详细数据
    val guild: GuildInfo? = null, // 包含公会的详细数据
    val leader: ResponseUserInfo? = null // 包含会长的用户基础数据
)
