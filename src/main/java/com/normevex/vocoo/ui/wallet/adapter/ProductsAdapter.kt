/*
 * Binds recharge products into rows with the same fields as FirstChargeAdapter, plus a fixed coin
 * icon beside the exchange amount. The currency and price form one string, and a missing tag is
 * sent to loadImage as an empty string.
 */
package com.normevex.vocoo.ui.wallet.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemRechargeProductBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.models.remote.response.wallet.Product

/**
 * 产品套餐adapter
 * **/
class ProductsAdapter : BaseViewBindingQuickAdapter<Product, ItemRechargeProductBinding>() {

    override fun onCreateViewBinding(
        parent: ViewGroup,
    ): ItemRechargeProductBinding {
        return ItemRechargeProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemRechargeProductBinding>,
        i: Int,
        product: Product?
    ) {
        product?.let {
            // The currency and price are joined with a space; for example, "USD" and "0.99" become
            // "USD 0.99".
            holder.binding.price.text = it.currency + " " + it.price
            holder.binding.icon.loadImage(it.icon)
            holder.binding.coinsIcon.setImageResource(AppResources.DrawableRes.coin_icon)
            holder.binding.coinsNumber.text = it.exchange
            holder.binding.tag.loadImage(it.tag ?: "")
        }
    }
}
