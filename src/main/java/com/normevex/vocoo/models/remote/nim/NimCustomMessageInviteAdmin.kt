/*
 * Wraps optional NimCustomMessageInviteAdminData under invite_room_admin, which defaults to null
 * when omitted.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageInviteAdmin(
    val invite_room_admin: NimCustomMessageInviteAdminData? = null
)
