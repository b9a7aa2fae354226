/*
 * Shows a list of pending items as a chat-style list. The oldest entries are at the top, and the
 * view starts scrolled to the bottom. Pulling down either loads an older page through the saved
 * cursor or reloads from the start. The shared `refreshing` flag tells `handleListResult` whether
 * a response replaces the list or is inserted above it. Tapping an item's button can open a
 * confirmation dialog before the operation is sent. Each operate result, success or error, reloads
 * the list from the start.
 */
package com.normevex.vocoo.ui.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.databinding.FragmentPendingListBinding
import com.normevex.vocoo.models.remote.request.message.PendingOperateRequest
import com.normevex.vocoo.models.remote.response.PendingAction
import com.normevex.vocoo.models.remote.response.PendingButton
import com.normevex.vocoo.models.remote.response.PendingItem
import com.normevex.vocoo.models.remote.response.ResponsePendingList
import com.normevex.vocoo.ui.chatroom.dialog.PendingOperaDialogFragment
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.message.adapter.PendingListAdapter
import com.normevex.vocoo.ui.user.UserEmptyActivity
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.message.PendingViewModel
import com.luck.picture.lib.utils.ToastUtils
import common.http.models.NetStatus

class GuildPendingListFragment : BaseFragment(), Refreshable {

    private lateinit var binding: FragmentPendingListBinding
    private lateinit var pendingViewModel: PendingViewModel

    /**
     * Set from the last response's cursor, and cleared by `refreshList`, so a reload starts back
     * on the first page.
     */
    private var hasMore = false
    /**
     * Set by `refreshList` and `loadNextPage` before each request, so the next SUCCESS knows
     * whether to replace the items or prepend them.
     */
    private var refreshing = true
    /**
     * Kept in display order, oldest first. The adapter always receives a copy of it.
     */
    private val items = mutableListOf<PendingItem>()
    private val adapter: PendingListAdapter by lazy { PendingListAdapter() }

    companion object {
        private const val dialogTag = "PendingOperaDialogFragment"

        fun createFragment() = GuildPendingListFragment()

    }

    override fun lazyLoad() {
        // Only shows the refresh animation. The request itself comes from `refreshList(true)`.
        binding.refreshLayout.autoRefreshAnimationOnly()
        refreshList(true)
    }

    override fun initArgs() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        // Bottom load-more is turned off, because older pages are fetched by pulling down instead.
        binding.refreshLayout.setEnableLoadMore(false)
    }

    override fun initParams() {
        val viewModelFactory = ViewModelFactory.getInstance(requireActivity().application)
        pendingViewModel = ViewModelProvider(this, viewModelFactory).get(PendingViewModel::class.java)
    }

    override fun initData() {
        pendingViewModel.pendingListLiveData.observe(viewLifecycleOwner) { handleListResult(it) }
        pendingViewModel.pendingOperateLiveData.observe(viewLifecycleOwner) { handleOperateResult(it) }
    }

    override fun initListeners() {
        binding.refreshLayout.setOnRefreshListener {
            // Pull-down pages backward only when the server reported more, a cursor is held and
            // something is already shown. Otherwise it restarts from the first page.
            if (hasMore && !cursor.isNullOrBlank() && items.isNotEmpty()) {
                loadNextPage()
            } else {
                refreshList(true)
            }
        }
        adapter.userClickListener = onUserClick@{
            val context = context ?: return@onUserClick
            // Deregistered users open a placeholder screen instead of their home page.
            if (it.user_base_info.isIs_deregistered) {
                UserEmptyActivity.start(context)
            } else {
                UserHomePageActivity.startFromUser(context, it.user_base_info)
            }
        }
        adapter.buttonClickListener = { item, button ->
            handleButton(item, button)
        }
    }

    override fun refresh() {
        // Can be called before the view exists. In that case nothing is fetched.
        if (!this::binding.isInitialized) return
        refreshList(false)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = FragmentPendingListBinding.inflate(inflater, container, false)
        return binding
    }

    private fun handleListResult(status: NetStatus<*>) {
        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                // Both indicators are finished because either pull-to-refresh or a page load may
                // be pending.
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                (status.data as ResponsePendingList?)?.let { data ->
                    hasMore = data.cursor?.isHas_more ?: false
                    cursor = data.cursor?.cursor
                    val list = data.list.orEmpty()
                    if (refreshing) {
                        // The empty view is only updated on a full reload. An empty older page
                        // leaves it as it is.
                        binding.empty.visibility = if (list.isNotEmpty()) View.GONE else View.VISIBLE
                        showItems(list)
                    } else {
                        prependItems(list)
                    }
                }
            }
            NetStatus.Status.ERROR -> {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                showToast(status.message)
            }
            else -> Unit
        }
    }

    private fun showItems(list: List<PendingItem>) {
        items.clear()
        // The response order is flipped, so its first element ends up at the bottom of the list.
        items.addAll(list.asReversed())
        adapter.submitList(items.toList())
        scrollToBottom()
    }

    // Inserts older items at the top while keeping the visible item in place.
    private fun prependItems(list: List<PendingItem>) {
        if (list.isEmpty()) return
        val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager
        // Falls back to index 0 when nothing is visible.
        val firstVisibleIndex =
            layoutManager?.findFirstVisibleItemPosition()?.takeIf { it != RecyclerView.NO_POSITION } ?: 0
        val firstVisibleView = layoutManager?.findViewByPosition(firstVisibleIndex)
        val topOffset = firstVisibleView?.top ?: 0
        val older = list.asReversed()
        items.addAll(0, older)
        adapter.submitList(items.toList())
        binding.recyclerView.post {
            // Runs after the new list has been laid out. The old anchor moves down by the number
            // of inserted rows. For example, anchor 2 at top -15 with 5 older items scrolls to
            // position 7 at offset -15, so the view does not jump.
            layoutManager?.scrollToPositionWithOffset(firstVisibleIndex + older.size, topOffset)
        }
    }

    private fun scrollToBottom() {
        binding.recyclerView.post {
            if (adapter.itemCount > 0) {
                binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    private fun loadNextPage() {
        refreshing = false
        pendingViewModel.getPendingList(false, cursor)
    }

    private fun refreshList(showLoading: Boolean) {
        refreshing = true
        // The cursor is emptied before the request, so the first page is fetched.
        cursor = ""
        hasMore = false
        pendingViewModel.getPendingList(showLoading, cursor)
    }

    private fun handleButton(item: PendingItem, button: PendingButton) {
        // Buttons without an action do nothing.
        val action = button.action ?: return
        if (action.show_dialog) {
            showConfirmDialog(item, action)
        } else {
            operatePending(item, action)
        }
    }

    private fun showConfirmDialog(item: PendingItem, action: PendingAction) {
        // Showing a dialog after the state is saved would throw, so the tap is ignored instead.
        if (childFragmentManager.isStateSaved) return
        val dialog = PendingOperaDialogFragment.newInstance(
            action.dialog?.content,
            action.dialog?.tips,
        )
        dialog.setListener(object : PendingOperaDialogFragment.ActionListener {
            override fun onConfirm() {
                operatePending(item, action)
            }

            override fun onCancel() = Unit
        })
        dialog.show(childFragmentManager, dialogTag)
    }

    private fun operatePending(item: PendingItem, action: PendingAction) {
        // Items without a usable id are skipped.
        val pendingId = item.pending_id?.takeIf { it.isNotBlank() } ?: return
        // A numeric id is sent as a Long and any other id as the original string. For example,
        // "123" becomes 123L, while "a1" stays "a1".
        val pid = pendingId.toLongOrNull() ?: pendingId
        pendingViewModel.operatePending(
            PendingOperateRequest(
                pid,
                item.biz,
                action.action,
                action.reason_hint.orEmpty(),
                action.ext_hint.orEmpty(),
            )
        )
    }

    private fun handleOperateResult(status: NetStatus<*>) {
        when (status.status) {
            NetStatus.Status.LOADING -> {
                showLoading()
            }

            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                // Reloads without the loading indicator so that the item states match the server.
                refreshList(false)
            }

            NetStatus.Status.ERROR -> {
                ToastUtils.showToast(context, status.message)
                dismissLoading()
                // Also reloads after a failure, since the item may have changed on the server
                // anyway.
                refreshList(false)
            }

            // A result with no status is ignored.
            null -> Unit
        }
    }
}
