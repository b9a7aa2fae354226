package com.normevex.vocoo.models.remote.response

import com.normevex.vocoo.models.base.Cursor

/**
 * Paged list of room lock history entries.
 *
 * Data shape:
 * ```
 * { "history_list": [...], "cursor": {...} }
 * ```
 */
data class RoomLockHistoryListData(
    var history_list: ArrayList<RoomLockHistory>? = null,
    var cursor: Cursor? = null
)
