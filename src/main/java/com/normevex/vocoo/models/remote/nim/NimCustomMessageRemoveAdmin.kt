/*
 * Wraps the room admin removal payload, which defaults to null.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageRemoveAdmin(
    val remove_room_admin: NimCustomMessageRemoveAdminData? = null
)
