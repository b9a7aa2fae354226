/*
 * Binds game items to hot-game list items, showing each game's icon and name. The base adapter
 * creates each holder's binding through createBinding and calls onBindItem for each position.
 */
package com.normevex.vocoo.ui.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ItemSearchHotGameBinding
import com.normevex.vocoo.models.remote.response.GameItem
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.utils.ImageHelper

class SearchHotGameAdapter(context: Context?) :
    BaseAdapter<GameItem, ItemSearchHotGameBinding>(context) {

    override fun getLayoutRes(): Int = R.layout.item_search_hot_game

    override fun onBindItem(
        holder: BaseViewHolder<ItemSearchHotGameBinding>,
        item: GameItem,
        position: Int
    ) {
        // The icon loads through ImageHelper with ic_game_placeholder as its fallback drawable.
        ImageHelper.loadWithPlaceholder(
            holder.binding.gameIcon,
            item.icon,
            R.drawable.ic_game_placeholder,
            true
        )
        // The name is always assigned, so each rebind replaces the recycled item's previous text.
        holder.binding.gameName.text = item.name
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemSearchHotGameBinding {
        // attachToParent is false, so the parent only supplies layout params.
        return ItemSearchHotGameBinding.inflate(inflater, parent, false)
    }
}
