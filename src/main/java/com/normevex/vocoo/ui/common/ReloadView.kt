/*
 * Custom ConstraintLayout that inflates the view_reload layout into itself and lets callers set
 * the tip text and a click handler on the reload icon. Each constructor does the same inflation.
 * In edit mode the raw layout is inflated without a binding, so binding stays uninitialized and
 * setTips or setOnDebounceClick would throw there. At runtime ViewBinding attaches the layout and
 * keeps references to its views.
 */
package com.normevex.vocoo.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ViewReloadBinding
import com.normevex.vocoo.ktx.setDebouncedClickListener

class ReloadView : ConstraintLayout {
    /**
     * lateinit because only the non-edit-mode branch of each constructor assigns it.
     */
    private lateinit var binding: ViewReloadBinding

    constructor(context: Context) : super(context) {
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(AppResources.LayoutIds.view_reload, this, true)
        } else {
            binding = ViewReloadBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }
    /**
     * Hands the listener to setDebouncedClickListener on the reload icon only, not the whole view.
     */
    fun setOnDebounceClick(listener:(View)->Unit){
        binding.reloadIcon.setDebouncedClickListener(block = listener)
    }
    fun setTips(tips:String){
        binding.tipsText.text = tips
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(AppResources.LayoutIds.view_reload, this, true)
        } else {
            binding = ViewReloadBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(AppResources.LayoutIds.view_reload, this, true)
        } else {
            binding = ViewReloadBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }
}
