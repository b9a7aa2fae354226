/*
 * Shows a user's profile page, either the signed-in user's own or another user's chosen by the uid
 * extra, and keeps it in step with network data. Each response from the view models' LiveData is
 * passed through applyUserInfo, which fills the header, the photo banner, the album strip and the
 * profile tab. Four fragments sit in a ViewPager2 and take their bottom inset from the height of
 * the message button. AppBarLayout offsets drive the title bar's alpha and the position of the
 * profile overlay. Photos picked from the gallery or the camera are uploaded, and skipNextRefresh
 * stops the next onResume from refetching.
 */
package com.normevex.vocoo.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import base.widget.text.FontWeightTextView
import com.google.android.material.appbar.AppBarLayout
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.VActivityUserHomePageBinding
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.ktx.dpToPx
import com.normevex.vocoo.ktx.getColorInt
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.models.remote.response.UserOwnedRoom
import com.normevex.vocoo.models.remote.response.UserRelationResponse
import com.normevex.vocoo.models.remote.response.family.FamilyRole
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.adapter.ImageViewAdapter
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.BottomOptionsDialog
import com.normevex.vocoo.ui.dialog.UserPhotoWallPreviewDialog
import com.normevex.vocoo.ui.family.FamilyHomePageActivity
import com.normevex.vocoo.ui.family.FamilyMemberManagementActivity
import com.normevex.vocoo.ui.family.FamilyRankingActivity
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.ui.relationship.UserRelationshipsFragment
import com.normevex.vocoo.ui.user.adapter.UserPageAlbumThumbAdapter
import com.normevex.vocoo.ui.user.adapter.UserPageAlbumThumbAdapter.AlbumThumbItem
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.im.ImViewModel
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import com.normevex.vocoo.widget.IconIndicatorView
import com.normevex.vocoo.widget.PagerTitleViewWidget
import com.normevex.vocoo.widget.picselection.PictureSelectHelper
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.youth.banner.listener.OnPageChangeListener
import common.http.models.NetStatus
import common.utils.LogHelper
import java.util.Locale
import kotlinx.coroutines.launch
import me.jessyan.autosize.AutoSizeCompat
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

/**
 * The isSelf flag, derived from the uid extra, decides which buttons, album tiles and actions are
 * available. The class also receives callbacks from the profile fragment (family, room and create
 * actions) and the moment fragment (the count shown in the tab title).
 */
class UserHomePageActivity : BaseActivity(), OnRefreshLoadMoreListener, IBridgePictureBehavior,
    UserHomeProfileFragment.HomeProfileListener,
    UserHomeMomentFragment.OnCountChangedListener {

    /**
     * Pairs a banner image URL with its photo-wall id. The avatar entry uses SELF_AVATAR_ID as its
     * id, and wall entries may have a null id.
     */
    private data class BannerImageItem(
        private val imageUrl: String,
        private val photoId: String? = null
    ) {
        fun getDisplayUrl(): String {
            return this.imageUrl
        }

        fun getPhotoKey(): String? {
            return this.photoId
        }
    }

    /**
     * Has the same shape as BannerImageItem and is used only to build the argument lists for the
     * preview dialog.
     */
    private data class PhotoWallPreviewItem(
        private val imageUrl: String,
        private val photoId: String? = null
    ) {
        fun getDisplayUrl(): String {
            return this.imageUrl
        }

        fun getPhotoKey(): String? {
            return this.photoId
        }
    }

    private lateinit var binding: VActivityUserHomePageBinding
    private lateinit var userViewModel: UserViewModel
    private lateinit var pictureLauncher: ActivityResultLauncher<Intent>
    private var userInfo: ResponseUserInfo? = null
    private var photoCount: Int = 0
    /**
     * Set when a picked photo starts uploading, so the next self onResume skips its own fetch, and
     * cleared on that resume.
     */
    private var skipNextRefresh: Boolean = false
    /**
     * Copied from show_say_hi_entry on each applyUserInfo. It decides whether the message button
     * sends a greeting or opens a chat.
     */
    private var showSayHiEntry: Boolean = false
    private var navigator: CommonNavigator? = null
    /**
     * Last AppBarLayout vertical offset. It is 0 when fully expanded and negative as the header
     * collapses.
     */
    private var headerOffset: Int = 0
    private val titleBackgroundColor: Int = Color.parseColor("#160B1D")
    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque. For
     * example, at density 3 it is 450 px.
     */
    private val scrollDistance: Float by lazy {
        dpToPx(SCROLL_THRESHOLD_DP).toFloat()
    }
    /**
     * Value sent to updateRelation on the next follow click. handleUserInfoStatus and
     * handleRelationStatus switch it between RELATION_FOLLOWING and RELATION_FOLLOWED.
     */
    private var followState: Int = RELATION_FOLLOWING
    /**
     * Photo index to select once the photo wall is rebuilt. selectInitialPhoto consumes it and
     * resets it to null.
     */
    private var pendingPhotoIndex: Int? = null
    /**
     * URLs of the current non-blank photo-wall entries. Index i here is banner page i + 1.
     */
    private var photoUrls: List<String> = emptyList()

    /**
     * Defaults to 0 when the extra is missing. It is read once and fixed for the activity's life.
     */
    private val uid: Long by lazy { intent.getLongExtra(EXTRA_UID, 0L) }
    private val isSelf: Boolean by lazy {
        UserSessionManager.getInstance().getUserId() == uid
    }
    private val newUserViewModel: NewUserViewModel by viewModels {
        ViewModelFactory.getInstance(application)
    }
    private val imViewModel: ImViewModel by viewModels {
        ViewModelFactory.getInstance(application)
    }
    private val profileFragment: UserHomeProfileFragment by lazy {
        UserHomeProfileFragment.newInstance(isSelf)
    }
    private val momentFragment: UserHomeMomentFragment by lazy {
        UserHomeMomentFragment.newInstance(uid, isSelf)
    }
    private val giftWallFragment: UserHomeGiftWallFragment by lazy {
        UserHomeGiftWallFragment.newInstance(uid)
    }
    private val relationshipsFragment: UserRelationshipsFragment by lazy {
        UserRelationshipsFragment.newInstance(uid, isSelf)
    }
    /**
     * The list order defines the tab indices: 0 profile, 1 moments, 2 gift wall, 3 relationships.
     * TAB_* constants, getTabTitle and onRefresh depend on that order.
     */
    private val fragments: List<BaseFragment> by lazy {
        listOf(profileFragment, momentFragment, giftWallFragment, relationshipsFragment)
    }
    private val albumAdapter: UserPageAlbumThumbAdapter by lazy {
        UserPageAlbumThumbAdapter()
    }

    // region App Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // The launcher must be registered while the activity is being created, before it is
        // started, as the AndroidX result API requires. pickFromAlbum only uses it later, from a
        // click.
        super.onCreate(savedInstanceState)
        pictureLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onPickResult(it) }
    }

    /**
     * userViewModel is lateinit and must already be assigned by initPreferences before this runs.
     */
    override fun onResume() {
        super.onResume()
        // For the owner, cached session data is shown at once. A fresh fetch follows unless a
        // photo upload has just set skipNextRefresh. Other users are always fetched by uid.
        if (isSelf) {
            applyUserInfo(UserSessionManager.getInstance().getUserInfoResponse(), null)
            updateRelationOverview(AppPreferences.getInstance().userRelationResponse)
            if (skipNextRefresh) {
                skipNextRefresh = false
            } else {
                userViewModel.getMySelfUserInfo(false)
            }
            return
        }
        userViewModel.getMySelfUserInfo(true, uid)
    }

    /**
     * Off the main looper, the plain resources are returned untouched. On the main looper, they
     * are first passed to AutoSizeCompat.autoConvertDensityOfGlobal, so every lookup from this
     * activity goes through that adjustment.
     */
    override fun getResources(): Resources {
        val superResources = super.getResources()
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return superResources
        }
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        return super.getResources()
    }

    // endregion

    // region BaseActivity Override

    override fun initPreferences() {
        userViewModel = getViewModelOf()
    }

    /**
     * Each observer funnels its NetStatus into a handle*Status method that calls handleNetStatus.
     */
    override fun initAdapters() {
        userViewModel.userInfoLiveData.observe(this) { handleUserInfoStatus(it) }
        userViewModel.updateRelationLiveData.observe(this) { handleRelationStatus(it) }
        newUserViewModel.addPhotoWallLiveData.observe(this) { handlePhotoWallStatus(it) }
        imViewModel.sayHiSendLiveData.observe(this) { handleSayHiStatus(it) }
    }

    override fun initObservers() = Unit

    /**
     * Visibility is set before the inset and layout hooks below, because updateBottomInsets reads
     * the visibility and height of sendMsg.
     */
    override fun initListeners() {
        binding.llTitle.applyStatusBarPadding()
        binding.bottom.applyBottomInsetPadding()
        // Follow and message are for other users, and edit is for the owner.
        binding.follow.setVisibility(if (isSelf) View.GONE else View.VISIBLE)
        binding.sendMsg.setVisibility(if (isSelf) View.GONE else View.VISIBLE)
        binding.edit.setVisibility(if (isSelf) View.VISIBLE else View.GONE)
        // Only pull-to-refresh is used. onLoadMore just closes the footer.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)

        setupAlbumAndBanner()
        setupViewPager()
        setupTabs()
        registerPhotoWallListener()
        updateSayHiButton()
        updatePhotoCount(0)
        updateTitleAlpha(0f)

        // Each offset change recolours the title bar and moves the profile overlay.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset ->
            this.onAppBarOffset(layout, offset)
        })

        // Each block runs its action now if the view already has a settled layout, or else once
        // after its next layout, so heights and tops are never read as 0 before measuring.
        when {
            binding.appBarLayout.isLaidOut && !binding.appBarLayout.isLayoutRequested -> runDeferredInsets()
            else -> binding.appBarLayout.doOnNextLayout { runDeferredInsets() }
        }

        when {
            binding.llTitle.isLaidOut && !binding.llTitle.isLayoutRequested -> syncTitleBarHeight()
            else -> binding.llTitle.doOnNextLayout { syncTitleBarHeight() }
        }
        when {
            binding.viewPager.isLaidOut && !binding.viewPager.isLayoutRequested -> runDeferredInsets()
            else -> binding.viewPager.doOnNextLayout { runDeferredInsets() }
        }

        when {
            binding.sendMsg.isLaidOut && !binding.sendMsg.isLayoutRequested -> runDeferredInsets()
            else -> binding.sendMsg.doOnNextLayout { runDeferredInsets() }
        }

        when {
            binding.bottom.isLaidOut && !binding.bottom.isLayoutRequested -> runDeferredInsets()
            else -> binding.bottom.doOnNextLayout { runDeferredInsets() }
        }

        when {
            binding.profileHeader.profileSummary.isLaidOut && !binding.profileHeader.profileSummary.isLayoutRequested -> updateProfileTranslation()
            else -> binding.profileHeader.profileSummary.doOnNextLayout { updateProfileTranslation() }
        }

        when {
            binding.profileOverlay.root.isLaidOut && !binding.profileOverlay.root.isLayoutRequested -> updateProfileTranslation()
            else -> binding.profileOverlay.root.doOnNextLayout { updateProfileTranslation() }
        }
    }

    /**
     * Keeps the overlay aligned with the summary as the header scrolls. For example, a summary top
     * of 600 px and an offset of -200 gives a translationY of 400.
     */
    private fun updateProfileTranslation() {
        val collapsedY = (binding.profileHeader.profileSummary.top + headerOffset).toFloat()
        binding.profileOverlay.root.translationY = collapsedY
    }

    override fun initExtras() {
        binding.edit.setOnClickListener { this.onEditClick(it) }
        binding.follow.setOnClickListener { this.onFollowClick(it) }
        binding.sendMsg.setOnClickListener { this.onSayHiClick(it) }
        binding.profileHeader.joinRoom.setOnClickListener { this.onJoinRoomClick(it) }
    }

    /**
     * Only the visible tab reloads. On the relationships tab, the reload is only marked and left
     * to that fragment. The spinner is closed after 300 ms, whether or not the reload has
     * finished.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        when (binding.viewPager.currentItem) {
            TAB_PROFILE -> refreshUserInfo(false)
            TAB_MOMENT -> momentFragment.reload()
            2 -> giftWallFragment.reloadItems()
            TAB_RELATIONSHIPS -> relationshipsFragment.markPendingRefresh()
            else -> refreshUserInfo(false)
        }
        refreshLayout.finishRefresh(300)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
    }

    // endregion

    // region BaseActivity Helpers

    override fun createBinding(): ViewBinding {
        val inflate = VActivityUserHomePageBinding.inflate(layoutInflater)
        binding = inflate
        return inflate
    }

    /**
     * Uses the same ViewModelFactory as the delegated view models, but the instance is created
     * here in initPreferences rather than lazily.
     */
    private fun getViewModelOf(): UserViewModel {
        return ViewModelProvider(
            this,
            ViewModelFactory.getInstance(application)
        ).get(UserViewModel::class.java)
    }

    // endregion

    // region Local Helpers

    private fun handleUserInfoStatus(netStatus: NetStatus<ResponseUserInfo>) {
        // Stores the profile and fills the views. When the viewed user is not followed yet, the
        // next click sends RELATION_FOLLOWING; otherwise it sends RELATION_FOLLOWED.
        handleNetStatus(netStatus) { info ->
            userInfo = info
            applyUserInfo(info, null)
            updateRelationOverview(info.relation_overview)
            followState = if (!info.isFollow()) RELATION_FOLLOWING else RELATION_FOLLOWED
            updateFollowButton(info.isFollow())
        }
    }

    /**
     * The button is updated from the state that was just sent, and then the state flips. For
     * example: not followed, so followState is 1; the click sends 1; on success the button shows
     * following and followState becomes 2.
     */
    private fun handleRelationStatus(netStatus: NetStatus<android.util.Pair<Int, Int>>) {
        handleNetStatus(netStatus) { result ->
            if (!isSelf) {
                userInfo?.relation_type = result.first
            }
            updateFollowButton(followState == RELATION_FOLLOWING)
            followState = if (followState == RELATION_FOLLOWING) {
                RELATION_FOLLOWED
            } else {
                RELATION_FOLLOWING
            }
        }
    }

    /**
     * After an upload, the rebuilt wall selects photo index 0 when the returned wall has any
     * photos. With an empty wall it falls back to the avatar page.
     */
    private fun handlePhotoWallStatus(netStatus: NetStatus<ResponseUserInfo>) {
        handleNetStatus(netStatus) { info ->
            pendingPhotoIndex = if (info.photo_wall.isNullOrEmpty()) null else 0
            applyUserInfo(info, pendingPhotoIndex)
        }
    }

    private fun handleSayHiStatus(netStatus: NetStatus<Boolean>) {
        handleNetStatus(netStatus) {
            showSayHiEntry = false
            updateSayHiButton()
        }
    }

    /**
     * This is the single path from a profile object to the screen. A null info still clears the
     * say-hi flag and is passed to the profile fragment, but applyUserInfoViews leaves the header
     * as it is.
     */
    private fun applyUserInfo(
        info: ResponseUserInfo?,
        preferPhotoIndex: Int?
    ) {
        userInfo = info
        showSayHiEntry = info?.show_say_hi_entry == true
        updateSayHiButton()
        applyUserInfoViews(info, preferPhotoIndex)
        profileFragment.setUserInfo(info)
        LogHelper.verbose(TAG, "${info?.room_status}")
    }

    // The relation overview is not shown on this page.
    private fun updateRelationOverview(overview: UserRelationResponse?) {
    }

    /**
     * The preview dialog reports deletions through this fragment result key. The listener is tied
     * to this activity's lifecycle.
     */
    private fun registerPhotoWallListener() {
        supportFragmentManager.setFragmentResultListener(
            "user_photo_wall_preview_result",
            this
        ) { _, result ->
            onPhotoWallResult(result)
        }
    }

    /**
     * A refetch is needed only when at least one photo id was deleted. A missing list counts as
     * empty.
     */
    private fun onPhotoWallResult(result: Bundle) {
        val deletedIds = result
            .getStringArrayList("deleted_photo_ids")
            .orEmpty()
        if (deletedIds.isEmpty()) {
            return
        }
        refreshUserInfo(false)
    }

    private fun onPickResult(activityResult: ActivityResult) {
        // Cancelled or failed picks are ignored.
        if (activityResult.resultCode != Activity.RESULT_OK) {
            return
        }
        onMediaPicked(PictureSelector.obtainSelectorList(activityResult.data))
    }

    /**
     * Only the first selected item is used. The loading dialog is shown before the path is
     * resolved and the upload is requested through pickedPhotoPath, applyPickedPhoto and
     * handlePhotoWallEdit.
     */
    private fun onMediaPicked(selection: ArrayList<LocalMedia>?) {
        if (selection.isNullOrEmpty()) {
            return
        }
        skipNextRefresh = true
        showLoadingDialog(false)
        pickedPhotoPath(
            PictureSelectHelper.bestPath(
                this@UserHomePageActivity,
                selection[0]
            )
        )
    }

    private fun applyPickedPhoto(path: String?) {
        handlePhotoWallEdit(path)
    }

    // endregion

    // region Setup

    private fun setupViewPager() {
        // offscreenPageLimit equals the page count, so every tab fragment stays attached once
        // created, and inset updates reach all of them.
        binding.viewPager.adapter = ViewPageAdapter(this, fragments)
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.viewPager.isUserInputEnabled = true
    }

    /**
     * The navigator adapter builds one title view per tab. Clicking a title moves the pager and
     * the indicator together.
     */
    private fun setupTabs() {
        val commonNavigator = CommonNavigator(this)
        val navigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return TAB_COUNT
            }

            override fun getIndicator(context: Context?): IconIndicatorView? {
                return context?.let {
                    IconIndicatorView(
                        context = it,
                        icon = AppResources.DrawableRes.tabIndicator,
                        iconWight = 32,
                        iconHeight = 4,
                        offsetY = dpToPx(-8),
                        indicatorGravity = 80
                    )
                }
            }

            override fun getTitleView(context: Context?, index: Int): PagerTitleViewWidget? {
                return context?.let {
                    PagerTitleViewWidget(it, 10.0).apply {
                        setNormalStyle(FontWeightTextView.getRegularTypeface(it))
                        setSelectStyle(FontWeightTextView.getBoldTypeface(it))
                        textSize = 14f
                        setText(this@UserHomePageActivity.getTabTitle(index))
                        setNormalColor(getColorInt(AppResources.ColorRes.tabNormalText))
                        setSelectedColor(Color.WHITE)
                        setSelectedSize(14f)
                        setNormalSize(14f)
                        // ViewPager2 sends no page-selected callback when the current item is set
                        // again, so a repeat tap on the relationships tab calls onPageVisible here
                        // directly.
                        setOnClickListener { view: View? ->
                            val selected = binding.viewPager.currentItem == index
                            binding.viewPager.setCurrentItem(index)
                            binding.magicIndicator.onPageSelected(index)
                            if (selected && index == TAB_RELATIONSHIPS) {
                                relationshipsFragment.onPageVisible()
                            }
                        }
                    }
                }
            }
        }

        // navigator is kept so that updatePhotoCount can later rebuild the titles, for example the
        // moments count.
        navigatorAdapter.notifyDataSetChanged()
        commonNavigator.setAdapter(navigatorAdapter)
        this.navigator = commonNavigator
        binding.magicIndicator.setNavigator(commonNavigator)
        // Entering the relationships tab lets it refresh. Leaving it drops any refresh marked by
        // onRefresh.
        ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager, object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == TAB_RELATIONSHIPS) {
                    relationshipsFragment.onPageVisible()
                } else {
                    relationshipsFragment.clearPendingRefresh()
                }
            }
        })
    }

    private fun onAppBarOffset(
        layout: AppBarLayout,
        offset: Int
    ) {
        headerOffset = offset
        updateTitleAlpha(-offset.toFloat())
        updateProfileTranslation()
    }

    /**
     * The title bar's height becomes the collapsing toolbar's minimum height, so the collapsed
     * header stops below the title bar. When the height changes, insets are recomputed after the
     * app bar has been laid out again.
     */
    private fun syncTitleBarHeight() {
        val statusHeight = binding.llTitle.height
        val safeHeight = maxOf(statusHeight, 0)
        if (binding.collapsingToolbar.minimumHeight == safeHeight) {
            refreshInsets()
            return
        }
        binding.collapsingToolbar.minimumHeight = safeHeight
        binding.appBarLayout.requestLayout()
        binding.appBarLayout.post { this.runDeferredInsets() }
    }

    private fun runDeferredInsets() {
        refreshInsets()
    }

    private fun refreshInsets() {
        updateBottomInsets()
    }

    /**
     * When the message button is visible, the inset is its height plus 16 dp; otherwise it is 0,
     * which is the case for the owner. For example, a 132 px button at density 3 gives 132 + 48 =
     * 180 px, passed to all four fragments.
     */
    private fun updateBottomInsets() {
        // Zero is the value of View.VISIBLE.
        val sayHiBottom = if (binding.sendMsg.getVisibility() == 0) binding.sendMsg.height + dpToPx(SPACING_DP) else 0
        val bottomInset = sayHiBottom
        profileFragment.setTopInset(bottomInset)
        momentFragment.setBottomPadding(bottomInset)
        giftWallFragment.setBottomInset(bottomInset)
        relationshipsFragment.setBottomInset(bottomInset)
    }

    /**
     * The scroll distance is divided by the threshold, clamped to the range 0 to 1, and scaled to
     * 0 to 255. For example, 225 px out of 450 gives 0.5, and an alpha of 127.
     */
    private fun updateTitleAlpha(distance: Float) {
        val factor = (distance / scrollDistance).coerceIn(0f, 1f)
        val alpha = (factor * 255).toInt()
        val color = ColorUtils.setAlphaComponent(titleBackgroundColor, alpha)
        binding.llTitle.setBackgroundColor(color)
    }

    private fun applyUserInfoViews(
        info: ResponseUserInfo?,
        preferPhotoIndex: Int?
    ) {
        // Nothing in the header changes for a null profile.
        val targetInfo = info ?: return
        val baseInfo = targetInfo.user_base_info
        binding.profileHeader.avatar.bindAvatar(targetInfo)
        binding.profileHeader.nameText.setNickname(targetInfo)
        binding.profileHeader.genderBg.setGenderAndBirthday(baseInfo.gender, baseInfo.birthday)
        binding.profileHeader.userDecorations.setUserInfo(targetInfo)
        updateRoomStatus(targetInfo)
        setupPhotoWall(targetInfo, preferPhotoIndex)
    }

    /**
     * A user counts as in a room only if room_status has a non-empty room_id and inRoom() is true.
     * In that case, the join entry is shown and the online dot is hidden.
     */
    private fun updateRoomStatus(info: ResponseUserInfo) {
        val inRoom = !(
            info.room_status?.room_id.isNullOrEmpty() ||
                !info.inRoom()
            )

        binding.profileHeader.joinRoom.visibility = if (inRoom) View.VISIBLE else View.GONE
        if (inRoom) {
            // The label and the animation depend on whether myRoom() reports the room as the
            // user's own.
            val isMeInRoom = info.myRoom()
            binding.profileHeader.joinText.text = getString(
                if (isMeInRoom) AppResources.StringIds.myRoomLabel else AppResources.StringIds.findInRoomLabel
            )
            binding.profileHeader.joinSvga.visibility =
                if (isMeInRoom) View.VISIBLE else View.GONE
            binding.profileHeader.findSvga.visibility =
                if (isMeInRoom) View.GONE else View.VISIBLE
            binding.profileHeader.onlineStatus.visibility = View.GONE
            return
        }

        binding.profileHeader.joinSvga.visibility = View.GONE
        binding.profileHeader.findSvga.visibility = View.GONE
        // A non-zero online_status means online. The dot appears only when neither inRoom() nor
        // myRoom() is true.
        val isOnline = info.user_base_info.online_status != 0
        val showOnline = !info.inRoom() && !info.myRoom() && isOnline
        binding.profileHeader.onlineStatus.visibility = if (showOnline) View.VISIBLE else View.GONE
    }

    private fun setupPhotoWall(
        info: ResponseUserInfo,
        preferPhotoIndex: Int?
    ) {
        // Entries with a null or blank image_url are dropped. Indices in photoUrls and in the
        // album therefore count only the kept photos.
        val wallItems = info.photo_wall
            ?.mapNotNull { item ->
                val imageUrl = item.image_url
                if (imageUrl.isNullOrBlank()) null else BannerImageItem(imageUrl, item.id)
            }
            .orEmpty()
        val wallUrls = wallItems.map { it.getDisplayUrl() }
        photoUrls = wallUrls
        // The selection is cleared before selectInitialPhoto picks a new one, so no stale
        // highlight remains from the previous list.
        albumAdapter.submitList(buildAlbumItems(wallUrls))
        albumAdapter.clearSelection()

        // Banner page 0 is the avatar, photo wall pages start at 1.
        val bannerItems = mutableListOf(
            BannerImageItem(info.user_base_info.avatar.orEmpty(), SELF_AVATAR_ID)
        )
        bannerItems.addAll(wallItems)
        binding.profileHeader.banner.setAdapter(
            ImageViewAdapter(bannerItems.map { bannerItem -> bannerItem.getDisplayUrl() }),
            false
        )
        // The preview receives every banner item, the avatar included, and position is the banner
        // page. The preview therefore opens on the same image that was tapped.
        binding.profileHeader.banner.setOnBannerListener { _: Any?, position: Int ->
            showPhotoWallPreview(
                bannerItems.map { bannerItem ->
                    PhotoWallPreviewItem(bannerItem.getDisplayUrl(), bannerItem.getPhotoKey())
                },
                position
            )
        }
        selectInitialPhoto(preferPhotoIndex)
    }

    /**
     * The tag check keeps quick repeated taps from stacking several preview dialogs. A null photo
     * id is sent as an empty string, so the two lists stay the same length.
     */
    private fun showPhotoWallPreview(wallItems: List<PhotoWallPreviewItem>, index: Int) {
        if (wallItems.isEmpty()) {
            return
        }
        if (supportFragmentManager.findFragmentByTag("UserPhotoWallPreviewDialog") != null) {
            return
        }
        UserPhotoWallPreviewDialog
            .newInstance(
                ArrayList(wallItems.map { wallItem -> wallItem.getDisplayUrl() }),
                ArrayList(wallItems.map { wallItem -> wallItem.getPhotoKey().orEmpty() }),
                index,
                isMine = isSelf
            )
            .show(supportFragmentManager, "UserPhotoWallPreviewDialog")
    }

    /**
     * The order of choice is: a preferred index in range, then pendingPhotoIndex in range, then
     * the avatar. For example, with 3 photos, a preferred index of 1 selects banner page 2, and a
     * preferred index of 5 falls through.
     */
    private fun selectInitialPhoto(preferPhotoIndex: Int?) {
        val target = preferPhotoIndex
            ?.takeIf { it in photoUrls.indices }
            ?: pendingPhotoIndex?.takeIf { it in photoUrls.indices }
        if (target != null) {
            binding.profileHeader.banner.setCurrentItem(target + 1, false)
            // A return value of -1 means the adapter has no tile for that photo index, so no
            // scroll happens.
            val listIndex = albumAdapter.selectByAlbumIndex(target)
            if (listIndex != -1) {
                scrollAlbumToPosition(listIndex)
            }
        } else {
            binding.profileHeader.banner.setCurrentItem(0, false)
            albumAdapter.clearSelection()
            if (albumAdapter.itemCount > 0) {
                scrollAlbumToPosition(0)
            }
        }
        pendingPhotoIndex = null
    }

    /**
     * With a LinearLayoutManager, the tile is pinned to the start edge without animation. Other
     * layout managers get only a smooth scroll.
     */
    private fun scrollAlbumToPosition(index: Int) {
        val recyclerView = binding.profileHeader.albumList
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        if (layoutManager == null) {
            recyclerView.smoothScrollToPosition(index)
            return
        }
        layoutManager.scrollToPositionWithOffset(index, 0)
    }

    /**
     * The owner gets an add tile first while the wall holds fewer than 9 photos. List positions
     * then differ from photo indices, and selectByAlbumIndex maps between the two.
     */
    private fun buildAlbumItems(wallUrls: List<String>): List<AlbumThumbItem> {
        val items = mutableListOf<AlbumThumbItem>()
        if (isSelf && wallUrls.size < 9) {
            items.add(AlbumThumbItem.createAddItem())
        }
        wallUrls.forEachIndexed { index, url ->
            items.add(AlbumThumbItem.createImageItem(url, index))
        }
        return items
    }

    private fun setupAlbumAndBanner() {
        binding.profileHeader.albumList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.profileHeader.albumList.adapter = albumAdapter
        // The clicked value is treated as a photo index and moved past the avatar page in
        // selectPhoto.
        albumAdapter.itemClickListener = { position: Int ->
            selectPhoto(position)
        }
        albumAdapter.addClickListener = {
            showPhotoOptionsDialog()
        }
        binding.profileHeader.avatar.setOnClickListener { this.onAlbumAvatarClick(it) }
        // Auto looping is turned off, so banner pages map directly to avatar plus photo indices.
        binding.profileHeader.banner.isAutoLoop(false)
        binding.profileHeader.banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Page 0, the avatar, or any page outside the photo range clears the album highlight
            // and scrolls the strip back to its start.
            override fun onPageSelected(position: Int) {
                val photoIndex = position - 1
                if (photoIndex in photoUrls.indices) {
                    val itemIndex = albumAdapter.selectByAlbumIndex(photoIndex)
                    if (itemIndex != -1) {
                        scrollAlbumToPosition(itemIndex)
                    }
                    return
                }
                albumAdapter.clearSelection()
                if (albumAdapter.itemCount > 0) {
                    scrollAlbumToPosition(0)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * The moments title is a format string filled with photoCount, using Locale.US so the digits
     * stay ASCII. Unknown indices fall back to the relationships title.
     */
    private fun getTabTitle(index: Int): String {
        return when (index) {
            TAB_PROFILE -> getFormattedString(
                AppResources.StringIds.tabProfile
            )
            TAB_MOMENT -> String.format(
                Locale.US,
                getFormattedString(AppResources.StringIds.tabMoments),
                photoCount
            )
            2 -> getFormattedString(AppResources.StringIds.tabGiftWall)
            TAB_RELATIONSHIPS -> getFormattedString(
                AppResources.StringIds.tabRelationships
            )
            else -> getFormattedString(
                AppResources.StringIds.tabRelationships
            )
        }
    }

    // endregion

    // region UI Actions

    private fun showPhotoOptions() {
        val options = arrayListOf(VipPrivilege.Album, VipPrivilege.Camera)
        BottomOptionsDialog.newInstance(options) { privilege: VipPrivilege ->
            dispatchPhotoOption(privilege)
        }.show(supportFragmentManager, "UserHomePageAlbumOptions")
    }

    /**
     * Only Album and Camera are offered by showPhotoOptions. Any other privilege is ignored.
     */
    private fun dispatchPhotoOption(privilege: VipPrivilege) {
        when (privilege) {
            VipPrivilege.Album -> pickFromAlbum()
            VipPrivilege.Camera -> pickFromCamera()
            else -> Unit
        }
    }

    /**
     * The gallery opens only if the permission request returns true. Its result comes back through
     * pictureLauncher to onPickResult.
     */
    private fun pickFromAlbum() {
        lifecycleScope.launch {
            if (PermissionHelper.requestFirstPermission(this@UserHomePageActivity, lifecycleScope)) {
                PictureSelectHelper.openGalleryGifLauncher(this@UserHomePageActivity, false, pictureLauncher)
            }
        }
    }

    /**
     * The camera is opened without pictureLauncher. Both this path and the gallery path reach
     * onMediaPicked.
     */
    private fun pickFromCamera() {
        lifecycleScope.launch {
            if (PermissionHelper.requestThirdPermission(this@UserHomePageActivity, lifecycleScope)) {
                PictureSelectHelper.openCameraImage(this@UserHomePageActivity)
            }
        }
    }

    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult?) {
        if (result == null) return
        // -1 is the value of Activity.RESULT_OK, so only completed selections are uploaded.
        if (result.mResultCode == -1) {
            onMediaPicked(PictureSelector.obtainSelectorList(result.mResultData))
        }
    }

    private fun showPhotoOptionsDialog() {
        showPhotoOptions()
    }

    /**
     * The album index is shifted by one because banner page 0 is the avatar.
     */
    private fun selectPhoto(position: Int) {
        binding.profileHeader.banner.setCurrentItem(position + 1, true)
    }

    private fun pickedPhotoPath(path: String?) {
        applyPickedPhoto(path)
    }

    /**
     * Only the owner can create a room. A successful creation refetches the profile so that the
     * room status updates, while errors and cancellation leave the page unchanged.
     */
    private fun createRoom() {
        if (!isSelf) {
            return
        }
        RoomManager.getInstance()
            .createRoom(this, object : RoomManager.JoinCallback {
                override fun onSuccess(roomId: String) {
                    refreshUserInfo(false)
                }

                override fun onError(message: String?) {
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Does nothing when the cached profile has no roomId. The activity finishes after the join
     * attempt, whether it succeeds, fails or is cancelled.
     */
    private fun joinRoom() {
        val roomId = userInfo?.roomId ?: return
        RoomManager.getInstance()
            .joinRoom(
                this@UserHomePageActivity,
                "UserHomePageActivity",
                roomId.toLong(),
                object : RoomManager.JoinCallback {
                    override fun onSuccess(roomId: String) {
                        finish()
                    }

                    override fun onError(message: String?) {
                        finish()
                    }

                    override fun onCancel() {
                        finish()
                    }
                }
            )

    }

    private fun createFamily() {
        if (!isSelf) {
            return
        }
        FamilyRankingActivity.start(this)
    }

    /**
     * Sends the follow action held in followState. handleRelationStatus updates the button only
     * after the response arrives.
     */
    private fun onFollowClick(view: View?) {
        userViewModel.updateRelation(true, uid, followState, 0)
    }

    /**
     * When the say-hi entry is on, the tap sends a greeting; a successful send turns the button
     * into a chat button. Otherwise, chat is blocked during an active voice call.
     */
    private fun onSayHiClick(view: View?) {
        if (showSayHiEntry) {
            imViewModel.sendSayHi(targetUid = uid)
            return
        }
        if (VoiceCallManager.getInstance().hasActiveCall()) {
            showToastRes(AppResources.StringIds.inCallTip)
            return
        }
        ChattingActivity.openUserChat(this, uid.toString())
    }

    private fun onEditClick(view: View?) {
        UserUpdateActivity.start(this)
    }

    private fun onJoinRoomClick(view: View?) {
        joinRoom()
    }

    private fun onAlbumAvatarClick(view: View?) {
        binding.profileHeader.banner.setCurrentItem(0, true)
    }

    /**
     * Negative counts are clamped to 0. Rebuilding the navigator recreates the title views, so
     * getTabTitle reads the new count.
     */
    private fun updatePhotoCount(count: Int) {
        photoCount = count.coerceAtLeast(0)
        navigator?.notifyDataSetChanged()
    }

    private fun updateFollowButton(isFollowed: Boolean) {
        if (isFollowed) {
            binding.followText.text = getFormattedString(AppResources.StringIds.followingLabel)
            binding.followIcon.setImageResource(AppResources.DrawableRes.icFollowing)
        } else {
            binding.followText.text = getFormattedString(AppResources.StringIds.followLabel)
            binding.followIcon.setImageResource(AppResources.DrawableRes.icFollow)
        }
    }

    /**
     * The say-hi icon keeps its own colours, so the tint is removed. The chat icon is tinted with
     * chatIconTint.
     */
    private fun updateSayHiButton() {
        if (showSayHiEntry) {
            binding.sendMessageText.text = getFormattedString(AppResources.StringIds.sayHiLabel)
            binding.sendMsgIcon.setImageResource(AppResources.DrawableRes.icSayHi)
            binding.sendMsgIcon.setImageTintList(null as ColorStateList?)
        } else {
            binding.sendMessageText.text = getFormattedString(AppResources.StringIds.chatLabel)
            binding.sendMsgIcon.setImageResource(AppResources.DrawableRes.icChat)
            binding.sendMsgIcon.setImageTintList(
                ColorStateList.valueOf(
                    ContextCompat.getColor(this@UserHomePageActivity, AppResources.ColorRes.chatIconTint)
                )
            )
        }
    }

    /**
     * A null or blank path stops here, before any upload request is made.
     */
    private fun handlePhotoWallEdit(path: String?) {
        if (path.isNullOrBlank()) {
            return
        }
        newUserViewModel.addPhotoWall(true, path)
    }

    override fun onCountChanged(count: Int) {
        updatePhotoCount(count)
    }

    /**
     * Without a uid, the request is for the owner's own profile. With a uid, another user is
     * fetched. Both responses arrive on userInfoLiveData.
     */
    private fun refreshUserInfo(skipNext: Boolean) {
        if (isSelf) {
            userViewModel.getMySelfUserInfo(skipNext)
            return
        }
        userViewModel.getMySelfUserInfo(skipNext, uid)
    }

    override fun onCreateFamilyClick() {
        if (!isSelf) {
            return
        }
        createFamily()
    }

    override fun onCreateRoomClick() {
        if (!isSelf) {
            return
        }
        createRoom()
    }

    /**
     * A familyId of 0 or less is ignored. The viewer's own family id is 0 when there is none, so a
     * family with a positive id can only match a real membership. A match opens the owner home;
     * any other family opens the public detail.
     */
    override fun onFamilyInfoClick(familyInfo: ResponseFamilyInfo) {
        if (familyInfo.familyId <= 0L) {
            return
        }
        val myFamilyInfo = AppPreferences.getInstance().myFamilyInfo
        val myFamilyId = myFamilyInfo?.family?.familyId?.takeIf { it > 0L } ?: 0L
        val isMineFamily = familyInfo.familyId == myFamilyId
        if (isMineFamily) {
            FamilyHomePageActivity.openOwnerHome(this, familyInfo.familyId)
            return
        }
        // The flag passed to the public detail is simply whether the viewer currently has a
        // family.
        val canCreateFamily = myFamilyInfo?.hasFamily == true
        FamilyHomePageActivity.openPublicDetail(
            context = this,
            familyId = familyInfo.familyId,
            hasFamily = canCreateFamily,
            ownerFamilyId = myFamilyId
        )
    }

    override fun onFamilyMembersClick(familyInfo: ResponseFamilyInfo) {
        if (familyInfo.familyId <= 0L) {
            return
        }
        // The role from the family info is used only on the owner's own page. Viewers of other
        // users get FamilyRole.UNKNOWN.
        val role = if (isSelf) FamilyRole.fromValue(familyInfo.role) else FamilyRole.UNKNOWN
        FamilyMemberManagementActivity.start(this, familyInfo.familyId, role)
    }

    /**
     * A room id of 0 or less is ignored.
     */
    override fun onRoomInfoClick(roomInfo: UserOwnedRoom) {
        if (roomInfo.rid <= 0L) {
            return
        }
        RoomManager.getInstance()
            .joinRoom(this, "UserHomeProfileFragment", roomInfo.rid)
    }

    // endregion

    companion object Navigator {
        private const val TAG = "UserHomePageActivity"
        const val EXTRA_UID: String = "uid_key"

        private const val SCROLL_THRESHOLD_DP = 150
        private const val SPACING_DP = 16
        private const val SELF_AVATAR_ID = "0"
        private const val TAB_PROFILE = 0
        private const val TAB_MOMENT = 1
        private const val TAB_COUNT = 4
        private const val TAB_RELATIONSHIPS = 3
        private const val RELATION_NONE = 0
        private const val RELATION_FOLLOWING = 1
        private const val RELATION_FOLLOWED = 2

        /**
         * The uid travels under EXTRA_UID and is read lazily by the uid property.
         */
        fun start(context: Context, uid: Long) {
            val intent = Intent(context, UserHomePageActivity::class.java)
            intent.putExtra(UserHomePageActivity.EXTRA_UID, uid)
            context.startActivity(intent)
        }

        fun start(activity: Context, userBaseInfo: UserBasicInfo?) = startFromUser(activity, userBaseInfo)

        /**
         * A null user is logged and dropped. A deregistered user opens UserEmptyActivity instead
         * of a profile page.
         */
        fun startFromUser(context: Context, userBasicInfo: UserBasicInfo?) {
            val info = userBasicInfo
            if (info == null) {
                LogHelper.info(UserHomePageActivity.TAG, "userBasicInfo is null")
                return
            }
            if (info.isIs_deregistered) {
                UserEmptyActivity.start(context)
            } else {
                start(context, info.getUid())
            }
        }
    }
}
