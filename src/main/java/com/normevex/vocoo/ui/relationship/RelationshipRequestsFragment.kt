/*
 * Shows one tab of relationship applications, either sent or received depending on a boolean
 * argument, in a pull-to-refresh list that pages through the requests view model. Load, decision
 * and owner results arrive through observed LiveData. Loading, success and error states swap the
 * adapter's state view between a spinner, an empty message and a retry message. Accepting or
 * rejecting stores the item in pendingItems until the decision result returns, then refreshes
 * owner data and reloads the list. Opening an accepted relationship looks it up in the owner view
 * model, and if it is absent, parks the item in pendingAcceptItem and retries once when the owner
 * refresh succeeds.
 */
package com.normevex.vocoo.ui.relationship

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.FragmentRelationshipRequestsBinding
import com.normevex.vocoo.models.remote.response.relationship.RelationshipApplicationUiItem
import com.normevex.vocoo.models.remote.response.relationship.RelationshipApplicationsPageState
import com.normevex.vocoo.models.remote.response.relationship.RelationshipDecisionResult
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.relationship.adapter.RelationshipRequestListAdapter
import com.normevex.vocoo.ui.relationship.adapter.RelationshipRequestSpacingDecoration
import com.normevex.vocoo.ui.relationship.adapter.RelativeTimeFormatter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.relationship.RelationshipOwnerViewModel
import com.normevex.vocoo.viewmodel.relationship.RelationshipRequestsViewModel
import common.http.models.NetStatus
import common.utils.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Locale

class RelationshipRequestsFragment : BaseFragment(), OnRefreshLoadMoreListener {
    companion object {
        private const val ARG_SENT = "sent"
        /**
         * Decision error codes that trigger a reload: ERROR_CODE_REFRESH triggers a full owner
         * refresh, and the other four refresh only the owner overview.
         */
        private const val ERROR_CODE_LOAD = 3000001
        private const val ERROR_CODE_REFRESH = 3000002
        private const val ERROR_CODE_RETRY = 3000003
        private const val ERROR_CODE_NOT_FOUND = 3000007
        private const val ERROR_CODE_CONFLICT = 3000013
        /**
         * Compared against the item status after uppercasing with Locale.US, so "pending" matches
         * too.
         */
        private const val STATUS_PENDING = "PENDING"
        private const val STATUS_ACCEPTED = "ACCEPTED"
        private const val TAG_PENDING_EXPIRY = "RelationshipPendingExpiry"
        private const val TAG_ESTABLISHED = "RelationshipEstablished"

        /**
         * isSent reads this argument lazily through requireArguments, so an instance built without
         * this factory fails on first use of isSent.
         */
        fun newInstance(sent: Boolean): RelationshipRequestsFragment {
            return RelationshipRequestsFragment().apply {
                arguments = Bundle().apply { putBoolean(ARG_SENT, sent) }
            }
        }
    }

    private lateinit var binding: FragmentRelationshipRequestsBinding
    private val isSent: Boolean by lazy { requireArguments().getBoolean(ARG_SENT) }
    /**
     * Scoped to the application object instead of the fragment, so every screen that obtains it
     * this way shares one instance and its owner data.
     */
    private val ownerViewModel: RelationshipOwnerViewModel by lazy {
        ViewModelProvider(
            requireActivity().application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(requireActivity().application)
        )[RelationshipOwnerViewModel::class.java]
    }
    /**
     * Fragment-scoped, so the sent and received tabs each keep their own paging state.
     */
    private val requestsViewModel: RelationshipRequestsViewModel by viewModels {
        ViewModelFactory.getInstance(requireActivity().application)
    }
    private val adapter: RelationshipRequestListAdapter by lazy {
        RelationshipRequestListAdapter(
            isSent = isSent,
            onReject = { item -> decideApplication(item, accept = false) },
            onAccept = { item -> decideApplication(item, accept = true) },
            onItemClick = ::handleSentItemClick
        )
    }

    /**
     * Mirrors the last page's hasMore and is reset to true on every refresh, so load-more stays
     * allowed until the first page says otherwise.
     */
    private var hasMore = true
    /**
     * Keyed by application id and filled just before a decision request; a second decision on the
     * same id overwrites the earlier entry.
     */
    private val pendingItems = mutableMapOf<String, RelationshipApplicationUiItem>()

    // Accepted item whose detail opens once the owner data has been refreshed.
    private var pendingAcceptItem: RelationshipApplicationUiItem? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentRelationshipRequestsBinding.inflate(inflater, container, false).also { binding = it }

    override fun initArgs() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // With no item animator, rows replaced by submitList update without the default change
        // animation.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(
            RelationshipRequestSpacingDecoration()
        )
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        // The state view is enabled with a loading view before the first load, so an empty list
        // never shows blank.
        adapter.isStateViewEnable = true
        adapter.animationEnable = true
        adapter.stateView = createLoadingView()
    }

    override fun initData() {
        requestsViewModel.applicationsState.observe(viewLifecycleOwner) { status ->
            when (status.status) {
                NetStatus.Status.LOADING -> {
                    // Only an empty list gets the spinner, so a background refresh or load-more
                    // never hides rows already on screen.
                    if (status.isShowLoading && adapter.itemCount == 0) {
                        adapter.stateView = createLoadingView()
                        adapter.isStateViewEnable = true
                    }
                }

                NetStatus.Status.SUCCESS -> {
                    // Both the header and the footer are finished, because either pull-to-refresh
                    // or load-more may have started the request.
                    stopRefreshing()
                    status.data?.let(::showApplications)
                }

                NetStatus.Status.ERROR -> {
                    stopRefreshing()
                    // Rows already shown are kept on error; only an empty list is switched to the
                    // retry view, and the toast appears in both cases.
                    if (adapter.itemCount == 0) {
                        adapter.stateView = createRetryEmptyView()
                        adapter.isStateViewEnable = true
                    }
                    showToast(status.message)
                }

                else -> Unit
            }
        }
        // Rows whose decision is still in flight are disabled so they cannot be decided twice.
        requestsViewModel.processingIds.observe(viewLifecycleOwner) { ids ->
            adapter.setDisabledIds(ids)
        }
        requestsViewModel.decisionState.observe(viewLifecycleOwner) { status ->
            when (status.status) {
                NetStatus.Status.LOADING -> showLoading()
                NetStatus.Status.SUCCESS -> {
                    dismissLoading()
                    (activity as? RelationshipRequestsActivity)?.setResultOk()
                    status.data?.let(::handleDecisionResult)
                    refreshApplications(useCache = false)
                }

                NetStatus.Status.ERROR -> {
                    dismissLoading()
                    showToast(status.message)
                    // For example, code 3000002 calls ownerViewModel.refresh(), 3000007 calls
                    // refreshOverview(), and any other code only shows the toast and leaves the
                    // list alone.
                    val refreshRequests = status.errorCode == ERROR_CODE_NOT_FOUND ||
                        status.errorCode == ERROR_CODE_CONFLICT ||
                        status.errorCode == ERROR_CODE_LOAD ||
                        status.errorCode == ERROR_CODE_REFRESH ||
                        status.errorCode == ERROR_CODE_RETRY
                    if (refreshRequests) {
                        if (status.errorCode == ERROR_CODE_REFRESH) {
                            ownerViewModel.refresh()
                        } else {
                            ownerViewModel.refreshOverview()
                        }
                        refreshApplications(useCache = false)
                    }
                }

                else -> Unit
            }
        }
        ownerViewModel.ownerState.observe(viewLifecycleOwner) { status ->
            if (status.status == NetStatus.Status.SUCCESS) {
                // The item is cleared before retrying with refreshIfMissing false, so a
                // relationship that is still missing shows a not-found toast instead of refreshing
                // in a loop.
                pendingAcceptItem?.let { item ->
                    pendingAcceptItem = null
                    openRelationshipOrRefresh(item, refreshIfMissing = false)
                }
            }
        }
    }

    override fun lazyLoad() {
        refreshApplications(useCache = true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // useCache false maps to showLoading false, so the rows stay visible while the refresh
        // header spins.
        refreshApplications(useCache = false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // No request is made once the last page has said there is no more data.
        if (!hasMore) {
            refreshLayout.finishLoadMoreWithNoMoreData()
            return
        }
        requestsViewModel.loadApplications(
            sent = isSent,
            refresh = false,
            showLoading = false
        )
    }

    fun refreshApplications(useCache: Boolean) {
        // Returns quietly if the view is not created yet, because the refresh layout is needed;
        // useCache only controls showLoading, and refresh is always true here.
        if (!this::binding.isInitialized) return
        hasMore = true
        binding.refreshLayout.setNoMoreData(false)
        requestsViewModel.loadApplications(
            sent = isSent,
            refresh = true,
            showLoading = useCache
        )
    }

    private fun showApplications(state: RelationshipApplicationsPageState) {
        hasMore = state.hasMore
        // The state view is switched from the spinner to the empty message on every success, so an
        // empty page reads as empty rather than loading.
        adapter.stateView = createRequestsEmptyView()
        adapter.isStateViewEnable = true
        adapter.submitList(state.items)
        binding.recordsFooter.visibility = if (isSent && state.items.isNotEmpty()) View.VISIBLE else View.GONE
        binding.refreshLayout.setNoMoreData(!state.hasMore)
    }

    private fun handleSentItemClick(item: RelationshipApplicationUiItem) {
        // A null status, or one other than PENDING and ACCEPTED, does nothing.
        when (item.status?.uppercase(Locale.US)) {
            STATUS_PENDING -> showPendingExpiryDialog(item)
            STATUS_ACCEPTED -> openRelationshipOrRefresh(item, refreshIfMissing = true)
        }
    }

    private fun showPendingExpiryDialog(item: RelationshipApplicationUiItem) {
        // The title is empty, and the message is the time left until expiresAt, formatted relative
        // to now.
        CommDialogFragment.newConfirmOnly(
            "",
            RelativeTimeFormatter.formatTimeLeft(binding.root, item.expiresAt),
            getString(R.string.dialog_ok),
            object : CommDialogFragment.ConfirmListener {
                override fun onConfirm() = Unit
            }
        ).show(parentFragmentManager, TAG_PENDING_EXPIRY)
    }

    private fun openRelationshipOrRefresh(
        item: RelationshipApplicationUiItem,
        refreshIfMissing: Boolean
    ) {
        // Example: if no relationship matches the peer and type, with refreshIfMissing true it
        // refreshes the owner and waits for ownerState; with false it shows a not-found toast.
        val relationship = ownerViewModel.findRelationship(item.peerUid, item.relationType)
        if (relationship != null) {
            RelationshipDetailActivity.start(requireContext(), relationship)
            return
        }
        if (refreshIfMissing) {
            pendingAcceptItem = item
            ownerViewModel.refresh()
        } else {
            ToastUtils.showToastResId(R.string.relationship_not_found)
        }
    }

    private fun decideApplication(item: RelationshipApplicationUiItem, accept: Boolean) {
        // A null or blank id is ignored without a request or a message.
        val applicationId = item.id?.takeIf { it.isNotBlank() } ?: return
        pendingItems[applicationId] = item
        requestsViewModel.decideApplication(applicationId, accept)
    }

    private fun handleDecisionResult(result: RelationshipDecisionResult) {
        // The entry is removed for both outcomes so the map never keeps decided items, and the
        // owner data is refreshed even after a rejection.
        val item = pendingItems.remove(result.applicationId)
        ownerViewModel.refresh()
        if (!result.accept) {
            ToastUtils.showToastResId(R.string.relationship_request_rejected)
            return
        }

        // If no stored item exists, one is rebuilt from the returned application with "--" for a
        // missing applicant and an empty nickname; if there is no application either, no dialog
        // appears.
        val decidedItem = item ?: result.application?.let { application ->
            RelationshipApplicationUiItem(
                id = application.id,
                peerUid = application.applicantUid ?: "--",
                nickname = "",
                avatar = null,
                gender = null,
                relationType = application.relationType,
                status = application.status,
                expiresAt = application.expiresAt,
                createdAt = application.createdAt,
                isSent = isSent
            )
        } ?: return

        CommDialogFragment.newWithButtons(
            getString(R.string.relationship_established_title),
            getString(R.string.relationship_established_message),
            getString(R.string.relationship_view_detail),
            getString(R.string.dialog_cancel),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    // The relationship may not be in owner data yet, so a missing lookup triggers
                    // one owner refresh and retry.
                    openRelationshipOrRefresh(decidedItem, refreshIfMissing = true)
                }

                override fun onCancel() = Unit
            }
        ).show(parentFragmentManager, TAG_ESTABLISHED)
    }

    /**
     * Inflated against the recycler view without attaching, so it gets list layout params.
     */
    private fun createLoadingView() = LayoutInflater.from(requireContext())
        .inflate(R.layout.layout_list_loading, binding.recyclerView, false)

    private fun createRequestsEmptyView() = MessageEmptyView(requireContext()).apply {
        bind(
            MessageConfig.Custom(
                getString(
                    if (isSent) R.string.relationship_requests_sent_empty
                    else R.string.relationship_requests_received_empty
                )
            )
        )
    }

    private fun createRetryEmptyView() = MessageEmptyView(requireContext()).apply {
        bind(MessageConfig.Custom(getString(R.string.load_failed_click_retry)))
        // Tapping the retry view reloads with the spinner shown.
        setOnClickListener { refreshApplications(useCache = true) }
    }

    private fun stopRefreshing() {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }
}
