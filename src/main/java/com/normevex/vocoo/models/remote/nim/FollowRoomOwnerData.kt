/*
 * Pairs the follower with the room owner as ResponseRoomUser values, both null unless given.
 */
package com.normevex.vocoo.models.remote.nim

import com.normevex.vocoo.models.remote.response.ResponseRoomUser

data class FollowRoomOwnerData (
    val follower : ResponseRoomUser? = null,
    val room_owner : ResponseRoomUser? = null,
)
