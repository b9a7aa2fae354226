/*
 * Shows a full-screen confirmation dialog for sending a gift-wall gift to one target user, with a
 * count stepper, a total price, and a send button. The target uid and gift item come from the
 * arguments bundle built by newInstance, and bindItem turns the item into the displayed state.
 * Sending and crown-status refresh both go through the activity-scoped GiftViewModel, and results
 * come back on two LiveData streams. The flags isSending and isCrownLoading mark which request
 * this dialog started, block the stepper while one is running, and filter out emissions it did not
 * start. The outcome is reported to the host through three callback properties.
 */
package com.normevex.vocoo.ui.user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.DialogGiftWallSendConfirmBinding
import com.normevex.vocoo.ktx.formatAmount
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.response.ResponseGiftWallCrownStatus
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.gift.GiftViewModel
import common.http.models.NetStatus
import common.utils.ToastUtils
import java.math.BigDecimal
import java.util.UUID

class GiftWallSendGiftConfirmDialog : BaseDialogFragment() {
    private lateinit var binding: DialogGiftWallSendConfirmBinding
    /**
     * Scoped to the activity, so this LiveData is shared with other screens, and a new observer
     * first receives the last value posted there.
     */
    private val viewModel by activityViewModels<GiftViewModel> {
        ViewModelFactory.getInstance(requireActivity().application)
    }

    /**
     * 0 means the argument was absent; onCreateView and every request path treat values of 0 or
     * below as invalid.
     */
    private var targetUid: Long = 0L
    private var item: GiftWallDialogItem? = null
    private var count: Int = 1
    // minCount、unitPrice 取自礼物条目的 needCount、unitPrice
    private var minCount: Int = MIN_COUNT
    private var unitPrice: BigDecimal = BigDecimal.ZERO
    /**
     * Stays the same across retries at the same count, so a failed send with an unhandled error
     * code sends the same id again. It is cleared when the count changes, on success, and on the
     * handled error codes.
     */
    private var requestId: String? = null
    private var isSending: Boolean = false
    private var isCrownLoading: Boolean = false
    /**
     * Caches the count last written to the labels, so updateControls can skip redrawing them; null
     * forces the next redraw.
     */
    private var lastShownCount: Int? = null

    /**
     * On the JVM, the setter is exposed as setOwnDismissCallback.
     */
    @set:JvmName("setOwnDismissCallback")
    var dismissCallback: (() -> Unit)? = null
    /**
     * Runs after a crown-status refresh succeeds and the item has been rebound.
     */
    var crownUpdatedCallback: (() -> Unit)? = null
    var sendSuccessCallback: (() -> Unit)? = null

    override fun initToolbar() = Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogGiftWallSendConfirmBinding.inflate(inflater, container, false)
        // Dismisses at once when the item is missing or the uid is not positive. The view is still
        // returned, and loadData then binds nothing because item is null.
        targetUid = arguments?.getLong(ARG_TARGET_UID) ?: 0L
        item = arguments?.getSerializable(ARG_ITEM) as? GiftWallDialogItem
        if (item == null || targetUid <= 0L) {
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    override fun bindListeners() {
        // The window is MATCH_PARENT (see onStart), so this root covers the screen. A tap anywhere
        // outside the card closes the dialog.
        binding.root.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.card.setOnClickListener {
            // 拦截点击，避免点击面板穿透到外层关闭弹窗。
        }

        binding.remove.setOnClickListener {
            // The isBusy check blocks count changes while a send or crown request is in flight;
            // updateControls only dims the buttons.
            if (count > minCount && !isBusy()) {
                count -= 1
                // A new count makes a new request, so the old id must not be reused.
                requestId = null
                updateControls()
            }
        }

        binding.add.setOnClickListener {
            if (count < MAX_COUNT && !isBusy()) {
                count += 1
                requestId = null
                updateControls()
            }
        }

        binding.sendGift.setDebouncedClickListener {
            val currentItem = item
            val giftId = currentItem?.giftId ?: 0
            val snapshotVersion = currentItem?.snapshotVersion
            // Silently ignores the tap unless the item has a positive giftId and a non-blank
            // snapshotVersion, and the target is valid.
            if (giftId <= 0 || targetUid <= 0L || snapshotVersion.isNullOrBlank()) {
                return@setDebouncedClickListener
            }
            if (count < minCount || count > MAX_COUNT || isBusy()) {
                return@setDebouncedClickListener
            }
            val currentRequestId = requestId ?: generateRequestId().also {
                requestId = it
            }
            // Set before the call, so the observer accepts the LOADING emission that follows.
            isSending = true
            viewModel.sendGiftWall(
                giftId = giftId,
                giftNum = count,
                targetUid = targetUid,
                requestId = currentRequestId,
                snapshotVersion = snapshotVersion,
                showLoading = true,
            )
        }
    }

    override fun loadData() {
        item?.let(::bindItem)
    }

    override fun onViewReady() {
        // Emissions arriving while no send is pending come from elsewhere, or are the replayed
        // last value, and are dropped.
        viewModel.responseGiftWallSendGiftLiveData.observe(this) { status ->
            if (!isSending) return@observe
            handleSendGiftStatus(status)
        }
        viewModel.responseGiftWallCrownStatusForDialogLiveData.observe(this) { status ->
            if (!isCrownLoading) return@observe
            handleCrownStatus(status)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Together with the transparent background, this gives a 60% dark scrim behind the
            // card.
            setDimAmount(0.6f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    override fun isCanceledOnTouchOutside(): Boolean = true

    private fun bindItem(item: GiftWallDialogItem) {
        this.item = item
        bindGiftInfo(item)
        // 最小赠送数量取 needCount，且不低于 1
        minCount = item.needCount.coerceAtLeast(MIN_COUNT)
        count = minCount
        // A missing or non-numeric price becomes zero, so the total shows 0.
        unitPrice = item.unitPrice?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        // Cleared so the labels redraw even when the new count equals the old one, because the
        // unit price may have changed.
        lastShownCount = null
        requestId = null
        updateControls()
    }

    private fun bindGiftInfo(item: GiftWallDialogItem) {
        binding.giftIcon.loadImageWithPlaceholder(item.icon, R.drawable.ic_gift_placeholder)
        binding.giftName.text = item.giftName
        val crownAvatar = item.crownAvatar?.takeIf { it.isNotBlank() }
        binding.crownAvatar.visibility = if (item.hasCrown && crownAvatar != null) View.VISIBLE else View.GONE
        // When hidden, any pending or loaded image is cleared, so a rebind after a crown refresh
        // cannot show the previous holder's avatar.
        if (binding.crownAvatar.visibility == View.VISIBLE) {
            ImageHelper.loadWithPlaceholder(binding.crownAvatar, crownAvatar, R.drawable.ic_avatar_placeholder)
        } else {
            Glide.with(binding.crownAvatar).clear(binding.crownAvatar)
            binding.crownAvatar.setImageDrawable(null)
        }
    }

    private fun updateControls() {
        val busy = isBusy()
        binding.remove.alpha = if (count > minCount && !busy) 1f else 0.45f
        binding.add.alpha = if (count < MAX_COUNT && !busy) 1f else 0.45f
        // The prices are recomputed only when the count differs from the one last drawn.
        if (lastShownCount != count) {
            lastShownCount = count
            binding.giftCount.text = count.toString()
            val ctx = binding.totalPrice.context
            binding.totalPrice.text = formatAmount(ctx, formatTotalPrice(count))
        }
    }

    private fun formatTotalPrice(count: Int): String {
        // 用 BigDecimal 计算总价，并去掉末尾多余的 0。
        val total = unitPrice
            .multiply(BigDecimal.valueOf(count.toLong()))
            .stripTrailingZeros()
        return total.toPlainString()
    }

    private fun handleSendGiftStatus(status: NetStatus<*>?) {
        if (status == null) return
        when (status.status) {
            NetStatus.Status.LOADING -> {
                if (status.isShowLoading) {
                    showLoading()
                }
            }

            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                isSending = false
                requestId = null
                ToastUtils.showToastMessage(getFormattedString(R.string.gift_success))
                sendSuccessCallback?.invoke()
                dismissAllowingStateLoss()
            }

            NetStatus.Status.ERROR -> {
                dismissLoading()
                isSending = false
                when (status.errorCode) {
                    // For this code, the first top-up promo is shown and the dialog stays open,
                    // with requestId kept for the next attempt.
                    2000003 -> {
                        AppManager.getInstance().showFirstTopUpPromo(requireActivity(), childFragmentManager,
                            "1v1"
                        )
                    }

                    ERROR_CODE_1400008 -> {
                        requestId = null
                        showErrorToast(status.message, getFormattedString(R.string.first_win_error))
                        // The callback and the dismiss are queued on the root view, so the toast
                        // and the final updateControls below run first.
                        binding.root.post {
                            dismissCallback?.invoke()
                            dismissAllowingStateLoss()
                        }
                    }
                    ERROR_CODE_1400007 -> {
                        requestId = null
                        showErrorToast(
                            status.message,
                            getFormattedString(R.string.no_equipped)
                        )
                        binding.root.post {
                            dismissCallback?.invoke()
                            dismissAllowingStateLoss()
                        }
                    }

                    ERROR_CODE_1400009 -> {
                        requestId = null
                        // Not dismissed here. A crown refresh is started instead, and its success
                        // rebinds the item, resetting the count to the minimum, so the user must
                        // tap send again.
                        requestCrownStatus()
                    }

                    else -> {
                        showErrorToast(status.message, getFormattedString(R.string.unknown_error))
                    }
                }
            }
            else -> Unit
        }
        // Runs on every status, so the stepper alpha tracks the cleared busy flags.
        updateControls()
    }

    private fun showErrorToast(message: String?, fallback: String?) {
        // Falls back in order: the non-blank server message, then the non-blank fallback, then the
        // generic unknown_error string.
        val errorMessage = message?.takeIf { it.isNotBlank() }
            ?: fallback?.takeIf { it.isNotBlank() }
            ?: getFormattedString(R.string.unknown_error)
        ToastUtils.showToastMessage(errorMessage)
    }

    private fun handleCrownStatus(status: NetStatus<ResponseGiftWallCrownStatus>?) {
        if (status == null) return
        when (status.status) {
            NetStatus.Status.LOADING -> {
                if (status.isShowLoading) {
                    showLoading()
                }
            }

            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                isCrownLoading = false
                val currentItem = item
                val crownStatus = status.data
                if (currentItem == null || crownStatus == null) {
                    // Falls back to showToast with no message, and the item stays unchanged.
                    showToast(null)
                    updateControls()
                    return
                }
                // Builds a new item from the crown status and fully rebinds it: the avatar, the
                // minimum count, the price, and a fresh requestId.
                bindItem(GiftWallDialogItem.updateWithStatus(currentItem, crownStatus))
                // 通知外部皇冠状态已刷新
                crownUpdatedCallback?.invoke()
                // 下一帧再弹出成功提示
                binding.root.post {
                    ToastUtils.showToastMessage(getFormattedString(R.string.crown_status_updated))
                }
            }

            NetStatus.Status.ERROR -> {
                dismissLoading()
                isCrownLoading = false
                showToast(status.message)
            }

            else -> Unit
        }
        // This also runs after the success path, re-enabling the stepper now that isCrownLoading
        // is false.
        updateControls()
    }

    private fun requestCrownStatus() {
        val giftId = item?.giftId ?: 0
        // Returns without setting the flag, so the dialog is left idle rather than stuck as busy.
        if (targetUid <= 0L || giftId <= 0) return
        isCrownLoading = true
        // The last argument asks the view model to show loading, which arrives here as a LOADING
        // status with isShowLoading set.
        viewModel.getGiftWallCrownStatusForDialog(targetUid, giftId, true)
        updateControls()
    }

    private fun isBusy(): Boolean = isSending || isCrownLoading

    /**
     * The prefix "giftwall-" plus a random UUID, so each new count or fresh bind gets a distinct
     * id.
     */
    private fun generateRequestId(): String = "giftwall-${UUID.randomUUID()}"

    companion object {
        const val TAG = "GiftWallSendGiftConfirmDialog"
        private const val ARG_TARGET_UID = "arg_target_uid"
        private const val ARG_ITEM = "arg_item"
        private const val MIN_COUNT = 1
        private const val MAX_COUNT = 999_999
        private const val ERROR_CODE_1400007 = 1400007
        private const val ERROR_CODE_1400008 = 1400008
        private const val ERROR_CODE_1400009 = 1400009

        /**
         * Passes the values through the arguments bundle, so they survive fragment recreation.
         * Because of putSerializable, the item must be Serializable.
         */
        fun newInstance(targetUid: Long, item: GiftWallDialogItem): GiftWallSendGiftConfirmDialog {
            return GiftWallSendGiftConfirmDialog().apply {
                arguments = Bundle().apply {
                    putLong(ARG_TARGET_UID, targetUid)
                    putSerializable(ARG_ITEM, item)
                }
            }
        }
    }
}
