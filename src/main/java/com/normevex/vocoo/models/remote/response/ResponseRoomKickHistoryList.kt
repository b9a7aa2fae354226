/*
 * Holds room kick history entries, paged by an optional response cursor.
 */
package com.normevex.vocoo.models.remote.response

data class ResponseRoomKickHistoryList(
    var history_list: ArrayList<RoomKickHistory>? = null,
    var cursor: ResponseCursor? = null
)
