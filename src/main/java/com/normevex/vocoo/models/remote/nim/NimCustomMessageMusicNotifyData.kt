/*
 * Holds the room user tied to the music notice, null by default.
 */
package com.normevex.vocoo.models.remote.nim

import com.normevex.vocoo.models.remote.response.ResponseRoomUser

data class NimCustomMessageMusicNotifyData(
    val music_player: ResponseRoomUser? = null
)
