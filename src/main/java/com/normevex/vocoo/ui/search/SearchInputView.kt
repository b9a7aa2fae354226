/*
 * Composite search bar that inflates its own layout and exposes the edit text plus three nullable
 * callbacks for the host to assign. Every text change goes through one watcher, which forwards the
 * raw text, toggles the clear button and re-checks the submit button. submitSearch trims the text
 * and forwards it only when it is long enough. Callbacks are read when each event fires, so they
 * can be set at any time after construction.
 */
package com.normevex.vocoo.ui.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ViewSearchInputBinding
import com.normevex.vocoo.ktx.setDebouncedClick
import com.hjq.shape.view.ShapeEditText

class SearchInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated straight into this view, so the layout's views become its children.
     */
    private val binding: ViewSearchInputBinding =
        ViewSearchInputBinding.inflate(LayoutInflater.from(context), this)

    val inputView: ShapeEditText get() = binding.input

    /** 返回按钮点击回调 */
    var onBackClick: (() -> Unit)? = null

    /** 搜索提交回调 */
    var onSearch: ((String) -> Unit)? = null

    /** 文字变化回调 */
    var onTextChanged: ((String) -> Unit)? = null

    init {
        // 清除按钮点击清空输入
        binding.clearButton.setDebouncedClick { binding.input.text?.clear() }

        // 返回按钮点击处理
        binding.backButton.setDebouncedClick {
            onBackClick?.invoke()
        }

        // 取消按钮点击 - 触发搜索
        binding.cancel.setDebouncedClick {
            submitSearch()
        }

        // 文字变化监听
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes an empty string, so listeners always get a non-null
                // value.
                val text = s?.toString().orEmpty()
                onTextChanged?.invoke(text)
                // This uses the untrimmed text, so "  " shows the clear button while the submit
                // button stays disabled.
                binding.clearButton.visibility = if (text.isNotEmpty()) VISIBLE else GONE
                updateCancelButton(text)
            }
        })

        // 初始化按钮状态
        updateCancelButton(binding.input.text?.toString().orEmpty())
    }

    /**
     * Returns false without calling onSearch when the trimmed query is too short; for example, "
     * " trims to "" (length 0 < 1). Returns true once the query passes, even if no onSearch is
     * set.
     */
    fun submitSearch(): Boolean {
        val query = binding.input.text?.toString()?.trim().orEmpty()
        if (query.length < MIN_QUERY_LENGTH) return false
        onSearch?.invoke(query)
        return true
    }

    private fun updateCancelButton(text: String) {
        // This is the same trimmed-length rule as submitSearch, so the button is enabled exactly
        // when a submit would pass the length check.
        val shouldEnable = text.trim().length >= MIN_QUERY_LENGTH
        binding.cancel.isEnabled = shouldEnable
        // The background is set explicitly along with isEnabled, so both drawables must exist for
        // the two states.
        binding.cancel.background = ContextCompat.getDrawable(
            context,
            if (shouldEnable) R.drawable.bg_search_cancel_enabled else R.drawable.bg_search_cancel_disabled
        )
    }

    companion object {
        /**
         * With a minimum of 1, any non-blank query is accepted.
         */
        private const val MIN_QUERY_LENGTH = 1
    }
}
