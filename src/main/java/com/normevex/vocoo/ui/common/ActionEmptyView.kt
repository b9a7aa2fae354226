/*
 * Shows an empty-state block (icon, title, subtitle, action button) inside a ConstraintLayout and
 * places that block vertically within the view. Each constructor sizes the view to match its
 * parent, inflates the layout as its own child, then pins the content to the top with a 38dp
 * margin. Because `setGravity` reads the inflated `contentLayout`, it only works after inflation.
 * `bind` fills the texts from an `ActionEmptyState` and then reapplies the size and gravity that
 * state carries.
 */
package com.normevex.vocoo.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.normevex.vocoo.databinding.VViewEmpty3Binding
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.setClickListener

/**
 * 空状态视图
 */
class ActionEmptyView : ConstraintLayout {

    /**
     * Assigned in every constructor before `setGravity` runs, since `setGravity` reads
     * `contentLayout` from it.
     */
    private val binding: VViewEmpty3Binding

    constructor(context: Context) : super(context){
        // A freshly built view has no layout params, so this creates `MATCH_PARENT` params before
        // anything is inflated.
        setSize()
        binding = VViewEmpty3Binding.inflate(LayoutInflater.from(context), this, true)
        setGravity(Gravity.TOP, 38.intDpToPx())
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        setSize()
        binding = VViewEmpty3Binding.inflate(LayoutInflater.from(context), this, true)
        setGravity(Gravity.TOP, 38.intDpToPx())
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        setSize()
        binding = VViewEmpty3Binding.inflate(LayoutInflater.from(context), this, true)
        setGravity(Gravity.TOP, 38.intDpToPx())
    }

    /**
     * 绑定数据
     */
    fun bind(state: ActionEmptyState) {
        binding.apply {
            icon.setImageResource(state.iconRes)
            title.text = state.title
            subtitle.text = state.subtitle
            // A null or blank subtitle is hidden, so it takes no space; the action button below
            // follows the same rule.
            subtitle.isVisible = !state.subtitle.isNullOrBlank()
            actionButton.text = state.actionText
            actionButton.isVisible = !state.actionText.isNullOrBlank()
        }

        setSize(state.layoutWidth, state.layoutHeight)
        setGravity(state.gravity, state.offsetY)
    }

    /**
     * Clears both vertical constraints, then adds them back according to the vertical bits of
     * `gravity` only. If `contentLayout` does not hold ConstraintLayout params, the method returns
     * and nothing changes.
     */
    fun setGravity(gravity: Int, topMargin: Int = 0) {
        val containerParams = (binding.contentLayout.layoutParams as? LayoutParams) ?: return
        containerParams.topToTop = LayoutParams.UNSET
        containerParams.bottomToBottom = LayoutParams.UNSET

        // Horizontal bits are masked off. For example, `Gravity.CENTER` (0x11) masked with 0x70
        // gives `CENTER_VERTICAL`, while `CENTER_HORIZONTAL` alone gives 0 and falls to the top
        // case.
        when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.BOTTOM -> {
                containerParams.bottomToBottom = LayoutParams.PARENT_ID
            }
            Gravity.CENTER_VERTICAL -> {
                containerParams.topToTop = LayoutParams.PARENT_ID
                containerParams.bottomToBottom = LayoutParams.PARENT_ID
            }
            else -> { // TOP and others
                containerParams.topToTop = LayoutParams.PARENT_ID
            }
        }
        containerParams.topMargin = topMargin
        // Reassigning the params makes the changed constraints and margin take effect.
        binding.contentLayout.layoutParams = containerParams
    }

    fun setSize(width:Int = LayoutParams.MATCH_PARENT, height:Int = LayoutParams.MATCH_PARENT) {
        if (layoutParams == null){
            layoutParams = ViewGroup.LayoutParams(width, height)
        } else {
            layoutParams.width = width
            layoutParams.height = height
            // Changing the width and height fields alone does not request a new layout, so the
            // same params object is assigned back.
            layoutParams = layoutParams
        }
    }


    fun setOnActionClick(listener: (View) -> Unit) {
        binding.actionButton.setClickListener { listener(it) }
    }
}
