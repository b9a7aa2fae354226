/*
 * Base activity that hands one value back to its caller under RESULT_KEY and closes, and lets
 * subclasses replace the back button's behavior.
 */
package com.normevex.vocoo.ui.common

import android.content.Intent
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import java.io.Serializable

abstract class ResultActivity : BaseActivity() {

    companion object {
        const val RESULT_KEY = "activity_result"
    }

    /**
     * 设置返回结果并关闭页面
     */
    fun finishWithResult(value: Any) {
        val intent = Intent()

        // Branch order matters: String and Parcelable are tested before Serializable, so a value
        // that is also Serializable uses its more specific putExtra overload; any other type
        // throws before a result is set.
        when (value) {
            is String -> intent.putExtra(RESULT_KEY, value)
            is Int -> intent.putExtra(RESULT_KEY, value)
            is Long -> intent.putExtra(RESULT_KEY, value)
            is Float -> intent.putExtra(RESULT_KEY, value)
            is Double -> intent.putExtra(RESULT_KEY, value)
            is Boolean -> intent.putExtra(RESULT_KEY, value)
            is Char -> intent.putExtra(RESULT_KEY, value)
            is Byte -> intent.putExtra(RESULT_KEY, value)
            is Short -> intent.putExtra(RESULT_KEY, value)
            is Parcelable -> intent.putExtra(RESULT_KEY, value)
            is Serializable -> intent.putExtra(RESULT_KEY, value)
            else -> throw IllegalArgumentException("Unsupported type: ${value::class.java.simpleName}")
        }

        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * 自定义返回键处理（用于返回结果）
     */
    protected fun registerBackResultHandler(onBack: () -> Unit) {
        // The callback is enabled and tied to this activity's lifecycle, so the default back
        // action no longer runs and onBack must close the page itself, for example through
        // finishWithResult.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBack.invoke()
                }
            }
        )
    }
}
