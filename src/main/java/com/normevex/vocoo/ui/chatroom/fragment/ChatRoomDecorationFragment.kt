/*
 * Shows room decoration items in a three-column grid where group titles span the full width, fed
 * by the activity-scoped decoratePageLiveData. lazyLoad either reuses a page that has already
 * loaded or requests one unless a request is in flight, and the observer set up in initData pushes
 * each result into the adapter. Taps go through selectDecorateItem, which either marks the item in
 * the adapter or shows a toast. buildSaveItems later turns the adapter's selection into request
 * entries.
 */
package com.normevex.vocoo.ui.chatroom.fragment

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentChatRoomDecorationBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.request.SaveDecorateSettingItem
import com.normevex.vocoo.models.remote.response.RoomDecorateItem
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomDecorationAdapter
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomDecorViewModel
import common.http.models.NetStatus
import common.utils.ToastUtils

class ChatRoomDecorationFragment : BaseFragment() {
    companion object {
        private const val SPAN_COUNT = 3
        private val HORIZONTAL_SPACING = 8.dpToPxApp
        private val VERTICAL_SPACING = 12.dpToPxApp

        fun create(): ChatRoomDecorationFragment = ChatRoomDecorationFragment()
    }

    private lateinit var binding: FragmentChatRoomDecorationBinding

    /**
     * Scoped to the activity, so the loaded page outlives this fragment's view and is shared with
     * anything else in the activity that asks for this ViewModel type.
     */
    private val viewModel by activityViewModels<ChatRoomDecorViewModel> {
        ViewModelFactory.getInstance(requireActivity().application)
    }

    /**
     * Lazy so the callback can reference this fragment's selectDecorateItem at first use.
     */
    private val adapter by lazy {
        ChatRoomDecorationAdapter(::selectDecorateItem)
    }

    override fun lazyLoad() {
        val currentLiveData = viewModel.decoratePageLiveData.value
        // Data that is already loaded is submitted directly, with no new request.
        if (currentLiveData?.status == NetStatus.Status.SUCCESS) {
            adapter.submitGroups(
                currentLiveData.data?.groups,
                currentLiveData.data?.current_level
            )
            return
        }
        // A null value (never requested) or a failed state triggers a fetch; an in-flight load is
        // left alone to avoid a duplicate request, and its result arrives through the observer in
        // initData.
        if (currentLiveData?.status != NetStatus.Status.LOADING) {
            viewModel.getRoomDecoratePage(false)
        }
    }

    override fun initArgs() {
        binding.decorationRecycler.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Title rows take all 3 spans; every other item takes one column.
                override fun getSpanSize(position: Int): Int = if (adapter.isTitleAt(position)) SPAN_COUNT else 1
            }
        }
        binding.decorationRecycler.adapter = adapter
        binding.decorationRecycler.addItemDecoration(SpacingItemDecoration())
    }

    override fun initData() {
        // Bound to viewLifecycleOwner so the observer is dropped when the view is destroyed.
        viewModel.decoratePageLiveData.observe(viewLifecycleOwner) { status ->
            handleNetStatus(status) { data ->
                adapter.submitGroups(data?.groups, data?.current_level)
            }
        }
    }

    fun buildSaveItems(): List<SaveDecorateSettingItem> {
        // Entries missing decorate_type or decorate_key are dropped, so the result can be shorter
        // than the selection.
        return adapter.getSelectedItems().mapNotNull { item ->
            val decorateType = item.decorate_type
            val decorateKey = item.decorate_key
            if (decorateType != null && decorateKey != null) {
                SaveDecorateSettingItem(
                    decorate_type = decorateType,
                    decorate_key = decorateKey
                )
            } else {
                null
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        binding = FragmentChatRoomDecorationBinding.inflate(inflater, container, false)
        return binding
    }

    private fun selectDecorateItem(item: RoomDecorateItem) {
        // Only an explicit true is accepted; null or false shows the toast instead of selecting.
        if (item.selectable == true) {
            adapter.markSelected(item)
        } else {
            ToastUtils.showToastMessage(getFormattedString(AppResources.StringIds.S2))
        }
    }

    private inner class SpacingItemDecoration : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: android.view.View,
            parent: androidx.recyclerview.widget.RecyclerView,
            state: androidx.recyclerview.widget.RecyclerView.State
        ) {
            // Offsets are cleared first, so titles and views with no adapter position get none.
            outRect.set(0, 0, 0, 0)
            val position = parent.getChildAdapterPosition(view)
            if (position == androidx.recyclerview.widget.RecyclerView.NO_POSITION || adapter.isTitleAt(position)) {
                return
            }
            val layoutParams = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
            val spanIndex = layoutParams.spanIndex
            // With spacing H, column 0 gets left 0 and right 2H/3, column 1 gets H/3 on each side,
            // and column 2 gets 2H/3 and 0. Each gap between neighbours sums to H, up to integer
            // rounding.
            outRect.left = HORIZONTAL_SPACING * spanIndex / SPAN_COUNT
            outRect.right = HORIZONTAL_SPACING * (SPAN_COUNT - 1 - spanIndex) / SPAN_COUNT
            // Every non-title item gets the vertical gap below it, including those in the last
            // row.
            outRect.bottom = VERTICAL_SPACING
        }
    }
}
