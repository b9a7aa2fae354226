/*
 * Carries a room's rank score as nullable text, with rid defaulting to 0.
 */
package com.normevex.vocoo.models.remote.nim

data class MessageRankScoreData(
    val rid: Long = 0,
    val score: String?
)
