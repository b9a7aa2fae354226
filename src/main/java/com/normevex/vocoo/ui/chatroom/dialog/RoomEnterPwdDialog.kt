/*
 * Shows a centered dialog where the user types a four-character room password into a code-entry
 * view, then passes the trimmed text to a Callback2 or reports a cancel. newInstance sets the
 * callback and the persistent and showHint flags before the dialog is shown. loadData then sets
 * the text direction, the hint and cancel-area visibility, and opens the keyboard. Each edit
 * re-checks the confirm button, and in persistent mode a complete code submits itself. A non-empty
 * submit and the cancel button both hide the keyboard, notify the callback and dismiss.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.widget.code.VerificationCodeView
import com.normevex.vocoo.databinding.DialogRoomPasswordBinding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ui.common.BaseDialogFragment
import common.utils.SoftKeyboardUtils

class RoomEnterPwdDialog : BaseDialogFragment() {
    interface Callback2 {
        fun onSubmit(text: String)
        fun onCancel()
    }

    private lateinit var binding: DialogRoomPasswordBinding
    private var callback: Callback2? = null
    /**
     * When true, the back key is swallowed, the cancel area is hidden and a complete code submits
     * automatically.
     */
    private var persistent = false
    private var showHint = false
    private val codeLength = 4

    companion object Factory {
        /**
         * callback may be null, in which case submit and cancel only hide the keyboard and
         * dismiss.
         */
        fun newInstance(persistent: Boolean, showHint: Boolean = false, callback: Callback2?): RoomEnterPwdDialog {
            val dialog = RoomEnterPwdDialog()
            dialog.callback = callback
            dialog.persistent = persistent
            dialog.showHint = showHint
            return dialog
        }
    }

    override fun initToolbar() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogRoomPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }

        // Returning true consumes the back key, so back does nothing while persistent is true.
        // Otherwise it falls through to the normal cancel, which reaches the cancel listener
        // below.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                !persistent
            } else {
                false
            }
        }

        // Runs on a dialog cancel such as the back key. dismissAllowingStateLoss is a dismiss, not
        // a cancel, so the cancel button calls onCancel itself.
        dialog?.setOnCancelListener {
            callback?.onCancel()
        }
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return persistent
    }

    private fun applyLayoutDirection() {
        // Follows the current configuration and is applied to the view, its EditText and the
        // gv_container child, so all parts share one direction.
        val isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        
        val textDirection = if (isRtl) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        
        binding.verificationCode.apply {
            this.layoutDirection = layoutDirection
            this.textDirection = textDirection
            
            editText.apply {
                this.layoutDirection = layoutDirection
                this.textDirection = textDirection
            }
            
            // The safe call skips this step if no view with that id is found.
            val linearLayout = findViewById<android.view.View>(base.R.id.gv_container)
            linearLayout?.let {
                it.layoutDirection = layoutDirection
                it.textDirection = textDirection
            }
        }
    }

    private fun submit() {
        SoftKeyboardUtils.hideKeyboard(binding.verificationCode.editText, context)
        val raw = binding.verificationCode.inputContent
        // Trims characters with code 32 or below (space and control characters) from both ends
        // only. For example, " 12 4 " becomes "12 4". Input made only of such characters becomes
        // empty, so nothing is submitted and the dialog stays open.
        val actulInput = raw
            .dropWhile { it.code <= 32 }
            .dropLastWhile { it.code <= 32 }
        
        if(!TextUtils.isEmpty(actulInput)) {
            callback?.onSubmit(actulInput)
            dismissAllowingStateLoss()
        }
    }

    private fun updateConfirmButton(codeString: String?) {
        // Enabled only at exactly codeLength characters: "123" disables it and "1234" enables it.
        // A null value stops at the isEmpty check before the !! is reached.
        val isCodeFully = !TextUtils.isEmpty(codeString)
                && codeString!!.length == codeLength
        binding.btnConfirm.isEnabled = isCodeFully
    }

    override fun bindListeners() {
        binding.verificationCode.setInputCompleteListener(object :
            VerificationCodeView.InputCompleteListener {
            override fun deleteContent() {
                val content =  binding.verificationCode.inputContent
                updateConfirmButton(content)
            }

            override fun inputComplete() {
                val content =  binding.verificationCode.inputContent
                updateConfirmButton(content)

                // Auto-submit depends on the enabled state set just above, so it never fires for a
                // partial code.
                if (persistent) {
                    if (binding.btnConfirm.isEnabled) {
                        submit()
                    }
                }
            }
        })

        binding.btnCancel.setDebouncedClickListener {
            SoftKeyboardUtils.hideKeyboard(binding.verificationCode.editText, context)
            callback?.onCancel()
            dismissAllowingStateLoss()
        }

        // submit dismisses only when the trimmed input is non-empty.
        binding.btnConfirm.setOnClickListener {
            submit()
        }
    }

    override fun loadData() {
        // Apply the layout and text direction from the resources to the VerificationCodeView
        applyLayoutDirection()
        
        val showHintVisible = if (showHint) android.view.View.VISIBLE else android.view.View.GONE
        binding.inputTips.visibility = showHintVisible
        
        // In persistent mode the cancel area is hidden, so the dialog offers no cancel button.
        if (persistent) {
            binding.muteBtnLayout.visibility= android.view.View.GONE
        }else {
            binding.muteBtnLayout.visibility= android.view.View.VISIBLE
        }

        // Posted on the EditText and delayed 300 ms, so the keyboard request runs on the UI thread
        // after loadData returns.
        binding.verificationCode.editText.postDelayed({
            SoftKeyboardUtils.showKeyboard(binding.verificationCode.editText, context)
        }, 300)
    }
}
