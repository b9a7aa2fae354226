/*
 * Leaves the current chat room before a voice call starts, and lets the caller suspend until the
 * exit has settled. The RTC session is cleared first, then the IM room is exited. In every path
 * that gets past the in-room check, the first ChatRoomActivity is finished, whether the exit
 * succeeds, fails or has no room id to exit.
 */
package com.normevex.vocoo.manager.voicecall

import com.normevex.vocoo.AppManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import common.utils.LogHelper
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal object VoiceCallRoomExitCoordinator {
    private const val TAG = "VoiceCallRoomExitCoordinator"

    suspend fun exitBeforeVoiceCall() {
        val currentRoomCache = CurrentRoomCache.getInstance()
        // Not being in a room means nothing is cleared and no activity is finished.
        if (!currentRoomCache.isInRoom) return

        RoomManager.getInstance().clearRtcSession()
        val roomId = currentRoomCache.getImRid()
        // With a blank IM room id, exitRoom is never called and the function returns without
        // suspending.
        if (roomId.isNullOrBlank()) {
            LogHelper.info(
                TAG,
                "room im id is empty when exiting before voice call"
            )
            navigateToChatRoom()
            return
        }

        // Wait until the room exit finishes, whether it succeeds or fails.
        suspendCancellableCoroutine<Unit> { continuation ->
            RoomManager.getInstance().exitRoom(
                roomId,
                object : RoomManager.ExitCallback {
                    override fun onError(message: String?) {
                        LogHelper.info(
                            TAG,
                            "exit room before voice call error: $message"
                        )
                        navigateToChatRoom()
                        // The isActive check keeps a cancelled coroutine, or a second callback,
                        // from being resumed again, which would throw.
                        if (continuation.isActive) continuation.resume(Unit)
                    }

                    override fun onSuccess() {
                        navigateToChatRoom()
                        if (continuation.isActive) continuation.resume(Unit)
                    }
                }
            )
        }
    }

    private fun navigateToChatRoom() {
        AppManager.getInstance().finishFirstOf(ChatRoomActivity::class.java)
    }

}
