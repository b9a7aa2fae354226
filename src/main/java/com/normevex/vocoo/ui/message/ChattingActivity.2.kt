package com.normevex.vocoo.ui.message

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.normevex.vocoo.R
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.models.remote.message.CustomMessageType
import com.normevex.vocoo.models.remote.response.im.PaidChatResponse
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BottomOptionsDialog
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.message.adapter.ChattingAdapter
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.im.ImViewModel
import com.normevex.vocoo.viewmodel.message.MessageViewModel
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import com.normevex.vocoo.widget.keybord.ChattingInputPanel
import com.normevex.vocoo.widget.keybord.KeyboardAwareLinearLayout
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import common.http.models.NetStatus
import common.utils.DensityUtils
import common.utils.LogHelper
import common.utils.ToastUtils2
import kotlinx.coroutines.launch

open class ChattingActivity : BaseActivity(), ChattingInputPanel.SendPhotoListener,
    KeyboardAwareLinearLayout.KeyboardStateListener, KeyboardAwareLinearLayout.KeyboardShowListener,
    ChattingInputPanel.InputPanelStateListener,
    ChattingInputPanel.VoiceRecordGestureListener,
    IBridgePictureBehavior {
    companion object {
        /**
         * The popup width is this fraction of the visible width, taken from a 288-of-375 design.
         * For example, a 1080 px frame gives a popup about 829 px wide.
         */
        private const val INTIMACY_POPUP_WIDTH_DP = 288f
        private const val INTIMACY_POPUP_DESIGN_WIDTH_DP = 375f
        /**
         * This value is in raw pixels, not dp, and is used without conversion.
         */
        private const val INTIMACY_POPUP_MARGIN_PX = 6
        private const val INTIMACY_POPUP_ARROW_WIDTH_DP = 10
        private const val INTIMACY_POPUP_ARROW_MIN_MARGIN_DP = 8
        private const val INTIMACY_POPUP_ELEVATION_DP = 6f
        private const val LOG_TAG = "ChattingActivityTAG"
    }

    private val newUserViewModelLazy = lazy {
        createManagedViewModel<NewUserViewModel>()
    }
    private val imViewModelLazy = lazy {
        createManagedViewModel<ImViewModel>()
    }
    private var hasMore = true
    private var voiceCallMode = false
    private var isKeyboardShown = false
    /**
     * Null means no invite action is pending. The SUCCESS handlers write extension status 0 when
     * this is true and 1 when it is false.
     */
    private var isPaidChat: Boolean? = null
    /**
     * This value is passed to findMessageByBizId, so it is matched as a biz id, not as a list
     * index.
     */
    private var messagePosition: Int? = null
    private var targetUserId: Long = 0
    private var noticeType: BrokerNoticeType? = null
    private lateinit var messageViewModel: MessageViewModel
    private lateinit var bChattingAdapter: ChattingAdapter
    private var popupWindow: PopupWindow? = null
    private var paidChatResponse: PaidChatResponse? = null

    private fun handleMessageOption(message: V2NIMMessage, clickedItem: VipPrivilege) {
        when (clickedItem) {
            VipPrivilege.Report -> {
                reportImageMessage(message)
            }
            VipPrivilege.SaveImage -> {
                // The save is tied to lifecycleScope, so it is cancelled if the activity is
                // destroyed partway through.
                lifecycleScope.launch {
                    saveImageAttachmentCoroutine(this@ChattingActivity, message)
                }
            }
            else -> {}
        }
    }

    private fun showMessageOptions(message: V2NIMMessage) {
        // Messages the user sent offer only SaveImage. Report is shown only for messages from
        // others.
        val items = if (message.isSelf) {
            arrayListOf(
                VipPrivilege.SaveImage,
            )
        } else {
            arrayListOf(
                VipPrivilege.SaveImage,
                VipPrivilege.Report,
            )
        }

        BottomOptionsDialog.newInstance(
            options = items,
        ) { clickedItem ->
            handleMessageOption(message, clickedItem)
        }.show(supportFragmentManager, "MsgPicturePreviewDialogBottomOptionsDialog")
    }

    private fun showCommDialog(listener: CommDialogFragment.ConfirmCancelListener) {
        // 显示对话框
        val tag = "CommDialogFragment"
        val commDialogFragment =
            CommDialogFragment.newWithButtons(
                null,
                ResourceHelper.getString2(R.string.chatting_dialog_message),
                ResourceHelper.getString2(R.string.chatting_dialog_confirm),
                ResourceHelper.getString2(R.string.chatting_dialog_cancel),
                listener,
            )
        commDialogFragment.show(supportFragmentManager, tag)
    }

    private fun handleBrokerInviteStatus(result: NetStatus<String>) {
        when (result.status) {
            NetStatus.Status.LOADING -> {
                showLoading()
            }

            NetStatus.Status.SUCCESS -> {
                dismissLoading()

                val currentNoticeType = noticeType
                val currentMessagePosition = messagePosition
                // All three pending values must be set, or the message is left alone.
                // clearPendingState runs after this either way, even when no message matches, so
                // stale state never reaches the next response.
                if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                    val extStatus = if (isPaidChat == true) 0 else 1
                    bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                        updateMessageExtension(message, currentMessagePosition, extStatus, currentNoticeType)
                        if (isPaidChat == true) {
                            // In a paid chat, accepting one invite also refreshes the related
                            // broker and guild-master invite cards in the same chat.
                            refreshBrokerInvites(message, CustomMessageType.BROKER_GUILD_MASTER_INVITE, BrokerNoticeType.BROKER_CENTER_INVITE)
                            refreshGuildMasterInvites(message, CustomMessageType.GUILD_MASTER_INVITE, BrokerNoticeType.GUIDE_CENTER_INVITE)
                        }
                    }
                }
                clearPendingState()
            }

            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils2.showToastMessage(result.message)
                // Only these three error codes mark the message with status -2. Any other error
                // just shows a toast and drops the pending state.
                if (result.errorCode == 1300022 || result.errorCode == 1300023 || result.errorCode == 1300015) {
                    val currentNoticeType = noticeType
                    val currentMessagePosition = messagePosition
                    if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                        bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                            updateMessageExtension(message, currentMessagePosition, -2, currentNoticeType)
                        }
                    }
                }
                clearPendingState()
            }

            else -> {}
        }
    }

    private fun handleBrokerGuideStatus(result: NetStatus<String>) {
        when (result.status) {
            NetStatus.Status.LOADING -> {
                showLoading()
            }

            NetStatus.Status.SUCCESS -> {
                dismissLoading()

                val currentNoticeType = noticeType
                val currentMessagePosition = messagePosition
                if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                    val extStatus = if (isPaidChat == true) 0 else 1
                    bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                        updateMessageExtension(message, currentMessagePosition, extStatus, currentNoticeType)
                        if (isPaidChat == true) {
                            refreshCenterInvites(message, CustomMessageType.GUILD_CENTER_INVITE_BROKER, BrokerNoticeType.GUIDE_CENTER_INVITE_BRODER)
                        }
                    }
                }
                clearPendingState()
            }

            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils2.showToastMessage(result.message)
                if (result.errorCode == 1300022 || result.errorCode == 1300023 || result.errorCode == 1300015) {
                    val currentNoticeType = noticeType
                    val currentMessagePosition = messagePosition
                    if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                        bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                            updateMessageExtension(message, currentMessagePosition, -2, currentNoticeType)
                        }
                    }
                }
                clearPendingState()
            }

            else -> {}
        }
    }

    private fun handleGuideInviteStatus(result: NetStatus<String>) {
        when (result.status) {
            NetStatus.Status.LOADING -> {
                showLoading()
            }

            NetStatus.Status.SUCCESS -> {
                dismissLoading()

                val currentNoticeType = noticeType
                val currentMessagePosition = messagePosition
                if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                    val extStatus = if (isPaidChat == true) 0 else 1
                    bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                        updateMessageExtension(message, currentMessagePosition, extStatus, currentNoticeType)
                        if (isPaidChat == true) {
                            // This runs the same two refreshes as handleBrokerInviteStatus, but
                            // guild-master comes first here.
                            refreshGuildMasterInvites(message, CustomMessageType.GUILD_MASTER_INVITE, BrokerNoticeType.GUIDE_CENTER_INVITE)
                            refreshBrokerInvites(message, CustomMessageType.BROKER_GUILD_MASTER_INVITE, BrokerNoticeType.BROKER_CENTER_INVITE)
                        }
                    }
                }
                clearPendingState()
            }

            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils2.showToastMessage(result.message)
                if (result.errorCode == 1300022 || result.errorCode == 1300023 || result.errorCode == 1300015) {
                    val currentNoticeType = noticeType
                    val currentMessagePosition = messagePosition
                    if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                        bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                            updateMessageExtension(message, currentMessagePosition, -2, currentNoticeType)
                        }
                    }
                }
                clearPendingState()
            }

            else -> {}
        }
    }

    private val imViewModel: ImViewModel
        get() = imViewModelLazy.value

    private val newUserViewModel: NewUserViewModel
        get() = newUserViewModelLazy.value

    private fun inputPanelTopOffset(): Int? {
        return getInputPanelTopOffset()
    }

    private fun refreshPaidChatIfNeeded() {
        // isKeyboardShown works as a "refresh pending" flag. It is cleared before the request so
        // that a repeated call does not fetch twice.
        if (voiceCallMode) return
        if (targetUserId == 0L || VoiceCallManager.getInstance().hasActiveCall()) return
        // There is nothing pending and no earlier response to revisit.
        if (!isKeyboardShown && paidChatResponse == null) return
        // 没有待刷新的请求且语音通话已解锁时，无需再次拉取
        if (!isKeyboardShown && paidChatResponse?.voice_call_unlocked == true) return
        isKeyboardShown = false
        imViewModel.refreshPaidChat(targetUserId)
    }

    private fun refreshPaidChat2(preferLatest: Boolean) {
        if (voiceCallMode) return

        // If preferLatest is true, the refresh is only marked as pending. A later call with false
        // sends it, as long as a target user is set.
        if (preferLatest) {
            isKeyboardShown = true
        } else if (isKeyboardShown && targetUserId != 0L) {
            isKeyboardShown = false
            imViewModel.refreshPaidChat(targetUserId)
        }
    }

    private fun refreshUnlockState() {
        // Skip this call if the view binding does not exist yet or no longer exists.
        if (getBindingOrNull() == null) return
        showInputMenu(
            paidChatResponse?.private_photo_unlocked,
            paidChatResponse?.voice_call_unlocked,
        )
    }

    private fun handleNetStatus(result: NetStatus<PaidChatResponse>) {
        when (result.status) {
            NetStatus.Status.LOADING -> {
                showLoading()
            }

            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                val currentNoticeType = noticeType
                val currentMessagePosition = messagePosition
                // This follows the same pending-state rules as the invite handlers, but it never
                // refreshes sibling invites.
                if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                    val extStatus = if (isPaidChat == true) 0 else 1
                    bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                        updateMessageExtension(
                            message,
                            currentMessagePosition,
                            extStatus,
                            currentNoticeType
                        )
                    }
                }
                clearPendingState()
            }

            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils2.showToastMessage(result.message)
                if (result.errorCode == 1300022 || result.errorCode == 1300023 || result.errorCode == 1300015) {
                    val currentNoticeType = noticeType
                    val currentMessagePosition = messagePosition
                    if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                        bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                            updateMessageExtension(message, currentMessagePosition, -2, currentNoticeType)
                        }
                    }
                }
                clearPendingState()
            }

            else -> {}
        }
    }

    private fun revokeChatMessage(message: V2NIMMessage) {
        messageViewModel.revokeMessage(message)
    }

    private fun showIntimacyPopup() {
        val currentBinding = getBindingOrNull() ?: return
        val intimacyView = currentBinding.chattingIntimacy
        // If the anchor is hidden or not laid out, its window location and size mean nothing, so
        // no popup is shown.
        if (!intimacyView.isShown || intimacyView.width <= 0 || intimacyView.height <= 0) return

        // Only one popup is kept at a time. The old one is closed before popupWindow is replaced.
        dismissPopup()
        val popupView =
            android.view.LayoutInflater
                .from(this)
                .inflate(R.layout.popup_intimacy_rule, null)
        val rootView = intimacyView.rootView
        val visibleFrame =
            android.graphics.Rect().apply {
                rootView.getWindowVisibleDisplayFrame(this)
            }
        val location = IntArray(2)
        intimacyView.getLocationInWindow(location)
        val anchorCenterX = location[0] + intimacyView.width / 2
        val anchorBottomY = location[1] + intimacyView.height
        // 弹窗宽度按设计稿比例随可见区域宽度缩放
        val availableWidth =
            (visibleFrame.width() * INTIMACY_POPUP_WIDTH_DP / INTIMACY_POPUP_DESIGN_WIDTH_DP).toInt().coerceAtLeast(1)
        popupView.layoutParams = ViewGroup.LayoutParams(availableWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The popup is measured before it is shown because its height is needed to clamp popupY.
        popupView.measure(
            View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        val popupWidth = availableWidth
        val popupHeight = popupView.measuredHeight
        val arrowWidth = DensityUtils.dipToPx(this, INTIMACY_POPUP_ARROW_WIDTH_DP.toFloat())
        val arrowMinMargin = DensityUtils.dipToPx(this, INTIMACY_POPUP_ARROW_MIN_MARGIN_DP.toFloat())
        val rawX = anchorCenterX - popupWidth / 2
        // The popup is centred under the anchor, then clamped to stay the margin away from the
        // frame edges. maxOf keeps the range valid when the popup is wider than the frame. For
        // example, with a frame from 0 to 1080, a width of 829 and an anchor centre at 1000, rawX
        // is 586, the upper bound is 245, and so x is 245.
        val clampedX =
            rawX.coerceIn(
                visibleFrame.left + INTIMACY_POPUP_MARGIN_PX,
                maxOf(visibleFrame.left + INTIMACY_POPUP_MARGIN_PX, visibleFrame.right - INTIMACY_POPUP_MARGIN_PX - popupWidth),
            )
        // The arrow offset is measured from the popup's left edge, which is why clampedX is
        // subtracted. The offset stays at least arrowMinMargin from both popup edges. For example,
        // at density 3 the arrow is 30 px and the margin is 24 px. With x at 245, the result is
        // 1000 − 245 − 15 = 740, which is within the range 24 to 775.
        val arrowLeft =
            (anchorCenterX - clampedX - arrowWidth / 2).coerceIn(
                arrowMinMargin,
                (popupWidth - arrowMinMargin - arrowWidth).coerceAtLeast(arrowMinMargin),
            )
        // The popup sits just below the anchor and is pulled up if it would pass the bottom of the
        // frame. If it is taller than the frame, its top is pinned at the frame top plus the
        // margin.
        val popupY = anchorBottomY.coerceIn(
            visibleFrame.top + INTIMACY_POPUP_MARGIN_PX,
            maxOf(visibleFrame.top + INTIMACY_POPUP_MARGIN_PX, visibleFrame.bottom - INTIMACY_POPUP_MARGIN_PX - popupHeight),
        )
        // A missing or non-positive value is shown as 0.
        val roundValue = paidChatResponse?.chat_round_value?.takeIf { it > 0 } ?: 0
        val goldValue = paidChatResponse?.gift_gold_per_point?.takeIf { it > 0 } ?: 0

        popupView.findViewById<TextView>(R.id.tv_chat_round_value)?.text =
            ResourceHelper.getFormattedString(R.string.intimacy_chat_round_value, roundValue)
        popupView.findViewById<TextView>(R.id.tv_gift_gold_per_point)?.text =
            ResourceHelper.getFormattedString(R.string.intimacy_gift_gold_per_point, goldValue)
        popupView.findViewById<View>(R.id.iv_intimacy_arrow)?.apply {
            val params = layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.START or Gravity.TOP
            // 箭头对准亲密度入口的中心
            params.leftMargin = arrowLeft
            layoutParams = params
        }

        val popup =
            PopupWindow(
                popupView,
                popupWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false,
            ).apply {
                // The popup takes no touches or focus, so input still reaches the chat underneath.
                // An outside touch does not close it; only dismissPopup does.
                isTouchable = false
                isOutsideTouchable = false
                // Clipping is off so the coordinates already clamped to the visible frame are used
                // exactly as given.
                isClippingEnabled = false
                setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
                elevation = DensityUtils.dipToPx(
                    this@ChattingActivity,
                    INTIMACY_POPUP_ELEVATION_DP,
                ).toFloat()
            }

        // showAtLocation can throw if the window is no longer valid. popupWindow is assigned only
        // after a successful show, so a failed popup is never stored.
        try {
            popup.showAtLocation(currentBinding.root, Gravity.NO_GRAVITY, clampedX, popupY)
            popupWindow = popup
        } catch (error: Exception) {
            LogHelper.info(LOG_TAG, "展示亲密度规则弹窗失败: ${error.message}")
            popup.dismiss()
        }
    }

}
