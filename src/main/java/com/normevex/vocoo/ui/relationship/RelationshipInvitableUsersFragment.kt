/*
 * Shows a searchable, pageable list of users who can be invited into one relationship type. The
 * list is backed by a view model scoped to the host activity, so every fragment of this kind in
 * that activity shares its state. Edits in the search field are reported to the host activity at
 * once, but the query runs only after a debounce, while the keyboard search action forces a
 * refresh. Incoming query states are filtered by relation type and keyword before they are
 * rendered, and the list's scroll state is saved per keyword so that returning to a keyword can
 * restore its position. Applying goes through a confirm dialog and ends in a refresh; the `active`
 * flag limits searches and apply feedback to the page in use, and `viewReady` guards binding
 * access between view setup and teardown.
 */
package com.normevex.vocoo.ui.relationship

import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.KeyboardUtils
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.FragmentRelationshipInvitableUsersBinding
import com.normevex.vocoo.models.remote.response.relationship.RelationshipInvitablePageState
import com.normevex.vocoo.models.remote.response.relationship.RelationshipInvitableUiItem
import com.normevex.vocoo.models.remote.response.relationship.RelationshipInviteAction
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.relationship.adapter.RelationshipInvitableSpacingDecoration
import com.normevex.vocoo.ui.relationship.adapter.RelationshipInvitableUserAdapter
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.relationship.RelationshipInvitableQueryState
import com.normevex.vocoo.viewmodel.relationship.RelationshipInvitableUsersViewModel
import common.http.models.NetStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Locale

class RelationshipInvitableUsersFragment : BaseFragment(), OnRefreshLoadMoreListener {
    /**
     * Because this state is shared at activity scope, onUsersStateChanged must drop states that
     * carry another relation type or keyword.
     */
    private val viewModel: RelationshipInvitableUsersViewModel by activityViewModels {
        ViewModelFactory.getInstance(requireActivity().application)
    }
    private val adapter: RelationshipInvitableUserAdapter by lazy {
        RelationshipInvitableUserAdapter(
            onAction = ::handleAction,
            onAvatar = ::openUserProfile
        )
    }
    /**
     * A missing or empty argument becomes null; newInstance stores null as "", so both cases end
     * up as null here.
     */
    private val relationType by lazy {
        requireArguments().getString(ARG_RELATION_TYPE).orEmpty().ifEmpty { null }
    }
    /**
     * Set by search() and cleared by onPageHidden; lazy loads, debounced searches and apply-state
     * handling only run while it is true.
     */
    private var active = false
    private var viewReady = false
    /**
     * Mirrors the last shown page; when it is false, load-more only closes the footer with its
     * no-more-data state.
     */
    private var hasMore = true
    /**
     * Armed when the keyword changes, so that the next shown page reapplies any position saved for
     * the new keyword.
     */
    private var restoreScroll = false
    private var searchJob: Job? = null
    // Set while the input text is changed from code so the watcher does not start a search
    private var suppressTextWatcher = false
    /**
     * Trimmed current keyword; every view model call and the state filter use it.
     */
    private var keyword = ""
    // Saved list scroll state per keyword
    private val scrollPositions = linkedMapOf<String, Parcelable>()

    private lateinit var binding: FragmentRelationshipInvitableUsersBinding

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        binding = FragmentRelationshipInvitableUsersBinding.inflate(inflater, container, false)
        return binding
    }

    override fun initArgs() {
        // Set before setKeyword so the keyword stored before the view existed is copied into the
        // input.
        viewReady = true
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(RelationshipInvitableSpacingDecoration())
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
        adapter.isStateViewEnable = true
        adapter.animationEnable = true
        adapter.stateView = createLoadingView()
        setKeyword(keyword)
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                if (suppressTextWatcher) return
                val keyword = s?.toString().orEmpty().trim()
                (activity as? RelationshipInvitableUsersActivity)?.onKeywordChanged(keyword, this@RelationshipInvitableUsersFragment)
                // Each edit cancels the pending search, so only the last text typed within 300 ms
                // is searched; typing "a" then "ab" quickly runs a single search for "ab".
                searchJob?.cancel()
                // Debounce typing before searching
                searchJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(SEARCH_DEBOUNCE_MS)
                    // Checked after the delay, so a page hidden during the wait does not search.
                    if (active) search(keyword)
                }
            }
        })
        // Any other action returns false so that default editor handling still runs; the search
        // key cancels the debounce and refreshes even when the keyword is unchanged.
        binding.searchInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            searchJob?.cancel()
            val keyword = binding.searchInput.text?.toString().orEmpty().trim()
            if (active) search(keyword, force = true)
            hideKeyboard()
            true
        }
    }

    private fun hideKeyboard() {
        KeyboardUtils.hideSoftInput(binding.searchInput)
        // Clearing focus also makes handleOutsideTouch ignore later touches until the input is
        // focused again.
        binding.searchInput.clearFocus()
    }

    override fun initData() {
        // All three observers are bound to the view lifecycle, so they stop at onDestroyView and
        // are registered again with a new view.
        viewModel.usersState.observe(viewLifecycleOwner) { state -> onUsersStateChanged(state) }
        viewModel.processingKeys.observe(viewLifecycleOwner) { keys -> adapter.setSelectedKeys(keys) }
        viewModel.applyState.observe(viewLifecycleOwner) { state -> onApplyStateChanged(state) }
    }

    override fun lazyLoad() {
        // Only a page that a search has made active runs its query on lazy load.
        if (!active) return
        viewModel.selectQuery(relationType, keyword)
    }

    fun onPageHidden() {
        // Saved before deactivating, so the position is stored under the current keyword.
        if (active && viewReady) saveScrollPosition()
        active = false
    }

    fun setKeyword(keyword: String) {
        val normalized = keyword.trim()
        this.keyword = normalized
        // The input is only rewritten when a view exists and its text differs, so equal text keeps
        // the cursor where it is; otherwise the cursor goes to the end.
        if (viewReady && binding.searchInput.text?.toString() != normalized) {
            suppressTextWatcher = true
            binding.searchInput.setText(normalized)
            binding.searchInput.setSelection(normalized.length)
            suppressTextWatcher = false
        }
    }

    fun handleOutsideTouch(ev: MotionEvent) {
        // Reacts only to ACTION_DOWN while the input has focus; raw screen coordinates are
        // compared with the input's global visible rect, so a touch on the input itself keeps the
        // keyboard open.
        if (!viewReady || ev.action != MotionEvent.ACTION_DOWN) return
        if (!binding.searchInput.hasFocus()) return
        val rect = Rect()
        binding.searchInput.getGlobalVisibleRect(rect)
        if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) hideKeyboard()
    }

    fun search(keyword: String, force: Boolean = false) {
        active = true
        val normalized = keyword.trim()
        val changed = this.keyword != normalized
        // The old keyword's position must be saved before setKeyword overwrites the key; for
        // example, going from "a" to "ab" saves under "a", clears the list, and the first page for
        // "ab" restores any position saved earlier for "ab".
        if (changed && viewReady) saveScrollPosition()
        setKeyword(normalized)
        if (changed && viewReady) {
            hasMore = true
            restoreScroll = true
            binding.refreshLayout.setNoMoreData(false)
            adapter.submitList(emptyList())
        }
        // Without a view only the keyword and the active flag are kept; initArgs then copies the
        // keyword into the input and lazyLoad runs the query.
        if (!viewReady) return
        if (force) {
            viewModel.refresh(relationType, this.keyword)
        } else {
            viewModel.selectQuery(relationType, this.keyword)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasMore) viewModel.loadMore(relationType, keyword) else refreshLayout.finishLoadMoreWithNoMoreData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.refresh(relationType, keyword)
    }

    private fun onUsersStateChanged(state: RelationshipInvitableQueryState) {
        // Ignores states for other fragments sharing the activity-scoped view model, or for a
        // keyword typed earlier.
        if (state.relationType != relationType || state.keyword != keyword) return
        when (state.status.status) {
            NetStatus.Status.LOADING -> {
                // The loading view replaces the list only when nothing is shown and the status
                // asks for it; existing rows stay visible during a reload.
                if (state.status.isShowLoading && adapter.itemCount == 0) {
                    adapter.stateView = createLoadingView()
                    adapter.isStateViewEnable = true
                }
            }
            NetStatus.Status.SUCCESS -> {
                // Ends both the refresh and the load-more indicators, then renders the page only
                // if data is present.
                finishRefreshing()
                state.status.data?.let(::showPage)
            }
            NetStatus.Status.ERROR -> {
                finishRefreshing()
                // The error view is used only when there are no rows; existing rows are kept, and
                // the toast is shown in both cases.
                if (adapter.itemCount == 0) {
                    adapter.stateView = createErrorView()
                    adapter.isStateViewEnable = true
                }
                showToast(state.status.message)
            }
        }
    }

    private fun onApplyStateChanged(status: NetStatus<*>) {
        // Apply status is shared at activity scope, so only the active page shows the progress
        // dialog and toasts.
        if (!active) return
        when (status.status) {
            NetStatus.Status.LOADING -> showLoading()
            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                // Reloads the list so that the applied user's new action state is shown.
                viewModel.refresh(relationType, keyword)
            }
            NetStatus.Status.ERROR -> {
                dismissLoading()
                showToast(status.message)
            }
        }
    }

    private fun showPage(state: RelationshipInvitablePageState) {
        hasMore = state.hasMore
        // Installed before submitting, so an empty item list shows the empty message instead of
        // the loading view.
        adapter.stateView = createEmptyView()
        adapter.isStateViewEnable = true
        adapter.submitList(state.items)
        binding.refreshLayout.setNoMoreData(!state.hasMore)
        if (restoreScroll) {
            restoreScroll = false
            // The flag is cleared even when no position was saved for this keyword; the restore is
            // posted so it runs after this submit, on a later pass of the main loop.
            val position = scrollPositions[keyword] ?: return
            binding.recyclerView.post { restoreScrollPosition(position) }
        }
    }

    private fun restoreScrollPosition(position: Parcelable) {
        binding.recyclerView.layoutManager?.onRestoreInstanceState(position)
    }

    /**
     * Stored under the current keyword, so callers must save before the keyword changes.
     */
    private fun saveScrollPosition() {
        if (!viewReady) return
        binding.recyclerView.layoutManager?.onSaveInstanceState()?.let { position ->
            scrollPositions[keyword] = position
        }
    }

    private fun handleAction(item: RelationshipInvitableUiItem) {
        when (item.action) {
            RelationshipInviteAction.APPLY -> showApplyConfirm(item)
            // Already-sent requests open the requests screen on its sent side; UNAVAILABLE items
            // do nothing.
            RelationshipInviteAction.APPLIED, RelationshipInviteAction.PENDING ->
                RelationshipRequestsActivity.start(requireContext(), initialSent = true)
            RelationshipInviteAction.UNAVAILABLE -> Unit
        }
    }

    private fun openUserProfile(item: RelationshipInvitableUiItem) {
        // A null uid, or one that is not a valid Long, opens nothing.
        item.uid?.toLongOrNull()?.let { UserHomePageActivity.start(requireContext(), it) }
    }

    private fun showApplyConfirm(item: RelationshipInvitableUiItem) {
        // The tag check stops a second dialog from stacking on a repeated tap.
        if (parentFragmentManager.findFragmentByTag(APPLY_CONFIRM_TAG) != null) return
        CommDialogFragment.newWithButtons(
            getString(R.string.relationship_requests_accept_title),
            getString(R.string.relationship_requests_accept_desc, item.nickname, getRelationTypeLabel(item.relationType)),
            getString(R.string.relationship_invitable_apply),
            getString(R.string.common_cancel),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    // Uses this page's relation type and keyword; the item's own relation type
                    // only picks the label in the message.
                    viewModel.apply(item, relationType, keyword)
                }

                override fun onCancel() = Unit
            }
        ).show(parentFragmentManager, APPLY_CONFIRM_TAG)
    }

    /**
     * Matched case-insensitively with Locale.US; a null or unknown type gets the stranger label.
     */
    private fun getRelationTypeLabel(type: String?): String = getString(
        when (type?.uppercase(Locale.US)) {
            "CP" -> R.string.relationship_type_cp
            "BESTIE" -> R.string.relationship_type_bestie
            "CONFIDANT" -> R.string.relationship_type_confidant
            else -> R.string.relationship_type_stranger
        }
    )

    private fun finishRefreshing() {
        // Both indicators are closed, because a success or error may answer either a
        // pull-to-refresh or a load-more.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    private fun createLoadingView(): View =
        LayoutInflater.from(requireContext()).inflate(R.layout.invite_friend_loading, binding.recyclerView, false)

    private fun createErrorView(): View = MessageEmptyView(requireContext()).apply {
        bind(MessageConfig.Custom(getString(R.string.common_load_failed)))
        // Tapping the error view retries with a forced refresh.
        setOnClickListener {
            viewModel.refresh(relationType, keyword)
        }
    }

    private fun createEmptyView(): View = MessageEmptyView(requireContext()).apply {
        bind(MessageConfig.Custom(getString(R.string.relationship_invitable_empty)))
    }

    override fun onDestroyView() {
        // Must run before viewReady is cleared, since saveScrollPosition returns early without a
        // view; the pending debounced search is also dropped.
        saveScrollPosition()
        searchJob?.cancel()
        viewReady = false
        super.onDestroyView()
    }

    companion object {
        private const val ARG_RELATION_TYPE = "relation_type"
        private const val APPLY_CONFIRM_TAG = "RelationshipApplyConfirm"
        private const val SEARCH_DEBOUNCE_MS = 300L

        fun newInstance(relationType: String?): RelationshipInvitableUsersFragment =
            RelationshipInvitableUsersFragment().apply {
                // A null relation type is stored as "", which the relationType property reads back
                // as null.
                arguments = Bundle().apply { putString(ARG_RELATION_TYPE, relationType.orEmpty()) }
            }
    }
}
