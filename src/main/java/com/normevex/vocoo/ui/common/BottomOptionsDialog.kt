/*
 * Shows a bottom sheet listing `VipPrivilege` options. Tapping a row passes that option to the
 * `selectedOption` callback and dismisses the sheet; Cancel just dismisses it. The list and
 * callback are held from construction. `onCreateView` builds `binding`, and `initViews` uses it to
 * wire the RecyclerView with `OptionsAdapter` and the cancel button. An empty list closes the
 * sheet at once without wiring anything.
 */
package com.normevex.vocoo.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VDialogBottomOptionBinding
import com.normevex.vocoo.databinding.VItemOptionBinding
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.enums.getPrivilegeIconUrl
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImage

class BottomOptionsDialog(
    private val optionsEum: ArrayList<VipPrivilege>,
    private val selectedOption: (VipPrivilege) -> Unit
) : BaseBottomDialogFragment() {
    /**
     * This no-arg form has an empty list and a do-nothing callback, so a dialog built this way
     * dismisses itself in `initViews`.
     */
    constructor() : this(ArrayList(), {})

    /**
     * Set in `onCreateView`. Reading it earlier throws because it is `lateinit`.
     */
    lateinit var binding: VDialogBottomOptionBinding

    override fun getBackgroundRes(): Int? =
        AppResources.DrawableRes.bottomOptionsBackground

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = VDialogBottomOptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews() {
        val main = binding.main
        main.applyBottomInsetPadding()
        // With nothing to show, the sheet closes right away, and the return skips the adapter and
        // cancel setup.
        if (this.optionsEum.isEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        binding.recycler.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        binding.recycler.adapter = OptionsAdapter().apply {
            submitList(this@BottomOptionsDialog.optionsEum)
            // Item clicks are debounced. The position indexes `optionsEum`, which is the same list
            // submitted to the adapter, so rows and options line up.
            setOnDebouncedItemClick { adapterQuick, view, i ->
                this@BottomOptionsDialog.onItemClick(adapterQuick, view, i)
            }
        }
        binding.cancel.setOnClickListener { view ->
            this.onCancelClick(view)
            Unit
        }
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * The callback runs before `dismissAllowingStateLoss`, so it is called while the dialog is
     * still shown.
     */
    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectedOption.invoke(optionsEum[position])
        dismissAllowingStateLoss()
    }

    class OptionsAdapter : BaseViewBindingQuickAdapter<VipPrivilege, VItemOptionBinding>() {
        override fun onCreateViewBinding(parent: ViewGroup): VItemOptionBinding {
            return VItemOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun onBindViewHolder(
            holder: BaseViewBindingQuickAdapter.BindingViewHolder<VItemOptionBinding>,
            position: Int,
            item: VipPrivilege?
        ) {
            item?.let {
                holder.binding.title.text = it.titleRes.getFormattedString()
                holder.binding.vipIcon.apply {
                    // The icon is visible only when the privilege key is not blank. The image
                    // below is set or cleared either way.
                    isVisible = it.key.isNotBlank()
                }
                // With no URL, the drawable is cleared so a recycled row does not keep the
                // previous row's icon.
                if (it.getPrivilegeIconUrl() != null) {
                    holder.binding.vipIcon.loadImage(
                        it.getPrivilegeIconUrl()
                    )
                } else {
                    holder.binding.vipIcon.setImageDrawable(null)
                }
            }
        }
    }

    companion object {
        /**
         * Same as calling the primary constructor with these arguments.
         */
        fun newInstance(
            option: ArrayList<VipPrivilege>,
            selectedOption: (VipPrivilege) -> Unit
        ): BottomOptionsDialog {
            return BottomOptionsDialog(option, selectedOption)
        }
    }
}
