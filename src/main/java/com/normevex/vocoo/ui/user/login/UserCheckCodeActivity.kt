/*
 * Runs the screen where a user types a four-digit code sent by SMS or WhatsApp to a phone number.
 * It then passes the code to one of several view-model calls, picked by the integer type in the
 * launch intent. Extras are read into fields in initContent, and these fields drive the title, the
 * hint text and the request made once four characters are entered. Each observed LiveData logs a
 * tracking event for success or error and, through handleNetStatus, moves to the next screen. A
 * sixty-second CountDownTimer hides the resend buttons until it ends, and a delayed Runnable
 * raises the soft keyboard on resume unless hideKeyboard has already run.
 */
package com.normevex.vocoo.ui.user.login

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import base.widget.code.VerificationCodeView
import com.blankj.utilcode.util.ActivityUtils
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.VActivityCheckCodeBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.account.AccountActivity
import com.normevex.vocoo.ui.account.AccountThePhoneActivity
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.VerticalActionDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import app.check.VerifyTypeMapper
import common.http.models.NetStatus

class UserCheckCodeActivity : BaseActivity() {
    companion object {

        const val EXTRA_PHONE = "KEY_PHONE"
        const val EXTRA_TYPE = "KEY_TYPE"
        const val EXTRA_TOKEN = "KEY_TOKEN"
        const val EXTRA_COUNTRY_CODE = "KEY_COUNTRY_CODE"
        const val EXTRA_IS_WHATSAPP = "KEY_IS_WHATSAPP"
        private const val TAG = "UserCheckCodeActivity"
        const val DELETE_DIALOG_REQUEST_KEY = "deleteDialogRequestKey"

        /**
         * Builds the launch intent. Type defaults to 1, which inputComplete treats as a code
         * login. The token extra is written only when non-null, so initContent otherwise leaves
         * the token field null.
         */
        fun start(
            context: Context,
            country: String,
            phone: String,
            type: Int = 1,
            token: String? = null,
            isWhatsapp: Boolean = false
        ) {
            val intent = Intent(context, UserCheckCodeActivity::class.java).apply {
                putExtra(EXTRA_PHONE, phone)
                putExtra(EXTRA_TYPE, type)
                putExtra(EXTRA_COUNTRY_CODE, country)
                putExtra(EXTRA_IS_WHATSAPP, isWhatsapp)
                token?.let { putExtra(EXTRA_TOKEN, it) }
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: VActivityCheckCodeBinding
    private lateinit var userViewModel: UserViewModel

    /**
     * Created lazily by the viewModels delegate on first access, while userViewModel is assigned
     * in initPreferences; both come from ViewModelFactory.getInstance(application).
     */
    private val activityViewModel: NewUserViewModel by viewModels { ViewModelFactory.getInstance(application) }

    private var countryCode: String = ""
    private var phone: String = ""
    /**
     * Stays 0 until initContent reads EXTRA_TYPE, and 0 is also the fallback when the extra is
     * missing; with 0 or any value outside 1 to 4, inputComplete sends no request.
     */
    private var type: Int = 0
    private var token: String? = null
    private var isWhatsapp: Boolean = false

    // Set once the keyboard was hidden on purpose, so it is not shown again on resume
    private var keyboardDismissed = false

    /**
     * Counts 60 seconds in one-second ticks. Each tick writes the remaining whole seconds (for
     * example, 42700 ms gives 42) and keeps both resend buttons hidden; onFinish shows them again.
     * It starts in initObservers, restarts after every successful resend and is cancelled in
     * onDestroy.
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            binding.hintText3.text =
                String.format(getFormattedString(AppResources.StringIds.resendCountdown), (millisUntilFinished / 1000).toString())
            binding.login.isVisible = false
            binding.clWhatsapp.isVisible = false
        }

        override fun onFinish() {
            binding.hintText3.text = getFormattedString(AppResources.StringIds.resendCode)
            binding.login.isVisible = true
            binding.clWhatsapp.isVisible = true
        }
    }

    /**
     * Label sent with tracking events, picked from type on first access and then cached by lazy.
     * It must not be read before initContent has set type, or it keeps the else-branch value for
     * the life of the activity.
     */
    val typeLabel: String by lazy {
        when (type) {
            1 -> "登录注册"
            2 -> "绑定"
            3 -> "校验"
            4 -> "修改"
            else -> "未知"
        }
    }

    override fun createBinding(): ViewBinding {
        binding = VActivityCheckCodeBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * The extras are read in this order because updatePhoneText, run only when the phone extra is
     * present, calls setupTitle, which reads type and isWhatsapp; both are set before it. Missing
     * string extras leave the field defaults, and with no phone extra the title and hints are not
     * set here.
     */
    override fun initContent() {
        intent?.let { intent ->
           isWhatsapp = intent.getBooleanExtra(EXTRA_IS_WHATSAPP, false)
        }
        intent?.getStringExtra(EXTRA_COUNTRY_CODE)?.let {
            countryCode = it
        }
        intent?.let { intent ->
            type = intent.getIntExtra(EXTRA_TYPE, 0)
        }
        intent?.getStringExtra(EXTRA_PHONE)?.let {
            phone = it
            updatePhoneText()
        }
        intent?.getStringExtra(EXTRA_TOKEN)?.let {
            token = it
        }
    }

    /**
     * Posted by scheduleShowKeyboard. At run time it checks again that the activity is still
     * alive, that hideKeyboard has not run and that the input is enabled, and only then focuses it
     * and asks for the keyboard.
     */
    private val showKeyboardRunnable = Runnable {
        if (!isFinishing && !isDestroyed && !keyboardDismissed) {
            if (binding.codeInput.editText.isEnabled) {
                binding.codeInput.editText.requestFocus()
                getInputMethodManager()?.showSoftInput(binding.codeInput.editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * Sets the flag first so onResume stops scheduling the keyboard, then drops any pending show
     * request. It asks the input method to hide for each of three window tokens that is non-null,
     * so the call still goes through when the edit text has no token.
     */
    private fun hideKeyboard() {
        keyboardDismissed = true
        binding.codeInput.editText.removeCallbacks(showKeyboardRunnable)
        binding.codeInput.editText.clearFocus()
        getInputMethodManager()?.let { imm ->
            binding.codeInput.editText.windowToken?.let { imm.hideSoftInputFromWindow(it, 0) }
            window.peekDecorView()?.windowToken?.let { imm.hideSoftInputFromWindow(it, 0) }
            binding.root.windowToken?.let { imm.hideSoftInputFromWindow(it, 0) }
        }
    }

    override fun initPreferences() {
        userViewModel = ViewModelProvider(this, ViewModelFactory.getInstance(application)).get(UserViewModel::class.java)
    }

    override fun initAdapters() {
        // Login result for type 1: success is tracked with a fixed label rather than typeLabel,
        // and errors with typeLabel. On success, a user status of 0 opens the profile-completion
        // screen and any other status opens MainActivity; the keyboard is hidden first, so it is
        // not raised again if this screen resumes.
        activityViewModel.userLoginLiveData.observe(this) { result ->
            if (result.status == NetStatus.Status.SUCCESS) {
                EventTracker.trackSmsCodeVerifyResult(true,"", countryCode,isWhatsapp,"登录注册")
            }
            if (result.status == NetStatus.Status.ERROR) {
                EventTracker.trackSmsCodeVerifyResult(false,result.message?:"",countryCode,isWhatsapp,typeLabel)
            }
            handleNetStatus(result) { userInfo ->
                when (userInfo.status) {
                    0->{
                        hideKeyboard()
                        UserLoginInfoCompleteActivity.start(this)
                    }

                    else->{
                        hideKeyboard()
                        MainActivity.start(this, "login")
                    }
                }
            }
        }

        // Result of a resend. On success the send is tracked and the countdown restarts, which
        // hides the resend buttons again; failures are tracked with the server message or an empty
        // string.
        userViewModel.verificationCodeLiveData.observe(this) { result ->
            handleNetStatus(result) { unit ->
                EventTracker.trackVerifyCodeSendResult(true, "", countryCode, isWhatsapp,typeLabel)
                countDownTimer.start()
            }
            if (result.status == NetStatus.Status.ERROR) {
                EventTracker.trackVerifyCodeSendResult(false, result.message ?: "", countryCode, isWhatsapp,typeLabel)
            }
        }

        // Result for type 3: the token returned on success is handed to navigateToPhoneLogin.
        activityViewModel.verifyPhoneCodeLiveData.observe(this) { result ->
            if (result.status == NetStatus.Status.SUCCESS) {
                EventTracker.trackSmsCodeVerifyResult(true,"", countryCode,isWhatsapp,typeLabel)
            }
            if (result.status == NetStatus.Status.ERROR) {
                EventTracker.trackSmsCodeVerifyResult(false,result.message?:"",countryCode,isWhatsapp,typeLabel)
            }
            handleNetStatus(result) { token ->
                navigateToPhoneLogin(token)
            }
        }

        // Result of bindPhone for types 2 and 4; navigateAfterBind picks the next screen by type.
        activityViewModel.bindPhoneLiveData.observe(this) { result ->
            if (result.status == NetStatus.Status.SUCCESS) {
                EventTracker.trackSmsCodeVerifyResult(true,"", countryCode,isWhatsapp,typeLabel)
            }
            if (result.status == NetStatus.Status.ERROR) {
                EventTracker.trackSmsCodeVerifyResult(false,result.message?:"",countryCode,isWhatsapp,typeLabel)
            }
            handleNetStatus(result) { _ ->
                navigateAfterBind()
            }
        }

        // Fires for a frozen account and shows the dialog, whose answer comes back through the
        // DELETE_DIALOG_REQUEST_KEY listener registered in initExtras.
        activityViewModel.userFrozenLiveData.observe(this) { info ->
            showDeleteAccountDialog(info)
        }
    }

    /**
     * Pairs with onPause, which cancels the pending request, so the keyboard is only raised while
     * the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (!keyboardDismissed) {
            scheduleShowKeyboard()
        }
    }

    /**
     * Cancelling the timer here stops onTick and onFinish from touching the binding after the
     * activity is gone.
     */
    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        binding.codeInput.editText.removeCallbacks(showKeyboardRunnable)
        super.onPause()
    }

    override fun initListeners() {
        // The title was set up in initContent through updatePhoneText, once type was read.
        binding.titleLayout.applyStatusBarPadding()
    }


    /**
     * Types 2, 3 and 4 get the same layout: the verify title, the channel-specific hint in
     * hintText with hint2 hidden, a 32 dp top margin and the hint font. Any other type, including
     * 1, only logs a page view and keeps hint2, which updatePhoneText fills.
     */
    private fun setupTitle() {
        when (type) {
            2 ->{
                binding.titleBar.tvTitle.text=getFormattedString(AppResources.StringIds.verifyPhoneTitle)
                binding.hintText.text= if (!isWhatsapp){
                    String.format(getFormattedString(AppResources.StringIds.smsCodeSentHint), (countryCode+phone)  )
                }else{
                    String.format(getFormattedString(AppResources.StringIds.whatsappCodeSentHint), (countryCode+phone)  )
                }
                binding.hint2.isVisible = false
                (binding.hintText.layoutParams as ViewGroup.MarginLayoutParams).topMargin = intDpToPx(32)
                binding.hintText.typeface = androidx.core.content.res.ResourcesCompat.getFont(
                    this,
                    design.FontResources.Font.hintFont
                )
            }
            4 ->{
                binding.titleBar.tvTitle.text=getFormattedString(AppResources.StringIds.verifyPhoneTitle)
                binding.hintText.text= if (!isWhatsapp){
                    String.format(getFormattedString(AppResources.StringIds.smsCodeSentHint), (countryCode+phone)  )
                }else{
                    String.format(getFormattedString(AppResources.StringIds.whatsappCodeSentHint), (countryCode+phone)  )
                }
                binding.hint2.isVisible = false
                (binding.hintText.layoutParams as ViewGroup.MarginLayoutParams).topMargin = intDpToPx(32)
                binding.hintText.typeface = androidx.core.content.res.ResourcesCompat.getFont(
                    this,
                    design.FontResources.Font.hintFont
                )
            }
            3->{
                binding.titleBar.tvTitle.text=getFormattedString(AppResources.StringIds.verifyPhoneTitle)
                binding.hintText.text= if (!isWhatsapp){
                    String.format(getFormattedString(AppResources.StringIds.smsCodeSentHint), (countryCode+phone)  )
                }else{
                    String.format(getFormattedString(AppResources.StringIds.whatsappCodeSentHint), (countryCode+phone)  )
                }
                binding.hint2.isVisible = false
                (binding.hintText.layoutParams as ViewGroup.MarginLayoutParams).topMargin = intDpToPx(32)
                binding.hintText.typeface = androidx.core.content.res.ResourcesCompat.getFont(
                    this,
                    design.FontResources.Font.hintFont
                )
            }
            else -> {
                EventTracker.trackPageView("page_sms_code","验证码输入页面")
            }
        }
    }

    /**
     * Runs again whenever isWhatsapp changes, so the hints name the current channel. hint2 is
     * always filled but is visible only for types outside 2 to 4. The number shown is the country
     * code and phone joined with no separator.
     */
    private fun updatePhoneText() {
        setupTitle()
        val hint= if (!isWhatsapp){
            String.format(getFormattedString(AppResources.StringIds.smsCodeSentHint), (countryCode+phone)  )
        }else{
            String.format(getFormattedString(AppResources.StringIds.whatsappCodeSentHint), (countryCode+phone)  )
        }
        binding.hint2.text = hint
    }

    private fun getInputMethodManager(): InputMethodManager? {
        // The safe cast yields null when the service is not an InputMethodManager, and callers
        // then skip the keyboard call.
        return getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    }

    /**
     * Removing the callback first keeps at most one show request pending, so repeated resumes do
     * not queue several.
     */
    private fun scheduleShowKeyboard() {
        binding.codeInput.editText.removeCallbacks(showKeyboardRunnable)
        binding.codeInput.editText.postDelayed(showKeyboardRunnable, 300)
    }

    override fun initObservers() {
        // Starts the countdown as soon as observers are set up, so both resend buttons stay hidden
        // for the first 60 seconds.
        countDownTimer.start()
    }

    override fun initExtras() {
        // Resend by SMS. isWhatsapp is set before updatePhoneText and the request so the hint and
        // the channel value (0 here, 1 for WhatsApp) agree; the type sent is the one mapped by
        // VerifyTypeMapper.
        binding.login.setOnClickListener { view ->
            isWhatsapp = false
            updatePhoneText()
            userViewModel.getVerificationCode(true,
                countryCode, phone,
                VerifyTypeMapper.map(type),
                if (isWhatsapp) 1 else 0
            )
        }
        // Same resend path with the WhatsApp flag set, so 1 is sent as the channel value and the
        // hint switches to the WhatsApp text.
        binding.clWhatsapp.setOnClickListener {
            isWhatsapp = true
            updatePhoneText()
            userViewModel.getVerificationCode(true,
                countryCode, phone,
                VerifyTypeMapper.map(type),
                if (isWhatsapp) 1 else 0
            )
        }

        binding.codeInput.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun deleteContent() {
            }

            // Acts only when exactly four characters are present, so shorter input sends nothing.
            // Type 1 logs in with the code, 3 verifies it, 4 binds with the token from the intent
            // and 2 binds without one; other types are ignored.
            override fun inputComplete() {
                if (binding.codeInput.inputContent.length == 4) {
                    when (type) {
                        1 -> {
                            EventTracker.trackButtonClick("page_phone_number_next", "下一步(手机输入页面)")
                            activityViewModel.phoneCodeLogin(true, countryCode, phone, binding.codeInput.inputContent, "")
                        }
                        3->{//验证

                            activityViewModel.verifyPhoneCode(countryCode, phone,
                                binding.codeInput.inputContent,
                                VerifyTypeMapper.map(type)
                            )
                        }
                        4->{//修改
                            activityViewModel.bindPhone(countryCode, phone,
                                binding.codeInput.inputContent, token = token)
                        }
                        2->{
                            activityViewModel.bindPhone(countryCode,phone,binding.codeInput.inputContent)
                        }
                    }
                }
            }
        })

        // Handles the answer from the frozen-account dialog. The primary action asks the view
        // model to recover the account. The secondary clears stored tokens and returns to
        // UserLoginHomePageActivity, finishing the activities above it but not that one.
        supportFragmentManager.setFragmentResultListener(
            DELETE_DIALOG_REQUEST_KEY, this
        ) { _, bundle ->
            when (bundle.getString("key_result_action")) {
                "action_primary" -> {
                    activityViewModel.recoverAccount()
                }
                "action_secondary" -> {
                    // 暂不处理，直接释放凭证返回登录页
                    AppPreferences.getInstance().clearTokens()
                    ActivityUtils.finishToActivity(UserLoginHomePageActivity::class.java, false)
                }
            }
        }
    }

    /**
     * Hides the keyboard, opens the phone code screen with type 4 and the token from
     * verifyPhoneCode, and finishes this screen so back navigation does not return to it.
     */
    private fun navigateToPhoneLogin(token: String) {
        hideKeyboard()
        UserLoginPhoneCodeActivity.start(this, 4, token)
        finish()
    }

    /**
     * Type 2 shows the bound toast and opens the account screen, and type 4 shows the changed
     * toast and opens the phone account screen. This screen is not finished in either case, and
     * other types do nothing.
     */
    private fun navigateAfterBind() {
        when (type) {
            2->{//绑定手机号
                this.showToastRes(AppResources.StringIds.phoneBoundToast)
                hideKeyboard()
                AccountActivity.start(this)
            }
            4 ->{
                this.showToast(getFormattedString(AppResources.StringIds.phoneChangedToast))
                hideKeyboard()
                AccountThePhoneActivity.start(this)
            }

            else ->{}
        }
    }

    /**
     * Builds the dialog text from resources and passes cooling_countdown as the countdown, using 0
     * when the server sends none. The request key routes the chosen action back to the listener in
     * initExtras.
     */
    private fun showDeleteAccountDialog(userInfo: ResponseUserInfo) {
        val title = getFormattedString(AppResources.StringIds.deleteDialogTitle)
        val msg = getFormattedString(AppResources.StringIds.deleteDialogMessage)
        val confirmText = getFormattedString(AppResources.StringIds.deleteDialogPrimary)
        val cancelText = getFormattedString(AppResources.StringIds.deleteDialogSecondary)
        val endTime = userInfo.cooling_countdown ?: 0L

        VerticalActionDialogFragment.newInstance(
            requestKey = DELETE_DIALOG_REQUEST_KEY,
            title = title,
            content = msg,
            primaryText = confirmText,
            countdownTime = endTime,
            secondaryText = cancelText
        ).show(supportFragmentManager, "DeleteAccountConfirmDialog")
    }
}
