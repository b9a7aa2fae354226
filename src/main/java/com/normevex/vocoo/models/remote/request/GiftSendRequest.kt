/*
 * Describes one gift send: gift id, count, scene, and optional room, private chat, backpack or
 * gift wall details.
 */
package com.normevex.vocoo.models.remote.request

data class GiftSendRequest(
    val gid: Int,
    val num: Int,
    val scene: Int,
    val room_send_gift_info: GiftSendRoom?,
    val private_chat_send_gift_info: GiftSendPrivate?,
    val use_backpack_gift_info: GiftSendBackPack?,
    val profile_gift_wall_send_gift_info: GiftWallSendGiftInfo? = null
)
