/*
 * Fills one row per ResponseRoomData with the room name, online user count, lock and lucky-bag
 * badges, an optional tag image, a cover image and an SVGA animation. onCreateViewBinding inflates
 * the row without attaching it to the parent. onBindViewHolder then fills it on every bind.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatRoomExitRecommendBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.utils.ImageHelper
import common.utils.DensityUtils

class ChatRoomExitRecommendAdapter : BaseViewBindingQuickAdapter<ResponseRoomData, AdapterItemChatRoomExitRecommendBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): AdapterItemChatRoomExitRecommendBinding {
        return AdapterItemChatRoomExitRecommendBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(holder: BindingViewHolder<AdapterItemChatRoomExitRecommendBinding>, position: Int, item: ResponseRoomData?) {
        // A null item, or a room without room_property, returns early and leaves whatever the
        // recycled row last showed.
        val data = item ?: return
        val roomProperty = data.room_property ?: return
        val binding = holder.binding
        binding.apply {
            roomName.text = roomProperty.name
            hotValue.text = data.online_user_num.toString()

            roomLockIcon.isVisible = roomProperty.isIs_locked

            // 福袋图标显示状态
            luckBagIcon.isVisible = data.isShow_red_packet

            // 加载房间标签图片
            val tagImageUrl = data.tag?.image_url
            // A null or blank URL hides the tag and clears its drawable, so a recycled row does
            // not keep the previous room's tag.
            roomTagImage.isVisible = !tagImageUrl.isNullOrBlank()
            if (!tagImageUrl.isNullOrBlank()) {
                roomTagImage.loadImageWithPlaceholder(tagImageUrl, null)
            } else {
                roomTagImage.setImageDrawable(null)
            }

            val drawableResId = AppResources.DrawableRes.room_cover_placeholder
            // The cover falls back to the placeholder drawable, and 12dp is converted to pixels
            // for the device density, for example 36px at density 3.
            ImageHelper.loadRoundCornerWithSize(
                binding.userAvatar,
                roomProperty.cover,
                drawableResId,
                DensityUtils.dip2px(holder.itemView.context, 12f),
                true
            )


            // The animation starts only when idle, so rebinding a visible row does not restart it.
            if (!binding.svgaImageView.isAnimating) {
                binding.svgaImageView.startAnimation()
            }
        }
    }
}
