/*
 * Binds each Language to a row that shows its displayName, or the localized follow_system string
 * for Language.System. The check view shows only on the row that BaseHorizontalAdapter reports as
 * selected.
 */
package com.normevex.vocoo.ui.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VItemLanguageBinding
import com.normevex.vocoo.enums.Language
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.common.BaseHorizontalAdapter

class LanguageAdapter(mContext: Context) :
    BaseHorizontalAdapter<Language, VItemLanguageBinding>(mContext) {

    override fun getLayoutId(): Int {
        return AppResources.LayoutIds.v_item_language
    }

    override fun onBindItem(
        holder: BaseViewHolder<VItemLanguageBinding>,
        item: Language,
        position: Int,
        isSelected: Boolean,
    ) {
        if (item != Language.System) {
            holder.binding.language.text = item.displayName
        } else {
            holder.binding.language.text = AppResources.StringIds.follow_system.getFormattedString()
        }
        // Both visibility states are set on every bind because holders are reused, and GONE also
        // drops the marker's space.
        holder.binding.selected.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): VItemLanguageBinding {
        return VItemLanguageBinding.inflate(inflater, parent, false)
    }

}
