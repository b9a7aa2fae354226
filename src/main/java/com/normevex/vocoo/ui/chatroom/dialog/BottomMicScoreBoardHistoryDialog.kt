/*
 * Bottom sheet that lists the room's mic score history from ChatRoomViewModel, or an empty-state
 * view when there is none. onCreateView inflates the binding and fetches the view model. initViews
 * builds the list and its adapter, and initData observes the history LiveData before asking the
 * view model to load it. Each response replaces the adapter's list, and tapping the mf view in a
 * row opens that user's home page.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import base.widget.divider.LinearDividerItemDecoration
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogBottomChatroomRoomScoreBoardHistoryBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.models.remote.response.RoomScoreHistory
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomScoreBoardHistoryListAdapter
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import common.utils.DensityUtils

class BottomMicScoreBoardHistoryDialog: BaseBottomDialogFragment() {
    companion object Factory {
        fun create(): BottomMicScoreBoardHistoryDialog {
            return BottomMicScoreBoardHistoryDialog()
        }
    }

    private lateinit var binding: DialogBottomChatroomRoomScoreBoardHistoryBinding
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    private lateinit var listAdapter: ChatRoomScoreBoardHistoryListAdapter

    /**
     * A null or empty list only swaps in the empty container and returns, so the adapter keeps
     * whatever items it held before.
     */
    private fun showHistory(history: ArrayList<RoomScoreHistory>?) {
        if (history.isNullOrEmpty()) {
            binding.memberList.visibility = View.GONE
            binding.emptyContainer.visibility = View.VISIBLE
            return
        }
        binding.memberList.visibility = View.VISIBLE
        binding.emptyContainer.visibility = View.GONE
        listAdapter.historyList = history
    }

    override fun getSheetHeight(): Int {
        // The sheet is 80% of the screen height, truncated; for example, a 2340 px display gives
        // 1872 px.
        return (resources.displayMetrics.heightPixels * 0.80f).toInt()
    }

    override fun initData() {
        // The observer is tied to the fragment's lifecycle. Because the view model comes from the
        // application store, any earlier result still held by the LiveData is delivered as soon as
        // this is registered.
        chatRoomViewModel.getRoomScoreHistoryListResultLiveData().observe(this) { result ->
            showHistory(result.data?.data_list)
        }
        // The result comes back through the LiveData observed above, not as a return value.
        chatRoomViewModel.getRoomMicScoreHistory()
    }

    override fun initViews() {
        binding.dialogRoot.applyBottomInsetPadding(0)

        // 1 = vertical list
        binding.memberList.addItemDecoration(
            LinearDividerItemDecoration(
                context, 1,
                DensityUtils.dpToPx(context, 1f), resources.getColor(AppResources.ColorRes.S3)
            )
        )
        binding.memberList.layoutManager = LinearLayoutManager(context)
        // The adapter is created only here, and showHistory writes to it, so initViews must run
        // before any history is delivered.
        listAdapter = ChatRoomScoreBoardHistoryListAdapter(requireContext()).apply {
            setItemViewClickListener(object : BaseAdapter.OnItemViewClickListener<RoomScoreHistory> {
                override fun onItemViewClick(t: RoomScoreHistory, position: Int, view: View) {
                    when (view.id) {
                        // Only clicks on the mf view act; clicks on any other view in the row fall
                        // into the empty branch.
                        AppResources.ViewIds.mf -> {
                            // Missing user_info or user_base_info makes the tap do nothing.
                            t.user_info?.user_base_info?.let { userInfo ->
                                UserHomePageActivity.startFromUser(requireActivity(), userInfo)
                            }
                        }
                        else -> {}
                    }
                }
            })
        }
        binding.memberList.adapter = listAdapter
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomChatroomRoomScoreBoardHistoryBinding.inflate(
            inflater, container, false
        )

        // ViewModel scoped to the application
        val activityViewModelStore = requireActivity().application as ViewModelStoreOwner
        val factory = ViewModelFactory.getInstance(requireActivity().application)

        chatRoomViewModel = ViewModelProvider(activityViewModelStore, factory)
            .get(ChatRoomViewModel::class.java)
        return binding.root
    }
}
