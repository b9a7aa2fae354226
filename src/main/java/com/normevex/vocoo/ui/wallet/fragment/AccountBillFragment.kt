/*
 * Shows a paged list of account bill records for one account type, which WalletViewModel fetches
 * and AccountBillAdapter displays inside a pull-to-refresh layout. When the account type is 1, a
 * dropdown of bill type filters appears. Choosing an option stores its index, updates the header
 * title and reloads the first page with that option's business type codes. Refresh, load-more and
 * filter changes all go through requestRecords. The observer in initData replaces the list for a
 * refresh result and appends it for a load result.
 */
package com.normevex.vocoo.ui.wallet.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentAccountBillBinding
import com.normevex.vocoo.databinding.ItemWalletBillTypeBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.wallet.adapter.AccountBillAdapter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.wallet.WalletViewModel

class AccountBillFragment : BaseFragment() {

    private lateinit var binding: FragmentAccountBillBinding
    /**
     * Set from arguments in setupOnCreate, with 0 when the argument is missing; only the value 1
     * turns on the bill type filter.
     */
    private var accountType: Int = 0
    /**
     * Index into filterOptions that starts at 0, the unfiltered option; both the header title and
     * the request read it.
     */
    private var selectedBillType: Int = 0

    /**
     * Pairs a title shown in the dropdown with the codes sent as bizTypeDetailList when that
     * option is chosen.
     */
    data class BillTypeFilterOption(
        val title: String,
        val bizTypeDetailList: List<Int>
    )

    // Filter titles paired with the business type codes they query; an empty list applies no filter.
    private val filterOptions by lazy {
        listOf(
            BillTypeFilterOption(AppResources.StringIds.bill_type_all.getFormattedString(), emptyList()),
            BillTypeFilterOption(AppResources.StringIds.bill_type_11_122.getFormattedString(), listOf(11, 122)),
            BillTypeFilterOption(AppResources.StringIds.bill_type_32.getFormattedString(), listOf(32)),
            BillTypeFilterOption(AppResources.StringIds.bill_type_132_151.getFormattedString(), listOf(132, 151)),
            BillTypeFilterOption(AppResources.StringIds.bill_type_21_23.getFormattedString(), listOf(21, 23)),
            BillTypeFilterOption(AppResources.StringIds.bill_type_141_142.getFormattedString(), listOf(141, 142))
        )
    }

    /**
     * Created on first access, which happens only after a refresh result arrives, so
     * requireContext is called while the view exists.
     */
    private val emptyView by lazy {
        MessageEmptyView(requireContext()).apply {
            bind(
                MessageConfig.AccountBill(
                    customOffsetY = intDpToPx(26),
                    customLayoutHeight = -2
                )
            )
        }
    }

    private val viewModel: WalletViewModel by viewModels { ViewModelFactory.getInstance(requireActivity().application) }

    /**
     * Captures accountType on first access, so setupOnCreate must already have run; later changes
     * to accountType do not reach this adapter.
     */
    private val recordAdapter by lazy { AccountBillAdapter(accountType) }
    /**
     * Receives the selection only at creation; after that, setSelectedPosition keeps its highlight
     * in step.
     */
    private val billTypeAdapter by lazy { BillTypeAdapter(selectedBillType) }

    private val hasBillTypeFilter: Boolean
        get() = accountType == 1

    companion object {
        private const val ARG_ACCOUNT_TYPE = "account_type"

        fun newInstance(accountType: Int): AccountBillFragment {
            val args = Bundle().apply {
                putInt(ARG_ACCOUNT_TYPE, accountType)
            }
            return AccountBillFragment().apply {
                arguments = args
            }
        }
    }

    override fun setupOnCreate() {
        // Both a missing key and null arguments give 0, which hides the filter.
        accountType = arguments?.getInt(ARG_ACCOUNT_TYPE) ?: 0
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        binding = FragmentAccountBillBinding.inflate(inflater, group, false)
        return binding
    }

    override fun lazyLoad() {
        // Plays the refresh animation without firing the refresh listener, so the explicit call
        // below sends the only first-page request.
        binding.smartRefreshLayout.autoRefreshAnimationOnly()
        requestRecords(true)
    }

    override fun initArgs() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = recordAdapter

        binding.billTypeLayout.visibility = if (hasBillTypeFilter) View.VISIBLE else View.GONE
        // The dropdown and its mask always start closed, whether or not the filter is available.
        binding.billTypeWindowMask.visibility = View.GONE
        binding.billTypeWindowContainer.visibility = View.GONE
        if (hasBillTypeFilter) {
            binding.selectedBillTypeText.text = filterOptions[selectedBillType].title
            binding.billTypeWindowRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.billTypeWindowRecyclerView.adapter = billTypeAdapter
            billTypeAdapter.submitList(filterOptions.map { it.title })
            // Tapping the current option only closes the window. Tapping position 2 instead sets
            // selectedBillType to 2, shows its title, moves the highlight, closes the window and
            // reloads page one with codes [32].
            billTypeAdapter.setOnDebouncedItemClick { _, _, position ->
                if (selectedBillType == position) {
                    hideBillTypeWindow()
                } else {
                    selectedBillType = position
                    binding.selectedBillTypeText.text = filterOptions[position].title
                    billTypeAdapter.setSelectedPosition(position)
                    hideBillTypeWindow()
                    requestRecords(true)
                }
            }
            binding.billTypeSelector.setDebouncedClickListener {
                // The container's visibility works as the open/closed state, so the selector
                // toggles between the two.
                if (binding.billTypeWindowContainer.visibility == View.VISIBLE) {
                    hideBillTypeWindow()
                } else {
                    showBillTypeWindow()
                }
            }
            // A tap on the mask outside the list closes the window without changing the filter.
            binding.billTypeWindowMask.setDebouncedClickListener {
                hideBillTypeWindow()
            }
        }

        binding.smartRefreshLayout.setOnLoadMoreListener {
            requestRecords(false)
        }
        binding.smartRefreshLayout.setOnRefreshListener {
            requestRecords(true)
        }
    }

    override fun initData() {
        // The state view is enabled only after a refresh result, so the empty message is not shown
        // before the first load. The list scrolls to the top only when it has rows.
        viewModel.accountRecordLiveData.observe(this) { status ->
            handleNetPageStatus(
                status,
                binding.smartRefreshLayout,
                onRefresh = {
                    recordAdapter.submitList(it.list)
                    recordAdapter.stateView = emptyView
                    recordAdapter.isStateViewEnable = true
                    if (it.list.isNotEmpty()) {
                        binding.recyclerView.scrollToPosition(0)
                    }
                },
                onLoad = {
                    recordAdapter.addAll(it.list)
                }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaves the dropdown closed and the arrow reset when the view is torn down.
        hideBillTypeWindow()
    }

    private fun requestRecords(refresh: Boolean) {
        // A refresh clears cursor so the request starts from the first page and turns load-more
        // back on. Load-more sends the current cursor unchanged.
        if (refresh) {
            cursor = ""
            binding.smartRefreshLayout.setNoMoreData(false)
        }
        viewModel.getAccountRecord(
            accountType = accountType,
            bizTypeDetailList = if (hasBillTypeFilter) filterOptions[selectedBillType].bizTypeDetailList else emptyList(),
            cursor = cursor
        )
    }

    private fun showBillTypeWindow() {
        // Syncs the highlight with the committed selection, so an open window always marks the
        // active filter.
        billTypeAdapter.setSelectedPosition(selectedBillType)
        binding.billTypeWindowMask.visibility = View.VISIBLE
        binding.billTypeWindowContainer.visibility = View.VISIBLE
        // The arrow turns 180 degrees while the window is open; hideBillTypeWindow sets it back to
        // 0.
        binding.billTypeArrow.rotation = 180f
    }

    private fun hideBillTypeWindow() {
        binding.billTypeWindowMask.visibility = View.GONE
        binding.billTypeWindowContainer.visibility = View.GONE
        binding.billTypeArrow.rotation = 0f
    }

    /**
     * Lists filter titles as plain strings and highlights the row whose position matches
     * selectedPosition.
     */
    private class BillTypeAdapter(
        private var selectedPosition: Int
    ) : BaseViewBindingQuickAdapter<String, ItemWalletBillTypeBinding>() {

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
            // Rebinds every row because both the old and the new highlighted rows have to change.
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(
            holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemWalletBillTypeBinding>,
            position: Int,
            item: String?
        ) {
            // A null item leaves the row unbound.
            val title = item ?: return
            val isSelected = selectedPosition == position
            holder.binding.type.text = title
            // A selected row gets the highlight background and selected text color; other rows get
            // a transparent background and normal text color.
            holder.binding.itemContainer.setBackgroundResource(
                if (isSelected) AppResources.DrawableRes.bg_bill_type_selected
                else android.R.color.transparent
            )
            holder.binding.type.setTextColor(
                com.normevex.vocoo.ktx.getColor(
                    if (isSelected) AppResources.ColorRes.bill_type_text_selected
                    else AppResources.ColorRes.bill_type_text_normal
                )
            )
            // Unselected titles are slightly faded at 0.9 alpha, while the selected one is fully
            // opaque.
            holder.binding.type.alpha = if (isSelected) 1f else 0.9f
        }

        override fun onCreateViewBinding(parent: ViewGroup): ItemWalletBillTypeBinding {
            return ItemWalletBillTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
    }
}
