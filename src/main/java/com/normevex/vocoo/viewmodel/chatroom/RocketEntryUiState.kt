package com.normevex.vocoo.viewmodel.chatroom

// 统一的UI状态数据类
data class RocketEntryUiState(
    val showEntry: Boolean = false,
    val level: Int = 0,
    val progress: Int = 0,
    val total: Int = 0,
    val rocketType: Int = 0,
    val isUnRead: Boolean = false
)
