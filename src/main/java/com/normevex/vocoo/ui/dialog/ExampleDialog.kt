/*
 * Minimal dialog that displays one string passed through newInstance. onCreateView copies the
 * argument into content, and loadData writes it into contentText. The dialog can be closed by
 * touching outside it.
 */
package com.normevex.vocoo.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.normevex.vocoo.databinding.DialogExampleBinding
import com.normevex.vocoo.ui.common.BaseDialogFragment

class ExampleDialog : BaseDialogFragment() {

    /**
     * Nullable binding, which loadData accesses through safe calls.
     */
    private var binding: DialogExampleBinding? = null

    private var content: String? = null

    override fun initToolbar() {

    }

    override fun bindListeners() {

    }

    override fun loadData() {
        binding?.contentText?.text = content
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogExampleBinding.inflate(inflater, container, false)

        arguments?.apply {
            // A missing key yields an empty string rather than null.
            content = getString(ARG_CONTENT_STR, "")
        }

        // binding was assigned just above, so the non-null assertion holds here.
        return binding!!.root
    }

    companion object {

        private const val ARG_CONTENT_STR = "arg_content_str"

        @JvmStatic
        fun newInstance(contentStr: String) = ExampleDialog().apply {
            arguments = bundleOf(
                ARG_CONTENT_STR to contentStr
            )
        }
    }

}
