/*
 * Pairs the cursor a room-list page was requested with and the response it returned.
 */
package com.normevex.vocoo.viewmodel.home

import com.normevex.vocoo.models.remote.response.ResponseRoomList

data class RoomListPageResult(
    val requestCursor: String,
    val response: ResponseRoomList,
)
