/*
 * Join callback that ties the chat screen to one room join attempt: success, error and cancel each
 * finish the activity.
 */
package com.normevex.vocoo.ui.message

import com.normevex.vocoo.manager.room.RoomManager

/**
 * 无论结果如何都关闭 ChattingActivity 的监听器实现。
 */
class FinishOnResultCallback internal constructor(
    private val activity: ChattingActivity
) : RoomManager.JoinCallback {
    override fun onSuccess(roomId: String) {
        activity.finish()
    }

    /**
     * The error message is dropped, so nothing is shown before closing.
     */
    override fun onError(message: String?) {
        activity.finish()
    }

    override fun onCancel() {
        activity.finish()
    }
}
