/*
 * Shows two family ranking tabs in a ViewPager2 with a custom tab indicator, fades in the top bar
 * background as the visible tab scrolls, and keeps the user's "has family" flag and owner family
 * id current. Starting values come from intent extras and are then merged with the cached family
 * info in preferences and with network responses from the view model, and every change is pushed
 * to the ranking fragments. On each resume after the first, a request is throttled to once per
 * second unless a family was just created, in which case a forced request may open the owner's
 * home page. Tapping a family either returns it as an activity result or opens a family page, and
 * in most cases this screen then finishes.
 */
package com.normevex.vocoo.ui.family

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.ActivityFamilyRankingBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.getResColor
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.models.remote.response.family.FamilyStatus
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo
import com.normevex.vocoo.models.remote.response.family.ResponseMyFamily
import com.normevex.vocoo.nim.event.NimEventManager
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.family.FamilyRankingViewModel
import com.normevex.vocoo.widget.IconIndicatorView
import com.normevex.vocoo.widget.PagerTitleViewWidget
import common.http.models.NetStatus
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/**
 * Implements the fragment callbacks: scroll offsets drive the top bar fade, create clicks launch
 * family creation, and family clicks navigate or return a result.
 */
class FamilyRankingActivity : BaseActivity(), FamilyRankingFragment.ScrollOffsetListener,
    FamilyRankingFragment.CreateFamilyListener, FamilyRankingFragment.FamilyClickListener {
    companion object {
        private const val EXTRA_HAS_FAMILY = "extra_has_family"
        private const val EXTRA_OWNER_FAMILY_ID = "extra_owner_family_id"
        private const val EXTRA_SELECT_RESULT_MODE = "extra_select_result_mode"
        private const val EXTRA_SELECTED_FAMILY_ID = "extra_selected_family_id"
        private const val EXTRA_SELECTED_IS_OWNER_FAMILY = "extra_selected_is_owner_family"
        /**
         * Minimum gap between unforced my-family requests, measured with elapsedRealtime, so
         * changes to the wall clock do not affect it.
         */
        private const val REFRESH_INTERVAL_MS = 1_000L

        /**
         * Builds the select-result variant; the caller reads the chosen family back with
         * getSelectedFamilyId and isSelectedOwnerFamily.
         */
        fun newIntent(context: Context, hasFamily: Boolean, ownerFamilyId: Long): Intent {
            return createIntent(
                context = context,
                hasFamily = hasFamily,
                ownerFamilyId = ownerFamilyId,
                selectResultMode = true
            )
        }

        fun getSelectedFamilyId(intent: Intent?): Long {
            // 0 means no selection, because onFamilyClicked never puts an id of 0 or below into
            // the result.
            return intent?.getLongExtra(EXTRA_SELECTED_FAMILY_ID, 0L) ?: 0L
        }

        fun isSelectedOwnerFamily(intent: Intent?): Boolean {
            return intent?.getBooleanExtra(EXTRA_SELECTED_IS_OWNER_FAMILY, false) ?: false
        }

        fun start(context: Context, hasFamily: Boolean = false, ownerFamilyId: Long = 0L) {
            context.startActivity(
                createIntent(
                    context = context,
                    hasFamily = hasFamily,
                    ownerFamilyId = ownerFamilyId,
                    selectResultMode = false
                )
            )
        }

        /**
         * Starts with no family and id 0, so only the preference cache merged in by
         * syncMyFamilyState on resume can supply the user's family; CLEAR_TOP removes any
         * activities above an existing instance in the task.
         */
        fun startClearTop(context: Context) {
            val intent = createIntent(
                context = context,
                hasFamily = false,
                ownerFamilyId = 0L,
                selectResultMode = false
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

        private fun createIntent(
            context: Context,
            hasFamily: Boolean,
            ownerFamilyId: Long,
            selectResultMode: Boolean
        ): Intent {
            return Intent(context, FamilyRankingActivity::class.java).apply {
                putExtra(EXTRA_HAS_FAMILY, hasFamily)
                putExtra(EXTRA_OWNER_FAMILY_ID, ownerFamilyId)
                putExtra(EXTRA_SELECT_RESULT_MODE, selectResultMode)
            }
        }
    }

    private lateinit var binding: ActivityFamilyRankingBinding
    /**
     * Null until setupViewPager runs; notifyFragments does nothing while it is null.
     */
    private var rankingFragments: List<FamilyRankingFragment>? = null
    private var hasFamily = false
    private var ownerFamilyId = 0L
    private var selectResultMode = false
    /**
     * The first onResume only applies the cache and sends no network request.
     */
    private var firstResumeDone = false
    private var lastRequestTime = 0L
    /**
     * Set just before the create screen is launched; the next resume turns it into a forced
     * request that skips the interval.
     */
    private var waitingForCreate = false
    /**
     * Marks the pending request as the one sent after creation; success and error both clear it,
     * so only that response can open the owner's home.
     */
    private var forceRefresh = false
    private val viewModel by viewModels<FamilyRankingViewModel>()
    /**
     * Ranking type per page: page 0 is type 1 and page 1 is type 2, and currentPosition stores the
     * type, not the page index.
     */
    private val rankingTypes = listOf<Int>(1, 2)
    /**
     * Last scroll offset reported for each ranking type, so switching tabs restores that tab's
     * fade.
     */
    private val scrollOffsets = mutableMapOf<Int, Int>()
    private val scrollThreshold by lazy { createScrollThreshold() }
    private var currentPosition = 1
    private val tabTitles by lazy { createTabTitles() }
    private val createFamilyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        handleActivityResult(result)
    }

    override fun createBinding(): ViewBinding {
        binding = ActivityFamilyRankingBinding.inflate(layoutInflater)
        return binding
    }

    override fun initContent() {
        hasFamily = intent.getBooleanExtra(EXTRA_HAS_FAMILY, false)
        ownerFamilyId = intent.getLongExtra(EXTRA_OWNER_FAMILY_ID, 0L)
        selectResultMode = intent.getBooleanExtra(EXTRA_SELECT_RESULT_MODE, false)
    }

    override fun initListeners() {
        binding.llTitle.applyStatusBarPadding()
        binding.viewPager.applyBottomInsetPadding()
        binding.tvTitle.text = getFormattedString(AppResources.StringIds.familyRankingTitle)
        updateTitleAlpha(0)
        setupViewPager()
    }

    override fun onBeforeBinding() {
        window.navigationBarColor = getResColor(AppResources.ColorRes.navigationBar)
    }

    override fun initAdapters() {
        // A passed audit requests immediately, skipping the interval and with no error toast; a
        // false or null value is ignored.
        NimEventManager.getInstance().familyJoinAuditLiveData.observe(this) { isAuditPassed ->
            if (isAuditPassed == true) {
                requestMyFamily(refresh = false, ignoreInterval = true)
            }
        }
        viewModel.myFamilyLiveData.observe(this) { status ->
            when (status.status) {
                // Success with missing or wrongly typed data falls back to a default-constructed
                // response.
                NetStatus.Status.SUCCESS -> applyMyFamily(status.data as? ResponseMyFamily ?: ResponseMyFamily())
                NetStatus.Status.ERROR -> {
                    // Clears the forced flag so a later response cannot open the owner home, then
                    // falls back to the cached state.
                    forceRefresh = false
                    syncMyFamilyState()
                }
                else -> Unit
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the fragments show the stored state before any response arrives.
        syncMyFamilyState()
        if (!firstResumeDone) {
            firstResumeDone = true
            return
        }
        if (waitingForCreate) {
            waitingForCreate = false
            forceRefresh = true
            requestMyFamily(refresh = true, ignoreInterval = true)
            return
        }
        // A normal resume asks quietly and at most once per second; for example, with the last
        // request at 4,800 ms, a resume at 5,300 ms is skipped because 500 < 1,000.
        requestMyFamily(refresh = false, ignoreInterval = false)
    }

    override fun initExtras() {
        binding.ivBack.setDebouncedClick(action = ::onBackClicked)
        binding.ivSearch.setDebouncedClick(action = ::onSearchClicked)
    }

    private fun applyMyFamily(response: ResponseMyFamily) {
        val familyInfo = response.family
        val nextHasFamily = response.hasFamily
        // The id is kept only when the response reports a family whose info carries a positive id;
        // otherwise it becomes 0.
        val nextOwnerFamilyId = if (!nextHasFamily || familyInfo == null || familyInfo.familyId <= 0L) {
            0L
        } else {
            familyInfo.familyId
        }
        // Only the response to the post-creation request, for an active family with a positive id,
        // leads to the owner's home page.
        val shouldOpenOwnerHome = forceRefresh &&
                nextHasFamily &&
                nextOwnerFamilyId > 0L &&
                FamilyStatus.fromValue(familyInfo?.status) == FamilyStatus.ACTIVE
        forceRefresh = false
        // Unlike syncMyFamilyState, this path can clear hasFamily; when nothing changed the
        // fragments are not notified, but navigation can still happen.
        if (hasFamily == nextHasFamily && ownerFamilyId == nextOwnerFamilyId) {
            if (shouldOpenOwnerHome) {
                FamilyHomePageActivity.openOwnerHome(this, nextOwnerFamilyId)
                finish()
            }
            return
        }
        hasFamily = nextHasFamily
        ownerFamilyId = nextOwnerFamilyId
        notifyFragments()
        if (shouldOpenOwnerHome) {
            FamilyHomePageActivity.openOwnerHome(this, nextOwnerFamilyId)
            finish()
        }
    }

    // Applies the cached family state; a known family is never dropped here.
    private fun syncMyFamilyState() {
        val response = AppPreferences.getInstance().myFamilyInfo ?: return
        val familyInfo = response.family
        val nextOwnerFamilyId = if (
            response.hasFamily &&
            familyInfo != null &&
            familyInfo.familyId > 0L
        ) {
            familyInfo.familyId
        } else {
            0L
        }
        // The cache can only add a family: if hasFamily is true with id 42 and the cache says no
        // family, the result stays true with id 42.
        val nextHasFamily = hasFamily || response.hasFamily
        val newOwnerFamilyId = when {
            nextOwnerFamilyId > 0L -> nextOwnerFamilyId
            // A family is known but the cache has no positive id, so the current id is kept.
            nextHasFamily -> ownerFamilyId
            else -> 0L
        }
        if (hasFamily == nextHasFamily && ownerFamilyId == newOwnerFamilyId) {
            return
        }
        hasFamily = nextHasFamily
        ownerFamilyId = newOwnerFamilyId
        notifyFragments()
    }

    private fun requestMyFamily(refresh: Boolean, ignoreInterval: Boolean) {
        val now = SystemClock.elapsedRealtime()
        // A forced call always passes; an unforced call within 1,000 ms of the last accepted one
        // is dropped without updating lastRequestTime.
        if (!ignoreInterval && now - lastRequestTime < REFRESH_INTERVAL_MS) {
            return
        }
        lastRequestTime = now
        // An error toast is shown only for a refresh request, which is used after family creation.
        viewModel.requestMyFamilyState(showErrorToast = refresh)
    }

    private fun setupViewPager() {
        // Each fragment gets hasFamily as it is when it is created; later changes reach it through
        // setHasFamily.
        val fragments = rankingTypes.map { type -> FamilyRankingFragment.newInstance(type, hasFamily) }
        rankingFragments = fragments
        binding.viewPager.adapter = ViewPageAdapter(this, fragments)
        // Keeping every page alive means both fragments report scroll offsets and receive
        // setHasFamily, not just the visible one.
        binding.viewPager.offscreenPageLimit = fragments.size
        val commonNavigator = CommonNavigator(this)
        // adjustMode spreads the tab titles evenly across the indicator width.
        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabTitles.size

            override fun getIndicator(context: Context?): IPagerIndicator? {
                if (context == null) {
                    return null
                }
                return IconIndicatorView(
                    context = context,
                    icon = AppResources.DrawableRes.tabIndicator,
                    iconWight = 36,
                    iconHeight = 8,
                    offsetY = dpToPxApp(-3),
                    indicatorGravity = 80
                )
            }

            override fun getTitleView(context: Context?, index: Int): PagerTitleViewWidget? {
                if (context == null) {
                    return null
                }
                val titleView = PagerTitleViewWidget(context, 0.0, 0.0)
                titleView.gravity = Gravity.CENTER
                titleView.setNormalStyle(FontWeightTextView.getRegularTypeface(context))
                titleView.setSelectStyle(FontWeightTextView.getBoldTypeface(context))
                titleView.text = tabTitles[index]
                titleView.normalColor = getResColor(AppResources.ColorRes.tabTextNormal)
                titleView.selectedColor = getResColor(AppResources.ColorRes.tabTextSelected)
                titleView.normalSize = 14f
                titleView.selectedSize = 16f
                // Tapping a title moves the pager with animation, and onPageSelected then updates
                // the fade.
                titleView.setOnClickListener { view -> onTabClicked(index, view) }
                return titleView
            }
        }
        binding.magicIndicator.navigator = commonNavigator
        ViewPager2Helper.bind(
            magicIndicator = binding.magicIndicator,
            viewPager2 = binding.viewPager,
            callback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Converts the page index to a ranking type, using type 1 for an unknown
                    // index, then restores that tab's fade, or 0 if it has not scrolled yet.
                    currentPosition = rankingTypes.getOrElse(position) { 1 }
                    updateTitleAlpha(scrollOffsets[currentPosition] ?: 0)
                }
            }
        )
    }

    override fun onCreateFamilyClick() {
        // Set before the launch and not tied to the result (handleActivityResult is empty), so any
        // return from the create screen forces a refresh.
        waitingForCreate = true
        createFamilyLauncher.launch(FamilyCreateAndEditActivity.FACTORY.createIntent(this))
    }

    override fun onFamilyClicked(family: ResponseFamilyInfo) {
        if (family.familyId <= 0L) {
            return
        }
        // The id must be positive, so an unknown owner id of 0 never matches.
        val isOwnerFamily = ownerFamilyId > 0L && family.familyId == ownerFamilyId
        var openedPage = true
        // In select mode the choice is returned with RESULT_OK and the screen always finishes.
        if (selectResultMode) {
            val resultIntent = Intent().apply {
                putExtra(EXTRA_SELECTED_FAMILY_ID, family.familyId)
                putExtra(EXTRA_SELECTED_IS_OWNER_FAMILY, isOwnerFamily)
            }
            setResult(RESULT_OK, resultIntent)
        } else {
            if (isOwnerFamily) {
                FamilyHomePageActivity.openOwnerHome(this, family.familyId)
            } else if (ownerFamilyId > 0L) {
                FamilyHomePageActivity.openPublicDetail(this, family.familyId, hasFamily, ownerFamilyId)
            } else {
                // In this branch ownerFamilyId is always 0 or less, so the flag equals !hasFamily;
                // with no family the ranking stays open and the detail page returns to it on a
                // rank click, otherwise the ranking finishes.
                val shouldFinishForInviteGuide = !hasFamily && ownerFamilyId <= 0L
                FamilyHomePageActivity.openPublicDetail(
                    context = this,
                    familyId = family.familyId,
                    hasFamily = hasFamily,
                    returnToPreviousRankingOnRankClick = shouldFinishForInviteGuide
                )
                openedPage = !shouldFinishForInviteGuide
            }
        }
        if (openedPage) {
            finish()
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onSearchClicked(view: View) {
        FamilySearchActivity.start(this, hasFamily)
    }

    private fun handleActivityResult(result: ActivityResult) {
    }

    private fun notifyFragments() {
        // Sends only hasFamily; the owner id stays in this activity and is used for click routing.
        rankingFragments?.forEach { fragment ->
            fragment.setHasFamily(hasFamily)
        }
    }

    private fun updateTitleAlpha(offset: Int) {
        // The alpha is the offset divided by the threshold, clamped to 0 to 1; if 150 dp is 450
        // px, an offset of 225 gives 0.5 and a negative offset gives 0.
        val alpha = (offset / scrollThreshold).coerceIn(0f, 1f)
        binding.topBarBackground.alpha = alpha
    }

    private fun onTabClicked(index: Int, view: View) {
        binding.viewPager.setCurrentItem(index, true)
    }

    override fun onScrollOffset(familyType: Int, offset: Int) {
        // Offsets from every tab are stored, but only the tab showing now changes the top bar.
        scrollOffsets[familyType] = offset
        if (familyType == currentPosition) {
            updateTitleAlpha(offset)
        }
    }

    private fun createTabTitles(): List<String> {
        return listOf<String>(
            getFormattedString(AppResources.StringIds.familyRankingType1Title),
            getFormattedString(AppResources.StringIds.familyRankingType2Title)
        )
    }

    private fun createScrollThreshold(): Float {
        // 150 dp converted to pixels, computed lazily once and used as the offset at which the top
        // bar becomes fully opaque.
        return dpToPxApp(150).toFloat()
    }
}
