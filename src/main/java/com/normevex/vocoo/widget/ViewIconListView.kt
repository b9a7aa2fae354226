/*
 * Stacks one square ImageView per URL in a vertical column centred horizontally. Every setter
 * stores its value and calls rebuildIcons, which removes all children and then recreates and
 * reloads each icon. Every setter call therefore reloads every image, even when only the size or
 * spacing changed.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.utils.ImageHelper

/**
 * 竖向图标列表：按 URL 列表加载图标，图标为正方形，相邻图标之间留出间距
 */
class ViewIconListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var iconUrls: List<String> = emptyList()//支持空列表
    private var placeholder: Int = AppResources.DrawableRes.ic_icon_list_placeholder
    private var iconSize: Int = 0
    private var iconSpacing: Int = 0

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // Defaults are 16dp size and 2dp spacing, cut down to whole pixels; for example, 2dp at
        // density 2.625 gives 5.
        iconSize = dpToPx(16f)
        iconSpacing = dpToPx(2f)
    }

    private fun dpToPx(dp: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
    ).toInt()

    fun getIconUrls(): List<String> = iconUrls

    /**
     * 传入 null 时按空列表处理
     */
    fun setIconUrls(list: List<String>?) {
        iconUrls = list ?: emptyList()
        rebuildIcons()
    }

    fun setPlaceholder(placeholder: Int) {
        this.placeholder = placeholder
        rebuildIcons()
    }

    /**
     * The size and spacing setters take pixels, unlike the dp defaults above.
     */
    fun setIconSize(size: Int) {
        iconSize = size
        rebuildIcons()
    }

    fun setIconSpacing(spacing: Int) {
        iconSpacing = spacing
        rebuildIcons()
    }

    /**
     * 用多个URL替换当前图标列表
     */
    fun setIconUrls(vararg urls: String) {
        iconUrls = urls.toList()
        rebuildIcons()
    }

    private fun rebuildIcons() {
        removeAllViews()
        if (iconUrls.isNotEmpty()) {
            for ((i, url) in iconUrls.withIndex()) {
                val iv = ImageView(context)
                val lp = LayoutParams(iconSize, iconSize).apply {
                    // Only icons after the first get a top margin. For example, three 16dp icons
                    // with 2dp spacing take 52dp of height.
                    if (i > 0) topMargin = iconSpacing
                }
                iv.layoutParams = lp
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageHelper.loadWithPlaceholder(iv, url, placeholder, true)
                addView(iv)
            }
        }
    }

}
