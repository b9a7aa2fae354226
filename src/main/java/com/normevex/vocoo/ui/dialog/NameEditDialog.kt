/*
 * Shows a full-screen dialog for entering a name, with input limited by GraphemeLengthFilter and a
 * live character count. A trimmed name of at least two graphemes goes to the onNameConfirmed
 * callback from the constructor, and then the dialog closes. The binding lives from onCreateView
 * to onDestroyView and is always read null-safely, so listeners and the delayed keyboard request
 * do nothing once the view is gone. Tapping the top or bottom view hides the keyboard and closes
 * the dialog.
 */
package com.normevex.vocoo.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VDialogNameEditBinding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.utils.GraphemeLengthFilter
import common.utils.SoftKeyboardUtils
import common.utils.ToastUtils

class NameEditDialog(private val onNameConfirmed: (String) -> Unit = {}) : BaseDialogFragment() {
    // Nullable so it can be cleared in onDestroyView, which drops the view hierarchy while the
    // fragment object may live on.
    private var binding: VDialogNameEditBinding?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The save callback comes from the caller and is not saved, so a dialog the system
        // recreates (rotation, process restore) closes instead of taking a name that is not saved.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VDialogNameEditBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        //拦截outside事件
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun bindListeners() {
        binding?.submit?.setOnClickListener {
            // 获取并验证用户输入的用户名
            val username = binding?.nameEdit?.text.toString().trim()
            val charCount = GraphemeLengthFilter.countGraphemes(username)
            if (charCount >= 2) {
                // The keyboard is hidden before the callback runs and the dialog is dismissed, so
                // it does not stay open over the screen underneath.
                SoftKeyboardUtils.hideKeyboard(binding?.nameEdit, context)
                // 成功回调
                onNameConfirmed(username)
                dismissAllowingStateLoss()
            } else {
                ToastUtils.showToastResId(AppResources.StringIds.name_too_short)
            }
        }
        binding?.top?.setDebouncedClickListener {
            SoftKeyboardUtils.hideKeyboard(binding?.nameEdit, context)
            dismissAllowingStateLoss()
        }
        binding?.bottom?.setDebouncedClickListener {
            SoftKeyboardUtils.hideKeyboard(binding?.nameEdit, context)
            dismissAllowingStateLoss()
        }
    }

    override fun initToolbar() {
    }

    override fun loadData() {
        // 设置输入框文本计数器
        binding?.nameEdit?.filters = arrayOf(GraphemeLengthFilter.maxLengthFilter())
        binding?.nameEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // 更新字数统计
                val len = GraphemeLengthFilter.countGraphemes(s)
                // The counter uses the same grapheme count as the submit check, while the 20 is
                // fixed text here.
                binding?.inputNumber?.text = "$len/20"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Focus and keyboard wait 500 ms, giving the dialog time to show. The null-safe binding
        // makes the block do nothing if the view is destroyed before it runs.
        binding?.nameEdit?.postDelayed({
            binding?.nameEdit?.requestFocus()
            binding?.nameEdit?.let { SoftKeyboardUtils.showKeyboard(it, context) }
        }, 500)
    }
}
