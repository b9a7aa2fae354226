/*
 * Displays the phone number attached to the account and offers a way to change it. The number
 * arrives as a ResponseLoginList posted on the event bus under KEY_LOGIN_TYPE. Its phone string is
 * split into a country code and a number, which are stored and shown. Those two fields feed both
 * the change-phone button, which opens the phone code login screen, and the success path of
 * UserViewModel's verification-code result, which opens the code check screen. Both screens are
 * passed 3.
 */
package com.normevex.vocoo.ui.account

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.R
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.databinding.ActivityAccountThePhoneBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.parseRangePair
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.models.remote.response.account.ResponseLoginList
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.user.login.UserCheckCodeActivity
import com.normevex.vocoo.ui.user.login.UserLoginPhoneCodeActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.UserViewModel
import common.http.models.NetStatus
import java.util.Locale

class AccountThePhoneActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountThePhoneActivity::class.java))
        }
    }

    private lateinit var binding: ActivityAccountThePhoneBinding

    private val viewModel by viewModels<UserViewModel>(factoryProducer = ::createViewModelFactory)

    /**
     * Both fields stay empty until a bus event with a parseable phone arrives, so an earlier tap
     * on change phone passes empty strings.
     */
    private var countryCode: String = ""
    private var phoneNumber: String = ""

    override fun createBinding(): ViewBinding {
        binding = ActivityAccountThePhoneBinding.inflate(layoutInflater)
        return binding
    }

    override fun initListeners() {
        binding.titleLayout.applyStatusBarPadding()
        setToolbarTitle("")
    }

    override fun initAdapters() {
        viewModel.verificationCodeLiveData.observe(this, ::handleVerificationStatus)
    }

    override fun initExtras() {
        binding.changePhone.setDebouncedClick {
            navigateToPhoneCodeLogin(it)
        }
        // Collection runs in lifecycleScope, which is cancelled when the activity is destroyed.
        EventBus.observe("KEY_LOGIN_TYPE", lifecycleScope, false) { data: ResponseLoginList? ->
            showMaskedPhone(data)
        }
    }

    private fun handleVerificationStatus(status: NetStatus<Boolean>) {
        // Only the success branch is handed over; navigateToCheckCode does not consult the Boolean
        // it receives.
        handleNetStatus(status) { navigateToCheckCode(it) }
    }

    private fun navigateToCheckCode(value: Boolean) {
        // Uses the fields captured from the last bus event rather than anything read back from the
        // layout.
        UserCheckCodeActivity.start(
            this,
            countryCode,
            phoneNumber,
            3
        )
    }

    private fun navigateToPhoneCodeLogin(view: View) {
        UserLoginPhoneCodeActivity.start(this, 3, countryCode = countryCode, phone = phoneNumber)
    }

    private fun showMaskedPhone(data: ResponseLoginList?) {
        // A null data, mobile_phone, phone or parse result skips the whole block, leaving both
        // fields and the displayed text unchanged.
        data?.mobile_phone?.phone?.parseRangePair()?.let {
            countryCode = it.first
            phoneNumber = it.second
            binding.phone.text =
                String.format(Locale.US, getFormattedString(R.string.phone_number_format), it.first, it.second)
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory = ViewModelFactory.getInstance(application)
}
