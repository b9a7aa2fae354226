/*
 * Shows a single banner carousel as a header row, and only while there is at least one banner.
 * getItemCount reports one row for a non-empty list and none for an empty one. submitList swaps in
 * the new list and sends the insert, remove or change notice for position 0 that matches the shift
 * in emptiness. Each bind builds a fresh pager adapter from the current list and entryPosition.
 */
package com.normevex.vocoo.ui.activitycenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.databinding.ItemActivityCenterRoomBannerHeaderBinding
import com.normevex.vocoo.models.remote.response.banner.BannerData
import com.youth.banner.indicator.CircleIndicator

class ActivityCenterRoomBannerHeaderAdapter(
    private val entryPosition: String
) : RecyclerView.Adapter<ActivityCenterRoomBannerHeaderAdapter.BannerHeaderVH>() {

    class BannerHeaderVH(
        val binding: ItemActivityCenterRoomBannerHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Replaced only by submitList, which also sends the matching notification.
     */
    private var banners: List<BannerData> = emptyList()

    override fun onBindViewHolder(holder: BannerHeaderVH, position: Int) {
        val adapter = ActivityCenterBannerPagerAdapter(banners, entryPosition)
        holder.binding.banner.setAdapter(adapter)
        /**
         * Looping, the indicator and playback are used only when there are two or more banners.
         * With exactly one banner, the holder is stopped and its indicator removed, so nothing is
         * left running from an earlier bind.
         */
        holder.binding.banner.isAutoLoop(banners.size > 1)
        if (banners.size > 1) {
            holder.binding.banner.setIndicator(CircleIndicator(holder.binding.root.context))
            holder.binding.banner.start()
        } else {
            holder.binding.banner.stop()
            holder.binding.banner.removeIndicator()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHeaderVH {
        val binding = ItemActivityCenterRoomBannerHeaderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BannerHeaderVH(binding)
    }

    override fun getItemCount(): Int = if (banners.isNotEmpty()) 1 else 0

    fun submitList(list: List<BannerData>) {
        val old = banners
        banners = list
        val oldExists = old.isNotEmpty()
        val newExists = list.isNotEmpty()
        // Example: going from empty to 3 banners inserts row 0, and going from 3 to empty removes
        // it. Going from 3 to 2 changes row 0 and rebinds it, while going from empty to empty
        // sends nothing.
        if (!oldExists && newExists) {
            notifyItemInserted(0)
        } else if (oldExists && !newExists) {
            notifyItemRemoved(0)
        } else if (newExists) {
            notifyItemChanged(0)
        }
    }
}
