package com.normevex.vocoo.models.remote.response

/**
 * Lock state of a room.
 */
data class RoomLockStateData(
    var rid: String? = null,
    /** Whether the room is currently password-protected. */
    var has_password: Boolean? = null,
    /** Lock state. */
    var is_locked: Boolean? = null,
    /** The room password. */
    var password: String? = null
)
