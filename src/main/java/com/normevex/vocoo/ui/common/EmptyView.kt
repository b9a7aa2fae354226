/*
 * Plain empty-state view that inflates its layout as a child of this ConstraintLayout. Each
 * constructor sizes the view to match its parent, inflates, then centers the content vertically.
 * `setGravity` and `setSize` can be called again later to move or resize it.
 */
package com.normevex.vocoo.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.normevex.vocoo.databinding.VViewEmptyBinding

// 相对空数据原生布局空数据拓展
class EmptyView : ConstraintLayout {

    /**
     * Assigned in each constructor before `setGravity`, which reads `root` from it.
     */
    private val binding: VViewEmptyBinding

    constructor(context: Context) : super(context){
        setSize()
        binding = VViewEmptyBinding.inflate(LayoutInflater.from(context), this, true)
        setGravity(Gravity.CENTER_VERTICAL)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        setSize()
        binding = VViewEmptyBinding.inflate(LayoutInflater.from(context), this, true)
        setGravity(Gravity.CENTER_VERTICAL)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr){
        setSize()
        binding = VViewEmptyBinding.inflate(LayoutInflater.from(context), this, true)
        setGravity(Gravity.CENTER_VERTICAL)
    }

    /**
     * Works on the inflated root's params, which were created by this ConstraintLayout when the
     * root was attached. If they are not ConstraintLayout params, the call does nothing.
     */
    fun setGravity(gravity: Int, topMargin: Int = 0) {
        val containerParams = (binding.root.layoutParams as? LayoutParams) ?: return
        containerParams.topToTop = LayoutParams.UNSET
        containerParams.bottomToBottom = LayoutParams.UNSET
        // Only vertical bits count: `TOP` and any other value pin to the top, and `Gravity.CENTER`
        // (0x11) masks to `CENTER_VERTICAL`.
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
        // The margin is written in every branch, including `BOTTOM`, where there is no top
        // constraint.
        containerParams.topMargin = topMargin
        binding.root.layoutParams = containerParams
    }

    /**
     * Always replaces the params with new ConstraintLayout params, dropping any margins or
     * constraints the view had as a child.
     */
    fun setSize(width: Int =  LayoutParams.MATCH_PARENT, height: Int =  LayoutParams.MATCH_PARENT) {
        layoutParams = LayoutParams(width, height)
    }
}
