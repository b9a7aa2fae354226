/*
 * Wraps one nullable rocket_box_level payload, which has no default value.
 */
package com.normevex.vocoo.models.remote.nim

data class NimCustomMessageRocketProgressChange(
    val rocket_box_level: MessageRocketProgressData?,
)
