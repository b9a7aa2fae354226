/*
 * Holds one audio item: id, title, optional artist and duration, its Uri, and a mutable isAdd
 * flag.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.net.Uri

data class LocalAudio(
    val id: Long,
    val title: String,
    val artist: String?,          // 没有拿到就为 null
    val duration: Long?,          // 没有拿到就为 null
    val uri: Uri,
    var isAdd:Boolean? =false
)
