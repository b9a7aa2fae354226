package com.normevex.vocoo.viewmodel.chatroom

import com.normevex.vocoo.models.remote.response.ResponseRoomMusic

/**
 * Room 音乐播放状态数据类
 */
data class RoomMusicPlayState(
    val music: ResponseRoomMusic?,
    val isPlaying: Boolean
)
