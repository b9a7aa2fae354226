package com.normevex.vocoo.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import base.widget.code.VerificationCodeView
import com.normevex.vocoo.R
import com.normevex.vocoo.ui.user.login.UserCheckCodeActivity
import com.normevex.vocoo.ui.user.login.UserLoginHomePageActivity
import com.normevex.vocoo.ui.user.login.UserLoginPhoneCodeActivity

/** What a user does on each phone-login screen: pick phone login, type the number and send, type the code. */
object LoginScreens {
    /** Acts on [activity] if it is a phone-login screen; false for any other screen, or when its button takes no tap. */
    fun act(activity: Activity, phone: String, code: String): Boolean {
        when (activity) {
            is UserLoginHomePageActivity -> return tap(activity.findViewById(R.id.llLoginPhone), "llLoginPhone")
            is UserLoginPhoneCodeActivity -> {
                activity.findViewById<EditText>(R.id.edit_phone).setText(phone)
                return tap(activity.findViewById(R.id.btn_get_code), "btn_get_code")
            }
            is UserCheckCodeActivity -> activity.findViewById<VerificationCodeView>(R.id.code).editText.setText(code)
            else -> return false
        }
        return true
    }

    /** Taps [view] as a user can: a view that is missing, not shown or disabled takes no tap, and the run says so. */
    fun tap(view: View?, name: String): Boolean {
        val why = when {
            view == null -> "not on the screen"
            !view.isShown -> "not shown"
            !view.isEnabled -> "disabled"
            else -> { view.performClick(); return true }
        }
        println("not tapped: $name is $why")
        return false
    }
}
