/*
 * Shows a vertical list of reward rows, each with an icon, a main text and a suffix text. Callers
 * pass rewards to setRewards, which hands them to a single adapter created lazily on first access.
 * The init block attaches that adapter and a vertical linear layout manager, so the view can show
 * items as soon as it is built.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemDistributionRewardBinding
import com.normevex.vocoo.models.remote.message.Reward
import com.normevex.vocoo.utils.ImageHelper

class DistributionRewardListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * This is initialized before the init block runs, because Kotlin runs property initializers
     * and init blocks in declaration order.
     */
    private val adapterLazy = lazy { createAdapter()}

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = rewardAdapter
    }

    private fun createAdapter(): Adapter {
        return Adapter()
    }

    /**
     * This property has no backing field, so init can read it even though it is declared below the
     * init block.
     */
    private val rewardAdapter: Adapter
        get() = adapterLazy.value

    fun setRewards(list: List<Reward>?) {
        rewardAdapter.submitList(list)
    }

    class Adapter: BaseViewBindingQuickAdapter<Reward, ItemDistributionRewardBinding>() {
        override fun onCreateViewBinding(parent: ViewGroup): ItemDistributionRewardBinding {
            return ItemDistributionRewardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun onBindViewHolder(
            holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemDistributionRewardBinding>,
            position: Int,
            item: Reward?
        ) {
            // A null item binds nothing, so a recycled row keeps whatever its views last showed.
            item?.let {
                ImageHelper.loadWithPlaceholder(holder.binding.ivIcon, item.icon, AppResources.DrawableRes.rewardIconPlaceholder, true)
                holder.binding.tvText.text = item.text
                holder.binding.tvSuffix.text = item.text_suffix
            }
        }

    }
}
