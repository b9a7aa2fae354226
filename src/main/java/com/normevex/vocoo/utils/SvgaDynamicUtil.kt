/*
 * Builds SVGADynamicEntity objects that fill an SVGA animation's named text and image slots for
 * three card styles, along with the text-size helpers they use. Each build method makes
 * StaticLayouts through createSingleLineLayout or createMultiColorLayout and turns avatar and gift
 * URLs into absolute, resized URLs. It binds them under key_name, key_text, key_avatar and, for
 * gifts, key_gift. Text size for the simple and gift cards comes from a screen-based value that is
 * computed once and then cached.
 */
package com.normevex.vocoo.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import androidx.core.content.res.ResourcesCompat
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.addUrlParam
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.resizeImage
import com.normevex.vocoo.ktx.spToPx
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.opensource.svgaplayer.SVGADynamicEntity
import fonts.FontResources
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.Locale

object SvgaDynamicUtil {

    private const val TAG = "SVGADynamicUtil"

    /**
     * Computed lazily on first read and never recomputed, so a later display change is not picked
     * up. The JVM getter is renamed so it does not clash with getSizeDp() below.
     */
    @get:JvmName("sizeDpValue")
    private val sizeDp: Int by lazy { computeSizeDp() }
    @get:JvmName("screenWidthValue")
    private val screenWidth: Int by lazy { computeScreenWidth() }

    fun getSizeDp(): Int = sizeDp

    fun getScreenWidth(): Int = screenWidth

    /**
     * Picks a pixel text size from a length threshold: a length over 99 gets the smaller size, and
     * screens 1080px wide or more get smaller sp values than narrower ones.
     */
    fun getSizeForLength(length: Int): Float = when {
        length > 99 -> if (getScreenWidth() >= 1080) spToPx(10).toFloat() else spToPx(15).toFloat()
        else -> if (getScreenWidth() >= 1080) spToPx(18).toFloat() else spToPx(24).toFloat()
    }

    /**
     * Scales a size by the screen width in dp against a 375dp design width, clamped to 1..1.3, and
     * reads the metrics on every call. Example: 1080px at density 2.75 is about 393dp, so 20f
     * becomes about 20.9f.
     */
    fun scaleByScreenWidth(textSize: Float): Float {
        val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
        val widthDp = displayMetrics.widthPixels / displayMetrics.density
        val designWidthDp = 375f
        val scale = (widthDp / designWidthDp).coerceIn(1f, 1.3f)
        return textSize * scale
    }

    private fun computeSizeDp(): Int {
        val displayMetrics = Resources.getSystem().displayMetrics
        // Uses the shorter side so that rotation does not change the result. The value returned is
        // already in pixels from spToPx and is passed on directly as a text size.
        val base = if (minOf(displayMetrics.widthPixels, displayMetrics.heightPixels) >= 1080) 12 else 20
        return spToPx(base)
    }

    private fun computeScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
    /**
     * A null userInfo still yields an entity, with an empty nickname and an empty avatar URL.
     */
    fun buildSimpleCardSvga(context: Context, userInfo: ResponseUserInfo?): SVGADynamicEntity {
        val dy = SVGADynamicEntity()
        val sizeDp = getSizeDp()

        val nameTypeface = ResourcesCompat.getFont(
            context,
            FontResources.FontFamily.nameFont
        ) ?: Typeface.DEFAULT

        // 创建文本STATIC LAYOUT（单行）
        val nameStaticLayout = createSingleLineLayout(
            text = userInfo?.user_base_info?.nickname ?: "",
            textSize = sizeDp.toFloat(),
            color = Color.WHITE,
            width = AutoSizeUtils.dp2px(context, 100f),
            alignment = Layout.Alignment.ALIGN_NORMAL,
            customTypeface = nameTypeface
        )

        val textTypeface = ResourcesCompat.getFont(
            context,
            FontResources.FontFamily.textFont
        ) ?: Typeface.DEFAULT

        val countryStaticLayout = createSingleLineLayout(
            text = getFormattedString(AppResources.StringIds.simpleCardText),
            textSize = sizeDp.toFloat(),
            color = Color.WHITE,
            width = AutoSizeUtils.dp2px(context, 100f),
            alignment = Layout.Alignment.ALIGN_NORMAL,
            customTypeface = textTypeface
        )
        // The avatar URL is made absolute and sized with resizeImage(104, 104); a null at any step
        // of the chain gives an empty string.
        val avatarUrl = userInfo?.user_base_info?.avatar
            ?.toAbsoluteUrl()?.resizeImage(104, 104)
            ?: ""

        // Each key binds a layout or image to the matching dynamic slot of the SVGA animation that
        // plays this entity.
        dy.setDynamicText(nameStaticLayout,"key_name")
        dy.setDynamicText(countryStaticLayout,"key_text")
        dy.setDynamicImage(avatarUrl, "key_avatar")

        return dy
    }
    /**
     * Builds the gift card. The sender's name goes under key_name in the highlight colour, and
     * key_text gets the gift-sent pattern formatted with the receiver's name, which
     * createMultiColorLayout tints with that same colour.
     */
    fun buildGiftCardSvga(context: Context, sendUserInfo: ResponseUserInfo?,receiverInfo:ResponseUserInfo?,giftUrl: String?,giftId:Int?): SVGADynamicEntity {
        val dy = SVGADynamicEntity()
        val sizeDp = getSizeDp()

        val name2 = sendUserInfo?.user_base_info?.nickname  ?: ""
        val nameColor = getColor(AppResources.ColorRes.nicknameHighlight)
        val nameTypeface = ResourcesCompat.getFont(
            context,
            FontResources.FontFamily.nameFont
        ) ?: Typeface.DEFAULT

        val text2 = getFormattedString(AppResources.StringIds.giftSentPattern)
        val name3 = receiverInfo?.user_base_info?.nickname ?: ""
        // Args and colours are matched by index, so the single colour applies to the receiver's
        // name.
        val args = listOf(name3)
        val colors = listOf(getColor(AppResources.ColorRes.nicknameHighlight)) // 给名字设置不同的颜色
        val textColor = getColor(AppResources.ColorRes.giftText)
        val textWidth = AutoSizeUtils.dp2px(context, 300f)
        val textTypeface = ResourcesCompat.getFont(
            context,
            FontResources.FontFamily.textFont
        ) ?: Typeface.DEFAULT

        // 创建文本STATIC LAYOUT（单行）
        val nameStaticLayout = createSingleLineLayout(
            text = name2,
            textSize = sizeDp.toFloat(),
            color = nameColor,
            width = AutoSizeUtils.dp2px(context, 100f),
            alignment = Layout.Alignment.ALIGN_NORMAL,
            customTypeface = nameTypeface
        )
        val otherStaticLayout = createMultiColorLayout(
            pattern = text2,
            args = args,
            argColors = colors,
            textSize = sizeDp.toFloat(),
            color = textColor,
            width = textWidth,
            alignment = Layout.Alignment.ALIGN_NORMAL,
            customTypeface = textTypeface
        )

        val avatarUrl = sendUserInfo?.user_base_info?.avatar
            ?.toAbsoluteUrl()?.resizeImage(104, 104)
            ?: ""
        // A null giftUrl gives an empty image URL for key_gift, the same fallback the avatar uses.
        val giftBitmap = giftUrl?.toAbsoluteUrl()?.resizeImage(104, 104) ?: ""


        dy.setDynamicText(nameStaticLayout,"key_name")
        dy.setDynamicText(otherStaticLayout,"key_text")
        dy.setDynamicImage(avatarUrl, "key_avatar")
        dy.setDynamicImage(giftBitmap, "key_gift")

        return dy
    }

    /**
     * Unlike the other builders, this one takes a non-null user and a fixed 6sp size converted by
     * AutoSizeUtils, and it leaves both layouts on Typeface.DEFAULT.
     */
    fun buildUserCardSvga(context: Context, userInfo: ResponseUserInfo): SVGADynamicEntity {
        val dy = SVGADynamicEntity()

        // 文字大小
        val textSize = AutoSizeUtils.sp2px(context, 6f).toFloat()
        
        // 文本宽度
        val textWidth = AutoSizeUtils.dp2px(context, 100f)
        
        // 创建文本STATIC LAYOUT（单行）
        val nameStaticLayout = createSingleLineLayout(
            text = "${userInfo.user_base_info.nickname}",
            textSize = textSize,
            color = Color.WHITE,
            width = textWidth,
            alignment = Layout.Alignment.ALIGN_NORMAL
        )
        val countryStaticLayout = createSingleLineLayout(
            text = "${getFormattedString(AppResources.StringIds.userCardText)}",
            textSize = textSize,
            color = Color.WHITE,
            width = AutoSizeUtils.dp2px(context, 100f),
            alignment = Layout.Alignment.ALIGN_NORMAL
        )
        // Resizing here uses an x-oss-process query parameter for a 50x50 fill instead of
        // resizeImage.
        val avatarUrl = userInfo.user_base_info.avatar
            .toAbsoluteUrl().addUrlParam("x-oss-process", "image/resize,m_fill,w_50,h_50")
        
        // 设置静态布局到key_name和key_text
        dy.setDynamicText(nameStaticLayout, "key_name")
        dy.setDynamicText(countryStaticLayout, "key_text")
        // 加载头像到key_avatar
        dy.setDynamicImage(avatarUrl, "key_avatar")

        return dy
    }

    
    /**
     * 创建单行文本的StaticLayout
     */
    fun createSingleLineLayout(
        text: String,
        textSize: Float = 48f,
        color: Int = Color.WHITE,
        width: Int = 100,
        alignment: Layout.Alignment = Layout.Alignment.ALIGN_OPPOSITE,
        customTypeface: Typeface = Typeface.DEFAULT
    ): StaticLayout {
        // The layout keeps only its first line, so text that would wrap past width is dropped with
        // no ellipsis added.
        val textPaint = TextPaint().apply {
            isAntiAlias = true
            this.textSize = textSize
            this.color = color
            this.typeface = customTypeface
        }
        
        // 创建单行文本布局
        return StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width)
            .setAlignment(alignment)
            .setIncludePad(false)
            .setMaxLines(1)
            .build()
    }
    
    /**
     * 创建多颜色文本的StaticLayout
     * 用于SVGA动画中的动态文本渲染
     * 
     * @param pattern 文本模板，如 "User %s joined with score %d"
     * @param args 参数列表，用于格式化
     * @param argColors 参数颜色列表，对应于args中的每个参数
     * @param locale 本地化设置
     * @param textSize 文本大小
     * @param color 基础颜色
     * @param width 布局宽度
     * @param alignment 对齐方式
     * @param customTypeface 字体
     * @param maxLines 最大行数
     * @return StaticLayout实例
     */
    fun createMultiColorLayout(
        pattern: String,
        args: List<Any?>,
        argColors: List<Int> = emptyList(),
        locale: Locale = Locale.getDefault(),
        textSize: Float = 48f,
        color: Int = Color.WHITE,
        width: Int = 100,
        alignment: Layout.Alignment = Layout.Alignment.ALIGN_OPPOSITE,
        customTypeface: Typeface = Typeface.DEFAULT,
        maxLines: Int = 1
    ): StaticLayout {
        // If the pattern and args do not match, formatting throws and the raw pattern is used; the
        // colour search below then runs over that unformatted text.
        val formatted = try {
            String.format(locale, pattern, *args.toTypedArray())
        } catch (_: Exception) {
            pattern
        }
    
        val spannable = SpannableString(formatted)
        // Text before the first '%' is identical in the pattern and its output, so that offset is
        // also a valid start in formatted. A pattern with no '%' starts at 0.
        var searchPos = pattern.indexOf('%').coerceAtLeast(0)
        args.forEachIndexed { index, arg ->
            val argColor = argColors.getOrNull(index)
            if (argColor != null) {
                // A null arg is searched for as "null", which is how %s prints it. An arg with no
                // colour, or whose text is not found, is skipped without moving searchPos.
                val text = arg?.toString() ?: "null"
                if (text.isNotEmpty()) {
                    val start = formatted.indexOf(text, startIndex = searchPos)
                    if (start >= 0) {
                        val end = start + text.length
                        spannable.setSpan(
                            ForegroundColorSpan(argColor),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Moving past this match keeps a later arg from tinting the same text
                        // again. For "%s sent to %s" with Ann and Bob, 0..3 is tinted first, and
                        // the search then resumes at 3 and finds Bob at 12.
                        searchPos = end
                    }
                }
            }
        }
    
        val textPaint = TextPaint().apply {
            isAntiAlias = true
            this.textSize = textSize
            this.color = color
            this.typeface = customTypeface
        }
    
        // The layout is built from the spannable so the colour spans are drawn; the paint colour
        // covers the rest of the text.
        return StaticLayout.Builder.obtain(spannable, 0, spannable.length, textPaint, width)
            .setAlignment(alignment)
            .setIncludePad(false)
            .setMaxLines(maxLines)
            .build()
    }
}
