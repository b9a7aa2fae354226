/*
 * Runs the RTC side of a voice call on the voice manager. joinCall checks the session, switches
 * the scene to VOICE_CALL, installs room and stream listeners and joins the room. Once joined, it
 * publishes the local stream and plays the peer's stream. The first successful publish for the
 * current session reports RTC ready to the call manager, and room failures hang the call up.
 * leaveCall undoes all of this and restores the CHAT_ROOM scene. The class keeps the session, the
 * publish flag and the set of played stream ids between these calls.
 */
package com.normevex.vocoo.manager.voicecall

import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.zim.ZegoVoiceManager
import common.utils.LogHelper

internal class VoiceCallRtcController private constructor() : ZegoVoiceManager.CallStreamListener {
    private var currentSession: CallSession? = null
    /**
     * Makes startRtcReady fire at most once per join; it is reset by each new join and by
     * leaveCall.
     */
    private var publishSucceeded = false
    /**
     * Ids of streams currently played; the set stops one stream from being started twice.
     */
    private val streamIds = mutableSetOf<String>()

    fun joinCall(session: CallSession) {
        val roomId = session.roomId
        val token = session.token
        val streamId = session.streamId
        // A call needs room, token and stream id; missing any of them means no join and no state
        // change.
        if (roomId.isNullOrBlank() || token.isNullOrBlank() || streamId.isNullOrBlank()) {
            LogHelper.info(
                TAG,
                "join ignored: roomId=$roomId, token empty=${token.isNullOrBlank()}, streamId=$streamId"
            )
            logError("rtc join skip callId=${session.callId}")
            return
        }
        // Already in this call's room: only refresh the session.
        if (currentSession?.callId == session.callId &&
            currentSession?.roomId == roomId &&
            currentSession?.streamId == streamId
        ) {
            logInfo("rtc join skip reason=duplicate callId=${session.callId}")
            currentSession = session
            return
        }
        currentSession = session
        publishSucceeded = false
        logInfo("rtc join start callId=${session.callId} roomId=$roomId")

        val voiceManager = ZegoVoiceManager.getInstance()
        // Unmutes the microphone and speaker before joining, so mute state left by an earlier call
        // does not carry over.
        resetMediaOptions()
        voiceManager.setScene(ZegoVoiceManager.Scene.VOICE_CALL)
        voiceManager.setCallListener(this)
        voiceManager.setRoomListener(object : ZegoVoiceManager.RoomListener {
            override fun onJoinSucceeded(roomId: String?) {
                LogHelper.verbose(TAG, "join voice call room success: $roomId")
                logInfo("rtc join ok roomId=$roomId")
                voiceManager.startPublishingStream(streamId)
                // Uses the session captured at join time, so a later duplicate refresh does not
                // change which peer stream plays here.
                session.peerStreamId?.takeIf(String::isNotBlank)?.let(::startPlayingStream)
            }

            override fun onJoinFailed(errorCode: Int, message: String?) {
                LogHelper.info(
                    TAG,
                    "join voice call room failed: errorCode=$errorCode, message=$message"
                )
                logError("rtc join fail code=$errorCode")
                VoiceCallManager.getInstance().hangupCall()
            }

            override fun onRoomStateChanged(
                roomId: String?,
                reason: im.zego.zegoexpress.constants.ZegoRoomStateChangedReason?,
                errorCode: Int
            ) {
                LogHelper.verbose(
                    TAG,
                    "room state changed roomId=$roomId reason=$reason errorCode=$errorCode"
                )
                // Only a failed reconnect or a kick-out ends the call; other state changes are
                // just logged.
                if (
                    reason == im.zego.zegoexpress.constants.ZegoRoomStateChangedReason.RECONNECT_FAILED ||
                    reason == im.zego.zegoexpress.constants.ZegoRoomStateChangedReason.KICK_OUT
                ) {
                    logError("rtc room fail reason=$reason code=$errorCode")
                    VoiceCallManager.getInstance().hangupCall()
                }
            }
        })
        val currentUid = UserSessionManager.getInstance().userId.toString()
        // The nickname falls back to an empty string when the session has none.
        val currentNickname = UserSessionManager.getInstance().getNickname() ?: ""
        voiceManager.joinRoom(roomId, token, currentUid, currentNickname)
    }

    fun leaveCall() {
        val voiceManager = ZegoVoiceManager.getInstance()
        // Stops every stream this controller started before leaving the room, then empties the set
        // so the next call starts clean.
        streamIds.forEach(voiceManager::stopPlayStream)
        streamIds.clear()
        // Mute state is reset both before and after leaving, so neither the leave nor the next
        // call inherits a muted device.
        resetMediaOptions()
        voiceManager.leaveRoom()
        resetMediaOptions()
        voiceManager.setCallListener(null)
        voiceManager.setRoomListener(null)
        voiceManager.setScene(ZegoVoiceManager.Scene.CHAT_ROOM)
        currentSession = null
        publishSucceeded = false
    }

    override fun onPublisherStateChanged(
        streamId: String?,
        state: im.zego.zegoexpress.constants.ZegoPublisherState?,
        errorCode: Int
    ) {
        // Ignores other streams, events with no active call, and any event after the first
        // successful publish.
        if (currentSession == null || streamId != currentSession?.streamId || publishSucceeded) {
            return
        }
        // Only PUBLISHING with error code 0 counts as success; a non-zero code is only logged, and
        // the call stays up.
        if (state == im.zego.zegoexpress.constants.ZegoPublisherState.PUBLISHING && errorCode == 0) {
            publishSucceeded = true
            logInfo("rtc publish ok streamId=$streamId")
            VoiceCallManager.getInstance().startRtcReady()
        } else if (errorCode != 0) {
            logError("rtc publish fail code=$errorCode")
        }
    }

    override fun onStreamAdded(roomId: String?, streamId: String?) {
        if (currentSession == null || streamId.isNullOrBlank()) return
        // Play only the peer's stream when it is known.
        if (currentSession?.peerStreamId.isNullOrBlank() || currentSession?.peerStreamId == streamId) {
            startPlayingStream(streamId)
        }
    }

    override fun onStreamRemoved(roomId: String?, streamId: String?) {
        // Does not depend on a current session, so removals still stop playback after a session is
        // cleared.
        if (streamId.isNullOrBlank()) return
        streamIds.remove(streamId)
        ZegoVoiceManager.getInstance().stopPlayStream(streamId)
    }

    fun resetMediaOptions() {
        ZegoVoiceManager.getInstance().apply {
            muteMicrophone(false)
            muteSpeaker(false)
        }
    }

    private fun startPlayingStream(streamId: String) {
        // add returns false for an id already in the set, so a stream from both the join callback
        // and onStreamAdded plays once.
        if (!streamIds.add(streamId)) {
            logInfo("rtc play skip streamId=$streamId")
            return
        }
        ZegoVoiceManager.getInstance().startPlayStream(streamId)
    }

    private fun logInfo(message: String) {
        // Both log helpers write under "VoiceSpeakingTag", separately from the class TAG.
        LogHelper.verbose("VoiceSpeakingTag", message)
    }

    private fun logError(message: String) {
        LogHelper.info("VoiceSpeakingTag", message)
    }

    companion object {
        private const val TAG = "VoiceCallRtcController"

        @Volatile
        private var instance: VoiceCallRtcController? = null

        fun getInstance(): VoiceCallRtcController {
            // Same double-checked locking as the navigator: the volatile read skips the lock after
            // creation.
            return instance ?: synchronized(this) {
                instance ?: VoiceCallRtcController().also { instance = it }
            }
        }
    }
}
