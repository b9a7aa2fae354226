/*
 * Shows a row of fixed medal slots for a user. Setting userInfo keeps only medals with a positive
 * id and a non-blank icon, caps them at MAX_MEDALS and builds a string summary. It rebinds the
 * slots only when that summary differs from the last one. Slots past the end of the filtered list
 * show the empty base image. clear() resets both the user and the cached summary, so the next
 * assignment always rebinds.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.UserProfileMedal

/**
 * 用户拥有的勋章区域
 *
 * 重点：
 * 1. 固定显示 MAX_MEDALS 个勋章槽位，有图标的勋章依次填入，其余槽位显示空底板。
 * 2. 只挑选 medal_id 大于 0 且带有 icon_url 的勋章。
 * 3. 对勋章列表做可比较摘要，摘要无变化时不重新绑定槽位。
 */
class UserOwnedMedalLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val slots = mutableListOf<MedalSlotView>()
    /**
     * Summary of the list bound last. Null makes the next updateSlots call rebind.
     */
    private var lastSummary: String? = null

    var userInfo: ResponseUserInfo? = null
        set(value) {
            field = value
            updateSlots(value)
        }

    init {
        setBackgroundResource(AppResources.DrawableRes.bg_owned_medal_layout)
        clipToPadding = false
        clipChildren = false

        val content = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            clipToPadding = false
            clipChildren = false
        }

        addView(
            content,
            LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                SLOT_HEIGHT.dpToPxApp()
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = SIDE_MARGIN.dpToPxApp()
                marginEnd = SIDE_MARGIN.dpToPxApp()
            }
        )

        // Each slot has zero width and weight 1, so the seven slots share the row equally inside
        // the side margins.
        repeat(MAX_MEDALS) {
            val slot = MedalSlotView(context)
            slots.add(slot)
            content.addView(
                slot,
                LinearLayout.LayoutParams(
                    0,
                    SLOT_HEIGHT.dpToPxApp(),
                    1f
                )
            )
        }

        // Binds every slot empty and caches the "none" summary before any user is set.
        updateSlots(null)
    }

    /**
     * 只取 medal_id 大于 0 且有图标的勋章，最多 MAX_MEDALS 个。
     */
    private fun filterValidMedals(info: ResponseUserInfo?): List<UserProfileMedal> {
        // A null user or a null medal list gives an empty list, and a missing medal_id counts as
        // 0, so that medal is dropped. Filtering runs before take, so invalid entries never use up
        // slots.
        return (info?.medals ?: emptyList())
            .filter { (it.medal_id ?: 0L) > 0L && !it.icon_url.isNullOrBlank() }
            .take(MAX_MEDALS)
    }

    /**
     * 生成展示结果的摘要，没有勋章时为 "none"；摘要没变就不重新绑定槽位。
     */
    private fun buildSummary(list: List<UserProfileMedal>): String {
        // One entry per medal, joined by "|". It also includes worn and obtained_at, which the
        // slots do not show, so a change in either of them still causes a rebind.
        return list.joinToString(separator = "|") {
            "${it.medal_id ?: 0L}:${it.icon_url}:${it.worn}:${it.obtained_at ?: 0L}"
        }.ifEmpty { "none" }
    }

    private fun updateSlots(info: ResponseUserInfo?) {
        val validMedals = filterValidMedals(info)
        val summary = buildSummary(validMedals)
        // An unchanged summary means the slots already show this list.
        if (summary == lastSummary) return

        // Slot i takes the i-th filtered medal. Slots with no medal bind null and return to the
        // empty base.
        slots.forEachIndexed { index, slot ->
            slot.bindIcon(validMedals.getOrNull(index)?.icon_url)
        }
        lastSummary = summary
    }

    fun clear() {
        // Setting null runs updateSlots, which may return early when the cached summary is already
        // "none". The lines below clear the cache and unbind every slot either way.
        userInfo = null
        lastSummary = null
        slots.forEach { it.bindIcon(null) }
    }

    private class MedalSlotView(context: Context) : FrameLayout(context) {
        private val placeholderView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(AppResources.DrawableRes.ic_medal_slot_empty)
        }

        private val iconView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.GONE
        }

        init {
            clipToPadding = false
            clipChildren = false
            addView(
                placeholderView,
                LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            addView(
                iconView,
                LayoutParams(
                    ICON_SIZE.dpToPxApp(),
                    ICON_SIZE.dpToPxApp()
                ).apply {
                    gravity = Gravity.CENTER
                }
            )
        }

        /**
         * A null or blank URL restores the empty base and hides the icon. Otherwise the base
         * switches to the filled image, and the icon, centred at ICON_SIZE dp, is loaded on top of
         * it.
         */
        fun bindIcon(url: String?) {
            if (url.isNullOrBlank()) {
                placeholderView.setImageResource(AppResources.DrawableRes.ic_medal_slot_empty)
                iconView.setImageDrawable(null)
                iconView.visibility = View.GONE
                return
            }

            placeholderView.setImageResource(AppResources.DrawableRes.ic_medal_slot_filled)
            iconView.visibility = View.VISIBLE
            iconView.loadImageWithPlaceholder(url, null)
        }
    }

    companion object {
        private const val MAX_MEDALS = 7
        private const val SLOT_HEIGHT = 48
        private const val ICON_SIZE = 31
        private const val SIDE_MARGIN = 16
    }
}
