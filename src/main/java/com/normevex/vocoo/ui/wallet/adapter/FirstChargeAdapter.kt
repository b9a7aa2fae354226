/*
 * Binds first-recharge products into rows that show the currency and price as one string, the
 * product icon and an optional tag image. Rows for null items keep their previous contents.
 */
package com.normevex.vocoo.ui.wallet.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemFirstRechargeProductBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.models.remote.response.wallet.Product

/**
 * 首充套餐adapter
 * **/
class FirstChargeAdapter : BaseViewBindingQuickAdapter<Product, ItemFirstRechargeProductBinding>() {

    override fun onCreateViewBinding(
        parent: ViewGroup,
    ): ItemFirstRechargeProductBinding {
        return ItemFirstRechargeProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemFirstRechargeProductBinding>,
        i: Int,
        product: Product?
    ) {
        product?.let {
            holder.binding.price.text = it.currency + " " + it.price
            holder.binding.icon.loadImage(it.icon)
            // A missing tag is passed as an empty string, so loadImage gets a non-null value for
            // every product.
            holder.binding.tag.loadImage(it.tag ?: "")
        }
    }
}
