/*
 * Shows recharge bills in groups. Each group row has a header with a date label, an optional sum
 * with a coin icon, and an arrow, above a nested AccountBillAdapter list. Tapping the header flips
 * the collapsed flag on the response object and re-binds that row, so the open or closed state is
 * kept in the data rather than in the view.
 */
package com.normevex.vocoo.ui.wallet.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemRechargeSumMonthGroupBinding
import com.normevex.vocoo.models.remote.response.wallet.RechargeSumMonthGroupResponse

class RechargeSumMonthGroupAdapter :
    BaseViewBindingQuickAdapter<RechargeSumMonthGroupResponse, ItemRechargeSumMonthGroupBinding>() {

    override fun onCreateViewBinding(
        parent: ViewGroup,
    ): ItemRechargeSumMonthGroupBinding = ItemRechargeSumMonthGroupBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemRechargeSumMonthGroupBinding>,
        i: Int,
        response: RechargeSumMonthGroupResponse?
    ) {
        response ?: return

        // A null flag counts as expanded, so a group stays open unless collapsed is true.
        val collapsed = response.collapsed == true

        holder.binding.dayLabel.text = response.date.orEmpty()

        val sum = response.sum
        val hasSum = sum.isNullOrBlank().not()
        holder.binding.daySum.isVisible = hasSum
        holder.binding.daySum.text = sum.orEmpty()
        holder.binding.dayCoinIcon.isVisible = hasSum

        holder.binding.recyclerView.isVisible = collapsed.not()
        holder.binding.arrowSymbol.setImageResource(
            if (collapsed) {
                AppResources.DrawableRes.arrow_collapsed
            } else {
                AppResources.DrawableRes.arrow_expanded
            }
        )

        // 点击分组头部切换展开/收起
        holder.binding.groupHeader.setOnClickListener {
            // The position is read at click time because the bound index can be stale after list
            // changes; a NO_POSITION result skips the toggle.
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            response.collapsed = (response.collapsed == true).not()
            notifyItemChanged(position)
        }

        // 复用已有的子列表adapter，没有时新建
        val adapter = (holder.binding.recyclerView.adapter as? AccountBillAdapter) ?: run {
            AccountBillAdapter(1).apply {
                isStateViewEnable = false
                holder.binding.recyclerView.layoutManager =
                    LinearLayoutManager(holder.binding.root.context, RecyclerView.VERTICAL, false)
                holder.binding.recyclerView.adapter = this
            }
        }

        adapter.submitList(response.list.orEmpty())
    }

}
