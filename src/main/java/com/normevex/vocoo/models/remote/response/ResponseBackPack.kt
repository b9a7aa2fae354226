package com.normevex.vocoo.models.remote.response

/**
 * No field is nullable; expire_at stays a String, not a parsed time.
 */
data class ResponseBackPack(
    val id: Int,             // 背包物品id
    val cid: String,         // 礼物id
    val name: String,       // 礼物名称
    val image: String,      // 礼物图片
    val status: Int,        // 状态
    val expire_at: String, // 过期时间
    val num: Int,           // 数量
    val icon: String        // 礼物icon
)
