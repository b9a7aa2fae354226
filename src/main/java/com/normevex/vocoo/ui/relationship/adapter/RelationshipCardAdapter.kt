/*
 * Renders relationship cards for a grid, where one inflated layout serves three kinds of
 * RelationshipGridItem: a relation card, an add card and an expand card. Each bind first sizes the
 * root from the optional dp width and height, then resetCard wipes whatever the recycled holder
 * showed, then exactly one bind method turns on its content group and fills it. Relation cards
 * take their title, images and colors from a RelationshipStyle picked by the normalized relation
 * type. The click listener is attached last, and only when a callback was passed in.
 */
package com.normevex.vocoo.ui.relationship.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ItemRelationshipCardBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.models.remote.response.relationship.RelationshipGridItem
import com.normevex.vocoo.ui.relationship.RelationshipTypeNormalizer
import com.hjq.shape.drawable.ShapeGradientOrientation
import java.math.BigInteger
import java.text.NumberFormat

/**
 * expandTextRes titles the expand card; itemWidth and itemHeight are in dp, and a null leaves the
 * size set by the inflated layout.
 */
class RelationshipCardAdapter(
    @param:StringRes private val expandTextRes: Int,
    private val itemWidth: Int? = null,
    private val itemHeight: Int? = null,
    private val onItemClick: ((RelationshipGridItem) -> Unit)? = null
) : BaseViewBindingQuickAdapter<RelationshipGridItem, ItemRelationshipCardBinding>() {

    override fun onCreateViewBinding(
        parent: ViewGroup
    ): ItemRelationshipCardBinding = ItemRelationshipCardBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemRelationshipCardBinding>,
        position: Int,
        item: RelationshipGridItem?
    ) {
        // A null item returns before anything is reset or bound.
        item ?: return
        val root = holder.binding.root
        val layoutParams = holder.binding.root.layoutParams
        // The dp values are converted to pixels on every bind, so every holder gets the same size
        // whatever it held before.
        itemWidth?.let { layoutParams.width = it.dpToPxApp() }
        itemHeight?.let { layoutParams.height = it.dpToPxApp() }
        // Assigning the params back to the view is what makes the new width and height take
        // effect.
        root.layoutParams = layoutParams
        // Must run before the bind methods, because they only set the views their card kind uses;
        // otherwise a holder that showed a relation card and is reused for an add card would keep
        // its avatar, nickname and gradient stroke.
        resetCard(holder.binding)

        // Add and Expand are singletons matched by equality, Relation by type, and the when covers
        // the three cases.
        when (item) {
            is RelationshipGridItem.Relation -> bindRelationCard(holder.binding, item)
            RelationshipGridItem.Add -> bindAddCard(holder.binding)
            RelationshipGridItem.Expand -> bindExpandCard(holder.binding)
        }

        // resetCard has already removed any earlier listener, so without a callback the card stays
        // unclickable; the lambda captures the item bound here.
        if (onItemClick != null) {
            holder.binding.root.isClickable = true
            holder.binding.root.setOnClickListener { onItemClick.invoke(item) }
        }
    }

    private fun bindRelationCard(binding: ItemRelationshipCardBinding, item: RelationshipGridItem.Relation) {
        // Unknown or unmatched relation types fall back to the default style, so this never fails
        // for odd input.
        val style = getStyle(item.relationType)
        binding.relationContent.isVisible = true
        binding.cardTexture.isVisible = true
        binding.cardTexture.setImageResource(style.backgroundRes)
        // Rounded card with a vertical gradient stroke in the relation's colors
        binding.card.shapeDrawableBuilder
            .setRadius(8.dpToPxApp())
            .setStrokeWidth(1.dpToPxApp())
            .setStrokeGradientColors(getColor(style.strokeStartColorRes), getColor(style.strokeEndColorRes))
            .setStrokeGradientOrientation(ShapeGradientOrientation.TOP_TO_BOTTOM)
            .setSolidColor(getColor(R.color.relationship_card_solid))
            .intoBackground()
        binding.relationType.setText(style.titleRes)
        binding.relationType.setTextColor(getColor(style.accentColorRes))
        binding.intimacy.setTextColor(getColor(style.accentColorRes))
        binding.titleDecorLeft.setImageResource(style.titleDecorRes)
        binding.titleDecorRight.setImageResource(style.titleDecorRes)
        binding.avatarBadge.setImageResource(style.badgeRes)
        binding.relationDivider.setImageResource(style.dividerRes)
        // A missing gender is passed on as 1.
        loadImageOrPlaceholder(item.avatar, binding.avatar, item.gender ?: 1)
        binding.nickname.text = item.nickname
        // The intimacy text shares the accent color with the relation title.
        binding.intimacy.text = formatIntimacy(item.intimacyValue, binding.root)
        // A null or blank boundDays is shown as "0", for example "  " becomes "0", while "12" is
        // passed through unchanged.
        binding.duration.text = binding.root.context.getString(
            R.string.relationship_bound_days,
            item.boundDays?.takeIf { it.isNotBlank() } ?: DEFAULT_BOUND_DAYS
        )
    }

    /**
     * The add card keeps the texture visible but uses a single accent color for the stroke instead
     * of a gradient.
     */
    private fun bindAddCard(binding: ItemRelationshipCardBinding) {
        binding.emptyContent.isVisible = true
        binding.cardTexture.isVisible = true
        binding.cardTexture.setImageResource(R.drawable.bg_relationship_card_add)
        binding.card.shapeDrawableBuilder
            .setRadius(8.dpToPxApp())
            .setStrokeWidth(1.dpToPxApp())
            .setStrokeColor(getColor(R.color.relationship_add_accent))
            .setSolidColor(getColor(R.color.relationship_card_solid))
            .intoBackground()
        binding.emptyIcon.setImageResource(R.drawable.ic_relationship_add)
        binding.emptyTitle.setText(R.string.relationship_add_title)
        binding.emptyTitle.setTextColor(getColor(R.color.relationship_add_accent))
        binding.emptyDesc.setText(R.string.relationship_add_desc)
    }

    /**
     * The expand card leaves cardTexture hidden, as resetCard set it, and draws no stroke; only
     * its title comes from the constructor.
     */
    private fun bindExpandCard(binding: ItemRelationshipCardBinding) {
        binding.emptyContent.isVisible = true
        binding.card.shapeDrawableBuilder
            .setRadius(8.dpToPxApp())
            .setStrokeWidth(0)
            .setSolidColor(getColor(R.color.relationship_expand_solid))
            .intoBackground()
        // The add and expand cards share the same emptyContent views, so every field there is set
        // by both methods.
        binding.emptyIcon.setImageResource(R.drawable.ic_relationship_expand)
        binding.emptyTitle.setText(expandTextRes)
        binding.emptyTitle.setTextColor(getColor(R.color.relationship_expand_title))
        binding.emptyDesc.setText(R.string.relationship_expand_desc)
    }

    // Clears everything a recycled holder may still show before it is bound again
    private fun resetCard(binding: ItemRelationshipCardBinding) {
        binding.relationContent.isVisible = false
        binding.emptyContent.isVisible = false
        binding.cardTexture.isVisible = false
        binding.cardTexture.setImageDrawable(null)
        binding.avatar.setImageDrawable(null)
        binding.avatarBadge.setImageDrawable(null)
        binding.titleDecorLeft.setImageDrawable(null)
        binding.titleDecorRight.setImageDrawable(null)
        binding.relationDivider.setImageDrawable(null)
        // Scales are reset each time so the decorations stay consistent however the views were
        // left.
        binding.titleDecorLeft.scaleX = 1f
        // The right decoration is the left one mirrored
        binding.titleDecorRight.scaleX = -1f
        binding.relationType.text = null
        binding.nickname.text = null
        binding.intimacy.text = null
        binding.duration.text = null
        binding.emptyIcon.setImageDrawable(null)
        binding.emptyTitle.text = null
        binding.emptyDesc.text = null
        // Clearing the listener here is what lets onBindViewHolder leave cards unclickable when no
        // callback exists.
        binding.root.isClickable = false
        binding.root.setOnClickListener(null)
        // A neutral background with no stroke, which the chosen bind method then overwrites.
        binding.card.shapeDrawableBuilder
            .setRadius(8.dpToPxApp())
            .setStrokeWidth(0)
            .setStrokeColor(getColor(R.color.relationship_card_stroke))
            .setSolidColor(getColor(R.color.relationship_card_solid))
            .intoBackground()
    }

    private fun formatIntimacy(value: String?, view: View): String {
        // Parsing to BigInteger accepts values too large for Long; null, decimal or non-numeric
        // text such as "12.5" or "abc" shows as 0.
        val number = value?.toBigIntegerOrNull() ?: BigInteger.ZERO
        // The first locale of the view's configuration sets the digit grouping, so "1234567" shows
        // as "1,234,567" in US English.
        val locale = view.resources.configuration.locales[0]
        return NumberFormat.getIntegerInstance(locale).format(number)
    }

    /**
     * Matches the normalized type against exact uppercase keys; any other result, including an
     * unrecognized type, gets the default style.
     */
    private fun getStyle(relationType: String?): RelationshipStyle =
        when (RelationshipTypeNormalizer.normalize(relationType)) {
            "BESTIE" -> RelationshipStyle(
                R.string.relationship_type_bestie,
            backgroundRes = R.drawable.bg_relationship_card_bestie,
            badgeRes = R.drawable.ic_relationship_badge_bestie,
            titleDecorRes = R.drawable.ic_relationship_title_decor_bestie,
            dividerRes = R.drawable.bg_relationship_divider_bestie,
            accentColorRes = R.color.relationship_bestie_accent,
            strokeStartColorRes = R.color.relationship_bestie_stroke_start,
            strokeEndColorRes = R.color.relationship_bestie_stroke_end
            )
            "CP" -> RelationshipStyle(
                R.string.relationship_type_cp,
            backgroundRes = R.drawable.bg_relationship_card_cp,
            badgeRes = R.drawable.ic_relationship_badge_cp,
            titleDecorRes = R.drawable.ic_relationship_title_decor_cp,
            dividerRes = R.drawable.bg_relationship_divider_cp,
            accentColorRes = R.color.relationship_cp_accent,
            strokeStartColorRes = R.color.relationship_cp_stroke_start,
            strokeEndColorRes = R.color.relationship_cp_stroke_end
            )
            "CONFIDANT" -> RelationshipStyle(
                R.string.relationship_type_confidant,
            backgroundRes = R.drawable.bg_relationship_card_confidant,
            badgeRes = R.drawable.ic_relationship_badge_confidant,
            titleDecorRes = R.drawable.ic_relationship_title_decor_confidant,
            dividerRes = R.drawable.bg_relationship_divider_confidant,
            accentColorRes = R.color.relationship_confidant_accent,
            strokeStartColorRes = R.color.relationship_confidant_stroke_start,
            strokeEndColorRes = R.color.relationship_confidant_stroke_end
            )
            else -> RelationshipStyle(
                R.string.relationship_type_default,
            backgroundRes = R.drawable.bg_relationship_card_default,
            badgeRes = R.drawable.ic_relationship_badge_default,
            titleDecorRes = R.drawable.ic_relationship_title_decor_default,
            dividerRes = R.drawable.bg_relationship_divider_default,
            accentColorRes = R.color.relationship_default_accent,
            strokeStartColorRes = R.color.relationship_default_stroke_start,
            strokeEndColorRes = R.color.relationship_default_stroke_end
            )
        }

    /**
     * Bundles the resource ids for one relation type; titleRes is passed positionally and the rest
     * by name in getStyle.
     */
    private data class RelationshipStyle(
        @param:StringRes val titleRes: Int,
        @param:DrawableRes val backgroundRes: Int,
        @param:DrawableRes val badgeRes: Int,
        @param:DrawableRes val titleDecorRes: Int,
        @param:DrawableRes val dividerRes: Int,
        @param:ColorRes val accentColorRes: Int,
        @param:ColorRes val strokeStartColorRes: Int,
        @param:ColorRes val strokeEndColorRes: Int
    )

    private companion object {
        /**
         * Kept as a string because it stands in for the boundDays string as the format argument.
         */
        const val DEFAULT_BOUND_DAYS = "0"
    }
}
