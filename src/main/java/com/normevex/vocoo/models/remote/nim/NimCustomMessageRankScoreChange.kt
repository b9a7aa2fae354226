package com.normevex.vocoo.models.remote.nim

/**
 * 排行变更
 * */
data class NimCustomMessageRankScoreChange(
    val room_rank: MessageRankScoreData
)
