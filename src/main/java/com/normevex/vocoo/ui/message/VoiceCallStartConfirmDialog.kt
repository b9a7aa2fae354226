/*
 * Bottom sheet asking the user to confirm starting a paid voice call, showing a per-minute price
 * and a "don't show again" checkbox. The checkbox state lives in checked and can be toggled from
 * either the row or the icon. callNowButton records a submission and dismisses, then onDismiss
 * persists the skip preference and reports to the listener set through setOnResultListener. Cancel
 * only dismisses, so the listener is not called.
 */
package com.normevex.vocoo.ui.message

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.DialogVoiceCallStartConfirmBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import java.util.Locale

class VoiceCallStartConfirmDialog : BaseBottomDialogFragment() {

    private var binding: DialogVoiceCallStartConfirmBinding? = null
    private var onResult: ((Boolean) -> Unit)? = null
    private var checked = false
    /**
     * Set only by callNowButton; onDismiss invokes the listener only while this is true, then
     * clears it.
     */
    private var submitted = false
    private var result = false

    private fun setupWindow() {}

    override fun initViews() {
        // The listener keeps the bottom padding at zero on every insets pass, the direct
        // setPadding covers the time before the first pass, and requestApplyInsets asks for that
        // pass.
        binding?.root?.let { root ->
            // Keep the bottom padding at zero whatever insets are applied
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, 0)
                insets
            }
            root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight, 0)
            ViewCompat.requestApplyInsets(root)
        }
        // getInt gives 0 for a missing or null argument, so null, zero and negative prices all
        // fall back to DEFAULT_PRICE; Locale.US grouping then shows 3000 as 3,000.
        val price = arguments?.getInt(ARG_PRICE_PER_MINUTE).takeIf { it != null && it > 0 } ?: DEFAULT_PRICE
        binding?.apply {
            priceValue.text = String.format(Locale.US, "%,d", price)
            priceUnit.text = AppResources.StringIds.voice_call_price_unit.getFormattedString()
        }
        refreshCheckIcon()
    }

    override fun initListeners() {
        binding?.apply {
            dontShowAgainRow.setOnClickListener {
                checked = !checked
                refreshCheckIcon()
            }
            checkboxIcon.setOnClickListener {
                checked = !checked
                refreshCheckIcon()
            }
            cancelButton.setOnClickListener { dismissAllowingStateLoss() }
            callNowButton.setOnClickListener {
                submitted = true
                // The listener receives the checkbox state, not merely the fact that the call was
                // confirmed.
                result = checked
                dismissAllowingStateLoss()
            }
        }
    }

    fun setOnResultListener(listener: ((Boolean) -> Unit)?): VoiceCallStartConfirmDialog {
        onResult = listener
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogVoiceCallStartConfirmBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any dismissal with the box ticked records the skip, including cancel or a dismiss from
        // outside the sheet.
        if (checked) {
            AppPreferences.getInstance().markVoiceCallStartConfirmSkipped()
        }
        // The flags are reset before invoking, so a second onDismiss cannot deliver the result
        // twice.
        if (submitted) {
            val value = result
            submitted = false
            result = false
            onResult?.invoke(value)
        }
    }

    private fun refreshCheckIcon() {
        binding?.checkboxIcon?.setImageResource(
            if (checked) {
                AppResources.DrawableRes.ic_checkbox_checked
            } else {
                AppResources.DrawableRes.ic_checkbox_unchecked
            }
        )
    }

    companion object {
        const val TAG = "VoiceCallStartConfirmDialog"
        private const val ARG_PRICE_PER_MINUTE = "ARG_PRICE_PER_MINUTE"
        private const val DEFAULT_PRICE = 3000

        fun newInstance(pricePerMinute: Int?): VoiceCallStartConfirmDialog {
            return VoiceCallStartConfirmDialog().apply {
                arguments = bundleOf(ARG_PRICE_PER_MINUTE to pricePerMinute)
            }
        }
    }
}
