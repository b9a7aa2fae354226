/*
 * Binds room theme items into thumbnail cells and highlights the one whose key equals the
 * adapter's single selected key. The host calls setSelectedKey, which stores the key and redraws
 * all rows. Each bind then compares the item's key with it to toggle the selected tag and the root
 * view's selected state.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VAdapterItemChatRoomThemeBinding
import com.normevex.vocoo.models.remote.response.ResponseRoomTheme
import com.normevex.vocoo.utils.ImageHelper

class ChatRoomThemeAdapter : BaseViewBindingQuickAdapter<ResponseRoomTheme, VAdapterItemChatRoomThemeBinding>() {

    /**
     * Compared with == against each item's key, so a null value highlights no row unless an item's
     * own key is also null.
     */
    private var selectedKey: String? = null

    /** True for the list of backpack backgrounds, false for the server theme list. */
    var isBagResource: Boolean = false

    /** Set by the host once the backpack list has been delivered. */
    var isLoaded: Boolean = false

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedKey(key: String?) {
        this.selectedKey = key
        // A full refresh is used because the old selected row's position is not tracked, and both
        // the old and new rows must rebind for the tag to move.
        notifyDataSetChanged()
    }

    protected override fun onBindViewHolder(
        holder: BindingViewHolder<VAdapterItemChatRoomThemeBinding>,
        position: Int,
        item: ResponseRoomTheme?) {
        // A null thumbnail is passed as an empty URL, so the fallback drawable is what the cell
        // shows.
        item ?: return
        val binding = holder.binding

        // 1. 加载图片
        ImageHelper.loadWithPlaceholder(
            binding.imageView, item.thumbnail ?: "", AppResources.drawable.garbage_background_fallback2, true
        )

        // 2. 处理选中状态
        val isSelected = item.key == selectedKey

        // 控制标签显隐
        binding.tvSelectedTag.isVisible = isSelected

        // 3. 设置 View 的 selected 状态
        binding.itemRoot.isSelected = isSelected
    }

    override fun onCreateViewBinding(parent: ViewGroup): VAdapterItemChatRoomThemeBinding {
        return VAdapterItemChatRoomThemeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }
}
