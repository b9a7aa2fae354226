/*
 * Renders one tab title for a MagicIndicator common navigator. The navigator calls onSelected and
 * onDeselected to swap text size, typeface and either a plain color or a horizontal gradient,
 * while onEnter and onLeave leave the styling unchanged during scrolling. The getContent methods
 * report where the text sits inside the view so the indicator can fit the text rather than the
 * padded tab. Horizontal bounds come from a StaticLayout built at the view's current width, and
 * vertical bounds from the paint's font metrics centred in the view height. The style fields are
 * read when each select or deselect call happens, so they must be set before the navigator first
 * calls them.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.clearGradient
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.setHorizontalGradient
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

class PagerTitleViewWidget @JvmOverloads constructor(
    context: Context,
    val startPadding: Double = 7.0,
    val endPadding: Double = startPadding,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), IMeasurablePagerTitleView {

    /** 未选中状态的文本颜色 */
    var normalColor = 0
    /** 选中状态的文本颜色 */
    var selectedColor = 0
    /** 未选中状态的文本大小 */
    var normalSize = 0f
    /** 选中状态的文本大小 */
    var selectedSize = 0f
    /** 未选中状态的字体样式 */
    var normalStyle: Typeface = Typeface.create(FontWeightTextView.getRegularTypeface(context), Typeface.NORMAL)
    /** 选中状态的字体样式 */
    var selectStyle: Typeface = Typeface.create(FontWeightTextView.getRegularTypeface(context), Typeface.NORMAL)

    /** 选中状态的渐变颜色数组 */
    var selectedColors: IntArray? = null

    // Setter-call forms of the properties above, as the tab builders write them.
    @JvmName("applyNormalColor") fun setNormalColor(color: Int) { normalColor = color }
    /**
     * JvmName gives these explicit setters different JVM names so they do not clash with the
     * property setters Kotlin generates with the same signatures.
     */
    @JvmName("applySelectedColor") fun setSelectedColor(color: Int) { selectedColor = color }
    @JvmName("applyNormalSize") fun setNormalSize(size: Float) { normalSize = size }
    @JvmName("applySelectedSize") fun setSelectedSize(size: Float) { selectedSize = size }
    @JvmName("applyNormalStyle") fun setNormalStyle(style: Typeface) { normalStyle = style }
    @JvmName("applySelectStyle") fun setSelectStyle(style: Typeface) { selectStyle = style }

    init {
        gravity = Gravity.CENTER
        // Only horizontal padding is set, and the dp values are truncated to whole dp first, so
        // the default 7.0 becomes 7 dp and 7.9 would also give 7.
        setPadding(dpToPxApp(startPadding.toInt()), 0, dpToPxApp(endPadding.toInt()), 0)
        setSingleLine()
    }

    /**
     * 创建文本布局
     *
     * @param text 待测量文本
     * @param paint 文本画笔
     * @param width 最大宽度
     */
    private fun createLayout(text: String, paint: TextPaint, width: Int): Layout {
        // A fresh layout is built on each call and wraps at the given width, so the bounds follow
        // the current text, paint and size.
        return StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setIncludePad(true)
            .build()
    }

    /**
     * 切换为未选中状态的样式
     */
    override fun onDeselected(index: Int, totalCount: Int) {
        // The gradient is removed first so that the plain normal color is what shows.
        this.clearGradient()
        setTextColor(normalColor)
        setTextSize(normalSize)
        typeface = normalStyle
    }

    override fun onEnter(
        index: Int,
        totalCount: Int,
        leavePercent: Float,
        leftToRight: Boolean
    ) {
        // 滚动过程中不做颜色动画处理
    }

    /**
     * 切换为选中状态的样式；设置了渐变颜色时，在布局完成后应用渐变
     */
    override fun onSelected(index: Int, totalCount: Int) {
        setTextSize(selectedSize)
        typeface = selectStyle
        // Without gradient colors, the plain selected color is used and any gradient left from an
        // earlier selection is cleared.
        if (selectedColors == null) {
            setTextColor(selectedColor)
            this.clearGradient()
            return
        }
        // The gradient depends on the view's final width, so it is applied at once only when a
        // finished layout is current; otherwise it waits for the next layout pass.
        if (isLaidOut && !isLayoutRequested) {
            setTextColor(getColor(AppResources.Colors.gradientTextBase))
            this.setHorizontalGradient(selectedColors!!)
        } else {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself so the gradient is applied once for this
                    // selection rather than on every later layout.
                    view.removeOnLayoutChangeListener(this)
                    setTextColor(getColor(AppResources.Colors.gradientTextBase))
                    this@PagerTitleViewWidget.setHorizontalGradient(selectedColors!!)
                }
            })
        }
    }

    override fun onLeave(
        index: Int,
        totalCount: Int,
        leavePercent: Float,
        leftToRight: Boolean
    ) {
        // 移动过程中不做颜色动画处理
    }

    /**
     * 获取内容底部坐标
     */
    override fun getContentBottom(): Int {
        val fontMetrics = paint.fontMetrics
        // Top is negative in font metrics, so bottom minus top is the full line height: top -30
        // and bottom 8 give 38.
        val textHeight = fontMetrics.bottom - fontMetrics.top
        // Centres the text height in the view: height 100 and text height 38 give 50 + 19 = 69.
        return (height / 2 + textHeight / 2).toInt()
    }

    /**
     * 获取内容左侧坐标
     */
    override fun getContentLeft(): Int {
        val text = text.toString()
        val layout = createLayout(text, paint, width)
        // 获取最后一行文本的右边缘坐标
        val textRight = layout.getLineRight(layout.getLineForOffset(getText().length - 1))
        // Centres the text width in the view and offsets it by the view's left in its parent:
        // width 200 and text right 80 give left + 60.
        return (left + (width - textRight) / 2).toInt()
    }

    /**
     * 获取内容右侧坐标
     */
    override fun getContentRight(): Int {
        val text = text.toString()
        val layout = createLayout(text, paint, width)
        val textRight = layout.getLineRight(layout.getLineForOffset(getText().length - 1))
        // Same centring for the right edge: width 200 and text right 80 give left + 140, so the
        // span from getContentLeft is 80 px.
        return (left + (width + textRight) / 2).toInt()
    }

    /**
     * 获取内容顶部坐标
     */
    override fun getContentTop(): Int {
        val fontMetrics = paint.fontMetrics
        val textHeight = fontMetrics.bottom - fontMetrics.top
        // Mirrors getContentBottom: height 100 and text height 38 give 50 - 19 = 31.
        return (height / 2 - textHeight / 2).toInt()
    }
}
