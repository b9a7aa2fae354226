/*
 * Shows one structured system notification as a vertical row: an optional label, a content line
 * and a one-pixel divider below. The init block adds the three children in the order label,
 * content, divider, which fixes their order in the layout. bind fills in the texts, hides empty
 * parts, styles the content by content.style and adds a gap above the content only when a label
 * shows. bind can run again on a reused view because each call resets every visibility, the style
 * and the margin.
 */
package com.normevex.vocoo.ui.message.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.models.remote.message.StructuredSystemNotifyContent
import fonts.FontResources

class StructuredSystemNotifyItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val labelView = TextView(context)
    private val contentView = TextView(context)
    private val dividerView = View(context)

    init {
        orientation = VERTICAL
        setupLabel()
        setupContent()
        addDivider()
    }

    private fun applyStyle(style: Int?) {
        // Styles 4 and 5 get bold text in their own colors. Any other value, including null, gets
        // regular text in the secondary color.
        val (colorRes, fontFamily) = when (style) {
            STYLE_FOUR -> AppResources.ColorRes.textHighlight to FontResources.FontFamily.bold
            STYLE_FIVE -> AppResources.ColorRes.textAccent to FontResources.FontFamily.bold
            else -> AppResources.ColorRes.textSecondary to FontResources.FontFamily.regular
        }
        contentView.setTextColor(ContextCompat.getColor(context, colorRes))
        // Text size and font are set here because setupContent sets only direction, padding and
        // line spacing.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        contentView.typeface = ResourcesCompat.getFont(context, fontFamily)
    }

    private fun addDivider() {
        dividerView.apply {
            // The height is 1 raw pixel. The gap above it is the value 4 passed through intDpToPx.
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                1
            ).apply {
                topMargin = intDpToPx(4)
            }
            setBackgroundColor(ContextCompat.getColor(context, AppResources.ColorRes.divider))
        }
        addView(dividerView)
    }

    private fun setupLabel() {
        labelView.apply {
            textDirection = TEXT_DIRECTION_LOCALE
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            includeFontPadding = true
            setTextColor(ContextCompat.getColor(context, AppResources.ColorRes.label))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            typeface = ResourcesCompat.getFont(context, FontResources.FontFamily.regular)
        }
        addView(labelView)
    }

    private fun setupContent() {
        contentView.apply {
            textDirection = TEXT_DIRECTION_LOCALE
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            includeFontPadding = true
            setLineSpacing(intDpToPx(2).toFloat(), 1f)
        }
        addView(contentView)
    }

    private fun setContentTopMargin(hasLabel: Boolean) {
        // The cast holds because setupContent gave contentView LinearLayout params before adding
        // it. Assigning layoutParams back is what makes the changed margin take effect.
        contentView.layoutParams = (contentView.layoutParams as LayoutParams).apply {
            topMargin = (if (hasLabel) 12 else 0).dpToPxApp()
        }
    }

    fun bind(content: StructuredSystemNotifyContent, displayText: String, showDivider: Boolean) {
        val labelText = content.label.orEmpty()
        labelView.text = labelText
        labelView.visibility = if (labelText.isNotBlank()) View.VISIBLE else View.GONE

        // Style 1 puts "$" in front, so "12.50" shows as "$12.50". The visibility check below
        // tests displayText without the prefix.
        val prefix = if (content.style == 1) "$" else ""
        contentView.text = "$prefix$displayText"
        contentView.visibility = if (displayText.isNotBlank()) View.VISIBLE else View.GONE
        applyStyle(content.style)
        // The 12 top gap is used only when the label is visible, so the content sits flush at the
        // top when there is no label.
        setContentTopMargin(labelText.isNotBlank())

        dividerView.visibility = if (showDivider) View.VISIBLE else View.GONE
    }

    companion object {
        private const val STYLE_ONE = 1
        private const val STYLE_FOUR = 4
        private const val STYLE_FIVE = 5
    }
}
