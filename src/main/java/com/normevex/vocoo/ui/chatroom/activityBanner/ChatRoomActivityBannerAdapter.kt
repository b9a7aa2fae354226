/*
 * Supplies the carousel's pages, where each page inflates the item binding and loads the item's
 * image_url into its cover view. The adapter starts with an empty list, and the data arrives
 * through the banner's setDatas or through updateBanners.
 */
package com.normevex.vocoo.ui.chatroom.activityBanner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.databinding.ItemChatRoomActivityBannerBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.models.remote.response.banner.BannerData
import com.youth.banner.adapter.BannerAdapter

class ChatRoomActivityBannerAdapter :
    BannerAdapter<BannerData, ChatRoomActivityBannerAdapter.ActivityBannerViewHolder>(emptyList()) {

    class ActivityBannerViewHolder(
        val binding: ItemChatRoomActivityBannerBinding,
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ActivityBannerViewHolder {
        return ActivityBannerViewHolder(
            ItemChatRoomActivityBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * Only the image is bound. pageSize and position are not used here.
     */
    override fun onBindView(holder: ActivityBannerViewHolder, data: BannerData, position: Int, pageSize: Int) {
        holder.binding.cover.loadImage(data.image_url)
    }

    /**
     * Replaces the whole list through the library's setDatas.
     */
    fun updateBanners(items: List<BannerData>) {
        setDatas(items)
    }
}
