/*
 * Shows the notice after an account is deleted. It fills the message with the cooling-off period
 * from the stored account-delete config and closes when the button is tapped.
 */
package com.normevex.vocoo.ui.account

import android.content.Context
import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.R
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.ActivityAccountDeleteSuccessBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.common.BaseActivity

class AccountDeleteSuccessActivity :  BaseActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AccountDeleteSuccessActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityAccountDeleteSuccessBinding

    override fun createBinding(): ViewBinding {
        return ActivityAccountDeleteSuccessBinding.inflate(layoutInflater).also {
            binding = it
        }
    }

    override fun initListeners() {
        val config = AppPreferences.getInstance().accountDeleteConfig
        config?.cooling_off_period?.let {
            // The same period value fills both placeholders of the format string. If the config or
            // the period is null, the layout's default text stays.
            binding.content.text = String.format(R.string.w.getFormattedString(), it, it)
        }
    }

    override fun initExtras() {
        binding.topLayout.applyStatusBarPadding()
        binding.button.setOnClickListener {
            finish()
        }
    }
}
