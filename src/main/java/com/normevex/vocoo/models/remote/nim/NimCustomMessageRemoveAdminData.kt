/*
 * Carries a room id and remover user, defaulting to 0 and null.
 */
package com.normevex.vocoo.models.remote.nim

import com.normevex.vocoo.models.remote.response.ResponseRoomUser

data class NimCustomMessageRemoveAdminData(
    val rid: Long = 0L,
    val remover: ResponseRoomUser? = null,
)
