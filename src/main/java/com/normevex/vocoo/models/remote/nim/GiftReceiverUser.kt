package com.normevex.vocoo.models.remote.nim

/**
 * 送礼
 */
data class GiftReceiverUser(
    val nick: String?,
    val uid: Long,
    val avatar:String? =null,
)
