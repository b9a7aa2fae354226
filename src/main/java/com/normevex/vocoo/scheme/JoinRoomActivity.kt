/*
 * A trampoline activity with no view. It reads a room ID from the launching intent, checks that it
 * parses as a Long, and asks RoomManager to join that room. The activity stays open until the join
 * callback fires. Every path ends in finish(): missing or bad input, success, error and cancel. On
 * error it also looks up a ChatRoomActivity through AppManager and finishes it, so a room page
 * left open by the failed join does not stay behind.
 */
package com.normevex.vocoo.scheme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.common.BaseActivity
import common.utils.LogHelper

/**
 * 加入房间 Activity
 *
 * 从 Intent Extra "room_id" 中读取房间 ID 并进房，进房失败时关闭异常的房间页。
 */
class JoinRoomActivity : BaseActivity() {

    override fun createBinding(): ViewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 从 Intent Extra 中获取房间 ID
        val roomId = intent.getStringExtra(EXTRA_ROOM_ID) ?: run {
            finish()
            return
        }

        LogHelper.log("WhatsAppLinkTag", "开始处理WhatsApp房间进房：roomId=$roomId")

        // Only whole numbers in Long range pass. For example, "12345" becomes 12345L, while "abc"
        // or an empty string gives null and the activity finishes.
        val roomIdLong = roomId.toLongOrNull()
        if (roomIdLong == null) {
            LogHelper.log("WhatsAppLinkTag", "WhatsApp链接无法进房：roomId非法，roomId=$roomId")
            finish()
            return
        }

        // 调用 RoomManager 进入房间
        RoomManager.getInstance().joinRoom(this, "SchemeJoinRoom", roomIdLong, object : RoomManager.JoinCallback {
            override fun onSuccess(joinedRoomId: String) {
                LogHelper.log("WhatsAppLinkTag", "WhatsApp房间进房成功：roomId=$joinedRoomId")
                finish()
            }

            override fun onError(error: String?) {
                LogHelper.log("WhatsAppLinkTag", "WhatsApp房间进房失败：roomId=$roomId, error=$error")
                // The error log and the room-page lookup use the original string ID, because no
                // joined ID is passed on failure.
                closeExistingChatRoom(roomId)
                finish()
            }

            override fun onCancel() {
                LogHelper.log("WhatsAppLinkTag", "WhatsApp房间进房取消：roomId=$roomId")
                finish()
            }
        })
    }

    /**
     * Finishes at most the one ChatRoomActivity that AppManager returns. When none exists, it only
     * logs and returns.
     */
    private fun closeExistingChatRoom(roomId: String) {
        LogHelper.log("WhatsAppLinkTag", "WhatsApp房间进房失败，准备退出房间页：roomId=$roomId")
        val existingActivity = AppManager.getInstance().getActivityOf(ChatRoomActivity::class.java)
        if (existingActivity == null) {
            LogHelper.log("WhatsAppLinkTag", "WhatsApp房间进房失败，当前无房间页需要关闭：roomId=$roomId")
            return
        }
        AppManager.getInstance().finishActivity(existingActivity)
        LogHelper.log("WhatsAppLinkTag", "WhatsApp房间进房失败，已关闭异常房间页：roomId=$roomId")
    }

    companion object {
        private const val TAG = "JoinRoomActivity"
        const val EXTRA_ROOM_ID = "room_id"

        /**
         * 启动 JoinRoomActivity 进入房间
         *
         * @param context 上下文
         * @param roomId 房间 ID
         */
        fun launch(context: Context, roomId: String) {
            val intent = Intent(context, JoinRoomActivity::class.java).apply {
                putExtra(EXTRA_ROOM_ID, roomId)
            }
            context.startActivity(intent)
        }
    }
}
