/*
 * Page of RoomVisitorInfo entries plus cursor and count, each nullable.
 */
package com.normevex.vocoo.models.remote.response

import com.normevex.vocoo.models.base.Cursor

data class RoomVisitorListData(
    var data_list: ArrayList<RoomVisitorInfo>? = null,
    var cursor: Cursor? = null,
    val count : Int? = null
)
