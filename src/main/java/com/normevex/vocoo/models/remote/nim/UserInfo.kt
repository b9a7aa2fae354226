/*
 * Pairs a role with a ResponseUserInfo; role has no default, user_info defaults to null.
 */
package com.normevex.vocoo.models.remote.nim

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class UserInfo(
    val role: Int?,
    val user_info: ResponseUserInfo? = null,
)
