/*
 * Shows the screen that follows a finished voice call: the peer's name, avatar and call length
 * over a looping background video, a two-option rating, a follow badge and buttons to recharge or
 * call again. The launch intent is read once into a review context, which later steps use for the
 * peer id, the call id and the price. Follow state comes from an asynchronous user-info load, and
 * the rating goes through the call view model, whose loading, success and error states drive the
 * submit guards. The screen closes itself when the call manager reports an incoming call, ring
 * page or chat page.
 */
package com.normevex.vocoo.ui.voicecall

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import base.widget.text.CustomTextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.ActivityVoiceCallRateBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.isActiveStatus
import com.normevex.vocoo.ktx.setOnThrottledClick
import com.normevex.vocoo.manager.UserInfoCacheManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.voicecall.OverlayPage
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.manager.voicecall.VoiceCallNameFormatter
import com.normevex.vocoo.manager.voicecall.VoiceCallReviewContext
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.message.VoiceCallStartConfirmDialog
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.ui.wallet.RechargeActivity
import com.normevex.vocoo.utils.BidiTextFormatter
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.UserViewModel
import com.normevex.vocoo.viewmodel.voicecall.VoiceCallViewModel
import com.normevex.vocoo.widget.ScalableTextureView
import com.hjq.shape.layout.ShapeConstraintLayout
import common.http.models.NetStatus

class VoiceCallRateActivity : BaseActivity() {
    private lateinit var binding: ActivityVoiceCallRateBinding
    private val userViewModel by viewModels<UserViewModel> { ViewModelFactory.getInstance(application) }
    private val voiceCallViewModel by viewModels<VoiceCallViewModel> { ViewModelFactory.getInstance(application) }

    /**
     * Null when the intent lacks a non-blank call id or a positive peer uid; the screen still
     * shows, but rating does nothing and "call again" just finishes.
     */
    private var reviewContext: VoiceCallReviewContext? = null
    private var peerUserInfo: ResponseUserInfo? = null
    /**
     * Null until the peer's user info arrives; only a true value stops a follow request.
     */
    private var followed: Boolean? = null
    /**
     * Set while a rating request is in flight; cleared on success or error, so a failed submit can
     * be retried.
     */
    private var submitting = false
    /**
     * Becomes true only after the server accepts the rating, and from then on blocks both option
     * changes and resubmits.
     */
    private var rated = false
    /**
     * Starts on the satisfied option, so submitting without a tap sends the satisfied rating.
     */
    private var currentRating = RATING_SATISFIED

    override fun createBinding(): ViewBinding {
        binding = ActivityVoiceCallRateBinding.inflate(layoutInflater)
        return binding
    }

    override fun initListeners() {
        setupBackgroundVideo()
        // Built before any view is filled in, because the click handlers and observers set up
        // later read the stored context.
        val context = buildReviewContext()
        reviewContext = context

        binding.nickname.text = VoiceCallNameFormatter.formatDisplayText(
            context?.peerNickname,
            context?.peerUid
        )
        binding.duration.text = getFormattedString(
            AppResources.StringIds.voice_call_duration_format
        ).format(formatDuration(context?.durationSeconds ?: 0))
        ImageHelper.loadCircle(binding.avatar, context?.peerAvatar, true)
        // Kept hidden until the user info shows the peer is not yet followed.
        binding.followBadge.visibility = View.GONE
        updateRatingButtons()

        // Without a valid context no user-info load is made, so the follow badge stays hidden.
        context?.peerUid?.takeIf { it > 0L }?.let {
            userViewModel.getUserInfo(it)
        }
    }

    override fun initAdapters() {
        userViewModel.userInfoLiveData.observe(this) { state ->
            handleNetStatus(state) { userInfo ->
                peerUserInfo = userInfo
                // The follow badge is only shown or hidden here, and after a follow request
                // succeeds.
                setFollowState(userInfo.isFollow())
            }
        }
        userViewModel.updateRelationLiveData.observe(this) { state ->
            handleNetStatus(state) { pair ->
                val relationType = pair.first
                // The cached user info is updated with the new relation type, so other screens
                // reading the cache see the follow.
                peerUserInfo?.let {
                    it.relation_type = relationType
                    UserInfoCacheManager.getInstance().cacheUserInfo(it)
                }
                setFollowState(relationType.isActiveStatus())
            }
        }
        voiceCallViewModel.rateLiveData.observe(this) { state ->
            when (state.status) {
                NetStatus.Status.LOADING -> showLoading()
                NetStatus.Status.SUCCESS -> {
                    dismissLoading()
                    // Success is the only path that sets rated, so the controls lock only after
                    // the server accepts the rating.
                    disableRatingControls()
                }

                NetStatus.Status.ERROR -> {
                    dismissLoading()
                    submitting = false
                    showToast(state.message)
                }

                else -> Unit
            }
        }
        // Any of these three call events closes this screen; other pages are ignored.
        VoiceCallManager.getInstance().callEvents.observe(this) { page ->
            when (page) {
                is OverlayPage.ShowIncomingFloat,
                is OverlayPage.OpenRingPage,
                is OverlayPage.OpenChatPage -> finishIfAlive()
                else -> Unit
            }
        }
    }

    override fun initExtras() {
        // The throttled click only opens the profile when the context has a positive peer uid.
        binding.avatar.setOnThrottledClick {
            val peerUid = reviewContext?.peerUid ?: return@setOnThrottledClick
            if (peerUid > 0L) {
                UserHomePageActivity.start(this, peerUid)
            }
        }
        // The options only change the local choice; nothing is sent until submit is pressed.
        binding.satisfied.setOnThrottledClick { selectRatingOnce(RATING_SATISFIED) }
        binding.notSatisfied.setOnThrottledClick { selectRatingOnce(RATING_UNSATISFIED) }
        binding.submit.setOnThrottledClick { submitRating() }
        binding.followBadge.setOnThrottledClick { toggleFollow() }
        binding.recharge.setOnThrottledClick {
            RechargeActivity.start(this, "语音通话结束评价页", "充值", null)
        }
        binding.callAgain.setOnThrottledClick { startVoiceCall() }
        binding.ivBack.setOnThrottledClick { finish() }
    }

    override fun onDestroy() {
        // Guarded because the binding may not have been created if the activity is torn down
        // early.
        if (::binding.isInitialized) {
            // The player callback is cleared before release so no callback reaches a released
            // player.
            binding.voiceCallBgVideo.setMediaPlayerCallback(null)
            binding.voiceCallBgVideo.release()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (::binding.isInitialized) {
            binding.voiceCallBgVideo.resume()

        }
    }

    override fun onPause() {
        if (::binding.isInitialized) {
            binding.voiceCallBgVideo.pause()
        }
        super.onPause()
    }


    private fun setupBackgroundVideo() {
        binding.voiceCallBgVideo.scaleType = ScalableTextureView.ScaleType.CENTER_CROP
        // Enlarges the view by 2% in each direction on top of the center crop.
        binding.voiceCallBgVideo.scaleX = 1.02f
        binding.voiceCallBgVideo.scaleY = 1.02f
        binding.voiceCallBgVideo.setAssetPath(BACKGROUND_VIDEO_PATH)
        binding.voiceCallBgVideo.play()
    }

    private fun parsePricePerMinute(): Int? {
        if (!intent.hasExtra(PRICE_PER_MINUTE_KEY)) {
            return null
        }
        // A price that is present but zero or negative is treated like a missing one, so the
        // confirm dialog gets null.
        return intent.getIntExtra(PRICE_PER_MINUTE_KEY, 0).takeIf { it > 0 }
    }

    /**
     * Whole seconds split into minutes and remainder; for example 125 gives 2 minutes and 5
     * seconds.
     */
    private fun formatDuration(durationSeconds: Int): String {
        val minutes = durationSeconds / 60L
        val seconds = durationSeconds % 60L
        return BidiTextFormatter.formatMinutesSeconds(minutes, seconds)
    }

    private fun buildReviewContext(): VoiceCallReviewContext? {
        val callId = intent.getStringExtra(CALL_ID_KEY)?.takeIf { it.isNotBlank() } ?: return null
        // A missing uid reads as 0L, so both a missing and a non-positive uid give a null context.
        val peerUid = intent.getLongExtra(PEER_UID_KEY, 0L).takeIf { it > 0L } ?: return null
        return VoiceCallReviewContext(
            callId = callId,
            roomId = intent.getStringExtra(ROOM_ID_KEY),
            peerUid = peerUid,
            peerNickname = intent.getStringExtra(PEER_NICKNAME_KEY),
            peerAvatar = intent.getStringExtra(PEER_AVATAR_KEY),
            durationSeconds = intent.getIntExtra(DURATION_SECONDS_KEY, 0).coerceAtLeast(0),
            pricePerMinute = parsePricePerMinute(),
        )
    }

    private fun setFollowState(follow: Boolean) {
        followed = follow
        binding.followBadge.visibility = if (follow) View.GONE else View.VISIBLE
    }

    private fun toggleFollow() {
        val targetId = reviewContext?.peerUid ?: return
        // Sends a follow request only when follow state is unknown or false; the badge is hidden
        // once the peer is followed.
        if (targetId > 0L && followed != true) {
            userViewModel.updateRelation(true, targetId, 1, 0)
        }
    }

    /**
     * Switching between options is allowed as often as wanted until a rating has been accepted.
     */
    private fun selectRatingOnce(rating: Int) {
        if (rated) {
            return
        }
        currentRating = rating
        updateRatingButtons()
    }

    private fun updateRatingButtons() {
        // Exactly one option is highlighted: the satisfied one when it is current, otherwise the
        // not-satisfied one.
        val satisfied = currentRating == RATING_SATISFIED
        applyRatingStyle(satisfied, binding.satisfied, binding.satisfiedText)
        applyRatingStyle(!satisfied, binding.notSatisfied, binding.notSatisfiedText)
    }

    /**
     * A selected option gets a gradient background and the selected text color; an unselected one
     * gets a solid background and the normal text color.
     */
    private fun applyRatingStyle(
        selected: Boolean,
        button: ShapeConstraintLayout,
        label: CustomTextView
    ) {
        if (selected) {
            button.shapeDrawableBuilder
                .setSolidGradientColors(
                    com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.rate_option_selected_start),
                    com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.rate_option_selected_end)
                )
                .intoBackground()
            label.setTextColor(com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.rate_option_selected_text))
        } else {
            button.shapeDrawableBuilder
                .setSolidColor(com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.rate_option_normal_bg))
                .intoBackground()
            label.setTextColor(com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.rate_option_normal_text))
        }
    }

    private fun submitRating() {
        // Guards against double taps while a request is pending and against rating again after
        // success.
        if (submitting || rated) {
            return
        }
        val context = reviewContext ?: return
        submitting = true
        // The rating constant (1 for satisfied, 0 for not satisfied) is sent with the current
        // user's id and the call id.
        voiceCallViewModel.rate(UserSessionManager.getInstance().getUserId(), context.callId, currentRating)
    }

    /**
     * Clears the in-flight flag, sets rated, disables submit with a disabled color and makes both
     * options unclickable.
     */
    private fun disableRatingControls() {
        submitting = false
        rated = true
        binding.submit.isEnabled = false
        binding.submit.isClickable = false
        binding.submit.shapeDrawableBuilder
            .setSolidColor(com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.rate_submit_disabled))
            .intoBackground()
        binding.satisfied.isClickable = false
        binding.notSatisfied.isClickable = false
    }

    /**
     * The checks run in order: a missing or invalid peer closes the screen, an active call shows a
     * busy toast, a saved skip preference starts the call at once, and otherwise a confirm dialog
     * is shown.
     */
    private fun startVoiceCall() {
        val context = reviewContext ?: run {
            finish()
            return
        }
        if (context.peerUid <= 0L) {
            finish()
            return
        }
        val callManager = VoiceCallManager.getInstance()
        if (callManager.hasActiveCall()) {
            showToastRes(AppResources.StringIds.voice_call_busy)
            return
        }
        if (AppPreferences.getInstance().isVoiceCallStartConfirmSkipped) {
            startCallAndFinish(context)
            return
        }
        // The tag lookup keeps a second tap from stacking another dialog while one is already
        // shown.
        if (supportFragmentManager.findFragmentByTag("VoiceCallStartConfirmDialog") != null) {
            return
        }
        // The dialog's result flag is ignored: any confirmation starts the call.
        VoiceCallStartConfirmDialog.newInstance(context.pricePerMinute)
            .setOnResultListener { _ ->
                startCallAndFinish(context)
            }
            .show(supportFragmentManager, "VoiceCallStartConfirmDialog")
    }

    /**
     * Shows loading, starts the outgoing call through the call manager and then closes this
     * screen.
     */
    private fun startCallAndFinish(context: VoiceCallReviewContext) {
        showLoading()
        VoiceCallManager.getInstance().startOutgoingCall(
            peerUid = context.peerUid,
            peerApiAccid = context.peerNickname,
            avatarFromScene = context.peerAvatar,
            sourcePage = 1
        )
        finish()
    }

    /**
     * Avoids calling finish again when the activity is already closing or destroyed.
     */
    private fun finishIfAlive() {
        if (!isFinishing && !isDestroyed) {
            finish()
        }
    }

    companion object Launcher {
        private const val CALL_ID_KEY = "key_call_id"
        private const val ROOM_ID_KEY = "key_room_id"
        private const val PEER_UID_KEY = "key_peer_uid"
        private const val PEER_NICKNAME_KEY = "key_peer_nickname"
        private const val PEER_AVATAR_KEY = "key_peer_avatar"
        private const val DURATION_SECONDS_KEY = "key_duration_seconds"
        private const val PRICE_PER_MINUTE_KEY = "key_price_per_minute"
        private const val RATING_UNSATISFIED = 0
        private const val RATING_SATISFIED = 1
        private const val BACKGROUND_VIDEO_PATH = "video/voice_call_bg.mp4"

        /**
         * The new-task flag allows starting from a context that is not an activity.
         */
        fun start(context: Context, reviewContext: VoiceCallReviewContext) {
            val intent = Intent(context, VoiceCallRateActivity::class.java)
                .putExtra(CALL_ID_KEY, reviewContext.callId)
                .putExtra(ROOM_ID_KEY, reviewContext.roomId)
                .putExtra(PEER_UID_KEY, reviewContext.peerUid)
                .putExtra(PEER_NICKNAME_KEY, reviewContext.peerNickname)
                .putExtra(PEER_AVATAR_KEY, reviewContext.peerAvatar)
                .putExtra(DURATION_SECONDS_KEY, reviewContext.durationSeconds)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The price extra is written only when a price exists, since the reader uses its
            // absence to return null.
            reviewContext.pricePerMinute?.let {
                intent.putExtra(PRICE_PER_MINUTE_KEY, it)
            }
            context.startActivity(intent)
        }
    }
}
