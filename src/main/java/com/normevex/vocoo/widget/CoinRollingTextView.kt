/*
 * Shows a number as a row of one-character text views and rolls changed digits upward like an
 * odometer. Callers pass a numeric value and display text to setText or setTextAnimated. If the
 * parsed value grew, or changed under force, postUpdate queues animateDigits after a delay;
 * otherwise showText rebuilds static views at once. The current* fields describe what is on screen
 * and the pending* fields describe the queued update, and cancelAnimations stops rolls and can
 * drop that queue. Text size shrinks by binary search to fit the width, and every digit gets a
 * cell as wide as the widest digit, so columns stay aligned while rolling.
 */
package com.normevex.vocoo.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.normevex.vocoo.AppResources
import java.math.BigDecimal
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

class CoinRollingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var textColor: Int = 0
    private var baseTextSize: Float = 0f
    /**
     * Size actually applied, derived from baseTextSize by computeFitTextSize; digit views and cell
     * sizes read it, so updateTextSize must run before any views are built.
     */
    private var currentTextSize: Float = 0f
    private var currentText: String? = null
    /**
     * Digits of currentText only, or "0" when it has none; this is where the next roll starts
     * from.
     */
    private var currentDigits: String? = null
    private var currentValue: BigDecimal? = null
    /**
     * These mirror the arguments of the queued runnable, so a repeated request for the same target
     * can be ignored and onDetachedFromWindow can apply it immediately.
     */
    private var pendingText: String? = null
    private var pendingDigits: String? = null
    private var pendingValue: BigDecimal? = null
    private var pendingUpdate: Runnable? = null
    private var textGravity: Int = Gravity.CENTER_VERTICAL or Gravity.START
    private var fontResId: Int = 0
    private var fontFamily: String? = null
    private var textStyle: Int = Typeface.NORMAL
    /**
     * Holds every roll animator started since the last cancel, so cancelAnimations can stop them
     * all.
     */
    private val animators = mutableListOf<ValueAnimator>()

    init {
        orientation = HORIZONTAL
        clipChildren = true
        clipToPadding = true
        // Must run before gravity is assigned, because it fills textGravity.
        readAttributes(attrs, defStyleAttr)
        gravity = textGravity
    }

    fun setText(value: String?, displayText: String?) {
        // Uses the 500 ms default delay and rolls only when the value increases.
        setTextAnimated(value, displayText = displayText, forceAnimation = false, delayMs = DEFAULT_DELAY_MS)
    }

    fun setTextAnimated(
        value: String?,
        displayText: String?,
        forceAnimation: Boolean,
        delayMs: Long,
    ) {
        val safeValue = if (displayText.isNullOrBlank()) "0" else displayText
        val sanitized = digitsOnly(safeValue).ifEmpty { "0" }
        // The value argument wins; the display text is the fallback, e.g. display "1,250" parses
        // as 1250 once commas are removed.
        val newValue = parseValue(value) ?: parseValue(safeValue)

        // If an update is queued this check fails, so the new text goes on to replace the queued
        // one.
        if (safeValue == currentText && pendingUpdate == null) {
            contentDescription = safeValue
            return
        }
        // The same target is already queued, so the existing timer is kept rather than restarted.
        if (safeValue == pendingText && sanitized == pendingDigits && newValue == pendingValue) {
            contentDescription = safeValue
            return
        }

        val previousDigits = currentDigits
        val previousValue = currentValue

        // Only roll the digits when the value grows, or on any change when forced.
        if (previousValue != null && newValue != null &&
            (newValue > previousValue || (forceAnimation && newValue != previousValue)) &&
            !previousDigits.isNullOrEmpty() &&
            previousDigits != sanitized
        ) {
            // Example: previous 99, new 120, digits "99" and "120" differ, so the roll is queued;
            // new 80 without force takes the static branch. A negative delay is clamped to zero.
            postUpdate(previousDigits, sanitized, safeValue, newValue, delayMs.coerceAtLeast(0L))
        } else {
            // Dropping the queue here stops an older delayed roll from overwriting this newer
            // text.
            showText(safeValue, sanitized, newValue, dropPending = true)
        }
        contentDescription = safeValue
    }

    fun reset() {
        // Stops rolls and the queued update first, so nothing repopulates the row after it is
        // cleared.
        cancelAnimations(dropPending = true)
        removeAllViews()
        currentText = null
        currentDigits = null
        currentValue = null
        clearPending()
        contentDescription = null
    }

    private fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            AppResources.Styleable.CoinRollingTextView,
            defStyleAttr,
            0,
        )
        // Defaults to white and 16sp when the attributes are absent.
        textColor = typedArray.getColor(
            AppResources.Styleable.textColor,
            ResourcesCompat.getColor(resources, android.R.color.white, context.theme),
        )
        baseTextSize = typedArray.getDimension(
            AppResources.Styleable.textSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics),
        )
        currentTextSize = baseTextSize
        // The same attribute is read both as a resource id and as a string; resolveTypeface
        // prefers the id.
        fontResId = typedArray.getResourceId(AppResources.Styleable.fontFamily, 0)
        fontFamily = typedArray.getString(AppResources.Styleable.fontFamily)
        textStyle = typedArray.getInt(AppResources.Styleable.textStyle, Typeface.NORMAL)
        textGravity = typedArray.getInt(
            AppResources.Styleable.gravity,
            Gravity.CENTER_VERTICAL or Gravity.START,
        )
        typedArray.recycle()
    }

    private fun showText(
        value: String,
        digits: String,
        previousValue: BigDecimal?,
        dropPending: Boolean,
    ) {
        cancelAnimations(dropPending = dropPending)
        updateTextSize(value)
        removeAllViews()
        currentText = value
        currentDigits = digits
        // The value passed in as previousValue becomes currentValue, the baseline for the next
        // comparison in setTextAnimated.
        currentValue = previousValue
        // In RTL the characters are reversed, so the first child holds the last character.
        for (char in orientedText(value)) {
            addView(createDigitView(char.toString(), char.isDigit()))
        }
    }

    private fun animateDigits(oldDigits: String?, newDigits: String, value: String, newValue: BigDecimal?) {
        if (oldDigits == null) {
            // With no earlier digits there is nothing to roll from, so the text is shown
            // statically.
            showText(value, newDigits, newValue, dropPending = true)
            return
        }

        cancelAnimations(dropPending = true)
        updateTextSize(value)
        removeAllViews()
        currentText = value
        currentDigits = newDigits
        currentValue = newValue

        val digitCount = value.count { it.isDigit() }
        var index = 0

        // Digits are matched to the old value from the right.
        val slots = value.mapNotNull { char ->
            if (!char.isDigit()) return@mapNotNull null
            val positionFromRight = digitCount - index - 1
            // Example: old "995", new "1005". The '1' has positionFromRight 3 and oldIndex -1, so
            // it starts from '0'; the slots become 0→1, 9→0, 9→0, 5→5.
            val oldIndex = oldDigits.length - positionFromRight - 1
            val oldDigit = oldDigits.getOrNull(oldIndex)?.takeIf { it.isDigit() } ?: '0'
            index++
            DigitSlot(
                positionFromRight = positionFromRight,
                startDigit = oldDigit,
                targetDigit = char,
            )
        }
        // Changed digits start one after another, the rightmost first.
        val animatedPositions = slots
            .filter { it.startDigit != it.targetDigit }
            .map { it.positionFromRight }
            .sorted()
            .withIndex()
            .associate { (order, position) -> position to order }
        // Slots follow string order, but orientedText may reverse the string, so the slots are
        // reversed to keep them aligned with the digits as laid out.
        val orderedSlots = if (isRtl()) slots.asReversed() else slots
        val orderedText = orientedText(value)
        var slotIndex = 0
        for (char in orderedText) {
            if (!char.isDigit()) {
                addView(createDigitView(char.toString(), digitSized = false))
                continue
            }
            // slotIndex counts only digits, while the loop also emits non-digit characters.
            val slot = orderedSlots[slotIndex]
            val view = if (slot.startDigit != slot.targetDigit) {
                createRollingDigit(
                    from = slot.startDigit,
                    to = slot.targetDigit,
                    stagger = animatedPositions[slot.positionFromRight] ?: 0,
                )
            } else {
                createDigitView(slot.targetDigit.toString(), digitSized = true)
            }
            addView(view)
            slotIndex++
        }
    }

    private fun createRollingDigit(from: Char, to: Char, stagger: Int): View {
        val delta = digitDelta(from, to)
        // The delta counts forward steps modulo 10, e.g. 9→0 is 1 step and 5→3 is 8 steps; zero
        // means no roll.
        if (delta <= 0) return createDigitView(to.toString(), digitSized = true)

        val height = digitCellHeight()
        val width = digitCellWidth()
        val firstDigit = createDigitView(from.toString(), digitSized = true).apply {
            layoutParams = FrameLayout.LayoutParams(width, height)
        }
        val secondDigit = createDigitView(
            nextDigit(from).toString(),
            digitSized = true,
        ).apply {
            layoutParams = FrameLayout.LayoutParams(width, height)
            // The incoming digit starts one cell below and is hidden by the clipping set on the
            // frame.
            translationY = height.toFloat()
        }
        return FrameLayout(context).apply {
            clipChildren = true
            clipToPadding = true
            layoutParams = LinearLayout.LayoutParams(width, height)
            addView(firstDigit)
            addView(secondDigit)
            val animator = ValueAnimator.ofFloat(0f, delta.toFloat()).apply {
                // E.g. a delta of 1 gives 260 ms, while a delta of 9 gives 900 ms, capped to 620.
                duration = (BASE_DURATION_MS + delta * DURATION_PER_STEP_MS)
                    .coerceAtMost(MAX_DURATION_MS)
                // With stagger 2, for example, the start is delayed by 90 ms.
                startDelay = stagger * STAGGER_DELAY_MS
                interpolator = FastOutSlowInInterpolator()
                addUpdateListener { animator ->
                    val progress = animator.animatedValue as Float
                    // Progress runs from 0 to delta. Clamping the step keeps the last frame at
                    // from+delta-1 sliding out and from+delta fully in. Example: delta 3 at
                    // progress 1.4 gives step 1 and fraction 0.4, so from+1 is lifted 40% and
                    // from+2 sits 60% of a cell below.
                    val visibleStep = floor(progress).toInt().coerceAtMost(delta - 1)
                    val fraction = (progress - visibleStep).coerceIn(0f, 1f)
                    firstDigit.text = offsetDigit(from, visibleStep).toString()
                    secondDigit.text = offsetDigit(from, visibleStep + 1).toString()
                    firstDigit.translationY = -height * fraction
                    secondDigit.translationY = height * (1f - fraction)
                }
            }
            animator.start()
            animators.add(animator)
        }
    }

    private fun createDigitView(value: String, digitSized: Boolean): AppCompatTextView {
        return AppCompatTextView(context).apply {
            text = value
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize)
            gravity = textGravity
            includeFontPadding = false
            // Each view holds one character, and RTL ordering is handled by orientedText, so each
            // view is forced to LTR.
            textDirection = TEXT_DIRECTION_LTR
            isSingleLine = true
            typeface = resolveTypeface()
            layoutParams = LinearLayout.LayoutParams(
                if (digitSized) digitCellWidth() else LinearLayout.LayoutParams.WRAP_CONTENT,
                if (digitSized) digitCellHeight() else LinearLayout.LayoutParams.WRAP_CONTENT,
            )
        }
    }

    /**
     * Styled like createDigitView but without layout params; it is only measured, never added.
     */
    private fun createMeasureView(value: String): AppCompatTextView {
        return AppCompatTextView(context).apply {
            text = value
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize)
            gravity = textGravity
            includeFontPadding = false
            isSingleLine = true
            typeface = resolveTypeface()
        }
    }

    private fun digitDelta(from: Char, to: Char): Int {
        val fromDigit = from.digitToIntOrNull() ?: return 0
        val toDigit = to.digitToIntOrNull() ?: return 0
        // Adding 10 keeps the result non-negative before the modulo.
        return (toDigit - fromDigit + 10) % 10
    }

    private fun offsetDigit(digit: Char, offset: Int): Char {
        val value = digit.digitToIntOrNull() ?: 0
        // Wraps past 9, e.g. '8' with offset 3 gives '1'; a non-digit counts as 0.
        return ('0'.code + ((value + offset) % 10)).toChar()
    }

    private fun nextDigit(digit: Char): Char {
        return offsetDigit(digit, 1)
    }

    private fun digitCellHeight(): Int {
        // Measuring "8" unconstrained gives the line height at the current size; a fresh view is
        // built on every call.
        val measureView = createMeasureView("8")
        measureView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        return measureView.measuredHeight
    }

    private fun digitCellWidth(): Int {
        val paint = createPaint(currentTextSize)
        // Rounding the widest digit up means every digit fits the cell.
        val width = ('0'..'9').maxOf { paint.measureText(it.toString()) }
        return ceil(width.toDouble()).toInt()
    }

    // Shrinks the text size by binary search until the text fits the available width.
    private fun computeFitTextSize(value: String): Float {
        // Before layout the width is zero, so the base size is used; onSizeChanged refits once the
        // width is known.
        val available = width - paddingLeft - paddingRight
        if (available <= 0 || measureText(value, baseTextSize) <= available) return baseTextSize
        var low = 1f
        var high = baseTextSize
        // Sixteen halvings of the interval; low moves only to sizes that fit, so the result is the
        // largest size tried that fits, or 1 if none did.
        repeat(16) {
            val mid = (low + high) / 2f
            if (measureText(value, mid) <= available) low = mid else high = mid
        }
        return low
    }

    private fun measureText(value: String, textSize: Float): Float {
        val paint = createPaint(textSize)
        // Mirrors the layout: each digit counts as a full cell and each other character as its own
        // rounded-up width.
        val digitWidth = ceil(('0'..'9').maxOf { paint.measureText(it.toString()) }.toDouble()).toFloat()
        return value.sumOf { char ->
            if (char.isDigit()) digitWidth.toDouble() else ceil(paint.measureText(char.toString()).toDouble())
        }.toFloat()
    }

    private fun createPaint(textSize: Float): TextPaint {
        return TextPaint().apply {
            isAntiAlias = true
            this.textSize = textSize
            typeface = resolveTypeface()
        }
    }

    private fun resolveTypeface(): Typeface? {
        return when {
            // A font resource comes first, then a family name with textStyle, then the default
            // face for textStyle.
            fontResId != 0 -> ResourcesCompat.getFont(context, fontResId)
            !fontFamily.isNullOrBlank() -> Typeface.create(fontFamily, textStyle)
            else -> Typeface.defaultFromStyle(textStyle)
        }
    }

    private fun updateTextSize(value: String) {
        currentTextSize = computeFitTextSize(value)
    }

    private fun cancelAnimations(dropPending: Boolean) {
        if (dropPending) {
            // With dropPending false, which onSizeChanged uses, a queued roll survives a relayout.
            pendingUpdate?.let(::removeCallbacks)
            pendingUpdate = null
            clearPending()
        }
        animators.forEach { it.cancel() }
        animators.clear()
        children.forEach { child ->
            if (child is ViewGroup) {
                // Child view groups are the rolling frames; this also stops any view-property
                // animations on their digits.
                child.children.forEach { it.animate().cancel() }
            }
        }
    }

    private fun clearPending() {
        pendingText = null
        pendingDigits = null
        pendingValue = null
    }

    private fun parseValue(value: String?): BigDecimal? {
        // E.g. " 1,234.50 " becomes 1234.50; unparsable text yields null, which disables rolling.
        val normalized = value?.replace(",", "")?.trim().orEmpty()
        if (normalized.isEmpty()) return null
        return runCatching { BigDecimal(normalized) }.getOrNull()
    }

    private fun isRtl(): Boolean {
        // Reads the resource configuration, not this view's own layout direction.
        return resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    private fun orientedText(value: String): CharSequence {
        return if (isRtl()) value.reversed() else value
    }

    private fun digitsOnly(value: String?): String {
        return value.orEmpty().filter { it.isDigit() }
    }

    private fun postUpdate(
        oldDigits: String,
        newDigits: String,
        value: String,
        newValue: BigDecimal?,
        delayMs: Long,
    ) {
        // Only the latest request stays queued; oldDigits is captured now, so the roll starts from
        // what was on screen when it was queued.
        pendingUpdate?.let(::removeCallbacks)
        pendingText = value
        pendingDigits = newDigits
        pendingValue = newValue
        val update = Runnable {
            // The pending state is cleared before animating so the queue no longer matches once
            // the runnable has run.
            pendingUpdate = null
            clearPending()
            animateDigits(oldDigits, newDigits, value, newValue)
        }
        pendingUpdate = update
        postDelayed(update, delayMs)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A queued update is applied at once without rolling, so no delayed update runs after the
        // view leaves the window.
        val queuedText = pendingText
        val queuedDigits = pendingDigits
        if (pendingUpdate != null && queuedText != null && queuedDigits != null) {
            showText(queuedText, queuedDigits, pendingValue, dropPending = true)
        } else {
            cancelAnimations(dropPending = true)
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        // Zero widths and changes to height alone are ignored.
        if (width <= 0 || width == oldw) return
        val value = currentText ?: return
        // The row is rebuilt only if the fitted size moves by at least half a pixel; rebuilding
        // shows static text, so a roll in progress jumps to its end value.
        if (abs(computeFitTextSize(value) - currentTextSize) < 0.5f) return
        val digits = currentDigits ?: digitsOnly(value).ifEmpty { "0" }
        showText(value, digits, currentValue, dropPending = false)
    }

    /**
     * Describes one digit of the new text, counted from the right, with the digit it rolls from
     * and the digit it rolls to.
     */
    private data class DigitSlot(
        val positionFromRight: Int,
        val startDigit: Char,
        val targetDigit: Char,
    )

    companion object {
        /**
         * Delay before a queued update from setText is applied.
         */
        private const val DEFAULT_DELAY_MS = 500L
        private const val STAGGER_DELAY_MS = 45L
        private const val BASE_DURATION_MS = 180L
        private const val DURATION_PER_STEP_MS = 80L
        private const val MAX_DURATION_MS = 620L
    }
}
