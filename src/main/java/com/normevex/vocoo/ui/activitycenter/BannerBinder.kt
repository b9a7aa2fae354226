/*
 * Binds a banner into its cover image. The image URL is loaded and an exposure event is recorded
 * on every bind, so rebinding the same view records it again. A debounced click records a click
 * event with the target parsed from the redirect URL, then opens that URL through the scheme
 * router.
 */
package com.normevex.vocoo.ui.activitycenter

import android.view.View
import android.widget.ImageView
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.response.banner.BannerData
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.thinkdata.EventTracker

fun bind(
    cover: ImageView,
    bannerRoot: View,
    banner: BannerData,
    index: Int,
    channel: String
) {
    bindBannerView(cover, bannerRoot, banner, index, channel)
}

/** [bind] called on the cover, as the banner pager writes it. */
fun ImageView.bindMultiBanner(bannerRoot: View, banner: BannerData, index: Int, channel: String) = bind(this, bannerRoot, banner, index, channel)

private fun bindBannerView(
    cover: ImageView,
    bannerRoot: View,
    banner: BannerData,
    index: Int,
    channel: String
) {
    cover.loadImage(banner.image_url.orEmpty())
    val activityId = banner.id?.toString()
    // Positions are reported one-based, so index 0 is sent as 1.
    EventTracker.trackActivityEntryExposure(activityId, banner.remark_name, "banner", channel, index + 1)
    cover.setDebouncedClickListener {
        val redirectUrl = banner.redirect_url.orEmpty()
        // With a blank redirect URL the click does nothing and records no event.
        if (redirectUrl.isNotBlank()) {
            val target = EventTracker.parseActivityEntryTarget(redirectUrl)
            EventTracker.trackActivityEntryClick(
                banner.id?.toString(),
                banner.remark_name,
                "banner",
                channel,
                index + 1,
                null,
                target?.type,
                target?.id
            )
            // The root view's context is used to open the redirect, not the cover's.
            SchemeRouter.open(bannerRoot.context, redirectUrl)
        }
    }
}
