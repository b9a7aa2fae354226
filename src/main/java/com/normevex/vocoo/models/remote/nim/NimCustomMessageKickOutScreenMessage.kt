package com.normevex.vocoo.models.remote.nim

/**
 * 被踢出房间的消息
 * */
data class NimCustomMessageKickOutScreenMessage(
    val kick_user: KickOutUser? = null
)
