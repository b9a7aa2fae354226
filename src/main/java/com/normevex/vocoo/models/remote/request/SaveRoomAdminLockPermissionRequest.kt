/*
 * Holds rid and an admin_list of lock-permission items, both defaulting to null.
 */
package com.normevex.vocoo.models.remote.request

data class SaveRoomAdminLockPermissionRequest(var rid: String? = null, 
    var admin_list: List<RoomAdminLockPermissionItem>? = null)
