package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.normevex.vocoo.databinding.ViewCharmLevelBinding
import com.normevex.vocoo.models.remote.response.Badge
import com.normevex.vocoo.utils.ImageHelper

/** A wealth or charm level badge beside a nickname: the badge's level icon. */
class CharmLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewCharmLevelBinding.inflateInto(LayoutInflater.from(context), this)

    /** Shows the level icon of [badge]; level 0 or no icon clears it. */
    fun setCharmCommunity(badge: Badge?) {
        val url = badge?.takeIf { it.level > 0 }?.charmResource?.level_url
        if (url.isNullOrBlank()) reset() else ImageHelper.load(binding.icon, url)
    }

    fun reset() {
        ImageHelper.clear(binding.icon)
    }
}
