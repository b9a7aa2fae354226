/*
 * A search row that reports trimmed input text and shows or hides a clear icon and a cancel button
 * as the text changes. The layout attributes set the cancel button's starting visibility and the
 * hint. A single text watcher drives both icons and the search callback, so every path that
 * changes the text, including clearing and setting text in code, ends up there. The cancel click
 * clears the text, hides the keyboard, then calls the cancel callback.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.VWidgetSearchBarBinding
import common.utils.SoftKeyboardUtils

class CustomSearchBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout.
     */
    private val binding = VWidgetSearchBarBinding.inflate(LayoutInflater.from(context), this, true)
    private var searchTextListener: ((String) -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL

        // This is a local captured by the listeners, so calling setCancelButtonVisible later does
        // not change whether the watcher auto-toggles the cancel button.
        var showCancelButton = false

        // 处理自定义属性
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.CustomSearchBar).apply {
                try {
                    showCancelButton = getBoolean(R.styleable.CustomSearchBar_showCancelButton, false)
                    val hint = getString(R.styleable.CustomSearchBar_hint)

                    // 初始设置取消按钮可见性
                    binding.cancelText.visibility = if (showCancelButton) View.VISIBLE else View.GONE

                    hint?.let { binding.editSearch.hint = it }
                } finally {
                    recycle()
                }
            }
        }

        // Listeners are skipped in the layout editor preview, so that preview shows only the
        // attribute-driven state.
        if (!isInEditMode) {
            // 设置文本变化监听
            binding.editSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // The untrimmed text decides the clear icon: input "  " gives hasText true, so
                    // the icon shows, while searchText is "", so the cancel button stays hidden
                    // and the listener receives "".
                    val hasText = s?.isNotEmpty() == true
                    val searchText = s?.toString()?.trim() ?: ""

                    // 根据是否有文本内容控制取消按钮显示
                    if (!showCancelButton) { // 只有在构造函数中showCancelButton为false时才应用此逻辑
                        binding.cancelText.visibility = if (searchText.isNotEmpty()) View.VISIBLE else View.GONE
                    }

                    setClearIconVisible(hasText)
                    searchTextListener?.invoke(searchText)
                }
            })

            // 设置取消按钮点击事件
            binding.cancelText.setOnClickListener {
                // 清空文本输入框
                clearText()

                // 如果属性未设置常显取消按钮，隐藏它
                if (!showCancelButton) {
                    binding.cancelText.visibility = View.GONE
                }

                // 隐藏键盘
                SoftKeyboardUtils.hideKeyboard(binding.editSearch, context)

                // 调用取消回调
                cancelListener?.invoke()
            }

            // 设置清除图标点击事件
            binding.deleteIcon.setOnClickListener {
                // Setting empty text fires afterTextChanged, which hides this icon and sends "" to
                // the search listener.
                binding.editSearch.setText("")
            }
        }
    }

    private fun setClearIconVisible(visible: Boolean) {
        binding.deleteIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun getSearchText(): String = binding.editSearch.text?.toString()?.trim() ?: ""

    fun setSearchText(text: String) {
        binding.editSearch.setText(text)
    }

    fun setOnSearchTextChangedListener(listener: (String) -> Unit) {
        searchTextListener = listener
    }

    fun setOnCancelClickListener(listener: () -> Unit) {
        cancelListener = listener
    }

    fun getEditText(): EditText = binding.editSearch

    /**
     * This passes through the text watcher like any other change, so the search listener is told
     * about the empty text.
     */
    fun clearText() {
        binding.editSearch.setText("")
        binding.editSearch.clearFocus()
    }

    fun requestFocusDelayed() {
        // Focus and the keyboard are requested 500 ms after the call instead of immediately.
        binding.editSearch.postDelayed({
            binding.editSearch.requestFocus()
            SoftKeyboardUtils.showKeyboard(binding.editSearch, context)
        }, 500)
    }

    /**
     * 设置取消按钮的可见性
     * @param visible 是否显示取消按钮
     */
    fun setCancelButtonVisible(visible: Boolean) {
        // When the attribute was false, the next text change can override this visibility.
        binding.cancelText.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
