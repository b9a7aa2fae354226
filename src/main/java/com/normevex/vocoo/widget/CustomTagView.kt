/*
 * Draws a small badge with a rounded gradient background, an optional icon and one line of text,
 * and scrolls the text when it is wider than the space left for it. setCustomTag turns a CustomTag
 * into colors, angle, corner style, language direction, text and icon, then requests layout.
 * onMeasure computes textWidth and contentWidth. onLayout places the icon and the viewport and
 * starts the scroll from those two widths. Lifecycle and visibility callbacks start or cancel the
 * animator. onDraw paints the gradient, and dispatchDraw clips the children to the same rounded
 * shape.
 */
package com.normevex.vocoo.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.models.remote.response.CustomTag
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.LanguageUtils
import res.FontResources

import java.util.Locale

import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The icon and a clipping viewport are its only direct children, both added in init. The text view
 * sits inside the viewport so it can be wider than the visible area.
 */
class CustomTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * Values ending in DP are converted with dpToPxApp at each use. OFFSET_FRACTION plus
     * ANIMATION_RANGE is 0.88, so the last 0.12 of each animation cycle also holds still.
     */
    companion object {
        private const val PADDING_DP = 4
        private const val END_PADDING_DP = 8
        private const val MIN_HEIGHT_DP = 20
        private const val MIN_WIDTH_DP = 42
        private const val MAX_WIDTH_DP = 62
        private const val TEXT_SIZE = 12f
        private const val ICON_SIZE_DP = 12
        private const val ICON_MARGIN_DP = 4
        private const val CORNER_RADIUS_DP = 6
        /**
         * These are the corner_style values from the tag info, and any other value draws square
         * corners.
         */
        private const val CORNER_PILL = 0
        private const val CORNER_ROUNDED = 1
        /**
         * At 90 degrees the gradient runs left to right, as traced in drawGradientBackground.
         */
        private const val DEFAULT_GRADIENT_ANGLE = 90
        private const val DEFAULT_MIDDLE_POSITION = 50
        private const val MIN_SIZE_PX = 1
        private const val ANIMATION_DP_PER_SECOND = 30
        private const val OFFSET_FRACTION = 0.12f
        private const val ANIMATION_RANGE = 0.76f
        private const val LANGUAGE_EN = "en"
        private const val LANGUAGE_TR = "tr"
        private const val LANGUAGE_AR = "ar"
        private val DEFAULT_COLOR = "#FF4D8D".toColorInt()
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val path = Path()

    private val iconView = AppCompatImageView(context)
    private val viewport = TextViewport(context)
    private val textView = BaselineCenteredTextView(context)

    private var gradientStartColor: Int = DEFAULT_COLOR
    private var gradientMiddleColor: Int = DEFAULT_COLOR
    private var gradientEndColor: Int = DEFAULT_COLOR
    private var gradientAngle: Int = DEFAULT_GRADIENT_ANGLE
    private var gradientMiddlePosition: Int = DEFAULT_MIDDLE_POSITION

    private var cornerStyle: Int = CORNER_PILL
    /**
     * Both widths are set in onMeasure and read by onLayout and startAnimation. contentWidth stays
     * 0 until the first measure, which makes startAnimation bail out before then.
     */
    private var textWidth: Int = MIN_SIZE_PX
    private var contentWidth: Int = 0

    private var isRtl: Boolean = false
    /**
     * animatedOffset holds the target translation of the running animator, so startAnimation can
     * tell whether it must build a new one.
     */
    private var animator: ValueAnimator? = null
    private var animatedOffset: Float = 0f

    private var currentText: String = ""
    private var currentLanguage: String = LANGUAGE_EN

    /**
     * Below API 26 animators are assumed enabled. On newer versions this is false when the system
     * animator duration scale is 0.
     */
    private val areAnimationsEnabled: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.O || ValueAnimator.areAnimatorsEnabled()

    init {
        // A ViewGroup skips onDraw by default, and without this call the gradient would not be
        // painted.
        setWillNotDraw(false)
        clipChildren = true
        clipToPadding = true
        // onMeasure applies its own limits and does not read these minimums.
        minimumHeight = MIN_HEIGHT_DP.dpToPxApp()
        minimumWidth = MIN_WIDTH_DP.dpToPxApp()

        iconView.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(iconView, LayoutParams(ICON_SIZE_DP.dpToPxApp(), ICON_SIZE_DP.dpToPxApp()))

        textView.apply {
            textSize = TEXT_SIZE
            gravity = Gravity.START
            includeFontPadding = false
            isSingleLine = true
            typeface = ResourcesCompat.getFont(context, FontResources.FontFamily.tagFont)
                ?: Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        // These params are nominal, because onMeasure measures the text view itself at its full
        // text width and the viewport height.
        viewport.addView(textView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        // The width of 0 is replaced in onMeasure by an exact spec of contentWidth.
        addView(viewport, LayoutParams(0, MIN_HEIGHT_DP.dpToPxApp()))
    }

    /**
     * Returns false and changes nothing when no text resolves, so the caller can hide the view.
     * Otherwise it applies all styling and returns true.
     */
    fun setCustomTag(customTag: CustomTag): Boolean {
        val language = getLocaleLanguage()
        val text = resolveTagText(customTag, language)
        if (text.isBlank()) return false

        val info = customTag.custom_tag_info

        // The old scroll offset belongs to the old text. onLayout starts a new scroll after the
        // next measure.
        stopAnimation(resetTranslation = true)

        // Each missing or unparseable color falls back to the one before it, so a tag with only
        // color_left draws a solid fill.
        gradientStartColor = parseColorOrDefault(info?.color_left, DEFAULT_COLOR)
        gradientMiddleColor = parseColorOrDefault(info?.color_middle, gradientStartColor)
        gradientEndColor = parseColorOrDefault(info?.color_right, gradientMiddleColor)
        // For example, -90 becomes 270 and 450 becomes 90.
        gradientAngle = normalizeAngle(info?.gradient_angle ?: DEFAULT_GRADIENT_ANGLE, 360)
        gradientMiddlePosition = (info?.middle_position ?: DEFAULT_MIDDLE_POSITION).coerceIn(0, 100)
        // Unlike the angle and position, corner_style is not range-checked.
        cornerStyle = info?.corner_style ?: CORNER_PILL

        currentLanguage = language
        // Only Arabic switches the tag to right-to-left.
        isRtl = currentLanguage == LANGUAGE_AR
        currentText = text
        textView.text = text
        textView.setTextColor(parseColorOrDefault(info?.text_color, Color.WHITE))
        applyLayoutDirection()
        bindIcon(customTag)

        // Layout must run again because the text and the icon's visibility both change the
        // measured width.
        requestLayout()
        invalidate()
        return true
    }

    /**
     * Resets the text and the icon but keeps the colors, angle, corner style and direction from
     * the last setCustomTag.
     */
    fun clear() {
        stopAnimation(resetTranslation = true)
        currentText = ""
        textView.text = null
        // Glide's clear cancels any pending load for this view before the drawable is removed.
        Glide.with(iconView).clear(iconView)
        iconView.setImageDrawable(null)
        iconView.isVisible = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        stopAnimation(resetTranslation = true)
        super.onDetachedFromWindow()
    }

    /**
     * changedView may be this view or an ancestor. startAnimation then checks this view's own
     * visibility and attachment.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) startAnimation() else stopAnimation(resetTranslation = true)
    }

    /**
     * Children are cut at the same rounded outline as the background, so the icon and the scrolled
     * text stay inside the corners. save and restoreToCount undo the clip afterwards.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val state = canvas.save()
        canvas.clipPath(buildClipPath())
        super.dispatchDraw(canvas)
        canvas.restoreToCount(state)
    }

    /**
     * onDraw runs before dispatchDraw, so the gradient lies under the children.
     */
    override fun onDraw(canvas: Canvas) {
        drawGradientBackground(canvas)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = measureHeight(heightMeasureSpec)
        // The width is measured with the text view's own paint, so the font and size set in init
        // are taken into account. It is at least 1 px.
        textWidth = ceil(textView.paint.measureText(currentText)).toInt().coerceAtLeast(MIN_SIZE_PX)

        val iconWidth = if (iconView.isVisible) ICON_SIZE_DP.dpToPxApp() + ICON_MARGIN_DP.dpToPxApp() else 0
        // For example, if dpToPxApp maps 1 dp to 2 px, a visible icon and 100 px of text give 8 +
        // 32 + 100 + 16 = 156. That is clamped to 124 (62 dp), so contentWidth is 124 - 8 - 16 -
        // 32 = 68 and the text overflows by 32 px.
        val contentWidthWithPadding = PADDING_DP.dpToPxApp() + iconWidth + textWidth + END_PADDING_DP.dpToPxApp()
        val width = measureWidth(
            contentWidthWithPadding
                .coerceAtLeast(MIN_WIDTH_DP.dpToPxApp())
                .coerceAtMost(MAX_WIDTH_DP.dpToPxApp()),
            widthMeasureSpec
        )

        // This uses the final width rather than the preferred one, so a narrower EXACTLY or
        // AT_MOST spec shrinks the viewport too.
        contentWidth = (width - PADDING_DP.dpToPxApp() - END_PADDING_DP.dpToPxApp() - iconWidth)
            .coerceAtLeast(0)

        if (iconView.isVisible) {
            iconView.measure(
                makeMeasureSpec(ICON_SIZE_DP.dpToPxApp(), EXACTLY),
                makeMeasureSpec(ICON_SIZE_DP.dpToPxApp(), EXACTLY)
            )
        } else {
            // A hidden icon is measured at 0x0 and is skipped in onLayout.
            iconView.measure(makeMeasureSpec(0, EXACTLY), makeMeasureSpec(0, EXACTLY))
        }
        // This is set again here because the viewport's onLayout reads it to place the text.
        viewport.alignEnd = isRtl
        viewport.measure(
            makeMeasureSpec(contentWidth, EXACTLY),
            makeMeasureSpec(height, EXACTLY)
        )
        // The text keeps its full width; the viewport clips it and the animation scrolls it.
        textView.measure(
            makeMeasureSpec(textWidth, EXACTLY),
            makeMeasureSpec(height, EXACTLY)
        )
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        val height = bottom - top

        if (iconView.isVisible) {
            // In RTL the icon sits at the right edge, inset by the start padding, mirroring its
            // LTR position.
            val l = if (isRtl) width - PADDING_DP.dpToPxApp() - ICON_SIZE_DP.dpToPxApp() else PADDING_DP.dpToPxApp()
            val t = (height - ICON_SIZE_DP.dpToPxApp()) / 2
            iconView.layout(l, t, l + ICON_SIZE_DP.dpToPxApp(), t + ICON_SIZE_DP.dpToPxApp())
        }
        // In RTL the viewport begins after the end padding on the left. It ends one icon margin
        // before the icon, since contentWidth already excludes both paddings and the icon: with
        // the numbers above it spans 16 to 84, and the icon starts at 92.
        val contentLeft = if (isRtl) {
            END_PADDING_DP.dpToPxApp()
        } else {
            PADDING_DP.dpToPxApp() + if (iconView.isVisible) ICON_SIZE_DP.dpToPxApp() + ICON_MARGIN_DP.dpToPxApp() else 0
        }
        viewport.layout(contentLeft, 0, contentLeft + contentWidth, height)
        // This runs on every layout pass. startAnimation returns early when a matching animator is
        // already running, so relayouts do not restart the scroll.
        startAnimation()
    }

    /**
     * Layout params are kept as plain ViewGroup params and are not read by onMeasure or onLayout.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(params: LayoutParams?): LayoutParams {
        return LayoutParams(params)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return LayoutParams(context, attrs)
    }

    /**
     * Any non-null params are accepted, so addView never converts them.
     */
    override fun checkLayoutParams(params: LayoutParams?): Boolean = params != null

    /**
     * The icon is taken from the info icon, then the tag icon, then the image. A blank or missing
     * value hides the icon, which also removes its width in onMeasure.
     */
    private fun bindIcon(customTag: CustomTag) {
        val icon = customTag.custom_tag_info?.icon ?: customTag.icon ?: customTag.image
        if (icon.isNullOrBlank()) {
            Glide.with(iconView).clear(iconView)
            iconView.setImageDrawable(null)
            iconView.isVisible = false
            return
        }

        iconView.isVisible = true
        ImageHelper.load(iconView, icon, true)
    }

    /**
     * A saved app language wins over the system locale. Locale.US keeps lowercasing independent of
     * the device locale. Cutting at '-' and '_' turns 'pt-BR' into 'pt' and 'zh_TW' into 'zh'.
     */
    private fun getLocaleLanguage(): String {
        val resolvedLanguage = LanguageUtils.resolveSavedLanguage(context)
        val locale = when {
            !resolvedLanguage.isNullOrBlank() -> resolvedLanguage
            else -> Locale.getDefault().language
        }
        return locale.lowercase(Locale.US)
            .substringBefore("-")
            .substringBefore("_")
    }

    /**
     * The info text is used as is for every language. Otherwise the name map is tried for the
     * current language, then en, tr and ar, and an empty result means nothing matched.
     */
    private fun resolveTagText(customTag: CustomTag, language: String): String {
        val localizedFromInfo = customTag.custom_tag_info?.text
        if (!localizedFromInfo.isNullOrBlank()) return localizedFromInfo

        val map = customTag.name.orEmpty()
        return map[language].orEmpty()
            .ifBlank { map[LANGUAGE_EN].orEmpty() }
            .ifBlank { map[LANGUAGE_TR].orEmpty() }
            .ifBlank { map[LANGUAGE_AR].orEmpty() }
    }

    /**
     * Direction is set explicitly on all three views, so the layout and the text follow the tag's
     * language rather than the inherited direction.
     */
    private fun applyLayoutDirection() {
        val direction = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        val textDirection = if (isRtl) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        layoutDirection = direction
        this.textDirection = textDirection
        viewport.layoutDirection = direction
        viewport.textDirection = textDirection
        viewport.alignEnd = isRtl
        textView.layoutDirection = direction
        textView.textDirection = textDirection
        textView.gravity = if (isRtl) Gravity.END else Gravity.START
    }

    // Scrolls overflowing text back and forth inside the viewport.
    private fun startAnimation() {
        // The scroll needs the view attached, visible and with a measured viewport. If any check
        // fails, the scroll is stopped and the text reset.
        val availableWidth = contentWidth
        if (!isAttachedToWindow || !isVisible || availableWidth <= 0) {
            stopAnimation(resetTranslation = true)
            return
        }

        // An overflow of 1 dp or less counts as fitting. When system animations are disabled, the
        // text stays at its start.
        val overflow = (textWidth - availableWidth).coerceAtLeast(0)
        if (overflow <= 1.dpToPxApp() || !areAnimationsEnabled) {
            stopAnimation(resetTranslation = true)
            return
        }

        val distance = overflow.toFloat()
        // If 30 dp maps to 90 px and the overflow is 90 px, the ratio rounds to 1 and is raised to
        // 2, giving 2000 ms per cycle.
        val duration = max(2, (distance / ANIMATION_DP_PER_SECOND.dpToPxApp()).roundToInt()) * 1_000L
        // LTR text moves left to reveal its end. RTL text, aligned to the viewport's right edge,
        // moves right to reveal its start.
        val targetOffset = if (isRtl) distance else -distance
        val current = animator
        // Skipping an identical animator keeps repeated onLayout calls from restarting the scroll
        // mid-cycle.
        if (current != null && current.duration == duration && current.isRunning && animatedOffset == targetOffset) return

        stopAnimation(resetTranslation = true)
        animatedOffset = targetOffset
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            // With the default RESTART mode each repeat starts again at progress 0, so the text
            // jumps back to its start after the end hold.
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Float
                // Holds still at both ends of each cycle before and after scrolling.
                val shifted = ((progress - OFFSET_FRACTION) / ANIMATION_RANGE).coerceIn(0f, 1f)
                // For example, progress 0.5 gives (0.5 - 0.12) / 0.76 = 0.5, which puts the text
                // halfway. Progress up to 0.12 gives 0, and from 0.88 on gives the full offset.
                textView.translationX = targetOffset * shifted
            }
            start()
        }
    }

    /**
     * Clearing the animator and animatedOffset makes the next startAnimation build a fresh
     * animator.
     */
    private fun stopAnimation(resetTranslation: Boolean) {
        animator?.cancel()
        animator = null
        animatedOffset = 0f
        if (resetTranslation) textView.translationX = 0f
    }

    /**
     * The gradient line goes through the center along (sin a, -cos a). Its half length is the
     * shape's extent in that direction, so the end colors land on the edges. At 90 degrees dx = 1,
     * dy = 0 and radius = width / 2, so it runs left to right. At 0 degrees it runs from bottom to
     * top.
     */
    private fun drawGradientBackground(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        if (width <= 0f || height <= 0f) return

        val radians = Math.toRadians(gradientAngle.toDouble())
        val dx = sin(radians).toFloat()
        val dy = -cos(radians).toFloat()
        val radius = (kotlin.math.abs(width * dx) + kotlin.math.abs(height * dy)) / 2f
        val centerX = width / 2f
        val centerY = height / 2f

        // The gradient is rebuilt on each draw from the current size and colors. A middle_position
        // of 30 places the middle color at 0.3 along the line.
        paint.shader = LinearGradient(
            centerX - dx * radius,
            centerY - dy * radius,
            centerX + dx * radius,
            centerY + dy * radius,
            intArrayOf(gradientStartColor, gradientMiddleColor, gradientEndColor),
            floatArrayOf(0f, gradientMiddlePosition / 100f, 1f),
            Shader.TileMode.CLAMP
        )
        rect.set(0f, 0f, width, height)
        val corner = getCornerRadius()
        canvas.drawRoundRect(rect, corner, corner, paint)
    }

    /**
     * The shared path and rect are reused; each caller sets the rect before using it.
     */
    private fun buildClipPath(): Path {
        path.reset()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        val corner = getCornerRadius()
        path.addRoundRect(rect, corner, corner, Path.Direction.CW)
        return path
    }

    /**
     * A pill uses half the height as the radius, so a 40 px tall tag gets fully round 20 px ends.
     */
    private fun getCornerRadius(): Float = when (cornerStyle) {
        CORNER_PILL -> height.toFloat() / 2f
        CORNER_ROUNDED -> CORNER_RADIUS_DP.dpToPxApp().toFloat()
        else -> 0f
    }

    /**
     * 'FF0000' gets a '#' prefix. toColorInt throws on formats it cannot parse, and runCatching
     * turns that into the fallback.
     */
    private fun parseColorOrDefault(value: String?, fallback: Int): Int {
        if (value.isNullOrBlank()) return fallback
        return runCatching {
            val normalized = if (value.startsWith("#")) value else "#$value"
            normalized.toColorInt()
        }.getOrDefault(fallback)
    }

    /**
     * Kotlin's % keeps the sign of value, so a negative remainder is shifted up by max once.
     */
    private fun normalizeAngle(value: Int, max: Int): Int {
        val normalized = value % max
        return if (normalized < 0) normalized + max else normalized
    }

    /**
     * EXACTLY is taken as given. AT_MOST gives 20 dp or the limit, whichever is smaller, and
     * UNSPECIFIED gives 20 dp. The result is never below 1 px.
     */
    private fun measureHeight(measureSpec: Int): Int {
        val min = MIN_HEIGHT_DP.dpToPxApp()
        val size = when (MeasureSpec.getMode(measureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(measureSpec)
            MeasureSpec.AT_MOST -> min.coerceAtMost(MeasureSpec.getSize(measureSpec))
            else -> min
        }
        return size.coerceAtLeast(MIN_SIZE_PX)
    }

    /**
     * An EXACTLY spec overrides the 42 to 62 dp clamp that onMeasure applies to the preferred
     * width.
     */
    private fun measureWidth(preferredWidth: Int, measureSpec: Int): Int {
        val size = when (MeasureSpec.getMode(measureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(measureSpec)
            MeasureSpec.AT_MOST -> preferredWidth.coerceAtMost(MeasureSpec.getSize(measureSpec))
            else -> preferredWidth
        }
        return size.coerceAtLeast(MIN_SIZE_PX)
    }

    /**
     * Places only its first child. It keeps the child's measured width even when that is wider
     * than the viewport, and clips the excess.
     */
    private class TextViewport(context: Context) : FrameLayout(context) {
        var alignEnd = false

        init {
            clipChildren = true
            clipToPadding = true
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            if (childCount == 0) return
            val child = getChildAt(0)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // With alignEnd and overflow the left edge goes negative: 100 px of text in a 68 px
            // viewport starts at -32, so the end of the text is visible.
            val childLeft = if (alignEnd) width - childWidth else 0
            // The child is centered vertically. A child taller than the viewport is pinned to the
            // top, and its bottom is cut to the viewport height.
            val childTop = ((height - childHeight) / 2).coerceAtLeast(0)
            child.layout(
                childLeft,
                childTop,
                childLeft + childWidth,
                childTop + childHeight.coerceAtMost(height)
            )
        }
    }

    // Centers the glyphs' visual bounds vertically instead of the font's line box.
    private class BaselineCenteredTextView(context: Context) : AppCompatTextView(context) {
        /**
         * Reused on each draw to hold the tight glyph bounds, measured relative to the baseline.
         */
        private val bounds = Rect()

        /**
         * bounds.top is negative above the baseline, so the visual center lies above it. With
         * height 60, baseline 48 and bounds from -30 to 0, the center sits at 33, and the canvas
         * moves up 3 px.
         */
        override fun onDraw(canvas: Canvas) {
            val layout = layout
            val value = text?.toString().orEmpty()
            // Normal drawing is used until a layout and text exist.
            if (layout == null || layout.lineCount == 0 || value.isEmpty()) {
                super.onDraw(canvas)
                return
            }

            paint.getTextBounds(value, 0, value.length, bounds)
            val baseline = layout.getLineBaseline(0).toFloat()
            val visualCenterFromBaseline = if (bounds.height() > 0) {
                (bounds.top + bounds.bottom) / 2f
            } else {
                // Font metrics stand in when the glyph bounds are empty, such as for text made
                // only of spaces.
                val metrics = paint.fontMetrics
                (metrics.ascent + metrics.descent) / 2f
            }
            val targetCenter = height / 2f
            val state = canvas.save()
            canvas.translate(0f, targetCenter - (baseline + visualCenterFromBaseline))
            super.onDraw(canvas)
            canvas.restoreToCount(state)
        }
    }
}
