/*
 * Renders one row per RankUser in a ranking list, with the row's look fixed at construction by the
 * rank type. The init block swaps the background, icon and text colour for types 2, 4 and 5, and
 * any other type keeps the defaults set on the fields. onBindViewHolder first applies those style
 * fields to each row. It then fills the avatar, name, rank and score from the item, showing a room
 * for type 5 and a user for every other type.
 */
package com.normevex.vocoo.ui.rank.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemRankAdapterBinding
import com.normevex.vocoo.ktx.formatCountLocalized
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.loadAvatar
import com.normevex.vocoo.ktx.loadCover
import com.normevex.vocoo.models.remote.response.rank.RankUser

class RankAdapter(private val rankType: Int = 1) :
    BaseViewBindingQuickAdapter<RankUser, ItemRankAdapterBinding>() {

    /**
     * These three fields are public vars that onBindViewHolder reads on every bind, so changing
     * one after construction only affects rows bound after that.
     */
    var backgroundRes = AppResources.DrawableRes.bg_rank_item

    var imageRes = AppResources.DrawableRes.ic_rank_item

    var textColor = AppResources.ColorRes.rank_primary.getColor()

    init {
        // Types 1 and 3, and any unlisted value, keep the field defaults. Type 5 changes only the
        // background and keeps the default icon and text colour.
        when (rankType) {
            2 -> {
                this.backgroundRes = AppResources.DrawableRes.bg_rank_item_type2
                this.imageRes = AppResources.DrawableRes.ic_rank_item_alt
                this.textColor = AppResources.ColorRes.rank_primary_alt.getColor()
            }

            5 -> {
                this.backgroundRes = AppResources.DrawableRes.bg_rank_item_type5
            }

            4 -> {
                this.backgroundRes = AppResources.DrawableRes.bg_rank_item_type4
                this.imageRes = AppResources.DrawableRes.ic_rank_item_alt
                this.textColor = AppResources.ColorRes.rank_primary_alt.getColor()
            }

        }
    }

    override fun onCreateViewBinding(parent: ViewGroup): ItemRankAdapterBinding = ItemRankAdapterBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemRankAdapterBinding>,
        position: Int,
        item: RankUser?
    ) {
        // The style is applied before the null check on item, so a row with a null item still gets
        // the background, colours and icon.
        holder.binding.mainLayout.setBackgroundResource(backgroundRes)
        holder.binding.name.setTextColor(textColor)
        holder.binding.rank.setTextColor(textColor)
        holder.binding.score.setTextColor(textColor)
        holder.binding.icon.setImageResource(imageRes)

        item?.let {
            // Type 5 ranks rooms, the other types rank users
            if (rankType == 5) {
                holder.binding.avatar.loadCover(
                    item.room?.cover,
                    AppResources.DrawableRes.ic_room_cover_placeholder
                )
                holder.binding.name.text = item.room?.room_name ?: "-"
            } else {
                // Without a user, the avatar falls back to the default image. The name and score
                // still fall back to "-" on their own.
                val user = item.user
                if (user != null) {
                    holder.binding.avatar.loadAvatar(user.user_base_info)
                } else {
                    holder.binding.avatar.setImageResource(AppResources.DrawableRes.ic_avatar_default)
                }
                holder.binding.name.text = item.user?.user_base_info?.nickname ?: "-"
            }

            holder.binding.rank.text =  item.rank ?: "-"
            // The score goes through toLong before being formatted. A null rank or a null score
            // shows "-".
            holder.binding.score.text = item.score?.toLong()?.formatCountLocalized() ?: "-"
        }
    }
}
