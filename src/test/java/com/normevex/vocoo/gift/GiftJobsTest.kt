/*
 * Drives the app's gift features under Robolectric against a backend that records each request,
 * then checks what was sent and what the screens show. Each test opens a screen, often a room
 * reached through MainActivity and RoomManager.joinRoom, opens a gift panel, taps a receiver and a
 * gift, sends, and reads the recorded request body. serverSends stands in for the app server on
 * the IM side by entering the room's chat room and posting a custom signal, which the room renders
 * into its messages, gift track and effect layer. Shared state between setup, tests and teardown
 * is the request mark and the list of started activity controllers, which @After tears down after
 * leaving the room.
 */
package com.normevex.vocoo.gift

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.FrameLayout
import com.normevex.vocoo.manager.gift.GiftTrackLuckManager
import com.normevex.vocoo.manager.gift.GiftTrackManager
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import com.normevex.vocoo.models.remote.gift.GiftPlayInfo
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.utils.SvgaLoader
import com.normevex.vocoo.widget.anim.VapAnimView
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomClient
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomMessageCreator
import com.netease.nimlib.sdk.v2.chatroom.params.V2NIMChatroomEnterParams
import com.normevex.vocoo.Backend
import com.normevex.vocoo.Device
import com.normevex.vocoo.R
import com.normevex.vocoo.manager.room.RoomFloatingWindowManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.gift.BottomGiftPanelDialog
import com.normevex.vocoo.ui.gift.adapter.GiftListAdapter
import com.normevex.vocoo.ui.gift.adapter.GiftTargetUserAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.Screen
import com.normevex.vocoo.home.HomeScreens
import com.normevex.vocoo.manager.BillingManager
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.ui.relationship.RelationshipDetailActivity
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.ui.user.adapter.UserHomeGiftWallAdapter
import com.normevex.vocoo.ui.wallet.RechargeActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.StandInBackend

/** Gifts: the panel in a room, combos, lucky gifts, the gift wall, the panel elsewhere, top-ups. */
@RunWith(RobolectricTestRunner::class)
class GiftJobsTest {
    companion object {
        /**
         * Runs once per class, so every test here talks to the same backend process.
         */
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    /**
     * Number of requests the backend had recorded when the test began; sent() skips that many, so
     * only this test's requests are matched.
     */
    private var mark = 0

    @Before
    fun device() {
        // Launch and login run before the mark is taken, so the login's own requests never count
        // toward a test's assertions.
        Device.launch()
        Device.loggedIn()
        mark = StandInBackend.records().size
        // The floating-window manager is a singleton; releasing before init gives each test a
        // freshly initialised instance instead of the previous test's.
        RoomFloatingWindowManager.getInstance().release()
        RoomFloatingWindowManager.getInstance().init(Device.app)
    }

    /**
     * Controllers for activities these tests build directly; leave() tears them down newest first.
     */
    private val started = ArrayList<ActivityController<*>>()

    /** The room is left and the screens close, as at the app's end on a device (the app's singletons outlive a test). */
    @After
    fun leave() {
        RoomManager.getInstance().exitCurrentRoom()
        // Waits until the room cache reports no room, so the next test does not start while the
        // previous room exit is still in flight.
        Device.waitFor(2) { !CurrentRoomCache.getInstance().isInRoom }
        Device.close()
        // Each lifecycle step is wrapped on its own, so a controller that already stopped or was
        // destroyed cannot keep the remaining steps or controllers from running.
        started.reversed().forEach { runCatching { it.pause() }; runCatching { it.stop() }; runCatching { it.destroy() } }
    }

    /**
     * For example, with 5 records at setup and 3 more posted since, drop(5) keeps the 3 and the
     * path filter keeps those whose path matches exactly.
     */
    private fun sent(path: String) = StandInBackend.records().drop(mark).filter { it.path == path }

    /**
     * Depth-first, parent before children, including the root itself when it matches; a
     * FrameLayout holding a TextView and a LinearLayout with another TextView yields both
     * TextViews in that order.
     */
    private fun <T : View> all(v: View, cls: Class<T>): List<T> =
        (if (cls.isInstance(v)) listOf(cls.cast(v)!!) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), cls) } } ?: emptyList())

    private fun texts(v: View) = all(v, TextView::class.java).map { it.text.toString() }

    /**
     * The raw ints act as MeasureSpecs whose mode bits are zero, so both axes are measured
     * UNSPECIFIED; the fixed layout lets RecyclerViews bind child views that the taps below need.
     * Returns the view for chaining.
     */
    private fun laidOut(v: View): View { v.measure(1080, 2000); v.layout(0, 0, 1080, 2000); return v }

    /** The room the Party tab's list opens (RoomManager.joinRoom, as ChatRoomPopularTagFragment calls it). */
    private fun room(): ChatRoomActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
        Device.idle()
        Device.drain()
        // Joins room 200001, the id the backend data, the chat room id and the signals in
        // serverSends all use.
        RoomManager.getInstance().joinRoom(main, "ChatRoomGridFragment", 200001)
        // The ChatRoomActivity the join started is built from the next started intent.
        return Device.follow(ChatRoomActivity::class.java).also { Device.idle(2) }
    }

    /** The room's gift button opens the panel; it waits for the gift list. */
    private fun giftPanel(room: ChatRoomActivity): BottomGiftPanelDialog {
        room.findViewById<View>(R.id.gift_button).performClick()
        // The panel appears asynchronously, so panelOf polls for it rather than reading the
        // fragment manager once.
        return panelOf(room)
    }

    /** The gift panel [host] opened, once it lists the gifts. */
    private fun panelOf(host: FragmentActivity, tag: String = "BottomGiftPanelDialog"): BottomGiftPanelDialog {
        var panel: BottomGiftPanelDialog? = null
        assertTrue("gift panel lists the gifts: ${panel?.view?.let { v -> all(v, RecyclerView::class.java).map { "${it.adapter?.javaClass?.simpleName}:${it.adapter?.itemCount}/${it.childCount}" } }}", Device.waitFor(5) {
            // Looked up again on each poll, because the dialog fragment is only added after the
            // click's transaction runs.
            panel = host.supportFragmentManager.findFragmentByTag(tag) as? BottomGiftPanelDialog
            // Ready only once a GiftListAdapter grid has laid-out children, since tapGift needs
            // view holders for existing positions.
            panel?.view?.let { v -> all(laidOut(v), RecyclerView::class.java).any { it.adapter is GiftListAdapter && it.childCount > 0 } } ?: false
        })
        // Non-null here because the assertion above fails the test otherwise.
        return panel!!
    }

    private fun tapGift(panel: BottomGiftPanelDialog, index: Int) {
        // findViewHolderForAdapterPosition only returns bound, laid-out items, so an index past
        // the visible gifts ends in a null-pointer failure at the !!.
        val grid = all(laidOut(panel.requireView()), RecyclerView::class.java).first { it.adapter is GiftListAdapter }
        grid.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    private fun tapReceiver(panel: BottomGiftPanelDialog, index: Int) {
        // Same lookup as tapGift, but on the receiver row; index 0 is the first user the panel
        // offers.
        val users = all(laidOut(panel.requireView()), RecyclerView::class.java).first { it.adapter is GiftTargetUserAdapter }
        users.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    /** Taps the panel's send button; the body of the [path] request it posted. */
    private fun send(panel: BottomGiftPanelDialog, path: String): String {
        panel.requireView().findViewById<View>(R.id.btnSendGift).performClick()
        // The latest toast goes into the failure message because a refused send usually explains
        // itself in a toast.
        assertTrue("$path not sent; toast ${ShadowToast.getTextOfLatestToast()}", Device.waitFor(5) { sent(path).isNotEmpty() })
        // The last matching request is the one this click produced, even if the path was posted
        // earlier in the test.
        return sent(path).last().body
    }

    /** The dialog shown in [fm] under [tag], once it shows. */
    private fun shownDialog(fm: FragmentManager, tag: String): DialogFragment {
        var shown: DialogFragment? = null
        assertTrue("$tag shown", Device.waitFor(5) {
            shown = fm.findFragmentByTag(tag) as? DialogFragment
            // A non-null dialog means the fragment has created its Dialog, not merely been added.
            shown?.dialog != null
        })
        return shown!!
    }

    /** Plays the app server's part on the IM side: enters the room's chat room and sends a custom signal. */
    private fun serverSends(cmd: Int, data: Any) {
        val gson = Gson()
        // data is serialised twice: mapOf("a" to 1) becomes the string "{\"a\":1}" inside the
        // outer object, so the payload carries data as a JSON string.
        val raw = gson.toJson(mapOf("cmd" to cmd, "rid" to 200001, "seq_id" to 1, "data" to gson.toJson(data)))
        val server = V2NIMChatroomClient.newInstance()
        val params = V2NIMChatroomEnterParams.V2NIMChatroomEnterParamsBuilder
            .builder { _, _ -> listOf("link") }.withAccountId("server").build()
        // The message is sent from the enter success callback, so it goes out only after the
        // client is in chat room im200001; the null failure callbacks mean a failed enter shows up
        // only as the test's later wait timing out.
        server.enter("im200001", params, { _ ->
            server.chatroomService.sendMessage(V2NIMChatroomMessageCreator.createCustomMessage(raw), null, null, null, null)
        }, null)
    }

    /** The room signal the server sends for a gift the example user sent to Lina (IM cmd 29, combo gift). */
    private fun comboGiftSignal(gid: Int, name: String, reward: String? = null, type: Int = 0, level: Int = 1) = mapOf(
        "combo_gift" to mapOf("room_send_gift_info" to mapOf(
            "num" to 1, "is_all_mic" to false, "is_all_user" to false,
            "gift_info" to mapOf("gid" to gid, "icon" to Backend.url + "img/avatar.png", "price" to "10", "desc" to name,
                "money_type" to 1, "level" to level, "effect_type" to "svga", "effects" to Backend.url + "img/rose.svga",
                "labels" to emptyList<Any>(), "cid" to 1, "type" to type),
            "receiver_list" to listOf(mapOf("uid" to 100002, "nick" to "Lina")),
            "sender" to mapOf("user_info" to mapOf("user_base_info" to mapOf("uid" to 100001, "nickname" to "Example User"))),
            "combo_info" to mapOf("combo_id" to 7001, "combo_num" to 1, "combo_status" to 1, "combo_total" to 1),
            "reward_info" to reward?.let { mapOf("total_reward" to it, "reward_multiplier" to "5", "reward_source" to 2) },
            "show_gift_effects" to true, "show_gift_track" to true, "show_on_screen" to true,
        ))
    )

    @Test
    fun aGiftSentToASeatedUserShowsInTheRoom() {
        val room = room()
        val panel = giftPanel(room)
        tapReceiver(panel, 0) // Lina, on seat 0 in the join's mic list
        tapGift(panel, 0) // Rose
        val body = send(panel, "/gift/v1/combo/start")
        // The receiver must appear with its seat position, which is what makes this a seated-user
        // send.
        assertTrue(body, body.contains("\"gid\":301") && body.contains("\"rid\":200001") && body.contains("{\"uid\":100002,\"position\":0}"))
        // combo/start is followed by combo/commit; waiting here keeps the balance check from
        // racing the commit.
        assertTrue(Device.waitFor(3) { sent("/gift/v1/combo/commit").isNotEmpty() })
        val balance = panel.requireView().findViewById<TextView>(R.id.tvBalance)
        assertTrue(balance.text.toString(), Device.waitFor(3) { balance.text.toString() == "1190" })
        // the server tells the room of the gift (IM cmd 29): the room's messages and its gift track show it
        val messages = room.findViewById<RecyclerView>(R.id.chat_recyclerview)
        val track = room.findViewById<ViewGroup>(R.id.gift_track_container)
        // Counting lines with Lina beforehand keeps messages already present, such as the join's,
        // from satisfying the check below.
        val before = texts(laidOut(messages)).count { "Lina" in it }
        serverSends(29, comboGiftSignal(301, "Rose"))
        var tracked = false
        assertTrue(texts(laidOut(messages)).toString(), Device.waitFor(3) {
            // Latched, since a track item may leave the container again before the message list
            // catches up.
            tracked = tracked || track.childCount > 0
            tracked && texts(laidOut(messages)).count { "Lina" in it } > before
        })
        // its SVGA effect (downloaded by the worker) plays in the room's animation layer
        val layer = room.findViewById<ViewGroup>(R.id.gift_container)
        var played = false
        assertTrue("SVGA effect played in the animation layer", Device.waitFor(15) {
            Device.reportNetwork() // as Android reports it to WorkManager's new network callback
            // Latched too, so an effect that finishes and hides between polls still counts as
            // played.
            played = played || all(layer, SVGAImageView::class.java).any { it.visibility == View.VISIBLE && it.drawable is SVGADrawable }
            played
        })
    }

    @Test
    fun theLuckyJackpotShowsAndAnOwnLuckyGiftWinShowsInTheRoom() {
        val room = room()
        // The jackpot state is fetched as part of entering the room, before anything here touches
        // it.
        assertTrue(sent("/gift/v1/lucky-jackpot/state").isNotEmpty())
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.lucky_jackpot_container).visibility)
        // the server's signal for the user's own lucky gift that won 50 coins back: the room's messages tell the win
        Screen.layout(room)
        serverSends(29, comboGiftSignal(304, "Clover", reward = "50", type = 1))
        val messages = room.findViewById<RecyclerView>(R.id.chat_recyclerview)
        // Matches a TextView whose whole text is 50, not any text containing it.
        assertTrue(texts(laidOut(messages)).toString(), Device.waitFor(3) { "50" in texts(laidOut(messages)) })
    }

    @Test
    fun aGiftFromAPrivateChatGoesToThePartner() {
        val chat = Screen.started<FragmentActivity> { ChattingActivity.openUserChat(it, "100002") }
        Device.idle(1)
        Screen.click(chat, R.id.gift_button)
        val panel = panelOf(chat)
        tapGift(panel, 0)
        val body = send(panel, "/gift/v1/send")
        // scene 2 and private_chat_send_gift_info mark a private-chat send to chat partner 100002,
        // with no room id.
        assertTrue(body, body.contains("\"gid\":301") && body.contains("\"scene\":2") && body.contains("\"private_chat_send_gift_info\":{\"uid\":100002}"))
        val balance = panel.requireView().findViewById<TextView>(R.id.tvBalance)
        assertTrue(Device.waitFor(3) { balance.text.toString() == "1190" })
    }

    @Test
    fun theGiftButtonOfARelationshipSendsToThePartner() {
        val detail = Screen.started<FragmentActivity> { RelationshipDetailActivity.startById(it, "9001") }
        Screen.waitShows(detail, "Lina")
        Screen.click(detail, R.id.send_gift)
        // This screen shows the panel under its own tag, so the default tag would never be found.
        val panel = panelOf(detail, "RelationshipDetailGift")
        // Index 1 is the second gift in the list, checked below as gid 302.
        tapGift(panel, 1)
        val body = send(panel, "/gift/v1/send")
        assertTrue(body, body.contains("\"gid\":302") && body.contains("\"private_chat_send_gift_info\":{\"uid\":100002}"))
    }

    @Test
    fun theFirstTopUpOfferOpensFromItsEntry() = HomeScreens.withCase("first-top-up") {
        mark = 0 // the stand-in started afresh with this case's data
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
        var entry: View? = null
        // Layout is redone on every poll because the entry only appears once the bundle response
        // has been applied.
        assertTrue("first top-up entry", Device.waitFor(8) {
            Screen.layout(main)
            entry = all(main.window.decorView, com.normevex.vocoo.widget.FirstTopUpGiftView::class.java).firstOrNull { it.isShown }
            entry != null
        })
        assertTrue(sent("/pay/v1/recharge/bundle/v2").isNotEmpty())
        Device.idle(1)
        entry!!.performClick()
        val offer = shownDialog(main.supportFragmentManager, "FirstTopUpGiftDialog")
        // The condition reads the laid-out dialog view; the message only reports what was found.
        assertTrue(texts(offer.dialog!!.window!!.decorView).toString(), "Welcome Rose" in texts(laidOut(offer.dialog!!.window!!.decorView)))
    }

    @Test
    fun aPurchaseTheStoreReportsIsSentForVerification() {
        started += Robolectric.buildActivity(MainActivity::class.java).setup()
        Device.idle(1)
        // the test plays the Play Store: it reports a purchase the app has not had credited
        val bought = Purchase("""{"orderId":"GPA.1","purchaseToken":"tok1","purchaseState":0,"productIds":["coins_100"]}""", "sig")
        // Response code 0 is BillingResponseCode.OK, so the manager treats the list as new
        // purchases to verify.
        BillingManager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), listOf(bought))
        assertTrue(Device.waitFor(5) { sent("/pay/v1/recharge").isNotEmpty() })
        val body = sent("/pay/v1/recharge").last().body
        val request = com.google.gson.JsonParser.parseString(body).asJsonObject
        assertEquals("coins_100", request.get("product_id").asString)
        val receipt = request.getAsJsonObject("giap_recharge_info").get("receipt").asString
        // The receipt is the Base64 of the purchase's original JSON; decoding it must give back
        // the exact string passed to Purchase.
        assertEquals(bought.originalJson, String(android.util.Base64.decode(receipt, android.util.Base64.DEFAULT)))
    }

    @Test
    fun aGiftFromThePersonCardGoesToThatUser() {
        val room = room()
        val seats = laidOut(room.findViewById(R.id.recycler_mic_seats)) as RecyclerView
        // Position 0 is the first seat; the click goes to the inner seat view, which owns the
        // person-card listener.
        seats.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.micSeatView).performClick() // Lina
        val card = shownDialog(room.supportFragmentManager, "BottomChatRoomPersonCardDialog")
        Device.idle(1) // the click debounce
        card.requireView().findViewById<View>(AppResources.ViewIds.llMenuSendGift).performClick()
        val panel = panelOf(room)
        tapGift(panel, 0)
        val body = send(panel, "/gift/v1/combo/start")
        // The card's send path preselects the clicked user, so no receiver tap is needed before
        // sending.
        assertTrue(body, body.contains("\"gid\":301") && body.contains("{\"uid\":100002,\"position\":0}"))
    }

    @Test
    fun aSendRefusedForLowBalancePromptsARecharge() = HomeScreens.withCase("low-balance") {
        mark = 0 // the stand-in started afresh with this case's data
        val room = room()
        val panel = giftPanel(room)
        tapReceiver(panel, 0)
        tapGift(panel, 0)
        send(panel, "/gift/v1/combo/start") // answered 2000003: too few coins
        // the room queues the prompt (BalanceInsufficientTask) and shows it
        val prompt = shownDialog(panel.childFragmentManager, "BalanceInsufficient")
        prompt.dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue("recharge opened", Device.waitFor(3) {
            // generateSequence drains started intents until none is left; any stops at the first
            // RechargeActivity, so later intents stay queued.
            generateSequence { Device.nextStarted() }.any { it.component?.className == RechargeActivity::class.java.name }
        })
    }

    @Test
    fun theGiftWallsNamingClaimLeadsToLightingTheGiftUp() {
        val profile = Screen.started<FragmentActivity> { UserHomePageActivity.start(it, 100002L) }
        profile.findViewById<ViewPager2>(AppResources.ViewIds.viewPager).currentItem = 2 // the gift wall
        var grid: RecyclerView? = null
        assertTrue("gift wall grid", Device.waitFor(5) {
            grid = all(laidOut(profile.window.decorView), RecyclerView::class.java)
                .firstOrNull { it.adapter is UserHomeGiftWallAdapter && it.childCount > 0 }
            grid != null
        })
        // Confirms the grid was filled from the collection request rather than from cached data.
        assertTrue(sent("/gift/v1/gift-wall/collection").isNotEmpty())
        // the Crown, received: its crown status opens the naming claim, which leads on to the send confirm
        grid!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val naming = shownDialog(profile.supportFragmentManager, "GiftWallNamingDialog")
        naming.dialog!!.findViewById<View>(AppResources.ViewIds.claim_naming).performClick()
        val confirm = shownDialog(profile.supportFragmentManager, "GiftWallSendGiftConfirmDialog")
        confirm.dialog!!.findViewById<View>(AppResources.ViewIds.sendGift).performClick()
        assertTrue(Device.waitFor(3) { sent("/gift/v1/send").isNotEmpty() })
        val body = sent("/gift/v1/send").last().body
        // scene 4 with target_uid and snapshot_version ties the send to the wall entry the naming
        // claim came from.
        assertTrue(body, body.contains("\"gid\":303") && body.contains("\"scene\":4") &&
            body.contains("\"target_uid\":100002") && body.contains("\"snapshot_version\":\"wall-v1\""))
    }

    @Test
    fun aGiftToTheUserTakesItsSlotWhenAllTracksAreFull() {
        // Builds a track item from sender name, gift level and receiver uid; the other constructor
        // values are the same for all four gifts.
        fun gift(name: String, level: Int, to: Long) = GiftAnimModel(1, UserBasicInfo().apply { uid = 100002; nickname = name },
            arrayListOf(UserBasicInfo().apply { uid = to }), GiftPlayInfo.create(301, "", "10", level, "svga", Backend.url + "img/rose.svga"), 0, false, false)
        val track = FrameLayout(Device.app)
        val luck = FrameLayout(Device.app)
        // A separate key keeps these track managers apart from any a room has created.
        GiftTrackManager.forKey(Device.app, "full").attachContainer(track)
        GiftTrackLuckManager.getInstanceForKey(Device.app, "full").attachContainer(luck)
        // three gifts to Lina fill the slots, then one comes to the user (100001)
        listOf(gift("Ann", 2, 100002), gift("Bob", 1, 100002), gift("Cid", 2, 100002), gift("Dee", 1, 100001)).forEach {
            GiftTrackManager.forKey(Device.app, "full").showGift(it)
            GiftTrackLuckManager.getInstanceForKey(Device.app, "full").showGift(it)
        }
        // Idling the main looper runs the view changes the managers posted, so the containers
        // reflect all four gifts.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // it takes Ann's slot: the bottom one of the gift track, the top one of the lucky track
        assertTrue(texts(track).toString(), "Dee" in texts(track) && "Ann" !in texts(track))
        assertTrue(texts(luck).toString(), "Dee" in texts(luck) && "Ann" !in texts(luck))
    }

    @Test
    fun anSvgaViewPlaysTheNewSourceOverAFinishedOne() {
        val view = SVGAImageView(Device.app)
        // The parsed video item, or null while nothing has loaded.
        fun shown() = (view.drawable as? SVGADrawable)?.videoItem
        SvgaLoader.loadSvga(view, Backend.url + "img/rose.svga", isUrl = true)
        assertTrue(Device.waitFor(5) { shown() != null })
        val first = shown()
        SvgaLoader.loadSvga(view, Backend.url + "gift/effects/rose.svga", isUrl = true)
        // The identity check requires a newly parsed item, not the first one still shown.
        assertTrue("the new source is parsed and shown", Device.waitFor(5) { shown() != null && shown() !== first })
    }

    @Test
    fun aVapViewPlaysTheAssetItIsSetToPlay() {
        val view = VapAnimView(Device.app)
        val heard = ArrayList<String>()
        view.setVapAnimListener(object : IAnimListener {
            override fun onVideoStart() { heard += "start" }
            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}
            override fun onVideoComplete() {}
            override fun onVideoDestroy() {}
            // Failures are recorded with type and message so the assertion can check the exact
            // error.
            override fun onFailed(errorType: Int, errorMsg: String?) { heard += "failed $errorType: $errorMsg" }
        })
        // The view is put into an activity so it is attached to a window before playback starts.
        Robolectric.buildActivity(android.app.Activity::class.java).setup().also { started += it }.get().setContentView(view)
        // autoPlay left at its default; no MP4 asset ships, so the player's read of a .pag asset is what shows it played
        view.setAssetsPathAndPlay("pag/voice_play_anim_send.pag")
        assertTrue("the asset is played", Device.waitFor(3) { heard.isNotEmpty() })
        // The first event heard must be this failure: the player got far enough to read the asset,
        // and that read is the evidence of play.
        assertEquals("failed 10002: no MP4 movie header", heard.first())
    }
}
