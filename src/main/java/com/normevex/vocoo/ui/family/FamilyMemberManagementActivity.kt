/*
 * Shows a paged, searchable list of family members and lets the viewer run role actions on one
 * after confirming. Typed text is trimmed, debounced and stored in keyword, which picks between
 * the plain list request and the search request on the view model. Pages come back through
 * membersLiveData and are applied by showMembers only while their keyword still matches. A row's
 * more button opens an action popup, then a confirm dialog, then a view model call whose success
 * reloads page one. currentPage, keyword and searchJob are shared by the text watcher, the editor
 * action, the refresh callbacks and the result handler.
 */
package com.normevex.vocoo.ui.family

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.KeyboardUtils
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityFamilyMemberManagementBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getColorCompat
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ktx.showIfNotAdded
import com.normevex.vocoo.models.remote.response.family.FamilyRole
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyMember
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.family.adapter.FamilyMemberManagementAdapter
import com.normevex.vocoo.ui.family.widget.FamilyMemberActionPopupWindow
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.family.FamilyMemberManagementViewModel
import com.normevex.vocoo.viewmodel.family.FamilyMemberPageResult
import common.http.models.NetStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class FamilyMemberManagementActivity : BaseActivity() {

    companion object {
        private const val EXTRA_FAMILY_ID = "extra_family_id"
        /**
         * The role travels as its int value and is turned back into a FamilyRole with fromValue.
         */
        private const val EXTRA_VIEWER_ROLE = "extra_viewer_role"
        /**
         * Pages are 1-based: page 1 replaces the list, any later page is appended.
         */
        private const val FIRST_PAGE = 1
        private const val SEARCH_DEBOUNCE_MS = 500L
        private const val CONFIRM_DIALOG_TAG = "MemberActionConfirmDialog"

        /**
         * A caller that omits the id gets 0, which initObservers rejects by finishing the screen.
         */
        fun start(context: Context, familyId: Long, viewerRole: FamilyRole) {
            context.startActivity(Intent(context, FamilyMemberManagementActivity::class.java).apply {
                putExtra(EXTRA_FAMILY_ID, familyId)
                putExtra(EXTRA_VIEWER_ROLE, viewerRole.value)
            })
        }
    }

    override fun createBinding(): ViewBinding {
        // The lateinit binding is assigned here, before it is returned, so later callbacks can use
        // it.
        binding = ActivityFamilyMemberManagementBinding.inflate(layoutInflater)
        return binding
    }

    // Hide the keyboard when tapping outside the focused input.
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, comparing screen coordinates from getGlobalVisibleRect with
        // rawX and rawY; the event is still passed on, so the tap reaches its target.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            if (currentFocus is EditText) {
                val rect = Rect()
                currentFocus.getGlobalVisibleRect(rect)
                if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    private lateinit var binding: ActivityFamilyMemberManagementBinding
    private val viewModel: FamilyMemberManagementViewModel by viewModels()
    /**
     * Defaults to 0 when the extra is missing; every load path treats values of 0 or below as
     * invalid.
     */
    private val familyId by lazy { intent.getLongExtra(EXTRA_FAMILY_ID, 0L) }
    private val viewerRole by lazy {
        FamilyRole.fromValue(intent.getIntExtra(EXTRA_VIEWER_ROLE, FamilyRole.UNKNOWN.value))
    }
    /**
     * The last page applied by showMembers; load-more asks for currentPage + 1.
     */
    private var currentPage = FIRST_PAGE
    /**
     * Trimmed query the shown list belongs to; empty means the unfiltered member list.
     */
    private var keyword = ""
    private var searchJob: Job? = null
    private var actionPopup: FamilyMemberActionPopupWindow? = null

    private val adapter by lazy {
        FamilyMemberManagementAdapter(viewerRole) { anchorView, member, actions ->
            handleMemberMoreClick(anchorView, member, actions)
        }
    }

    private fun handleMemberMoreClick(
        anchorView: View,
        member: ResponseFamilyMember,
        actions: List<FamilyMemberAction>,
    ) {
        // A row with no allowed actions opens nothing; otherwise any open popup is dismissed first
        // so only one is shown.
        if (actions.isEmpty()) return
        actionPopup?.dismiss()
        actionPopup = FamilyMemberActionPopupWindow(this).also { popup ->
            popup.updateActions(actions) { action ->
                showActionConfirmDialog(member, action)
            }
            popup.showAtAnchor(anchorView)
        }
    }

    private fun showActionConfirmDialog(member: ResponseFamilyMember, action: FamilyMemberAction) {
        // Choosing an action closes the popup before the confirm dialog appears.
        actionPopup?.dismiss()
        val memberUid = member.uid
        // An invalid family or member id gets the permission toast instead of a dialog.
        if (familyId <= 0L || memberUid <= 0L) {
            showToastRes(R.string.family_member_permission_denied)
            return
        }

        val displayName = member.getDisplayName()
        val message = when (action) {
            FamilyMemberAction.SET_AS_VICE_LEADER ->
                getString(R.string.family_member_confirm_set_vice_leader, displayName)
            FamilyMemberAction.REMOVE_VICE_LEADER ->
                getString(R.string.family_member_confirm_remove_vice_leader, displayName)
            FamilyMemberAction.REMOVE_FROM_FAMILY ->
                getString(R.string.family_member_confirm_remove_from_family, displayName)
        }

        val dialog = CommDialogFragment.newWithButtons(
            "",
            message,
            getString(R.string.comm_confirm),
            getString(R.string.comm_cancel),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    // memberUid was captured when the dialog was built, so confirm acts on that
                    // member.
                    performMemberAction(memberUid, action)
                }

                override fun onCancel() = Unit
            },
        )
        dialog.showIfNotAdded(supportFragmentManager, CONFIRM_DIALOG_TAG)
    }

    /**
     * Results arrive through memberActionLiveData, observed in initAdapters.
     */
    private fun performMemberAction(memberUid: Long, action: FamilyMemberAction) {
        when (action) {
            FamilyMemberAction.SET_AS_VICE_LEADER ->
                viewModel.setFamilyViceLeader(familyId, memberUid)
            FamilyMemberAction.REMOVE_VICE_LEADER ->
                viewModel.removeFamilyViceLeader(familyId, memberUid)
            FamilyMemberAction.REMOVE_FROM_FAMILY ->
                viewModel.removeFamilyMember(familyId, memberUid)
        }
    }

    // Nickname when present and not blank, otherwise the uid.
    private fun ResponseFamilyMember.getDisplayName(): String =
        userProfile?.user_base_info?.nickname?.takeIf { !it.isBlank() } ?: uid.toString()

    private val searchText: String
        get() = binding.editSearch.text?.toString()?.trim().orEmpty()

    private fun applySearchQuery(rawQuery: String) {
        val query = rawQuery.trim()
        // The clear button follows the text even when the trimmed query has not changed.
        binding.ivSearchClear.visibility =
            if (query.isNotEmpty()) View.VISIBLE else View.GONE
        // Unchanged trimmed queries do nothing, e.g. typing "ab " after "ab" trims back to "ab"
        // and skips a reload.
        if (query == keyword) return

        searchJob?.cancel()
        keyword = query
        currentPage = FIRST_PAGE
        binding.refreshLayout.setNoMoreData(false)
        // Old rows are cleared at once so they are not shown under the new query while the
        // debounce waits.
        adapter.submitList(emptyList())
        binding.emptyView.visibility = View.GONE

        // Clearing the query reloads the full list right away, with no debounce.
        if (query.isEmpty()) {
            resetList(showLoading = false)
            return
        }

        // Debounce typing before running the search.
        searchJob = lifecycleScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            resetList(showLoading = false)
        }
    }

    private fun resetList(showLoading: Boolean) {
        currentPage = FIRST_PAGE
        binding.refreshLayout.setNoMoreData(false)
        loadPage(FIRST_PAGE, showLoading)
    }

    private fun loadPage(page: Int, showLoading: Boolean) {
        // With no valid family id nothing is requested; the refresh and load-more indicators are
        // finished instead.
        if (familyId <= 0L) {
            finishRefreshing()
            return
        }
        // keyword decides which endpoint is used, for every page of the same list.
        if (keyword.isEmpty()) {
            viewModel.requestFamilyMembers(familyId, page, showLoading)
        } else {
            viewModel.searchFamilyMembers(familyId, page, keyword, showLoading)
        }
    }

    override fun initAdapters() {
        viewModel.membersLiveData.observe(this) { status ->
            if (status.status == NetStatus.Status.ERROR) {
                finishRefreshing()
            }
            handleNetStatus(status) { result: FamilyMemberPageResult ->
                showMembers(result)
            }
        }

        viewModel.memberActionLiveData.observe(this) { status ->
            handleNetStatus(status) { _: Unit ->
                resetList(showLoading = false)
            }
        }
    }

    override fun initObservers() {
        if (familyId <= 0L) {
            showToastRes(R.string.family_member_permission_denied)
            finish()
            return
        }
        // autoRefresh is posted to run after layout; it drives onRefresh, which loads page one.
        binding.refreshLayout.post {
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun onBeforeBinding() {
        window.navigationBarColor = getColorCompat(R.color.color_102B43)
    }

    override fun initExtras() {
        binding.ivBack.setDebouncedClickListener { finish() }
        binding.ivSearchClear.setDebouncedClickListener {
            // Clearing the text fires afterTextChanged, so applySearchQuery reloads the full list.
            binding.editSearch.text?.clear()
        }
        binding.editSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                applySearchQuery(s?.toString().orEmpty())
            }
        })
        binding.editSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search key skips the debounce: the pending job is cancelled and keyword is
                // set directly; the loading indicator is shown only for a non-empty query.
                searchJob?.cancel()
                keyword = searchText
                KeyboardUtils.hideSoftInput(binding.editSearch)
                resetList(showLoading = keyword.isNotEmpty())
                true
            } else {
                false
            }
        }
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh loads page one for the current keyword, so a pending debounced
                // search is dropped.
                searchJob?.cancel()
                currentPage = FIRST_PAGE
                binding.refreshLayout.setNoMoreData(false)
                loadPage(FIRST_PAGE, showLoading = false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadPage(currentPage + 1, showLoading = false)
            }
        })
    }

    override fun initListeners() {
        applyStatusBarPadding(binding.llTitle)
        binding.refreshLayout.applyBottomInsetPadding()
        binding.emptyView.setText(getString(R.string.family_member_empty))
        binding.refreshLayout.setNoMoreData(false)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Roles other than UNKNOWN and MEMBER get the management title.
        binding.tvTitle.text = if (viewerRole != FamilyRole.UNKNOWN && viewerRole != FamilyRole.MEMBER) {
            ResourceHelper.getString(R.string.family_member_management_title)
        } else {
            ResourceHelper.getString(R.string.family_member_list_title)
        }
    }

    private fun showMembers(result: FamilyMemberPageResult) {
        finishRefreshing()
        // A page for an older query is dropped, e.g. "a" results arriving after keyword became
        // "ab".
        if (result.keyword != keyword) return
        val response = result.response
        val isFirstPage = result.page == FIRST_PAGE
        if (isFirstPage) {
            adapter.submitList(response.list)
        } else {
            adapter.addAll(response.list)
        }
        // currentPage only advances when a page is actually applied.
        currentPage = result.page
        binding.emptyView.visibility =
            if (isFirstPage && response.list.isEmpty()) View.VISIBLE else View.GONE
        val totalPage = response.page?.totalPage ?: 0
        // More data is allowed only while currentPage < totalPage: with totalPage 3, page 2 allows
        // more and page 3 does not; a missing or 0 totalPage disables loading more.
        binding.refreshLayout.setNoMoreData(!(totalPage > 0 && currentPage < totalPage))
    }

    private fun finishRefreshing() {
        // Returns quietly when binding has not been assigned yet.
        if (!::binding.isInitialized) return
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    override fun onDestroy() {
        // The pending search and the popup are released, and the refresh listeners are removed
        // before the activity is torn down.
        searchJob?.cancel()
        actionPopup?.dismiss()
        actionPopup = null
        if (::binding.isInitialized) {
            binding.refreshLayout.setOnRefreshListener(null)
            binding.refreshLayout.setOnLoadMoreListener(null)
        }
        super.onDestroy()
    }
}
