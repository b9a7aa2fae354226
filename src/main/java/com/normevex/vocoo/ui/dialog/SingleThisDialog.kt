/*
 * Dialog that shows a text passed in through the constructor, with one submit button that closes
 * it. The window takes the full width but only the height its content needs.
 */
package com.normevex.vocoo.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.normevex.vocoo.databinding.VDialogSingleThisBinding
import com.normevex.vocoo.ui.common.BaseDialogFragment

class SingleThisDialog(val contentText: String = "") : BaseDialogFragment() {
    /**
     * This is assigned in onCreateView, so loadData must run after that call.
     */
    lateinit var binding: VDialogSingleThisBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = VDialogSingleThisBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun bindListeners() {


    }

    override fun loadData() {
        binding.submit.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // setText replaces whatever text the layout held. An empty contentText, which is the
        // default, leaves the view blank.
        binding.contentText.setText(contentText)
    }


    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // A WRAP_CONTENT height lets the dialog fit the text and the button, while the width
            // fills the screen.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initToolbar() {

    }
}
