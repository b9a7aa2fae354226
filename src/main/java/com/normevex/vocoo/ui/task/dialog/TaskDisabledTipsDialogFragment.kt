/*
 * Shows a tip dialog with a caller-supplied message and a single button whose label is also
 * supplied by the caller. newInstance stores both strings in the arguments, and onCreate reads
 * them back, preferring the saved-instance bundle when there is one. loadData puts them on the
 * views, and onSaveInstanceState writes them out so they survive recreation.
 */
package com.normevex.vocoo.ui.task.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.normevex.vocoo.databinding.DialogTaskDisabledTipsBinding
import com.normevex.vocoo.ui.common.BaseDialogFragment

class TaskDisabledTipsDialogFragment : BaseDialogFragment() {
    private lateinit var binding: DialogTaskDisabledTipsBinding
    /**
     * Default to empty and also receive orEmpty() when a key is missing, so the views show blank
     * text rather than failing.
     */
    private var content: String = ""
    private var buttonText: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogTaskDisabledTipsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = savedInstanceState ?: arguments
        content = bundle?.getString(KEY_CONTENT).orEmpty()
        buttonText = bundle?.getString(KEY_BUTTON_TEXT).orEmpty()
    }

    override fun bindListeners() {
        binding.btnConfirm.setOnClickListener {
            // This dismisses even when state has already been saved, so a tap that lands just as
            // the activity stops does not throw.
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
        binding.tvContent.text = content
        binding.btnConfirm.text = buttonText
    }

    override fun initToolbar() {}

    /**
     * Outside taps do not close this dialog, so the confirm button is its intended way out.
     */
    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun onStart() {
        super.onStart()
        // Full width and content height are applied in onStart, once the dialog window exists.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CONTENT, content)
        outState.putString(KEY_BUTTON_TEXT, buttonText)
    }

    companion object {
        private const val KEY_CONTENT = "key_content"
        private const val KEY_BUTTON_TEXT = "key_button_text"

        fun newInstance(content: String, buttonText: String): TaskDisabledTipsDialogFragment {
            return TaskDisabledTipsDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_CONTENT, content)
                    putString(KEY_BUTTON_TEXT, buttonText)
                }
            }
        }
    }
}
