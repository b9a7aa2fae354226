/*
 * Shows the score settlement for a chat room as a dialog. It reads the score result list once from
 * the shared ChatRoomViewModel, puts the first entry in a header (nickname, score and avatar) and
 * the remaining entries in a RecyclerView. onCreateView must run first, because it sets the
 * binding and view model that the other methods use. bindSettlement also writes to the adapter
 * created in loadData, so loadData has to run before it whenever results remain after the header
 * entry.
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
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.DialogBottomChatroomRoomScoreBoardSettlementBinding
import com.normevex.vocoo.ktx.applyPadding
import com.normevex.vocoo.ktx.setThrottledClick
import com.normevex.vocoo.models.remote.response.UserScoreResult
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomScoreBoardSettlementListAdapter
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.utils.CompactCountFormatter
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import common.utils.DensityUtils

class BottomMicScoreBoardSettlementDialog : BaseDialogFragment() {
    private lateinit var binding: DialogBottomChatroomRoomScoreBoardSettlementBinding
    /**
     * Obtained with the application as the ViewModelStoreOwner, so screens that use the same owner
     * and factory share this instance.
     */
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    private lateinit var listAdapter: ChatRoomScoreBoardSettlementListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomChatroomRoomScoreBoardSettlementBinding.inflate(inflater, container, false)
        chatRoomViewModel = ViewModelProvider(
            requireActivity().application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(requireActivity().application)
        ).get(ChatRoomViewModel::class.java)
        return binding.root
    }

    override fun isCanceledOnTouchOutside(): Boolean = true

    override fun initToolbar() {
        // Reads the current value once and does not observe it, so results that arrive after the
        // dialog opens are not shown.
        val result = chatRoomViewModel.getScoreStopResultLiveData().value
        // A null or empty result closes the dialog at once instead of showing an empty board.
        if (result.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        bindSettlement(result)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val params = window.attributes
            // Sets the window to 80% of the screen height; on a 2000px-tall screen that is 1600px.
            // Only the height changes, and it is applied on every start.
            params.height = (resources.displayMetrics.heightPixels * 0.8).toInt()
            window.attributes = params
        }
    }

    override fun bindListeners() {
        binding.closeButton.setThrottledClick {
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
        // Removes the root's padding and sets up the list here, before any results reach the
        // adapter.
        binding.root.applyPadding(0)

        // Draws a 12dp divider in the list_divider colour between the vertical rows.
        binding.memberList.addItemDecoration(
            LinearDividerItemDecoration(
                context,
                LinearLayoutManager.VERTICAL,
                DensityUtils.dpToPx(context, 12f),
                resources.getColor(R.color.list_divider)
            )
        )
        binding.memberList.layoutManager = LinearLayoutManager(context)
        listAdapter = ChatRoomScoreBoardSettlementListAdapter(requireContext())
        binding.memberList.adapter = listAdapter
    }

    private fun bindSettlement(result: List<UserScoreResult>?) {
        // The empty state clears the header, shows the score formatted from 0 and shows the
        // placeholder avatar.
        if (result.isNullOrEmpty()) {
            binding.memberList.visibility = View.GONE
            binding.emptyContainer.visibility = View.VISIBLE
            binding.topNickText.text = ""
            binding.topScoreText.text = CompactCountFormatter.instance.formatCount(0)
            binding.userAvatar.setImageResource(R.drawable.avatar_placeholder)
            return
        }
        // The first entry is shown on top, the remaining ones go into the list
        val top = result.first()
        // With a single result, list is empty, so the header is filled and the empty container is
        // shown.
        val list = result.drop(1)
        binding.topNickText.text = top
            .user?.user_info
            ?.user_base_info?.nickname
            ?: ""

        // A missing score is shown as 0.
        binding.topScoreText.text = CompactCountFormatter.instance.formatCount(top.score ?: 0)
        // With no avatar URL, the view keeps whatever image it already had.
        top.user?.user_info?.user_base_info?.avatar?.let {
            ImageHelper.loadRoundCornerWithSize(
                binding.userAvatar,
                it,
                R.drawable.avatar_placeholder,
                DensityUtils.dpToPx(binding.userAvatar.context, 12f),
                true
            )
        }
        if (list.isEmpty()) {
            binding.memberList.visibility = View.GONE
            binding.emptyContainer.visibility = View.VISIBLE
        } else {
            binding.memberList.visibility = View.VISIBLE
            binding.emptyContainer.visibility = View.GONE
            // Hands the adapter its own ArrayList copy of the entries after the first.
            listAdapter.resultList = ArrayList(list)
        }
    }

    companion object {
        fun newInstance(): BottomMicScoreBoardSettlementDialog =
            BottomMicScoreBoardSettlementDialog()
    }
}
