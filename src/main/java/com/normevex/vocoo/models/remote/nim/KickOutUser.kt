/*
 * Pairs an admin and a target ResponseRoomUser, both nullable and defaulting to null.
 */
package com.normevex.vocoo.models.remote.nim

import com.normevex.vocoo.models.remote.response.ResponseRoomUser

data class KickOutUser(
    val admin: ResponseRoomUser? = null,
    val target: ResponseRoomUser? = null
)
