/*
 * Room summary with id, name, area, online count and cover, all nullable.
 */
package com.normevex.vocoo.models.remote.response.rank

data class RankRoomInfo(
    val rid: Long? = null,
    val room_name: String? = null,
    val area: String? = null,
    val online_user_num: Int? = null,
    val cover: String? = null
)
