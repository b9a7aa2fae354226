/*
 * Supplies game rows to the shared list adapter base: the base takes the row layout and a view
 * binding from this class, then calls onBindItem for each row to show the game's icon and name.
 */
package com.normevex.vocoo.ui.game.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemGameBinding
import com.normevex.vocoo.models.remote.response.GameItem
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.utils.ImageHelper

/**
 * 游戏列表适配器
 */
class GameListAdapter(context: Context?) : BaseAdapter<GameItem, AdapterItemGameBinding>(context) {

    /**
     * 获取Item布局资源ID
     */
    override fun getLayoutRes(): Int {
        return R.layout.adapter_item_game
    }

    /**
     * 创建ViewBinding实例
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterItemGameBinding {
        // The row is inflated with the parent only for layout parameters and is not attached,
        // leaving attachment to the list.
        return AdapterItemGameBinding.inflate(inflater, parent, false)
    }

    /**
     * 绑定数据到Item View
     */
    override fun onBindItem(holder: BaseAdapter.BaseViewHolder<AdapterItemGameBinding>, item: GameItem, position: Int) {
        val binding = holder.binding

        ImageHelper.loadWithPlaceholder(
            binding.ivGameIcon,
            item.icon,
            R.drawable.game_icon_placeholder,
            true
        )

        binding.tvGameName.text = item.name
    }
}
