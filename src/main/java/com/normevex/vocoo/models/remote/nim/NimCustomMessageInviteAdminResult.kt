/*
 * Wraps the answer to a room-admin invite, which defaults to null.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageInviteAdminResult(
    val answer_invite_room_admin: NimCustomMessageInviteAdminResultData? = null
)
