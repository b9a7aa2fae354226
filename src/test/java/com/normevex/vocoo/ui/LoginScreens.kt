package com.normevex.vocoo.ui

import android.app.Activity
import android.widget.EditText
import base.widget.code.VerificationCodeView
import com.normevex.vocoo.R
import com.normevex.vocoo.ui.user.login.UserCheckCodeActivity
import com.normevex.vocoo.ui.user.login.UserLoginHomePageActivity
import com.normevex.vocoo.ui.user.login.UserLoginPhoneCodeActivity

/** What a user does on each phone-login screen: pick phone login, type the number and send, type the code. */
object LoginScreens {
    /** Acts on [activity] if it is a phone-login screen; false for any other screen. */
    fun act(activity: Activity, phone: String, code: String): Boolean {
        when (activity) {
            is UserLoginHomePageActivity -> activity.findViewById<android.view.View>(R.id.llLoginPhone).performClick()
            is UserLoginPhoneCodeActivity -> {
                activity.findViewById<EditText>(R.id.edit_phone).setText(phone)
                activity.findViewById<android.view.View>(R.id.btn_get_code).performClick()
            }
            is UserCheckCodeActivity -> activity.findViewById<VerificationCodeView>(R.id.code).editText.setText(code)
            else -> return false
        }
        return true
    }
}
