/*
 * Activity and Context extensions for keyboard-aware layout, focus handling, AutoSize orientation
 * and locale-aware formatting. adjustViewForKeyboard reacts to global layout changes of the
 * content view and slides a target view above the soft keyboard. It keeps at most one listener per
 * content view, tracked in a weak map. clearFocusOnTouchOutside drops focus and hides the keyboard
 * when a touch lands outside the focused field. The number formatters all lead into formatAmount,
 * which uses the locale from getAppLocale. getActivityResult reads a typed extra stored under one
 * fixed key.
 */
package com.normevex.vocoo.ktx

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import common.utils.SoftKeyboardUtils
import me.jessyan.autosize.AutoSizeConfig
import java.io.Serializable
import java.lang.ref.WeakReference
import java.text.NumberFormat
import java.util.Locale
import java.util.WeakHashMap

/**
 * Keys are content views and values hold listeners weakly, so this map keeps neither alive; an
 * entry only lets a later call find and remove the previous listener.
 */
private val keyboardLayoutListeners =
    WeakHashMap<View, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>>()

fun Activity.adjustViewForKeyboard(
    targetView: View,
    onTranslationChanged: ((Float) -> Unit)? = null
) {
    val contentView = window.decorView.findViewById<View>(android.R.id.content)
    // Removes the listener from an earlier call on the same content view, so repeated calls don't
    // stack listeners that fight over the translation.
    keyboardLayoutListeners[contentView]?.get()?.let {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(it)
    }

    var lastTranslation = 0f

    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        contentView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = contentView.rootView.height
        // The visible frame's bottom rises when the keyboard opens; a 2400 px root with
        // rect.bottom 1500 gives keypadHeight 900.
        val keypadHeight = screenHeight - rect.bottom

        // The keyboard counts as shown only above 15% of the root height (360 px of 2400); smaller
        // gaps count as hidden.
        if (keypadHeight > screenHeight * 0.15) {
            val viewBottom = targetView.bottom
            val keypadTop = screenHeight - keypadHeight
            // With keypadTop 1500 and a view bottom of 1700 the overlap is 200, so the view moves
            // up by 200; no overlap leaves it where it is.
            val overlap = viewBottom - keypadTop

            if (overlap > 0) {
                val translation = -overlap.toFloat()
                // This listener runs on every layout pass, so the check stops the animation from
                // restarting and the callback from repeating.
                if (targetView.translationY != translation) {
                    onTranslationChanged?.invoke(translation)

                    targetView.animate()
                        .translationY(translation)
                        .alpha(1f)
                        .setDuration(200)
                        .start()
                    lastTranslation = translation
                }
            }
        } else {
            // When the keyboard is hidden, the view slides back to 0 and fades to alpha 0; the
            // shown branch fades it back to 1.
            if (targetView.translationY != 0f) {
                onTranslationChanged?.invoke(0f)

                targetView.animate()
                    .translationY(0f)
                    .alpha(0f)
                    .setDuration(200)
                    .start()
                lastTranslation = 0f
            }
        }
    }
    // The weak reference is stored so the next call on this content view can remove this listener.
    keyboardLayoutListeners[contentView] = WeakReference(listener)
    contentView.viewTreeObserver.addOnGlobalLayoutListener(listener)
}

@SuppressLint("ClickableViewAccessibility")
fun Activity.clearFocusOnTouchOutside(vararg editTexts: EditText) {
    // Sets the touch listener on the decor's root view, replacing any earlier one; returning false
    // leaves the event to normal dispatch.
    window.decorView.rootView.setOnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            val focusedView = currentFocus

            // Only fields passed in are handled; any other focused view keeps its focus.
            if (focusedView is EditText && editTexts.contains(focusedView)) {
                val rect = Rect()
                focusedView.getGlobalVisibleRect(rect)

                // Raw coordinates are screen-based, matching the field's global visible rect.
                if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    focusedView.clearFocus()
                    // Hides the keyboard through every passed field, not only the focused one.
                    editTexts.forEach { SoftKeyboardUtils.hideKeyboard(it, this) }
                }
            }
        }
        false
    }
}

fun Activity.fixAutoSizeOrientation() {
    // runCatching swallows failures from the AutoSize singleton; the inner return leaves the
    // function when AutoSize has no application yet.
    runCatching {
        val config = AutoSizeConfig.getInstance()
        if (config.application == null) return
        
        val orientation = resources.configuration.orientation
        val screenWidth = config.screenWidth
        val screenHeight = config.screenHeight

        // Width and height are swapped only when they disagree with the orientation; a stored
        // 1080x2400 in landscape becomes 2400x1080.
        when {
            orientation == Configuration.ORIENTATION_PORTRAIT && screenWidth > screenHeight -> {
                config.screenWidth = screenHeight
                config.screenHeight = screenWidth
            }
            orientation == Configuration.ORIENTATION_LANDSCAPE && screenWidth < screenHeight -> {
                config.screenWidth = screenHeight
                config.screenHeight = screenWidth
            }
        }
    }
}

/**
 * A null context falls back to the JVM default locale; either result then goes through
 * normalizeLocale.
 */
fun Context?.getAppLocale(): Locale {
    val defaultLocale = this?.getLocaleFromResources() ?: Locale.getDefault()
    return defaultLocale.normalizeLocale()
}

fun Locale.normalizeLocale(): Locale {
    // Any locale whose language is ar is replaced by Locale.US; all others pass through unchanged.
    return if (language == "ar") Locale.US else this
}

fun Context.formatNumber(number: Int): String {
    return formatLongNumber(number.toLong())
}

fun Context.formatLongNumber(number: Long) = formatAmount(number.toString())

fun Context.formatNullableAmount(amount: String?) = formatAmount(amount.orEmpty())

/**
 * Non-numeric or empty input becomes 0, the fraction is dropped toward zero, and digits are
 * grouped in the app locale; "12345.99" gives "12,345" under en-US and "abc" gives "0".
 */
fun Context.formatAmount(amountStr: String): String {
    val amount = amountStr.toDoubleOrNull() ?: 0.0
    val cents = amount.toLong()
    val numberFormat = NumberFormat.getNumberInstance(getAppLocale()).apply {
        maximumFractionDigits = 0
    }
    return numberFormat.format(cents)
}

fun Context.getLocaleFromResources(): Locale {
    // Takes the first entry of the configuration's locale list.
    return resources.configuration.locales[0]
}

/**
 * Every type is read from the activity_result extra; a null intent gives null, while a missing
 * primitive extra yields its default (-1 for Int, 0 or false otherwise) instead of null.
 */
inline fun <reified T : Any> Intent?.getActivityResult(): T? {
    if (this == null) {
        return null
    }
    return when (T::class) {
        String::class -> getStringExtra("activity_result") as? T
        Int::class -> getIntExtra("activity_result", -1) as? T
        Long::class -> getLongExtra("activity_result", 0L) as? T
        Float::class -> getFloatExtra("activity_result", 0f) as? T
        Double::class -> getDoubleExtra("activity_result", 0.0) as? T
        Boolean::class -> getBooleanExtra("activity_result", false) as? T
        Char::class -> getCharExtra("activity_result", 0.toChar()) as? T
        Byte::class -> getByteExtra("activity_result", 0.toByte()) as? T
        Short::class -> getShortExtra("activity_result", 0) as? T
        else -> {
            when {
                // Types other than primitives and String are matched by assignability, Parcelable
                // before Serializable; any other type gives null.
                Parcelable::class.java.isAssignableFrom(T::class.java) -> {
                    // 支持 Parcelable 对象
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)  {
                        // The typed overload exists from API 33 (TIRAMISU); older releases use the
                        // untyped call with a safe cast.
                        getParcelableExtra("activity_result", T::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        getParcelableExtra("activity_result") as? T
                    }
                }
                Serializable::class.java.isAssignableFrom(T::class.java) -> {
                    // 支持 Serializable 对象
                    getSerializableExtra("activity_result") as? T
                }
                else -> null
            }
        }
    }
}

fun Context?.isRtl(): Boolean {
    // A null context or missing configuration compares null against RTL and so reports false.
    return this?.resources?.configuration?.layoutDirection == View.LAYOUT_DIRECTION_RTL
}

/**
 * Context-as-argument forms; the JvmName keeps their JVM signatures from clashing with the
 * extension versions, which compile to the same parameters.
 */
@JvmName("formatLongNumberOf") fun formatLongNumber(context: Context, number: Long) = context.formatLongNumber(number)
@JvmName("formatAmountOf") fun formatAmount(context: Context, amountStr: String) = context.formatAmount(amountStr)
