/*
 * Same shape as ReqGetRoomLockHistoryList: a nullable String rid and a nullable Cursor, both
 * defaulting to null.
 */
package com.normevex.vocoo.models.remote.request

import com.normevex.vocoo.models.base.Cursor

data class ReqGetRoomVisitorList (
    var rid : String? = null,
    var cursor : Cursor? = null
)
