/*
 * Holds a non-null Long rid that defaults to 0, plus an optional ResponseRoomUser inviter.
 */
package com.normevex.vocoo.models.remote.nim

import com.normevex.vocoo.models.remote.response.ResponseRoomUser

data class NimCustomMessageInviteAdminData(
    val rid: Long = 0,
    val inviter: ResponseRoomUser? = null,
)
