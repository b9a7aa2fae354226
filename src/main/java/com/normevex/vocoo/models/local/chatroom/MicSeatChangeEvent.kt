package com.normevex.vocoo.models.local.chatroom

import com.normevex.vocoo.models.remote.response.ResponseRoomMic

//从原有 ResponseRoomMic 与 新的 ResponseRoomMic 的变化结果
data class  MicSeatChangeEvent(
   val position: Int,
    val changeType: MicChangeType,
    val oldMic: ResponseRoomMic?,
    val newMic: ResponseRoomMic,
    val userId: Long = 0
)
