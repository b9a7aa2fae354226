package com.normevex.vocoo.message

import android.os.Looper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.os.Bundle
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType
import com.netease.nimlib.sdk.v2.notification.V2NIMNotificationService
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil
import com.normevex.vocoo.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The signed-in user 100001 of the example data, and waiting for the app's io work to land. */
object ImTestSupport {
    const val SELF = 100001L

    fun signIn() {
        // chat lists lay their rows out on frames
        com.normevex.vocoo.Device.launch(frames = true)
        AppPreferences.getInstance().saveSession(SELF, "token-100001", "refresh-100001", "")
        UserSessionManager.getInstance().updateUserBasicInfo(
            UserBasicInfo().apply { uid = SELF; status = 1; nickname = "Me" })
    }

    /**
     * MainActivity on its Message tab (as restored with that tab, the bar's fourth, selected: the party tab, which a
     * fresh start shows first, is not this area's and animates on every frame), with IM logged in.
     */
    fun mainOnMessageTab(): MainActivity = mainOnMessageTabController().get()

    /** [mainOnMessageTab]'s screen with its controller, for a test that leaves and comes back. */
    fun mainOnMessageTabController(): ActivityController<MainActivity> {
        // IM is set up by App's SDK stage, 500 ms after start (the splash screen's time on a device).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val state = Bundle().apply { putInt("state_main_tab", 3) } // 3: the messages tab
        val main = Robolectric.buildActivity(MainActivity::class.java).create(state).start().postCreate(state).resume().visible()
        val login = NIMClient.getService(V2NIMLoginService::class.java)
        check(idleUntil { login.loginStatus == V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED }) { "IM login" }
        return main
    }

    /** Runs the main looper (and lets io threads finish) until [done] holds or 10 s pass. */
    fun idleUntil(done: () -> Boolean): Boolean = com.normevex.vocoo.Device.waitFor(10, done)

    /** A message from [from] stored on this device as the server would have delivered it. */
    fun receive(from: String, message: V2NIMMessage, at: Long = System.currentTimeMillis()) {
        NIMClient.getService(V2NIMMessageService::class.java)
            .insertMessageToLocal(message, "$SELF|1|$from", from, at, null, null)
    }

    /** What the app server sends the signed-in user through IM: custom notification [cmd] with [data] (JSON). */
    fun notifySelf(cmd: Int, data: String) {
        val self = NIMClient.getService(V2NIMLoginService::class.java).loginUser
        NIMClient.getService(V2NIMNotificationService::class.java).sendCustomNotification(
            V2NIMConversationIdUtil.conversationId(self, V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P),
            """{"cmd":$cmd,"data":$data}""", null, null)
    }

    /** The texts a view shows, depth first. */
    fun texts(v: android.view.View): List<String> = when (v) {
        is android.widget.TextView -> if (v.isShown && v.text.isNotEmpty()) listOf(v.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
