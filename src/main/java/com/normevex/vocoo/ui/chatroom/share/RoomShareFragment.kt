/*
 * A paged friend list for sharing a room: lazyLoad asks UserViewModel for a page of the relation
 * list, and the relationListLiveData observer either replaces or extends the adapter's list and
 * keeps the cursor and the no-more-data state of SmartRefreshLayout up to date. The
 * activity-scoped ShareUserViewModel switches the list into multiple choice, counts pending picks
 * and sends the chosen uids when its dismiss event fires. createBinding must run before any code
 * that reads binding, including the lazy adapter.
 */
package com.normevex.vocoo.ui.chatroom.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.FragmentRoomShareBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.ResponseRelationUserList
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.UserViewModel

/**
 * 分享好友列表。
 */
class RoomShareFragment : BaseFragment() {


    private lateinit var binding: FragmentRoomShareBinding
    /**
     * Scoped to the activity, so other fragments in the same activity see the same selection flag,
     * pending count and share calls.
     */
    private val shareUserViewModel: ShareUserViewModel by activityViewModels {
        ViewModelFactory.getInstance(activity?.application)
    }

    private val userViewModel: UserViewModel by viewModels {
        ViewModelFactory.getInstance(activity?.application)
    }


    // 首次请求返回前先显示加载中的状态视图
    private val adapter by lazy { ShareUserAdapter().apply {
        // This inflates against the RecyclerView, so it needs binding to exist already.
        stateView = LayoutInflater.from(requireContext()).inflate(R.layout.view_share_loading, binding.recyclerView, false)
        isStateViewEnable = true
    } }

    private val emptyView: MessageEmptyView by lazy {
        MessageEmptyView(requireContext()).apply {
            bind(MessageConfig.Custom(getFormattedString(R.string.share_user_empty_tip)))
        }
    }

    private val loadStateAdapter: QuickAdapterHelper by lazy {
        QuickAdapterHelper.Builder(adapter).build()
    }


    private val shareType: Int by lazy {
        // A missing argument or missing Bundle both fall back to SHARE_TYPE_DEFAULT.
        arguments?.getInt(SHARE_TYPE_KEY, SHARE_TYPE_DEFAULT) ?: SHARE_TYPE_DEFAULT
    }

    override fun initData() {
        userViewModel.relationListLiveData.observe(this) { status ->
            adapter.stateView = emptyView
            binding.smartRefreshLayout.finishRefresh()
            binding.smartRefreshLayout.finishLoadMore()
            handleNetStatus(status) { dto: ResponseRelationUserList ->
                // 有游标时为加载更多，追加数据；否则整体替换
                if (!cursor.isNullOrEmpty()) {
                    adapter.addAll(dto.list ?: emptyList())
                } else {
                    adapter.submitList(dto.list)
                }
                // Example: a refresh sends an empty cursor, so that page replaces the list. If the
                // response cursor is "abc", the next load-more sends "abc" and its page is
                // appended. A null cursor makes the next page replace the list.
                cursor = dto.cursor?.cursor
                if (dto.cursor?.isHas_more == true) {
                    binding.smartRefreshLayout.setNoMoreData(false)
                } else {
                    binding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }



        shareUserViewModel.getSharingFlag().observe(this) { isSelecting ->
            adapter.multipleChoice = isSelecting
            // A full redraw is needed because the selection mode changes how every row is drawn.
            adapter.notifyDataSetChanged()
        }

        shareUserViewModel.getDismissEvent().observe(this) { shouldDismiss ->


            if (adapter.getSelectedUids().isNotEmpty()) {
                shareUserViewModel.shareToUsers(adapter.getSelectedUids().toList())
            }
        }
    }

    companion object {
        const val SHARE_TYPE_KEY = "share_type"
        const val SHARE_TYPE_DEFAULT = 1
        const val SHARE_TYPE_ALTERNATE = 2

        /**
         * The type is stored in the fragment arguments, where shareType reads it lazily.
         */
        fun newInstance(shareType: Int): RoomShareFragment {
            return RoomShareFragment().apply {
                arguments = Bundle().apply {
                    putInt(SHARE_TYPE_KEY, shareType)
                }
            }
        }
    }

    override fun lazyLoad() {
        // Only the default type loads data here. Any other type sends no request from this
        // fragment.
        if (shareType == SHARE_TYPE_DEFAULT) {
            userViewModel.getRelationList(
                false,
                UserSessionManager.getInstance().getUserId(),
                1,
                cursor,
            )
        }

    }

    override fun initArgs() {
        binding.bottom.applyBottomInsetPadding()
        binding.recyclerView.adapter = loadStateAdapter.adapter
    }

    override fun initListeners() {
        adapter.addOnDebouncedChildClick(R.id.shareLL) { baseQuickAdapter, view, index ->

            val userInfo = baseQuickAdapter.getItem(index)
            if (userInfo != null) {
                // The share button sends to this one user right away, whether or not multiple
                // choice is on.
                shareUserViewModel.shareToUsers(listOf(userInfo.user_base_info.uid.toString()))
            }
        }

        adapter.setOnDebouncedItemClick(200) { baseQuickAdapter, view, index ->
            val userInfo = baseQuickAdapter.getItem(index)
            if (userInfo != null && adapter.multipleChoice) {
                // The state is read before the row is re-bound with the "select" payload. Example:
                // a row that was selected makes the pending count go down by one.
                val isSelected = adapter.getSelectedUids().contains(userInfo.user_base_info.uid.toString())
                adapter.notifyItemChanged(index, "select")
                if (isSelected) {
                    shareUserViewModel.decrementPending()
                } else {
                    shareUserViewModel.incrementPending()
                }
            }
        }

        val rfLayout = binding.smartRefreshLayout
        rfLayout.setOnRefreshLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) { lazyLoad() }
            // Clearing the cursor makes the response replace the list instead of appending to it.
            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) { cursor = ""; lazyLoad() }
        })
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // binding is assigned here, and initArgs, initListeners and the lazy adapter all depend on
        // it.
        binding = FragmentRoomShareBinding.inflate(inflater, container, false)
        return binding
    }

}
