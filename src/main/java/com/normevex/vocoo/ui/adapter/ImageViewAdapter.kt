/*
 * Shows a banner of images, one per string in the given list. The banner library asks for a view
 * holder once per page view, and this adapter gives it a new full-size ImageView set to
 * center-crop. On each bind it passes the page's string to the project's `loadImage` extension, so
 * the list entries are whatever that extension accepts as an image source.
 */
package com.normevex.vocoo.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.ktx.loadImage
import com.youth.banner.adapter.BannerAdapter

class ImageViewAdapter(
    items: List<String>
) : BannerAdapter<String, ImageViewAdapter.BannerViewHolder>(items) {

    class BannerViewHolder(var imageView: ImageView) :
        RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        /**
         * The image view fills the banner page in both directions and is cropped from the center,
         * so images of other aspect ratios fill the page with no empty bands.
         */
        val imageView = ImageView(parent!!.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return BannerViewHolder(imageView)
    }

    override fun onBindView(
        holder: BannerViewHolder,
        data: String,
        position: Int,
        size: Int
    ) {
        // Only the image source changes on bind; the holder's layout and scale type stay as set in
        // `onCreateHolder`.
        holder.imageView.loadImage(data)
    }
}
