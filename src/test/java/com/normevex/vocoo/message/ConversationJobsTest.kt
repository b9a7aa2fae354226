package com.normevex.vocoo.message

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import android.widget.TextView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.message.V2NIMMessageCreator
import com.netease.nimlib.sdk.v2.notification.V2NIMNotificationService
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.R
import com.normevex.vocoo.home.HomeScreens
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.nim.attachment.CustomShareRoomAttachment
import com.normevex.vocoo.ui.dialog.MsgPicturePreviewDialog
import com.normevex.vocoo.ui.message.adapter.viewholder.ImageReceiveViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.ImageSendViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.PrivatePhotoReceiveViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.ShareRoomReceiveViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.ShareActivityReceiveViewHolder
import com.normevex.vocoo.ui.activitycenter.ActivityCenterRoomDetailActivity
import com.normevex.vocoo.models.remote.message.CustomMessageType
import org.robolectric.RuntimeEnvironment
import com.normevex.vocoo.nim.NimNotificationActivity
import com.normevex.vocoo.ui.message.PendingListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import stubs.backend.StandInBackend
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager
import com.google.firebase.messaging.RemoteMessage
import com.normevex.vocoo.nim.service.MyFcmService
import com.normevex.vocoo.scheme.SchemeDispatcherActivity
import java.io.File

/** The Message tab's conversation list and the private chat it opens. */
@RunWith(RobolectricTestRunner::class)
class ConversationJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    private fun loadedTab(): MainActivity {
        ImTestSupport.signIn()
        val main = ImTestSupport.mainOnMessageTab()
        assertTrue(ImTestSupport.idleUntil { !main.findViewById<View>(R.id.layoutLoading).isShown })
        return main
    }

    /** Opens the first conversation of the Message tab's list as the app does. */
    private fun openFirst(main: MainActivity): ChattingActivity {
        val list = main.findViewById<RecyclerView>(R.id.conversationList)
        assertTrue(ImTestSupport.idleUntil { list.childCount > 0 })
        list.getChildAt(0).performClick()
        return Robolectric.buildActivity(ChattingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun notificationTapOpensSendersChat() {
        ImTestSupport.signIn()
        val tap = Intent(RuntimeEnvironment.getApplication(), NimNotificationActivity::class.java)
            .putExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT", """[{"uuid":"u1","sessionId":"200009","sessionType":0,"time":1765780000000}]""")
        val activity = Robolectric.buildActivity(NimNotificationActivity::class.java, tap).setup().get()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChattingActivity::class.java.name, next.component?.className)
        assertEquals("200009", next.getStringExtra("KEY_TARGET_USERID"))
        assertTrue(activity.isFinishing)
    }

    private fun calls(path: String) = StandInBackend.records().count { it.path == path }

    private fun withText(v: View, text: String): View? = when {
        v is android.widget.TextView && v.text.toString() == text -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { withText(v.getChildAt(it), text) }
        else -> null
    }

    /** The chat's row holding a message of [holder]'s class. */
    private fun <T : RecyclerView.ViewHolder> row(messages: RecyclerView, holder: Class<T>): T? =
        (0 until messages.childCount).map { messages.getChildViewHolder(messages.getChildAt(it)) }.filterIsInstance(holder).firstOrNull()

    @Test
    fun sharedActivityAndRoomCardsOpenTheActivityAndJoinTheRoom() {
        val main = loadedTab()
        val room = ResponseRoomInfo().apply { rid = 200001; name = "Evening chat" }
        ImTestSupport.receive("200009", V2NIMMessageCreator.createCustomMessage("Share Room", CustomShareRoomAttachment.build(0, room)))
        val activity = """{"cmd":${CustomMessageType.IM_SHARE_ACTIVITY.cmd},"data":{"room_id":"200001","title":"Friday karaoke night","description":"Sing along with the hosts","banner_url":"","activity_id":"400001"}}"""
        ImTestSupport.receive("200009", V2NIMMessageCreator.createCustomMessage("Share Activity", activity))
        val chat = openFirst(main)
        val messages = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(messages).containsAll(listOf("Evening chat", "Friday karaoke night")) })

        (row(messages, ShareActivityReceiveViewHolder::class.java)!!.itemView.findViewById<View>(R.id.title).parent as View).performClick()
        val detail = shadowOf(chat).nextStartedActivity
        assertEquals(ActivityCenterRoomDetailActivity::class.java.name, detail.component?.className)
        assertEquals(400001L, detail.extras!!.keySet().map { detail.extras!!.get(it) }.single { it is Long })
        (row(messages, ShareRoomReceiveViewHolder::class.java)!!.itemView.findViewById<View>(R.id.name).parent as View).performClick()
        assertTrue(ImTestSupport.idleUntil {
            StandInBackend.records().any { it.path == "/room/v1/join" && it.body.contains("200001") }
        })
    }

    @Test
    fun lockedPrivatePhotoUnlockReachesBackend() {
        val main = loadedTab()
        val locked = """{"cmd":994,"data":{"image_url":"${Backend.url}img/cover.png","unlock_price":30,"msg_client_id":"pp-5001","is_unlocked":false,"width":320,"height":240}}"""
        ImTestSupport.receive("200009", V2NIMMessageCreator.createCustomMessage("[Locked Photo]", locked))
        val chat = openFirst(main)
        val messages = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        assertTrue(ImTestSupport.idleUntil { row(messages, PrivatePhotoReceiveViewHolder::class.java) != null })
        row(messages, PrivatePhotoReceiveViewHolder::class.java)!!.itemView.findViewById<View>(R.id.unlock_button).performClick()
        ImTestSupport.idleUntil { chat.supportFragmentManager.findFragmentByTag("PrivatePhotoUnlockDialog")?.view != null }
        chat.supportFragmentManager.findFragmentByTag("PrivatePhotoUnlockDialog")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(ImTestSupport.idleUntil {
            StandInBackend.records().any { it.path == "/im/v1/paid-chat/private-photo/unlock" && it.body.contains("pp-5001") }
        })
    }

    @Test
    fun intimacyChangeShowsInChatHeader() {
        val main = loadedTab()
        ImTestSupport.receive("200009", V2NIMMessageCreator.createTextMessage("thanks for the gift"))
        val chat = openFirst(main)
        // The server's custom notification 996 for this chat's user, as the IM stand-in delivers it.
        NIMClient.getService(V2NIMNotificationService::class.java)
            .sendCustomNotification("100001|1|200009", """{"cmd":996,"data":{"uid":200009,"intimacy_value":42}}""", null, null)
        val badge = chat.findViewById<TextView>(R.id.chattingIntimacy)
        assertTrue(ImTestSupport.idleUntil { badge.isShown && badge.text.toString() == "42" })
    }

    @Test
    fun pushMessageWakesTheScreenAndOpensTheSchemeDispatcher() {
        val service = Robolectric.buildService(MyFcmService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(android.os.Bundle().apply { putString("google.message_id", "push-1") }))
        assertEquals(SchemeDispatcherActivity::class.java.name, shadowOf(service.application).nextStartedActivity.component?.className)
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
    }
}
