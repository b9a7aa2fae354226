/*
 * Shows a full-screen dialog for one gift wall entry, passed in as a serializable
 * GiftWallDialogItem through newInstance. onCreateView inflates the binding and reads the item
 * back, dismissing at once if it is missing. loadData fills the card through bindItem, and
 * bindListeners makes taps outside the card dismiss the dialog. The claim button either hands the
 * item's unavailableReason to claimListener and stays open, or dismisses and then calls
 * dismissListener. onStart makes the window transparent, full-size and dimmed.
 */
package com.normevex.vocoo.ui.user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.DialogGiftWallNamingBinding
import com.normevex.vocoo.ktx.loadImageWithFallback
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.utils.BidiTextFormatter
import com.normevex.vocoo.utils.ImageHelper
import java.util.Locale

class GiftWallNamingDialog : BaseDialogFragment() {
    /**
     * Called only when an item is present and not available; the argument is the item's
     * unavailableReason, which may be null.
     */
    var claimListener: ((unavailableStringRes: Int?) -> Unit)? = null
    var dismissListener: (() -> Unit)? = null

    private lateinit var binding: DialogGiftWallNamingBinding
    /**
     * Stays null when the argument is absent or of another type, and every use of it checks for
     * that.
     */
    private var item: GiftWallDialogItem? = null

    companion object {
        const val TAG = "GiftWallNamingDialog"
        private const val ARG_ITEM = "arg_item"
        private const val OPAQUE_ALPHA = 1f
        private const val HIGHLIGHT_COLOR = "#FFD971"
        private const val COUNT_FORMAT = "x%d"

        fun newInstance(item: GiftWallDialogItem): GiftWallNamingDialog {
            return GiftWallNamingDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ITEM, item)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogGiftWallNamingBinding.inflate(inflater, container, false)
        // The safe cast turns a missing or wrongly typed argument into null instead of throwing.
        item = arguments?.getSerializable(ARG_ITEM) as? GiftWallDialogItem
        if (item == null) {
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    override fun isCanceledOnTouchOutside(): Boolean = true

    override fun initToolbar() = Unit

    override fun loadData() {
        val data = item ?: return
        bindItem(data)
    }

    override fun bindListeners() {
        binding.root.setOnClickListener { dismissAllowingStateLoss() }
        // Swallows clicks on the card so they don't reach the root's dismiss handler.
        binding.card.setOnClickListener { }
        binding.claimNaming.setDebouncedClickListener {
            // Example: with isAvailable false, claimListener gets the reason and the dialog stays
            // open; when the item is available or null, the dialog closes.
            val data = item
            if (data != null && !data.isAvailable) {
                claimListener?.invoke(data.unavailableReason)
                return@setDebouncedClickListener
            }
            // The dialog is dismissed before dismissListener runs.
            dismissAllowingStateLoss()
            dismissListener?.invoke()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // ColorDrawable(0) is fully transparent, so only the layout's own drawing shows over
            // the 0.6 dim applied behind the window.
            setBackgroundDrawable(ColorDrawable(0))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setDimAmount(0.6f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    private fun bindItem(item: GiftWallDialogItem) {
        binding.giftIcon.loadImageWithFallback(item.icon, R.drawable.ic_gift_placeholder)
        binding.giftNameText.text = item.giftName
        // For example, a receivedCount of 5 becomes "x5", which is then passed through
        // BidiTextFormatter.wrapBidi.
        binding.receivedCountText.text = formatCount(item.receivedCount.toInt())
        binding.needCountText.text = buildHighlightedCount(item.needCount)
        // The button stays enabled and opaque even when the item is unavailable. Availability is
        // shown only by the background, and the click handler decides what happens.
        binding.claimNaming.isEnabled = true
        binding.claimNaming.alpha = OPAQUE_ALPHA
        binding.claimNaming.setBackgroundResource(
            if (item.isAvailable) R.drawable.bg_gift_wall_claim_available else R.drawable.bg_gift_wall_claim_unavailable
        )

        // A null or blank URL counts as missing, so the avatar is shown only when hasCrown is true
        // and a non-blank URL exists.
        val crownUrl = item.crownAvatar?.takeIf { it.isNotBlank() }
        binding.crownAvatar.isVisible = item.hasCrown && crownUrl != null
        if (binding.crownAvatar.isVisible) {
            ImageHelper.loadRoundCorner(binding.crownAvatar, crownUrl, R.drawable.ic_avatar_placeholder)
        } else {
            // Cancels any Glide load into the view and clears its drawable, so no earlier image
            // remains while it is hidden.
            Glide.with(binding.crownAvatar).clear(binding.crownAvatar)
            binding.crownAvatar.setImageDrawable(null)
        }
    }

    /**
     * Formats count into the need-count string and colors the first place its digits appear. For
     * example, with count 12 and a rendered text "Need 12", characters 5 to 7 get HIGHLIGHT_COLOR.
     * If the digits are not found, the text is returned with no span.
     */
    private fun buildHighlightedCount(count: Int): SpannableString {
        val highlight = count.toString()
        val raw = getString(R.string.gift_wall_naming_need_count, highlight)
        return SpannableString(raw).apply {
            val start = raw.indexOf(highlight)
            if (start >= 0) {
                setSpan(
                    ForegroundColorSpan(Color.parseColor(HIGHLIGHT_COLOR)),
                    start,
                    start + highlight.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Locale.US keeps Western digits whatever the device locale is, so 3 always formats as "x3"
     * before the bidi wrapping.
     */
    private fun formatCount(count: Int): String {
        return BidiTextFormatter.wrapBidi(String.format(Locale.US, COUNT_FORMAT, count))
    }
}
