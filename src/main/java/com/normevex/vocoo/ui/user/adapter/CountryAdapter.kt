/*
 * Shows one country per row: the BaseAdapter it extends asks for the layout id and a binding, then
 * onBindItem fills in the name, the dialing code with a plus in front, and the flag image loaded
 * from its URL.
 */
package com.normevex.vocoo.ui.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import base.widget.letterbar.CountryModel
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VAdapterItemCountryBinding
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.utils.ImageHelper

class CountryAdapter(context: Context) :
    BaseAdapter<CountryModel, VAdapterItemCountryBinding>(context) {

    override fun getLayoutRes(): Int = AppResources.LayoutIds.countryItem

    override fun onBindItem(
        holder: BaseViewHolder<VAdapterItemCountryBinding>,
        item: CountryModel,
        position: Int
    ) {
        holder.binding.name.text = item.country_name
        // A code of 86 shows as "+86"; the plus is always added here, whatever item.code holds.
        holder.binding.code.text = "+${item.code}"
        ImageHelper.load(holder.binding.national, item.country_flag_url, false)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): VAdapterItemCountryBinding {
        return VAdapterItemCountryBinding.inflate(inflater, parent, false)
    }
}
