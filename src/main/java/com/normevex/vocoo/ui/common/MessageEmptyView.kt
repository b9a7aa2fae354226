/*
 * Empty-state view showing a message with an optional icon, placed inside this ConstraintLayout.
 * Each constructor sizes the view to match its parent, inflates the layout as a child, then
 * centers it vertically. `bind` applies a `MessageConfig`: text, optional size, icon, then size
 * and gravity. `setText` later changes only the message.
 */
package com.normevex.vocoo.ui.common

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.normevex.vocoo.databinding.VViewEmpty2Binding

// 相对空数据原生布局空数据拓展
class MessageEmptyView : ConstraintLayout {

    /**
     * Assigned in each constructor before `setGravity`, which reads `root` from it.
     */
    private val binding: VViewEmpty2Binding

    constructor(context: Context) : super(context){
        setSize()
        binding = VViewEmpty2Binding.inflate(LayoutInflater.from(context), this, true)
        setGravity(Gravity.CENTER_VERTICAL)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        setSize()
        binding = VViewEmpty2Binding.inflate(LayoutInflater.from(context), this, true)
        setGravity(Gravity.CENTER_VERTICAL)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr){
        setSize()
        binding = VViewEmpty2Binding.inflate(LayoutInflater.from(context), this, true)
        setGravity(Gravity.CENTER_VERTICAL)
    }

    // 绑定数据
    fun bind(state: MessageConfig) {
        binding.content.text = state.message
        // A null `textSizeSp` keeps the current size; a value of 14 becomes 14sp.
        state.textSizeSp?.let { binding.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }
        // The `let` block yields Unit, which is not null, so the `run` branch runs only when
        // `icon` is null.
        state.icon?.let {
            binding.icon.setImageResource(it)
            binding.icon.isVisible = true // 确保图标可见
        } ?: run {
            binding.icon.isVisible = false // 如果没有图标，就隐藏
        }
        // 处理布局尺寸和位置
        setSize(state.layoutWidth, state.layoutHeight)
        setGravity(state.gravity, state.offsetY)

    }

    /**
     * Same logic as in `EmptyView`: clear both vertical constraints, then add them back from the
     * masked vertical gravity. It does nothing if the root's params are not ConstraintLayout
     * params.
     */
    fun setGravity(gravity: Int, topMargin: Int = 0) {
        val containerParams = (binding.root.layoutParams as? LayoutParams) ?: return
        containerParams.topToTop = LayoutParams.UNSET
        containerParams.bottomToBottom = LayoutParams.UNSET
        // For example, `Gravity.CENTER` (0x11) masked with 0x70 is `CENTER_VERTICAL`; values with
        // no vertical bits fall to the top case.
        when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> {
                containerParams.topToTop = LayoutParams.PARENT_ID
            }
            Gravity.BOTTOM -> {
                containerParams.bottomToBottom = LayoutParams.PARENT_ID
            }
            Gravity.CENTER_VERTICAL -> {
                containerParams.topToTop = LayoutParams.PARENT_ID
                containerParams.bottomToBottom = LayoutParams.PARENT_ID
            }
            else -> {
                containerParams.topToTop = LayoutParams.PARENT_ID
            }
        }
        containerParams.topMargin = topMargin
        binding.root.layoutParams = containerParams
    }

    /**
     * When params exist, they are changed in place and assigned back so a new layout is requested.
     * When none exist yet, plain `ViewGroup` params are created.
     */
    fun setSize(width: Int =  LayoutParams.MATCH_PARENT, height: Int =  LayoutParams.MATCH_PARENT) {
        if (layoutParams == null){
            layoutParams = ViewGroup.LayoutParams(width, height)
        } else {
            layoutParams.width = width
            layoutParams.height = height
            layoutParams = layoutParams
        }
    }

    /**
     * Changes only the message; icon, text size, size and position stay as they were.
     */
    fun setText(text: String) {
        binding.content.setText(text)
    }
}
