/*
 * Shows a bottom dialog listing VipPrivilege options in a vertical list. Tapping an option passes
 * it to the onOptionSelected callback and closes the dialog, while the cancel button only closes
 * it. The view binding is inflated in onCreateView and then read by initViews, so that order must
 * hold. On dismissal, onDismiss notifies an optional DismissListener.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.databinding.VItemOptionBinding
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.enums.getNeededVipLevel
import com.normevex.vocoo.enums.getPrivilegeIconUrl
import com.normevex.vocoo.ktx.loadImageByUrl
import com.normevex.vocoo.ktx.loadString
import com.normevex.vocoo.ktx.onClick
import com.normevex.vocoo.ktx.setupDialogRoot
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.common.BottomOptionsDialog

/**
 * Both constructor arguments have defaults, so the class can be built with no arguments; that
 * gives an empty list, which initViews answers by dismissing at once.
 */
class BottomChatRoomOptionsDialog(
    private val options: ArrayList<VipPrivilege> = ArrayList(),
    private val onOptionSelected: (VipPrivilege) -> Unit = {}
) : BaseBottomDialogFragment() {

    companion object {
        fun newInstance(option: ArrayList<VipPrivilege>, selectedOption: (VipPrivilege) -> Unit): BottomChatRoomOptionsDialog {
            return BottomChatRoomOptionsDialog(option, selectedOption)
        }
    }
    
    lateinit var binding: com.normevex.vocoo.databinding.DialogBottomChatRoomOptionBinding
    // Optional hook called after the dialog is dismissed; when null, nothing is notified.
    private var dismissListener: DismissListener? = null

    interface DismissListener {
        fun onDismiss()
    }

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    override fun initViews() {
        binding.llDialogRoot.setupDialogRoot(0)
        if (options.isNotEmpty()) {
            binding.recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.recycler.adapter = BottomOptionsDialog.OptionsAdapter().apply {
                submitList(options)
                // Position indexes options directly because that same list was submitted to the
                // adapter.
                setOnDebouncedItemClick { _, _, position ->
                    val item = options[position]
                    // The callback runs before the dialog is dismissed.
                    onOptionSelected.invoke(item)
                    dismissAllowingStateLoss()
                }
            }
            binding.cancel.onClick {
                dismissAllowingStateLoss()
            }
        } else {
            // With no options to show, the dialog closes itself instead of showing an empty sheet.
            dismissAllowingStateLoss()
        }
    }

    class OptionsAdapter : BaseViewBindingQuickAdapter<VipPrivilege, VItemOptionBinding>() {
        override fun onBindViewHolder(holder: BindingViewHolder<VItemOptionBinding>, position: Int, item: VipPrivilege?) {
            item?.run {
                holder.binding.title.text = this.titleRes.loadString()
                // Visibility is set on every bind, so a recycled row does not keep an icon from an
                // earlier privilege; a needed level of 0 or less hides the icon.
                holder.binding.vipIcon.visibility = if (this.getNeededVipLevel() > 0) View.VISIBLE else View.GONE

                // The image is only loaded when the icon is visible.
                if (this.getNeededVipLevel() > 0) {
                    holder.binding.vipIcon.loadImageByUrl(this.getPrivilegeIconUrl())
                }
            }
        }

        override fun onCreateViewBinding(parent: ViewGroup): VItemOptionBinding {
            return VItemOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = com.normevex.vocoo.databinding.DialogBottomChatRoomOptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // super runs first, then the listener; this fires after a selection, after cancel and
        // after the empty-list close alike.
        dismissListener?.onDismiss()
    }
}
