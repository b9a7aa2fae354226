/*
 * Shows a family's pending messages as a list with the newest at the bottom. Pulling down loads
 * older pages and prepends them while keeping the scroll position. Three view-model LiveData
 * streams drive it: the page list, the result of operating on an item, and a refresh of the user's
 * family info. A button tap runs its action directly or after a confirmation dialog. If no family
 * id is stored, the operation is parked, family info is refetched, and the operation is retried
 * once on success.
 */
package com.normevex.vocoo.ui.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.R
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.FragmentPendingListBinding
import com.normevex.vocoo.models.remote.response.PendingAction
import com.normevex.vocoo.models.remote.response.PendingButton
import com.normevex.vocoo.models.remote.response.PendingItem
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyPendingMessagePage
import com.normevex.vocoo.ui.chatroom.dialog.PendingOperaDialogFragment
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.message.adapter.PendingListAdapter
import com.normevex.vocoo.ui.user.UserEmptyActivity
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.viewmodel.message.FamilyPendingViewModel
import common.http.models.NetStatus

class FamilyPendingListFragment : BaseFragment(), Refreshable {

    private lateinit var binding: FragmentPendingListBinding
    private val viewModel: FamilyPendingViewModel by viewModels()

    /**
     * Tells the page handler whether a response replaces the list (true) or is prepended to it
     * (false).
     */
    private var firstPage = true
    private var totalPages = 0
    /**
     * Only moves to nextPage when a page response succeeds, so after a failed load the next pull
     * requests the same page again.
     */
    private var currentPage = INITIAL_PAGE
    private var nextPage = INITIAL_PAGE
    private var hasMore = false
    /**
     * Display order: each response page is reversed before storing, and later pages are inserted
     * at index 0.
     */
    private val items = mutableListOf<PendingItem>()
    /**
     * An operation waiting for family info to be refetched; it is cleared on retry or on failure
     * so it runs at most once.
     */
    private var pendingOperation: PendingOperation? = null
    private val adapter by lazy { PendingListAdapter() }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPendingListBinding.inflate(inflater, container, false).also { binding = it }

    override fun initArgs() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Bottom load-more stays off because older pages come from the pull-down gesture at the
        // top.
        binding.refreshLayout.setEnableLoadMore(false)
    }

    override fun initData() {
        viewModel.pendingListLiveData.observe(viewLifecycleOwner) { needProcessNetworkStatus(it) }
        viewModel.pendingOperateLiveData.observe(viewLifecycleOwner) { processOperateNetworkStatus(it) }
        viewModel.myFamilyLiveData.observe(viewLifecycleOwner) { needProcessMyFamilyStatus(it) }
    }

    override fun initListeners() {
        // Pulling loads the next older page while one remains, otherwise reloads from the first page
        binding.refreshLayout.setOnRefreshListener {
            // With an empty list there is nothing to page back from, so it falls through to a full
            // reload.
            if (hasMore && items.isNotEmpty()) {
                loadMore()
                return@setOnRefreshListener
            }
            reloadList(true)
        }
        adapter.userClickListener = { userClicked(it) }
        adapter.buttonClickListener = { item, button -> buttonClicked(item, button) }
    }

    override fun lazyLoad() {
        // This only starts the header animation; the first request is issued explicitly on the
        // next line.
        binding.refreshLayout.autoRefreshAnimationOnly()
        reloadList(true)
    }

    override fun refresh() {
        // Can be called before the view is created; touching the lateinit binding then would
        // throw.
        if (!::binding.isInitialized) return
        reloadList(false)
    }

    private fun needProcessNetworkStatus(netStatus: NetStatus<*>) {
        when (netStatus.status) {
            NetStatus.Status.SUCCESS -> {
                // Both indicators are finished, because either the pull-down or the load-more may
                // have triggered this request.
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                (netStatus.data as ResponseFamilyPendingMessagePage?)?.let {
                    totalPages = it.page?.totalPage ?: 0
                    // Example: currentPage 2, totalPages 3 gives hasMore true; loadMore requests
                    // page 3; on success currentPage becomes 3, hasMore becomes false, and the
                    // next pull reloads page 1.
                    currentPage = if (firstPage) INITIAL_PAGE else nextPage
                    hasMore = totalPages > 0 && currentPage < totalPages
                    val list = it.list
                    if (firstPage) {
                        // The empty view is updated only from a first-page response, because older
                        // pages never empty the list.
                        binding.empty.visibility = if (list.isNotEmpty()) View.GONE else View.VISIBLE
                        replaceItems(list)
                    } else {
                        prependItems(list)
                    }
                }
            }

            NetStatus.Status.ERROR -> {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                showToast(netStatus.message)
            }

            else -> Unit
        }
    }

    private fun processOperateNetworkStatus(netStatus: NetStatus<Unit>?) {
        // The block passed to handleNetStatus reloads the list; an ERROR status also triggers a
        // reload, so the list is refetched after a failed operation too.
        handleNetStatus(netStatus) {
            reloadList(false)
        }
        if (netStatus?.status == NetStatus.Status.ERROR) {
            reloadList(false)
        }
    }

    private fun needProcessMyFamilyStatus(netStatus: NetStatus<*>) {
        when (netStatus.status) {
            NetStatus.Status.LOADING -> showLoading()

            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                retryPendingOperation()
            }

            NetStatus.Status.ERROR -> {
                // Dropping the parked operation keeps a later family refresh from running a stale
                // action.
                pendingOperation = null
                dismissLoading()
                showToast(netStatus.message)
            }

            else -> Unit
        }
    }

    /**
     * Resets all paging state, so any in-progress paging is abandoned and page 1 replaces the
     * list.
     */
    private fun reloadList(showLoading: Boolean) {
        firstPage = true
        currentPage = INITIAL_PAGE
        nextPage = INITIAL_PAGE
        totalPages = 0
        hasMore = false
        viewModel.getFamilyPendingMessages(INITIAL_PAGE, showLoading)
    }

    private fun loadMore() {
        firstPage = false
        // Derived from the last successful page, not from the previous request.
        nextPage = currentPage + 1
        viewModel.getFamilyPendingMessages(nextPage, false)
    }

    private fun replaceItems(list: List<PendingItem>) {
        items.clear()
        items.addAll(list.asReversed())
        // A copy is submitted so that later changes to items do not alter the list the adapter
        // holds.
        adapter.submitList(items.toList())
        scrollToBottom()
    }

    private fun prependItems(list: List<PendingItem>) {
        if (list.isEmpty()) return
        // Records the first visible row and its top pixel offset before inserting. After the
        // insert it scrolls to the same row, now shifted by the inserted count. Example: row 0 at
        // top −30 with 20 rows prepended scrolls to row 20 at offset −30, so the content does not
        // jump.
        val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager
        val firstVisiblePosition =
            layoutManager?.findFirstVisibleItemPosition()?.takeIf { it != RecyclerView.NO_POSITION }
                ?: 0
        val offset = layoutManager?.findViewByPosition(firstVisiblePosition)?.top ?: 0
        val prependedItems = list.asReversed()
        items.addAll(0, prependedItems)
        adapter.submitList(items.toList())
        binding.recyclerView.post {
            layoutManager?.scrollToPositionWithOffset(
                firstVisiblePosition + prependedItems.size,
                offset
            )
        }
    }

    private fun scrollToBottom() {
        binding.recyclerView.post {
            // Guards against scrolling to −1 when the list is empty.
            if (adapter.itemCount > 0) {
                binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    private fun userClicked(user: ResponseUserInfo) {
        val context = context ?: return
        // Deregistered users open a placeholder screen instead of their home page.
        if (user.user_base_info.isIs_deregistered) {
            UserEmptyActivity.start(context)
            return
        }
        UserHomePageActivity.startFromUser(context, user.user_base_info)
    }

    private fun buttonClicked(item: PendingItem, button: PendingButton) {
        // Buttons without an action do nothing.
        val action = button.action ?: return
        if (action.show_dialog) {
            showActionDialog(item, action)
            return
        }
        operatePending(item, action)
    }

    private fun showActionDialog(item: PendingItem, action: PendingAction) {
        // Committing a dialog transaction after state is saved throws IllegalStateException, so
        // the tap is ignored instead.
        if (childFragmentManager.isStateSaved) return
        PendingOperaDialogFragment.newInstance(
            action.dialog?.content,
            action.dialog?.tips
        ).apply {
            setListener(object : PendingOperaDialogFragment.ActionListener {
                override fun onCancel() = Unit

                override fun onConfirm() {
                    operatePending(item, action)
                }
            })
        }.show(childFragmentManager, DIALOG_TAG)
    }

    private fun operatePending(item: PendingItem, action: PendingAction) {
        // A missing, non-numeric or non-positive pending_id makes the tap a silent no-op.
        val id = item.pending_id?.toLongOrNull()?.takeIf { it > 0 } ?: return
        val familyId = getCurrentFamilyId()
        // No usable family id yet: the item and action are parked and family info is refetched;
        // needProcessMyFamilyStatus retries on success.
        if (familyId <= 0L) {
            pendingOperation = PendingOperation(item, action)
            viewModel.refreshMyFamily()
            return
        }
        viewModel.operateFamilyPendingMessage(
            familyId,
            id,
            item.biz,
            action.action,
            ""
        )
    }

    private fun retryPendingOperation() {
        val operation = pendingOperation ?: return
        // Cleared before the retry, and the retry only goes on when a family id is present. So
        // operatePending cannot park it again, and the retry happens only once.
        pendingOperation = null
        if (getCurrentFamilyId() <= 0L) {
            showToast(
                getString(
                    R.string.no_family_tip
                )
            )
            return
        }
        operatePending(operation.item, operation.action)
    }

    private fun getCurrentFamilyId(): Long {
        // Returns 0 when there is no stored info, when hasFamily is false, or when the id is not
        // positive; callers treat 0 as "no family".
        return AppPreferences.getInstance().myFamilyInfo
            ?.takeIf { it.hasFamily }
            ?.family
            ?.familyId
            ?.takeIf { it > 0L }
            ?: 0L
    }

    /**
     * Pairs the tapped item with its action so both can be replayed after family info loads.
     */
    private data class PendingOperation(
        val item: PendingItem,
        val action: PendingAction
    )

    companion object {
        private const val INITIAL_PAGE = 1
        private const val DIALOG_TAG = "FamilyPendingOperaDialogFragment"

        fun newInstance() = FamilyPendingListFragment()
    }
}
