/*
 * Shows a two-button confirmation dialog with a title and an optional tips line. Both strings
 * arrive through newInstance's arguments and are read in onCreate. They are stored again in
 * onSaveInstanceState so recreation restores them. loadData writes them to the views, and each
 * button notifies the ActionListener and then dismisses.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.databinding.DialogMessagePendingConfirmBinding
import com.normevex.vocoo.ui.common.BaseDialogFragment

class PendingOperaDialogFragment : BaseDialogFragment() {
    private lateinit var binding: DialogMessagePendingConfirmBinding

    private var content: String? = null
    private var tips: String? = null

    /**
     * This is not saved with the instance state, so it is null after recreation until setListener
     * is called again.
     */
    private var actionListener: ActionListener? = null

    companion object Factory {
        private const val KEY_CONTENT = "key_content"
        private const val KEY_TIPS = "key_tips"

        fun newInstance(
            content: String?,
            tips: String?
        ): PendingOperaDialogFragment {
            val fragment = PendingOperaDialogFragment()
            val bundle = Bundle()
            bundle.putString(KEY_CONTENT, content)
            bundle.putString(KEY_TIPS, tips)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved bundle is used when present, otherwise the arguments. With neither, both
        // fields stay null.
        val args = savedInstanceState ?: arguments
        content = args?.getString(KEY_CONTENT)
        tips = args?.getString(KEY_TIPS)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogMessagePendingConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CONTENT, content)
        outState.putString(KEY_TIPS, tips)
    }

    override fun onStart() {
        super.onStart()
        // The window takes the full screen width and a height that wraps its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bindListeners() {
        binding.btnConfirm.setOnClickListener(::onConfirmClicked)
        binding.btnCancel.setOnClickListener(::onCancelClicked)
    }

    override fun loadData() {
        // Null values become empty text. Tips are hidden when null or only whitespace, so "  "
        // hides the line while "x" shows it.
        binding.tvTitle.text = content ?: ""
        binding.tvTips.text = tips ?: ""
        binding.tvTips.visibility = if (tips.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    fun setListener(listener: ActionListener?) {
        this.actionListener = listener
    }

    override fun initToolbar() {}

    override fun isCanceledOnTouchOutside() = false

    private fun onConfirmClicked(view: View) {
        actionListener?.onConfirm()
        // This closes the dialog even after state was saved, where dismiss would throw.
        dismissAllowingStateLoss()
    }

    private fun onCancelClicked(view: View) {
        actionListener?.onCancel()
        dismissAllowingStateLoss()
    }

    interface ActionListener {
        fun onCancel()
        fun onConfirm()
    }
}
