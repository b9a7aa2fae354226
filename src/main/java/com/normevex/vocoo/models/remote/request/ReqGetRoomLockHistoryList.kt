/*
 * Pairs a String room id with a Cursor, both null by default; the room requests below use Long for
 * rid instead.
 */
package com.normevex.vocoo.models.remote.request

import com.normevex.vocoo.models.base.Cursor

data class ReqGetRoomLockHistoryList (
    var rid : String? = null,
    var cursor : Cursor? = null
)
