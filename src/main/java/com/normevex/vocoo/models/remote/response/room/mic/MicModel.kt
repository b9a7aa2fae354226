/*
 * Describes one mic slot: its number, mode, open state, URL and an optional minimum Badge.
 */
package com.normevex.vocoo.models.remote.response.room.mic

import com.normevex.vocoo.models.remote.response.Badge

data class MicModel(
    val mic_num_mode: Int = 0,
    val min_level: Badge?=null,
    val mic_url: String="",
    val is_open: Boolean = false,
    val mic_num: Int = 0
)
