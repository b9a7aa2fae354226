/*
 * Pairs one receiving user id with an integer position in a room gift send.
 */
package com.normevex.vocoo.models.remote.request

data class GiftSendRoomReceiver(
    val uid: Long,
    val position: Int
)
