/*
 * Shows amount tiers as selectable rows, with one row highlighted at a time. updateTiers stores a
 * copy of the list, picks a default index and returns that tier. Clicks pass through a 200 ms
 * debounced handler to selectTier, which refreshes the old and new rows and calls onTierSelected.
 * selectedIndex is the shared state that bind reads for the background's selected flag and the
 * text color, and tiers mirrors the submitted list for index lookups. Bind also shrinks the amount
 * text view to its measured text width once layout is done.
 */
package com.normevex.vocoo.ui.chatroom.luckyBag.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemLuckCoinsBinding
import com.normevex.vocoo.ktx.formatAmount
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.viewmodel.luckBag.LuckBagTier

class LuckBagCoinsAdapter(
    private val onTierSelected: (LuckBagTier) -> Unit
) : BaseViewBindingQuickAdapter<LuckBagTier, ItemLuckCoinsBinding>() {
    private var tiers: List<LuckBagTier> = emptyList()
    /**
     * -1 means no selection; getSelectedTier then returns null, and selectTier has no previous row
     * to refresh.
     */
    private var selectedIndex: Int = -1
    /**
     * Width taken from the item layout and recorded on each inflation; bind restores it because
     * recycled views keep a width that was shrunk for an earlier amount.
     */
    private var textBaseWidth: Int? = null
    /**
     * Icons repeat by position modulo 4, so the fifth tier reuses the first icon.
     */
    private val tierIcons = listOf(
        AppResources.DrawableRes.luck_coins_icon_1,
        AppResources.DrawableRes.luck_coins_icon_2,
        AppResources.DrawableRes.luck_coins_icon_3,
        AppResources.DrawableRes.luck_coins_icon_4
    )

    init {
        setOnDebouncedItemClick(200L) { adapter, view, position ->
            onItemClick(this, adapter, view, position)
        }
    }

    /**
     * 默认选中：>1 选第二，==1 选第一，<1 不选
     */
    private fun tierIndexFor(size: Int): Int {
        return when {
            size > 1 -> 1
            size == 1 -> 0
            else -> -1
        }
    }

    fun getSelectedTier(): LuckBagTier? = tiers.getOrNull(selectedIndex)

    override fun onCreateViewBinding(
        parent: ViewGroup
    ): ItemLuckCoinsBinding {
        return ItemLuckCoinsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).also { textBaseWidth = it.text.layoutParams.width }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemLuckCoinsBinding>,
        position: Int,
        item: LuckBagTier?
    ) {
        item ?: return
        holder.binding.bg.isSelected = selectedIndex == position
        holder.binding.icon.setImageResource(tierIcons[position % tierIcons.size])
        holder.binding.text.text = formatAmount(
            holder.binding.text.context,
            item.amount.toString()
        )
        holder.binding.text.setTextColor(
            if (selectedIndex == position) getColor(AppResources.ColorRes.luck_item_selected_text)
            else getColor(AppResources.ColorRes.luck_item_normal_text)
        )

        // 布局完成后把文本宽度收缩到文字实际宽度
        val textView = holder.binding.text
        // Without this reset, a longer amount would stay clipped to the narrower width measured
        // for the row's previous item.
        textBaseWidth?.let { base ->
            if (textView.layoutParams.width != base) {
                textView.layoutParams = textView.layoutParams.apply { width = base }
            }
        }
        // If a layout is pending, measuring waits for it to finish; the listener removes itself,
        // so it runs once per bind.
        if (!textView.isLaidOut || textView.isLayoutRequested) {
            textView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    textView.removeOnLayoutChangeListener(this)
                    textView.post {
                        val paint = textView.paint
                        val text = textView.text.toString()
                        // Example: text of 80 px plus 10 px padding on each side gives 100; in a
                        // 120 px view the width becomes 100, and in a 90 px view it stays 90, so
                        // the view only ever shrinks.
                        val textWidth = paint.measureText(text).toInt() +
                            textView.paddingLeft + textView.paddingRight
                        textView.layoutParams = textView.layoutParams.apply {
                            width = minOf(textWidth, textView.width)
                        }
                    }
                }
            })
        } else {
            textView.post {
                val paint = textView.paint
                val text = textView.text.toString()
                val textWidth = paint.measureText(text).toInt() +
                    textView.paddingLeft + textView.paddingRight
                textView.layoutParams = textView.layoutParams.apply {
                    width = minOf(textWidth, textView.width)
                }
            }
        }
    }

    /**
     * Resets the selection without calling onTierSelected; the default tier is returned for the
     * caller to apply.
     */
    fun updateTiers(newTiers: List<LuckBagTier>): LuckBagTier? {
        tiers = newTiers.toList()
        selectedIndex = tierIndexFor(tiers.size)
        submitList(tiers)
        return getSelectedTier()
    }

    fun selectTier(position: Int) {
        // Out-of-range positions and taps on the already selected row are ignored, so
        // onTierSelected fires only on a real change.
        if (position !in tiers.indices || selectedIndex == position) return
        val previous = selectedIndex
        selectedIndex = position
        notifyItemChanged(position, 0)
        if (previous in tiers.indices) {
            notifyItemChanged(previous, 0)
        }
        onTierSelected(tiers[position])
    }
}

private fun onItemClick(
    adapter: LuckBagCoinsAdapter,
    quickAdapter: BaseQuickAdapter<*, *>,
    view: View,
    position: Int
) {
    adapter.selectTier(position)
}
