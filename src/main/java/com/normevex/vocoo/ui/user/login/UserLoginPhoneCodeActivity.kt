/*
 * Screen where the user enters a phone number, chooses a country code and requests a verification
 * code by SMS or WhatsApp. The integer type extra selects the page variant and is passed on to the
 * next screen. Country data reaches the screen three ways: from the saved preference, from the
 * area-code list loaded through UserViewModel, and from SelectCountryCodeActivity's result. Each
 * one updates countryCode and the length limits that the text watcher uses to enable the buttons.
 * A successful code request opens UserCheckCodeActivity. initPreferences must run before
 * initObservers and initAdapters, because those read the lateinit userViewModel.
 */
package com.normevex.vocoo.ui.user.login

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.check.VerifyTypeMapper
import common.http.models.NetStatus
import common.utils.InputUtils
import common.utils.SoftKeyboardUtils
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.VActivityUserLoginPhonecodeBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.user.SelectCountryCodeActivity
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.UserViewModel
import fonts.FontResources

/**
 * 用户登录手机号输入页面
 */
class UserLoginPhoneCodeActivity : BaseActivity() {
    companion object {
        const val EXTRA_TYPE = "type"
        const val EXTRA_TOKEN = "token"
        const val EXTRA_COUNTRY_CODE = "countryCode"
        const val EXTRA_PHONE = "phone"

        /**
         * Builds the launch intent. Null token, country code or phone are left out instead of
         * being stored as null extras. The type defaults to 1 here, while initContent falls back
         * to 0 when the extra is absent.
         */
        fun start(
            context: Context,
            type: Int = 1,
            token: String? = null,
            countryCode: String? = null,
            phone: String? = null
        ) {
            val intent = Intent(context, UserLoginPhoneCodeActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            if (token != null) {
                intent.putExtra(EXTRA_TOKEN, token)
            }
            if (countryCode != null) {
                intent.putExtra(EXTRA_COUNTRY_CODE, countryCode)
            }
            if (phone != null) {
                intent.putExtra(EXTRA_PHONE, phone)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: VActivityUserLoginPhonecodeBinding
    private lateinit var userViewModel: UserViewModel

    private var loginType = 0
    /**
     * These defaults stay in effect until a saved or loaded country replaces them.
     */
    private var countryCode: String? = "90"
    private var phoneLengthMax: Int = 10
    private var phoneLengthMin: Int = 10
    private var countryFlagUrl: String? = null
    private var token: String? = null
    private var pendingText: String? = null
    private var flagState = false

    private var useWhatsapp = false
    private var phoneNumber = ""

    // Lazy initialization
    private val typeNameLazy = lazy { resolveTypeName() }
    /**
     * Computed on first read and cached, so it reflects loginType at that moment. A read before
     * initContent would fix the else-branch name for the activity's lifetime.
     */
    val loginTypeName: String by typeNameLazy

    private val regularTypefaceLazy = lazy { loadRegularFont() }
    /**
     * Both fonts load on first use, normally the first text change, and are then reused.
     */
    val regularTypeface: Typeface? by regularTypefaceLazy

    private val boldTypefaceLazy = lazy { loadBoldFont() }
    val boldTypeface: Typeface? by boldTypefaceLazy

    override fun createBinding(): ViewBinding {
        binding = VActivityUserLoginPhonecodeBinding.inflate(layoutInflater)
        return binding
    }

    override fun initContent() {
        loginType = intent.getIntExtra(EXTRA_TYPE, 0)
        token = intent.getStringExtra(EXTRA_TOKEN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    /**
     * On a press outside the focused EditText's on-screen bounds, the keyboard is hidden. The
     * event is still passed to super, so the tap also reaches whatever view was hit.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    SoftKeyboardUtils.hideKeyboard(binding.editPhone, this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Type 3 fills in the phone from the extra, enables both send buttons and locks the field and
     * country picker. phoneNumber is assigned directly, so the request uses that number. Types 2
     * and 4 only change texts, and any other type records a page view.
     */
    private fun setupPageByType() {
        when (loginType) {
            2 -> {
                setToolbarTitle(getFormattedString(AppResources.StringRes.bindTitle))
                binding.phoneTitle.visibility = View.INVISIBLE
            }
            3 -> {
                setToolbarTitle(getFormattedString(AppResources.StringRes.verifyTitle))
                binding.phoneTitle.text = getFormattedString(AppResources.StringRes.verifyPhoneTitle)
                intent?.getStringExtra(EXTRA_PHONE)?.let { phone ->
                    phoneNumber = phone
                    binding.editPhone.setText(phone)
                    binding.whatsappBg.isEnabled = true
                    binding.btnGetCode.isEnabled = true
                    binding.editPhone.isEnabled = false
                    binding.llCountryCode.isEnabled = false
                }
            }
            4 -> {
                setToolbarTitle(getFormattedString(AppResources.StringRes.modifyTitle))
                binding.phoneTitle.text = getFormattedString(AppResources.StringRes.modifyPhoneTitle)
            }
            else -> {
                EventTracker.trackPageView("page_phone_input", "手机输入页面")
            }
        }
    }

    private fun resolveTypeName(): String {
        return when (loginType) {
            1 -> "登录注册"
            2 -> "绑定"
            3 -> "校验"
            4 -> "修改"
            else -> "未知"
        }
    }

    private fun loadRegularFont(): Typeface? {
        return ResourcesCompat.getFont(this, FontResources.FontFamily.regular)
    }

    private fun loadBoldFont(): Typeface? {
        return ResourcesCompat.getFont(this, FontResources.FontFamily.bold)
    }

    override fun initObservers() {
        // Applies the previously selected country at once, so the limits and flag are right before
        // the network list arrives.
        AppPreferences.getInstance().selectCountryModel?.let { selected ->
            phoneLengthMin = selected.phone_number_len_min
            phoneLengthMax = selected.phone_number_len_max
            countryCode = selected.code
            countryFlagUrl = selected.country_flag_url
            binding.tvCountryCode.text = "+${selected.code}"
            ImageHelper.load(binding.nationalFlag, selected.country_flag_url, false)
            InputUtils.setMaxLength(binding.editPhone, phoneLengthMax)
        }

        // The answer arrives through areaCodeListLiveData, which is observed in initAdapters.
        userViewModel.areaCodeList(true)
        setupPageByType()
    }

    override fun initState() {
        super.initState()
    }

    override fun initListeners() {
        // At this point this may still be the default of 10. The text watcher reapplies the
        // current maximum on every change.
        InputUtils.setMaxLength(binding.editPhone, phoneLengthMax)
        binding.lyTitleBar.tvTitle.setText(AppResources.StringRes.titleBarText)
        // Posting defers focus and the keyboard until the view is attached, so the show request is
        // not ignored.
        binding.editPhone.post {
            binding.editPhone.requestFocus()
            SoftKeyboardUtils.showKeyboard(binding.editPhone, this)
        }
    }

    override fun initPreferences() {
        val viewModelFactory = ViewModelFactory.getInstance(application)
        userViewModel = ViewModelProvider(this, viewModelFactory).get(UserViewModel::class.java)
    }

    override fun initAdapters() {
        // Picks the list entry whose code matches the saved country, or else the first entry. For
        // example, if the saved code is absent from the list, find returns null and it[0] is used.
        // Only the label, flag, limits and code are updated here; countryFlagUrl and the field's
        // max length are left for later steps.
        userViewModel.areaCodeListLiveData.observe(this) { resource ->
            handleNetStatus(resource) {
                if (!it.isNullOrEmpty()) {
                    val selected = AppPreferences.getInstance().selectCountryModel
                    val finalModel = selected?.let { selectedModel ->
                        it.find { it.code == selectedModel.code }
                    } ?: it[0]

                    binding.tvCountryCode.text = "+${finalModel.code}"
                    ImageHelper.load(binding.nationalFlag, finalModel.country_flag_url, false)
                    phoneLengthMin = finalModel.phone_number_len_min
                    phoneLengthMax = finalModel.phone_number_len_max
                    countryCode = finalModel.code
                }
            }
        }

        // LOADING shows the progress dialog. SUCCESS records the result and moves to code entry
        // with the same code, number, type, token and channel flag. ERROR records the message and
        // shows it as a toast. countryCode.toString() yields "null" when no code is set.
        userViewModel.verificationCodeLiveData.observe(this) { resource ->
            when (resource.status) {
                NetStatus.Status.LOADING -> showLoading()
                NetStatus.Status.SUCCESS -> {
                    EventTracker.trackVerifyCodeSendResult(true, "", countryCode.toString(), useWhatsapp, loginTypeName)
                    dismissLoading()
                    UserCheckCodeActivity.start(this, countryCode.toString(), phoneNumber, loginType, token, useWhatsapp)
                }
                NetStatus.Status.ERROR -> {
                    EventTracker.trackVerifyCodeSendResult(false, resource.message, countryCode.toString(), useWhatsapp, loginTypeName)
                    dismissLoading()
                    showToast(resource.message)
                }
                else -> {}
            }
        }
    }

    override fun initExtras() {
        binding.lyTitleBar.ivBack.setOnClickListener {
            finish()
        }

        binding.llCountryCode.setOnClickListener {
            SelectCountryCodeActivity.start(this)
        }

        binding.btnGetCode.setOnClickListener {
            if (loginType == 1) {
                EventTracker.trackButtonClick("btn_phone_number_next", "手机号输入下一步")
            }
            // The flag is set before the request so that the channel argument is 0 for SMS. The
            // success observer later forwards the same flag.
            useWhatsapp = false
            userViewModel.getVerificationCode(true, countryCode, phoneNumber, VerifyTypeMapper.map(loginType), if (useWhatsapp) 1 else 0)
        }
        binding.whatsappBg.setOnClickListener {
            if (loginType == 1) {
                EventTracker.trackButtonClick("btn_whatsapp_number_next", "whatsapp验证下一步")
            }
            // Same request as the SMS button, with channel argument 1.
            useWhatsapp = true
            userViewModel.getVerificationCode(true, countryCode, phoneNumber, VerifyTypeMapper.map(loginType), if (useWhatsapp) 1 else 0)
        }

        binding.editPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Reapplying the max length here picks up limits changed by the area-code list. Both
            // buttons are enabled only when min <= length <= max; for example, with min 10 and max
            // 10, nine digits disable them and ten enable them. An empty field switches to the
            // bold font and disables both buttons. phoneNumber holds the text with control
            // characters and spaces trimmed from both ends.
            override fun afterTextChanged(s: Editable) {
                InputUtils.setMaxLength(binding.editPhone, phoneLengthMax)
                if (s.length > 0) {
                    binding.btnGetCode.isEnabled = phoneLengthMin <= s.length && s.length <= phoneLengthMax
                    binding.whatsappBg.isEnabled = phoneLengthMin <= s.length && s.length <= phoneLengthMax
                    binding.editPhone.typeface = regularTypeface
                } else {
                    binding.btnGetCode.isEnabled = false
                    binding.whatsappBg.isEnabled = false
                    binding.editPhone.typeface = boldTypeface
                }
                phoneNumber = s.toString().trim { it <= ' ' }
            }
        })
    }

    /**
     * The caller must set phoneLengthMax and countryFlagUrl first, because both are read here.
     * Clearing the field also fires the text watcher, which disables both buttons for the empty
     * text. The flag view is hidden when there is no URL.
     */
    private fun applyCountryCode(newCode: String?) {
        countryCode = newCode
        binding.tvCountryCode.text = "+$newCode"
        binding.editPhone.setText("")
        InputUtils.setMaxLength(binding.editPhone, phoneLengthMax)
        binding.btnGetCode.isEnabled = false
        binding.nationalFlag.visibility = if (countryFlagUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        ImageHelper.load(binding.nationalFlag, countryFlagUrl, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the country picker's request code with data is used. Length extras
        // that are missing read as 0. The fields are filled before applyCountryCode, which depends
        // on them.
        if (resultCode == RESULT_OK && requestCode == SelectCountryCodeActivity.requestCodeValue && data != null) {
            val newCode = data.getStringExtra(SelectCountryCodeActivity.countryCodeKey)
            phoneLengthMax = data.getIntExtra(SelectCountryCodeActivity.lengthMaxKey, 0)
            phoneLengthMin = data.getIntExtra(SelectCountryCodeActivity.lengthMinKey, 0)
            countryFlagUrl = data.getStringExtra(SelectCountryCodeActivity.flagUrlKey)
            applyCountryCode(newCode)
        }
    }
}
