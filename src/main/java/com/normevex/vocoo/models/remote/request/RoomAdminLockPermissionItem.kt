/*
 * Pairs a String uid with a nullable Boolean, so null leaves the lock flag unset rather than
 * false.
 */
package com.normevex.vocoo.models.remote.request

data class RoomAdminLockPermissionItem (
    var uid: String? = null,
    var can_lock_room: Boolean? = null
)
