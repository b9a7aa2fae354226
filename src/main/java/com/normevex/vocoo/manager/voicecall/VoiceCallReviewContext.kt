/*
 * Holds one call's review details; room, peer profile and price default to null, duration to zero.
 */
package com.normevex.vocoo.manager.voicecall

data class VoiceCallReviewContext(
    val callId: String,
    val roomId: String? = null,
    val peerUid: Long,
    val peerNickname: String? = null,
    val peerAvatar: String? = null,
    val durationSeconds: Int = 0,
    val pricePerMinute: Int? = null
)
