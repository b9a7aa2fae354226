/*
 * Holds a search result whose sections all default to null, so a response may fill any subset:
 * users, rooms, games or a jump link.
 */
package com.normevex.vocoo.models.remote.response.search

import com.google.gson.annotations.SerializedName
import com.normevex.vocoo.models.remote.response.ResponseGame
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class ResponseSearchUser(
    val user_info: ResponseUserInfo?=null,
    @SerializedName(value = "related_room",alternate = ["my_room"])
    val related_room: ResponseRoomData?=null,
    val active_users: List<ResponseUserInfo>?=null,
    val popular_rooms: List<ResponseRoomData>?=null,
    val game_list_data: ResponseGame?=null,
    val jump_link:String?=null,
    val search_room:ResponseRoomData?=null,
    val room_owner_profile:ResponseUserInfo?=null

)
