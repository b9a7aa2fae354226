/*
 * Moves a RelativeLayout that holds one centred icon so that it follows the pager. Tab rectangles
 * arrive through onPositionDataProvide. onPageScrolled interpolates between the current and next
 * rectangle and sets this view's x and y. onPageSelected swaps the icon through iconProvider.
 * indicatorGravity decides whether the icon lines up with the tab's right edge or its bottom edge.
 * resize sets the outer view's size in dp.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.dpToPxFloat
import com.normevex.vocoo.ktx.loadImage
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData
import net.lucode.hackware.magicindicator.FragmentContainerHelper

/**
 * @param icon 图标资源
 * @param iconWight 图标宽度
 * @param iconHeight 图标高度
 * @param offsetX 指示器动画帧的静态偏移X坐标
 * @param offsetY 指示器动画帧的静态偏移Y坐标
 * @param currentPage 当前整数页
 * @param indicatorGravity 决定偏移的计算方式：目前只处理 Gravity.END 和 Gravity.BOTTOM，其它取值不加偏移
 */
class IconIndicatorView(
    context: Context,
    val icon: Int = AppResources.DrawableRes.ic_tab_indicator,
    val iconWight: Int = 35,
    val iconHeight: Int = 26,
    val offsetX: Int = 0,
    val offsetY: Int = 0,
    private var currentPage: Int = 0,
    val indicatorGravity: Int = Gravity.END
) : RelativeLayout(context), IPagerIndicator {
    /**
     * Empty until positions are provided, and onPageScrolled does nothing while it is empty.
     */
    private var items: List<PositionData> = emptyList()
    private val iconView: ImageView = ImageView(context).apply {
        layoutParams = LayoutParams(
            iconWight.dpToPxApp(),
            iconHeight.dpToPxApp()
        )
        setImageResource(icon)
    }

    init {
        gravity = Gravity.CENTER
        addView(iconView)
    }

    /**
     * A null list keeps the positions stored before.
     */
    override fun onPositionDataProvide(list: List<PositionData>?) {
        if (list != null) {
            this.items = list
        }
    }

    private var positionOffset = 0f

    /**
     * 在当前项和下一项的位置之间按滑动偏移插值，把图标移到两者的中心，
     * 再按 indicatorGravity 加上图标尺寸和 offsetX / offsetY 的偏移。
     */
    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
        if (items.isEmpty()) return

        val from = FragmentContainerHelper.getImitativePositionData(items, position)
        val to = FragmentContainerHelper.getImitativePositionData(items, position + 1)

        currentPage = position
        positionOffset = offset

        // Each edge is interpolated linearly. For example, from left 0 / right 100 to left 100 /
        // right 200 at offset 0.5 gives left 50 and right 150.
        val left = from.left + (to.left - from.left) * offset
        val top = from.top + (to.top - from.top) * offset
        val right = from.right + (to.right - from.right) * offset
        val bottom = from.bottom + (to.bottom - from.bottom) * offset

        var offsetX = 0f//偏移量
        var offsetY = 0f
        when {
            indicatorGravity == Gravity.END -> {
                // Half the tab width left beside the icon is added to the tab centre. Because the
                // icon is centred in this layout, this lines its right edge up with the tab's
                // right edge, then moves it 2dp down. For example, tab width 100 and icon width 40
                // give a shift of 30.
                offsetX = this.offsetX + (right - left - iconView.width) / 2
                offsetY = this.offsetY + 2.dpToPxFloat()
            }

            indicatorGravity == Gravity.BOTTOM -> {
                offsetX = this.offsetX.toFloat()
                // Does the same vertically, lining the icon's bottom up with the item's bottom,
                // while offsetX is applied unchanged.
                offsetY = this.offsetY + (bottom - top - iconView.height) / 2
            }
        }

        // Centres this view on the interpolated rectangle, then adds the gravity offset. With any
        // other gravity both offsets stay 0, so only the centring applies.
        x = (left + right) / 2 - width / 2 + offsetX
        y = (top + bottom) / 2 - height / 2 + offsetY
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        // Nothing changes when no provider is set or when it returns neither an Int nor a String.
        iconProvider?.let {
            if (it.invoke(position) is Int) {
                iconView.setImageResource(it.invoke(position) as Int)
            } else if (it.invoke(position) is String) {
                iconView.loadImage(it.invoke(position) as String)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    fun resize(width: Int, height: Int = width) {
        val w = width.dpToPxApp()
        val h = height.dpToPxApp()
        // New params are created only when none are attached yet. Width and height are then
        // written in pixels converted from dp.
        layoutParams = this.layoutParams ?: ViewGroup.LayoutParams(w, h)
        layoutParams.width = w
        layoutParams.height = h
        requestLayout()
    }

    /**
     * 便捷Provider：返回资源ID（Int）或图片URL（String），其它类型忽略
     */
    var iconProvider: ((position: Int) -> Any?)? = null
}
