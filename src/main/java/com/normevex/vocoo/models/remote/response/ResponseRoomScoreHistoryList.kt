/*
 * Holds room score history entries, paged by an optional response cursor.
 */
package com.normevex.vocoo.models.remote.response

data class ResponseRoomScoreHistoryList(
    var data_list: ArrayList<RoomScoreHistory>? = null,
    var cursor: ResponseCursor? = null
)
