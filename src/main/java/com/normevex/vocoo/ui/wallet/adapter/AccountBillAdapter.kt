/*
 * Binds bill records into list rows showing a content line, a formatted time, a signed amount
 * coloured by direction and, when allowed, a dollar amount. The constructor type only changes the
 * colour of incoming amounts. RechargeSumMonthGroupAdapter creates this adapter with type 1 for
 * its nested lists.
 */
package com.normevex.vocoo.ui.wallet.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemRechargeRecordBinding
import com.normevex.vocoo.ktx.formatTimestamp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getString
import com.normevex.vocoo.ktx.setPlaceholderText
import com.normevex.vocoo.models.remote.response.wallet.BillResponse

/**
 * 全部账单adatper
 * @param type 类型，1：账户充值
 * **/
class AccountBillAdapter(val type: Int) : BaseViewBindingQuickAdapter<BillResponse, ItemRechargeRecordBinding>() {
    private val tag = "AccountBillAdapter"
    override fun onCreateViewBinding(
        parent: ViewGroup,
    ): ItemRechargeRecordBinding {
        return ItemRechargeRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemRechargeRecordBinding>,
        i: Int,
        response: BillResponse?
    ) {
        // A null item leaves the recycled row unchanged. Rich text data takes priority, and the
        // plain text field is used only when getRichText returns null.
        response?.let { billResponse ->
            billResponse.getRichText()?.let { richTextData ->
                // 获取占位符模板
                richTextData.template

                // 使用扩展函数设置文本
                holder.binding.content.setPlaceholderText(richTextData)
            } ?: run {
                // 如果没有富文本数据，直接显示文本
                holder.binding.content.text = billResponse.text
            }


            holder.binding.time.text = billResponse.dateline.toLong()
                .formatTimestamp("dd-MM-yyyy HH:mm:ss")
            holder.binding.amount.text = billResponse.amount_prefix + billResponse.amount
            // A "+" prefix marks income: type 1 uses the recharge income colour, and any other
            // type uses the plain income colour. Every other prefix, including a missing one, gets
            // the expense colour.
            holder.binding.amount.setTextColor(if (billResponse.amount_prefix == "+") {
                when(type) {
                    1 -> getColor(AppResources.ColorRes.amount_recharge_income) // 账户充值
                    else -> getColor(AppResources.ColorRes.amount_income)
                }

            } else {
                getColor(AppResources.ColorRes.amount_expense)
            })

            // The row is visible only when show_dollar is true and dollar_amount is non-empty. The
            // text below is still set whenever dollar_amount is non-null, so a hidden view can
            // hold text.
            holder.binding.usd.isVisible =
                (billResponse.show_dollar && billResponse.dollar_amount.isNullOrEmpty().not())
            holder.binding.usd.let {
                billResponse.dollar_amount?.let { usd ->
                    String.format(getString(AppResources.StringIds.usd_amount_format), usd).apply {
                        it.text = this
                    }
                }
            }
        }
    }

}
