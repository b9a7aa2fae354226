/*
 * Shows a weekly calendar strip and a prize wheel, lets the user make one draw, spins the wheel to
 * the slot the server picked, then hands the reward to a reward dialog and closes. Detail data
 * comes from the arguments or saved state, or else from the view model, and passes through
 * applyDetail, which sorts the slots, draws the calendar, rebuilds the wheel only when the slots
 * changed and refreshes the button. A draw runs from onDrawRequested to startDraw, then the draw
 * observer, spinWheel, applyDrawResult and handleDrawResult. The flags isDrawing and isSpinning
 * and the field detailResponse together gate canDraw. pendingDrawResponse is kept in saved state,
 * so a result that is not yet shown survives recreation and is shown on a later resume.
 */
package com.normevex.vocoo.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.normevex.vocoo.databinding.DialogDailyLotteryBinding
import com.normevex.vocoo.databinding.ItemDailyLotterySlotBinding
import com.normevex.vocoo.databinding.ItemDailyLotteryWeekdayBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.toDays
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.setOnClickDebounced
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryCalendarDay
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryDetailResponse
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryDrawResponse
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotterySlot
import com.normevex.vocoo.models.remote.response.task.TaskRewardInfo
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.ui.task.dialog.TaskClaimRewardDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.dailyLottery.DailyLotteryViewModel
import common.http.models.NetStatus
import common.utils.LogHelper
import common.utils.ToastUtils
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.random.Random

/**
 * Overrides the BaseDialogFragment hooks; the base class decides when initToolbar, loadData,
 * bindListeners and onViewReady run.
 */
class DailyLotteryDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * Length of one spin; the draw button stays locked for this long after a draw response
         * arrives.
         */
        private const val DRAW_DURATION_MS = 3000L
        private const val PRESSED_SCALE = 1.0f
        private const val MAX_JITTER_DEGREES = 20f
        private const val DISABLED_SCALE = 1.0f
        /**
         * Extra full turns are picked in the inclusive range MIN_EXTRA_SPINS..MAX_EXTRA_SPINS,
         * because the upper bound of Random.nextInt is exclusive.
         */
        private const val MIN_EXTRA_SPINS = 2
        private const val MAX_EXTRA_SPINS = 3
        private const val DEFAULT_SCALE = 1.0f
        private const val ENABLED_TEXT_COLOR = "#FFEA00"
        private const val DISABLED_TEXT_COLOR = "#FFFFFF"
        /**
         * The same key is used for the arguments and for saved state, so a recreated dialog reuses
         * the latest detail rather than the first one.
         */
        private const val KEY_PREFETCHED_DETAIL_JSON = "key_prefetched_detail_json"
        private const val KEY_PENDING_DRAW_RESPONSE_JSON = "key_pending_draw_response_json"
        private const val REWARD_DIALOG_TAG = "DailyLotteryRewardDialog"
        private const val LOG_TAG = "DailyLotteryDialogFragment"
        /**
         * Slot 0 sits at 90 degrees on the math circle, which is the top of the wheel.
         */
        private const val START_ANGLE_DEGREES = 90f
        private const val NO_ANGLE = -1f
        private const val OUTER_PADDING_DP = 15
        private const val INNER_PADDING_DP = 24
        private const val DEFAULT_ARC_DEGREES = 90f

        /**
         * With a null detail no arguments bundle is set, so initToolbar fetches the detail over
         * the network instead.
         */
        fun newInstance(initialDetail: DailyLotteryDetailResponse? = null): DailyLotteryDialogFragment {
            return DailyLotteryDialogFragment().apply {
                if (initialDetail != null) {
                    arguments = Bundle().apply {
                        putString(
                            KEY_PREFETCHED_DETAIL_JSON,
                            Gson().toJson(initialDetail)
                        )
                    }
                }
            }
        }
    }

    private lateinit var binding: DialogDailyLotteryBinding
    /**
     * The factory is built from the application, and the view model is scoped to this fragment.
     */
    private val viewModel by viewModels<DailyLotteryViewModel> { createViewModelFactory() }

    /**
     * Latest applied detail; canDraw and the draw request both read it.
     */
    private var detailResponse: DailyLotteryDetailResponse? = null
    /**
     * Kept sorted by slot_id; a slot's index in this list is its position on the wheel.
     */
    private var slots: List<DailyLotterySlot> = emptyList()
    /**
     * isDrawing holds from the draw request until the spin ends or fails, while isSpinning holds
     * only during the animation; either one blocks canDraw.
     */
    private var isDrawing: Boolean = false
    private var isSpinning: Boolean = false
    /**
     * Cumulative rotation of rotatingContainer in degrees, not normalized, so it keeps growing
     * with every spin.
     */
    private var currentRotation: Float = 0f
    private var spinAnimator: ValueAnimator? = null
    /**
     * The last value passed to fetchDetail; the detail error observer reads it later.
     */
    private var showErrorToast: Boolean = true
    private var pendingDrawResponse: DailyLotteryDrawResponse? = null
    private var dismissCallback: (() -> Unit)? = null
    /**
     * Lets applyDetail skip rebuilding the slot views when a refresh brings identical slots.
     */
    private var lastSlotsSignature: String? = null
    private var prefetchedDetail: DailyLotteryDetailResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments because onSaveInstanceState writes the most recent
        // detail there.
        val prefetchedJson = savedInstanceState?.getString(KEY_PREFETCHED_DETAIL_JSON)
            ?: arguments?.getString(KEY_PREFETCHED_DETAIL_JSON)
        prefetchedDetail = parseDetailResponse(prefetchedJson)
        // A pending draw can only come from saved state, never from the arguments.
        pendingDrawResponse = parseDrawResponse(
            savedInstanceState?.getString(KEY_PENDING_DRAW_RESPONSE_JSON)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogDailyLotteryBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Listeners are removed before cancel, so onAnimationCancel never runs against a destroyed
     * view; the flags are reset by hand instead, and pendingDrawResponse is kept so the result can
     * still be shown later.
     */
    override fun onDestroyView() {
        spinAnimator?.removeAllListeners()
        spinAnimator?.cancel()
        spinAnimator = null
        isSpinning = false
        isDrawing = false
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the check until onResume has returned and the fragment lifecycle reports
        // RESUMED, which canShowRewardDialog requires.
        view?.post {
            processDrawResultOnResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val detailJson = serializeDetail()
        // Nothing is written when neither a fetched nor a prefetched detail exists.
        if (detailJson.isNotBlank()) {
            outState.putString(KEY_PREFETCHED_DETAIL_JSON, detailJson)
        }
        pendingDrawResponse?.let {
            outState.putString(KEY_PENDING_DRAW_RESPONSE_JSON, Gson().toJson(it))
        }
    }

    override fun initToolbar() {
        val initialDetail = prefetchedDetail
        // Three cases: no prefetched detail triggers a fetch, a visible one is applied directly,
        // and a hidden or unknown one closes the dialog.
        if (initialDetail == null) {
            fetchDetail(showErrorToast = true)
        } else if (initialDetail.visible == true) {
            applyDetail(initialDetail)
        } else {
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
        // An empty list makes renderCalendar draw seven placeholder days until real calendar data
        // arrives.
        renderCalendar(emptyList())
        refreshDrawControls()
    }

    override fun bindListeners() {
        // Only this path invokes dismissCallback; the other dismiss paths close the dialog without
        // calling it.
        binding.closeIcon.setOnClickDebounced {
            dismissCallback?.invoke()
            dismissAllowingStateLoss()
        }

        // Both the button image and its label start a draw; canDraw is checked again inside
        // onDrawRequested.
        binding.ivDrawButton.setOnClickDebounced {
            onDrawRequested()
        }

        binding.tvDrawButtonText.setOnClickDebounced {
            onDrawRequested()
        }
    }

    override fun onViewReady() {
        viewModel.dailyLotteryDetailLiveData.observe(viewLifecycleOwner) { status ->
            when (status.status) {
                NetStatus.Status.SUCCESS -> {
                    val result = status.data
                    // A missing detail, or one where visible is not true, closes the dialog.
                    if (result == null || result.visible != true) {
                        dismissAllowingStateLoss()
                        return@observe
                    }
                    applyDetail(result)
                }
                NetStatus.Status.ERROR -> {
                    LogHelper.info(LOG_TAG, "requestDailyLotteryDetail failed: ${status.message}")
                    // The toast is suppressed for silent refreshes started with
                    // fetchDetail(false).
                    if (showErrorToast) {
                        ToastUtils.showToastMessage(AppResources.StringIds.daily_lottery_detail_failed.getFormattedString())
                    }
                }
                else -> Unit
            }
        }

        viewModel.dailyLotteryDrawLiveData.observe(viewLifecycleOwner) { status ->
            handleNetStatus(status) { _ ->
                val result = status.data
                val slotId = result?.slot_id
                if (result != null && slotId != null) {
                    // The server's slot_id is mapped to an index in the sorted slots, and that
                    // index drives the wheel angle.
                    val targetIndex = slots.indexOfFirst { it.slot_id == slotId }
                    // An unknown slot releases the lock, and the detail is refetched quietly so
                    // the wheel can pick up the server's current slots.
                    if (targetIndex < 0) {
                        isDrawing = false
                        refreshDrawControls()
                        ToastUtils.showToastMessage(AppResources.StringIds.daily_lottery_slot_not_found.getFormattedString())
                        fetchDetail(showErrorToast = false)
                        return@handleNetStatus
                    }
                    // Stored before the spin, so if the view is destroyed mid-spin the result
                    // stays in saved state and is shown on a later resume.
                    pendingDrawResponse = result
                    spinWheel(targetIndex) {
                        applyDrawResult(result)
                    }
                    return@handleNetStatus
                }
                // Reached when the response has no data or no slot_id.
                isDrawing = false
                refreshDrawControls()
                ToastUtils.showToastMessage(AppResources.StringIds.daily_lottery_draw_failed.getFormattedString())
            }
            // Whatever handleNetStatus did, an ERROR status unlocks the draw controls here.
            if (status.status == NetStatus.Status.ERROR) {
                isDrawing = false
                isSpinning = false
                refreshDrawControls()
            }
        }
    }

    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun onStart() {
        super.onStart()
        // Full screen width; the height follows the content.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    fun setOnDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    private fun applyDetail(detail: DailyLotteryDetailResponse) {
        detailResponse = detail
        // A null slot list becomes empty, which keeps canDraw false and leaves the wheel empty.
        slots = sortSlotsByIdIndex(detail.slots ?: emptyList())
        renderCalendar(detail.calendar_days ?: emptyList())
        val signature = buildSlotsSignature(slots)
        // The views are rebuilt only when a slot or reward field changed, so a refresh does not
        // reload icons or flicker.
        if (signature != lastSlotsSignature) {
            renderSlots(slots)
            lastSlotsSignature = signature
        }
        refreshDrawControls()
    }

    private fun applyDrawResult(result: DailyLotteryDrawResponse) {
        // Marking the detail as drawn makes canDraw false; if no detail was applied,
        // detailResponse stays null.
        detailResponse = detailResponse?.copy(
            drawn = true,
            drawn_slot_id = result.slot_id
        )
        refreshDrawControls()
        handleDrawResult()
    }

    private fun onDrawRequested() {
        if (!canDraw()) {
            return
        }
        startDraw()
    }

    private fun renderSlots(slots: List<DailyLotterySlot>) {
        // The container is cleared at once, while building waits for a post, so that
        // prizeContainer has a measured size.
        binding.prizeContainer.removeAllViews()
        if (slots.isEmpty()) {
            return
        }
        binding.rotatingContainer.post {
            renderSlotsAfterLayout(slots)
        }
    }

    private fun renderSlotsAfterLayout(slots: List<DailyLotterySlot>) {
        // Cleared again because several posts may be queued; only the last one's views remain.
        binding.prizeContainer.removeAllViews()
        if (!isAdded) {
            return
        }
        val containerWidth = binding.prizeContainer.width
        val containerHeight = binding.prizeContainer.height
        // Before layout the size is zero, and in that case no slot views are added.
        if (containerWidth <= 0 || containerHeight <= 0) {
            return
        }
        val centerX = containerWidth / 2f
        val centerY = containerHeight / 2f
        val outerPadding = OUTER_PADDING_DP.dpToPxApp()
        // For a container 300 px wide and paddings of 30 and 48 px, the radius is 150 - 30 - 48 =
        // 72 px.
        val baseRadius = min(containerWidth, containerHeight) / 2f
        val radius = baseRadius - outerPadding - INNER_PADDING_DP.dpToPxApp()
        val step = 360f / slots.size

        // Slots are laid out clockwise on a circle, starting at the top
        slots.forEachIndexed { index, item ->
            val itemBinding = ItemDailyLotterySlotBinding.inflate(
                layoutInflater,
                binding.prizeContainer,
                false
            )
            itemBinding.tvRewardCount.text = formatRewardLabel(item.reward)
            itemBinding.ivRewardIcon.loadImageWithPlaceholder(
                item.reward?.icon.orEmpty(),
                AppResources.DrawableRes.ic_reward_placeholder
            )
            // With 8 slots, step = 45, index 0 gets 90 degrees (top) and index 2 gets 0 degrees
            // (right); y is subtracted because screen y grows downward.
            val angle = START_ANGLE_DEGREES - index * step
            val rad = Math.toRadians(angle.toDouble())
            val centerXItem = cos(rad).toFloat() * radius + centerX
            val centerYItem = centerY - sin(rad).toFloat() * radius
            // UNSPECIFIED gives the item its natural size, so its center can be placed exactly on
            // the circle point.
            val spec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            itemBinding.root.measure(spec, spec)
            val itemWidth = itemBinding.root.measuredWidth
            val itemHeight = itemBinding.root.measuredHeight
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.LEFT
            ).apply {
                // The margins place the item's top-left corner so that its center lands on the
                // computed point.
                leftMargin = (centerXItem - itemWidth / 2f).roundToInt()
                topMargin = (centerYItem - itemHeight / 2f).roundToInt()
            }
            // Index 2 at angle 0 gets rotation 90, so each item's top points away from the wheel
            // center.
            itemBinding.root.rotation = -(angle - START_ANGLE_DEGREES)
            binding.prizeContainer.addView(itemBinding.root, params)
        }
    }

    private fun renderCalendar(calendarDays: List<DailyLotteryCalendarDay>) {
        // At most seven days are shown; an empty list produces days 1..7 with none marked today.
        val weekdays = if (calendarDays.isNotEmpty()) {
            calendarDays.take(7)
        } else {
            (1..7).map { index ->
                DailyLotteryCalendarDay(weekday = index, is_today = false)
            }
        }
        binding.weekContainer.removeAllViews()
        weekdays.forEach { day ->
            val itemBinding = ItemDailyLotteryWeekdayBinding.inflate(
                layoutInflater,
                binding.weekContainer,
                false
            )
            val isToday = day.is_today == true
            itemBinding.ivBg.setImageResource(
                if (isToday) AppResources.DrawableRes.bg_weekday_today else AppResources.DrawableRes.bg_weekday_normal
            )
            itemBinding.tvWeekday.text = weekdayName(day.weekday)
            itemBinding.tvWeekday.setTextColor(
                Color.parseColor(if (isToday) "#3E220C" else "#1B0C3E")
            )
            binding.weekContainer.addView(itemBinding.root)
        }
    }

    private fun fetchDetail(showErrorToast: Boolean) {
        // Kept in a field because the result arrives later through the detail observer.
        this.showErrorToast = showErrorToast
        viewModel.getDailyLotteryDetail(false)
    }

    private fun startDraw() {
        // Guards again against a second request while one is in flight or the wheel is still
        // turning.
        if (isDrawing || isSpinning) {
            return
        }
        isDrawing = true
        refreshDrawControls()
        viewModel.drawDailyLottery(
            detailResponse?.week_no,
            detailResponse?.weekday,
            slots,
            false
        )
    }

    private fun formatRewardLabel(reward: TaskRewardInfo?): String {
        // Labels use the duration in days when valid_duration is not -1 and it converts to a
        // positive number of days, otherwise a positive count. For example, count 5 with
        // valid_duration -1 gives "x 5", and a negative count is coerced to 0 and gives "--".
        if (reward == null) {
            return "--"
        }
        val count = (reward.count ?: 0L).coerceAtLeast(0L)
        val validDuration = reward.valid_duration
        if (validDuration == -1L) {
            if (count > 0) {
                return "x $count"
            }
        } else {
            val days = toDays(validDuration?.toString())
            if (days > 0) {
                val daysText = requireContext().getString(AppResources.StringIds.reward_valid_days, days)
                return "x $daysText"
            }
            if (count > 0) {
                return "x $count"
            }
        }
        return "--"
    }

    private fun spinWheel(targetIndex: Int, onFinished: () -> Unit) {
        // With no slots there is no angle to aim at, so the draw lock is released without
        // spinning.
        if (slots.isEmpty()) {
            isDrawing = false
            refreshDrawControls()
            return
        }
        isSpinning = true
        refreshDrawControls()
        val step = 360f / slots.size
        val jitter = min(MAX_JITTER_DEGREES, step / 2f)
        // The jitter is at most ±20 degrees and never wider than half a slot step. With 8 slots the
        // step is 45, so the offset falls in [-20, 20).
        val jitterOffset = Random.nextFloat() * (2f * jitter) - jitter
        // Rotating by -index*step brings that slot to the top position where slot 0 starts.
        // Example: 8 slots, target 3, offset 10 gives -125, normalized to 235; with
        // currentRotation 400 (normalized 40), delta is 195, and 2 extra spins give 400 + 720 +
        // 195 = 1315, which is 235 mod 360.
        val targetAngle = -targetIndex * step + jitterOffset
        val normalizedTarget = normalizeAngle(targetAngle)
        val normalizedCurrent = normalizeAngle(currentRotation)
        var delta = normalizedTarget - normalizedCurrent
        // Keeping delta in [0, 360) makes the wheel always turn forward.
        if (delta < 0f) {
            delta += 360f
        }
        val extraSpins = Random.nextInt(MIN_EXTRA_SPINS, MAX_EXTRA_SPINS + 1)
        val finalRotation = currentRotation + extraSpins * 360f + delta

        // Listeners are removed first so that cancelling an old animator cannot reset state for
        // the new spin.
        spinAnimator?.removeAllListeners()
        spinAnimator?.cancel()

        spinAnimator = ObjectAnimator.ofFloat(
            binding.rotatingContainer,
            View.ROTATION,
            currentRotation,
            finalRotation
        ).apply {
            // ObjectAnimator calls onAnimationEnd after onAnimationCancel; this flag keeps the end
            // logic and onFinished from running after a cancel.
            var cancelled = false
            duration = DRAW_DURATION_MS
            // A cubic Bezier curve with a fast start and a long slowdown near the target.
            interpolator = PathInterpolator(0.28f, 0f, 0.08f, 1f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                    // Keeps the angle where the wheel stopped, so the next spin continues from
                    // there.
                    currentRotation = binding.rotatingContainer.rotation
                    isSpinning = false
                    isDrawing = false
                    // The identity check keeps a stale animator from clearing a newer one.
                    if (spinAnimator === animation) {
                        spinAnimator = null
                    }
                    refreshDrawControls()
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (cancelled) {
                        return
                    }
                    currentRotation = finalRotation
                    binding.rotatingContainer.rotation = currentRotation
                    isSpinning = false
                    isDrawing = false
                    if (spinAnimator === animation) {
                        spinAnimator = null
                    }
                    refreshDrawControls()
                    // Runs after the flags are cleared, so handleDrawResult sees controls that are
                    // already disabled by drawn = true.
                    onFinished()
                }
            })
            start()
        }
    }

    private fun processDrawResultOnResume() {
        handleDrawResult()
    }

    private fun handleDrawResult() {
        // Called after a spin and on every resume; it does nothing when no result is pending.
        val result = pendingDrawResponse ?: return
        val reward = result.reward
        if (reward == null) {
            pendingDrawResponse = null
            dismissAllowingStateLoss()
            return
        }
        // The result stays pending when the dialog cannot be shown now, and the next onResume
        // tries again.
        if (!canShowRewardDialog()) {
            return
        }
        val manager = parentFragmentManager
        // The tag check prevents a second reward dialog if one is already showing.
        if (manager.findFragmentByTag(REWARD_DIALOG_TAG) == null) {
            // Shown in the parent fragment manager, so it remains after this dialog dismisses
            // itself.
            TaskClaimRewardDialogFragment.newInstance(listOf(reward))
                .show(manager, REWARD_DIALOG_TAG)
        }
        pendingDrawResponse = null
        dismissAllowingStateLoss()
    }

    private fun refreshDrawControls() {
        val canDraw = canDraw()
        binding.ivDrawButton.setImageResource(
            if (canDraw) {
                AppResources.DrawableRes.btn_draw_enabled
            } else {
                AppResources.DrawableRes.btn_draw_disabled
            }
        )
        binding.pointerImage.setImageResource(
            if (canDraw) {
                AppResources.DrawableRes.ic_pointer_enabled
            } else {
                AppResources.DrawableRes.ic_pointer_disabled
            }
        )
        binding.tvDrawButtonText.setTextColor(
            Color.parseColor(
                if (canDraw) {
                    ENABLED_TEXT_COLOR
                } else {
                    DISABLED_TEXT_COLOR
                }
            )
        )
        binding.ivDrawButton.isEnabled = canDraw
        binding.tvDrawButtonText.isEnabled = canDraw
        binding.ivDrawButton.alpha = DEFAULT_SCALE
    }

    private fun serializeDetail(): String {
        // Prefers the applied detail over the prefetched one; returns "" when neither exists.
        val detail = detailResponse ?: prefetchedDetail ?: return ""
        return Gson().toJson(detail)
    }

    private fun parseDetailResponse(json: String?): DailyLotteryDetailResponse? {
        if (json.isNullOrBlank()) {
            return null
        }
        // Malformed JSON yields null, which the callers treat as having no data.
        return runCatching {
            Gson().fromJson(json, DailyLotteryDetailResponse::class.java)
        }.getOrNull()
    }

    private fun parseDrawResponse(json: String?): DailyLotteryDrawResponse? {
        if (json.isNullOrBlank()) {
            return null
        }
        return runCatching {
            Gson().fromJson(json, DailyLotteryDrawResponse::class.java)
        }.getOrNull()
    }

    private fun buildSlotsSignature(slots: List<DailyLotterySlot>): String {
        if (slots.isEmpty()) {
            return "empty"
        }
        // Null fields become empty strings, so a slot with id 1, reward type 2 and count 5 gives
        // "1,2,,,5,,,"; an empty list gives "empty".
        return slots.joinToString("|") { slot ->
            val reward = slot.reward
            listOf(
                slot.slot_id?.toString().orEmpty(),
                reward?.reward_type?.toString().orEmpty(),
                reward?.reward_sub_type?.toString().orEmpty(),
                reward?.reward_id?.toString().orEmpty(),
                reward?.count?.toString().orEmpty(),
                reward?.valid_duration?.toString().orEmpty(),
                reward?.name.orEmpty(),
                reward?.icon.orEmpty()
            ).joinToString(",")
        }
    }

    private fun sortSlotsByIdIndex(slots: List<DailyLotterySlot>): List<DailyLotterySlot> {
        // Non-null ids come first in ascending order and null ids last, and ties keep their input
        // order. For example, ids [3, null, 1, 3] become [1, 3, 3, null].
        return slots.withIndex()
            .sortedWith(
                compareBy(
                    { it.value.slot_id == null },
                    { it.value.slot_id ?: Int.MAX_VALUE },
                    { it.index }
                )
            )
            .map { it.value }
    }

    private fun canDraw(): Boolean {
        return (detailResponse?.visible == true) &&
            slots.isNotEmpty() &&
            !((detailResponse?.calendar_days ?: emptyList<DailyLotteryCalendarDay>()).firstOrNull { it.is_today == true }?.drawable == false) &&
            !(detailResponse?.drawn ?: false) &&
            !isDrawing &&
            !isSpinning
    }

    private fun normalizeAngle(angle: Float): Float {
        // The extra +360 keeps negative inputs in [0, 360), so -125 gives 235 and 725 gives 5.
        return (angle % 360f + 360f) % 360f
    }

    /**
     * Showing a dialog after state is saved commits a transaction that throws, so the reward waits
     * for a later resume instead.
     */
    private fun canShowRewardDialog(): Boolean {
        return isAdded &&
            lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
            activity?.let { currentActivity ->
                !currentActivity.isFinishing && !currentActivity.isDestroyed
            } == true &&
            !parentFragmentManager.isStateSaved
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory.getInstance(requireActivity().application)
    }

    private fun weekdayName(weekday: Int?): String {
        // Weekdays 1..7 map to localized names; any other value, including null, shows "--".
        return when (weekday) {
            1 -> AppResources.StringIds.daily_lottery_weekday_1.getFormattedString()
            2 -> AppResources.StringIds.daily_lottery_weekday_2.getFormattedString()
            3 -> AppResources.StringIds.daily_lottery_weekday_3.getFormattedString()
            4 -> AppResources.StringIds.daily_lottery_weekday_4.getFormattedString()
            5 -> AppResources.StringIds.daily_lottery_weekday_5.getFormattedString()
            6 -> AppResources.StringIds.daily_lottery_weekday_6.getFormattedString()
            7 -> AppResources.StringIds.daily_lottery_weekday_7.getFormattedString()
            else -> "--"
        }
    }
}
