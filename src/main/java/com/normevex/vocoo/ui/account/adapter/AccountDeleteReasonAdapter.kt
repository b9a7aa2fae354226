/*
 * Renders one ReasonTypeData row in a selectable list driven by BaseHorizontalAdapter, which
 * supplies the layout id, the inflated binding and each row's selection flag. onBindItem shows the
 * reason text and swaps the radio icon according to that flag.
 */
package com.normevex.vocoo.ui.account.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemAccountDeleteReasonBinding
import com.normevex.vocoo.models.remote.response.account.ReasonTypeData
import com.normevex.vocoo.ui.common.BaseHorizontalAdapter

class AccountDeleteReasonAdapter(context: Context) : BaseHorizontalAdapter<ReasonTypeData, ItemAccountDeleteReasonBinding>(context) {
    override fun getLayoutId(): Int {
        return AppResources.LayoutRes.item_account_delete_reason
    }

    override fun onBindItem(
        holder: BaseViewHolder<ItemAccountDeleteReasonBinding>,
        item: ReasonTypeData,
        position: Int,
        isSelected: Boolean
    ) {
        val binding = holder.binding
        // A null reason is shown as an empty string, so a reused row never keeps an earlier row's
        // reason.
        binding.reason.text = item.reason ?: ""

        binding.radio.setImageResource(
            if (isSelected) AppResources.DrawableRes.ic_radio_selected else AppResources.DrawableRes.ic_radio_unselected
        )
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemAccountDeleteReasonBinding {
        return ItemAccountDeleteReasonBinding.inflate(inflater, parent, false)
    }
}
