/*
 * Exercises the Message tab end to end: each test signs in, loads the tab, delivers IM messages
 * from user 200009 or the official account 10000000 through ImTestSupport.receive, then opens the
 * conversation the way a user does and checks what the chat shows or which request reaches
 * StandInBackend. Conversations open by clicking a row or shortcut and then building
 * ChattingActivity from the intent the click started, because Robolectric launches nothing by
 * itself. Backend effects are checked by scanning the request records for a path and a body naming
 * an id, and screen effects by polling texts with idleUntil.
 */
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
import com.netease.nimlib.sdk.v2.message.V2NIMMessageCreator
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Screen
import com.normevex.vocoo.R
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.message.ConversationBottomDialog
import android.view.MotionEvent
import com.normevex.vocoo.home.HomeScreens
import com.normevex.vocoo.ui.message.FamilyPendingListFragment
import com.normevex.vocoo.ui.message.adapter.viewholder.VoiceSendViewHolder
import com.normevex.vocoo.ui.user.UserHomePageActivity

/** The Message tab's conversation list and the private chat it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ConversationJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    private fun loadedTab(): MainActivity {
        // Tests that must receive a message before the tab opens sign in themselves first, and
        // this signs in again before opening the tab.
        ImTestSupport.signIn()
        val main = ImTestSupport.mainOnMessageTab()
        // The tab counts as loaded once its loading overlay is no longer shown; if the overlay
        // stays, the test fails here.
        assertTrue(ImTestSupport.idleUntil { !main.findViewById<View>(R.id.layoutLoading).isShown })
        return main
    }

    /** Opens the first conversation of the Message tab's list as the app does. */
    private fun openFirst(main: MainActivity): ChattingActivity {
        val list = main.findViewById<RecyclerView>(R.id.conversationList)
        // Rows appear asynchronously, so the click waits until the list has at least one child.
        assertTrue(ImTestSupport.idleUntil { list.childCount > 0 })
        list.getChildAt(0).performClick()
        // Robolectric records the intent a click starts instead of launching it, so the chat is
        // built from that intent and taken through create, start and resume by setup().
        return Robolectric.buildActivity(ChattingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun conversationListFollowsMessagesArrivingAfterItLoaded() {
        ImTestSupport.signIn()
        // This message arrives before the tab loads, so the list must show it on its first load.
        ImTestSupport.receive("200009", V2NIMMessageCreator.createTextMessage("are you there?"))
        val main = loadedTab()
        val list = main.findViewById<RecyclerView>(R.id.conversationList)
        // The row first shows the text and "1"; the second message must change them to its own
        // text and "2", which proves the list follows messages after loading.
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(list).containsAll(listOf("are you there?", "1")) })
        ImTestSupport.receive("200009", V2NIMMessageCreator.createTextMessage("hello again"))
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(list).containsAll(listOf("hello again", "2")) })
    }

    @Test
    fun textAndEmojiSentFromChatShowInTheChat() {
        val main = loadedTab()
        ImTestSupport.receive("200009", V2NIMMessageCreator.createTextMessage("how are you?"))
        // Counted before the chat opens, so the check below sees only the request this chat makes.
        val asked = calls("/im/v1/paid-chat/info")
        val chat = openFirst(main)
        val messages = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(messages).contains("how are you?") })
        // The chat asks for its paid-chat state (price, free messages, unlocks) as it opens.
        assertTrue(ImTestSupport.idleUntil { calls("/im/v1/paid-chat/info") > asked })
        // The latest paid-chat info request names the chat's user, 200009, in its body.
        assertTrue(StandInBackend.records().last { it.path == "/im/v1/paid-chat/info" }.body.contains("200009"))

        chat.findViewById<EditText>(R.id.input_edit).setText("fine, thanks")
        chat.findViewById<View>(R.id.send_text_button).performClick()
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(messages).contains("fine, thanks") })

        chat.findViewById<View>(R.id.emoji_button).performClick()
        // The emoji panel's first child is a GridView of emojis.
        val emojis = chat.findViewById<View>(R.id.emotion_layout).let { it as android.view.ViewGroup }.getChildAt(0) as GridView
        // Clicking position 0 puts the grid's first emoji into the input, the send below sends it,
        // and the chat must then hold that emoji as text.
        emojis.performItemClick(null, 0, 0)
        chat.findViewById<View>(R.id.send_text_button).performClick()
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(messages).contains("\uD83D\uDE00") })
    }

    @Test
    fun pickedPhotoSentShowsInChatAndConversationList() {
        val main = loadedTab()
        ImTestSupport.receive("200009", V2NIMMessageCreator.createTextMessage("send me a photo"))
        val chat = openFirst(main)
        val messages = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(messages).contains("send me a photo") })
        // pickPhoto answers the picker with one PNG, as if it were chosen from the album entry.
        pickPhoto(chat, chat.getString(R.string.album))
        // A sent image shows as an ImageSendViewHolder row, not as text.
        assertTrue(ImTestSupport.idleUntil { row(messages, ImageSendViewHolder::class.java) != null })
        val list = main.findViewById<RecyclerView>(R.id.conversationList)
        // The conversation list's preview of the last message becomes the image placeholder
        // string.
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(list).contains(main.getString(R.string.custom_message_image)) })
    }

    @Test
    fun pendingRequestApprovedFromPendingShortcut() {
        val main = loadedTab()
        val shortcuts = main.findViewById<RecyclerView>(R.id.conversationShortcutList)
        // The shortcut row must hold exactly two entries; the pending one is the second, at index
        // 1.
        val two = ImTestSupport.idleUntil { shortcuts.childCount == 2 }
        // The failure message carries the count and the texts seen.
        assertTrue("${shortcuts.childCount} ${ImTestSupport.texts(shortcuts)}", two)
        shortcuts.getChildAt(1).performClick()
        val pending = Robolectric.buildActivity(PendingListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val root = pending.window.decorView
        val shown = ImTestSupport.idleUntil { ImTestSupport.texts(root).contains("Luna wants to join Moonlight Guild as a streamer.") }
        assertTrue("${ImTestSupport.texts(root)}", shown)
        // Approve is found by its exact text anywhere in the pending screen.
        withText(root, "Approve")!!.performClick()
        // The approval must reach the operate path with 9001 in its body.
        assertTrue(ImTestSupport.idleUntil {
            StandInBackend.records().any { it.path == "/streamer/v1/pending/operate" && it.body.contains("9001") }
        })
    }

    @Test
    fun notificationTapOpensSendersChat() {
        ImTestSupport.signIn()
        // The intent carries what a tapped IM notification carries: the session content extra
        // holds a JSON array with one session whose sessionId is 200009.
        val tap = Intent(RuntimeEnvironment.getApplication(), NimNotificationActivity::class.java)
            .putExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT", """[{"uuid":"u1","sessionId":"200009","sessionType":0,"time":1765780000000}]""")
        val activity = Robolectric.buildActivity(NimNotificationActivity::class.java, tap).setup().get()
        // NimNotificationActivity must start the sender's chat, with KEY_TARGET_USERID set to the
        // sessionId, and finish itself.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChattingActivity::class.java.name, next.component?.className)
        assertEquals("200009", next.getStringExtra("KEY_TARGET_USERID"))
        assertTrue(activity.isFinishing)
    }

    /** Taps the input's extra-menu entry [entry]; the picker it opens answers with one photo. */
    private fun pickPhoto(chat: ChattingActivity, entry: String) {
        // Granted up front, so the picker path runs with the media permission held.
        shadowOf(chat.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        chat.findViewById<View>(R.id.ext_menu_button).performClick()
        val menu = chat.findViewById<RecyclerView>(R.id.ext_menu_list)
        // The menu fills asynchronously; the click goes to the menu row that contains the entry's
        // text.
        assertTrue(ImTestSupport.idleUntil { withText(menu, entry) != null })
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { withText(it, entry) != null }.performClick()
        var picker: Intent? = null
        // Waits until the chat has started an activity for result; also() keeps that intent for
        // receiveResult below.
        assertTrue(ImTestSupport.idleUntil { shadowOf(chat).nextStartedActivityForResult?.intent.also { picker = it } != null })
        // The PNG from test resources is copied into the chat's cache directory; the source path
        // is relative to the test's working directory.
        val photo = File(chat.cacheDir, "photo.png").apply { writeBytes(File("../src/test/resources/backend-example/img/cover.png").readBytes()) }
        val picked = arrayListOf(LocalMedia.create().apply { path = photo.path; realPath = photo.path; mimeType = "image/png" })
        // receiveResult hands RESULT_OK and the one-item selection to the chat as the answer to
        // the captured picker intent.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked))
    }

    /**
     * Counts recorded requests whose path equals path exactly; a path that only starts or ends
     * with it does not count.
     */
    private fun calls(path: String) = StandInBackend.records().count { it.path == path }

    /**
     * Depth-first search, in child order, for the first TextView whose text equals text exactly;
     * returns null when nothing in the tree matches.
     */
    private fun withText(v: View, text: String): View? = when {
        v is android.widget.TextView && v.text.toString() == text -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { withText(v.getChildAt(it), text) }
        else -> null
    }

    /** The chat's row holding a message of [holder]'s class. */
    private fun <T : RecyclerView.ViewHolder> row(messages: RecyclerView, holder: Class<T>): T? =
        (0 until messages.childCount).map { messages.getChildViewHolder(messages.getChildAt(it)) }.filterIsInstance(holder).firstOrNull()

    @Test
    fun receivedPhotoOpensInImageViewer() {
        val main = loadedTab()
        val photo = File(main.cacheDir, "received.png").apply { writeBytes(File("../src/test/resources/backend-example/img/cover.png").readBytes()) }
        // a photo the server delivered: its file stays on the server until it is downloaded
        val received = V2NIMMessageCreator.createImageMessage(photo.path, "received.png", "nim_default_im", 320, 240)
        (received.attachment as com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageImageAttachment).url = "${Backend.url}img/cover.png"
        ImTestSupport.receive("200009", received)
        val chat = openFirst(main)
        val messages = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        // A received image shows as an ImageReceiveViewHolder row.
        assertTrue(ImTestSupport.idleUntil { row(messages, ImageReceiveViewHolder::class.java) != null })
        row(messages, ImageReceiveViewHolder::class.java)!!.itemView.findViewById<View>(R.id.contentImg).performClick()
        var viewer: MsgPicturePreviewDialog? = null
        assertTrue(ImTestSupport.idleUntil {
            // The viewer is found by its fragment tag and counts as open only once its dialog is
            // showing.
            viewer = chat.supportFragmentManager.findFragmentByTag("MsgPicturePreviewDialog") as? MsgPicturePreviewDialog
            viewer?.dialog?.isShowing == true
        })
        // a long press offers save and report: the photo is saved, and a report names its sender
        fun option(index: Int) {
            // the page shown: the conversation's other photos, loaded around it, may come before it
            val pager = viewer!!.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(com.normevex.vocoo.AppResources.ViewIds.viewPager)
            // ViewPager2's first child is its internal RecyclerView, which holds the pages.
            val pages = pager.getChildAt(0) as RecyclerView
            // Laying out the dialog's decor view on each round lets the pager bind the current
            // page; until it is bound, findViewHolderForAdapterPosition returns null.
            assertTrue(ImTestSupport.idleUntil { Screen.layoutView(viewer!!.dialog!!.window!!.decorView); pages.findViewHolderForAdapterPosition(pager.currentItem) != null })
            // A long press on the current page opens the options sheet.
            pages.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.performLongClick()
            var options: RecyclerView? = null
            assertTrue(ImTestSupport.idleUntil {
                // The sheet is a child fragment of the viewer, found by tag and laid out before
                // its list is read.
                val sheet = viewer!!.childFragmentManager.findFragmentByTag("MsgPicturePreviewDialogBottomOptionsDialog") as? androidx.fragment.app.DialogFragment
                sheet?.dialog?.window?.decorView?.let { Screen.layoutView(it) }
                options = sheet?.view?.findViewById(R.id.recycler)
                options?.findViewHolderForAdapterPosition(index) != null
            })
            options!!.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        }
        // Option 0 is save, which must end with the save-success toast, as plain text or inside
        // Toaster's view.
        option(0)
        assertTrue(ImTestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.save_image_success) || toastShows(main.getString(R.string.save_image_success)) })
        com.normevex.vocoo.Device.idle(1) // the options' click debounce
        // Option 1 is report: the report request must name the sender, 200009, and a success toast
        // must follow.
        option(1)
        assertTrue(ImTestSupport.idleUntil { StandInBackend.records().any { it.path == "/user/v1/report" && it.body.contains("200009") } })
        assertTrue(ImTestSupport.idleUntil { toastShows(main.getString(R.string.report_success)) })
    }

    /** Whether the latest toast (Toaster's own view, or a plain text toast) shows [text]. */
    private fun toastShows(text: String) = ShadowToast.getTextOfLatestToast() == text ||
        ShadowToast.getLatestToast()?.view?.let { withText(it, text) } != null

    @Test
    fun sharedActivityAndRoomCardsOpenTheActivityAndJoinTheRoom() {
        val main = loadedTab()
        val room = ResponseRoomInfo().apply { rid = 200001; name = "Evening chat" }
        // The room card is built from room 200001, named "Evening chat".
        ImTestSupport.receive("200009", V2NIMMessageCreator.createCustomMessage("Share Room", CustomShareRoomAttachment.build(0, room)))
        // The activity card's JSON carries room 200001 and activity 400001, and its cmd comes from
        // CustomMessageType.IM_SHARE_ACTIVITY.
        val activity = """{"cmd":${CustomMessageType.IM_SHARE_ACTIVITY.cmd},"data":{"room_id":"200001","title":"Friday karaoke night","description":"Sing along with the hosts","banner_url":"","activity_id":"400001"}}"""
        ImTestSupport.receive("200009", V2NIMMessageCreator.createCustomMessage("Share Activity", activity))
        val chat = openFirst(main)
        val messages = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        // Both cards are shown once their titles appear.
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(messages).containsAll(listOf("Evening chat", "Friday karaoke night")) })

        (row(messages, ShareActivityReceiveViewHolder::class.java)!!.itemView.findViewById<View>(R.id.title).parent as View).performClick()
        // Clicking the activity card must start ActivityCenterRoomDetailActivity.
        val detail = shadowOf(chat).nextStartedActivity
        assertEquals(ActivityCenterRoomDetailActivity::class.java.name, detail.component?.className)
        // The extra's key is not checked: exactly one extra must be a Long and equal 400001, and
        // single() fails when there are none or several.
        assertEquals(400001L, detail.extras!!.keySet().map { detail.extras!!.get(it) }.single { it is Long })
        (row(messages, ShareRoomReceiveViewHolder::class.java)!!.itemView.findViewById<View>(R.id.name).parent as View).performClick()
        // Clicking the room card must send a join request naming room 200001.
        assertTrue(ImTestSupport.idleUntil {
            StandInBackend.records().any { it.path == "/room/v1/join" && it.body.contains("200001") }
        })
    }

    @Test
    fun lockedPrivatePhotoUnlockReachesBackend() {
        val main = loadedTab()
        // A locked photo message that points at the backend's cover image and is not yet unlocked,
        // with client id pp-5001.
        val locked = """{"cmd":994,"data":{"image_url":"${Backend.url}img/cover.png","unlock_price":30,"msg_client_id":"pp-5001","is_unlocked":false,"width":320,"height":240}}"""
        ImTestSupport.receive("200009", V2NIMMessageCreator.createCustomMessage("[Locked Photo]", locked))
        val chat = openFirst(main)
        val messages = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        assertTrue(ImTestSupport.idleUntil { row(messages, PrivatePhotoReceiveViewHolder::class.java) != null })
        row(messages, PrivatePhotoReceiveViewHolder::class.java)!!.itemView.findViewById<View>(R.id.unlock_button).performClick()
        // Waits for the unlock dialog's view, which the confirm click below needs.
        ImTestSupport.idleUntil { chat.supportFragmentManager.findFragmentByTag("PrivatePhotoUnlockDialog")?.view != null }
        chat.supportFragmentManager.findFragmentByTag("PrivatePhotoUnlockDialog")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        // Confirming must send the unlock request naming pp-5001.
        assertTrue(ImTestSupport.idleUntil {
            StandInBackend.records().any { it.path == "/im/v1/paid-chat/private-photo/unlock" && it.body.contains("pp-5001") }
        })
        // The example server holds no such photo: the chat shows its not-found answer.
        assertTrue(ImTestSupport.idleUntil {
            ShadowToast.getTextOfLatestToast() == "Not Found" || ShadowToast.getLatestToast()?.view?.let { withText(it, "Not Found") } != null
        })
    }

    @Test
    fun intimacyChangeShowsInChatHeader() {
        val main = loadedTab()
        ImTestSupport.receive("200009", V2NIMMessageCreator.createTextMessage("thanks for the gift"))
        val chat = openFirst(main)
        // The server's custom notification 996 about this chat's user, to this account (100001).
        ImTestSupport.notifySelf(996, """{"uid":200009,"intimacy_value":42}""")
        val badge = chat.findViewById<TextView>(R.id.chattingIntimacy)
        // The chat header's intimacy badge must be shown and read 42, the intimacy_value of the
        // notification.
        assertTrue(ImTestSupport.idleUntil { badge.isShown && badge.text.toString() == "42" })
    }

    @Test
    fun privatePhotoPickedInChatIsUploadedAndSent() {
        val main = loadedTab()
        ImTestSupport.receive("200009", V2NIMMessageCreator.createTextMessage("a private one?"))
        val chat = openFirst(main)
        val messages = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(messages).contains("a private one?") })
        // Here the picked image goes through the private-photo entry instead of the album.
        pickPhoto(chat, chat.getString(R.string.privatePhoto))
        // The photo and its blurred preview go up with an STS token, then the paid send names both.
        val sent = ImTestSupport.idleUntil { calls("/im/v1/paid-chat/private-photo/send") > 0 }
        // On failure, the message lists the last eight request paths.
        assertTrue("${StandInBackend.records().map { it.path }.takeLast(8)}", sent)
        // An STS token request must be recorded along with the send.
        assertTrue(calls("/user/v1/uploadStsToken") > 0)
        // The latest send request names the chat's user, 200009.
        assertTrue(StandInBackend.records().last { it.path == "/im/v1/paid-chat/private-photo/send" }.body.contains("200009"))
    }

    @Test
    fun greeterTriggeredWhenTheAppComesBackToTheForeground() {
        ImTestSupport.signIn()
        // The controller, unlike a built activity, lets the test drive pause, stop, restart and
        // resume.
        val main = ImTestSupport.mainOnMessageTabController()
        assertTrue(ImTestSupport.idleUntil { !main.get().findViewById<View>(R.id.layoutLoading).isShown })
        // Counted before the app is left, so only a later greeter call passes.
        val before = calls("/im/v1/trigger/greeter")
        // The user leaves the app and comes back to it with IM logged in.
        main.pause().stop()
        // ProcessLifecycleOwner reports the process stopped only after a short delay, so the test
        // waits for CREATED before coming back.
        ImTestSupport.idleUntil { androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle.currentState == androidx.lifecycle.Lifecycle.State.CREATED }
        main.restart().resume()
        // Coming back to the foreground must trigger one more greeter request.
        assertTrue(ImTestSupport.idleUntil { calls("/im/v1/trigger/greeter") > before })
    }

    @Test
    fun voiceRecordedFromTheInputPanelIsSentToTheChat() {
        val main = loadedTab()
        ImTestSupport.receive("200009", V2NIMMessageCreator.createTextMessage("say it out loud"))
        val chat = openFirst(main)
        val messages = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(messages).contains("say it out loud") })
        // Recording needs the microphone permission, granted up front.
        shadowOf(chat.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The voice toggle swaps the text input for the record control.
        chat.findViewById<View>(R.id.voice_toggle).performClick()
        val hold = chat.findViewById<View>(R.id.record_text)
        // A press on record_text, held while the device idles, then released at the same point,
        // must yield a VoiceSendViewHolder row.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        com.normevex.vocoo.Device.idle(2)
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertTrue(ImTestSupport.idleUntil { row(messages, VoiceSendViewHolder::class.java) != null })
    }

    @Test
    fun familyRequestApprovedFromThePendingListsFamilyTab() = HomeScreens.withCase("family-leader") {
        val main = loadedTab()
        val shortcuts = main.findViewById<RecyclerView>(R.id.conversationShortcutList)
        assertTrue(ImTestSupport.idleUntil { shortcuts.childCount == 2 })
        shortcuts.getChildAt(1).performClick()
        val pending = Robolectric.buildActivity(PendingListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Switches to the family tab by its title text.
        withText(pending.window.decorView, pending.getString(R.string.communication_family))!!.performClick()
        // The family tab's fragment, taken from the pending screen's fragments.
        val family = pending.supportFragmentManager.fragments.first { it is FamilyPendingListFragment }
        assertTrue(ImTestSupport.idleUntil { family.view?.let { ImTestSupport.texts(it).contains("Mia wants to join Moonlight Family.") } == true })
        withText(family.requireView(), "Approve")!!.performClick()
        assertTrue(ImTestSupport.idleUntil {
            // The approval must reach the operate path of family 501 and pending message 9101.
            StandInBackend.records().any { it.path == "/family/v1/families/501/pending-messages/9101/operate" }
        })
    }

    @Test
    fun sayHiFromAProfileReachesTheBackend() = HomeScreens.withCase("say-hi") {
        val main = loadedTab()
        // Opens the profile of user 100002 from main, and Device.follow returns the started
        // activity.
        UserHomePageActivity.start(main, 100002L)
        val profile = com.normevex.vocoo.Device.follow(UserHomePageActivity::class.java)
        val hi = profile.getString(R.string.sayHiLabel)
        // The profile shows the say-hi label before the button is clicked.
        assertTrue(ImTestSupport.idleUntil { withText(profile.window.decorView, hi) != null })
        profile.findViewById<View>(R.id.sendMsg).performClick()
        // The say-hi send request must name user 100002.
        assertTrue(ImTestSupport.idleUntil {
            StandInBackend.records().any { it.path == "/im/v1/paid-chat/say-hi/send" && it.body.contains("100002") }
        })
    }

    @Test
    fun guildJoinApplicationAuditedFromTheOfficialChat() {
        val main = loadedTab()
        // The application's times are in seconds, and it expires an hour after it was created.
        val now = System.currentTimeMillis() / 1000
        val apply = """{"cmd":10001,"data":{"leader_audit_streamer":{"user_profile":{"user_base_info":{"uid":200011,"nickname":"Nova"}},
            "application":{"applicant_id":200011,"id":6001,"created_time":$now,"expired_time":${now + 3600},"gid":77,"ori_gid":0,"type":1,"status":0,"updated_time":$now}}}}"""
        // The application comes from the official account, 10000000.
        ImTestSupport.receive("10000000", V2NIMMessageCreator.createCustomMessage("", apply))
        val shortcuts = main.findViewById<RecyclerView>(R.id.conversationShortcutList)
        assertTrue(ImTestSupport.idleUntil { shortcuts.childCount > 0 })
        // The official account is the first shortcut.
        shortcuts.getChildAt(0).performClick()
        val chat = Robolectric.buildActivity(ChattingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val messages = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(messages).contains("Nova") })
        // Accept is the first btnAccept in the message list, and the audit request must carry
        // application id 6001.
        messages.findViewById<View>(R.id.btnAccept).performClick()
        assertTrue(ImTestSupport.idleUntil {
            StandInBackend.records().any { it.path == "/streamer/v1/guild/auditStreamer" && it.body.contains("6001") }
        })
    }

    @Test
    fun revenueShareInviteShowsTheOfferedPercent() {
        val main = loadedTab()
        val now = System.currentTimeMillis() / 1000
        val invite = """{"cmd":10005,"data":{"guild_update_revenue_share":{"guild":{"id":77,"name":"Moonlight Guild","leader_id":200010},
            "invite":{"id":5002,"gid":77,"inviter_id":200010,"status":0,"target_id":100001,"created_time":$now,
            "updated_time":$now,"expired_time":${now + 3600},"share_revenue":"0.29"}}}}"""
        ImTestSupport.receive("10000000", V2NIMMessageCreator.createCustomMessage("", invite))
        val shortcuts = main.findViewById<RecyclerView>(R.id.conversationShortcutList)
        assertTrue(ImTestSupport.idleUntil { shortcuts.childCount > 0 })
        shortcuts.getChildAt(0).performClick()
        val chat = Robolectric.buildActivity(ChattingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val messages = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        // The card is shown once the guild name appears.
        assertTrue(ImTestSupport.idleUntil { ImTestSupport.texts(messages).contains("Moonlight Guild") })
        // The offered share of 0.29 must appear as 29% in the invite's sentence.
        assertTrue(ImTestSupport.texts(messages).contains("Me invites you to change your revenue share to 29%"))
    }

    @Test
    fun roomsPrivateChatButtonOpensTheConversationSheet() {
        val main = loadedTab()
        val room = ResponseRoomInfo().apply { rid = 200001; name = "Evening chat" }
        ImTestSupport.receive("200009", V2NIMMessageCreator.createCustomMessage("Share Room", CustomShareRoomAttachment.build(0, room)))
        val chat = openFirst(main)
        val messages = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        assertTrue(ImTestSupport.idleUntil { row(messages, ShareRoomReceiveViewHolder::class.java) != null })
        (row(messages, ShareRoomReceiveViewHolder::class.java)!!.itemView.findViewById<View>(R.id.name).parent as View).performClick()
        // Clicking the room card opens the room, and Device.follow returns the started
        // ChatRoomActivity.
        val inRoom = com.normevex.vocoo.Device.follow(ChatRoomActivity::class.java)
        // The room is left and the device closed in finally, so both still run when an assertion
        // fails.
        try {
            // The private-chat button opens the conversation sheet, which is found by
            // ConversationBottomDialog.TAG.
            inRoom.findViewById<View>(R.id.private_chat_container).performClick()
            // The sheet lists the conversations: the chat that shared the room is its row.
            assertTrue(ImTestSupport.idleUntil {
                (inRoom.supportFragmentManager.findFragmentByTag(ConversationBottomDialog.TAG)?.view
                    ?.findViewById<RecyclerView>(R.id.conversationList)?.childCount ?: 0) > 0
            })
        } finally {
            RoomManager.getInstance().exitCurrentRoom()
            com.normevex.vocoo.Device.close()
        }
    }
}
