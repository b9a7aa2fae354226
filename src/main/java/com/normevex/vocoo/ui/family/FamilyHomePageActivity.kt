/*
 * Shows one family's page in two modes: an owner home, with tasks and a role-based menu, and a
 * public detail view, with a bottom join or apply button. Intent extras are read into fields. A
 * view-model request then fills the header, rank cards, active rooms and tasks through LiveData
 * observers. Every detail request goes through requestFamilyDetailWithCooldown, which shares
 * lastRequestTime, so a resume within a second does not repeat it. The mode can change in place: a
 * public view is promoted to owner home when the shown family proves to be the user's own, and a
 * ranking pick reloads another family here. Join, leave and disband chain view-model calls whose
 * results decide which screen opens next.
 */
package com.normevex.vocoo.ui.family

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.ActivityFamilyHomePageBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ktx.showIfNotAdded
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.models.remote.response.family.FamilyJoinType
import com.normevex.vocoo.models.remote.response.family.FamilyRole
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyDetail
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyRankItem
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyTaskItem
import com.normevex.vocoo.models.remote.response.family.ResponseMyFamily
import com.normevex.vocoo.nim.event.NimEventManager
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.dialog.UserAvatarPreviewDialog
import com.normevex.vocoo.ui.family.adapter.FamilyActiveRoomAdapter
import com.normevex.vocoo.ui.family.adapter.FamilyTaskAdapter
import com.normevex.vocoo.ui.family.widget.FamilyHomeMenuPopupWindow
import com.normevex.vocoo.ui.family.widget.FamilyLevelCardView
import com.normevex.vocoo.ui.family.widget.FamilyOverallTopCardView
import com.normevex.vocoo.utils.BidiTextFormatter
import com.normevex.vocoo.viewmodel.family.FamilyEntryTarget
import com.normevex.vocoo.viewmodel.family.FamilyHomePageViewModel
import common.http.models.NetStatus
import common.utils.ClipboardUtils
import common.utils.ToastUtils

/**
 * Identity fields (familyId, pageMode, hasFamily, ownerFamilyId) come from the intent but are
 * rewritten during promotion, ranking picks and my-family updates. Per-family UI state is cleared
 * by resetState whenever the shown family changes.
 */
class FamilyHomePageActivity : BaseActivity() {

    companion object {
        /**
         * Intent keys written by openOwnerHome, openPublicDetail and the in-place intent rebuilds,
         * and read back by readIntentExtras.
         */
        private const val EXTRA_FAMILY_ID = "extra_family_id"
        private const val EXTRA_PAGE_MODE = "extra_page_mode"
        private const val EXTRA_HAS_FAMILY = "extra_has_family"
        private const val EXTRA_OWNER_FAMILY_ID = "extra_owner_family_id"
        private const val EXTRA_RETURN_TO_PREVIOUS_RANKING_ON_RANK_CLICK =
            "extra_return_to_previous_ranking_on_rank_click"
        private const val EXTRA_DISABLE_OWNER_HOME_PROMOTION = "extra_disable_owner_home_promotion"

        /**
         * Cap on the number of rooms handed to the active-room adapter.
         */
        private const val MAX_ACTIVE_ROOMS = 20
        /**
         * Scroll distance over which the top bar background fades in, converted to pixels lazily.
         */
        private const val TITLE_FADE_DISTANCE_DP = 150
        /**
         * Upper bound of the clamp used to choose the level theme; the level card still receives
         * the unclamped level.
         */
        private const val MAX_FAMILY_LEVEL = 5
        /**
         * Bottom inset for the scroll view in public mode, where the bottom operate bar can cover
         * content; other modes use 5.
         */
        private const val PUBLIC_SCROLL_INSET = 100
        /**
         * Subtracted from the description view's width before checking whether the text fits on
         * one line.
         */
        private const val TEXT_HORIZONTAL_PADDING_DP = 40

        /**
         * Fragment tags passed to showIfNotAdded for each dialog.
         */
        private const val TAG_CONTRIBUTION_DIALOG = "FamilyContributionDialog"
        private const val TAG_DISBAND_DIALOG = "FamilyDisbandDialog"
        private const val TAG_LEAVE_DIALOG = "FamilyLeaveDialog"
        private const val TAG_COVER_PREVIEW_DIALOG = "FamilyCoverPreviewDialog"

        /**
         * Minimum gap between requests on the path that does not allow bypassing the cooldown,
         * which is only the onResume refresh.
         */
        private const val REFRESH_INTERVAL_MS = 1_000L

        /**
         * Join application status that turns the bottom button into the waiting-for-audit state.
         */
        private const val JOIN_STATUS_PENDING = "PENDING"

        /**
         * Returns the cached family id only when the cached record says hasFamily and the id is
         * positive, otherwise 0. As a default argument it is evaluated at each openPublicDetail
         * call.
         */
        private fun getCachedFamilyId(): Long {
            val myFamily = AppPreferences.getInstance().myFamilyInfo
            return myFamily?.family
                ?.familyId
                ?.takeIf { myFamily.hasFamily && it > 0L }
                ?: 0L
        }

        /**
         * The owner id equals the shown id, and hasFamily is true. The ranking-return and
         * promotion-disable extras are not set, so readIntentExtras reads them as false.
         */
        fun openOwnerHome(context: Context, familyId: Long) {
            context.startActivity(
                Intent(context, FamilyHomePageActivity::class.java).apply {
                    putExtra(EXTRA_FAMILY_ID, familyId)
                    putExtra(EXTRA_PAGE_MODE, FamilyHomeSource.OWNER_HOME.value)
                    putExtra(EXTRA_HAS_FAMILY, true)
                    putExtra(EXTRA_OWNER_FAMILY_ID, familyId)
                }
            )
        }

        /**
         * Opens a read-only view of any family; ownerFamilyId defaults to the user's cached
         * family, so the page can tell whether the user already belongs somewhere.
         */
        fun openPublicDetail(
            context: Context,
            familyId: Long,
            hasFamily: Boolean = false,
            ownerFamilyId: Long = getCachedFamilyId(),
            returnToPreviousRankingOnRankClick: Boolean = false,
            disableOwnerHomePromotion: Boolean = false
        ) {
            context.startActivity(
                Intent(context, FamilyHomePageActivity::class.java).apply {
                    putExtra(EXTRA_FAMILY_ID, familyId)
                    putExtra(EXTRA_PAGE_MODE, FamilyHomeSource.PUBLIC_DETAIL.value)
                    putExtra(EXTRA_HAS_FAMILY, hasFamily)
                    putExtra(EXTRA_OWNER_FAMILY_ID, ownerFamilyId)
                    putExtra(EXTRA_RETURN_TO_PREVIOUS_RANKING_ON_RANK_CLICK, returnToPreviousRankingOnRankClick)
                    putExtra(EXTRA_DISABLE_OWNER_HOME_PROMOTION, disableOwnerHomePromotion)
                }
            )
        }
    }

    /**
     * Assigned in createBinding; internal so other members of the package can reach the views.
     */
    internal lateinit var binding: ActivityFamilyHomePageBinding
    private val viewModel by viewModels<FamilyHomePageViewModel>()

    private val roomAdapter by lazy { createRoomAdapter() }
    private val taskAdapter by lazy { createTaskAdapter() }
    /**
     * Lazy because it needs display metrics; it is first read by updateTitleAlpha.
     */
    private val titleFadeDistance by lazy { computeTitleFadeDistance() }

    /**
     * Family being shown; a value of 0 or less makes requestFamilyDetailWithCooldown finish the
     * activity.
     */
    private var familyId: Long = 0L
    private var pageMode = FamilyHomeSource.OWNER_HOME
    /**
     * Whether the current user belongs to any family, not necessarily this one.
     */
    private var hasFamily = true
    /**
     * The current user's own family id, or 0; kept up to date through resolveOwnerFamilyId.
     */
    private var ownerFamilyId: Long = 0L
    private var returnToPreviousRankingOnRankClick = false
    private var disableOwnerHomePromotion = false
    private var menuPopupWindow: FamilyHomeMenuPopupWindow? = null

    /**
     * Role in the shown family from the last detail; UNKNOWN means not a member, which hides the
     * menu icon and lets resolveJoinType offer joining.
     */
    private var myRole = FamilyRole.UNKNOWN
    private var joinType = FamilyJoinType.UNKNOWN
    private var familyInfo: ResponseFamilyInfo? = null
    /**
     * descCanExpand is recomputed after layout by measureDescription; descExpanded is forced back
     * to false whenever expansion is not possible.
     */
    private var descExpanded = false
    private var descCanExpand = false

    /**
     * Uptime in milliseconds of the last detail request; compared against REFRESH_INTERVAL_MS.
     */
    private var lastRequestTime = 0L
    /**
     * Set by submitJoinApplication and consumed by onMyFamilyStateLoaded; cleared on either
     * request's error, so a later state load is not mistaken for a join result.
     */
    private var pendingJoinFamilyId: Long = 0L
    private var joinApplicationPending = false
    /**
     * Set only by requestEnterRoute, so route results are handled only after this screen asked for
     * one.
     */
    private var enterRoutePending = false

    /**
     * Refreshes only when the editor returns RESULT_OK with its success flag. The cooldown is
     * bypassed so the edited data shows at once, even right after a resume refresh.
     */
    private val editFamilyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK &&
            result.data?.getBooleanExtra("extra_edit_family_success", false) == true
        ) {
            requestFamilyDetailWithCooldown(force = false, allowDuringCooldown = true)
        }
    }

    /**
     * Ignores cancelled results and non-positive ids; otherwise openFamilyFromRanking decides
     * between refreshing, finishing or reloading in place.
     */
    private val rankingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult

        val selectedFamilyId = FamilyRankingActivity.getSelectedFamilyId(result.data)
        if (selectedFamilyId <= 0L) return@registerForActivityResult

        openFamilyFromRanking(
            targetFamilyId = selectedFamilyId,
            isOwnerFamily = FamilyRankingActivity.isSelectedOwnerFamily(result.data)
        )
    }

    /**
     * Keeps the inflated binding in the lateinit field so the rest of the class can use it.
     */
    override fun createBinding() = ActivityFamilyHomePageBinding.inflate(layoutInflater).also { binding = it }

    override fun onBeforeBinding() {
        window.navigationBarColor = com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.navigationBar)
    }

    /**
     * Fills the identity fields that every later request and layout decision reads.
     */
    override fun initContent() {
        readIntentExtras(intent)
    }

    override fun initObservers() {
        observeGlobalEvents()
        observeFamilyData()
    }

    /**
     * First detail request; forced and exempt from the cooldown.
     */
    override fun initPreferences() {
        requestFamilyDetailWithCooldown(force = true, allowDuringCooldown = true)
    }

    /**
     * Click handlers read familyInfo when they run, so they act on whatever family detail was
     * bound last.
     */
    override fun initExtras() {
        binding.rightIcon.setDebouncedClickListener { toggleMenu() }
        binding.layoutFamilyId.setDebouncedClickListener {
            // Nothing is copied until a detail with a positive id has been bound.
            val id = familyInfo?.familyId?.takeIf { it > 0 } ?: return@setDebouncedClickListener
            ClipboardUtils.copy(this, id.toString())
            ToastUtils.showToastResId(AppResources.StringIds.copySuccess)
        }
        binding.layoutFrame.setDebouncedClickListener {
            // The cover preview opens only for a non-blank cover URL.
            familyInfo?.cover
                ?.takeIf { it.isNotBlank() }
                ?.let { url ->
                    UserAvatarPreviewDialog(url).showIfNotAdded(
                        supportFragmentManager,
                        TAG_COVER_PREVIEW_DIALOG
                    )
                }
        }
        binding.layoutFamilyMembers.setDebouncedClickListener { openMemberManagement() }
        binding.overallRankCard.setDebouncedClickListener { showContributionDialog(FamilyRankTab.TOTAL) }
        binding.overallWeekCard.setDebouncedClickListener { showContributionDialog(FamilyRankTab.THIS_WEEK) }
        binding.layoutActiveRoomsMore.setDebouncedClickListener { openChatRoom() }
        binding.layoutFamilyDescArrow.setDebouncedClickListener { toggleDescExpanded() }
        binding.tvFamilyOperate.setDebouncedClickListener { onJoinClick() }
    }

    /**
     * Dismisses the popup so its window is not left showing after the activity is gone.
     */
    override fun onDestroy() {
        menuPopupWindow?.dismiss()
        menuPopupWindow = null
        super.onDestroy()
    }

    /**
     * setIntent comes first, so later reads of the intent see the new one. The extras are read
     * before resetLayoutForMode, which depends on pageMode, and the forced request then loads the
     * new family.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        readIntentExtras(intent)
        resetState()
        resetLayoutForMode()
        requestFamilyDetailWithCooldown(force = true, allowDuringCooldown = true)
    }

    /**
     * Clears everything tied to the previously shown family. lastRequestTime and the identity
     * fields read from the intent are kept.
     */
    private fun resetState() {
        menuPopupWindow?.dismiss()
        menuPopupWindow = null
        familyInfo = null
        myRole = FamilyRole.UNKNOWN
        joinType = FamilyJoinType.UNKNOWN
        descExpanded = false
        descCanExpand = false
        clearPendingJoin()
        enterRoutePending = false
    }

    /**
     * The first resume is skipped because initPreferences already sent a forced request. Later
     * resumes refresh only if at least REFRESH_INTERVAL_MS has passed since the last request.
     */
    override fun onResume() {
        super.onResume()
        if (!hasResumed) {
            hasResumed = true
            return
        }
        requestFamilyDetailWithCooldown(force = false, allowDuringCooldown = false)
    }

    /**
     * The scroll inset is chosen from pageMode at this moment, so later mode changes do not update
     * it.
     */
    override fun initState() = with(binding) {
        llTitle.applyStatusBarPadding()
        scrollView.applyBottomInsetPadding(getScrollBottomInset())
        bottomFamilyOperate.applyBottomInsetPadding()
        resetLayoutForMode()

        // The family info block is padded down by the title bar's height, because the title
        // overlays the scroll content. If the title has not been laid out yet, one layout pass is
        // awaited and the listener then removes itself, so the padding is applied once.
        if (llTitle.isLaidOut && !llTitle.isLayoutRequested) {
            flFamilyInfo.updatePadding(top = llTitle.height)
            scrollView.post { restoreScrollPosition() }
        } else {
            llTitle.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    flFamilyInfo.updatePadding(top = v.height)
                    scrollView.post { restoreScrollPosition() }
                }
            })
        }

        // Each scroll step recomputes the top bar alpha from the new offset.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            updateTitleAlpha(scrollY)
        })
        updateTitleAlpha(0)

        rvActiveRooms.layoutManager =
            LinearLayoutManager(this@FamilyHomePageActivity, LinearLayoutManager.HORIZONTAL, false)
        rvActiveRooms.adapter = roomAdapter

        rvFamilyTasks.layoutManager =
            LinearLayoutManager(this@FamilyHomePageActivity, LinearLayoutManager.VERTICAL, false)
        rvFamilyTasks.adapter = taskAdapter

        // Binding empty lists hides the active-rooms section and clears the rank cards and tasks
        // until the first detail arrives.
        bindOverallRank(emptyList())
        bindWeeklyRank(emptyList())
        bindActiveRooms(emptyList())
        bindTasks(emptyList())
    }

    private fun observeGlobalEvents() {
        // Refreshes only an owner home showing the family named in the event, for example one
        // posted by postFamilyRefreshEvent from a public page stacked above.
        EventBus.observe<Long>("KEY_FAMILY_HOME_REFRESH", lifecycleScope, replay = 0) { refreshFamilyId ->
            if (pageMode == FamilyHomeSource.OWNER_HOME && familyId == refreshFamilyId) {
                requestFamilyDetailWithCooldown(force = false, allowDuringCooldown = true)
            }
        }
        // An approved join audit reloads the user's family state. Its observer may then promote
        // this page to owner home before refreshing the detail.
        NimEventManager.getInstance().familyJoinAuditLiveData.observe(this) { isSuccess ->
            if (isSuccess == true) viewModel.requestMyFamilyState(false)
        }
    }

    private fun observeFamilyData() = with(viewModel) {
        // handleNetStatus runs the block with the response data; a null family inside the detail
        // is handled by bindFamilyDetail.
        familyDetailLiveData.observe(this@FamilyHomePageActivity) { netStatus ->
            handleNetStatus(netStatus) { detail -> bindFamilyDetail(detail) }
        }
        // After disbanding, the next screen is chosen by the server-side route check instead of a
        // fixed screen.
        deleteFamilyLiveData.observe(this@FamilyHomePageActivity) { netStatus ->
            handleNetStatus(netStatus) { requestEnterRoute() }
        }
        // A successful leave clears the cached family and moves to the ranking page.
        leaveFamilyLiveData.observe(this@FamilyHomePageActivity) { netStatus ->
            handleNetStatus(netStatus) { onFamilyDeleted() }
        }
        // A successful submission is followed by a my-family refresh. Its result tells
        // onMyFamilyStateLoaded which screen comes next.
        createJoinApplicationLiveData.observe(this@FamilyHomePageActivity) { netStatus ->
            handleNetStatus(netStatus) {
                refreshMyFamilyAfterJoin()
            }
            if (netStatus?.status == NetStatus.Status.ERROR) {
                clearPendingJoin()
            }
        }
        refreshMyFamilyAfterJoinLiveData.observe(this@FamilyHomePageActivity) { netStatus ->
            handleNetStatus(netStatus) { response ->
                onMyFamilyStateLoaded(response)
            }
            if (netStatus?.status == NetStatus.Status.ERROR) {
                clearPendingJoin()
            }
        }
        // A loaded state updates the user's family fields and may promote the page. The detail is
        // always re-requested after a successful load, even when the data is null.
        myFamilyStateLiveData.observe(this@FamilyHomePageActivity) { netStatus ->
            if (netStatus?.status == NetStatus.Status.SUCCESS) {
                netStatus.data?.let { myFamily ->
                    val currentFamilyId = extractFamilyId(myFamily)
                    hasFamily = myFamily.hasFamily
                    ownerFamilyId = currentFamilyId
                    switchToOwnerHomeIfNeeded(currentFamilyId)
                }
                requestFamilyDetailWithCooldown(force = false, allowDuringCooldown = true)
            }
        }
        enterFamilyRouteLiveData.observe(this@FamilyHomePageActivity) { netStatus ->
            if (!enterRoutePending) return@observe
            handleNetStatus(netStatus) { route ->
                enterRoutePending = false
                // Either this user's family home or the ranking page opens, and this page always
                // finishes afterwards.
                when (route.target) {
                    FamilyEntryTarget.FAMILY_HOME_PAGE -> openOwnerHome(this@FamilyHomePageActivity, route.familyId)
                    FamilyEntryTarget.FAMILY_RANKING_PAGE -> FamilyRankingActivity.start(this@FamilyHomePageActivity, route.hasFamily)
                }
                finish()
            }
            // A failed route check clears the flag so later results are ignored again.
            if (netStatus?.status == NetStatus.Status.ERROR) {
                enterRoutePending = false
            }
        }
    }

    /**
     * A detail without a family object shows a toast and leaves the previous UI untouched. Any
     * known role triggers a promotion check against the cached own-family id. Rooms without
     * room_property are dropped before binding. The final post recomputes the title alpha once the
     * new content has changed the layout.
     */
    private fun bindFamilyDetail(detail: ResponseFamilyDetail) = with(binding) {
        val info = detail.family
        if (info == null) {
            showToastRes(AppResources.StringIds.familyInfoInvalid)
            return@with
        }
        familyInfo = info
        myRole = FamilyRole.fromValue(detail.role)
        if (myRole != FamilyRole.UNKNOWN) {
            switchToOwnerHomeIfNeeded(getCachedMyFamilyId())
        }
        joinType = resolveJoinType(detail, info)
        updateRightIcon()

        val activeRooms = detail.rooms.orEmpty().filter { it.room_property != null }

        bindFamilyHeader(info, activeRooms)
        bindOverallRank(detail.contributionAllRankList)
        bindWeeklyRank(detail.contributionWeeklyRankList)
        bindActiveRooms(activeRooms)
        bindTasks(detail.tasks.orEmpty())
        bindBottomOperateButton(joinType)
        scrollView.post { restoreScrollPosition() }
    }

    /**
     * Only the first three entries go to the card; a null list is passed through as null.
     */
    private fun bindOverallRank(list: List<ResponseFamilyRankItem>?) {
        binding.overallRankCard.bind(
            FamilyOverallTopCardView.CardStyle.OVERALL_RANK,
            list?.take(3)
        )
    }

    private fun bindWeeklyRank(list: List<ResponseFamilyRankItem>?) {
        binding.overallWeekCard.bind(
            FamilyOverallTopCardView.CardStyle.WEEKLY_RANK,
            list?.take(3)
        )
    }

    /**
     * Refreshes the owner id and membership first, since a join or promotion may have changed
     * them. It then either finishes back to the ranking page that opened this one or launches a
     * new ranking page for a result.
     */
    internal fun launchRanking() {
        ownerFamilyId = resolveOwnerFamilyId(ownerFamilyId)
        hasFamily = computeHasFamily()
        if (shouldReturnToPreviousRanking()) {
            finish()
            return
        }
        rankingLauncher.launch(
            FamilyRankingActivity.newIntent(
                context = this,
                hasFamily = hasFamily,
                ownerFamilyId = ownerFamilyId
            )
        )
    }

    // Opened from the ranking page by a user without a family: go back instead of stacking another ranking page.
    private fun shouldReturnToPreviousRanking(): Boolean =
        returnToPreviousRankingOnRankClick &&
            pageMode == FamilyHomeSource.PUBLIC_DETAIL &&
            ownerFamilyId <= 0L &&
            !hasFamily

    /**
     * Prefers the loaded family's id and falls back to the intent id. The current role is passed
     * along.
     */
    private fun openMemberManagement() {
        val targetFamilyId = familyInfo?.familyId ?: familyId
        if (targetFamilyId <= 0L) {
            showToastRes(AppResources.StringIds.familyInfoInvalid)
            return
        }
        FamilyMemberManagementActivity.start(this, targetFamilyId, myRole)
    }

    /**
     * Acts only when the given id equals the shown family. Membership is then recorded even if
     * promotion is disabled, in which case it returns false. Example: a public view of family 42
     * with a cached own id of 42 switches to owner home: tasks appear and the bottom bar hides.
     * The rebuilt intent makes a recreated activity start in owner-home mode.
     */
    private fun switchToOwnerHomeIfNeeded(targetId: Long): Boolean {
        if (targetId <= 0L || targetId != familyId) return false
        hasFamily = true
        ownerFamilyId = targetId
        if (disableOwnerHomePromotion) return false
        returnToPreviousRankingOnRankClick = false
        if (pageMode == FamilyHomeSource.OWNER_HOME) return true

        pageMode = FamilyHomeSource.OWNER_HOME
        intent = Intent(this, FamilyHomePageActivity::class.java).apply {
            putExtra(EXTRA_FAMILY_ID, familyId)
            putExtra(EXTRA_PAGE_MODE, pageMode.value)
            putExtra(EXTRA_HAS_FAMILY, true)
            putExtra(EXTRA_OWNER_FAMILY_ID, ownerFamilyId)
            putExtra(EXTRA_RETURN_TO_PREVIOUS_RANKING_ON_RANK_CLICK, false)
            putExtra(EXTRA_DISABLE_OWNER_HOME_PROMOTION, false)
        }
        resetLayoutForMode()
        return true
    }

    private fun bindFamilyHeader(info: ResponseFamilyInfo, rooms: List<ResponseRoomData>) = with(binding) {
        // The level is clamped for theme lookup: 0 becomes 1 and 7 becomes 5.
        val safeLevel = info.level.coerceIn(1, MAX_FAMILY_LEVEL)
        val topAssets = applyLevelTheme(safeLevel)

        ivCover.loadImageWithPlaceholder(info.cover, AppResources.DrawableRes.familyCoverPlaceholder)
        frameImage.setImageResource(topAssets.topFrameRes)
        tvFamilyName.setText(info.name)
        tvFamilyId.text = "ID: ${info.familyId}"
        // Formats member count against the limit with BidiTextFormatter.
        tvFamilyStats.text = BidiTextFormatter.formatIntRatio(info.memberCount, info.memberCountLimit)

        // Refreshed here so the level card's ranking button gets current values.
        ownerFamilyId = resolveOwnerFamilyId(ownerFamilyId)
        hasFamily = computeHasFamily()

        val levelData = FamilyLevelCardView.Content(
            level = info.level,
            familyLevelName = topAssets.familyLevelName,
            totalScore = info.totalScore,
            currentMineScore = info.currentMineScore,
            nextMinScore = info.nextMinScore,
            rankText = formatRankLabel(info.rank),
            infoBgRes = topAssets.infoBgRes,
            familyIconRes = topAssets.familyIconRes,
            progressTrackColor = topAssets.progressTrackColor,
            progressStartColor = topAssets.progressStartColor,
            progressEndColor = topAssets.progressEndColor,
            hasFamily = hasFamily,
            ownerFamilyId = ownerFamilyId,
            onEnterRankingClick = { launchRanking() }
        )
        flFamilyLevel.bind(levelData)
        layoutFamilyLabel.bind(safeLevel, info.tagText)

        // The description block is hidden when there is no introduction; otherwise it is rebound
        // and re-measured.
        if (info.introduction.isNullOrEmpty()) {
            layoutFamilyDesc.visibility = View.GONE
        } else {
            layoutFamilyDesc.visibility = View.VISIBLE
            bindDescription(info.introduction)
        }
    }

    /**
     * Owner home never shows this bar; resetLayoutForMode already hid it there. A join type with
     * no button mapping hides and disables the bar.
     */
    private fun bindBottomOperateButton(type: FamilyJoinType) {
        if (pageMode != FamilyHomeSource.PUBLIC_DETAIL) return

        val btn = FamilyOperateButton.fromJoinType(type)
        if (btn == null) {
            binding.bottomFamilyOperate.visibility = View.GONE
            binding.tvFamilyOperate.isEnabled = false
            return
        }
        binding.bottomFamilyOperate.visibility = View.VISIBLE
        binding.tvFamilyOperate.setText(getString(btn.textRes))
        binding.tvFamilyOperate.setBackgroundResource(btn.backgroundRes)
        // The button stays visible but unclickable for non-actionable states such as waiting for
        // audit.
        binding.tvFamilyOperate.isEnabled = btn.clickable
    }

    /**
     * Rooms without room_property are filtered out. An empty result hides the section but leaves
     * the adapter's earlier list in place. Otherwise at most MAX_ACTIVE_ROOMS rooms are shown.
     */
    private fun bindActiveRooms(rooms: List<ResponseRoomData>) {
        val visibleRooms = rooms.filter { it.room_property != null }
        if (visibleRooms.isEmpty()) {
            binding.layoutActiveRooms.visibility = View.GONE
            return
        }
        binding.layoutActiveRooms.visibility = View.VISIBLE
        roomAdapter.submitList(
            visibleRooms.take(MAX_ACTIVE_ROOMS)
        )
    }

    /**
     * Sets the banner for the level and returns the style so the header and level card can use its
     * other assets.
     */
    private fun applyLevelTheme(level: Int): FamilyLevelStyles.FamilyTopAssets {
        val topAssets = FamilyLevelStyles.getLevelStyle(level)
        setImageOrFallback(binding.ivTopBg, topAssets.topBannerRes, AppResources.DrawableRes.familyTopBgDefault)
        return topAssets
    }

    private fun setImageOrFallback(
        imageView: ImageView,
        @DrawableRes resId: Int,
        @DrawableRes fallbackResId: Int
    ) {
        // A resource id of 0 means the level style has no banner, so the default drawable is used.
        imageView.setImageResource(if (resId != 0) resId else fallbackResId)
    }

    private fun bindTasks(list: List<ResponseFamilyTaskItem>) {
        taskAdapter.submitList(list)
    }

    /**
     * Uses the loaded family id when there is one, else the intent id; the tab chooses total or
     * weekly contribution.
     */
    private fun showContributionDialog(tab: FamilyRankTab) {
        val targetFamilyId = familyInfo?.familyId ?: familyId
        if (targetFamilyId <= 0L) {
            showToastRes(AppResources.StringIds.familyInfoInvalid)
            return
        }
        FamilyContributionDialog.newInstance(targetFamilyId, tab)
            .showIfNotAdded(supportFragmentManager, TAG_CONTRIBUTION_DIALOG)
    }

    /**
     * pageMode is read before hasFamily, whose default depends on it, and before
     * resolveOwnerFamilyId, which reads it. Example: an owner home with family 42 gets
     * ownerFamilyId 42 whatever the extra holds.
     */
    private fun readIntentExtras(sourceIntent: Intent) {
        familyId = sourceIntent.getLongExtra(EXTRA_FAMILY_ID, 0L)
        pageMode = FamilyHomeSource.fromValue(sourceIntent.getStringExtra(EXTRA_PAGE_MODE))
        hasFamily = sourceIntent.getBooleanExtra(EXTRA_HAS_FAMILY, pageMode == FamilyHomeSource.OWNER_HOME)
        val extraOwnerFamilyId = sourceIntent.getLongExtra(EXTRA_OWNER_FAMILY_ID, 0L)
        ownerFamilyId = resolveOwnerFamilyId(extraOwnerFamilyId)
        returnToPreviousRankingOnRankClick = sourceIntent.getBooleanExtra(
            EXTRA_RETURN_TO_PREVIOUS_RANKING_ON_RANK_CLICK,
            false
        )
        disableOwnerHomePromotion = sourceIntent.getBooleanExtra(
            EXTRA_DISABLE_OWNER_HOME_PROMOTION,
            false
        )
    }

    /**
     * Tasks show only in owner home. The bottom bar is always hidden here and reshown by
     * bindBottomOperateButton once a public detail loads.
     */
    private fun resetLayoutForMode() = with(binding) {
        val isPublicMode = pageMode == FamilyHomeSource.PUBLIC_DETAIL
        updateRightIcon()
        layoutFamilyTasks.visibility = if (isPublicMode) View.GONE else View.VISIBLE
        bottomFamilyOperate.visibility = View.GONE
        tvFamilyOperate.isEnabled = false
    }

    private fun getScrollBottomInset() = when (pageMode) {
        FamilyHomeSource.PUBLIC_DETAIL -> PUBLIC_SCROLL_INSET
        else -> 5
    }

    private fun canManageFamily(): Boolean =
        pageMode != FamilyHomeSource.PUBLIC_DETAIL && (myRole == FamilyRole.LEADER || myRole == FamilyRole.VICE_LEADER)

    /**
     * True only in owner home with a known role; this decides whether the menu icon appears.
     */
    private fun hasRoleInFamily(): Boolean =
        pageMode != FamilyHomeSource.PUBLIC_DETAIL && myRole != FamilyRole.UNKNOWN

    private fun updateRightIcon() = with(binding) {
        rightIcon.visibility = if (hasRoleInFamily()) View.VISIBLE else View.GONE
    }

    /**
     * Leaders can edit, manage and disband but have no leave entry. Vice leaders can manage and
     * leave, and members can only leave.
     */
    private fun buildMenuItems(): List<FamilyHomeMenuPopupWindow.MenuItem> {
        return when (myRole) {
            FamilyRole.LEADER -> listOf(
                FamilyHomeMenuPopupWindow.MenuItem(FamilyHomeMenuPopupWindow.MenuItemType.EDIT_INFO, this::onMenuAction),
                FamilyHomeMenuPopupWindow.MenuItem(FamilyHomeMenuPopupWindow.MenuItemType.MEMBER_MANAGEMENT, this::onMenuAction),
                FamilyHomeMenuPopupWindow.MenuItem(FamilyHomeMenuPopupWindow.MenuItemType.DISBAND_FAMILY, this::onMenuAction)
            )

            FamilyRole.VICE_LEADER -> listOf(
                FamilyHomeMenuPopupWindow.MenuItem(FamilyHomeMenuPopupWindow.MenuItemType.MEMBER_MANAGEMENT, this::onMenuAction),
                FamilyHomeMenuPopupWindow.MenuItem(FamilyHomeMenuPopupWindow.MenuItemType.LEAVE_FAMILY, this::onMenuAction)
            )

            FamilyRole.MEMBER -> listOf(
                FamilyHomeMenuPopupWindow.MenuItem(FamilyHomeMenuPopupWindow.MenuItemType.LEAVE_FAMILY, this::onMenuAction)
            )

            FamilyRole.UNKNOWN -> emptyList()
        }
    }

    internal fun onMenuAction(action: FamilyHomeMenuPopupWindow.MenuItemType) {
        when (action) {
            FamilyHomeMenuPopupWindow.MenuItemType.EDIT_INFO -> openEditFamily()
            FamilyHomeMenuPopupWindow.MenuItemType.MEMBER_MANAGEMENT -> openMemberManagement()
            FamilyHomeMenuPopupWindow.MenuItemType.DISBAND_FAMILY -> showDisbandDialog()
            FamilyHomeMenuPopupWindow.MenuItemType.LEAVE_FAMILY -> onLeaveClick()
        }
    }

    /**
     * A tap while the popup is showing only dismisses it. Otherwise a new popup is built from the
     * current role's items.
     */
    private fun toggleMenu() {
        if (menuPopupWindow?.isShowing == true) {
            menuPopupWindow?.dismiss()
            return
        }
        val popup = FamilyHomeMenuPopupWindow(this)
        popup.updateItems(buildMenuItems())
        menuPopupWindow = popup
        popup.setOnDismissListener {
            // Only clear the reference if no newer popup replaced this one.
            if (menuPopupWindow === popup) menuPopupWindow = null
        }
        popup.showAt(binding.rightIcon)
    }

    /**
     * Only JOIN and APPLY_JOIN act; the other states do nothing even if the button were enabled.
     */
    private fun onJoinClick() {
        if (pageMode != FamilyHomeSource.PUBLIC_DETAIL) return
        when (joinType) {
            FamilyJoinType.JOIN -> onJoinEntryClick()
            FamilyJoinType.APPLY_JOIN -> onApplyJoinClick()
            FamilyJoinType.FULL,
            FamilyJoinType.WAIT_AUDIT,
            FamilyJoinType.UNKNOWN -> Unit
        }
    }

    /**
     * Opens the editor only for a loaded family with a positive id; otherwise it shows the
     * invalid-info toast.
     */
    private fun openEditFamily() {
        familyInfo
            ?.takeIf { it.familyId > 0L }
            ?.let { editFamilyLauncher.launch(FamilyCreateAndEditActivity.newIntent(this, it)) }
            ?: showToastRes(AppResources.StringIds.familyInfoInvalid)
    }

    /**
     * Uses the intent id, not the loaded family's id; the result arrives through
     * deleteFamilyLiveData.
     */
    private fun showDisbandDialog() {
        if (familyId <= 0L) {
            showToastRes(AppResources.StringIds.familyInfoInvalid)
            return
        }
        CommDialogFragment.newWithButtons(
            "",
            getString(AppResources.StringIds.disbandFamilyConfirm),
            getString(AppResources.StringIds.cancel),
            getString(AppResources.StringIds.confirm),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    viewModel.deleteFamily(familyId)
                }

                override fun onCancel() {}
            }
        ).showIfNotAdded(supportFragmentManager, TAG_DISBAND_DIALOG)
    }

    /**
     * The id is captured now, so confirming later leaves this family even if familyInfo changes
     * meanwhile.
     */
    private fun onLeaveClick() {
        val targetFamilyId = familyInfo?.familyId ?: familyId
        if (targetFamilyId <= 0L) {
            showToastRes(AppResources.StringIds.familyInfoInvalid)
            return
        }
        CommDialogFragment.newWithButtons(
            "",
            getString(AppResources.StringIds.leaveFamilyConfirm),
            getString(AppResources.StringIds.cancel),
            getString(AppResources.StringIds.confirm),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    viewModel.leaveFamily(targetFamilyId)
                }

                override fun onCancel() {}
            }
        ).showIfNotAdded(supportFragmentManager, TAG_LEAVE_DIALOG)
    }

    /**
     * Starts collapsed with the arrow hidden until the text can be measured, which needs the
     * view's real width. Measurement is posted after layout, and also posted directly, so it may
     * run more than once. Each run recomputes from the current text and width.
     */
    private fun bindDescription(text: String?) = with(binding) {
        descExpanded = false
        descCanExpand = false
        tvFamilyDesc.text = text
        layoutFamilyDescArrow.visibility = View.GONE
        applyDescriptionState()
        if (layoutFamilyDesc.isLaidOut && !layoutFamilyDesc.isLayoutRequested) {
            tvFamilyDesc.post { measureDescription() }
        } else {
            layoutFamilyDesc.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    tvFamilyDesc.post { measureDescription() }
                }
            })
        }
        layoutFamilyDesc.post { measureDescription() }
    }

    /**
     * Expandable needs non-blank text, positive usable width, and either a line break or text
     * wider than one line. Example: width 600px with 40dp at density 2 (80px) gives a 520px limit,
     * so text measuring 700px can expand. A width of 0 before layout gives a negative limit, which
     * is not expandable.
     */
    internal fun measureDescription() = with(binding) {
        val text = tvFamilyDesc.text?.toString().orEmpty()
        val widthLimit = tvFamilyDesc.width - dpToPxApp(TEXT_HORIZONTAL_PADDING_DP)
        descCanExpand = text.isNotBlank() &&
            widthLimit > 0 &&
            exceedsWidth(text, widthLimit)
        if (!descCanExpand) descExpanded = false
        layoutFamilyDescArrow.visibility = if (descCanExpand) View.VISIBLE else View.GONE
        applyDescriptionState()
    }

    /**
     * Any newline or carriage return counts as overflow, because the collapsed single line would
     * hide the rest.
     */
    private fun exceedsWidth(text: String, widthLimit: Int): Boolean =
        text.any { it == '\n' || it == '\r' } ||
            binding.tvFamilyDesc.paint.measureText(text) > widthLimit

    private fun toggleDescExpanded() = with(binding) {
        if (!descCanExpand) return@with
        descExpanded = !descExpanded
        applyDescriptionState()
    }

    /**
     * Collapsed is one line with an end ellipsis; expanded has no line limit and no ellipsis.
     * Horizontal scrolling is turned off so the text wraps.
     */
    private fun applyDescriptionState() = with(binding) {
        tvFamilyDesc.setHorizontallyScrolling(false)
        tvFamilyDesc.maxLines = if (descExpanded) Int.MAX_VALUE else 1
        tvFamilyDesc.ellipsize = if (descExpanded) null else TextUtils.TruncateAt.END
        ivFamilyDescArrow.setImageResource(
            if (descExpanded) AppResources.DrawableRes.descCollapseIcon else AppResources.DrawableRes.descExpandIcon
        )
    }

    /**
     * Opens the chat room for the loaded family id, or the intent id if no detail is loaded yet.
     */
    private fun openChatRoom() {
        val targetFamilyId = familyInfo?.familyId ?: familyId
        if (targetFamilyId <= 0L) {
            showToastRes(AppResources.StringIds.familyInfoInvalid)
            return
        }
        FamilyChatRoomActivity.launch(this, targetFamilyId)
    }

    /**
     * Alpha rises from 0 to 1 as the scroll moves the family name up under the title bar. Example:
     * name top 600, header 200, fade distance 300px. fadeStart is 400 and fadeEnd is 100, so
     * scrollY 250 gives alpha 0.5, 100 or less gives 0, and 400 or more gives 1. Before layout,
     * either height is 0 and the background stays transparent.
     */
    internal fun updateTitleAlpha(scrollY: Int) = with(binding) {
        val headerHeight = llTitle.height
        val nameTop = nameTopInScrollView(tvFamilyName)
        if (headerHeight <= 0 || nameTop <= 0) {
            topBarBackground.alpha = 0f
            return@with
        }

        val fadeStart = (nameTop - headerHeight).coerceAtLeast(0)
        val fadeEnd = (fadeStart - titleFadeDistance).coerceAtLeast(0f)
        val denominator = (fadeStart - fadeEnd).coerceAtLeast(1f)
        val alpha = ((scrollY - fadeEnd) / denominator).coerceIn(0f, 1f)
        topBarBackground.alpha = alpha
    }

    /**
     * Sums each view's top offset up the parent chain until the scroll view, giving a position in
     * the scroll content that does not change with scrolling.
     */
    private fun nameTopInScrollView(view: View): Int {
        var top = 0
        var current: View? = view
        while (current != null && current !== binding.scrollView) {
            top += current.top
            current = current.parent as? View
        }
        return top
    }

    private fun computeTitleFadeDistance(): Float =
        dpToPxApp(TITLE_FADE_DISTANCE_DP).toFloat()

    private fun createRoomAdapter(): FamilyActiveRoomAdapter =
        FamilyActiveRoomAdapter { onRoomClick(it) }

    /**
     * Rooms without an id or with a non-positive id are ignored.
     */
    private fun onRoomClick(room: ResponseRoomData) {
        val roomId = room.room_property?.rid ?: return
        if (roomId <= 0L) return
        RoomManager.getInstance().joinRoom(this, "FamilyHomePageActivity", roomId)
    }

    private fun createTaskAdapter(): FamilyTaskAdapter =
        FamilyTaskAdapter()

    /**
     * Non-members with no cached family are the only users offered an action. A full family wins
     * next: 30 of 30 gives FULL. Families without audit give JOIN. With audit, a pending
     * application gives WAIT_AUDIT, otherwise APPLY_JOIN. The role is compared as a raw value.
     */
    private fun resolveJoinType(detail: ResponseFamilyDetail, info: ResponseFamilyInfo): FamilyJoinType {
        if (detail.role != FamilyRole.UNKNOWN.value) return FamilyJoinType.UNKNOWN
        val myFamily = AppPreferences.getInstance().myFamilyInfo
        if (myFamily?.hasFamily == true) return FamilyJoinType.UNKNOWN
        if (info.memberCount >= info.memberCountLimit) return FamilyJoinType.FULL
        return if (!info.joinNeedAudit) {
            FamilyJoinType.JOIN
        } else if (detail.joinApplicationStatus == JOIN_STATUS_PENDING) {
            FamilyJoinType.WAIT_AUDIT
        } else {
            FamilyJoinType.APPLY_JOIN
        }
    }

    /**
     * Replaces the cached own-family record with a default instance, then opens the ranking page
     * with clear-top and finishes.
     */
    private fun onFamilyDeleted() {
        AppPreferences.getInstance().myFamilyInfo = ResponseMyFamily()
        showToastRes(AppResources.StringIds.familyExited)
        FamilyRankingActivity.startClearTop(this)
        finish()
    }

    private fun onJoinEntryClick() {
        submitJoinApplication()
    }

    private fun onApplyJoinClick() {
        submitJoinApplication()
    }

    /**
     * Both join variants go through here. joinApplicationPending records whether the request is an
     * audited application rather than a direct join, for example APPLY_JOIN or a family with
     * joinNeedAudit. The result arrives through createJoinApplicationLiveData.
     */
    private fun submitJoinApplication() {
        val targetFamilyId = familyInfo?.familyId ?: familyId
        if (targetFamilyId <= 0L) {
            showToastRes(AppResources.StringIds.familyInfoInvalid)
            return
        }
        pendingJoinFamilyId = targetFamilyId
        joinApplicationPending =
            joinType == FamilyJoinType.APPLY_JOIN || familyInfo?.joinNeedAudit == true
        viewModel.createJoinApplication(targetFamilyId)
    }

    private fun refreshMyFamilyAfterJoin() {
        viewModel.refreshMyFamilyAfterJoinApplication()
    }

    /**
     * Picking the user's own family refreshes an owner home. A public page instead posts a refresh
     * event for that family and finishes. Any other family opens on top from an owner home, or
     * reloads in place in a public view, with a rebuilt intent and reset state. The && binds
     * tighter than ||.
     */
    private fun openFamilyFromRanking(targetFamilyId: Long, isOwnerFamily: Boolean) {
        val currentOwnerFamilyId = resolveOwnerFamilyId(ownerFamilyId)
        if (isOwnerFamily || currentOwnerFamilyId > 0L && targetFamilyId == currentOwnerFamilyId) {
            if (pageMode == FamilyHomeSource.OWNER_HOME) {
                requestFamilyDetailWithCooldown(force = true, allowDuringCooldown = true)
            } else {
                postFamilyRefreshEvent(targetFamilyId)
                finish()
            }
            return
        }

        if (pageMode == FamilyHomeSource.OWNER_HOME) {
            openPublicDetail(
                context = this,
                familyId = targetFamilyId,
                hasFamily = hasFamily,
                ownerFamilyId = currentOwnerFamilyId
            )
        } else {
            familyId = targetFamilyId
            pageMode = FamilyHomeSource.PUBLIC_DETAIL
            ownerFamilyId = currentOwnerFamilyId
            hasFamily = computeHasFamily()
            returnToPreviousRankingOnRankClick = false
            intent = Intent(this, FamilyHomePageActivity::class.java).apply {
                putExtra(EXTRA_FAMILY_ID, familyId)
                putExtra(EXTRA_PAGE_MODE, pageMode.value)
                putExtra(EXTRA_HAS_FAMILY, hasFamily)
                putExtra(EXTRA_OWNER_FAMILY_ID, ownerFamilyId)
                putExtra(EXTRA_RETURN_TO_PREVIOUS_RANKING_ON_RANK_CLICK, false)
                putExtra(EXTRA_DISABLE_OWNER_HOME_PROMOTION, false)
            }
            resetState()
            resetLayoutForMode()
            requestFamilyDetailWithCooldown(force = true, allowDuringCooldown = true)
        }
    }

    /**
     * Picked up by observeGlobalEvents in an owner-home instance showing the same family.
     */
    private fun postFamilyRefreshEvent(targetFamilyId: Long) {
        EventBus.post("KEY_FAMILY_HOME_REFRESH", targetFamilyId, lifecycleScope, 0)
    }

    /**
     * An audited application shows a toast and refreshes the target's detail: the shown family
     * through the normal path, otherwise directly. A direct join opens the user's owner home,
     * using the returned family id or the target id if none is returned, and finishes. Pending
     * markers are read, then cleared before branching.
     */
    private fun onMyFamilyStateLoaded(myFamily: ResponseMyFamily?) {
        val targetFamilyId = pendingJoinFamilyId.takeIf { it > 0L }
            ?: familyInfo?.familyId
            ?: familyId
        val shouldRefreshTargetFamily = joinApplicationPending
        clearPendingJoin()

        if (shouldRefreshTargetFamily) {
            showToastRes(AppResources.StringIds.joinApplicationSubmitted)
            if (targetFamilyId == familyId) {
                requestFamilyDetailWithCooldown(force = true, allowDuringCooldown = true)
            } else {
                // Stamps the request time, as requestFamilyDetailWithCooldown would, so a resume within the
                // next second does not fire another request.
                lastRequestTime = SystemClock.uptimeMillis()
                viewModel.requestFamilyDetail(targetFamilyId, true)
            }
        } else {
            val myTeamId = extractFamilyId(myFamily).takeIf { it > 0L } ?: targetFamilyId
            openOwnerHome(this, myTeamId)
            finish()
        }
    }

    private fun clearPendingJoin() {
        pendingJoinFamilyId = 0L
        joinApplicationPending = false
    }

    /**
     * The flag must be set before the call so the observer accepts the result.
     */
    private fun requestEnterRoute() {
        enterRoutePending = true
        viewModel.checkEnterFamilyRouteByMyFamily()
    }

    /**
     * Returns 0 unless the record says hasFamily and holds a positive id.
     */
    private fun extractFamilyId(myFamily: ResponseMyFamily?): Long =
        myFamily?.family?.familyId?.takeIf { myFamily.hasFamily && it > 0L } ?: 0L

    private fun getCachedMyFamilyId(): Long =
        extractFamilyId(AppPreferences.getInstance().myFamilyInfo)

    /**
     * An owner home's own id comes first, then a positive candidate, then the cached own-family
     * id. Example: a public view with candidate 0 and cached family 9 returns 9.
     */
    private fun resolveOwnerFamilyId(candidate: Long): Long {
        if (pageMode == FamilyHomeSource.OWNER_HOME && familyId > 0L) return familyId
        if (candidate > 0L) return candidate
        return getCachedMyFamilyId()
    }

    /**
     * An invalid id shows a toast and ends the activity. Only callers passing allowDuringCooldown
     * false are throttled. Example: a request at 10000 ms followed by a resume at 10500 ms is
     * skipped. force is passed through to the view model.
     */
    private fun requestFamilyDetailWithCooldown(force: Boolean, allowDuringCooldown: Boolean) {
        if (familyId <= 0L) {
            showToastRes(AppResources.StringIds.familyInfoInvalid)
            finish()
            return
        }
        val now = SystemClock.uptimeMillis()
        if (!allowDuringCooldown && now - lastRequestTime < REFRESH_INTERVAL_MS) return
        lastRequestTime = now
        viewModel.requestFamilyDetail(familyId, force)
    }

    /**
     * 0 or below gives "NO.--", 7 gives "NO.7", and 31 gives "NO.30+".
     */
    private fun formatRankLabel(rank: Int): String =
        if (rank <= 0) "NO.--" else if (rank <= 30) "NO.$rank" else "NO.30+"

    /**
     * Once true it stays true; any cached membership or resolvable owner id also makes it true.
     */
    private fun computeHasFamily(): Boolean =
        hasFamily || AppPreferences.getInstance().myFamilyInfo?.hasFamily == true || resolveOwnerFamilyId(ownerFamilyId) > 0L

    /**
     * Only recomputes the title alpha from the current scroll offset; the scroll position itself
     * is not changed.
     */
    private fun restoreScrollPosition() = with(binding) {
        updateTitleAlpha(scrollView.scrollY)
    }

    /**
     * False until the first onResume, which it lets skip the duplicate refresh.
     */
    private var hasResumed = false
}
