/*
 * Feeds a banner carousel with menu entries. One item layout holds both a rocket container and a
 * first-top-up gift, and only the one matching the item is shown. Rocket entries read their level,
 * progress, unread flag and icon from a state fetched through a callback at bind time. The owner
 * therefore keeps the state and requests a rebind through notifyTypeChanged instead of handing
 * data to the adapter.
 */
package com.normevex.vocoo.ui.chatroom.menuBanner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.databinding.ItemChatRoomMenuBannerBinding
import com.normevex.vocoo.utils.LevelResourceProvider
import com.normevex.vocoo.viewmodel.chatroom.RocketEntryUiState
import com.youth.banner.adapter.BannerAdapter

/**
 * rocketStateProvider is called on every rocket bind and must return the latest state; the adapter
 * keeps no copy of it.
 */
class ChatRoomMenuBannerAdapter(
    private val rocketStateProvider: () -> RocketEntryUiState
) : BannerAdapter<BannerType, ChatRoomMenuBannerAdapter.MenuViewHolder>(emptyList()) {

    class MenuViewHolder(val binding: ItemChatRoomMenuBannerBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val binding = ItemChatRoomMenuBannerBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return MenuViewHolder(binding)
    }

    /**
     * Visibility is set for both containers on every bind because holders are reused. Otherwise a
     * holder that last showed the rocket would keep it visible under a first-top-up item.
     */
    override fun onBindView(holder: MenuViewHolder, data: BannerType, position: Int, size: Int) {
        // 根据类型切换可见容器
        holder.binding.rocketContainer.isVisible = data == BannerType.ROCKET
        holder.binding.firstTopUpGift.isVisible = data == BannerType.FIRST_TOP_UP
        when (data) {
            BannerType.ROCKET -> {
                val rocketState = rocketStateProvider()
                bindRocketView(holder.binding, rocketState)
            }

            BannerType.FIRST_TOP_UP -> {
                // 首充礼物条目无需动态绑定
            }
        }
    }

    private fun bindRocketView(
        binding: ItemChatRoomMenuBannerBinding, rocketState: RocketEntryUiState
    ) {
        binding.rocketUnread.isVisible = rocketState.isUnRead
        // The level is shown with an "Lv." prefix, so level 3 becomes Lv.3. The same level,
        // together with rocketType, picks the icon resource.
        binding.rocketLevel.text = "Lv.${rocketState.level}"
        binding.rocketProgress.updateProgress(
            rocketState.progress, rocketState.total
        )
        binding.rocketIcon.setImageResource(
            LevelResourceProvider.INSTANCE.getLevelTitleRes(
                rocketState.rocketType, rocketState.level
            )
        )
    }

    /**
     * Replaces the whole list through the banner's setDatas, keeping the order as given.
     */
    fun setItems(items: List<BannerType>) {
        setDatas(items)

    }

    /**
     * Walks every adapter position and notifies each one whose item equals type. Those positions
     * rebind and re-read the provider, while other types are left untouched.
     */
    fun notifyTypeChanged(type: BannerType) {
        for (i in 0 until itemCount) {
            if (getRealData(i) == type) {
                notifyItemChanged(i)
            }
        }
    }
}
