/*
 * Carries just a required Long room id with no default value.
 */
package com.normevex.vocoo.models.remote.request

data class RoomIdRequest(
    /** 房间 ID */
    val rid: Long
)
