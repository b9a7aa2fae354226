/*
 * Shows a user's relationships as a three-column card grid in one of two modes, chosen by the
 * is_own argument. In own mode the fragment observes an owner view model shared at application
 * scope and shows a requests button. In the other mode it observes a view model scoped to this
 * fragment and shows an empty-state message. Successful results from both modes go to renderState,
 * which fills the adapter and updates the requests label and the slot note. Outside callers can
 * ask for a refresh through markPendingRefresh, and lazyLoad runs any held refresh. Returning from
 * the requests or detail screens with RESULT_OK refreshes the data in own mode.
 */
package com.normevex.vocoo.ui.relationship

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.FragmentUserRelationshipsBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.response.relationship.RelationshipGridItem
import com.normevex.vocoo.models.remote.response.relationship.RelationshipOwnerState
import com.normevex.vocoo.models.remote.response.relationship.RelationshipPageState
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.relationship.adapter.RelationshipCardAdapter
import com.normevex.vocoo.ui.relationship.adapter.RelationshipGridSpacingDecoration
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.relationship.RelationshipOwnerViewModel
import com.normevex.vocoo.viewmodel.relationship.RelationshipViewModel
import common.http.models.NetStatus
import common.utils.ToastUtils

class UserRelationshipsFragment : BaseFragment() {

    private lateinit var binding: FragmentUserRelationshipsBinding
    /**
     * Scoped to this fragment and observed only when viewing another user's profile.
     */
    private val relationshipViewModel: RelationshipViewModel by viewModels {
        createViewModelFactory()
    }
    /**
     * Stored in the application's ViewModelStore, so every own-mode instance of this fragment gets
     * the same view model and its cached state. It is lazy because requireActivity works only once
     * the fragment is attached.
     */
    private val ownerViewModel by lazy { createOwnerViewModel() }
    private val cardAdapter by lazy { createCardAdapter() }
    /**
     * Both values read from the arguments set by newInstance, and requireArguments throws if none
     * were set. A missing key gives 0 for the uid and false for the mode.
     */
    private val targetUid by lazy { readUid() }
    private val isOwnProfile by lazy { isOwnArgument() }
    /**
     * Set only by markPendingRefresh and cleared only by clearPendingRefresh. Until it is cleared,
     * every lazyLoad call triggers another refresh.
     */
    private var needsRefresh = false
    /**
     * Extra bottom padding in pixels, supplied by the host and never negative.
     */
    private var extraBottomInset = 0

    /**
     * Launchers are registered in property initializers because registration must happen before
     * the fragment reaches STARTED.
     */
    private val requestsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        this.onRequestsResult(it)
    }
    private val detailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        this.onDetailResult(it)
    }

    override fun onDestroyView() {
        // The lazy adapter lives as long as the fragment, but the view does not. Detaching it here
        // stops the old RecyclerView from staying referenced, and initArgs attaches the adapter
        // again to the next view.
        binding.relationshipList.adapter = null
        super.onDestroyView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // Keeps the binding, which every later step reads; the lateinit field is valid only after
        // this call.
        return FragmentUserRelationshipsBinding.inflate(inflater, container, false).also { binding = it }
    }

    override fun initArgs() {
        binding.title.setText(
            if (isOwnProfile) R.string.relationship_own_title else R.string.relationship_other_title
        )
        binding.requests.isVisible = isOwnProfile
        binding.relationshipList.layoutManager = QuickGridLayoutManager(requireContext(), GRID_COLUMNS)
        binding.relationshipList.adapter = cardAdapter
        // With no item animator, list changes from submitList show without change animations.
        binding.relationshipList.itemAnimator = null
        binding.relationshipList.addItemDecoration(RelationshipGridSpacingDecoration())
        // The empty-state view is enabled only when viewing another user.
        if (!isOwnProfile) {
            // Empty-state view shown when the viewed user has no relationships
            cardAdapter.isStateViewEnable = true
            cardAdapter.animationEnable = true
            cardAdapter.stateView = MessageEmptyView(requireContext()).apply {
                bind(MessageConfig.Common(getString(R.string.relationship_drag_hint)))
            }
        }
        // Applied here as well because setBottomInset may have run before the binding existed.
        applyListPadding()
    }

    override fun initData() {
        // Each mode observes only its own view model. Using viewLifecycleOwner drops the observer
        // when the view is destroyed.
        if (isOwnProfile) {
            ownerViewModel.ownerState.observe(viewLifecycleOwner, this::onOwnerStateChanged)
        } else {
            relationshipViewModel.relationshipState.observe(viewLifecycleOwner, this::onRelationshipStateChanged)
        }
    }

    override fun initListeners() {
        binding.requests.setDebouncedClickListener(block = this::onRequestsClicked)
    }

    override fun lazyLoad() {
        if (needsRefresh) {
            refreshData(force = false)
        }
    }

    /**
     * In the other-user mode the uid is sent as a string, and force is passed through unchanged.
     */
    fun refreshData(force: Boolean = false) {
        if (isOwnProfile) {
            ownerViewModel.refresh(force)
        } else {
            relationshipViewModel.loadRelationships(targetUid.toString(), false, force)
        }
    }

    fun markPendingRefresh() {
        needsRefresh = true
        // The refresh runs at once only when a view exists. Otherwise the flag waits until
        // lazyLoad runs.
        if (::binding.isInitialized && view != null) {
            refreshData(force = false)
        }
    }

    fun clearPendingRefresh() {
        needsRefresh = false
    }

    /** The page came into view (selected or its tab tapped again): a held refresh runs now. */
    fun onPageVisible() = lazyLoad()

    fun setBottomInset(bottomInsetPx: Int) {
        // Negative values are clamped, so -8 becomes 0.
        extraBottomInset = bottomInsetPx.coerceAtLeast(0)
        if (::binding.isInitialized) {
            applyListPadding()
        }
    }

    private fun onOwnerStateChanged(status: NetStatus<RelationshipOwnerState>) {
        // handleNetStatus comes from BaseFragment, and only the success branch is supplied here.
        handleNetStatus(
            status,
            onSuccess = { data -> renderOwnerState(data) })
    }

    private fun renderOwnerState(state: RelationshipOwnerState) {
        renderState(state.pageState)
    }

    private fun onRelationshipStateChanged(status: NetStatus<RelationshipPageState>) {
        handleNetStatus(
            status,
            onSuccess = { data -> renderPageState(data) })
    }

    private fun renderPageState(state: RelationshipPageState) {
        renderState(state)
    }

    private fun onItemSelected(item: RelationshipGridItem) {
        onItemClick(item)
    }

    private fun createOwnerViewModel(): RelationshipOwnerViewModel {
        // The Application must implement ViewModelStoreOwner; if it does not, this cast throws
        // ClassCastException.
        return ViewModelProvider(
            requireActivity().application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(requireActivity().application)
        )[RelationshipOwnerViewModel::class.java]
    }

    private fun renderState(state: RelationshipPageState) {
        // Replaces the grid contents with the new list of items.
        cardAdapter.submitList(state.items)

        if (isOwnProfile) {
            // A pendingCount of 3 shows the badge string formatted with 3. A count of zero or less
            // shows the plain label.
            binding.requests.text = if (state.pendingCount > 0) {
                getString(R.string.relationship_requests_badge, state.pendingCount)
            } else {
                getString(R.string.relationship_requests)
            }
        }
        // Visibility depends on the state's own isOwn flag, not on isOwnProfile, and needs at
        // least one active relationship.
        binding.slotNote.isVisible = state.isOwn && state.activeRelationshipCount > 0
    }

    private fun onDetailResult(result: ActivityResult) {
        // A cancelled result, or any result outside own mode, does not refresh.
        if (result.resultCode == Activity.RESULT_OK && isOwnProfile) {
            refreshData(force = false)
        }
    }

    private fun onRequestsResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && isOwnProfile) {
            refreshData(force = false)
        }
    }

    private fun onRequestsClicked(view: View) {
        if (isOwnProfile) {
            requestsLauncher.launch(
                RelationshipRequestsActivity.createIntent(requireContext())
            )
        }
    }

    private fun onItemClick(item: RelationshipGridItem) {
        // Outside own mode only Relation items with a numeric peerUid open that user's home page.
        // Every other click is ignored and returns here.
        if (!isOwnProfile) {
            (item as? RelationshipGridItem.Relation)?.peerUid?.toLongOrNull()?.let {
                UserHomePageActivity.start(requireContext(), it)
            }
            return
        }
        when (item) {
            RelationshipGridItem.Add -> RelationshipInvitableUsersActivity.start(requireContext())
            RelationshipGridItem.Expand -> {
                // The Expand item needs cached owner state for the slot counts. With no cached
                // state the click does nothing.
                val state = ownerViewModel.cachedState()?.pageState ?: return
                // Checking the tag keeps repeated taps from stacking a second dialog.
                if (childFragmentManager.findFragmentByTag("RelationshipExpandSlotsDialog") == null) {
                    RelationshipExpandSlotsDialog.newInstance(
                        currentTotalSlots = state.totalSlots,
                        maxExtraSlots = state.maxExtraSlots,
                        availableExtraSlots = state.availableExtraSlots,
                    ).show(childFragmentManager, "RelationshipExpandSlotsDialog")
                }
            }

            is RelationshipGridItem.Relation -> {
                val relationId = item.id
                // A null or blank id shows a failure toast instead of opening the detail screen.
                if (relationId.isNullOrBlank()) {
                    ToastUtils.showToastResId(R.string.relationship_operation_failed)
                    return
                }
                detailLauncher.launch(
                    RelationshipDetailActivity.createIntent(requireContext(), item)
                )
            }
        }
    }

    private fun createCardAdapter(): RelationshipCardAdapter {
        return RelationshipCardAdapter(R.string.relationship_card_title) { item -> onItemSelected(item) }
    }

    private fun readUid(): Long {
        return requireArguments().getLong(UID_ARG)
    }

    private fun isOwnArgument(): Boolean {
        return requireArguments().getBoolean(IS_OWN_ARG)
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory.getInstance(requireActivity().application)
    }

    private fun applyListPadding() {
        // For example, if 24dp converts to 72px and the host inset is 48px, the bottom padding
        // becomes 120px. Left, top and right padding stay as they were.
        val requiredBottom = dpToPxApp(BOTTOM_PADDING_DP) + extraBottomInset
        val relationContent = binding.content
        relationContent.setPadding(
            relationContent.paddingLeft,
            relationContent.paddingTop,
            relationContent.paddingRight,
            requiredBottom
        )
    }

    companion object {

        private const val UID_ARG = "uid"

        private const val IS_OWN_ARG = "is_own"

        private const val GRID_COLUMNS = 3

        private const val BOTTOM_PADDING_DP = 24

        /**
         * Builds the fragment with the uid and mode that readUid and isOwnArgument later read
         * back.
         */
        fun newInstance(uid: Long, isOwn: Boolean): UserRelationshipsFragment {
            return UserRelationshipsFragment().apply {
                arguments = bundleOf(
                    UID_ARG to uid,
                    IS_OWN_ARG to isOwn,
                )
            }
        }
    }
}
