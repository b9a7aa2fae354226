/*
 * Holds the answering user and whether they accepted the invite; accept defaults to false.
 */
package com.normevex.vocoo.models.remote.nim

import com.normevex.vocoo.models.remote.response.ResponseRoomUser

data class NimCustomMessageInviteAdminResultData(
    val accept: Boolean = false,
    val answerer: ResponseRoomUser? = null
)
