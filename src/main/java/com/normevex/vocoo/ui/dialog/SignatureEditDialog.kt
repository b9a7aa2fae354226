package com.normevex.vocoo.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.normevex.vocoo.databinding.VDialogSignatureEditBinding
import com.normevex.vocoo.ui.common.BaseDialogFragment
import common.utils.SoftKeyboardUtils

/**
 * The callback receives the field text as typed, with surrounding whitespace kept.
 */
class SignatureEditDialog(
    private val onNameConfirmed: (String) -> Unit = {},
) : BaseDialogFragment() {

    lateinit var binding: VDialogSignatureEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The save callback comes from the caller and is not saved, so a dialog the system
        // recreates (rotation, process restore) closes instead of taking a signature that is not saved.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = VDialogSignatureEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun bindListeners() {
        // Empty input closes with no callback. Whitespace-only input keeps the dialog open and
        // also skips the callback.
        binding.submit.setOnClickListener {
            // 处理确认点击
            if (binding.signatureEdit.text.toString().isEmpty()) {
                SoftKeyboardUtils.hideKeyboard(binding.signatureEdit, context)
                dismissAllowingStateLoss()
            }
            // This also returns for empty input after the dismiss above, so the callback never
            // sees empty text.
            if (binding.signatureEdit.text.toString().isBlank()) return@setOnClickListener

            onNameConfirmed(binding.signatureEdit.text.toString())
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
        binding.signatureEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Typing "hello" shows "5/120". The limit appears only in this display text.
                binding.inputNumber.text = "${s?.length}/120"
            }
        })
        
        // 延迟后聚焦输入框并弹出键盘
        binding.signatureEdit.postDelayed({
            focusAndShowKeyboard()
        }, 500)
    }
    
    /**
     * Focus comes first so the keyboard attaches to the signature field. A dialog already gone
     * (closed or rebuilt within the delay) has no context and asks for no keyboard.
     */
    private fun focusAndShowKeyboard() {
        binding.signatureEdit.requestFocus()
        context?.let { SoftKeyboardUtils.showKeyboard(binding.signatureEdit, it) }
    }


    override fun onStart() {
        super.onStart()
        // Full width, with the height following the content.
        dialog?.window?.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun initToolbar() {

    }
}
