/*
 * Bottom-sheet dialog where the user picks a lucky-bag coin tier and a count, then asks the view
 * model to send it for the current room. Tiers arrive through the view model's LiveData. Each
 * loaded or chosen tier goes through onTierSelected, which refills the number grid and enables
 * Send only when both a tier and a count are picked. A failed tier load gets at most one automatic
 * refetch, tracked by retryRequested, which is kept across recreation in the saved state. A second
 * failure shows a toast and closes the dialog, and a successful send dismisses it.
 */
package com.normevex.vocoo.ui.chatroom.luckyBag.dialog

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogSendLuckBagBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.formatTimeString
import com.normevex.vocoo.ktx.handleDebouncedClick
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.ui.chatroom.luckyBag.adapter.LuckBagCoinsAdapter
import com.normevex.vocoo.ui.chatroom.luckyBag.adapter.LuckBagNumberAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.common.GridSpacingItemDecoration
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.luckBag.LuckBagTier
import com.normevex.vocoo.viewmodel.luckBag.LuckBagViewMode
import common.http.models.NetStatus
import common.utils.ToastUtils

class SendLuckBagDialog : BaseBottomDialogFragment() {
    private companion object {
        const val RETRY_REQUESTED_KEY = "retry_requested"
        //金币和数量选择网格的列数
        const val GRID_SPAN_COUNT = 4
    }

    private lateinit var binding: DialogSendLuckBagBinding
    /**
     * Scoped to the activity, so tiers loaded earlier remain cached when the dialog opens again.
     */
    private val viewModel: LuckBagViewMode by activityViewModels {
        ViewModelFactory.getInstance(requireActivity().application)
    }
    private val numberAdapter = LuckBagNumberAdapter()
    private val coinsAdapter = LuckBagCoinsAdapter(::onTierSelected)
    private var retryRequested = false

    override fun initData() {
        // Setting the flag here means a failure of this dialog's own fetch closes the dialog at
        // once. The automatic retry runs only when a value was already cached, such as an earlier
        // error or an empty list.
        if (viewModel.luckBagTiersLiveData.value == null) {
            retryRequested = true
            viewModel.getLuckBagTiers()
        }
    }

    override fun initListeners() {

        binding.send.handleDebouncedClick {
            // Send does nothing until both a count and a tier are selected.
            val number = numberAdapter.getSelectedNumber() ?: return@handleDebouncedClick
            val coins = coinsAdapter.getSelectedTier()?.amount ?: return@handleDebouncedClick
            // Falls back to room id 0 when no joined-room info is cached.
            val roomId = CurrentRoomCache.getInstance().roomJoin?.join_room_info?.rid ?: 0L
            viewModel.send(roomId, coins, number)
        }
        binding.rule.handleDebouncedClick {
            viewModel.openRule()
        }
    }

    override fun initViews() {
        binding.dialogMain.applyBottomInsetPadding(5)
        val spacingPx = dpToPxApp(8)
        val spacingPor = dpToPxApp(8)

        val decoration = GridSpacingItemDecoration(
            spanCount = GRID_SPAN_COUNT,
            spacing = spacingPx,
            edgeSpacing = spacingPor,
            reverseOrder = false,
            includeEdge = false
        )

        binding.coinsRecyclerView.layoutManager =
            QuickGridLayoutManager(requireContext(), GRID_SPAN_COUNT)
        binding.coinsRecyclerView.adapter = coinsAdapter


        binding.numberRecyclerView.layoutManager =
            QuickGridLayoutManager(requireContext(), GRID_SPAN_COUNT)
        binding.numberRecyclerView.adapter = numberAdapter


        binding.coinsRecyclerView.addItemDecoration(decoration)
        binding.numberRecyclerView.addItemDecoration(decoration)

        // Stays disabled until onTierSelected sees both a tier and a count selected.
        binding.send.isEnabled = false

    }


    override fun initObservers() {
        viewModel.sendLuckBagLiveData.observe(this) { status ->
            handleNetStatus(status) {
                dismiss()
            }
        }

        viewModel.luckBagTiersLiveData.observe(this) { status ->
            when (status.status) {
                NetStatus.Status.LOADING -> showLoading()
                NetStatus.Status.SUCCESS -> {
                    dismissLoading()
                    // A null payload counts as an empty list, so it takes the same error path.
                    val tiers = status.data ?: emptyList()
                    if (tiers.isEmpty()) {
                        handleTierError("tiers is Empty")
                    } else {
                        onTiersLoaded(tiers)
                    }
                }

                NetStatus.Status.ERROR -> {
                    dismissLoading()
                    handleTierError(status.message)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring the flag stops a recreated dialog from retrying a second time.
        retryRequested = savedInstanceState?.getBoolean(RETRY_REQUESTED_KEY) ?: false
        setStyle(STYLE_NORMAL, AppResources.StyleRes.bottomDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        binding = DialogSendLuckBagBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(RETRY_REQUESTED_KEY, retryRequested)
        super.onSaveInstanceState(outState)
    }

    private fun onTierSelected(tier: LuckBagTier?) {
        showGrabCountdown(tier?.grabAfterSeconds)
        // The current count is passed along with the new tier's nums. A null tier clears the grid
        // to an empty list.
        val previousSelection = numberAdapter.getSelectedNumber()
        numberAdapter.setNumbers(tier?.nums ?: emptyList(), previousSelection)
        // Checked only after setNumbers, because refilling the grid can change which count is
        // selected.
        binding.send.isEnabled =
            coinsAdapter.getSelectedTier() != null && numberAdapter.getSelectedNumber() != null
    }

    private fun showGrabCountdown(seconds: Long?) {
        // Null or non-positive seconds hide the label. For example, 90 is shown through
        // formatTimeString inside the luckBagGrabWaitTime text.
        val safeSeconds = seconds ?: 0L
        binding.grabWaitTime.visibility = if (safeSeconds > 0) android.view.View.VISIBLE else android.view.View.GONE
        if (safeSeconds > 0) {
            binding.grabWaitTime.text = getString(
                AppResources.StringIds.luckBagGrabWaitTime,
                formatTimeString(safeSeconds)
            )
        }
    }

    private fun onTiersLoaded(tiers: List<LuckBagTier>) {
        // Whatever tier updateTiers returns, even null, sets the number grid and the Send state.
        onTierSelected(coinsAdapter.updateTiers(tiers))
    }

    // 首次失败时自动重试一次，再次失败则提示并关闭
    private fun handleTierError(message: String) {
        // Any tier error turns off Send, even while a retry is running.
        binding.send.isEnabled = false
        if (!retryRequested) {
            retryRequested = true
            viewModel.getLuckBagTiers()
        } else {
            ToastUtils.showToastMessage(message)
            // Allows state loss because this can run from an observer after the fragment's state
            // has been saved, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
    }
}
