/*
 * Shows a title, a message and two labelled buttons, all read from the arguments that newInstance
 * packs, plus an optional countdown line. Tapping either button posts a fragment result under the
 * caller's request key, with ACTION_PRIMARY or ACTION_SECONDARY stored in KEY_RESULT_ACTION, and
 * then dismisses. With a positive countdown time, a coroutine rewrites the countdown text once per
 * second. When it reaches zero, it dismisses the dialog without posting any result. The binding
 * exists from onCreateView to onDestroyView, while the countdown job is cancelled in onDestroy.
 */
package com.normevex.vocoo.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.normevex.vocoo.databinding.DialogVerticalActionBinding
import com.normevex.vocoo.ktx.formatDuration
import com.normevex.vocoo.ui.common.BaseDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class VerticalActionDialogFragment : BaseDialogFragment() {

    private var binding: DialogVerticalActionBinding? = null
    /**
     * At most one countdown loop runs at a time, because startCountdown cancels this job before
     * replacing it.
     */
    private var countdownJob: Job? = null

    companion object {
        private const val ARG_REQUEST_KEY = "arg_request_key"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_CONTENT = "arg_content"
        private const val ARG_PRIMARY_TEXT = "arg_primary_text"
        private const val ARG_SECONDARY_TEXT = "arg_secondary_text"
        const val  KEY_COUNTDOWN_TIME = "KEY_COUNTDOWN_TIME"
        const val KEY_COUNTDOWN_CONTENT = "KEY_COUNTDOWN_CONTENT"
        const val KEY_RESULT_ACTION = "key_result_action"
        const val ACTION_PRIMARY = "action_primary"
        const val ACTION_SECONDARY = "action_secondary"

        /**
         * A countdownTime of 0, the default, keeps the countdown hidden and never starts the
         * timer. countdownContent is a format string that receives the formatted remaining time as
         * its one argument.
         */
        fun newInstance(
            requestKey: String,
            title: String = "",
            content: String,
            primaryText: String,
            secondaryText: String,
            countdownTime : Long = 0L,
            countdownContent : String = ""
        ): VerticalActionDialogFragment {
            return VerticalActionDialogFragment().apply {
                arguments = bundleOf(
                    ARG_REQUEST_KEY to requestKey,
                    ARG_TITLE to title,
                    ARG_CONTENT to content,
                    ARG_PRIMARY_TEXT to primaryText,
                    KEY_COUNTDOWN_TIME to countdownTime,
                    KEY_COUNTDOWN_CONTENT to countdownContent,
                    ARG_SECONDARY_TEXT to secondaryText
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogVerticalActionBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onStart() {
        super.onStart()
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
    
    override fun onDestroy() {
        super.onDestroy()
        countdownJob?.cancel()
    }

    override fun initToolbar() = Unit

    override fun bindListeners() {
        requireBinding().primaryBtn.setOnClickListener { onPrimaryClick(it) }
        requireBinding().secondaryBtn.setOnClickListener { onSecondaryClick(it) }
    }

    override fun loadData() {
        val title = requireArguments().getString(ARG_TITLE).orEmpty()
        requireBinding().title.run {
            // A blank title hides the title view instead of leaving an empty line above the
            // content.
            visibility = if (title.isBlank()) View.GONE else View.VISIBLE
            text = title
        }
        requireBinding().content.text = requireArguments().getString(ARG_CONTENT).orEmpty()
        requireBinding().primaryBtn.text = requireArguments().getString(ARG_PRIMARY_TEXT).orEmpty()
        requireBinding().secondaryBtn.text = requireArguments().getString(ARG_SECONDARY_TEXT).orEmpty()
        
        // Handle countdown
        val countdownTime = requireArguments().getLong(KEY_COUNTDOWN_TIME, 0L)
        val contentTemplate = requireArguments().getString(KEY_COUNTDOWN_CONTENT).orEmpty()
        
        requireBinding().countdown.visibility = if (countdownTime > 0) View.VISIBLE else View.GONE
        
        startCountdown(countdownTime, contentTemplate)
    }

    /**
     * Starts a countdown timer if countdownTime > 0.
     */
    private fun startCountdown(countdownTime: Long, contentTemplate: String) {
        if (countdownTime <= 0L) return

        countdownJob?.cancel()
        // Example with countdownTime 3: the text shows the formatted 3, 2 and 1, one second apart,
        // then the formatted 0 for one more second. The dialog closes about four seconds after the
        // start.
        countdownJob = lifecycleScope.launch {
            var remaining = countdownTime
            while (remaining > 0 && isActive) {
                val formattedTime = formatDuration(remaining)
                requireBinding().countdown.text = String.format(contentTemplate, formattedTime)
                delay(1000)
                // remaining drops by one per one-second delay, so countdownTime is counted in
                // those one-second steps.
                remaining--
            }
            requireBinding().countdown.text = String.format(contentTemplate, formatDuration(0))
            delay(1000)
            // Dismisses only if the job was not cancelled meanwhile, for example by onDestroy or
            // by a newer countdown.
            if (isActive) {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun onPrimaryClick(view: View) {
        finishWithResult(ACTION_PRIMARY)
    }

    private fun onSecondaryClick(view: View) {
        finishWithResult(ACTION_SECONDARY)
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    /**
     * Returns the cached binding.
     */
    private fun requireBinding(): DialogVerticalActionBinding {
        // Throws when no view exists, that is, before onCreateView or after onDestroyView has
        // cleared the field.
        return binding!!
    }

    private fun finishWithResult(action: String) {
        // A missing key becomes an empty string. The caller must listen on the same parent
        // FragmentManager with the same key to receive the action.
        val requestKey = requireArguments().getString(ARG_REQUEST_KEY).orEmpty()
        parentFragmentManager.setFragmentResult(
            requestKey,
            bundleOf(KEY_RESULT_ACTION to action)
        )
        // The state-loss variant lets the dialog close even after the host has saved its instance
        // state.
        dismissAllowingStateLoss()
    }
}
