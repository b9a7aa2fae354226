/*
 * Hosts the five home tabs as fragments that are added once and then shown or hidden through
 * selectTab, which also passes each tab the bottom bar height via IndexListener. Observers set up
 * in initObservers drive the badges, the inspection float, the daily lottery popup and pending
 * room links. HomeThemeManager pushes theme changes through themeListener into applyHomeTheme and
 * applyTabStyle. Home popups move from ServiceRegistry into the PageDialogScheduler each time
 * showNextPopup runs: on resume, when the party tab is selected, and when a popup source finishes.
 * Until initContent has run, showNextPopup and applyTabStyle return early.
 */
package com.normevex.vocoo.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.normevex.vocoo.App
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.databinding.ActivityMainBinding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.manager.FirstTopUpPromoManager
import com.normevex.vocoo.manager.HomeThemeManager
import com.normevex.vocoo.manager.NewUserGiftPackageManager
import com.normevex.vocoo.manager.NewUserJoinRoomGuideManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.task.PageDialogScheduler
import com.normevex.vocoo.manager.task.dialog.DailyLotteryDialogTask
import com.normevex.vocoo.models.remote.response.InvisibleInspectionStatus
import com.normevex.vocoo.nim.NimManager
import com.normevex.vocoo.nim.NimSessionStateManager
import com.normevex.vocoo.nim.event.NimEventManager
import com.normevex.vocoo.scheme.RouteRegistry
import com.normevex.vocoo.scheme.SchemeDispatcherActivity
import com.normevex.vocoo.scheme.SchemeRoute
import com.normevex.vocoo.scheme.WhatsAppLinkHandler
import com.normevex.vocoo.ui.activitycenter.ActivityFragment
import com.normevex.vocoo.ui.chatroom.ChatRoomHomePageFragment
import com.normevex.vocoo.ui.chatroom.banner.RoomBannerManage
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.IndexListener
import com.normevex.vocoo.ui.community.CommunityHomeFragment
import com.normevex.vocoo.ui.community.CommunityPushActivity
import com.normevex.vocoo.ui.invisibleinspection.FloatingDragController
import com.normevex.vocoo.ui.invisibleinspection.InvisibleInspectionCloseDialogFragment
import com.normevex.vocoo.ui.common.PublicPageBackground
import com.normevex.vocoo.ui.message.ConversationFragment
import com.normevex.vocoo.ui.mine.MineFragment
import com.normevex.vocoo.ui.task.TaskCenterActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.banner.BannerViewModel
import com.normevex.vocoo.viewmodel.chatroom.InvisibleInspectionViewModel
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import com.normevex.vocoo.viewmodel.dailyLottery.DailyLotteryViewModel
import com.normevex.vocoo.viewmodel.home.HomeViewModel
import com.normevex.vocoo.viewmodel.home.MainRouteViewModel
import com.normevex.vocoo.viewmodel.relationship.RelationshipOwnerViewModel
import com.normevex.vocoo.viewmodel.task.TaskViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import com.normevex.vocoo.viewmodel.wallet.RechargeViewModel
import common.http.models.NetStatus
import common.utils.LogHelper
import inspection.InspectionStatusRepository
import kotlinx.coroutines.launch
import com.normevex.vocoo.manager.task.ServiceRegistry
import java.io.File

/**
 * The home shell: five bottom tabs (party, community, activity, messages, me), each a fragment kept
 * in [ActivityMainBinding.fragmentContainer] and shown or hidden by tab. It also owns the home-wide
 * duties no tab performs: badges, the home theme, the global banner strip, the inspection float, the
 * home popup queue, purchases, links arriving from outside and IM readiness.
 */
class MainActivity : BaseActivity(), IBridgePictureBehavior {

    companion object {
        private const val TAG = "MainActivity"
        private const val EXTRA_FROM = "from"
        const val EXTRA_ROUTE_TARGET = "EXTRA_ROUTE_TARGET"
        const val ROUTE_TARGET_HOME_POPULAR = "ROUTE_TARGET_HOME_POPULAR"
        /**
         * Key under which onSaveInstanceState stores currentTab and from which onCreate reads
         * restoredTab.
         */
        private const val STATE_TAB = "state_main_tab"

        /**
         * Each tab index is also the position in TAB_TAGS, tabFragments, tabViews, tabIcons and
         * tabTexts, so all five lists must keep the same order.
         */
        private const val TAB_CHAT_ROOM = 0
        private const val TAB_COMMUNITY = 1
        private const val TAB_ACTIVITY = 2
        private const val TAB_MESSAGE = 3
        private const val TAB_MINE = 4
        /**
         * The tags under which tab fragments are added, used later to find the fragments the
         * FragmentManager restored after recreation.
         */
        private val TAB_TAGS = arrayOf("main_tab_chat_room", "main_tab_community", "main_tab_activity", "main_tab_message", "main_tab_mine")

        /**
         * True while the home page is the screen in front. Pages wrapped with the main background
         * read it to pick the themed top image.
         */
        @JvmStatic
        var isHomePage: Boolean = false
            /**
             * Written only by this class. It becomes true in onBeforeBinding and onResume, false
             * in onPause, and false in onDestroy only under the homeFlagSetByCreate condition.
             */
            private set

        /**
         * Opens home as the root of a fresh task, so the splash and login pages below are gone.
         * [from] says where the user came from ("normal_start", "login", "register").
         */
        @JvmStatic
        fun start(context: Context, from: String) {
            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_FROM, from)
                // NEW_TASK also lets a context that is not an activity start this screen.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityMainBinding

    /**
     * This one has no factory argument, so it is created by the default factory instead of
     * ViewModelFactory.
     */
    private val routeViewModel by viewModels<MainRouteViewModel>()
    private val homeViewModel by viewModels<HomeViewModel> { ViewModelFactory.getInstance(application) }
    private val communityViewModel by viewModels<CommunityViewModel> { ViewModelFactory.getInstance(application) }
    private val taskViewModel by viewModels<TaskViewModel> { ViewModelFactory.getInstance(application) }
    private val bannerViewModel by viewModels<BannerViewModel> { ViewModelFactory.getInstance(application) }
    private val userViewModel by viewModels<UserViewModel> { ViewModelFactory.getInstance(application) }
    private val dailyLotteryViewModel by viewModels<DailyLotteryViewModel> { ViewModelFactory.getInstance(application) }
    private val inspectionViewModel by viewModels<InvisibleInspectionViewModel> { ViewModelFactory.getInstance(application) }

    /** App-scoped, shared with the Me tab. */
    private val relationshipViewModel: RelationshipOwnerViewModel by lazy {
        // Requires the Application to be a ViewModelStoreOwner. The cast throws on first access
        // otherwise.
        ViewModelProvider(application as ViewModelStoreOwner, ViewModelFactory.getInstance(application))
            .get(RelationshipOwnerViewModel::class.java)
    }

    /**
     * Created in initContent. showNextPopup checks isInitialized before touching it.
     */
    private lateinit var dialogScheduler: PageDialogScheduler
    private var bannerManage: RoomBannerManage? = null
    private var floatingController: FloatingDragController? = null
    private var inspectionStatus: InvisibleInspectionStatus? = null

    /**
     * -1 until the first selectTab, so no tab is current and the first selection is never mistaken
     * for a repeat click.
     */
    private var currentTab = -1
    /**
     * The last bottom bar height sent to the tabs. It stays 0 until the bar has been measured.
     */
    private var bottomOffset = 0
    /**
     * Makes onHomeContentSettled run once per activity instance.
     */
    private var homeContentSettled = false
    /**
     * Makes requestPopupTasks run once per activity instance.
     */
    private var popupTasksRequested = false
    /** True from creation until the first pause, while this instance alone has set [isHomePage]. */
    private var homeFlagSetByCreate = false

    /**
     * Slot i holds tab i's fragment, or null until that fragment is created or restored.
     */
    private val tabFragments = arrayOfNulls<Fragment>(TAB_TAGS.size)
    /**
     * Lazy because binding exists only after createBinding. Reading these lists before then would
     * hit the uninitialized lateinit.
     */
    private val tabViews by lazy {
        listOf(
            binding.bottomTab.llTabChatRoom, binding.bottomTab.llTabCommunity, binding.bottomTab.llTabActivity,
            binding.bottomTab.llTabMessage, binding.bottomTab.llTabMine
        )
    }
    private val tabIcons by lazy {
        listOf(
            binding.bottomTab.chatRoom, binding.bottomTab.icCommunity, binding.bottomTab.icActivity,
            binding.bottomTab.icMessage, binding.bottomTab.me
        )
    }
    private val tabTexts by lazy {
        // Typed as nullable so that a missing label is skipped in applyTabStyle.
        listOf<TextView?>(
            binding.bottomTab.chatroomText, binding.bottomTab.communityText, binding.bottomTab.activityText,
            binding.bottomTab.messageText, binding.bottomTab.mineText
        )
    }

    /** The layout's own icons and text colours, restored when no home theme applies. */
    private var defaultIcons: List<Drawable?> = emptyList()
    private var defaultTextColors: List<android.content.res.ColorStateList?> = emptyList()
    private var homeTheme: HomeThemeManager.HomeTheme? = null

    /**
     * Kept in a field so that removeListener in onDestroy receives the same lambda instance that
     * addListener registered.
     */
    private val themeListener: (HomeThemeManager.HomeTheme?) -> Unit = { theme -> applyHomeTheme(theme) }

    /**
     * Created as a property initializer, so it is registered before the activity starts, as the
     * result API requires. A RESULT_OK reply may carry EXTRA_ROUTE_TARGET, which handleRouteTarget
     * acts on.
     */
    private val taskCenterLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A result that is not RESULT_OK skips routing, but the task status below is still
                // refreshed.
                handleRouteTarget(result.data)
            }
            // The daily-task red dot may have changed while the task center was open.
            taskViewModel.getTaskEntryStatus(true)
        }

    /** The tab shown before the activity was recreated; the party tab on a fresh start. */
    private var restoredTab = TAB_CHAT_ROOM

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the value is already set if the base class runs initState
        // from there.
        restoredTab = savedInstanceState?.getInt(STATE_TAB, TAB_CHAT_ROOM) ?: TAB_CHAT_ROOM
        super.onCreate(savedInstanceState)
    }

    override fun onBeforeBinding() {
        // Read while the content is wrapped, so the main background picks the home theme.
        isHomePage = true
        // Records that this instance set the flag, so onDestroy may clear it only if no pause has
        // happened since.
        homeFlagSetByCreate = true
    }

    override fun createBinding(): ViewBinding {
        binding = ActivityMainBinding.inflate(layoutInflater)
        return binding
    }

    override fun initContent() {
        // The scheduler works against this activity. Before this line, showNextPopup does nothing.
        dialogScheduler = PageDialogScheduler(this)
        // Captures the layout's icons and colours before any theme replaces them. applyTabStyle
        // does nothing while this list is empty.
        defaultIcons = tabIcons.map { it.drawable }
        defaultTextColors = tabTexts.map { it?.textColors }
    }

    override fun initState() {
        // Fragments restored by the FragmentManager are picked up first, so selectTab shows them
        // instead of adding duplicates under the same tag.
        restoreTabFragments()
        selectTab(restoredTab)
        // Sends the offset again only when the bar's height changes, not on every relayout.
        binding.bottomContainer.addOnLayoutChangeListener { v, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (bottom - top != oldBottom - oldTop) dispatchBottomOffset(v.height)
        }
        // post waits for the first layout pass, when the height is known. An earlier height of 0
        // would be ignored by dispatchBottomOffset anyway.
        binding.bottomContainer.post { dispatchBottomOffset(binding.bottomContainer.height) }
    }

    override fun initListeners() {
        tabViews.forEachIndexed { index, view ->
            view.setOnClickListener { onTabClicked(index) }
        }
        binding.invisibleInspectionFloating.closeModeButton.setDebouncedClickListener {
            InvisibleInspectionCloseDialogFragment().show(supportFragmentManager, InvisibleInspectionCloseDialogFragment.TAG)
        }
        // The close dialog reports its choice through the fragment result API, and only a
        // confirmed result closes the mode. The listener is tied to this activity's lifecycle
        // rather than to the dialog instance.
        supportFragmentManager.setFragmentResultListener(InvisibleInspectionCloseDialogFragment.REQUEST_KEY_CLOSE, this) { _, bundle ->
            if (bundle.getBoolean(InvisibleInspectionCloseDialogFragment.RESULT_KEY_CONFIRMED)) {
                closeInspectionMode()
            }
        }
    }

    override fun initExtras() {
        val from = intent.getStringExtra(EXTRA_FROM)
        LogHelper.verbose("MainActivityStartup", "MainActivity created, from=$from")
        // Handles a route target carried by the launching intent. Later intents arrive through
        // onNewIntent.
        handleRouteTarget(intent)
    }

    override fun initAdapters() {
        bannerManage = RoomBannerManage(this, binding.bannerBarrage).also { it.initBannerView() }
        floatingController = FloatingDragController(
            binding.root,
            binding.invisibleInspectionFloating.root,
            binding.invisibleInspectionFloating.dragArea,
            binding.topLayout,
            binding.bottomContainer
        )
        // The listener is added before the refresh so that a refreshed theme arriving later is not
        // missed. The best cached theme is applied first, so the bar is themed before any refresh
        // answers.
        HomeThemeManager.addListener(themeListener)
        applyHomeTheme(HomeThemeManager.loadBestCachedTheme())
        HomeThemeManager.refresh()
    }

    override fun initObservers() {
        val nimEvents = NimEventManager.getInstance()
        // A null count becomes 0, which hides the badge.
        nimEvents.unreadCountLiveData.observe(this) { count -> updateMessageBadge(count ?: 0) }
        // The IM community count is handed to the view model. The badge itself follows
        // communityNotificationUnreadCount, observed on the next line.
        nimEvents.communityUnreadLiveData.observe(this) { count ->
            communityViewModel.updateCommunityNotificationUnread(count ?: 0)
        }
        communityViewModel.communityNotificationUnreadCount.observe(this) { count -> updateCommunityBadge(count ?: 0) }
        // Pending relationship requests; published by both the full and the overview refresh.
        relationshipViewModel.overview.observe(this) { overview ->
            val pending = overview?.pendingCount ?: 0
            // A null overview or count hides the dot.
            binding.bottomTab.mineRelationshipDot.visibility = if (pending > 0) View.VISIBLE else View.GONE
        }
        nimEvents.kickedOfflineLiveData.observe(this) { kicked -> if (kicked == true) onKickedOffline() }
        // Any non-null big-area value is treated as a region change.
        nimEvents.userBigAreaLiveData.observe(this) { uid -> if (uid != null) onRegionChanged() }
        // IM readiness: any of these means a pending room link can now be joined.
        nimEvents.loggedInLiveData.observe(this) { if (it == true) consumePendingRoomLink("logged_in") }
        nimEvents.syncFinishedLiveData.observe(this) { if (it == true) consumePendingRoomLink("sync_finished") }

        // Only an entry status asking for an automatic popup triggers the detail request. The
        // popup is queued once the detail arrives, in the observer below.
        dailyLotteryViewModel.dailyLotteryEntryStatusLiveData.observe(this) { status ->
            if (status?.status == NetStatus.Status.SUCCESS && status.data?.should_auto_popup == true) {
                dailyLotteryViewModel.getDailyLotteryDetail()
            }
        }
        dailyLotteryViewModel.dailyLotteryDetailLiveData.observe(this) { status ->
            if (status?.status == NetStatus.Status.SUCCESS) {
                val detail = status.data
                // The task is registered as a factory that captures this detail, and showNextPopup
                // then moves the queue on toward the scheduler.
                ServiceRegistry.instance.register(DailyLotteryDialogTask::class.java) { DailyLotteryDialogTask(detail) }
                showNextPopup()
            }
        }

        // Both the status and the mode responses carry a full InvisibleInspectionStatus, so both
        // update the float the same way.
        inspectionViewModel.statusLiveData.observe(this) { status ->
            if (status?.status == NetStatus.Status.SUCCESS) status.data?.let { applyInspectionStatus(it) }
        }
        inspectionViewModel.modeLiveData.observe(this) { status ->
            if (status?.status == NetStatus.Status.SUCCESS) status.data?.let { applyInspectionStatus(it) }
        }
        inspectionViewModel.endLiveData.observe(this) { status ->
            // With the record closed, the mode itself is switched off.
            if (status?.status == NetStatus.Status.SUCCESS) inspectionViewModel.updateMode(false)
        }

        // A link posted by SchemeDispatcherActivity while home was not alive.
        EventBus.observe<String>(EventBus.LINK, lifecycleScope, once = true) { link ->
            EventBus.removeFlow(EventBus.LINK)
            // With once = true, the observer stops after the first link. The flow is removed
            // before that link is dispatched.
            dispatchLink(link)
        }

        // Purchases are sent to the server and unverified ones restored only once this runs.
        RechargeViewModel.newInstance(this).startIfNeeded()
        // First loads for the relationship dot, the community badge and the user's own room info.
        // ensureImLogin comes last and may replay a pending room link.
        relationshipViewModel.refreshOverview()
        communityViewModel.getCommunityNotificationUnread()
        homeViewModel.getMyRoomUserInfo()
        ensureImLogin()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent see this intent instead of the launch intent.
        setIntent(intent)
        handleRouteTarget(intent)
        // An existing home brought forward by the dispatcher picks up the link it cached.
        consumePendingRoomLink("new_intent")
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume because onPause cleared it when another page came to the
        // front.
        isHomePage = true
        PublicPageBackground.updateTopImage(this, homeTheme)
        // Inspection status is fetched again on each resume, so the float follows changes made on
        // other pages.
        inspectionViewModel.getStatus()
        showNextPopup()
    }

    override fun onPause() {
        super.onPause()
        isHomePage = false
        // After the first pause, onPause and onResume alone keep the flag.
        homeFlagSetByCreate = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // currentTab can still be -1 here. selectTab clamps that to 0, the party tab, when the
        // activity is restored.
        outState.putInt(STATE_TAB, currentTab)
    }

    override fun onDestroy() {
        HomeThemeManager.removeListener(themeListener)
        floatingController?.release()
        floatingController = null
        bannerManage = null
        // Clears the flag only for an instance that set it at creation and was never paused.
        // Otherwise a newer home instance that set the flag would have it overwritten.
        if (homeFlagSetByCreate && isHomePage) isHomePage = false
        super.onDestroy()
    }

    /**
     * The community tab's camera capture (PictureSelectHelper.openCameraImage) runs in camera-only
     * mode, which hands its result to the hosting activity; it goes on to the post editor like a
     * gallery pick.
     */
    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult?) {
        if (result == null || result.mResultCode != RESULT_OK) return
        // An empty or null selection stops here without opening the editor.
        val selected = PictureSelector.obtainSelectorList(result.mResultData)
        if (selected.isNullOrEmpty()) return
        // The picked list is posted under PICTURE_LIST before the editor is started.
        EventBus.post(EventBus.PICTURE_LIST, selected, lifecycleScope)
        CommunityPushActivity.start(this)
    }

    // ==================== Public calls from the tabs and managers ====================

    /** Moves the home popup queue on: tasks waiting in the home registry go to the scheduler. */
    fun showNextPopup() {
        // Calls made before initContent return here. Queued tasks stay in the registry until a
        // later call.
        if (!::dialogScheduler.isInitialized) return
        dialogScheduler.takeFrom(ServiceRegistry.instance)
    }

    /**
     * The first popular room list has loaded or failed. From here the home's deferred work starts:
     * resource preloads, the popup tasks and next launch's splash banner. Runs once.
     */
    fun onHomeContentSettled(status: String) {
        // Both the load and the failure outcome land here, and only the first call does anything.
        if (homeContentSettled) return
        homeContentSettled = true
        LogHelper.verbose("MainActivityStartup", "home content settled: $status")
        // If App.app is null, the preloads are skipped. The reason string is "home_" followed by
        // status.
        App.app?.startDeferredPreloads("home_$status")
        requestPopupTasks()
        bannerViewModel.getSplashBanner()
        showNextPopup()
    }

    fun openTaskCenter() {
        TaskCenterActivity.startForResult(this, taskCenterLauncher)
    }

    /** A full-screen popup (such as an incoming call) may cover home only while it is in front. */
    fun canShowPopup(): Boolean {
        // isStateSaved rules out the window after onSaveInstanceState, when committing a dialog
        // fragment would throw.
        return lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !isFinishing &&
            !supportFragmentManager.isStateSaved
    }

    /** True when the party tab is selected and shows its mine or popular page. */
    fun isChatRoomAtTop(): Boolean {
        if (currentTab != TAB_CHAT_ROOM) return false
        // If the party tab's fragment has not been created, this returns false.
        val fragment = tabFragments[TAB_CHAT_ROOM] as? ChatRoomHomePageFragment ?: return false
        return fragment.isMainTabSelected()
    }

    // ==================== Tabs ====================

    private fun restoreTabFragments() {
        TAB_TAGS.forEachIndexed { index, tag ->
            tabFragments[index] = supportFragmentManager.findFragmentByTag(tag)
        }
    }

    /**
     * Any index not matched above, TAB_MINE included, yields the Me tab.
     */
    private fun createTabFragment(index: Int): Fragment = when (index) {
        TAB_CHAT_ROOM -> ChatRoomHomePageFragment.createInstance()
        TAB_COMMUNITY -> CommunityHomeFragment.newInstance()
        TAB_ACTIVITY -> ActivityFragment.newInstance()
        TAB_MESSAGE -> ConversationFragment.newInstance()
        else -> MineFragment.newInstance()
    }

    private fun onTabClicked(index: Int) {
        // A click on the current tab selects nothing. On the party tab, it asks the page to
        // refresh instead.
        if (index == currentTab) {
            if (index == TAB_CHAT_ROOM) {
                (tabFragments[TAB_CHAT_ROOM] as? ChatRoomHomePageFragment)?.requestRefreshFromOutside()
            }
            return
        }
        selectTab(index)
    }

    private fun selectTab(index: Int) {
        // Clamped so that any index picks a tab. For example, a -1 saved before any selection
        // becomes 0.
        val target = index.coerceIn(0, TAB_TAGS.lastIndex)
        val transaction = supportFragmentManager.beginTransaction()
        // Every other visible tab is hidden in the same transaction, so only one tab shows after
        // the commit.
        tabFragments.forEachIndexed { i, fragment ->
            if (i != target && fragment != null && !fragment.isHidden) transaction.hide(fragment)
        }
        var fragment = tabFragments[target]
        if (fragment == null) {
            fragment = createTabFragment(target)
            tabFragments[target] = fragment
            // Added with its tag so that restoreTabFragments finds it after recreation.
            transaction.add(binding.fragmentContainer.id, fragment, TAB_TAGS[target])
        } else {
            transaction.show(fragment)
        }
        // The commit is synchronous, so the fragment is attached before the offset and popup calls
        // below. Allowing state loss means a selection after onSaveInstanceState is not rejected.
        transaction.commitNowAllowingStateLoss()
        currentTab = target
        updateTabSelection()
        // A freshly added tab missed earlier dispatchBottomOffset calls, so it is sent the current
        // offset here.
        if (bottomOffset > 0) (fragment as? IndexListener)?.onIndexChanged(bottomOffset)
        when (target) {
            TAB_CHAT_ROOM -> showNextPopup()
            // Entering the Me tab refreshes the overview that drives its relationship dot.
            TAB_MINE -> relationshipViewModel.refreshOverview()
        }
    }

    private fun updateTabSelection() {
        tabViews.forEachIndexed { index, view -> view.isSelected = index == currentTab }
        applyTabStyle()
    }

    private fun handleRouteTarget(intent: Intent?) {
        // Only the popular-page target is handled. The extra is removed so that reading this
        // intent again does not route a second time.
        if (intent?.getStringExtra(EXTRA_ROUTE_TARGET) != ROUTE_TARGET_HOME_POPULAR) return
        intent.removeExtra(EXTRA_ROUTE_TARGET)
        selectTab(TAB_CHAT_ROOM)
        routeViewModel.routeToChatRoomPage(MainRouteViewModel.ChatRoomPageTarget.POPULAR)
    }

    /** Every tab pads its content by the bottom bar's height so nothing hides behind the bar. */
    private fun dispatchBottomOffset(height: Int) {
        // Skips a height of 0 from an unmeasured bar and repeats of the current height.
        if (height <= 0 || height == bottomOffset) return
        bottomOffset = height
        // Null slots and tabs that do not implement IndexListener are skipped.
        tabFragments.forEach { (it as? IndexListener)?.onIndexChanged(height) }
    }

    // ==================== Badges ====================

    private fun updateMessageBadge(count: Int) {
        binding.bottomTab.llCount.visibility = if (count > 0) View.VISIBLE else View.GONE
        binding.bottomTab.tvCount.text = formatCount(count)
    }

    private fun updateCommunityBadge(count: Int) {
        binding.bottomTab.llCountCommunity.visibility = if (count > 0) View.VISIBLE else View.GONE
        binding.bottomTab.tvCountCommunity.text = formatCount(count)
    }

    /**
     * A count of 100 shows as "99+", and 99 shows as "99".
     */
    private fun formatCount(count: Int): String = if (count > 99) "99+" else count.toString()

    // ==================== Home theme ====================

    private fun applyHomeTheme(theme: HomeThemeManager.HomeTheme?) {
        // Theme callbacks that arrive after the activity is finishing or destroyed are ignored.
        if (isFinishing || isDestroyed) return
        homeTheme = theme
        // Only an existing, non-empty file counts. Otherwise the bar image is cleared.
        val barBg = theme?.bottomBarBgFile?.takeIf { it.exists() && it.length() > 0 }
        if (barBg != null) {
            binding.bottomBarBgImage.visibility = View.VISIBLE
            Glide.with(binding.bottomBarBgImage).load(barBg).into(binding.bottomBarBgImage)
        } else {
            // clear cancels any pending Glide load before the drawable is nulled, so a late load
            // cannot bring the old image back.
            Glide.with(binding.bottomBarBgImage).clear(binding.bottomBarBgImage)
            binding.bottomBarBgImage.setImageDrawable(null)
        }
        applyTabStyle()
        if (isHomePage) PublicPageBackground.updateTopImage(this, theme)
    }

    private fun applyTabStyle() {
        // Returns until initContent has captured the defaults, since the fallback icons and
        // colours come from them.
        if (defaultIcons.isEmpty()) return
        val theme = homeTheme
        // A missing or unparseable colour gives null, and that label falls back to its layout
        // colour.
        val selectedColor = parseColor(theme?.tabColorSelected)
        val unselectedColor = parseColor(theme?.tabColorUnselected)
        tabIcons.forEachIndexed { index, icon ->
            val selected = index == currentTab
            // Each icon uses the theme file for its tab and selected state if that file exists and
            // is non-empty. Otherwise it uses the default drawable.
            val themed = theme?.let { themeIconFile(it, index, selected) }?.takeIf { it.exists() && it.length() > 0 }
            if (themed != null) {
                Glide.with(icon).load(themed).into(icon)
            } else {
                Glide.with(icon).clear(icon)
                icon.setImageDrawable(defaultIcons[index])
            }
            icon.isSelected = selected
            // A missing label skips only the text styling for that tab.
            val text = tabTexts[index] ?: return@forEachIndexed
            text.isSelected = selected
            val color = if (selected) selectedColor else unselectedColor
            if (color != null) text.setTextColor(color) else defaultTextColors[index]?.let { text.setTextColor(it) }
        }
    }

    private fun themeIconFile(theme: HomeThemeManager.HomeTheme, index: Int, selected: Boolean): File? = when (index) {
        TAB_CHAT_ROOM -> if (selected) theme.tabHomeSelectedFile else theme.tabHomeUnselectedFile
        TAB_COMMUNITY -> if (selected) theme.tabExploreSelectedFile else theme.tabExploreUnselectedFile
        TAB_ACTIVITY -> if (selected) theme.tabActivitySelectedFile else theme.tabActivityUnselectedFile
        TAB_MESSAGE -> if (selected) theme.tabMessageSelectedFile else theme.tabMessageUnselectedFile
        else -> if (selected) theme.tabMeSelectedFile else theme.tabMeUnselectedFile
    }

    private fun parseColor(value: String?): Int? {
        val raw = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // A value without # gets one: "FF0000" becomes "#FF0000". Anything Color.parseColor
        // rejects yields null.
        return runCatching { Color.parseColor(if (raw.startsWith("#")) raw else "#$raw") }.getOrNull()
    }

    // ==================== Popups ====================

    /** Asks each home popup source once; what they find is registered and shown in turn. */
    private fun requestPopupTasks() {
        if (popupTasksRequested) return
        popupTasksRequested = true
        // The two suspend checks run in separate lifecycle-bound coroutines. Each moves the queue
        // on when it finishes, in whatever order they end.
        lifecycleScope.launch {
            NewUserGiftPackageManager.fetchNewUserGiftPackage()
            showNextPopup()
        }
        lifecycleScope.launch {
            NewUserJoinRoomGuideManager.checkNewUserReward()
            showNextPopup()
        }
        // These two only start requests. The lottery result comes back through the observers in
        // initObservers.
        FirstTopUpPromoManager.checkGiftActivity()
        dailyLotteryViewModel.getDailyLotteryEntryStatus()
    }

    // ==================== Inspection float ====================

    private fun applyInspectionStatus(status: InvisibleInspectionStatus) {
        inspectionStatus = status
        InspectionStatusRepository.saveStatus(status)
        // The float shows only when both fields are true. A null in either field counts as false.
        floatingController?.setFloatingVisible(status.has_permission == true && status.mode_enabled == true)
    }

    private fun closeInspectionMode() {
        // A blank or "0" record id means no active record, so the mode is switched off directly.
        // Otherwise the record is ended first, and the endLiveData observer then switches the mode
        // off.
        val recordId = inspectionStatus?.active_record_id?.takeIf { it.isNotBlank() && it != "0" }
        if (recordId != null) {
            inspectionViewModel.endInspection(recordId)
        } else {
            inspectionViewModel.updateMode(false)
        }
    }

    // ==================== IM, links and account events ====================

    /** Logs in to IM as soon as home opens, rather than waiting for the first IM call. */
    private fun ensureImLogin() {
        if (!UserSessionManager.getInstance().isLoggedIn()) return
        // Added to the base class's disposables, which holds this subscription.
        disposables.add(
            NimSessionStateManager.ensureLoggedIn("main_home").subscribe({ loggedIn ->
                if (loggedIn == true) {
                    // A successful login replays any pending room link and refreshes the message
                    // badge from the total unread count.
                    consumePendingRoomLink("ensure_logged_in")
                    refreshTotalUnread()
                }
            }, { error ->
                LogHelper.info(TAG, "IM login from home failed: ${error.message}")
            })
        )
    }

    private fun refreshTotalUnread() {
        disposables.add(
            NimManager.getInstance().getTotalUnreadCount().subscribe({ count ->
                updateMessageBadge(count ?: 0)
            }, { error ->
                LogHelper.info(TAG, "total unread failed: ${error.message}")
            })
        )
    }

    /**
     * A WhatsApp or OneLink room link cached while home was not ready is joined once IM is ready.
     * It goes back through the dispatcher, which recognizes it as the pending replay.
     */
    private fun consumePendingRoomLink(source: String) {
        // Several sources call this (login, sync, a new intent, ensureImLogin). It returns at once
        // when consumePendingLink gives null.
        val link = WhatsAppLinkHandler.consumePendingLink() ?: return
        LogHelper.log("WhatsAppLinkTag", "home consumes pending room link, source=$source, link=$link")
        val intent = Intent(this, SchemeDispatcherActivity::class.java)
            .putExtra(SchemeDispatcherActivity.EXTRA_JUMP_TO, link)
        startActivity(intent)
    }

    private fun dispatchLink(link: String?) {
        // Null or blank links are dropped before parsing.
        val uri = link?.takeIf { it.isNotBlank() }?.let { Uri.parse(it) } ?: return
        val handled = RouteRegistry.navigate(this, SchemeRoute.parse(uri))
        if (!handled) LogHelper.info(TAG, "link not handled: $uri")
    }

    private fun onKickedOffline() {
        // Logout runs in the dialog's callback, not at the moment the kick is observed.
        AppManager.getInstance().showMessageDialog(
            getString(AppResources.StringIds.kicked_offline_tip),
            Runnable { UserSessionManager.getInstance().logout() }
        )
    }

    /** The user's region changed: reload the profile and the region-bound home content. */
    private fun onRegionChanged() {
        userViewModel.getMySelfUserInfo(false)
        HomeThemeManager.refresh()
        (tabFragments[TAB_CHAT_ROOM] as? ChatRoomHomePageFragment)?.requestRefreshFromOutside()
        homeViewModel.refreshActiveRoomTags(false)
    }
}
