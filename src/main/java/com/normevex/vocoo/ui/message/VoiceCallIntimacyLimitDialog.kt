/*
 * Dialog telling the user that a voice call needs a certain intimacy value, built through
 * newInstance, which stores that value in its arguments. loadData fills the content from a string
 * template with the value and an intimacy icon, both buttons only close the dialog, and onStart
 * stretches it to full width over a dimmed background.
 */
package com.normevex.vocoo.ui.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogVoiceCallIntimacyLimitBinding
import com.normevex.vocoo.ktx.RichImage
import com.normevex.vocoo.ktx.getDrawable
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setTemplateText
import com.normevex.vocoo.ui.common.BaseDialogFragment

class VoiceCallIntimacyLimitDialog : BaseDialogFragment() {

    /**
     * Set only between onCreateView and onDestroyView; the listeners and loadData use safe calls,
     * so they do nothing while it is null.
     */
    private var binding: DialogVoiceCallIntimacyLimitBinding? = null

    override fun initToolbar() = Unit

    override fun bindListeners() {
        binding?.apply {
            increaseIntimacy.setOnClickListener { dismissAllowingStateLoss() }
            gotIt.setOnClickListener { dismissAllowingStateLoss() }
        }
    }

    override fun loadData() {
        // A missing or null argument reads as 0 from getInt, and any non-positive value is also
        // shown as 0.
        val unlockValue = arguments?.getInt(ARG_UNLOCK_VALUE)?.takeIf { it > 0 } ?: 0
        binding?.apply {
            content.setTemplateText(
                template = AppResources.StringIds.voice_call_intimacy_limit_content.getFormattedString(),
                args = arrayOf(unlockValue),
                colors = emptyList(),
                icons = listOf(RichImage(drawable = AppResources.DrawableRes.ic_intimacy.getDrawable()))
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogVoiceCallIntimacyLimitBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no reference to the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window?.setDimAmount(0.6f)
    }

    companion object {
        const val TAG = "VoiceCallIntimacyLimitDialog"
        private const val ARG_UNLOCK_VALUE = "ARG_UNLOCK_VALUE"

        fun newInstance(unlockValue: Int?): VoiceCallIntimacyLimitDialog {
            return VoiceCallIntimacyLimitDialog().apply {
                arguments = bundleOf(ARG_UNLOCK_VALUE to unlockValue)
            }
        }
    }
}
