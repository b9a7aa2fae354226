/*
 * Lists countries with an emoji flag and a name, and marks the one whose code matches the current
 * selection. Item codes and the code given to setSelectedCode go through the same
 * normalizeCountryCode, so " us " and "US" compare equal, and changing the selection rebinds every
 * row.
 */
package com.normevex.vocoo.ui.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.VAdapterItemCountrySelectBinding
import com.normevex.vocoo.models.remote.response.CountryInfo
import java.util.Locale

class CountrySelectAdapter : BaseViewBindingQuickAdapter<CountryInfo, VAdapterItemCountrySelectBinding>() {
    /**
     * Stored already normalized; null means no row is selected.
     */
    private var selectedCode: String? = null

    override fun onCreateViewBinding(parent: ViewGroup): VAdapterItemCountrySelectBinding {
        return VAdapterItemCountrySelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<VAdapterItemCountrySelectBinding>, position: Int, item: CountryInfo?) {
        item ?: return
        val countryCode = normalizeCountryCode(item.code)
        // A blank or missing item code never counts as selected, even when selectedCode is also
        // null.
        val isSelected = countryCode != null && countryCode == selectedCode

        holder.binding.flag.text = countryCode.toFlagEmoji()
        holder.binding.name.text = item.name.orEmpty()
        holder.binding.selectIndicator.isSelected = isSelected
    }

    fun setSelectedCode(code: String?) {
        selectedCode = normalizeCountryCode(code)
        notifyDataSetChanged()
    }

    private fun normalizeCountryCode(code: String?): String? {
        // Upper-casing with Locale.US keeps the result independent of the device locale; a blank
        // result becomes null.
        return code?.trim()?.uppercase(Locale.US)?.takeIf { it.isNotBlank() }
    }

    // Maps each letter of a two-letter code to its regional indicator symbol.
    private fun String?.toFlagEmoji(): String {
        val normalized = normalizeCountryCode(this)?.takeIf { it.length == 2 } ?: return ""
        return buildString {
            // For "US", 'U' is 20 letters past 'A' and gives 0x1F1FA, and 'S' gives 0x1F1F8;
            // toChars turns each into a surrogate pair.
            normalized.forEach { character ->
                append(Character.toChars(REGIONAL_INDICATOR_BASE + character.code - 'A'.code))
            }
        }
    }

    companion object {
        private const val REGIONAL_INDICATOR_BASE = 0x1F1E6
    }
}
