/*
 * Shows the user's relationship page. It has a three-column card grid, a badge for pending
 * requests, slot usage and a CP flag, and all of these are bound from one RelationshipPageState
 * that arrives through RelationshipOwnerViewModel's ownerState. The first refresh shows a loading
 * indicator, and each later onResume refreshes again without it. The last bound state is kept so
 * the expand-slots dialog can read the slot limits. A tap on a grid card goes to the invite,
 * expand or detail screen, depending on the item's kind.
 */
package com.normevex.vocoo.ui.relationship

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityMyRelationshipsBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.applySystemBarPadding
import com.normevex.vocoo.ktx.handleDebouncedClick
import com.normevex.vocoo.models.remote.response.relationship.RelationshipGridItem
import com.normevex.vocoo.models.remote.response.relationship.RelationshipOwnerState
import com.normevex.vocoo.models.remote.response.relationship.RelationshipPageState
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.relationship.adapter.RelationshipCardAdapter
import com.normevex.vocoo.ui.relationship.adapter.RelationshipGridSpacingDecoration
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.relationship.RelationshipOwnerViewModel

/**
 * 我的情缘 — renders from the backend-derived [RelationshipPageState].
 */
class MyRelationshipsActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyRelationshipsActivity::class.java))
        }
    }

    private val GRID_SPAN_COUNT = 3
    /**
     * Any pending count above this is shown as "99+": 100 becomes "99+", while 99 stays "99".
     */
    private val BADGE_OVERFLOW_COUNT = 99

    private lateinit var binding: ActivityMyRelationshipsBinding
    /**
     * The factory and store are resolved only on first access.
     */
    private val viewModel by lazy { createViewModel() }
    private val cardAdapter by lazy { createCardAdapter() }

    /** Set true after the first onResume, so that call skips the refresh (the initial load already runs). */
    private var resumedOnce = false

    /**
     * This stays null until a state has been bound, and while it is null showExpandSlotsDialog
     * returns without opening anything.
     */
    private var pageState: RelationshipPageState? = null

    override fun createBinding(): ViewBinding {
        binding = ActivityMyRelationshipsBinding.inflate(layoutInflater)
        return binding
    }

    override fun initObservers() {
        // This starts the initial load with a loading indicator. Later reloads come only from
        // onResume and skip the indicator.
        viewModel.refresh(showLoading = true)
    }

    override fun initListeners() {
        binding.titleContainer.applyStatusBarPadding()
        binding.scrollView.applySystemBarPadding(0)
        binding.relationshipList.layoutManager = GridLayoutManager(this, GRID_SPAN_COUNT)
        binding.relationshipList.adapter = cardAdapter
        // With no item animator, the replacements made by submitList appear without change
        // animations.
        binding.relationshipList.itemAnimator = null
        binding.relationshipList.addItemDecoration(
            RelationshipGridSpacingDecoration(),
        )
    }

    override fun initAdapters() {
        // Each emitted status goes through handleNetStatus, which is given applyOwnerState to bind
        // the resulting owner state.
        viewModel.ownerState.observe(this) { status ->
            handleNetStatus(status) { applyOwnerState(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume only sets the flag and returns, so opening the page does not trigger a
        // second refresh on top of the initial one.
        if (!resumedOnce) {
            resumedOnce = true
            return
        }
        // Re-pull whenever the page returns to foreground.
        viewModel.refresh(showLoading = false)
    }

    override fun initExtras() {
        binding.backIcon.handleDebouncedClick { finish() }
        binding.help.handleDebouncedClick { RelationshipRulesActivity.start(this) }
        binding.requestsRow.handleDebouncedClick { RelationshipRequestsActivity.start(this) }
    }

    private fun applyOwnerState(ownerState: RelationshipOwnerState) {
        bindPageState(ownerState.pageState)
    }

    private fun bindPageState(pageState: RelationshipPageState) {
        this.pageState = pageState

        // The badge container is hidden when the count is zero or negative.
        binding.pendingCountContainer.visibility =
            if (pageState.pendingCount > 0) View.VISIBLE else View.GONE
        binding.pendingCount.text =
            if (pageState.pendingCount > BADGE_OVERFLOW_COUNT) "99+" else pageState.pendingCount.toString()
        binding.slotsValue.text = getString(
            R.string.my_relationship_slots_value,
            pageState.occupiedSlots,
            pageState.totalSlots
        )
        // The CP status line shows only one of two fixed strings, chosen by hasCp.
        binding.cpStatus.setText(
            if (pageState.hasCp) R.string.my_relationship_cp_yes else R.string.my_relationship_cp_no
        )

        // This replaces the grid contents with the server's item list, which may include Add and
        // Expand cards alongside Relation cards.
        cardAdapter.submitList(pageState.items)
        // The slot note is shown only when at least one relationship is active.
        binding.slotNote.visibility =
            if (pageState.activeRelationshipCount > 0) View.VISIBLE else View.GONE
    }

    private fun handleRelationshipItem(item: RelationshipGridItem) {
        when (item) {
            RelationshipGridItem.Add -> RelationshipInvitableUsersActivity.start(this)
            RelationshipGridItem.Expand -> showExpandSlotsDialog()
            is RelationshipGridItem.Relation -> RelationshipDetailActivity.start(this, item)
        }
    }

    private fun createCardAdapter(): RelationshipCardAdapter {
        return RelationshipCardAdapter(
            R.string.my_relationship_card_label,
            onItemClick = ::handleRelationshipItem
        )
    }

    private fun showExpandSlotsDialog() {
        val pageState = pageState ?: return
        val tag = "RelationshipExpandSlotsDialog"
        // The tag lookup stops a second dialog from opening when a tap lands while one is already
        // showing.
        if (supportFragmentManager.findFragmentByTag(tag) != null) return
        RelationshipExpandSlotsDialog
            .newInstance(
                currentTotalSlots = pageState.totalSlots,
                maxExtraSlots = pageState.maxExtraSlots,
                availableExtraSlots = pageState.availableExtraSlots
            )
            .show(supportFragmentManager, tag)
    }

    private fun createViewModel(): RelationshipOwnerViewModel {
        val factory = ViewModelFactory.getInstance(application)
        // Because the application is the ViewModelStoreOwner, the ViewModel lives in the
        // application's store rather than this activity's, so its state outlasts this activity
        // instance.
        return ViewModelProvider(application as ViewModelStoreOwner, factory)[RelationshipOwnerViewModel::class.java]
    }
}
