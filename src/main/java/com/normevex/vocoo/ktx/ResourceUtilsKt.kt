package com.normevex.vocoo.ktx

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.inputmethod.EditorInfo
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.e2
import com.blankj.utilcode.util.t1_2
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.z_2
import com.normevex.vocoo.App
import java.util.Locale
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject

fun Int.dp2px(context: Context): Int = AutoSizeUtils.dp2px(context, this.toFloat())

fun intDpToPx(dpValue: Int) = z_2.w(dpValue.toFloat())

fun floatDpToPx(dpValue: Float) = z_2.w(dpValue)

@ColorInt
fun getColor(@ColorRes resId: Int) = y_2.a(resId)

fun getDrawable2(@DrawableRes resId: Int): Drawable = t1_2.f(resId)

fun getStringArray2(@ArrayRes resId: Int): Array<String> = e2.f(resId)

// 辅助扩展函数：字符串格式化
fun Int.getFormattedString(
    vararg args: Any?,
    locale: Locale = App.getInstance()?.getAppLocale() ?: Locale.getDefault()
): String {
    // With no args the raw string is returned, so a literal "%" in it is never parsed as a format
    // specifier.
    val format = e2.d(this)
    return if (args.isNotEmpty()) {
        String.format(locale, format, *args)
    } else {
        format
    }
}

// 辅助函数：解析cmd值
fun parseCmd(data: String?): Int? {
    // Null, empty and whitespace-only input all give null.
    if (data.isNullOrBlank()) return null
    return try {
        val jsonObject = JSONObject(data)
        // optInt yields 0 for a missing or non-numeric "cmd", so an explicit cmd of 0 also maps to
        // null.
        val cmd = jsonObject.optInt("cmd")
        cmd.takeIf { it != 0 }
    } catch (e: Exception) {
        // Malformed JSON or a non-object root (for example an array) gives null.
        null
    }
}

/**Int 是否等于 EditorInfo.IME_ACTION_DONE（6）*/
fun isEditorActionDone(actionId: Int): Boolean = actionId == EditorInfo.IME_ACTION_DONE

/**
 * Only 1 and 2 count as active. 0 and every unknown value are inactive.
 */
fun isActiveStatus(status: Int): Boolean = when (status) {
    0 -> false
    1, 2 -> true
    else -> false
}

/**尺寸*/
fun dpToPxApp(dpValue: Int): Int {
    return AutoSizeUtils.dp2px(App.getInstance(), dpValue.toFloat())
}

fun spToPx(sp: Int) = AutoSizeUtils.sp2px(App.getInstance(), sp.toFloat())

fun Int.screenDimension(): Int = z_2.T(this)

/*人数加号规则：
1：人数<=30 --- 人数
2：31-100 --- 30+
3：101-500 --- 100+
4：501-1000 --- 500+
5：>1000 --- 1000+
*/
fun formatCount(count: Int): String {
    // Ranges are inclusive and contiguous. For example, 30 → "30", 31 → "30+", 1001 → "1000+", and
    // negatives print as-is.
    return when(count) {
        in Int.MIN_VALUE..30 -> count.toString()
        in 31..100 -> "30+"
        in 101..500 -> "100+"
        in 501..1000 -> "500+"
        else -> "1000+"
    }
}

/**
 * (1,2)→3, (2,2)→4, (3,1)→1, (4,1)→2. Any other target keeps statusSelfIndex, and a self value
 * outside 1..4 gives 0.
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
