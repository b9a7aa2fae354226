/*
 * Carries a room's lock permission, password status, lock state and password; all fields are
 * nullable.
 */
package com.normevex.vocoo.models.remote.nim

data class RoomLockPermissionChangedData(
    val rid: Long? = null,
    val can_lock_room: Boolean? = null,
    val has_password: Boolean? = null,
    val is_locked: Boolean? = null,
    val password: String? = null
)
