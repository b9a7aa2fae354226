/*
 * Wraps one optional FollowRoomOwnerData under follow_room_owner, which defaults to null.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageFollowRoomOwner (
    val follow_room_owner: FollowRoomOwnerData? = null
)
