/*
 * Shows the detail page for one activity-center room activity, chosen by an id passed in the
 * intent. initContent reads that id, and initObservers then either closes the page or asks
 * ActivityCenterViewModel for the detail. initAdapters watches two LiveData streams: a detail
 * result goes to bindRoomInfo, and a reserve or cancel result is applied to the cached roomInfo.
 * Before each reserve or cancel request, the chosen action is stored in pendingAction. When the
 * request succeeds, the page toggles its local copy, binds it again and sets RESULT_OK for a
 * caller that used startForResult.
 */
package com.normevex.vocoo.ui.activitycenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityActivityCenterRoomDetailBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadBannerImage
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomInfo
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.chatroom.share.RoomShareDialog
import com.normevex.vocoo.ui.chatroom.share.ShareUserViewModel
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.activitycenter.ActivityCenterViewModel
import common.http.models.NetStatus

/**
 * 活动中心房间活动详情页。
 */
class ActivityCenterRoomDetailActivity : BaseActivity() {

    companion object {
        private const val EXTRA_ACTIVITY_ID = "activity_id"
        /**
         * These codes are sent to reserveRoomActivity as the action type. They are also kept in
         * pendingAction, so that a later success knows which way to toggle the reservation.
         */
        private const val RESERVE_ACTION = 1
        private const val CANCEL_ACTION = 2

        fun createIntent(
            context: Context,
            activityId: Long,
        ): Intent =
            Intent(context, ActivityCenterRoomDetailActivity::class.java).apply {
                putExtra(EXTRA_ACTIVITY_ID, activityId)
            }

        fun start(
            context: Context,
            activityId: Long,
        ) {
            context.startActivity(createIntent(context, activityId))
        }

        /**
         * The launched page sets RESULT_OK after its first successful reserve or cancel, so the
         * caller can tell that the reservation changed.
         */
        fun startForResult(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            activityId: Long,
        ) {
            launcher.launch(createIntent(context, activityId))
        }
    }

    private lateinit var binding: ActivityActivityCenterRoomDetailBinding

    /**
     * Zero stands for a missing extra. initObservers finishes the page when it sees this value.
     */
    private var activityId: Long = 0
    private var roomInfo: ActivityCenterRoomInfo? = null
    /**
     * Set just before a reserve or cancel request and consumed by applyReservationChange. It is
     * cleared on error, so a later unrelated success cannot apply a stale action.
     */
    private var pendingAction: Int? = null
    /**
     * Makes setResult run at most once, however many reservation changes succeed.
     */
    private var resultOkSet = false

    private val activityViewModelDelegate = viewModels<ActivityCenterViewModel> { ViewModelFactory.getInstance(application) }
    private val shareUserViewModelDelegate = viewModels<ShareUserViewModel> { ViewModelFactory.getInstance(application) }

    private val shareUserViewModel: ShareUserViewModel
        get() = shareUserViewModelDelegate.value

    private val activityViewModel: ActivityCenterViewModel
        get() = activityViewModelDelegate.value

    override fun createBinding(): ViewBinding {
        binding = ActivityActivityCenterRoomDetailBinding.inflate(layoutInflater)
        return binding
    }

    override fun initContent() {
        activityId = intent.getLongExtra(EXTRA_ACTIVITY_ID, 0)
    }

    override fun initObservers() {
        // getLongExtra falls back to 0, so a missing or non-positive id closes the page before any
        // request is made.
        if (activityId <= 0) {
            finish()
            return
        }
        activityViewModel.getRoomActivityDetail(activityId)
    }

    override fun initListeners() {
        binding.top.applyStatusBarPadding()
        binding.bottomActionContainer.applyBottomInsetPadding(0)
        // Share and the bottom action area stay inactive and hidden until bindRoomInfo has real
        // data to show.
        binding.share.isEnabled = false
        binding.share.isFocusable = false
        binding.actionButton.visibility = View.GONE
        binding.bottomActionContainer.visibility = View.GONE
    }

    override fun initAdapters() {
        // Successful detail data is handed to bindRoomInfo, which fills or refills the whole page.
        activityViewModel.roomActivityDetailLiveData.observe(this) { status ->
            handleNetStatus(status) { data ->
                bindRoomInfo(data)
            }
        }
        activityViewModel.roomActivityReserveLiveData.observe(this) { status ->
            when (status.status) {
                // The spinner appears only when the status asks for one. Otherwise any spinner
                // already showing is dismissed.
                NetStatus.Status.LOADING -> if (status.isShowLoading) showLoading() else dismissLoading()
                NetStatus.Status.SUCCESS -> {
                    dismissLoading()
                    applyReservationChange()
                }
                NetStatus.Status.ERROR -> {
                    dismissLoading()
                    // Dropping the pending action here means the failed request leaves the
                    // displayed reservation state unchanged.
                    pendingAction = null
                    showToast(status.message.orEmpty())
                }
            }
        }
    }

    override fun initExtras() {
        binding.back.setDebouncedClick {
            finish()
        }
        binding.share.setDebouncedClick {
            // A click that comes before the detail has loaded does nothing, because roomInfo is
            // still null.
            val currentRoom = roomInfo ?: return@setDebouncedClick
            shareUserViewModel.setActivityInfo(currentRoom)
            RoomShareDialog().show(supportFragmentManager, "ActivityShareDialog")
        }
    }

    /**
     * Runs for the first load and again after every reservation toggle. Each view is therefore set
     * outright rather than changed step by step, and the room row's click handler is replaced so
     * it uses the latest info.
     */
    private fun bindRoomInfo(info: ActivityCenterRoomInfo) {
        roomInfo = info
        binding.share.isEnabled = true

        binding.banner.loadBannerImage(RoomActionBinder.resolveBannerUrl(info))
        binding.activityTitle.text = info.title.orEmpty()

        val startTimeText = RoomActionBinder.formatDateTime(info.start_time)
        // A start time that formats to blank text hides its whole row. The end time, room name and
        // description rows follow the same rule.
        binding.startTimeRow.visibility = if (startTimeText.isBlank()) View.GONE else View.VISIBLE
        binding.startTime.text = startTimeText

        val endTimeText = RoomActionBinder.formatDateTime(info.end_time)
        binding.endTimeRow.visibility = if (endTimeText.isBlank()) View.GONE else View.VISIBLE
        binding.endTime.text = endTimeText

        val roomNameText = info.room_name.orEmpty()
        binding.eventRoomRow.visibility = if (roomNameText.isBlank()) View.GONE else View.VISIBLE
        binding.roomName.text = roomNameText
        binding.eventRoomRow.setDebouncedClick {
            enterRoomActivity(info)
        }

        updateStatusLabels(info)
        RoomActionBinder.bindCountView(
            countContainer = binding.countContainer,
            icon = binding.countIcon,
            text = binding.countText,
            info = info,
        )

        val descriptionText = info.description.orEmpty()
        binding.descriptionTitle.visibility = if (descriptionText.isBlank()) View.GONE else View.VISIBLE
        binding.description.visibility = if (descriptionText.isBlank()) View.GONE else View.VISIBLE
        binding.description.text = descriptionText

        // The binder wires the three callbacks and returns the button state. HIDDEN removes the
        // entire bottom container, not just the button.
        val buttonState = RoomActionBinder.bindActionButton(
            actionButton = binding.actionButton,
            info = info,
            onEnterRoom = ::enterRoomActivity,
            onReserve = ::reserveRoomActivity,
            onCancelReserve = ::showCancelReservationDialog,
        )
        binding.bottomActionContainer.visibility =
            if (buttonState == RoomActionBinder.RoomButtonState.HIDDEN) View.GONE else View.VISIBLE
    }

    private fun updateStatusLabels(info: ActivityCenterRoomInfo) {
        // An ended activity shows no status labels, whatever its reservation state.
        if (RoomActionBinder.isEnded(info)) {
            binding.labelOngoing.visibility = View.GONE
            binding.labelStartingSoon.visibility = View.GONE
            binding.labelReserved.visibility = View.GONE
            binding.labelContainer.visibility = View.GONE
            return
        }
        RoomActionBinder.bindLabels(
            ongoingLabel = binding.labelOngoing,
            startingSoonLabel = binding.labelStartingSoon,
            reservedLabel = binding.labelReserved,
            info = info,
        )
        // After bindLabels sets each label's visibility, the container is shown only if at least
        // one of the three labels is visible. This avoids an empty label strip.
        val hasVisibleLabel = binding.labelOngoing.visibility == View.VISIBLE ||
            binding.labelStartingSoon.visibility == View.VISIBLE ||
            binding.labelReserved.visibility == View.VISIBLE
        binding.labelContainer.visibility = if (hasVisibleLabel) View.VISIBLE else View.GONE
    }

    private fun enterRoomActivity(info: ActivityCenterRoomInfo) {
        // A non-blank jump_link is tried first. The && check skips tryOpenLink for blank links. If
        // the link is not routed, the code falls back to joining by room id.
        val routed = info.jump_link.orEmpty().isNotBlank() && SchemeRouter.tryOpenLink(this, info.jump_link.orEmpty())
        if (routed) return

        // A null room_id or one that is zero or below makes the click do nothing.
        val roomId = info.room_id ?: return
        if (roomId > 0L) {
            RoomManager.getInstance().joinRoom(this, "ActivityCenterRoomDetail", roomId)
        }
    }

    private fun reserveRoomActivity(info: ActivityCenterRoomInfo) {
        pendingAction = RESERVE_ACTION
        activityViewModel.reserveRoomActivity(info.activity_id, RESERVE_ACTION)
    }

    private fun showCancelReservationDialog(info: ActivityCenterRoomInfo) {
        CommDialogFragment.newWithButtons(
            "",
            AppResources.StringIds.cancelReservationMessage.getFormattedString(),
            AppResources.StringIds.cancelReservationRightText.getFormattedString(),
            AppResources.StringIds.cancelReservationLeftText.getFormattedString(),
            object : CommDialogFragment.ConfirmCancelListener {
                // Cancelling is sent only after the user confirms. Dismissing the dialog leaves
                // pendingAction and the reservation untouched.
                override fun onConfirm() {
                    pendingAction = CANCEL_ACTION
                    activityViewModel.reserveRoomActivity(info.activity_id, CANCEL_ACTION)
                }

                override fun onCancel() = Unit
            }
        ).show(supportFragmentManager, "ActivityCenterCancelReservation")
    }

    private fun applyReservationChange() {
        // A success that arrives with no pending action is ignored. pendingAction is cleared
        // before the roomInfo check so it can never be applied twice.
        val actionType = pendingAction ?: return
        pendingAction = null
        val currentRoom = roomInfo ?: return
        // The page updates its local copy instead of fetching the detail again. For example, a
        // reserve success calls toggleReserved(room, true) and a cancel success calls
        // toggleReserved(room, false), then the page is bound again with the result. Only a
        // reserve shows the success toast.
        val updatedRoom = RoomActionBinder.toggleReserved(currentRoom, actionType == RESERVE_ACTION)
        if (actionType == RESERVE_ACTION) {
            showToastRes(AppResources.StringIds.reserveSuccessToast)
        }
        bindRoomInfo(updatedRoom)
        markResultOk()
    }

    private fun markResultOk() {
        // Later successes return early here, so RESULT_OK is set only once.
        if (resultOkSet) return
        resultOkSet = true
        setResult(Activity.RESULT_OK)
    }
}
