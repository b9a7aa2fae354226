/*
 * Holds a room level-up signal: new level, its icon, room id and optional updated name color.
 */
package com.normevex.vocoo.models.remote.nim

import com.normevex.vocoo.models.remote.response.RoomNameColorSpec

data class RoomLevelUpSignal(
    val level: Int? = null,
    val level_icon: String? = null,
    val rid: Long? = null,
    /** 升级信号也可能携带最新房名颜色 */
    val room_color: RoomNameColorSpec? = null
)
