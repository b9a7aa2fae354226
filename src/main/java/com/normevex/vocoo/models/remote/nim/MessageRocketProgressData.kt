/*
 * Carries rocket level, progress and total values for room rid, defaulting to 0.
 */
package com.normevex.vocoo.models.remote.nim

data class MessageRocketProgressData(
    val rid: Long = 0,
    val level: Int,
    val progress: Int,
    val total: Int
)
