/*
 * The password is nullable but has no default, so callers without one must pass null explicitly.
 */
package com.normevex.vocoo.models.remote.request

data class RoomJoinRequest(
    /** 房间ID */
    val rid: Long,
    /** 房间密码 */
    val password: String?,

)
