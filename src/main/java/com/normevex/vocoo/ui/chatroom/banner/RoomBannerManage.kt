/*
 * Shows room banners in a BarrageScrollView, and sends the user to the room a banner names when
 * the adapter reports that banner back. Banners arrive from RoomMessageManager's banner flow.
 * NimEventManager's live data is forwarded into that same flow, so both sources pass one type
 * filter before being queued. Floating buttons queue built-in banners or start and stop a loop
 * that adds a random game banner every five seconds. The constructor registers the lifecycle
 * observer, so cleanup on destroy is automatic, but initBannerView must be called once before
 * anything is shown.
 */
package com.normevex.vocoo.ui.chatroom.banner

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.GsonUtils
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.nim.Data
import com.normevex.vocoo.models.remote.nim.GameData
import com.normevex.vocoo.models.remote.nim.GlobalBanner
import com.normevex.vocoo.models.remote.nim.LotteryData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageRoomBanner
import com.normevex.vocoo.nim.RoomMessageManager
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.common.BaseActivity
import common.floaty.FloatyHelper
import common.widget.BarrageScrollView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.normevex.vocoo.nim.event.NimEventManager
import kotlin.random.Random

/**
 * Owns the banner view's feed for one activity. Both constructor values are kept for the object's
 * whole life and used from coroutines, observers and button callbacks.
 */
class RoomBannerManage(
    val activity: BaseActivity,
    val bannerView: BarrageScrollView
) : DefaultLifecycleObserver {

    /**
     * The polling loop started by launchGamePolling. It is null or inactive whenever no game
     * banners are being generated.
     */
    private var bannerJob: Job? = null
    /**
     * Name and icon pairs that buildGameBanner and buildLotteryBanner pick from at random. The
     * icons mix absolute URLs with relative paths and are passed on unchanged.
     */
    private val games = listOf(
        DebugGameItem("Lucky Gem", "https://game-center-test.example/game-icons/8173bf59d79c6f97f02ec967ec0979dc.png"),
        DebugGameItem("Slots", "/static/image/game/slotsss.png"),
        DebugGameItem("Mahjong Slot", "/static/image/game/mahjong-slotsss.png"),
        DebugGameItem("Yummy2", "/static/image/game/yummy2ss.png"),
        DebugGameItem("Greedy Cat", "/static/image/game/greessdy_cat.jpg"),
        DebugGameItem("Fruit Machine", "/static/image/game/fruit_ssmachine.png"),
        DebugGameItem("Jackpot", "/static/image/game/jacksspot.png"),
        DebugGameItem("Dragon Tiger", "https://game-center-test.example/game-icons/f2590d7ssffbceaffdfe17bf26a13a4c05.png"),
        DebugGameItem("Pyramid Slots", "/static/image/game/pyramid_ssslots.jpg"),
        DebugGameItem("Yummy Slots", "https://game-center-test.example/game-icons/344d928ss45e35c88cd1b9ba4efa072314.png"),
        DebugGameItem("Magic Slot", "/static/image/game/magic_ssslot.jpg"),
        DebugGameItem("Zeus Slot", "/static/image/game/zeus_slot.png"),
        DebugGameItem("Amazing Fishing", "/static/image/game/amssazing_fishing.png"),
        DebugGameItem("Football League", "/static/image/game/footssball-league.png"),
        DebugGameItem("Fruit Party2", "https://game-center-test.example/game-icons/f3b108ff5921dcdaa2b58dfe7e7ffd66.png"),
        DebugGameItem("Lucky77", "/static/image/game/lucky_77.jpg"),
        DebugGameItem("Crash Star", "/static/image/game/crash-star.png"),
        DebugGameItem("Roulette", "/static/image/game/roulette.png!head150"),
        DebugGameItem("UNO", "https://game-center-test.example/game-icons/2133638437b119a1418d8170ee15fd2d.png"),
        DebugGameItem("LUDO", "/static/image/game/ludo.png"),
        DebugGameItem("Yummy Crush", "https://game-center-test.example/game-icons/170aa1f37e6a0587bc1f39cdbbbc710f.png")
    )

    /**
     * Registering here, inside the constructor, means onDestroy runs when the activity is
     * destroyed without any caller having to remember it.
     */
    init {
        // 注册 Activity 生命周期，销毁时自动清理动画
        activity.lifecycle.addObserver(this)
    }

    /**
     * Built lazily, so the adapter and its callback into onBannerReceived exist only once
     * initBannerView binds them.
     */
    private val bannerAdapter: RoomBannerAdapter by lazy { createBannerAdapter() }

    private fun cancelBannerJob() {
        // Cancelling a job that has already finished, or a null job, does nothing, so the stop
        // button can be pressed at any time.
        bannerJob?.cancel()
        // Clearing the field lets the next launchGamePolling start a fresh loop instead of
        // checking a finished job.
        bannerJob = null
    }

    private fun createBannerAdapter(): RoomBannerAdapter {
        // The adapter hands a banner back through this lambda, which routes it by type into the
        // room-joining logic.
        return RoomBannerAdapter { data ->
            onBannerReceived(data)
        }
    }

    private fun onBannerReceived(data: NimCustomMessageRoomBanner) {
        // Only types 1, 2 and 5 lead anywhere. Types 3 and 4, and any other value, fall through
        // and do nothing.
        when(data.type){
            1->{
                // Type 1 takes its room from send_red_packet. If any link in the chain is null,
                // the method returns without joining a room.
                val type1Rid = data.global_banner?.data?.send_red_packet?.rid?:return
                // The first argument tags the join source. Error and success both end in
                // refreshChatRoom, while a cancelled join leaves the current page alone.
                RoomManager.getInstance().joinOrSwitchRoom("LuckBanner",type1Rid.toLong(),object :RoomManager.JoinCallback{
                    override fun onError(errorMessage: String?) {
                        refreshChatRoom()
                    }

                    override fun onSuccess(roomId: String) {
                        refreshChatRoom()
                    }

                    override fun onCancel() {
                    }
                })
            }
            2,5->{
                // Types 2 and 5 share one branch and both read the room id from special_gift.
                val type2Rid = data.global_banner?.data?.special_gift?.rid?:return
                RoomManager.getInstance().joinOrSwitchRoom("GiftBanner",type2Rid.toLong(),object :RoomManager.JoinCallback{
                    override fun onError(errorMessage: String?) {
                        refreshChatRoom()
                    }

                    override fun onSuccess(roomId: String) {
                        refreshChatRoom()
                    }

                    override fun onCancel() {
                    }
                })
            }
        }
    }

    private fun randomMaskedName(): String {
        // Produces a five-character name such as "k***q": one random lowercase letter, three
        // asterisks, then another random letter.
        return "${('a'..'z').random()}***${('a'..'z').random()}"
    }

    /**
     * 构建随机游戏横幅（type 3）
     */
    private fun buildGameBanner(): NimCustomMessageRoomBanner {
        // Every call draws again, so consecutive banners can repeat the same game.
        val selectedGame = games.random()
        // nextInt excludes its upper bound, so room ids fall in 100..9999998.
        val roomId = Random.nextInt(100, 9999999)
        // Always nine digits, in the range 100000000..999999998.
        val meatNo = Random.nextInt(100000000, 999999999)
        // The two leading Data arguments are null, so only the game part is filled. The type value
        // 3 is set on GlobalBanner.
        val bannerData = NimCustomMessageRoomBanner(
            global_banner = GlobalBanner(
                data = Data(
                    null,
                    null,
                    GameData(
                        selectedGame.icon,
                        selectedGame.name,
                        roomId,
                        meatNo,
                        randomMaskedName()
                    )
                ),
                type = 3
            )
        )
        return bannerData
    }


    /**
     * 构建随机抽奖横幅（type 4）
     */
    private fun buildLotteryBanner(): NimCustomMessageRoomBanner {
        val selectedGame = games.random()
        val roomId = Random.nextInt(100, 9999999)
        val meatNo = Random.nextInt(100000000, 999999999)
        // Same shape as the game banner, plus a LotteryData that reuses the same roomId and gets
        // its own masked name, with type 4.
        val bannerData = NimCustomMessageRoomBanner(
            global_banner = GlobalBanner(
                data = Data(
                    null,
                    null,
                    GameData(
                        selectedGame.icon,
                        selectedGame.name,
                        roomId,
                        meatNo,
                        randomMaskedName()
                    ),
                    LotteryData(
                        randomMaskedName(),
                        roomId,
                        123123L
                    )
                ),
                type = 4
            )
        )

        return bannerData
    }

    /**
     * 进房流程结束后，若当前页面是聊天室则通知它
     */
    private fun refreshChatRoom() {
        // activity is a val, so the check smart-casts it. Other activity types get no call at all
        // after a banner join.
        if (activity is ChatRoomActivity) {
            activity.leaveRoom()

        }
    }

    // ==================== Banner 事件监听 ====================

    private fun setupBannerEvents() {
        // Starts a collector that lives as long as the activity's lifecycleScope. Calling this
        // method a second time would add a second collector, a second observer and duplicate
        // buttons.
        activity.lifecycleScope.launch {
            // 监听 NIM 消息流
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // repeatOnLifecycle cancels this collect when the activity drops below STARTED and
                // starts it again on the next start.
                RoomMessageManager.getInstance().getBannerFlow().collect { banner ->
                    when (banner.type) {
                        1, 2 -> {
                            bannerView.enqueue(banner)
                        }
                        3 -> {
                            // Checked again for every type 3 banner, so a change in the session's
                            // game-user state applies to the next banner that arrives.
                            val isGameUser = UserSessionManager.getInstance().isGameUser()
                            if (isGameUser) {
                                bannerView.enqueue(banner)
                            }
                        }
                        4 -> {
                            bannerView.enqueue(banner)
                        }
                        5 -> {
                            bannerView.enqueue(banner)
                        }
                    }
                }
            }
        }


        // The global high banner (custom notification 26), which NimEventManager posts while no
        // room page is in front, goes through the same flow and type filter.
        NimEventManager.getInstance().roomBannerLiveData.observe(activity) { banner ->
            if (banner != null) activity.lifecycleScope.launch { RoomMessageManager.getInstance().getBannerFlow().emit(banner) }
        }

        FloatyHelper.addButton(
            activity,
            "banner_luck",

        ) {
            // This and the other fixture buttons enqueue straight into the view. They skip the
            // flow's type filter and the game-user check.
            showLuckBanner()
        }
        FloatyHelper.addButton(
            activity,
            "banner_gift",

        ) {
            showGiftBanner()
        }
        FloatyHelper.addButton(
            activity,
            "banner_game",

        ) {
            // Starts the five-second game loop. Pressing it while the loop is already running has
            // no effect, because of the guard in launchGamePolling.
            launchGamePolling()
        }

        FloatyHelper.addButton(
            activity,
            "banner_game_stop",

        ) {
            // Pairs with the banner_game button and stops the loop started there.
            cancelBannerJob()
        }

        FloatyHelper.addButton(
            activity,
            "banner_Invitation",

        ) {
            showInvitationBanner()
        }


    }


    private fun showInvitationBanner(){
        // Enqueues a type 4 lottery banner built from random values.
        val data = buildLotteryBanner()

        bannerView.enqueue(data)
    }

    private fun showLuckBanner(){

        // Parses a fixed red-packet banner with type 1 and rid 1000011747. If the adapter hands it
        // back, onBannerReceived takes the type 1 branch and tries to join that room.
        val data=GsonUtils.fromJson(
            """{
    "global_banner": {
        "data": {
            "send_red_packet": {
                "rid": 1000011747,
                "sender": {
                    "growth_info": {
                        "charm": {
                            "exp": 66185450,
                            "level": 67,
                            "level_url": "{\"badge_main\":\"\/static\/image\/badge\/charm_level_61-70.png\",\"badge_background\":\"\/static\/image\/badge\/charm_level_61-70_bg.png\",\"badge_effect\":\"\/static\/image\/badge\/charm_level_61-70.svga\",\"level_url\":\"\/static\/image\/badge\/charm_level_67.png\"}",
                            "next_exp": 66852770,
                            "type": 2,
                            "uid": 100003438,
                            "updated_time": 1774924611
                        },
                        "charm_community": {
                            "level_url": "{}",
                            "next_exp": 1304,
                            "type": 3
                        },
                        "wealth": {
                            "exp": 40000,
                            "level": 6,
                            "level_url": "{\"badge_main\":\"\/static\/image\/badge\/wealth_level_1-10.png\",\"badge_background\":\"\/static\/image\/badge\/wealth_level_1-10_bg.png\",\"badge_effect\":\"\/static\/image\/badge\/wealth_level_1-10.svga\",\"level_url\":\"\/static\/image\/badge\/wealth_level_6.png\"}",
                            "next_exp": 50405,
                            "type": 1,
                            "uid": 100003438,
                            "updated_time": 1776240494
                        }
                    },
                    "is_official": false,
                    "new_user": false,
                    "relation_overview": {

                    },
                    "relation_type": 0,
                    "user_base_info": {
                        "avatar": "2026\/03\/31\/sfuoMTiUcFQXYS2fu-I50.jpg",
                        "big_area_id": 8,
                        "birthday": "01-01-2000",
                        "country_name": "Türkiye",
                        "device": "Google Pixel 4 XL",
                        "device_id": "00000000-0000-0000-0000-000000000000",
                        "gender": 1,
                        "nickname": "TestUser88",
                        "offline_time": 1776245204827,
                        "online_status": 1,
                        "online_time": 1776245233127,
                        "register_time": 1774923140,
                        "signature": "A bit of a mystery, hasn’t set a signature yet",
                        "status": 1,
                        "uid": 100003438
                    }
                }
            }
        },
        "type": 1
    }
}""".trimIndent(),NimCustomMessageRoomBanner::class.java
        )


        // The !! throws if GsonUtils returns null for the JSON.
        bannerView.enqueue(data!!)
    }

    private fun showGiftBanner(){

        // Parses a fixed special-gift banner with type 2 that carries the same rid, so a callback
        // on it takes the 2,5 branch.
        val data=GsonUtils.fromJson(
            """{
    "global_banner": {
        "data": {
            "special_gift": {
                "gift_info": {
                    "cid": 97,
                    "effect_type": "mp4",
                    "effects": "\/static\/gift\/63991.mp4",
                    "gid": 114,
                    "icon": "\/static\/gift\/63991.png!gift150",
                    "level": 4,
                    "money_type": 1,
                    "name": {
                        "en": "Golden Flame Black Panther",
                        "tr": "Kara Pante",
                        "zh_cn": "金焰黑豹"
                    },
                    "price": "250000"
                },
                "num": 1,
                "receiver": {
                    "is_official": false,
                    "new_user": false,
                    "relation_overview": {

                    },
                    "relation_type": 0,
                    "user_base_info": {
                        "avatar": "2026\/03\/31\/sfuoMTiUcFQXYS2fu-I50.jpg",
                        "big_area_id": 8,
                        "birthday": "01-01-2000",
                        "country_name": "Türkiye",
                        "device": "Google Pixel 4 XL",
                        "device_id": "00000000-0000-0000-0000-000000000000",
                        "gender": 1,
                        "is_ad_user": true,
                        "is_deregistered": false,
                        "nickname": "TestUser88",
                        "offline_time": 1776249552734,
                        "online_status": 1,
                        "online_time": 1776249556666,
                        "register_time": 1774923140,
                        "signature": "A bit of a mystery, hasn’t set a signature yet",
                        "status": 1,
                        "uid": 100003438
                    }
                },
                "rid": 1000011747,
                "sender": {
                    "is_official": false,
                    "new_user": false,
                    "relation_overview": {

                    },
                    "relation_type": 0,
                    "user_base_info": {
                        "avatar": "2026\/03\/31\/sfuoMTiUcFQXYS2fu-I50.jpg",
                        "big_area_id": 8,
                        "birthday": "01-01-2000",
                        "country_name": "Türkiye",
                        "device": "Google Pixel 4 XL",
                        "device_id": "00000000-0000-0000-0000-000000000000",
                        "gender": 1,
                        "is_ad_user": true,
                        "is_deregistered": false,
                        "nickname": "TestUser88",
                        "offline_time": 1776249552734,
                        "online_status": 1,
                        "online_time": 1776249556666,
                        "register_time": 1774923140,
                        "signature": "A bit of a mystery, hasn’t set a signature yet",
                        "status": 1,
                        "uid": 100003438
                    }
                }
            }
        },
        "type": 2
    }
}""".trimIndent(),NimCustomMessageRoomBanner::class.java
        )


        // Throws in the same way as the luck banner if parsing yields null.
        bannerView.enqueue(data!!)
    }

    // ==================== 游戏 Banner 轮询 ====================

    private fun launchGamePolling() {
        // Keeps a second tap from starting a second loop that would double the banner rate.
        if (bannerJob?.isActive == true) return
        // Launched in lifecycleScope, so the loop also ends when the activity is destroyed, even
        // if the stop button is never pressed.
        bannerJob = activity.lifecycleScope.launch {
            // isActive turns false once cancelled, which ends the loop on its next check.
            while (isActive) {
                bannerView.enqueue(buildGameBanner())
                // delay is a cancellation point, so stopping during the wait takes effect at once
                // rather than after five seconds.
                delay(5_000)
            }
        }
    }

    // ==================== 生命周期 ====================

    /** Activity 销毁时自动清理，无需手动调用 onDestroy */
    override fun onDestroy(owner: LifecycleOwner) {
        // The loop is stopped before the view is cleared, so no generated banner is queued into a
        // view that has just been emptied.
        cancelBannerJob()
        // Clears the shared SvgaCache object along with the view.
        SvgaCache.clear()
        bannerView.clear()
    }

    /**
     * Feeds name and icon positionally into GameData in the two build methods.
     */
    private data class DebugGameItem(
        val name: String,
        val icon: String
    )

    /**
     * 初始化横幅 View
     */
    fun initBannerView() {
        // 绑定适配器
        bannerView.setAdapter(bannerAdapter)
        // 应用配置
        BannerConfig.BannerAnimation.INSTANCE.let { cfg ->
            bannerView.direction     = cfg.direction
            bannerView.enterDurationSec    = cfg.startAlpha
            bannerView.exitDurationSec     = cfg.endAlpha
            bannerView.stayDurationSec        = cfg.maxSpeed
            bannerView.intervalDurationSec     = cfg.endScale
        }

        /**
         * Runs after the adapter is bound, so banners that arrive from the flow land in a view
         * that already has an adapter.
         */
        setupBannerEvents()

    }
}
