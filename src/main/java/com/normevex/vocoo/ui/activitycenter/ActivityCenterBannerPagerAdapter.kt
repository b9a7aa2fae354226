/*
 * Feeds BannerData items to a Banner carousel. Each page inflates a cover layout stretched to the
 * banner's full size. Binding hands the page root, the data, the position and the entryPosition
 * given at construction to bindMultiBanner on the cover view.
 */
package com.normevex.vocoo.ui.activitycenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.databinding.ItemActivityCenterBannerBinding
import com.normevex.vocoo.models.remote.response.banner.BannerData
import com.youth.banner.adapter.BannerAdapter

class ActivityCenterBannerPagerAdapter(
    data: List<BannerData>,
    private val entryPosition: String
) : BannerAdapter<BannerData, ActivityCenterBannerPagerAdapter.BannerVH>(data) {

    class BannerVH(val binding: ItemActivityCenterBannerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerVH {
        val binding = ItemActivityCenterBannerBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // 确保 holder.itemView 填满 Banner 可见区
        binding.root.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT
        )
        return BannerVH(binding)
    }

    override fun onBindView(holder: BannerVH, data: BannerData, position: Int, size: Int) {
        // The same entryPosition string is passed for every page; only the data and the position
        // change from page to page.
        holder.binding.cover.bindMultiBanner(holder.binding.root, data, position, entryPosition)
    }
}
