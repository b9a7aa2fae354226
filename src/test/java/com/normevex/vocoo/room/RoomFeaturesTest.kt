/*
 * Tests of the voice room's features. Each test joins room 200001 through
 * RoomScreens.joinFromRoomList, opens a feature by tapping views or dialogs found by their
 * fragment tag, and checks the requests StandInBackend recorded after RoomScreens.mark. Server
 * pushes go in as JSON signals through serverSends. Tests that need ownership call ownRoom: it
 * copies the example data into a temp directory, rewrites the join answer so user 100001 owns the
 * room, serves that copy, and sets owned so that end() restores the example data. Small helpers
 * such as seat, console, cardMenu, opens and pickLastTheme lay out RecyclerViews and dialogs
 * before they look up rows, because holders exist only after a layout pass.
 */
package com.normevex.vocoo.room

import android.Manifest
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomClient
import com.netease.nimlib.sdk.v2.chatroom.params.V2NIMChatroomEnterParams
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage
import com.netease.nimlib.sdk.v2.chatroom.option.V2NIMChatroomMessageListOption
import com.chad.library.adapter4.BaseQuickAdapter
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device.idle
import com.normevex.vocoo.Device.waitFor
import com.normevex.vocoo.R
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.ResponseRoomTheme
import com.normevex.vocoo.room.RoomScreens.dialogShowing
import com.normevex.vocoo.room.RoomScreens.fragments
import com.normevex.vocoo.room.RoomScreens.joinFromRoomList
import com.normevex.vocoo.room.RoomScreens.laidOut
import com.normevex.vocoo.room.RoomScreens.posted
import com.normevex.vocoo.room.RoomScreens.typeAndSend
import com.normevex.vocoo.room.RoomScreens.serverSeats
import com.normevex.vocoo.room.RoomScreens.serverSends
import com.normevex.vocoo.room.RoomScreens.started
import com.normevex.vocoo.room.RoomScreens.texts
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.ui.message.adapter.viewholder.EmojiSendViewHolder
import com.normevex.vocoo.ui.chatroom.UpdateRoomTagActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomLevelActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomBlackListActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomDecorActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomSettingActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomThemeActivity
import com.normevex.vocoo.ui.chatroom.fragment.ChatRoomThemeFragment
import com.normevex.vocoo.ui.chatroom.ChatRoomMusicListActivity
import com.normevex.vocoo.ui.chatroom.ScannerMusicActivity
import com.normevex.vocoo.service.UploadServerService
import com.normevex.vocoo.zim.MediaPlayerManager
import android.content.pm.PackageManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.shadows.ShadowToast
import com.normevex.vocoo.ui.chatroom.ChatRoomSettingInputActivity
import com.normevex.vocoo.ui.user.login.UserLoginHelpActivity
import com.normevex.vocoo.ui.user.UserHomePageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.StandInBackend
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** The voice room's features, each opened from the room screen as the app opens it (set-up and helpers shared in RoomScreens). */
@RunWith(RobolectricTestRunner::class)
class RoomFeaturesTest {
    companion object {
        /**
         * The example data directory; ownRoom and the emoji test copy it before editing, so the
         * files themselves are never changed.
         */
        private val example = Backend.example

        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    /**
     * JUnit builds a new instance for each test, so this starts false every time; it turns true
     * only when a test serves its own copy of the data.
     */
    private var owned = false

    @Before
    fun begin() = RoomScreens.begin()

    @After
    fun end() {
        // RoomScreens.end runs first, and only then is the example data served again, and only if
        // this test replaced it.
        RoomScreens.end()
        if (owned) Backend.restore()
    }

    /**
     * The example data with the room the test user's own: the join answers the owner's role (100),
     * the owner Me on seat 0 and Omar on seat 1; a user card answers Omar.
     */
    private fun ownRoom(): File {
        // A fresh temp directory per call, so the rewrites below touch only this test's copy.
        val dir = Files.createTempDirectory("owned-room").toFile()
        example.copyRecursively(dir)
        val join = File(dir, "room/v1/join.json")
        val o = JsonParser.parseString(join.readText()).asJsonObject
        // The join answer's own role and the room property's owner uid both become the test
        // user's, which is what makes the room count as owned.
        o.addProperty("role", 100)
        o.getAsJsonObject("room_property").addProperty("uid", 100001)
        // room_owner keeps its own role and user_base_info, so those are rewritten too: uid
        // 100001, nickname Me.
        val owner = o.getAsJsonObject("room_owner")
        owner.addProperty("role", 100)
        owner.getAsJsonObject("user_info").getAsJsonObject("user_base_info").apply { addProperty("uid", 100001); addProperty("nickname", "Me") }
        // Omar is the second entry (index 1) of the example user list; that same object goes on
        // seat 1 and into the user card answer.
        val omar = JsonParser.parseString(File(dir, "room/v1/userList.json").readText()).asJsonObject
            .getAsJsonArray("user_list")[1].asJsonObject
        val seats = o.getAsJsonArray("mic_info_list")
        // owner is already a child of room_owner, so seat 0 gets an independent deep copy of it.
        seats[0].asJsonObject.add("user_info", owner.deepCopy())
        seats[1].asJsonObject.add("user_info", omar)
        join.writeText(o.toString())
        // user.json answers every user-card request, so from here on any card opened shows Omar.
        File(dir, "room/v1/user.json").writeText(omar.toString())
        // Serving happens after all files are written, so the join that follows reads the
        // rewritten answer.
        Backend.serve(dir)
        owned = true
        // With mark at 0, body() and the drop calls in this class read StandInBackend.records()
        // from its first entry.
        RoomScreens.mark = 0
        return dir
    }

    /**
     * Reads the body of the last request to path recorded after mark; Kotlin's last throws
     * NoSuchElementException when there is none, so callers first wait on posted.
     */
    private fun body(path: String) = StandInBackend.records().drop(RoomScreens.mark).last { it.path == path }.body

    /**
     * The seat RecyclerView is laid out first so the holder at pos is bound; the !! fails when the
     * adapter has no such position.
     */
    private fun seat(room: ChatRoomActivity, pos: Int): View =
        (laidOut(room.findViewById(R.id.recycler_mic_seats)) as RecyclerView)
            .findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(R.id.micSeatView)

    /** The open dialog fragment under [tag], once its view shows [text]. */
    private fun dialogShowing(room: ChatRoomActivity, tag: String, text: String? = null) = dialogShowing(room.supportFragmentManager, tag, text)

    /** Clicks the person card's admin menu entry at [index]. */
    private fun cardMenu(card: Fragment, index: Int) {
        val menu = laidOut(card.requireView()).findViewById<RecyclerView>(R.id.recyclerviewMenu)
        // Entries past the visible part are not bound, so the list scrolls to index and is laid
        // out again before the holder is looked up.
        menu.scrollToPosition(index)
        laidOut(menu)
        menu.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    /**
     * Only reads the adapter's count, so no layout pass is needed; callers poll it while the menu
     * loads.
     */
    private fun cardMenuSize(card: Fragment) = card.requireView().findViewById<RecyclerView>(R.id.recyclerviewMenu).adapter!!.itemCount

    @Test
    fun aSeatIsLeftFromOnesOwnPersonCard() {
        // The audio permission is granted before joining, ahead of the seat tap that must post
        // /room/v1/mic/join.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val room = joinFromRoomList()
        seat(room, 1).performClick()
        // waitFor returns whether the condition held in time, which is why every wait here sits
        // inside an assertion.
        assertTrue(waitFor(3) { posted("POST", "/room/v1/mic/join") })
        // The pushed seats put Lina on seat 0 and the test user on seat 1, the seat just asked
        // for.
        serverSeats(mapOf(0 to (100002L to "Lina"), 1 to (100001L to "Me")))
        assertTrue(waitFor(3) { "Me" in texts(laidOut(room.findViewById(R.id.recycler_mic_seats))) })
        // A condition that is never true just runs the loopers for the full second.
        waitFor(1) { false } // the seat's click debounce
        seat(room, 1).performClick()
        val card = dialogShowing(room, "BottomChatRoomPersonCardDialog", "Me")
        // If the card is missing, the message lists every fragment's tag with its laid-out texts.
        assertNotNull("own card shown: " + room.supportFragmentManager.fragments.map { f -> f.tag + f.view?.let { texts(laidOut(it)) } }, card)
        // The user's own card offers a single menu entry, so index 0 below is the one that leaves
        // the seat.
        assertTrue(waitFor(2) { cardMenuSize(card!!) == 1 })
        cardMenu(card!!, 0)
        assertTrue(waitFor(3) { posted("POST", "/room/v1/mic/leave") })
        // The leave request must name seat 1, the seat the user took.
        assertTrue(body("/room/v1/mic/leave").contains("\"position\":1"))
    }

    @Test
    fun theOwnerMutesKicksAndBlocksAUserFromTheUserCard() {
        ownRoom()
        val room = joinFromRoomList()
        assertTrue("Omar" in texts(laidOut(room.findViewById(R.id.recycler_mic_seats))))
        seat(room, 1).performClick()
        var card = dialogShowing(room, "BottomChatRoomPersonCardDialog", "Omar")!!
        // admin on, seat off, mute, kick out
        assertTrue(waitFor(2) { cardMenuSize(card) == 4 })
        cardMenu(card, 2)
        assertTrue(waitFor(3) { posted("POST", "/room/v1/muteUser") })
        // 100003 is Omar's uid, as the seat lists in the other tests give it.
        assertTrue(body("/room/v1/muteUser").contains("100003"))
        waitFor(2) { false } // the card closes; the seat's click debounce
        seat(room, 1).performClick()
        // The first card closed after muting, so a new card is fetched before the kick entry is
        // used.
        card = dialogShowing(room, "BottomChatRoomPersonCardDialog", "Omar")!!
        assertTrue(waitFor(2) { cardMenuSize(card) == 4 })
        cardMenu(card, 3)
        val kick = dialogShowing(room, "KickRoomDialogFragment")!!
        kick.requireView().findViewById<View>(R.id.ll_kickout_add_black).performClick() // and onto the blacklist
        kick.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        // One confirm with the blacklist option ticked must send both a kick and a block for Omar.
        assertTrue(waitFor(3) { posted("POST", "/room/v1/kickUser") && posted("POST", "/room/v1/blockUser") })
        assertTrue(body("/room/v1/kickUser").contains("100003"))
        assertTrue(body("/room/v1/blockUser").contains("100003"))
    }

    /** The server's answer to a room property change: the join's room property with [change] made. */
    private fun propertyAnswer(dir: File, path: String, change: JsonObject.() -> Unit) {
        // Reads room_property from join.json as it stands at call time, so later edits to
        // join.json are not carried into this answer. For example, in the unlock test the join
        // edit comes first, so the answer keeps the password and only is_locked is turned to
        // false.
        val property = JsonParser.parseString(File(dir, "room/v1/join.json").readText()).asJsonObject.getAsJsonObject("room_property")
        File(dir, path).writeText(property.apply(change).toString())
    }

    @Test
    fun theOwnerRenamesTheRoomFromItsInfoSheet() {
        val dir = ownRoom()
        // The answer to the property change already carries the new name, as the server would send
        // it back.
        propertyAnswer(dir, "room/v1/property.json") { addProperty("name", "Night talk") }
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.ll_room_info).performClick()
        val sheet = dialogShowing(room, "BottomLookChatRoomDialog")!!
        sheet.requireView().findViewById<View>(R.id.llRoomNameInfo).performClick()
        var next: android.content.Intent? = null
        // Each poll takes the room's next started intent; the last one seen is kept in next.
        waitFor(3) { shadowOf(room).nextStartedActivity?.also { next = it } != null }
        assertEquals(ChatRoomSettingInputActivity::class.java.name, next?.component?.className)
        // Added to started like every activity this file builds, alongside the ones RoomScreens
        // keeps.
        val input = Robolectric.buildActivity(ChatRoomSettingInputActivity::class.java, next).setup().also { started += it }.get()
        input.findViewById<EditText>(R.id.editTextContent).setText("Night talk")
        input.findViewById<View>(R.id.right_text).performClick()
        assertTrue(waitFor(3) { input.isFinishing })
        // The property request carries the typed name, and it has already been sent by the time
        // the input screen finishes.
        assertTrue(body("/room/v1/property").contains("Night talk"))
        // the server tells the room of its new property (IM chat-room signal ROOM_PROPERTY_UPDATE, cmd 2)
        val renamed = JsonParser.parseString(File(dir, "room/v1/property.json").readText())
        val gson = Gson()
        // The data field is itself a JSON string (toJson is applied twice), holding the
        // room_property taken from the answer file.
        serverSends("im200001", gson.toJson(mapOf("cmd" to 2, "rid" to 200001, "seq_id" to 2, "data" to gson.toJson(mapOf("room_property" to renamed)))))
        // Any text in the room's view tree may show the new name; the room only learns it from the
        // signal above.
        assertTrue(waitFor(2) { "Night talk" in texts(room.window.decorView) })
    }

    @Test
    fun theOwnerLocksTheRoomWithAPassword() {
        // ownRoom returns the served directory, so the lock answer is written into the same copy
        // the backend serves.
        propertyAnswer(ownRoom(), "room/v1/property.json") { addProperty("is_locked", true); addProperty("password", "2468") }
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.ll_room_info).performClick()
        val sheet = dialogShowing(room, "BottomLookChatRoomDialog")!!
        val lock = sheet.requireView().findViewById<CompoundButton>(R.id.switchPassword)
        // The switch is set pressed before it is checked, so the change looks like a touch rather
        // than a set from code.
        lock.isPressed = true
        lock.isChecked = true
        // The password dialog is a child of the info sheet, so it is looked up in the sheet's
        // child fragment manager.
        val pwd = dialogShowing(sheet.childFragmentManager, "RoomEnterPwdDialog")!!
        (pwd.requireView().findViewById<ViewGroup>(R.id.icv)).let { code ->
            (0 until code.childCount).map { code.getChildAt(it) }.filterIsInstance<EditText>().first().setText("2468")
        }
        pwd.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        // Any request recorded after mark counts, whatever its path, as long as its body holds the
        // password.
        assertTrue(waitFor(3) { StandInBackend.records().drop(RoomScreens.mark).any { it.body.contains("2468") } })
        // Both the cached join's lock flag and the switch must end up locked; a reverted switch
        // would fail here.
        assertTrue(waitFor(2) { (CurrentRoomCache.getInstance().roomJoin as? com.normevex.vocoo.models.remote.response.ResponseRoom)?.room_property?.isIs_locked == true && lock.isChecked })
    }

    @Test
    fun theOwnerStartsAndStopsTheScoreBoard() {
        ownRoom()
        val room = joinFromRoomList()
        console(room, "Score board")
        val board = dialogShowing(room, "BottomMicScoreBoardDialog")!!
        board.requireView().findViewById<View>(R.id.btn_start).performClick()
        // Only the request to start is checked here; the board appears only after the signal
        // below.
        assertTrue(waitFor(3) { posted("POST", "/room/v1/startMicScore") })
        // the server tells the room the board is on (IM chat-room signal MIC_SCORE_START, cmd 23)
        val gson = Gson()
        val start = mapOf("start_room_mic_score" to mapOf("is_open" to true, "start_time" to 1700000002L, "start_mode" to 1, "first_open" to 1))
        serverSends("im200001", gson.toJson(mapOf("cmd" to 23, "rid" to 200001, "seq_id" to 3, "data" to gson.toJson(start))))
        val shown = room.findViewById<View>(R.id.ll_room_score)
        // The score strip becomes visible only after the start signal is handled.
        assertTrue(waitFor(3) { shown.visibility == View.VISIBLE })
        val close = room.findViewById<View>(R.id.iv_score_close)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        // Closing goes through a confirm dialog tagged ScoreBoardCloseConfirm before the end
        // request is sent.
        dialogShowing(room, "ScoreBoardCloseConfirm")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(waitFor(3) { posted("POST", "/room/v1/endMicScoreByApi") })
    }

    /** Opens the room's console (the input bar's "more") and picks the entry titled [title]. */
    private fun console(room: ChatRoomActivity, title: String) {
        room.findViewById<View>(R.id.more_container).performClick()
        val console = dialogShowing(room, "BottomConsolePanelDialog")!!
        // The title is searched for in both console lists, the feature list and the manager list.
        val lists = listOf(R.id.recyclerview_function, R.id.recyclerview_manager).map { laidOut(console.requireView()).findViewById<RecyclerView>(it) }
        var item: View? = null
        assertTrue("$title in the console", waitFor(3) {
            // Each poll lays both lists out again and looks only at their attached children, so an
            // entry scrolled out of view is not found. For example, "Music" must be among the rows
            // on screen.
            item = lists.flatMap { items -> laidOut(items); (0 until items.childCount).map { items.getChildAt(it) } }.firstOrNull { title in texts(it) }
            item != null
        })
        // The item found last is clicked once, after the wait has succeeded.
        item!!.performClick()
    }

    private fun tap(v: View) {
        // A DOWN then an UP at (5, 5), with times of 0, go through dispatchTouchEvent, so the
        // view's touch handling sees a real tap instead of performClick.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 5f, 5f, 0))
        }
    }

    @Test
    fun aLuckyBagIsSentAndOpened() {
        val room = joinFromRoomList()
        console(room, "Lucky bag")
        // The send dialog must show the amount text "1,000" before Send is pressed.
        val send = dialogShowing(room, "SendLuckBagDialog", "1,000")!!
        send.requireView().findViewById<View>(R.id.send).performClick()
        assertTrue(waitFor(3) { posted("POST", "/redpacket/v1/send") })
        // The send request names the room the bag went to.
        assertTrue(body("/redpacket/v1/send").contains("\"rid\":200001"))
        // the room's bag list shows its floating entry; a tap lists the bags, a tap on one grabs it
        val entry = room.findViewById<View>(R.id.luck_bag_floating_view)
        assertTrue(waitFor(3) { entry.visibility == View.VISIBLE })
        // The floating entry gets a dispatched touch pair, not performClick.
        tap(entry)
        val list = dialogShowing(room, "LuckBagListDialog")!!
        val bags = laidOut(list.requireView()).findViewById<RecyclerView>(R.id.recyclerView)
        // The bag list loads after the dialog opens, so the wait lays it out again until row 0 is
        // bound.
        assertTrue(waitFor(3) { laidOut(bags); bags.findViewHolderForAdapterPosition(0) != null })
        bags.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(waitFor(3) { posted("POST", "/redpacket/v1/grab") })
        // The grab names bag 7001, and the claim dialog must then show "230".
        assertTrue(body("/redpacket/v1/grab").contains("7001"))
        assertNotNull(dialogShowing(room, "LuckBagClaimDialog", "230"))
    }

    @Test
    fun theOwnerOnMicPlaysASongFromTheMusicList() {
        ownRoom()
        // a song the user put in the app's music folder (the scanner and Wi-Fi upload copy them there)
        File(RuntimeEnvironment.getApplication().filesDir, "resources/music/100001").apply { mkdirs() }
            .resolve("Night Song.mp3").writeBytes(ByteArray(64))
        val room = joinFromRoomList()
        console(room, "Music")
        // opens waits for the music list intent from the room, checks its class and builds it.
        val music = opens(room, ChatRoomMusicListActivity::class.java)
        val songs = music.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitFor(3) { "Night Song" in texts(laidOut(songs)) })
        // Row 0 is the only song in the folder written above.
        songs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(waitFor(3) { music.findViewById<View>(R.id.llMediaPlayer).visibility == View.VISIBLE })
        // back in the room, its music float shows the song playing
        assertTrue(waitFor(3) { room.findViewById<View>(R.id.ll_music_float).visibility == View.VISIBLE })
    }

    /** A tap on the playing song pauses it and the next plays it on; the room kept as a float, back on the home screen its song stops. */
    @Test
    fun theOwnersSongPausesPlaysOnAndStopsWhenTheRoomIsKept() {
        // Playback state persists across tests, so the shared player is released before any song
        // starts.
        MediaPlayerManager.getInstance().release() // the process's player starts fresh, as at the app's start
        ownRoom()
        File(RuntimeEnvironment.getApplication().filesDir, "resources/music/100001").apply { mkdirs() }
            .resolve("Night Song.mp3").writeBytes(ByteArray(64))
        val room = joinFromRoomList()
        console(room, "Music")
        val music = opens(room, ChatRoomMusicListActivity::class.java)
        val songs = music.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitFor(3) { "Night Song" in texts(laidOut(songs)) })
        val player = MediaPlayerManager.getInstance()
        // Three clicks on the same row: the first starts playback, the second pauses it and the
        // third plays on; after each click the test waits for that state.
        for (playing in listOf(true, false, true)) {
            idle() // the row's click debounce
            // The row is laid out again before each click, so its holder is bound at position 0.
            laidOut(songs)
            songs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertTrue("playing: $playing", waitFor(3) { player.isPlaying == playing })
        }
        // The music list is finished first, so the back press goes to the room and opens its exit
        // dialog.
        music.finish()
        room.onBackPressedDispatcher.onBackPressed()
        idle()
        room.supportFragmentManager.findFragmentByTag("ChatRoomExitDialog")!!
            .requireView().findViewById<View>(R.id.ll_room_keep).performClick()
        // Choosing to keep the room finishes its activity while the room is kept as a float.
        assertTrue(waitFor(2) { room.isFinishing })
        // started[0] is the first activity built, taken here as the home screen; bringing it back
        // to the front is what must stop the song.
        started[0].restart().resume()
        // The player must be both not playing and in the IDLE state.
        assertTrue(waitFor(2) { !player.isPlaying && player.state == MediaPlayerManager.PlayerState.IDLE })
    }

    /** The room's music list, as the owner on the mic opens it from the console. */
    private fun musicList(): ChatRoomMusicListActivity {
        // Every music-list test uses the owned room, since only the owner on the mic reaches Music
        // from the console.
        ownRoom()
        val room = joinFromRoomList()
        console(room, "Music")
        return opens(room, ChatRoomMusicListActivity::class.java)
    }

    /** The music list starts the Wi-Fi upload server; a file posted to it shows in the list once the user is back. */
    @Test
    fun aSongUploadedOverWifiShowsInTheMusicList() {
        // The upload service started on resume is taken from the started services; any other
        // service ahead of it is skipped, and first throws if none matches.
        val music = musicList()
        // the screen starts the upload service on resume; it runs as Android would run it
        val start = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.component?.className == UploadServerService::class.java.name }
        // The service is built and started by hand, because Robolectric only records startService
        // calls.
        val service = Robolectric.buildService(UploadServerService::class.java, start).create().startCommand(0, 1)
        try {
            // A successful socket connect on the port shows the server is listening; until then
            // the upload could not connect.
            assertTrue(waitFor { runCatching { java.net.Socket("127.0.0.1", UploadServerService.PORT).close() }.isSuccess })
            // 2048 bytes counting up, wrapping at 256, sent as an mp3 under the name the list must
            // show.
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "evening-song.mp3", ByteArray(2048) { it.toByte() }.toRequestBody("audio/mpeg".toMediaType()))
                .build()
            val response = OkHttpClient().newCall(
                Request.Builder().url("http://127.0.0.1:${UploadServerService.PORT}/upload").post(body).build()).execute()
            // HTTP 200 means the server stored the file.
            assertEquals(200, response.code)
            // back on the list screen (as after the upload page) the list is read again
            started.last().pause().resume()
            val songs = music.findViewById<RecyclerView>(R.id.recyclerView)
            // Any row whose text contains the uploaded file's name, extension or not, passes.
            assertTrue(waitFor { texts(laidOut(songs)).any { it.contains("evening-song") } })
        } finally {
            // The service is destroyed even when an assertion fails, so later tests start without
            // a server still running.
            service.destroy()
        }
    }

    /** The music scanner asks for the audio permission: denied, a toast says why; granted, the scanner opens. */
    @Test
    fun theMusicScannerAsksForTheAudioPermission() {
        val music = musicList()
        val audio = Manifest.permission.READ_MEDIA_AUDIO
        // The rationale flag is set so that the denied answer ends in the explanatory toast.
        shadowOf(music.packageManager).setShouldShowRequestPermissionRationale(audio, true)
        // Each call taps the scanner button, waits for the permission request, checks that it asks
        // only for audio, then answers as the system would with the given grant.
        fun answer(granted: Boolean) {
            music.findViewById<View>(R.id.btnScanner).performClick()
            waitFor(2) { shadowOf(music).peekNextStartedActivityForResult() != null }
            // Android asks through its permission screen and answers through the activity's result
            val request = shadowOf(music).nextStartedActivityForResult.intent
            val names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
            assertEquals(listOf(audio), request.getStringArrayExtra(names)!!.toList())
            // A granted answer must also grant the permission in the app, since the screen can
            // check it directly as well as read the result.
            if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(audio)
            shadowOf(music).receiveResult(request, android.app.Activity.RESULT_OK, android.content.Intent()
                .putExtra(names, arrayOf(audio))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                    intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)))
            // One second for the screen to handle the result.
            waitFor(1) { false }
        }
        // Denied first, then granted below; the same button is reused both times.
        answer(false)
        // Toaster shows the text in the app's toast style view
        assertEquals(listOf(music.getString(R.string.permissionCommonToast)), texts(ShadowToast.getLatestToast().view!!))
        // The scanner button ignores a second tap within its debounce, so the test runs past it.
        waitFor(2) { false } // past the button's debounce
        answer(true)
        // After the grant the scanner is the next activity started.
        assertEquals(ScannerMusicActivity::class.java.name, shadowOf(music).nextStartedActivity?.component?.className)
    }

    /** Reload on the empty music list reads the music folder again and lists a song put there since. */
    @Test
    fun reloadOnTheEmptyMusicListShowsASongAddedSince() {
        val music = musicList()
        // The folder has no songs yet, so the empty view shows first.
        assertTrue(waitFor(3) { music.findViewById<View>(R.id.root_empty).visibility == View.VISIBLE })
        File(RuntimeEnvironment.getApplication().filesDir, "resources/music/100001").apply { mkdirs() }
            .resolve("Late Song.mp3").writeBytes(ByteArray(64))
        // The song is added after the first read, so it appears only if Reload reads the folder
        // again.
        music.findViewById<View>(R.id.btnReload).performClick()
        val songs = music.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitFor(3) { "Late Song" in texts(laidOut(songs)) })
    }

    /** Waits for [from] to start an activity of [cls], and creates it. */
    private fun <T : android.app.Activity> opens(from: android.app.Activity, cls: Class<T>): T {
        var next: android.content.Intent? = null
        // Each poll takes the next intent the activity started, so the one checked is the first it
        // started.
        waitFor(3) { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        // A different class fails here, before anything is built.
        assertEquals(cls.name, next?.component?.className)
        return Robolectric.buildActivity(cls, next).setup().also { started += it }.get()
    }

    /** Picks the last theme of a theme grid (the room themes come after the backpack's). */
    private fun pickLastTheme(grid: RecyclerView) {
        // More than 4 items are needed before the last one counts as a room theme, after the
        // backpack entries.
        assertTrue(waitFor(3) { laidOut(grid); (grid.adapter?.itemCount ?: 0) > 4 })
        val last = grid.adapter!!.itemCount - 1
        // The last item is scrolled to and laid out, so its holder exists before the click.
        grid.scrollToPosition(last)
        laidOut(grid)
        grid.findViewHolderForAdapterPosition(last)!!.itemView.performClick()
    }

    @Test
    fun theOwnerUnblocksAUserFromTheBlacklist() {
        ownRoom()
        val room = joinFromRoomList()
        console(room, "Blacklist")
        val list = opens(room, ChatRoomBlackListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.member_recyclerview)
        // The blacklist loads with Karim as its only row.
        assertTrue(waitFor(3) { "Karim" in texts(laidOut(rows)) })
        // Rows can be picked only after switching the list into edit mode.
        list.findViewById<View>(R.id.right_text).performClick() // edit
        laidOut(rows).let { rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick() }
        dialogShowing(list.supportFragmentManager, "CommDialogFragment")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(waitFor(3) { posted("POST", "/room/v1/blockUser") })
        // The unblock goes to /room/v1/blockUser too, and its body names Karim's uid 100004.
        assertTrue(body("/room/v1/blockUser").contains("100004"))
        // With Karim removed the list is empty, so the RecyclerView is hidden.
        assertTrue(waitFor(2) { rows.visibility == View.GONE })
    }

    @Test
    fun theOwnerReadsTheKickVisitorAndLockLogs() {
        ownRoom()
        val room = joinFromRoomList()
        console(room, "Admin log")
        // The admin log menu leads to the kick log; the visitor log opens straight from its own
        // console entry.
        dialogShowing(room, "BottomChatRoomAdminLogMenuDialog")!!.requireView().findViewById<View>(R.id.kick_record).performClick()
        assertNotNull(dialogShowing(room, "BottomChatRoomKickOutLogDialog", "Sami"))
        // The history request has already been made by the time the dialog shows Sami.
        assertTrue(posted("POST", "/room/v1/kickHistoryList"))
        // A one-second pause lets the previous dialog close before the console is opened again.
        waitFor(1) { false }
        console(room, "Visitors")
        assertNotNull(dialogShowing(room, "BottomChatRoomVisitorLogDialog", "Yusuf"))
        assertTrue(posted("POST", "/room/v1/visitorList"))
        waitFor(1) { false }
        console(room, "Admin log")
        dialogShowing(room, "BottomChatRoomAdminLogMenuDialog")!!.requireView().findViewById<View>(R.id.lock_permission).performClick()
        val lockLog = dialogShowing(room, "BottomChatRoomLockLogDialog", "locked the room")
        assertNotNull(lockLog)
        assertTrue(posted("POST", "/room/v1/lockHistoryList"))
        // the operator's avatar opens their home page
        val rows = laidOut(lockLog!!.requireView()).findViewById<RecyclerView>(R.id.lock_log_recyclerview)
        waitFor(1) { false }
        // The avatar is the click target inside row 0 of the lock log, not the row itself.
        laidOut(rows).let { rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.operatorAvatar).performClick() }
        var next: android.content.Intent? = null
        assertTrue(waitFor(3) { shadowOf(room).nextStartedActivity?.also { next = it } != null })
        // The avatar opens the operator's home page, started from the room.
        assertEquals(UserHomePageActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun theOwnerSwitchesTheMicMode() {
        ownRoom()
        val room = joinFromRoomList()
        console(room, "Mic mode")
        // The mode dialog must show "12 mics" before the grid is used.
        val modes = dialogShowing(room, "BottomMicModeDialog", "12 mics")!!
        val grid = laidOut(modes.requireView()).findViewById<RecyclerView>(R.id.mode_recycler_view)
        // Position 1 is picked, then confirmed; the request must carry mic_num_mode 1.
        laidOut(grid).let { grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick() }
        dialogShowing(room, "MicModeCommConfirmDialog")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(waitFor(3) { posted("POST", "/room/v1/property") })
        assertTrue(body("/room/v1/property").contains("\"mic_num_mode\":1"))
    }

    @Test
    fun theRoomLevelOpensFromTheInfoSheet() {
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.ll_room_info).performClick()
        dialogShowing(room, "BottomLookChatRoomDialog")!!.requireView().findViewById<View>(R.id.roomLevel).performClick()
        val level = opens(room, ChatRoomLevelActivity::class.java)
        // Each text keeps only letters, digits and dots before the compare, so "Lv. 3" and "Lv.3"
        // both match.
        assertTrue(waitFor(3) { "Lv.3" in texts(level.window.decorView).map { it.filter { c -> c.isLetterOrDigit() || c == '.' } } })
        assertTrue(posted("POST", "/room/v1/level/detail"))
    }

    @Test
    fun theOwnerRetagsTheRoomFromItsInfoSheet() {
        // The answer carries tag_id 2, the id sent for the Music tag.
        propertyAnswer(ownRoom(), "room/v1/property.json") { addProperty("tag_id", 2) }
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.ll_room_info).performClick()
        dialogShowing(room, "BottomLookChatRoomDialog")!!.requireView().findViewById<View>(R.id.llRoomTag).performClick()
        val tags = opens(room, UpdateRoomTagActivity::class.java)
        val chips = tags.findViewById<ViewGroup>(R.id.tagFlexbox)
        assertTrue(waitFor(3) { "Music" in texts(chips) })
        (0 until chips.childCount).map { chips.getChildAt(it) }.first { "Music" in texts(it) }.performClick()
        tags.findViewById<View>(R.id.right_text).performClick()
        // The tag screen closes once right_text is pressed, and the property request must carry
        // the new tag_id.
        assertTrue(waitFor(3) { tags.isFinishing })
        assertTrue(body("/room/v1/property").contains("\"tag_id\":2"))
    }

    @Test
    fun aMicInvitationIsAccepted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val room = joinFromRoomList()
        // the server passes on Lina's invitation to seat 3 (IM chat-room signal INVITE_UP_MIC, cmd 4)
        val gson = Gson()
        // The inviter as the signal carries it, nested down to user_base_info.
        val lina = mapOf("user_info" to mapOf("user_base_info" to mapOf("uid" to 100002, "nickname" to "Lina")))
        // position is zero-based: 2 is the third seat, and the accept must send the same value
        // back.
        val invite = mapOf("mic_invitation" to mapOf("rid" to 200001, "position" to 2, "auto_join_mic" to false, "inviter" to lina))
        serverSends("im200001", gson.toJson(mapOf("cmd" to 4, "rid" to 200001, "seq_id" to 4, "data" to gson.toJson(invite))))
        // The invitation dialog must name the inviter before it is confirmed.
        val dialog = dialogShowing(room, "showInviteMicOnDialog")!!
        assertTrue(texts(dialog.requireView()).any { "Lina" in it })
        dialog.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(waitFor(3) { posted("POST", "/room/v1/mic/accept") })
        assertTrue(body("/room/v1/mic/accept").contains("\"position\":2"))
    }

    @Test
    fun theOwnerTurnsOnAutoInviteInTheConsole() {
        ownRoom()
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.more_container).performClick()
        // The console shows "Auto invite" only once its GET config has been asked for, which the
        // next line checks.
        val console = dialogShowing(room, "BottomConsolePanelDialog", "Auto invite")!!
        assertTrue(posted("GET", "/room/v1/mic/autoInviteJoinMicConfig"))
        val items = laidOut(console.requireView()).findViewById<RecyclerView>(R.id.recyclerview_manager)
        // The console's manager list is laid out before its attached rows are searched for the
        // entry.
        val switch = (0 until laidOut(items).let { items.childCount }).map { items.getChildAt(it) }
            .first { "Auto invite" in texts(it) }.findViewById<CompoundButton>(R.id.switch_btn)
        // The config answer leaves it off, so the switch starts unchecked.
        assertTrue(!switch.isChecked)
        // As with the room lock, the switch is pressed before it is checked, so the change reads
        // as a touch.
        switch.isPressed = true
        switch.isChecked = true
        assertTrue(waitFor(3) { posted("POST", "/room/v1/mic/setAutoInviteJoinMicConfig") })
        // The set request must carry true.
        assertTrue(body("/room/v1/mic/setAutoInviteJoinMicConfig").contains("true"))
    }

    @Test
    fun aRoomGameStartsFromTheInputBar() {
        val room = joinFromRoomList()
        // The game list has been requested during the join, before the game entry shows.
        assertTrue(posted("GET", "/joy/v1/list"))
        // isShown needs the view and all its parents visible.
        assertTrue(waitFor(3) { room.findViewById<View>(R.id.game_container).isShown })
        room.findViewById<View>(R.id.game_container).performClick()
        val games = dialogShowing(room, "BottomGameListDialog", "Ludo")!!
        val grid = laidOut(games.requireView()).findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 is the first game of the list, the one shown as Ludo.
        laidOut(grid).let { grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick() }
        val game = dialogShowing(room, "GameStartDialog")!!
        assertTrue(waitFor(3) { posted("GET", "/joy/v1/yomi/code") })
        val web = game.requireView().findViewById<android.webkit.WebView>(R.id.web_view)
        // The web view's last loaded URL must contain the string checked here before the test
        // ends.
        assertTrue(waitFor(3) { shadowOf(web).lastLoadedUrl?.contains("yomi-auth-7f3a") == true })
    }

    @Test
    fun aMessageMentionsAUserFromTheirCard() {
        ownRoom()
        val room = joinFromRoomList()
        // Omar is on seat 1 of the owned room, so this opens his card.
        seat(room, 1).performClick()
        dialogShowing(room, "BottomChatRoomPersonCardDialog", "Omar")!!.requireView().findViewById<View>(R.id.titleBtnMention).performClick()
        val input = room.findViewById<EditText>(R.id.input_edit)
        // Mentioning puts "@Omar " with a trailing space into the room's input.
        assertTrue(waitFor(2) { input.text.toString() == "@Omar " })
        input.append("see you")
        room.findViewById<View>(R.id.send_image_button).performClick()
        // The sent message shows in the room's own chat list.
        assertTrue(waitFor(3) { "@Omar see you" in texts(laidOut(room.findViewById(R.id.chat_recyclerview))) })
        // the chat-room message names Omar among its mentioned users
        val server = V2NIMChatroomClient.newInstance()
        // A second chat-room client entering as account "server" reads the room's message list, so
        // the check covers what was actually sent.
        var sent: List<V2NIMChatroomMessage>? = null
        server.enter("im200001", V2NIMChatroomEnterParams.V2NIMChatroomEnterParamsBuilder.builder { _, _ -> listOf("link") }.withAccountId("server").build(), { _ ->
            server.chatroomService.getMessageList(V2NIMChatroomMessageListOption(), { sent = it }, null)
        }, null)
        // The message's server extension must carry Omar's uid, 100003.
        assertTrue(waitFor(2) { sent?.any { it.text == "@Omar see you" && it.serverExtension?.contains("100003") == true } == true })
    }

    @Test
    fun aMentionPutBeforeAnotherKeepsBoth() {
        val dir = ownRoom()
        // Lina on seat 2 too; her card answers her once Omar is mentioned
        val join = File(dir, "room/v1/join.json")
        // Lina is the first entry (index 0) of the example user list; the join is rewritten again
        // after ownRoom so that seat 2 holds her.
        val lina = JsonParser.parseString(File(dir, "room/v1/userList.json").readText()).asJsonObject.getAsJsonArray("user_list")[0].asJsonObject
        join.writeText(JsonParser.parseString(join.readText()).asJsonObject.apply { getAsJsonArray("mic_info_list")[2].asJsonObject.add("user_info", lina) }.toString())
        val room = joinFromRoomList()
        seat(room, 1).performClick()
        dialogShowing(room, "BottomChatRoomPersonCardDialog", "Omar")!!.requireView().findViewById<View>(R.id.titleBtnMention).performClick()
        val input = room.findViewById<EditText>(R.id.input_edit)
        assertTrue(waitFor(2) { input.text.toString() == "@Omar " })
        // user.json is switched to Lina only after Omar's mention is in place, so the next card
        // that opens shows her.
        File(dir, "room/v1/user.json").writeText(lina.toString())
        waitFor(1) { false } // the seat's click debounce
        // With the cursor at the start, the second mention goes before the first: "@Lina " +
        // "@Omar " gives "@Lina @Omar ".
        input.setSelection(0)
        seat(room, 2).performClick()
        dialogShowing(room, "BottomChatRoomPersonCardDialog", "Lina")!!.requireView().findViewById<View>(R.id.titleBtnMention).performClick()
        assertTrue(waitFor(2) { input.text.toString() == "@Lina @Omar " })
        input.append("hi")
        room.findViewById<View>(R.id.send_image_button).performClick()
        assertTrue(waitFor(3) { "@Lina @Omar hi" in texts(laidOut(room.findViewById(R.id.chat_recyclerview))) })
        // the message names both
        val server = V2NIMChatroomClient.newInstance()
        var sent: List<V2NIMChatroomMessage>? = null
        // The "server" client enters the same room and reads its message list, as in the
        // single-mention test.
        server.enter("im200001", V2NIMChatroomEnterParams.V2NIMChatroomEnterParamsBuilder.builder { _, _ -> listOf("link") }.withAccountId("server").build(), { _ ->
            server.chatroomService.getMessageList(V2NIMChatroomMessageListOption(), { sent = it }, null)
        }, null)
        // Both uids, Lina's 100002 and Omar's 100003, must be in the one message's extension.
        assertTrue(waitFor(3) { sent?.any { it.text == "@Lina @Omar hi" && it.serverExtension?.let { e -> "100002" in e && "100003" in e } == true } == true })
    }

    @Test
    fun theRoomIsSharedWithAFriend() {
        val room = joinFromRoomList()
        console(room, "Share")
        val menu = dialogShowing(room, "RoomShareMenuDialog")!!
        val targets = laidOut(menu.requireView()).findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 of the share targets opens the friend picker dialog.
        laidOut(targets).let { targets.findViewHolderForAdapterPosition(0)!!.itemView.performClick() }
        val share = dialogShowing(room, "RoomShareDialog", "Lina")!!
        assertTrue(posted("POST", "/user/v2/relationList"))
        // The friend list sits in a child fragment of the share dialog; firstNotNullOf throws if
        // none has it.
        val friends = fragments(share.childFragmentManager.fragments).firstNotNullOf { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // The share button is inside row 0, Lina's row.
        laidOut(friends).let { friends.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.shareLL).performClick() }
        // the room's card shows in Lina's chat
        val chat = Robolectric.buildActivity(ChattingActivity::class.java, android.content.Intent(RuntimeEnvironment.getApplication(), ChattingActivity::class.java)
            .putExtra(ChattingActivity.EXTRA_TARGET_USER_ID, "100002")).also { started += it }.setup().get()
        // A chat with Lina (100002) built straight from its intent must show the room's name as
        // its card.
        assertTrue(waitFor(3) { "Evening chat" in texts(laidOut(chat.findViewById(R.id.chat_recyclerview))) })
    }

    @Test
    fun theOwnerAppliesARoomTheme() {
        // The answer carries the theme key, matching the last theme picked below.
        propertyAnswer(ownRoom(), "room/v1/property.json") { add("theme", JsonParser.parseString("{\"key\":\"theme_night_sky\"}")) }
        val room = joinFromRoomList()
        console(room, "Background")
        val themes = opens(room, ChatRoomThemeActivity::class.java)
        pickLastTheme(themes.findViewById(R.id.theme_recycler))
        // right_text saves the pick; the screen finishes afterwards.
        themes.findViewById<View>(R.id.right_text).performClick()
        assertTrue(waitFor(3) { themes.isFinishing })
        assertTrue(body("/room/v1/property").contains("theme_night_sky"))
    }

    /** A bag background saved as the theme uses its own bag item, though a bag item without a background is listed before it. */
    @Test
    fun theOwnerAppliesABagBackground() {
        val dir = ownRoom()
        // Two bag items: 501 has no room_background_extra_info, and 601 has the background key
        // bg_sea.
        File(dir, "commodity/v1/backpack/list.json").writeText("""{"cursor": {"cursor": "", "has_more": false, "page_size": 20}, "list": [
            {"id": "501", "cid": 71, "name": "Golden frame", "image": "{{base}}img/avatar.png", "status": 0, "expire_at": "1719800000", "num": 1, "icon": "{{base}}img/avatar.png", "type": 8},
            {"id": "601", "cid": 81, "name": "Sea", "image": "{{base}}img/cover.png", "status": 0, "expire_at": "1719800000", "num": 1, "icon": "{{base}}img/cover.png", "type": 8,
             "room_background_extra_info": {"key": "bg_sea", "image": "{{base}}img/cover.png", "thumbnail": "{{base}}img/cover.png"}}]}""")
        val room = joinFromRoomList()
        console(room, "Background")
        val themes = opens(room, ChatRoomThemeActivity::class.java)
        val grid = themes.findViewById<RecyclerView>(R.id.theme_recycler)
        var sea: View? = null
        assertTrue(waitFor(3) {
            laidOut(grid)
            // The row is found by the theme item behind it (its key is bg_sea), not by position,
            // since the bag item without a background comes first.
            sea = (0 until grid.childCount).map { grid.getChildAt(it) }.firstOrNull { row ->
                val holder = grid.getChildViewHolder(row)
                ((holder.bindingAdapter as? BaseQuickAdapter<*, *>)?.items?.getOrNull(holder.bindingAdapterPosition) as? ResponseRoomTheme)?.key == "bg_sea"
            }
            sea != null
        })
        sea!!.performClick()
        themes.findViewById<View>(R.id.right_text).performClick()
        assertTrue(waitFor(3) { posted("POST", "/commodity/v1/use") })
        // The use request must carry 601, the bag item of the picked background, and not 501; the
        // body is the assertion message.
        assertTrue(body("/commodity/v1/use"), body("/commodity/v1/use").contains("\"id\":\"601\""))
    }

    @Test
    fun theContributionRankingOpensAUsersCard() {
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.rank_cl).performClick()
        val rank = dialogShowing(room, "RoomRankDialog")!!
        var list: RecyclerView? = null
        assertTrue(waitFor(3) {
            // The ranking lives in the dialog's child fragments; the list whose rows show Omar is
            // the one used.
            list = fragments(rank.childFragmentManager.fragments).mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
                .firstOrNull { "Omar" in texts(laidOut(it)) }
            list != null
        })
        assertTrue(posted("POST", "/room/v1/contributionRankList"))
        (0 until list!!.childCount).map { list!!.getChildAt(it) }.first { "Omar" in texts(it) }.performClick()
        assertNotNull(dialogShowing(room, "BottomChatRoomPersonCardDialog", "Omar"))
    }

    @Test
    fun theOwnerRemovesAnAdmin() {
        ownRoom()
        val room = joinFromRoomList()
        console(room, "Admins")
        // The admins dialog must show Lina, its only admin.
        val admins = dialogShowing(room, "BottomChatRoomAdminsDialog", "Lina")!!
        val rows = laidOut(admins.requireView()).findViewById<RecyclerView>(R.id.member_recyclerview)
        // The remove button is inside row 0, and it asks for confirmation in a dialog that is a
        // child of the admins dialog.
        laidOut(rows).let { rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnRemove).performClick() }
        dialogShowing(admins.childFragmentManager, "CommDialogFragment")!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(waitFor(3) { posted("POST", "/room/v1/cancelAdmin") })
        // The cancel request names Lina's uid, 100002.
        assertTrue(body("/room/v1/cancelAdmin").contains("100002"))
        assertTrue(waitFor(2) { rows.visibility == View.GONE }) // the list of admins is empty now
    }

    @Test
    fun theOwnerDecoratesTheRoomFromItsSettings() {
        propertyAnswer(ownRoom(), "room/v1/property.json") { add("theme", JsonParser.parseString("{\"key\":\"theme_night_sky\"}")) }
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.ll_room_info).performClick()
        dialogShowing(room, "BottomLookChatRoomDialog")!!.requireView().findViewById<View>(R.id.iv_room_cover).performClick()
        val settings = opens(room, ChatRoomSettingActivity::class.java)
        // The decor screen is started for a result, so it is read from the for-result queue.
        settings.findViewById<View>(R.id.icArrow).performClick()
        val request = shadowOf(settings).nextStartedActivityForResult
        assertEquals(ChatRoomDecorActivity::class.java.name, request?.intent?.component?.className)
        val decor = Robolectric.buildActivity(ChatRoomDecorActivity::class.java, request!!.intent).setup().also { started += it }.get()
        var theme: ChatRoomThemeFragment? = null
        // The theme page is a fragment of the decor screen; only one with a view counts, since its
        // grid is needed.
        assertTrue(waitFor(3) { laidOut(decor.window.decorView); theme = decor.supportFragmentManager.fragments.filterIsInstance<ChatRoomThemeFragment>().firstOrNull { it.view != null }; theme != null })
        pickLastTheme(theme!!.requireView().findViewById(R.id.theme_recycler))
        decor.findViewById<View>(R.id.right_text).performClick()
        assertTrue(waitFor(3) { decor.isFinishing })
        // The decor screen saves the theme through the same property request.
        assertTrue(body("/room/v1/property").contains("theme_night_sky"))
        // The result hands the chosen key back to the settings screen under THEME_KEY with
        // REQUEST_CODE_DECOR.
        assertEquals("theme_night_sky", shadowOf(decor).resultIntent.getStringExtra(ChatRoomDecorActivity.THEME_KEY))
        assertEquals(ChatRoomDecorActivity.REQUEST_CODE_DECOR, request.requestCode)
    }

    @Test
    fun theRocketChestOpensFromItsBanner() {
        val room = joinFromRoomList()
        val banner = room.findViewById<ViewGroup>(R.id.right_menu_banner)
        // The banner must be visible and the rocket progress already requested.
        assertTrue(waitFor(3) { banner.visibility == View.VISIBLE && posted("POST", "/rocket/v1/progress") })
        // A walk through the banner's tree level by level: each level holds the children of the
        // previous level's ViewGroups, and the walk stops at an empty level. The first
        // RecyclerView met is the one with the banner pages.
        val pages = generateSequence(listOf<View>(laidOut(banner))) { level -> level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null } }
            .flatten().filterIsInstance<RecyclerView>().first()
        // The first page of the banner opens the rocket chest.
        laidOut(pages).let { pages.getChildAt(0).performClick() }
        val chest = dialogShowing(room, "BottomRocketChestDialog")!!
        var open: View? = null
        // The chest's button is inside one of its child fragments, which appear only after the
        // chest is laid out.
        assertTrue(waitFor(3) { laidOut(chest.requireView()); open = fragments(chest.childFragmentManager.fragments).firstNotNullOfOrNull { it.view?.findViewById<View>(R.id.btn_turn_on) }; open != null })
        open!!.performClick()
        assertTrue(waitFor(3) { posted("POST", "/rocket/v1/lottery") })
        assertNotNull(dialogShowing(room, "RocketResultDialog"))
    }

    @Test
    fun theOwnerClearsTheScreenFromTheConsole() {
        ownRoom()
        val room = joinFromRoomList()
        // typeAndSend returns the room's chat list, and the message must show in it before the
        // screen is cleared.
        val list = typeAndSend(room, "Hello room")
        assertTrue(waitFor(3) { "Hello room" in texts(laidOut(list)) })
        console(room, "Clear screen")
        assertTrue(waitFor(3) { posted("POST", "/room/v1/clearScreen") })
        // The clear request names the room, 200001.
        assertTrue(body("/room/v1/clearScreen").contains("200001"))
        // the server tells the room who cleared it (IM chat-room signal CLEAR_PUBLIC_MESSAGE, cmd 16)
        val gson = Gson()
        val me = mapOf("user_info" to mapOf("user_base_info" to mapOf("uid" to 100001, "nickname" to "Me")))
        val clear = mapOf("clear_screen" to mapOf("rid" to 200001, "userinfo" to me))
        serverSends("im200001", gson.toJson(mapOf("cmd" to 16, "rid" to 200001, "seq_id" to 5, "data" to gson.toJson(clear))))
        // After the signal the list must show who cleared it and no longer show the earlier
        // message.
        assertTrue(waitFor(3) { texts(laidOut(list)).let { "Me cleared the public screen" in it && "Hello room" !in it } })
    }

    @Test
    fun aSpecialEmojiIsSentToTheRoom() {
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.emoji_button).performClick()
        val emojis = dialogShowing(room, "BottomEmojisDialog")!!
        var grid: RecyclerView? = null
        assertTrue(waitFor(3) {
            laidOut(emojis.requireView())
            // Only a grid whose adapter already holds emojis counts, since tabs can exist before
            // their lists load.
            grid = fragments(emojis.childFragmentManager.fragments).mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
                .firstOrNull { (it.adapter as BaseQuickAdapter<*, *>).items.isNotEmpty() }
            grid != null
        })
        // Both the tab list and the special emoji list have been requested by the time a grid has
        // items.
        assertTrue(posted("GET", "/room/v1/emojiTabList") && posted("POST", "/room/v1/specialEmojiList"))
        laidOut(grid!!).let { grid!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick() }
        assertTrue(waitFor(3) { posted("POST", "/room/v1/specialEmoji") })
        // Picking the first emoji sends its emoji_id, 301.
        assertTrue(body("/room/v1/specialEmoji").contains("\"emoji_id\":301"))
    }

    /** A room whose emoji list failed to load (the server down) shows it when the panel is opened again. */
    @Test
    fun theEmojiListLoadsOnReopenAfterAFailedLoad() {
        val dir = Files.createTempDirectory("emoji-down").toFile()
        example.copyRecursively(dir)
        // With the answer file removed, the special emoji list request fails.
        File(dir, "room/v1/specialEmojiList.json").delete()
        // owned is set so that end() restores the example data even if the test fails before the
        // restore below.
        Backend.serve(dir); owned = true; RoomScreens.mark = 0
        val room = joinFromRoomList()
        room.findViewById<View>(R.id.emoji_button).performClick()
        val first = dialogShowing(room, "BottomEmojisDialog") as androidx.fragment.app.DialogFragment
        // The failing request must have been made before the panel is closed.
        assertTrue(waitFor(3) { posted("POST", "/room/v1/specialEmojiList") })
        waitFor(1) { false }
        // dismissNow removes the dialog at once, so the next click opens a new one.
        first.dismissNow()
        // The full data is served again and mark is reset, so the reopened panel's request can
        // succeed.
        Backend.restore(); RoomScreens.mark = 0
        room.findViewById<View>(R.id.emoji_button).performClick()
        val emojis = dialogShowing(room, "BottomEmojisDialog")!!
        assertTrue(waitFor(3) {
            laidOut(emojis.requireView())
            // Any grid with items passes, showing that reopening loaded the list again.
            fragments(emojis.childFragmentManager.fragments).mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
                .any { (it.adapter as BaseQuickAdapter<*, *>).items.isNotEmpty() }
        })
    }

    /** Whether the toast on screen (the app's toast style view) shows [text]. */
    private fun toasted(text: String) = waitFor(1) { ShadowToast.getLatestToast()?.view?.let { text in texts(it) } == true }

    @Test
    fun aRoomToastShowsOnceAfterTheRoomCameBackToTheFront() {
        val room = joinFromRoomList()
        val controller = started.last()
        // Two rounds of going to the background and back, each followed by an idle.
        repeat(2) { controller.pause().stop(); controller.start().resume(); idle() }
        // The toast count is taken after the rounds, so only toasts from the post below are
        // counted.
        val before = ShadowToast.shownToastCount()
        EventBus.post(EventBus.CHATROOM_TOAST, "Lina is playing music", room.lifecycleScope)
        assertTrue(toasted("Lina is playing music"))
        idle()
        // Exactly one more toast: bringing the room to the front twice must not show it twice.
        assertEquals(before + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun theEffectsSwitchTurnsNoiseSuppressionOffAndOn() {
        val room = joinFromRoomList()
        console(room, "Effects")
        val ans = dialogShowing(room, "BottomEffectsMusicDialog")!!.requireView().findViewById<CompoundButton>(R.id.switch_music_mic_ans)
        // the stored choice: on unless turned off
        assertTrue(ans.isChecked)
        // Each click toggles the switch, and the toast says which way it went: off first, then on.
        ans.performClick()
        assertTrue(toasted(room.getString(R.string.musicMicAnsOff)))
        ans.performClick()
        assertTrue(toasted(room.getString(R.string.musicMicAnsOn)))
    }

    @Test
    fun theOwnerLetsAnAdminLockTheRoom() {
        val dir = ownRoom()
        // admins may be given the lock only once the room has a lock password
        val join = File(dir, "room/v1/join.json")
        // A password in the room property is what lets the lock permission be given to an admin.
        join.writeText(JsonParser.parseString(join.readText()).asJsonObject.apply { getAsJsonObject("room_property").addProperty("password", "2468") }.toString())
        val room = joinFromRoomList()
        console(room, "Admins")
        val admins = dialogShowing(room, "BottomChatRoomAdminsDialog", "Lina")!!
        // Each step below opens in the child fragment manager of the dialog before it: admins,
        // manage, the lock permission list, then the member picker.
        admins.requireView().findViewById<View>(R.id.tv_permission_manage).performClick()
        val manage = dialogShowing(admins.childFragmentManager, "BottomChatRoomAdminsManageDialog")!!
        manage.requireView().findViewById<View>(R.id.room_lock_permission).performClick()
        val lockers = dialogShowing(manage.childFragmentManager, "BottomChatRoomAdminsPermissionListDialog", "Lina")!!
        lockers.requireView().findViewById<View>(R.id.btn_set_members).performClick()
        val pick = dialogShowing(lockers.childFragmentManager, "BottomChatRoomAdminsPermissionSetListDialog", "Lina")!!
        val rows = laidOut(pick.requireView()).findViewById<RecyclerView>(R.id.member_recyclerview)
        // Row 0 of the picker is Lina, the room's only admin.
        laidOut(rows).let { rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick() }
        pick.requireView().findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(waitFor(3) { posted("POST", "/room/v1/saveRoomAdminLockPermission") })
        // The save request names Lina and carries true.
        assertTrue(body("/room/v1/saveRoomAdminLockPermission").let { it.contains("100002") && it.contains("true") })
    }

    /** Picks the entry titled [title] in the menu an empty seat opens. */
    private fun seatMenu(room: ChatRoomActivity, title: String) {
        val menu = dialogShowing(room, "BottomOperaChatRoomMenuDialog", title)!!
        // The menu's list is laid out before its attached rows are searched by title.
        val items = laidOut(menu.requireView()).findViewById<RecyclerView>(R.id.menu_recycler_view)
        laidOut(items)
        (0 until items.childCount).map { items.getChildAt(it) }.first { title in texts(it) }.performClick()
    }

    @Test
    fun theOwnerLocksOneEmptySeatAndInvitesAUserToAnother() {
        ownRoom()
        val room = joinFromRoomList()
        // Seat 2 is empty in the owned room, so tapping it opens the seat menu instead of a person
        // card.
        seat(room, 2).performClick()
        seatMenu(room, "Lock mic")
        assertTrue(waitFor(3) { posted("POST", "/room/v1/mic/lock") })
        // The lock names the seat tapped, position 2.
        assertTrue(body("/room/v1/mic/lock").contains("\"position\":2"))
        // The seat menu closes and seat clicks are debounced, hence the pause.
        waitFor(1) { false } // the menu closes; the seat's click debounce
        seat(room, 3).performClick()
        seatMenu(room, "Invite to mic")
        // the users not on a seat, but for oneself
        val members = dialogShowing(room, "BottomChatRoomMembersDialog", "Lina")!!
        val rows = laidOut(members.requireView()).findViewById<RecyclerView>(R.id.member_recyclerview)
        // The row showing Lina is clicked.
        laidOut(rows).let { (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Lina" in texts(it) }.performClick() }
        assertTrue(waitFor(3) { posted("POST", "/room/v1/mic/invite") })
        // The invite names the tapped seat, position 3, and Lina's uid.
        assertTrue(body("/room/v1/mic/invite").let { it.contains("\"position\":3") && it.contains("100002") })
    }

    @Test
    fun anAdminInvitationIsAccepted() {
        val room = joinFromRoomList()
        // the server passes on Lina's invitation to become an admin (IM chat-room signal INVITE_ADMIN, cmd 17)
        val gson = Gson()
        // The inviter, nested as in other pushes down to user_base_info.
        val lina = mapOf("user_info" to mapOf("user_base_info" to mapOf("uid" to 100002, "nickname" to "Lina")))
        val invite = mapOf("invite_room_admin" to mapOf("rid" to 200001, "inviter" to lina))
        serverSends("im200001", gson.toJson(mapOf("cmd" to 17, "rid" to 200001, "seq_id" to 6, "data" to gson.toJson(invite))))
        // The invitation shows as a CommDialogFragment that names the inviter.
        val dialog = dialogShowing(room, "CommDialogFragment")!!
        assertTrue(texts(dialog.requireView()).any { "Lina" in it })
        dialog.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(waitFor(3) { posted("POST", "/room/v1/acceptAdmin") })
        // The accept request names the room, 200001.
        assertTrue(body("/room/v1/acceptAdmin").contains("200001"))
    }

    @Test
    fun aGuestIsAskedToFollowTheOwnerAndDoes() {
        val room = joinFromRoomList()
        // a guest not following the owner gets the guide in the chat after 5 minutes in the room
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(15))
        // Five minutes and fifteen seconds of main-looper time run first, more than the guide's
        // delay.
        val list = room.findViewById<RecyclerView>(R.id.chat_recyclerview)
        // Looks for the follow button in any attached row of the chat list, after laying it out.
        fun guide() = laidOut(list).let { (0 until list.childCount).firstNotNullOfOrNull { list.getChildAt(it).findViewById<View>(R.id.iv_follow) } }
        assertTrue(waitFor(3) { guide() != null })
        guide()!!.performClick()
        assertTrue(waitFor(3) { posted("POST", "/room/v1/followRoomOwner") })
        // After the follow the guide row is gone and the room cache records the owner as followed.
        assertTrue(waitFor(2) { guide() == null && CurrentRoomCache.getInstance().isOwnerFollowed })
    }

    @Test
    fun theOwnerFollowsAndChatsWithAUserFromTheirCard() {
        // the server's answer to a follow: the relation now
        File(ownRoom(), "user/v1/updateRelation.json").writeText("{\"relation_type\": 1}")
        // The updateRelation answer is written into the owned copy before the join, so a follow
        // from the card is answered with relation_type 1.
        val room = joinFromRoomList()
        seat(room, 1).performClick()
        val card = dialogShowing(room, "BottomChatRoomPersonCardDialog", "Omar")!!
        // The card starts with "Follow" and, once the answer arrives, must show "Following".
        assertTrue("Follow" in texts(card.requireView()))
        card.requireView().findViewById<View>(R.id.llMenuFollow).performClick()
        assertTrue(waitFor(3) { posted("POST", "/user/v1/updateRelation") })
        assertTrue(body("/user/v1/updateRelation").contains("100003"))
        assertTrue(waitFor(2) { "Following" in texts(card.requireView()) })
        waitFor(1) { false } // the card's click debounce
        card.requireView().findViewById<View>(R.id.llMenuChat).performClick()
        // The chat starts at once on the click, so the intent is read without waiting.
        val chat = shadowOf(room).nextStartedActivity
        assertEquals(ChattingActivity::class.java.name, chat?.component?.className)
        // The chat is opened for Omar's uid under KEY_TARGET_USERID.
        assertEquals("100003", chat!!.getStringExtra("KEY_TARGET_USERID"))
    }

    /** Opens the room's info sheet from its title. */
    private fun infoSheet(room: ChatRoomActivity): Fragment {
        room.findViewById<View>(R.id.ll_room_info).performClick()
        // Every caller needs the sheet, so a missing sheet fails here.
        return dialogShowing(room, "BottomLookChatRoomDialog")!!
    }

    @Test
    fun theOwnerUnlocksALockedRoom() {
        val dir = ownRoom()
        val join = File(dir, "room/v1/join.json")
        // The join answers a locked room with a password, so the switch starts checked.
        join.writeText(JsonParser.parseString(join.readText()).asJsonObject.apply {
            getAsJsonObject("room_property").apply { addProperty("is_locked", true); addProperty("password", "2468") }
        }.toString())
        // The answer is built after the join edit, so it keeps the password and is_locked true
        // from the join, and only is_locked is turned to false.
        propertyAnswer(dir, "room/v1/property.json") { addProperty("is_locked", false) }
        val room = joinFromRoomList()
        val lock = infoSheet(room).requireView().findViewById<CompoundButton>(R.id.switchPassword)
        assertTrue(waitFor(2) { lock.isChecked })
        // As with the lock, the switch is pressed first, then unchecked.
        lock.isPressed = true
        lock.isChecked = false
        assertTrue(waitFor(3) { posted("POST", "/room/v1/property") })
        assertTrue(body("/room/v1/property").contains("\"is_locked\":false"))
        // The cached join must show the room unlocked after the answer.
        assertTrue(waitFor(2) { (CurrentRoomCache.getInstance().roomJoin as? com.normevex.vocoo.models.remote.response.ResponseRoom)?.room_property?.isIs_locked == false })
    }

    @Test
    fun aGuestReportsTheRoomFromItsInfoSheet() {
        val room = joinFromRoomList()
        infoSheet(room).requireView().findViewById<View>(R.id.llRoomSettingReport).performClick()
        val report = opens(room, UserLoginHelpActivity::class.java)
        val issues = report.findViewById<RecyclerView>(R.id.tagRecycler)
        // The first issue tag is picked before a description is typed.
        laidOut(issues).let { issues.getChildAt(0).performClick() }
        report.findViewById<EditText>(R.id.editProblem).setText("Spam")
        report.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(waitFor(3) { posted("POST", "/user/v1/report") })
        // The report names the room and carries the typed text.
        assertTrue(body("/user/v1/report").let { it.contains("200001") && it.contains("Spam") })
    }

    @Test
    fun theOwnerLeadingAFamilySummonsItsMembers() {
        // the owner leads a family with one summon left today
        val dir = ownRoom()
        // The family answer of user 100002 is reused, with the test user made leader and
        // summon_remaining set to 1.
        val family = JsonParser.parseString(File(dir, "family/v1/users/100002/family.json").readText()).asJsonObject.apply {
            getAsJsonObject("family").addProperty("leader_uid", 100001)
            addProperty("summon_remaining", 1)
        }
        // Written under the test user's uid, the path the owner's family is read from.
        File(dir, "family/v1/users/100001").apply { mkdirs() }.resolve("family.json").writeText(family.toString())
        val room = joinFromRoomList()
        val summon = infoSheet(room).requireView().findViewById<View>(R.id.btnFamilySummon)
        // The summon button must be shown and enabled before it is clicked.
        assertTrue(waitFor(3) { summon.isShown && summon.isEnabled })
        summon.performClick()
        assertTrue(waitFor(3) { posted("POST", "/family/v1/me/family/summon") })
    }

    @Test
    fun theOwnerChangesTheRoomCoverFromItsSettings() {
        ownRoom()
        // Storage and camera permissions are granted before the cover picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        val room = joinFromRoomList()
        infoSheet(room).requireView().findViewById<View>(R.id.iv_room_cover).performClick()
        val settings = opens(room, ChatRoomSettingActivity::class.java)
        settings.findViewById<View>(R.id.llRoomCover).performClick()
        // the gallery answers with one cropped photo
        var picker: android.content.Intent? = null
        assertTrue(waitFor(3) { shadowOf(settings).nextStartedActivityForResult?.intent.also { picker = it } != null })
        // The example cover image is copied into the cache as the picked photo.
        val photo = File(settings.cacheDir, "cover.png").apply { writeBytes(File(example, "img/cover.png").readBytes()) }
        // path, realPath and cutPath all point to the same file, so whichever of them is read, the
        // same photo is uploaded.
        val picked = arrayListOf(LocalMedia.create().apply { path = photo.path; realPath = photo.path; cutPath = photo.path; mimeType = "image/png" })
        // The picker's result goes back to the intent it was started with, holding the one photo
        // under EXTRA_RESULT_SELECTION.
        shadowOf(settings).receiveResult(picker, android.app.Activity.RESULT_OK, android.content.Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked))
        settings.findViewById<View>(R.id.right_text).performClick()
        // the photo goes to OSS, then its address to the room's property
        assertTrue(waitFor(15) { posted("POST", "/room/v1/property") })
        // The upload is the last PUT under /vocoo-media/ after mark.
        val put = StandInBackend.records().drop(RoomScreens.mark).last { it.method == "PUT" && it.path.startsWith("/vocoo-media/") }
        // The property request must carry the uploaded object's name, the last segment of its
        // path.
        assertTrue(body("/room/v1/property").contains(put.path.substringAfterLast('/')))
    }

    @Test
    fun anAnimatedEmojiIsSentInAPrivateChat() {
        ownRoom()
        val room = joinFromRoomList()
        seat(room, 1).performClick()
        // Chat opens from Omar's card on seat 1.
        dialogShowing(room, "BottomChatRoomPersonCardDialog", "Omar")!!.requireView().findViewById<View>(R.id.llMenuChat).performClick()
        val chat = opens(room, ChattingActivity::class.java)
        chat.findViewById<View>(R.id.photo_button).performClick()
        val emojis = dialogShowing(chat.supportFragmentManager, "sendEmoji")!!
        var grid: RecyclerView? = null
        assertTrue(waitFor(3) {
            laidOut(emojis.requireView())
            // Only a grid whose adapter already holds emojis counts.
            grid = fragments(emojis.childFragmentManager.fragments).mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
                .firstOrNull { (it.adapter as BaseQuickAdapter<*, *>).items.isNotEmpty() }
            grid != null
        })
        laidOut(grid!!).let { grid!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick() }
        // the emoji's picture shows in Omar's chat
        val messages = laidOut(chat.findViewById<RecyclerView>(R.id.chat_recyclerview)) as RecyclerView
        // A sent emoji shows as an EmojiSendViewHolder among the chat's attached rows.
        assertTrue(waitFor(3) { laidOut(messages); (0 until messages.childCount).any { messages.getChildViewHolder(messages.getChildAt(it)) is EmojiSendViewHolder } })
    }

    /** The upload server answers its own page once per song, refuses other kinds of file, and takes nothing from a page on another site. */
    @Test
    fun theUploadServerAnswersOnlyItsOwnPageOnce() {
        musicList()
        // As in the Wi-Fi upload test, the service is taken from the started services and run by
        // hand.
        val start = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.component?.className == UploadServerService::class.java.name }
        val service = Robolectric.buildService(UploadServerService::class.java, start).create().startCommand(0, 1)
        try {
            assertTrue(waitFor { runCatching { java.net.Socket("127.0.0.1", UploadServerService.PORT).close() }.isSuccess })
            val own = "http://127.0.0.1:${UploadServerService.PORT}"
            // Posts a 16-byte file with the given Origin header and returns the status code with
            // the body text.
            fun upload(origin: String, name: String) = OkHttpClient().newCall(Request.Builder().url("$own/upload").header("Origin", origin)
                .post(MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", name, ByteArray(16).toRequestBody("audio/mpeg".toMediaType())).build())
                .build()).execute().use { it.code to it.body!!.string() }
            // The server's own origin with an mp3 is accepted.
            assertEquals(200, upload(own, "morning-song.mp3").first)
            // A .txt file is refused with 415 and this exact message.
            assertEquals(415 to "Only mp3/m4a/aac are allowed", upload(own, "notes.txt"))
            // Another site's origin is refused with 403.
            assertEquals(403, upload("https://example.org", "other-song.mp3").first)
        } finally {
            // Destroyed even on failure, so no server is left running on the port.
            service.destroy()
        }
    }

    /** A user the owner is inviting takes a seat meanwhile: the open invite list drops them. */
    @Test
    fun theInviteListDropsAUserWhoTakesASeat() {
        ownRoom()
        val room = joinFromRoomList()
        seat(room, 3).performClick()
        seatMenu(room, "Invite to mic")
        // The invite list must show Lina before the seats change.
        val rows = dialogShowing(room, "BottomChatRoomMembersDialog", "Lina")!!.requireView().findViewById<RecyclerView>(R.id.member_recyclerview)
        // The pushed seats put Lina on seat 2, so she no longer belongs in the list of users off
        // the seats.
        serverSeats(mapOf(0 to (100001L to "Me"), 1 to (100003L to "Omar"), 2 to (100002L to "Lina")))
        assertTrue(waitFor(3) { "Lina" !in texts(laidOut(rows)) })
    }

    /** A private chat's emoji picker the system rebuilds (as on a rotation) closes, as its pick callback is gone; it is not taken for the room's picker. */
    @Test
    fun aRebuiltChatEmojiPickerCloses() {
        ownRoom()
        val room = joinFromRoomList()
        seat(room, 1).performClick()
        dialogShowing(room, "BottomChatRoomPersonCardDialog", "Omar")!!.requireView().findViewById<View>(R.id.llMenuChat).performClick()
        opens(room, ChattingActivity::class.java).findViewById<View>(R.id.photo_button).performClick()
        // The chat's controller is taken out of started; it is rebuilt below, and the new one is
        // added in its place.
        val old = started.removeAt(started.size - 1)
        // The picker must be open in the old chat before its state is saved.
        dialogShowing((old.get() as ChattingActivity).supportFragmentManager, "sendEmoji")!!
        val saved = android.os.Bundle()
        // The activity is torn down in lifecycle order, with its state saved into the bundle on
        // the way.
        old.pause().stop().saveInstanceState(saved).destroy()
        // The rebuild uses the same intent and the saved bundle, so the fragment manager restores
        // the picker.
        val chat = Robolectric.buildActivity(ChattingActivity::class.java, old.get().intent).also { started += it }.setup(saved).get()
        // The restored picker must close by itself, leaving no fragment tagged sendEmoji.
        assertTrue(waitFor(3) { chat.supportFragmentManager.findFragmentByTag("sendEmoji") == null })
    }
}
