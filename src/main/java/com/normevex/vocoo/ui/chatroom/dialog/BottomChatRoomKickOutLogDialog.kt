/*
 * A bottom sheet that lists a chat room's kick-out history. onCreateView inflates the binding and
 * gets the ChatRoomViewModel. initViews builds the list, whose row clicks open user home pages.
 * initData observes the view model's history result and then asks it to fetch the list. Each
 * result passes through handleHistoryResult into showHistory, which switches between the empty
 * view and the list.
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
import com.normevex.vocoo.databinding.DialogBottomChatroomRoomKickRecordBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.models.remote.response.ResponseRoomKickHistoryList
import com.normevex.vocoo.models.remote.response.RoomKickHistory
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomKickOutLogListAdapter
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import common.http.models.NetStatus
import common.utils.DensityUtils

class BottomChatRoomKickOutLogDialog : BaseBottomDialogFragment() {

    private lateinit var binding: DialogBottomChatroomRoomKickRecordBinding

    private lateinit var listAdapter: ChatRoomKickOutLogListAdapter

    private lateinit var chatRoomViewModel: ChatRoomViewModel

    /**
     * The sheet takes 80% of the screen height, so a 2000 px tall display gives a 1600 px sheet;
     * toInt truncates any fraction.
     */
    override fun getSheetHeight(): Int =
        (resources.displayMetrics.heightPixels * 0.8f).toInt()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DialogBottomChatroomRoomKickRecordBinding.inflate(inflater, container, false)
        // The view model is scoped to the application so it is shared with the chat room screen
        chatRoomViewModel = ViewModelProvider(requireActivity().application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(requireActivity().application)).get(
            ChatRoomViewModel::class.java)
        return binding.root
    }

    override fun initData() {
        // Each emitted result is handled by this observer, which is bound to the fragment's
        // lifecycle, so stopped or destroyed dialogs receive no updates.
        chatRoomViewModel.getRoomKickHistoryListResultLiveData().observe(this) {
            handleHistoryResult(it)
        }
        // The request is sent only after the observer is attached, so the fetch's result has a
        // listener waiting for it.
        chatRoomViewModel.getRoomKickHistoryList()
    }

    override fun initViews() {
        binding.llDialogRoot.applyBottomInsetPadding(0)
        val itemDecoration : LinearDividerItemDecoration = LinearDividerItemDecoration(this.context,
            1,
            DensityUtils.dp2px(this.context, 12f),
            resources.getColor(AppResources.ColorRes.divider_color)
        )

        binding.memberRecyclerView.addItemDecoration(itemDecoration)
        binding.memberRecyclerView.layoutManager = LinearLayoutManager(this.context)
        listAdapter = ChatRoomKickOutLogListAdapter(requireContext())
        // One listener serves every row. It tells the two clickable areas apart by view id, and
        // clicks on any other view are ignored.
        listAdapter.setItemViewClickListener(object : BaseAdapter.OnItemViewClickListener<RoomKickHistory> {
            override fun onItemViewClick(item: RoomKickHistory,
                position: Int,
                view: View) {
                if (view.id == AppResources.ViewIds.admin_info_view) {
                    val userInfo: UserBasicInfo? = item.admin_info?.user_base_info
                    // A row whose admin_info or its user_base_info is null opens nothing.
                    if (userInfo != null) {
                        UserHomePageActivity.startFromUser(requireActivity(),
                            userInfo)
                    }
                } else if (view.id == AppResources.ViewIds.kick_info_view) {
                    val userInfo: UserBasicInfo? = item.kick_info?.user_base_info
                    // Same rule as the admin branch: the profile opens only when kick_info carries
                    // user_base_info.
                    if (userInfo != null) {
                        UserHomePageActivity.startFromUser(requireActivity(),
                            userInfo)

                    }
                }
            }
        })
        binding.memberRecyclerView.adapter = listAdapter
    }

    override fun isCancelableOnTouchOutside(): Boolean = true

    private fun showHistory(historyList: ArrayList<RoomKickHistory>?) {
        // Null and empty lists are treated the same. Both show the empty view without touching the
        // adapter, so the adapter keeps whatever logs it last held.
        if (historyList.isNullOrEmpty()) {
            binding.rootEmpty.visibility = View.VISIBLE
            binding.memberRecyclerView.visibility = View.GONE
            return
        }
        binding.rootEmpty.visibility = View.GONE
        binding.memberRecyclerView.visibility = View.VISIBLE
        // listAdapter is lateinit, so initViews must have run before a non-empty result reaches
        // this point.
        listAdapter.setLogs(historyList)
    }

    private fun handleHistoryResult(result: NetStatus<*>) {
        // A result with null data becomes a null response and ends in the empty view. Data of any
        // other type makes the cast throw a ClassCastException.
        val response = result.data as ResponseRoomKickHistoryList?
        val history = response?.history_list
        showHistory(history)
    }

    companion object Factory {
        /**
         * Takes no arguments because the dialog gets all its data from the view model.
         */
        fun newInstance(): BottomChatRoomKickOutLogDialog {
            return BottomChatRoomKickOutLogDialog()
        }
    }
}
