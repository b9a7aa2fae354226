package com.normevex.vocoo.models.remote.response

import java.io.Serializable

/**
 * Rock 房间数据
 */
data class RockRoomData(
    val level: Int, // 等级
    val is_open: Boolean, // 是否已开启
    val is_lottery: Boolean, // 是否在抽奖中
    val progress: Long, // 当前进度
    val total: Long, // 总目标
    val owner_reward: RockReward?, // 房主奖励
    val contribution_top: List<RockTopUser>?, // 贡献排行榜
    val reward_list: List<RockReward>?, // 奖励列表
    val lottery_time: Long // 抽奖时间
) : Serializable
