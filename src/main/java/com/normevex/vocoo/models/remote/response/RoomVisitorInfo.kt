/*
 * One room visitor entry; every field is nullable, defaulting to null.
 */
package com.normevex.vocoo.models.remote.response

data class RoomVisitorInfo(
    var user_info: ResponseUserInfo? = null,
    var role: Int? = null,
    var enter_time: String? = null,
    var enter_count: Int? = null
)
