/*
 * Shows a bottom sheet where the user picks how many extra relationship slots to buy, gets a price
 * quote for the chosen count and then buys them. The slot limits come from fragment arguments.
 * Quotes and purchases go through a fragment-scoped RelationshipSlotsViewModel, and a
 * RelationshipOwnerViewModel held in the application's store is refreshed after a purchase. Each
 * count change records the requested count, asks for a quote and redraws the sheet. A quote reply
 * is kept only when its quantity equals the selected count, and refreshUi sets each control from
 * currentSlots, the held quote and the purchasing flag.
 */
package com.normevex.vocoo.ui.relationship

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogRelationshipExpandSlotsBinding
import com.normevex.vocoo.ktx.applyNavBarPadding
import com.normevex.vocoo.ktx.setOnClick
import com.normevex.vocoo.models.remote.response.relationship.RelationshipSlotPriceResponse
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.relationship.RelationshipOwnerViewModel
import com.normevex.vocoo.viewmodel.relationship.RelationshipSlotsViewModel
import common.http.models.NetStatus
import common.utils.ToastUtils
import java.text.NumberFormat

class RelationshipExpandSlotsDialog : BaseBottomDialogFragment() {

    companion object {
        const val TAG = "RelationshipExpandSlotsDialog"

        private const val KEY_CURRENT_TOTAL_SLOTS = "ARG_CURRENT_TOTAL_SLOTS"
        private const val KEY_MAX_EXTRA_SLOTS = "ARG_MAX_EXTRA_SLOTS"
        private const val KEY_AVAILABLE_EXTRA_SLOTS = "ARG_AVAILABLE_EXTRA_SLOTS"

        private const val MIN_PURCHASE_SLOTS = 1

        /**
         * Null limits are left out of the bundle, so the getters below can tell a missing limit
         * from zero by whether the key is present.
         */
        fun newInstance(
            currentTotalSlots: Int,
            maxExtraSlots: Int?,
            availableExtraSlots: Int?
        ): RelationshipExpandSlotsDialog {
            return RelationshipExpandSlotsDialog().apply {
                val args = bundleOf(
                    KEY_CURRENT_TOTAL_SLOTS to currentTotalSlots
                )
                maxExtraSlots?.let { args.putInt(KEY_MAX_EXTRA_SLOTS, it) }
                availableExtraSlots?.let { args.putInt(KEY_AVAILABLE_EXTRA_SLOTS, it) }
                arguments = args
            }
        }
    }

    private var _binding: DialogRelationshipExpandSlotsBinding? = null
    private val binding get() = _binding

    /**
     * Kept in the application's ViewModelStore rather than the fragment's, so it outlives this
     * dialog; the cast requires the Application class to implement ViewModelStoreOwner.
     */
    private val ownerViewModel by lazy {
        ViewModelProvider(
            requireActivity().application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(requireActivity().application)
        ).get(RelationshipOwnerViewModel::class.java)
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory.getInstance(requireActivity().application)
    }

    /**
     * Scoped to this fragment, so its quote and purchase state go away with the dialog.
     */
    private val slotsViewModel by viewModels<RelationshipSlotsViewModel> {
        createViewModelFactory()
    }

    private val maxExtraSlots: Int?
        get() = arguments?.takeIf { it.containsKey(KEY_MAX_EXTRA_SLOTS) }?.getInt(KEY_MAX_EXTRA_SLOTS)

    /**
     * A negative argument reads as 0, which keeps the plus and unlock buttons disabled.
     */
    private val availableExtraSlots: Int?
        get() = arguments?.takeIf { it.containsKey(KEY_AVAILABLE_EXTRA_SLOTS) }?.getInt(KEY_AVAILABLE_EXTRA_SLOTS)?.coerceAtLeast(0)

    /**
     * The selected quantity. 0 means nothing can be bought; otherwise the button handlers keep it
     * between 1 and availableExtraSlots.
     */
    private var currentSlots: Int = 0
    /**
     * The count of the latest quote request that is still waiting for a reply; it is set back to
     * null when a reply is accepted, dropped or fails.
     */
    private var quotedCount: Int? = null
    /**
     * The last accepted quote; a purchase is allowed only while its quantity equals currentSlots.
     */
    private var priceQuote: RelationshipSlotPriceResponse? = null
    private var isPurchasing: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogRelationshipExpandSlotsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Once the view is gone the binding is null, so later UI calls through the nullable binding do
     * nothing.
     */
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        getWindow()?.setDimAmount(0.6f)
    }

    override fun initViews() {
        binding?.root?.applyNavBarPadding(0)
        // Starts at one slot when any can be unlocked, otherwise at 0. For example,
        // availableExtraSlots of null or 0 gives 0, and no quote is requested.
        currentSlots = if ((availableExtraSlots ?: 0) > 0) {
            MIN_PURCHASE_SLOTS
        } else {
            0
        }
        clearPrices()
        refreshUi()
        binding?.tipsText?.text = getString(
            AppResources.StringIds.relationshipExpandTips,
            maxExtraSlots?.toString() ?: PLACEHOLDER
        )
        if (currentSlots > 0) requestQuote(currentSlots)
    }

    override fun initListeners() {
        binding?.minusButton?.setOnClick {
            if (currentSlots > MIN_PURCHASE_SLOTS) {
                setSlotCount(currentSlots - 1)
            }
        }

        binding?.plusButton?.setOnClick {
            // Without an availability limit the plus button does nothing.
            val maxSlots = availableExtraSlots ?: return@setOnClick
            if (currentSlots < maxSlots) {
                setSlotCount(currentSlots + 1)
            }
        }

        binding?.cancelButton?.setOnClick {
            dismissAllowingStateLoss()
        }

        binding?.unlockNowButton?.setOnClick {
            // Buys the selected count only when the held quote is for exactly that count.
            if (canPurchase()) {
                slotsViewModel.purchase(currentSlots)
            }
        }
    }

    override fun initObservers() {
        slotsViewModel.quoteState.observe(viewLifecycleOwner) { status ->
            when (status.status) {
                NetStatus.Status.LOADING -> {
                    // While a new quote loads, a held quote keeps its prices on screen; without
                    // one the price fields show the placeholder.
                    if (priceQuote == null) {
                        clearPrices()
                    }
                    refreshUi()
                }

                NetStatus.Status.SUCCESS -> {
                    val quote = status.data as RelationshipSlotPriceResponse?
                    val quoteCount = quote?.quantity?.toIntOrNull()
                    // A reply for any other count changes nothing and only triggers a redraw. For
                    // example, with a quote for 2 held, tapping plus sets both currentSlots and
                    // quotedCount to 3, so a late reply for 2 matches neither branch.
                    if (quoteCount == currentSlots) {
                        priceQuote = quote
                        quotedCount = null
                        bindPrices()
                    } else if (quoteCount == quotedCount) {
                        // The reply matches the pending request but not the selected count: drop the quote.
                        priceQuote = null
                        quotedCount = null
                        clearPrices()
                    }
                    refreshUi()
                }

                // Any quote failure discards the held quote, so purchase stays disabled until a
                // new quote succeeds.
                NetStatus.Status.ERROR -> {
                    priceQuote = null
                    quotedCount = null
                    clearPrices()
                    refreshUi()
                    showToast(status.message)
                }

                else -> Unit
            }
        }

        // While a purchase is running, refreshUi disables the minus, plus and unlock buttons.
        slotsViewModel.purchasing.observe(viewLifecycleOwner) { purchasing ->
            isPurchasing = purchasing
            refreshUi()
        }

        slotsViewModel.purchaseState.observe(viewLifecycleOwner) { status ->
            when (status.status) {
                NetStatus.Status.LOADING -> {
                    showLoading()
                }

                NetStatus.Status.SUCCESS -> {
                    dismissLoading()
                    ownerViewModel.refresh(false)
                    ToastUtils.showToastResId(AppResources.StringIds.relationshipExpandSuccess)
                    dismissAllowingStateLoss()
                }

                NetStatus.Status.ERROR -> {
                    dismissLoading()
                    when (status.errorCode) {
                        // This code opens the first top-up promo through the child fragment
                        // manager, tagged with SOURCE_TAG, and leaves the dialog open.
                        ERROR_CODE_NEED_RECHARGE -> {
                            AppManager.getInstance().showFirstTopUpPromo(
                                requireActivity(),
                                childFragmentManager,
                                SOURCE_TAG
                            )
                        }

                        // This code reloads owner data and closes the dialog instead of showing
                        // the error message.
                        ERROR_CODE_REFRESH -> {
                            ownerViewModel.refresh(false)
                            dismissAllowingStateLoss()
                        }

                        else -> {
                            showToast(status.message)
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    private fun setSlotCount(slots: Int) {
        // currentSlots is set before requestQuote, so the pending count and the selected count
        // match when the reply arrives.
        currentSlots = slots
        requestQuote(slots)
        refreshUi()
    }

    private fun requestQuote(slots: Int) {
        quotedCount = slots
        slotsViewModel.quote(slots)
    }

    private fun refreshUi() {
        val safeBinding = binding ?: return
        // Slot limits count as loaded only when both arguments are present.
        val availableSlots = availableExtraSlots?.takeIf { maxExtraSlots != null }
        val hasLoaded = availableSlots != null

        safeBinding.maxExtraValue.text = if (hasLoaded) {
            maxExtraSlots?.toString() ?: PLACEHOLDER
        } else {
            PLACEHOLDER
        }

        safeBinding.unlockableValue.text = if (availableSlots != null) {
            getString(AppResources.StringIds.relationshipUnlockableSlots, availableSlots) ?: PLACEHOLDER
        } else {
            PLACEHOLDER
        }

        safeBinding.quantityValue.text = if (hasLoaded && currentSlots > 0) {
            currentSlots.toString()
        } else {
            PLACEHOLDER
        }

        setButtonEnabled(
            safeBinding.minusButton,
            hasLoaded && currentSlots > MIN_PURCHASE_SLOTS && !isPurchasing
        )

        setButtonEnabled(
            safeBinding.plusButton,
            availableSlots != null && currentSlots in MIN_PURCHASE_SLOTS..<availableSlots && !isPurchasing
        )

        // Unlock needs loaded limits, a quote for exactly the selected count and no purchase in
        // progress.
        val canPurchase = availableSlots != null && availableSlots > 0 && canPurchase() && !isPurchasing
        safeBinding.unlockNowButton.isEnabled = canPurchase
        // The button can keep full alpha while disabled. isQuoteValid(false) is true when an older
        // quote is held and a request for the current count is pending, for example a held quote
        // for 2 while the quote for 3 loads.
        safeBinding.unlockNowButton.alpha = if (canPurchase || isQuoteValid(canPurchase)) ENABLED_ALPHA else DISABLED_ALPHA
    }

    private fun bindPrices() {
        val quote = priceQuote ?: run {
            clearPrices()
            return
        }
        binding?.pricePerSlot?.text = formatPrice(quote.unitPrice)
        binding?.totalPrice?.text = formatPrice(quote.totalPrice)
    }

    private fun setButtonEnabled(button: View, enabled: Boolean) {
        button.isEnabled = enabled
        button.alpha = if (enabled) ENABLED_ALPHA else DISABLED_ALPHA
    }

    private fun clearPrices() {
        binding?.pricePerSlot?.text = PLACEHOLDER
        binding?.totalPrice?.text = PLACEHOLDER
    }

    private fun formatPrice(value: String?): String {
        // Anything that does not parse as a BigInteger, including null and decimals, shows the
        // placeholder. Valid values are grouped for the first configured locale, e.g. 1234567
        // becomes 1,234,567 in US English.
        val bigPrice = value?.toBigIntegerOrNull() ?: return PLACEHOLDER
        return NumberFormat.getIntegerInstance(resources.configuration.locales[0]).format(bigPrice)
    }

    /**
     * Returns true when the argument is true. Otherwise it is true only when no purchase is
     * running, a quote is held and the pending request is for the current count.
     */
    private fun isQuoteValid(canPurchase: Boolean): Boolean {
        if (canPurchase) return true
        return !isPurchasing && priceQuote != null && quotedCount == currentSlots
    }

    private fun canPurchase(): Boolean {
        // The quote's quantity is a string and is parsed before comparing; a quantity that cannot
        // be parsed blocks the purchase.
        return currentSlots > 0 && priceQuote?.quantity?.toIntOrNull() == currentSlots
    }

}

/**
 * These are top-level and private, so they are visible only inside this file.
 */
private const val ENABLED_ALPHA = 1f
private const val DISABLED_ALPHA = 0.45f
private const val PLACEHOLDER = "-"
/**
 * Purchase error codes checked in initObservers; any other code shows the server's message as a
 * toast.
 */
private const val ERROR_CODE_REFRESH = 3000014
private const val ERROR_CODE_NEED_RECHARGE = 2000003
private const val SOURCE_TAG = "relationship_expand"
