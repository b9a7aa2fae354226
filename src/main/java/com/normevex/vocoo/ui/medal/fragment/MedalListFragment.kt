/*
 * Shows the medals of one category in a three-column grid and lets the user select, inspect and
 * wear them. Medal center data comes from a view model shared with the host activity. Each update
 * is filtered by the category id from the arguments, and the set of worn medals is rebuilt from
 * the slot metadata before the list is submitted. In guest mode a tap only opens the detail dialog
 * and the wear action is ignored. Otherwise the first tap selects a medal and a second tap on it
 * opens details. Wear changes are made on the slot list rebuilt from the last received data and
 * sent back through the view model.
 */
package com.normevex.vocoo.ui.medal.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentMedalListBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.response.medal.ResponseMedalCenterData
import com.normevex.vocoo.models.remote.response.medal.ResponseMedalCenterItem
import com.normevex.vocoo.ui.common.GridSpacingItemDecoration
import com.normevex.vocoo.ui.common.LazyBaseFragment
import com.normevex.vocoo.ui.medal.MedalSlotMapper
import com.normevex.vocoo.ui.medal.adapter.MedalAdapter
import com.normevex.vocoo.ui.medal.dialog.MedalDetailDialogFragment
import com.normevex.vocoo.viewmodel.medal.MedalCenterViewModel

class MedalListFragment : LazyBaseFragment() {

    companion object {
        private const val ARG_CATEGORY_ID = "category_id"
        private const val ARG_GUEST_MODE = "guest_mode"

        /**
         * The arguments are read back in setupOnCreate, where a category id of 0 means every
         * category is shown.
         */
        fun newInstance(categoryId: Int, guestMode: Boolean): MedalListFragment {
            return MedalListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CATEGORY_ID, categoryId)
                    putBoolean(ARG_GUEST_MODE, guestMode)
                }
            }
        }
    }

    private lateinit var binding:FragmentMedalListBinding
    private var categoryId: Int = 0
    private var guestMode: Boolean = false
    private val viewModel by activityViewModels<MedalCenterViewModel>()
    private val adapter: MedalAdapter by lazy { createAdapter() }
    private var centerData: ResponseMedalCenterData? = null
    /**
     * Recomputed on every data update, toggleWear uses this set to decide between taking a medal
     * off and putting it on.
     */
    private var wornMedalIds = emptySet<Long>()

    override fun setupOnCreate() {
        categoryId = arguments?.getInt(ARG_CATEGORY_ID, 0) ?: 0
        guestMode = arguments?.getBoolean(ARG_GUEST_MODE, false) ?: false
    }

    override fun initArgs() {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount = 3,
                spacing = dpToPxApp(9),
                edgeSpacing = dpToPxApp(12),
                reverseOrder = false,
                includeEdge = false
            )
        )
        binding.recyclerView.adapter = adapter
        adapter.setEditing(guestMode)
    }

    override fun initData() {
        viewModel.centerDataLiveData.observe(viewLifecycleOwner) { data ->
            centerData = data
            bindCenterData(data!!)
        }
        viewModel.selectedMedalIdLiveData.observe(viewLifecycleOwner) { selectedMedalId ->
            adapter.setSelectedMedalId(selectedMedalId.takeIf { !guestMode })
        }
    }

    override fun initListeners() {
        adapter.setOnDebouncedItemClick(200) { clickedAdapter, _, position ->
            val item = clickedAdapter.getItem(position) ?: return@setOnDebouncedItemClick
            // Items whose medal id string is blank ignore taps.
            val medalId = item.medalIdString().takeIf(String::isNotBlank) ?: return@setOnDebouncedItemClick
            if (guestMode) {
                showDetailDialog(item)
            } else {
                // A tap on a different medal only moves the selection, and the next tap on that
                // same medal opens its details.
                if (viewModel.selectedMedalIdLiveData.value == medalId) {
                    showDetailDialog(item)
                } else {
                    viewModel.updateSelectedMedalId(medalId)
                }
            }
        }

        adapter.addOnDebouncedChildClick(AppResources.ViewIds.tv_action) { clickedAdapter, _, position ->
            if (guestMode) return@addOnDebouncedChildClick
            val item = clickedAdapter.getItem(position) ?: return@addOnDebouncedChildClick
            toggleWear(item)
        }
    }

    private fun bindCenterData(data: ResponseMedalCenterData) {
        val filteredItems = filterItemsByCategory(data)
        // toggleWear writes 0 to free a slot, so slot lists hold zeros for empty positions, and
        // only the nonzero ids count as worn.
        wornMedalIds = MedalSlotMapper.nonZeroIds(
            MedalSlotMapper.buildSlotMedalIds(data.slot_metas)
        )
        adapter.setWornIds(wornMedalIds)
        adapter.submitList(filteredItems)
        binding.tvEmpty.text = getString(AppResources.StringIds.noMedals)
        // The empty message shows only when the filtered list has no items.
        binding.tvEmpty.isVisible = filteredItems.isEmpty()
    }

    private fun filterItemsByCategory(data: ResponseMedalCenterData): List<ResponseMedalCenterItem> {
        val allItems = data.items.orEmpty()
        if (categoryId == 0) return allItems
        // Items with no category are compared as -1, so they never match a positive category id.
        return allItems.filter { (it.category ?: -1) == categoryId }
    }

    // Takes a worn medal off, or puts it into the first free slot (at most three are worn).
    private fun toggleWear(item: ResponseMedalCenterItem) {
        // Only lit medals can be put on or taken off.
        if (!item.isLit) return
        val data = centerData ?: return
        val medalId = item.id ?: return
        val slotMedalIds = MedalSlotMapper.buildSlotMedalIds(data.slot_metas)
        if (medalId in wornMedalIds) {
            val wornIndex = slotMedalIds.indexOfFirst { it == medalId }
            if (wornIndex >= 0) {
                // Other slots keep their positions, so taking off 9 from [5, 9, 12] gives [5, 0,
                // 12].
                slotMedalIds[wornIndex] = 0L
                submitWear(slotMedalIds)
            }
            return
        }
        // With [5, 9, 12] three ids are positive, so a toast is shown and nothing is sent.
        if (slotMedalIds.count { it > 0L } >= 3) {
            showToast(AppResources.StringIds.medalSlotsFull.getFormattedString())
            return
        }
        // Adding uses the first slot holding 0 or less, so adding 7 to [5, 0, 0] gives [5, 7, 0].
        // If no such slot exists, the same toast is shown.
        val emptyIndex = slotMedalIds.indexOfFirst { it <= 0L }
        if (emptyIndex == -1) {
            showToast(AppResources.StringIds.medalSlotsFull.getFormattedString())
            return
        }
        slotMedalIds[emptyIndex] = medalId
        submitWear(slotMedalIds)
    }

    private fun showDetailDialog(item: ResponseMedalCenterItem) {
        MedalDetailDialogFragment.newInstance(
            medalId = item.id ?: 0L,
            iconUrl = item.icon_url,
            name = item.name,
            desc = item.description,
            lit = item.isLit,
            guestMode = guestMode
        ).show(parentFragmentManager, "MedalDetailDialogFragment")
    }

    private fun submitWear(slotMedalIds: List<Long>) {
        // The whole slot list is sent each time, not just the slot that changed.
        viewModel.submitWear(MedalSlotMapper.toWearSlots(slotMedalIds), true)
    }

    private fun createAdapter(): MedalAdapter {
        return MedalAdapter()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // binding is assigned here, so this must run before initArgs and the observers touch the
        // views.
        return FragmentMedalListBinding.inflate(inflater, container, false)
            .also { binding=it }
    }
}
