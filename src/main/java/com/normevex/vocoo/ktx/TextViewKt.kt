/*
 * Text-styling extensions for TextView: gradient shaders set on the view's Paint, clickable phrase
 * spans, font-scale-independent sizing, and template text whose positional arguments and §§name§§
 * icon markers become colored spans and image spans. The template path builds one
 * SpannableStringBuilder. Icons from URLs load asynchronously, and a late result re-sets the text
 * only while the view's tag still holds the token of the call that started the load. Each gradient
 * setter replaces paint.shader, so the last one applied wins, and clearGradient removes it.
 */
package com.normevex.vocoo.ktx

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.models.remote.response.wallet.PlaceholderData
import com.normevex.vocoo.utils.CenteredImageSpan

/**
 * Without a shader the text draws in its normal text color again, and invalidate forces the
 * redraw.
 */
fun android.widget.TextView.clearGradient() {
    paint.apply {
        shader = null
    }
    invalidate()
}

/**
 * Evenly spaced gradient positions from 0 to 1; for example, count 3 gives [0, 0.5, 1]. A count of
 * 1 or less yields the single stop 0.
 */
private fun createStops(count: Int): FloatArray {
    if (count <= 1) return floatArrayOf(0f)
    val lastIndex = (count - 1).toFloat()
    return FloatArray(count) { i -> i / lastIndex }
}

fun android.widget.TextView.setClickableTexts(
    fullText: String,
    clickableTexts: List<String>,
    normalColor: Int = android.graphics.Color.BLACK,
    clickColor: Int = android.graphics.Color.BLUE,
    onClick: (String, Int) -> Unit
) {
    val spannable = android.text.SpannableStringBuilder()
    // Each phrase is located only at its first occurrence. Phrases absent from fullText are
    // dropped but keep their original list index for onClick. Sorting by start lets the loop walk
    // fullText from left to right.
    val clickPositions = clickableTexts.mapIndexedNotNull { index, text ->
        val start = fullText.indexOf(text)
        if (start != -1) Triple(text, start, index) else null
    }.sortedBy { it.second }

    var currentIndex = 0
    
    clickPositions.forEach { (clickText, start, index) ->
        if (start < currentIndex) return@forEach
        // The plain text between two phrases gets normalColor.
        if (start > currentIndex) {
            val normalPart = fullText.substring(currentIndex, start)
            val spanStart = spannable.length
            spannable.append(normalPart)
            val spanEnd = spannable.length
            spannable.setSpan(
                android.text.style.ForegroundColorSpan(normalColor),
                spanStart,
                spanEnd,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        
        val start2 = spannable.length
        spannable.append(clickText)
        val end2 = spannable.length
        spannable.setSpan(
            android.text.style.ForegroundColorSpan(clickColor),
            start2,
            end2,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        // 设置点击事件
        spannable.setSpan(
            object : android.text.style.ClickableSpan() {
                override fun onClick(widget: android.view.View) {
                    onClick.invoke(clickText, index)
                }
                
                // Forces clickColor and an underline over the default link styling.
                override fun updateDrawState(ds: android.text.TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = clickColor
                    ds.isUnderlineText = true
                }
            },
            start2,
            end2,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        currentIndex = start + clickText.length
    }
    
    if (currentIndex < fullText.length) {
        val remainingText = fullText.substring(currentIndex)
        val start = spannable.length
        spannable.append(remainingText)
        val end = spannable.length
        spannable.setSpan(
            android.text.style.ForegroundColorSpan(normalColor),
            start,
            end,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    
    // 设置文本并启用点击事件
    text = android.text.SpannableString(spannable)
    // LinkMovementMethod routes taps to the ClickableSpans; without it onClick never fires.
    movementMethod = android.text.method.LinkMovementMethod.getInstance()
}

fun android.widget.TextView.setHorizontalGradient(colors: IntArray) {
    // A LinearGradient needs at least two colors, so a shorter array leaves the paint unchanged.
    if (colors.size < 2) return
    
    val layout = this.layout
    // Layout is null before the view has been laid out. The whole call is then re-run from a
    // posted Runnable.
    if (layout == null) {
        post {
            applyGradient(this, colors)
        }
        return
    }

    // The gradient spans only the first line's left-to-right extent. CLAMP repeats the end colors
    // beyond it, so later lines share the same x range.
    val lineStart = layout.getLineLeft(0)
    val lineEnd = layout.getLineRight(0)
    val lineWidth = (lineEnd - lineStart).coerceAtLeast(1f)

    paint.shader = android.graphics.LinearGradient(
        lineStart, 0f,
        lineEnd, 0f,
        colors,
        createStops(colors.size),
        android.graphics.Shader.TileMode.CLAMP
    )
    invalidate()
}

private fun applyGradient(view: android.widget.TextView, colors: IntArray) {
    view.setHorizontalGradient(colors)
}

fun android.widget.TextView.setGradientShader(
    horizontalColors: IntArray?,
    verticalColors: IntArray?
) {
    val text = this.text.toString()
    // Width is measured for the whole text as a single line and height from font top to bottom,
    // each at least 1 px, so empty text still gives a valid gradient.
    val textWidth = paint.measureText(text).coerceAtLeast(1f)
    val textHeight = (paint.fontMetrics.bottom - paint.fontMetrics.top).coerceAtLeast(1f)

    // An axis contributes a gradient only with two or more colors. When both are present they are
    // combined with MULTIPLY. With one, it is used alone. With none, the shader becomes null and
    // any existing gradient is removed.
    val shader = listOfNotNull<android.graphics.Shader>(
        horizontalColors?.takeIf { it.size >= 2 }?.let { colors ->
            android.graphics.LinearGradient(
                0f, 0f,
                textWidth, 0f,
                colors,
                createStops(colors.size),
                android.graphics.Shader.TileMode.CLAMP
            )
        },
        verticalColors?.takeIf { it.size >= 2 }?.let { colors ->
            android.graphics.LinearGradient(
                0f, 0f,
                0f, textHeight,
                colors,
                createStops(colors.size),
                android.graphics.Shader.TileMode.CLAMP
            )
        }
    ).reduceOrNull { shader1, shader2 ->
        android.graphics.ComposeShader(shader1, shader2, android.graphics.PorterDuff.Mode.MULTIPLY)
    }

    paint.shader = shader
    invalidate()
}

fun android.widget.TextView.setTemplateText(
    template: String,
    args: Array<out Any?>,
    icons: List<RichImage>,
    iconSize: Int = this.textSize.toInt(),
    colors: List<Int> = emptyList(),
) {
    // A fresh token marks this call on the view, so icon loads started by an earlier call can
    // detect that the view has since received new text.
    val token = Any()
    this.setTag(AppResources.ViewIds.rr, token)
    // 1. 替换模板中的参数占位符为唯一占位串
    var formatTemplate = template
    for (i in args.indices) {
        // Positional specifiers become zero-based markers, for example "Won %1$d coins" becomes
        // "Won §§TT0TT§§ coins". Only s, d, i and f conversions written without width or flags are
        // matched.
        formatTemplate = formatTemplate.replace(Regex("%${i + 1}\\$[sdif]"), "§§TT${i}TT§§")
    }
    val builder = android.text.SpannableStringBuilder(formatTemplate)
    // 2. 替换参数占位串为文本
    for (i in args.indices) {
        val placeholder = "§§TT${i}TT§§"
        // A null argument is inserted as an empty string.
        val value = args[i]?.toString() ?: ""
        val color = colors.getOrNull(i)
        var start = builder.indexOf(placeholder)
        while (start != -1) {
            builder.replace(start, start + placeholder.length, value)
            // The color span covers exactly the inserted value. Without a color at index i, the
            // value keeps the default text color.
            if (color != null) {
                builder.setSpan(
                    android.text.style.ForegroundColorSpan(color),
                    start,
                    start + value.length,
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            break // 只替换第一个出现
        }
    }
    // 3. 替换图标占位串，并用 IconSpan 替换
    val iconRegex = Regex("§§([a-zA-Z0-9_]+)§§")
    // Icon markers are matched in text order after argument substitution, and the n-th marker
    // takes icons[n]; markers beyond the icon list stay as plain text. Match ranges stay valid
    // because spans are laid over the marker characters without changing the builder's length.
    val iconMatches = iconRegex.findAll(builder).toList()
    iconMatches.forEachIndexed { idx, match ->
        val icon = icons.getOrNull(idx) ?: return@forEachIndexed
        val iconRes = icon.drawable
        val iconUrl = icon.url
        // A local drawable is applied at once. Otherwise the URL is made absolute and loaded, with
        // AppResources.DrawableRes.Ca passed as the default.
        if (iconRes != null) {
            setIconSpan(iconSize, iconRegex, builder, match, iconRes)
        } else if (iconUrl != null) {
            var absUrl = toAbsoluteUrl(iconUrl)
            val defaultNetRes = AppResources.DrawableRes.Ca
            val drawIconSpan:(Drawable)->Unit = { drawable -> drawIconSpan(iconSize, iconRegex, builder, match, drawable) }
            val updateIconSpan:(Drawable)->Unit = { drawable ->updateIconSpan(this, token, builder, iconSize, iconRegex, match, drawable) }
            // The loadStarted drawable is only placed into the builder. The resource callback also
            // re-assigns the view's text, guarded by the token.
            absUrl.loadDrawable(this, defaultNetRes, null, loadStarted = { drawable    -> drawIconSpan(drawable) }, resource = { drawable    -> updateIconSpan(drawable) })
        }
    }
    this.text = builder
}

private fun setIconSpan(
    iconSize: Int,
    iconRegex: Regex,
    builder: SpannableStringBuilder,
    match: MatchResult,
    drawable: Drawable
) {
    // Bounds make the icon an iconSize square, by default the text size in px.
    drawable.setBounds(0, 0, iconSize, iconSize)
    val span = CenteredImageSpan(drawable)
    val iconKey = iconRegex.find(builder).toString()
    // match.range is inclusive, so end is last + 1 to cover the whole §§name§§ marker.
    val start = match.range.first
    val end = match.range.last + 1
    builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

private fun drawIconSpan(
    iconSize: Int,
    iconRegex: Regex,
    builder: SpannableStringBuilder,
    match: MatchResult,
    drawable: Drawable
) {
    setIconSpan(iconSize, iconRegex, builder, match, drawable)
}

private fun updateIconSpan(
    tv: TextView,
    token: Any,
    builder: SpannableStringBuilder,
    iconSize: Int,
    iconRegex: Regex,
    match: MatchResult,
    drawable: Drawable
) {
    // 视图已被新的模板文本复用时忽略旧的加载结果
    if (tv.getTag(AppResources.ViewIds.rr) != token) return
    setIconSpan(iconSize, iconRegex, builder, match, drawable)
    // The text is assigned again so the view picks up the span added to the builder after it was
    // first set.
    tv.text = builder
}

fun TextView.setScaledTextSize(size: Float) {
    val scaledDensity = resources.configuration.fontScale
    // Dividing by fontScale cancels the user's font scaling in setTextSize's sp unit. For example,
    // size 16 at fontScale 1.25 passes 12.8 sp, which renders like 16 sp at scale 1.
    val newSize = size / scaledDensity
    setTextSize(newSize)
}

/**
 * Passes the template, args, icons and colors of the PlaceholderData to setTemplateText. Icon size
 * stays at the default text size.
 */
fun android.widget.TextView.setPlaceholderText(result: PlaceholderData) {
    this.setTemplateText(
        template = result.template,
        args = result.args.toTypedArray(),
        icons = result.icons,
        colors = result.colors
    )
}

/** [formatString] with [args] and the icons of [imageRes] (placed at the template's icon markers), through setTemplateText. */
fun android.widget.TextView.setFormattedText(formatString: String, args: Array<out Any?>, imageRes: List<RichImage>, imageEndIndexList: List<Int> = emptyList()) =
    setTemplateText(formatString, args, imageRes)
