/*
 * Wraps resource lookups, dp, sp and px conversions, and a few status and count rules as top-level
 * helpers built on utilcode and AutoSize. Many helpers reappear further down under receiver or
 * alias names that forward to one base function, so a change to a base function reaches every
 * alias. Conversions without a Context read App.app, and string formatting uses the app locale
 * when App.app provides one.
 */
@file:JvmName("ResourceUtilsKt")

package com.normevex.vocoo.ktx

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.inputmethod.EditorInfo
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.normevex.vocoo.App
import java.util.Locale
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject

/**
 * Converts through AutoSize with the given context, while intDpToPx and floatDpToPx use
 * ConvertUtils and take no context.
 */
fun Int.dp2px(context: Context): Int = AutoSizeUtils.dp2px(context, this.toFloat())

fun intDpToPx(dpValue: Int) = ConvertUtils.dp2px(dpValue.toFloat())

fun floatDpToPx(dpValue: Float) = ConvertUtils.dp2px(dpValue)

@ColorInt
fun getColor(@ColorRes resId: Int) = ColorUtils.getColor(resId)

fun appDrawable(@DrawableRes resId: Int): Drawable = ResourceUtils.getDrawable(resId)

fun getStringArray(@ArrayRes resId: Int): Array<String> = StringUtils.getStringArray(resId)

// 辅助扩展函数：字符串格式化
fun Int.getFormattedString(
    vararg args: Any?,
    locale: Locale = App.app?.getAppLocale() ?: Locale.getDefault()
): String {
    val format = StringUtils.getString(this)
    // With no arguments the raw text is returned unformatted, so a literal "%" stays as written.
    // With arguments it is formatted in the given locale, for example "%d items" with 3 gives "3
    // items".
    return if (args.isNotEmpty()) {
        String.format(locale, format, *args)
    } else {
        format
    }
}

// 辅助函数：解析cmd值
fun parseCmd(data: String?): Int? {
    if (data.isNullOrBlank()) return null
    return try {
        val jsonObject = JSONObject(data)
        // optInt yields 0 when "cmd" is absent, so a cmd of 0 and a missing cmd both give null.
        // Blank or malformed input also gives null, while {"cmd":5} gives 5.
        val cmd = jsonObject.optInt("cmd")
        cmd.takeIf { it != 0 }
    } catch (e: Exception) {
        null
    }
}

/**Int 是否等于 EditorInfo.IME_ACTION_DONE（6）*/
fun isEditorActionDone(actionId: Int): Boolean = actionId == EditorInfo.IME_ACTION_DONE

/**
 * Only 1 and 2 count as active; 0 and every other value are inactive.
 */
fun isActiveStatus(status: Int): Boolean = when (status) {
    0 -> false
    1, 2 -> true
    else -> false
}

/**尺寸*/
fun dpToPxApp(dpValue: Int): Int {
    return AutoSizeUtils.dp2px(App.app, dpValue.toFloat())
}

fun spToPx(sp: Int) = AutoSizeUtils.sp2px(App.app, sp.toFloat())

/**
 * The receiver is taken as pixels and converted to dp.
 */
fun Int.screenDimension(): Int = ConvertUtils.px2dp(toFloat())

/*人数加号规则：
1：人数<=30 --- 人数
2：31-100 --- 30+
3：101-500 --- 100+
4：501-1000 --- 500+
5：>1000 --- 1000+
*/
fun formatCount(count: Int): String {
    // Ranges are checked in order, so negatives print as they are. For example 30 gives "30", 31
    // gives "30+", 501 gives "500+" and 1001 gives "1000+".
    return when(count) {
        in Int.MIN_VALUE..30 -> count.toString()
        in 31..100 -> "30+"
        in 101..500 -> "100+"
        in 501..1000 -> "500+"
        else -> "1000+"
    }
}

/**
 * Maps a pair of states to a new state. Self 1 with target 2 gives 3, 2 with 2 gives 4, 3 with 1
 * gives 1 and 4 with 1 gives 2. Any other target keeps selves 1 to 4 unchanged, and a self outside
 * 1 to 4 always gives 0.
 */
fun combineStatus(statusSelfIndex: Int, targetStatus: Int): Int = when (statusSelfIndex) {
    1 -> when (targetStatus) {
        2 -> 3
        else -> statusSelfIndex
    }
    2 -> when (targetStatus) {
        2 -> 4
        else -> statusSelfIndex
    }
    3 -> when (targetStatus) {
        1 -> 1
        else -> statusSelfIndex
    }
    4 -> when (targetStatus) {
        1 -> 2
        else -> statusSelfIndex
    }
    else -> 0
}

// Receiver forms of the helpers above, as most callers write them.
@JvmName("dpToPxAppOf") fun Int.dpToPxApp(): Int = dpToPxApp(this)
/**
 * The property and the function share a name, which Kotlin allows. The JvmName above keeps that
 * function off the static signature of the top-level dpToPxApp(Int).
 */
val Int.dpToPxApp: Int get() = dpToPxApp(this)
@JvmName("intDpToPxOf") fun Int.intDpToPx() = intDpToPx(this)
@JvmName("floatDpToPxOf") fun Float.floatDpToPx() = floatDpToPx(this)
fun Int.dpToPxFloat(): Float = floatDpToPx(toFloat()).toFloat()
/**
 * Forms that take a Context convert with that context; forms without one fall back to App.app.
 */
@JvmName("dpToPxOf") fun Int.dpToPx(context: Context) = dp2px(context)
fun dpToPx(dpValue: Int, context: Context) = dpValue.dp2px(context)
fun dpToPx(dpValue: Int) = dpToPxApp(dpValue)
val Int.dpToPx: Int get() = dpToPxApp(this)
@JvmName("isActiveStatusOf") fun Int.isActiveStatus() = isActiveStatus(this)
@JvmName("isEditorActionDoneOf") fun Int.isEditorActionDone() = isEditorActionDone(this)
@JvmName("parseCmdOf") fun String?.parseCmd() = parseCmd(this)
@JvmName("getDrawableOf") fun Int.getDrawable() = appDrawable(this)
@JvmName("getStringArrayOf") fun Int.getStringArray() = getStringArray(this)

// Colours: one lookup, under the names the screens call.
@JvmName("getColorOf") @ColorInt fun Int.getColor() = getColor(this)
/**
 * Every colour name here resolves to the single getColor lookup.
 */
@ColorInt fun Int.toColor() = getColor(this)
@ColorInt fun appColor(@ColorRes resId: Int) = getColor(resId)
@ColorInt fun getColorCompat(@ColorRes resId: Int) = getColor(resId)
@ColorInt fun getColorInt(@ColorRes resId: Int) = getColor(resId)
@ColorInt fun getResColor(@ColorRes resId: Int) = getColor(resId)

// Strings: one lookup (getFormattedString), under the names the screens call.
fun getString(@StringRes resId: Int): String = resId.getFormattedString()
fun getFormattedString(@StringRes resId: Int, vararg args: Any?) = resId.getFormattedString(*args)
/**
 * Each name from here to toResString returns the raw string with no format arguments, so
 * placeholders such as %s come back as written.
 */
fun getFormattedStringOrDefault(@StringRes resId: Int) = getString(resId)
fun formatStringRes(@StringRes resId: Int) = getString(resId)
fun localizedString(@StringRes resId: Int) = getString(resId)
fun resString(@StringRes resId: Int) = getString(resId)
@JvmName("resStringOf") fun Int.resString() = getString(this)
fun Int.str() = getString(this)
fun Int.loadString() = getString(this)
fun Int.getStringFormatted() = getString(this)
fun Int.getStringWithArgs() = getString(this)
fun Int.toResString() = getString(this)
@JvmName("screenDimensionOf") fun screenDimension(value: Int) = value.screenDimension()
