/*
 * Wraps the room music notification payload, which defaults to null.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageMusicNotify(
    val room_music_notify: NimCustomMessageMusicNotifyData? = null
)
