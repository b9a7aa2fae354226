package com.normevex.vocoo.models.local.chatroom

// 记住的礼物选择信息
data class GiftMemoryInfo(
    val giftId: Int, 
    val isFromBag: Boolean, 
    val backpackId: Int, 
    val tabType: String
)
