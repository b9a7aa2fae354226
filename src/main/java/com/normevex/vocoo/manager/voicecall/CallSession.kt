package com.normevex.vocoo.manager.voicecall

/**
 * One voice call as VoiceCallManager publishes it through callState. Updates are copies, so
 * observers always get a new value.
 *
 * The RTC stream ids follow the channel name rule of VoiceCallManager.buildChannelName:
 * "voice_call_<callId>_<uid>" is the own stream, the same with the peer's uid is the peer's.
 * balanceWarned stays null until a balance warning arrives; the warning sets it to false, which
 * shows the tip until the user acknowledges it.
 */
data class CallSession(
    val callId: String? = null,
    val peerUid: Long? = null,
    val peerNickname: String? = null,
    val peerAvatar: String? = null,
    val role: CallRole,
    val state: CallState,
    val pricePerMinute: Int? = null,
    val channelName: String? = null,
    val lastReportedSeconds: Int = 0,
    val roomId: String? = null,
    val token: String? = null,
    val note: String? = null,
    val peerKnown: Boolean = false,
    val joinStarted: Boolean = false,
    val connected: Boolean = false,
    val durationSeconds: Int = 0,
    val timerStartedAt: Long = 0L,
    val endReason: String? = null,
    val balance: String? = null,
    val balanceMessage: String? = null,
    val balanceWarned: Boolean? = null
) {
    /** The own published stream: the channel name. */
    val streamId: String? get() = channelName

    /** The peer's stream, known once the call id and peer uid are. */
    val peerStreamId: String?
        get() {
            val id = callId?.takeIf(String::isNotBlank) ?: return null
            val peer = peerUid?.takeIf { it > 0L } ?: return null
            return "voice_call_" + id + "_" + peer
        }

    val uid: Long? get() = peerUid
    val name: String? get() = peerNickname
    val nickname: String? get() = peerNickname
    val avatarUrl: String? get() = peerAvatar
    val startTime: Long get() = timerStartedAt
    val baseSeconds: Int get() = durationSeconds
    val tipVisible: Boolean? get() = balanceWarned
}
