/*
 * Binds medal cards and decides which action button the single selected card shows. Callers push
 * state through the setters. Each setter compares the new value with the stored one and, only when
 * it changed, rebinds every row with notifyDataSetChanged. onBindViewHolder reads that state for
 * each row. Unlit medals are grayed with a shared zero-saturation filter and show a lock, and worn
 * ones show a badge. The selected card replaces its description with an action whose label, style
 * and enabled flag depend on whether the medal is lit, whether it is worn, and whether fewer than
 * VISIBLE_LIMIT medals are worn.
 */
package com.normevex.vocoo.ui.medal.adapter

import android.graphics.ColorMatrixColorFilter
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.widget.text.FontWeightTextView
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ItemMedalBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadIcon
import com.normevex.vocoo.models.remote.response.medal.ResponseMedalCenterItem
import com.hjq.shape.view.ShapeTextView
import com.hjq.shape.view.ShapeView

class MedalAdapter : BaseViewBindingQuickAdapter<ResponseMedalCenterItem, ItemMedalBinding>() {

    /**
     * Compared as a string with medalIdString(); null means no card is selected.
     */
    private var selectedMedalId: String? = null
    private var wornIds: Set<Long> = emptySet()
    private var wornCount: Int = 0
    private var editing: Boolean = false

    fun setSelectedMedalId(medalId: String?) {
        if (selectedMedalId == medalId) return
        selectedMedalId = medalId
        notifyDataSetChanged()
    }

    /**
     * Also resets wornCount to the size of the set, so setWornCount must be called afterwards if
     * the count should differ.
     */
    fun setWornIds(wornIds: Set<Long>) {
        val newCount = wornIds.size
        if (this.wornIds == wornIds && wornCount == newCount) return
        this.wornIds = wornIds
        wornCount = newCount
        notifyDataSetChanged()
    }

    /**
     * Changes only the count used for the wear limit, not which rows show the wearing badge.
     */
    fun setWornCount(count: Int) {
        if (wornCount == count) return
        wornCount = count
        notifyDataSetChanged()
    }

    fun setEditing(isEditing: Boolean) {
        if (editing == isEditing) return
        editing = isEditing
        // Entering edit mode clears the selection, so no action button appears, and none is
        // restored when editing ends.
        if (isEditing) {
            selectedMedalId = null
        }
        notifyDataSetChanged()
    }

    /**
     * Built on first use and then shared by all rows.
     */
    private val grayFilter: ColorMatrixColorFilter by lazy { createGrayFilter() }

    override fun onCreateViewBinding(parent: ViewGroup): ItemMedalBinding {
        return ItemMedalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemMedalBinding>,
        position: Int,
        item: ResponseMedalCenterItem?
    ) {
        val medal = item ?: return
        val binding = holder.binding
        val context = holder.itemView.context
        val medalId = medal.medalIdString()
        // Selection is ignored while editing, and a blank id never counts as selected, even when
        // selectedMedalId is also blank.
        val isSelected = !editing && medalId.isNotBlank() && medalId == selectedMedalId
        val isLight = medal.isLit
        // A null medal id is looked up as 0.
        val isWorn = wornIds.contains(medal.id ?: 0L)
        // With 2 medals worn canPick is true; with 3 the light-up action below is disabled.
        val canPick = wornCount < VISIBLE_LIMIT

        applyCardBackground(binding.cardBackground, isSelected)
        loadIcon(
            imageView = binding.medalIcon,
            url = medal.icon_url,
            placeholderResId = R.drawable.ic_avatar2,
        )
        binding.medalIcon.colorFilter = if (isLight) null else grayFilter
        binding.lockIcon.visibility = if (isLight) View.GONE else View.VISIBLE
        binding.wearingBadge.visibility = if (isWorn) View.VISIBLE else View.GONE

        binding.nameText.text = medal.name.orEmpty()
        binding.tvDesc.text = medal.description.orEmpty()

        binding.nameText.setTextColor(
            if (isLight) getColor(R.color.text_primary)
            else getColor(R.color.text_tertiary)
        )
        binding.tvDesc.setTextColor(getColor(R.color.text_tertiary))

        // Unselected rows hide the action and return below, so the action styling is set only for
        // the selected row.
        binding.tvAction.visibility = if (isSelected && !editing) View.VISIBLE else View.GONE
        binding.tvDesc.visibility = if (isSelected && !editing) View.GONE else View.VISIBLE

        if (!isSelected) return
        // Each branch sets text size, typeface, colour, background and enabled state itself,
        // because a recycled view keeps whatever the previous bind set.
        if (!isLight) {
            binding.tvAction.isEnabled = false
            binding.tvAction.text = getFormattedString(R.string.medal_action_unlight)
            binding.tvAction.background = null
            binding.tvAction.textSize = 12f
            binding.tvAction.setTextColor(getColor(R.color.text_tertiary))
            binding.tvAction.typeface = Typeface.create(
                FontWeightTextView.getRegularTypeface(context),
                Typeface.NORMAL
            )
            return
        }

        // A worn medal keeps an enabled take-off action whatever the worn count.
        if (isWorn) {
            binding.tvAction.textSize = 14f
            binding.tvAction.isEnabled = true
            binding.tvAction.text = getFormattedString(R.string.medal_action_unwear)
            setWornActionBackground(binding.tvAction)
            binding.tvAction.setTextColor(getColor(R.color.red))
            binding.tvAction.typeface = Typeface.create(
                FontWeightTextView.getRegularTypeface(context),
                Typeface.NORMAL
            )
            return
        }

        binding.tvAction.textSize = 14f
        binding.tvAction.isEnabled = canPick
        binding.tvAction.text = getFormattedString(R.string.medal_action_light_up)
        if (canPick) {
            setActiveActionBackground(binding.tvAction)
            binding.tvAction.setTextColor(getColor(R.color.white))
            binding.tvAction.typeface = Typeface.create(
                FontWeightTextView.getSemiboldTypeface(context),
                Typeface.NORMAL
            )
        } else {
            setDisabledActionBackground(binding.tvAction)
            binding.tvAction.setTextColor(getColor(R.color.color_f17_50))
            binding.tvAction.typeface = Typeface.create(
                FontWeightTextView.getRegularTypeface(context),
                Typeface.NORMAL
            )
        }
    }

    /**
     * Rebuilds the 1 dp stroke on every bind, with one colour for the selected card and another
     * for the rest.
     */
    private fun applyCardBackground(view: ShapeView, isSelected: Boolean) {
        view.shapeDrawableBuilder
            .setStrokeWidth(1.dpToPxApp())
            .setStrokeColor(if (isSelected) getColor(R.color.color_fc4) else getColor(R.color.color_f4f))
            .intoBackground()
    }

    private fun setDisabledActionBackground(view: ShapeTextView) {
        view.setBackgroundResource(R.drawable.bg_medal_action_disabled)
    }

    private fun setWornActionBackground(view: ShapeTextView) {
        view.setBackgroundResource(R.drawable.bg_medal_action_worn)
    }

    /**
     * The other two action states use drawable resources; this one builds a stroke-less gradient
     * fill through the shape builder.
     */
    private fun setActiveActionBackground(view: ShapeTextView) {
        view.shapeDrawableBuilder
            .setStrokeWidth(0)
            .setSolidGradientColors(getColor(R.color.color_f22), getColor(R.color.color_f21))
            .intoBackground()
    }

    companion object {
        /**
         * Equals the default slot count in MedalSlotMapper.buildSlotMedalIds.
         */
        const val VISIBLE_LIMIT = 3

        private fun createGrayFilter(): ColorMatrixColorFilter {
            val matrix = android.graphics.ColorMatrix()
            // Zero saturation maps every colour to its gray level.
            matrix.setSaturation(0f)
            return ColorMatrixColorFilter(matrix)
        }
    }
}
