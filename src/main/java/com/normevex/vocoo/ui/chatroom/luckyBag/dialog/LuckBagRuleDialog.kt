/*
 * Shows the lucky-bag rules as a bottom-sheet dialog with a scrolling list and a back button. The
 * rule strings are resolved once in initViews and handed to an inner adapter that puts one string
 * in each row. The binding is created in onCreateView and read in initViews, so the view must
 * exist before the list is set up.
 */
package com.normevex.vocoo.ui.chatroom.luckyBag.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogLuckBagRuleBinding
import com.normevex.vocoo.databinding.ItemLuckBagRuleBinding
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.ktx.setSize
import com.normevex.vocoo.ktx.str
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment

class LuckBagRuleDialog : BaseBottomDialogFragment() {
    private lateinit var binding: DialogLuckBagRuleBinding
    private val adapter by lazy { RuleAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog window is built, or the bottom-dialog
        // theme would not apply.
        setStyle(STYLE_NORMAL, AppResources.Styles.bottomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is lateinit, so reading it before this assignment throws
        // UninitializedPropertyAccessException.
        binding = DialogLuckBagRuleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews() {
        binding.recyclerView.setSize(0)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // The five strings are resolved when this call runs, and each one becomes one row in list
        // order.
        adapter.submitList(
            listOf(
                AppResources.Strings.luckBagRuleFirst.str(),
                AppResources.Strings.luckBagRuleSecond.str(),
                AppResources.Strings.luckBagRuleThird.str(),
                AppResources.Strings.luckBagRuleFourth.str(),
                AppResources.Strings.luckBagRuleFifth.str()
            )
        )

        // Tapping back closes the dialog.
        binding.back.setDebouncedClick {
            dismiss()
        }
    }

    inner class RuleAdapter : BaseViewBindingQuickAdapter<String, ItemLuckBagRuleBinding>() {
        override fun onCreateViewBinding(parent: ViewGroup): ItemLuckBagRuleBinding {
            return ItemLuckBagRuleBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        }

        override fun onBindViewHolder(
            holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemLuckBagRuleBinding>, position: Int, item: String?
        ) {
            // A null item leaves the row's text empty.
            holder.binding.text.text = item
        }
    }
}
