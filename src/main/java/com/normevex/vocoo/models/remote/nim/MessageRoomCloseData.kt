/*
 * Carries only the room id rid, which defaults to 0 when not given.
 */
package com.normevex.vocoo.models.remote.nim

data class MessageRoomCloseData(
    val rid: Long = 0
)
