/*
 * Pairs an optional numeric role with optional user info; both default to null when not supplied.
 */
package com.normevex.vocoo.models.remote.nim

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class RoomLockStateOperator(
    val role: Int? = null,
    val user_info: ResponseUserInfo? = null
)
