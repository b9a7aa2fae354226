/*
 * Collects a new user's nickname, gender, birthday, country and optional avatar, and sends them
 * through NewUserViewModel.updateUserInfo, opening MainActivity once the update succeeds. The base
 * activity hooks split the setup: initListeners sets the title, the default gender and the system
 * country; initExtras attaches the click handlers and the nickname watcher; initAdapters observes
 * registerInfoLiveData, which drives the loading state, the error text and navigation. The avatar
 * and country pickers report back through two activity-result launchers that write into the shared
 * fields avatarUrl, countryCode and countryName, which onSubmitClicked reads. A stored invite code
 * is captured at submit time and bound only after the profile update succeeds.
 */
package com.normevex.vocoo.ui.user.login

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import base.loader.ImageLoader
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ActivityUtils
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.VActivityUserCompleteBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.isAdult
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.SingleThisDialog
import com.normevex.vocoo.ui.user.SelectCountryActivity
import com.normevex.vocoo.utils.BirthdayPicker
import com.normevex.vocoo.utils.GraphemeLengthFilter
import com.normevex.vocoo.utils.LocaleHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import com.normevex.vocoo.widget.picselection.PictureSelectHelper
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import common.http.models.NetStatus
import common.utils.ToastUtils
import com.hjq.permissions.permission.PermissionLists
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.random.Random

class UserLoginInfoCompleteActivity : BaseActivity() {
    private val TAG = "UserLoginInfoCompleteAc"
    /**
     * Created lazily on first access, using the shared ViewModelFactory built from the
     * application.
     */
    private val newUserViewModel: NewUserViewModel by viewModels(factoryProducer = { provideViewModelFactory() })
    private lateinit var binding: VActivityUserCompleteBinding
    /**
     * Defaults to male; initListeners paints this default through updateGenderSelection before the
     * user taps anything.
     */
    private var gender: Int = GENDER_MALE

    /** 选中的头像 */
    private val selectedImages = arrayListOf<LocalMedia>()
    /**
     * Holds the local path returned by the picker, not a remote URL. While it stays null or empty,
     * gender changes keep swapping in the default male or female avatar, and submit sends an empty
     * avatar with isAvatarUpload false.
     */
    private var avatarUrl: String? = null
    /**
     * Filled in onSubmitClicked and consumed, then cleared, in the SUCCESS branch of
     * onRegisterStatus.
     */
    private var invitationCode: String? = null
    /**
     * Seeded from the system country in initListeners and replaced only by a complete result from
     * the country picker.
     */
    private var countryCode: String? = null
    private var countryName: String? = null

    companion object {
        const val GENDER_MALE = 1
        const val GENDER_FEMALE = 2

        fun start(context: Context) {
            val intent = Intent(context, UserLoginInfoCompleteActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. On RESULT_OK the selection list is replaced by the picker's result and the
     * first item is shown as the avatar; a cancelled pick leaves the previous avatar in place.
     */
    private val pictureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            if (res.resultCode == RESULT_OK) {
                val result = PictureSelector.obtainSelectorList(res.data)
                selectedImages.clear()
                selectedImages.addAll(result)
                val img = PictureSelectHelper.bestPath(this, selectedImages[0])
                setAvatarImage(img)
            }
        }

    private val countryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            if (res.resultCode == RESULT_OK) {
                val code = res.data
                    ?.getStringExtra("KEY_COUNTRY_CODE")
                    ?.takeIf { it.isNotBlank() }
                val name = res.data
                    ?.getStringExtra("KEY_COUNTRY_NAME")
                    ?.takeIf { it.isNotBlank() }
                // Both values must be present and non-blank, so a partial result can never leave
                // the code and the displayed name out of step; otherwise the previous country
                // stays.
                if (code != null && name != null) {
                    countryCode = code
                    countryName = name
                    binding.countryName.text = name
                }
            }
        }

    override fun createBinding(): ViewBinding {
        binding = VActivityUserCompleteBinding.inflate(layoutInflater)
        return binding
    }

    override fun initObservers() {
        // Prefills a random nickname, so submit can be tapped without typing; the watcher added in
        // initExtras keeps the counter and button state in line with the text.
        binding.name.setText(randomNickname(resources, AppResources.ArrayResources.random_nicknames))
    }

    override fun initState() {
        super.initState()
    }

    override fun initListeners() {
        EventTracker.trackPageView("page_profile_setup", "新用户资料完善页")
        binding.titleLayout.applyStatusBarPadding()
        binding.titleBar.ivBack.setOnClickListener {
            onBackClicked(it)
        }
        setToolbarTitle(getFormattedString(AppResources.StringIds.complete_profile_title))
        updateGenderSelection(gender)
        // Caps the nickname by grapheme count rather than UTF-16 length, so a multi-code-point
        // emoji counts as one character toward the limit of 20 shown in the counter.
        binding.name.filters = arrayOf(GraphemeLengthFilter.maxLengthFilter())
        binding.nameLengthText.text = String.format(
            getFormattedString(AppResources.StringIds.nickname_length_format),
            0,
            20
        )
        // The default country comes from the system locale until the picker overrides it.
        LocaleHelper.getSystemCountry().let {
            countryCode = it.code
            countryName = it.name
            binding.countryName.text = it.name
        }
    }

    override fun initAdapters() {
        newUserViewModel.registerInfoLiveData.observe(this) { status -> onRegisterStatus(status) }
    }

    private fun onRegisterStatus(status: NetStatus<*>) {
        val showError = { msg: String, code: Int -> showErrorMessage(msg, code) }
        when (status.status) {
            NetStatus.Status.LOADING -> {
                // A LOADING status that does not ask for a spinner dismisses any spinner already
                // showing.
                if (status.isShowLoading) {
                    showLoading()
                } else {
                    dismissLoading()
                }
            }

            NetStatus.Status.SUCCESS -> {
                val data = status.data
                dismissLoading()
                val registerInfo = data as ResponseUserInfo?
                hideKeyboard()
                // 用户完善资料后再绑定邀请码
                invitationCode?.let {
                    // Binding is fire-and-forget on a separate view-model instance; clearing the
                    // field afterwards keeps a repeated SUCCESS from binding the same code twice.
                    NewUserViewModel.newInstance(this@UserLoginInfoCompleteActivity)
                        .bindInvitationCode(it)
                }
                invitationCode = null
                MainActivity.start(this, "register")
            }

            NetStatus.Status.ERROR -> {
                // A null message is shown as empty text; showErrorMessage writes only the message
                // into errorTips, and the code goes unused there.
                val errMessage = status.message ?: ""
                val errCode = status.errorCode
                dismissLoading()
                showError(errMessage, errCode)
            }
        }
    }

    private fun showErrorMessage(message: String, code: Int) {
        binding.errorTips.text = message
    }

    override fun initExtras() {
        binding.root.setOnClickListener { onRootClicked(it) }

        binding.maleLayout.setOnClickListener { onMaleClicked(it) }

        binding.femaleLayout.setOnClickListener { onFemaleClicked(it) }

        // Once resumed, every other activity is finished, leaving this one alone in the task; that
        // is why the back handler opens the login home page explicitly.
        lifecycleScope.launchWhenResumed {
            ActivityUtils.finishAllActivitiesExceptNewest()
        }

        // 确定按钮激活
        binding.name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    binding.nameLengthText.text = String.format(
                        Locale.US,
                        getFormattedString(AppResources.StringIds.nickname_length_format),
                        GraphemeLengthFilter.countGraphemes(it),
                        20
                    )
                }
                // Enables submit for any non-blank text; the two-grapheme minimum is enforced only
                // at submit time.
                binding.submitButton.isEnabled = s?.isNotBlank() == true
            }
        })

        binding.birthdayLayout.setOnClickListener { onBirthdayClicked(it) }

        binding.countryLayout.setOnClickListener { onCountryClicked(it) }

        // 图片选择器的时候
        binding.avatarImage.setOnClickListener { onAvatarClicked(it) }

        binding.submitButton.setOnClickListener { onSubmitClicked(it) }
    }

    // ==================== Lambda 回调方法 ====================

    private fun onBackClicked(view: View) {
        // Going back drops the partially registered session's basic info before returning to the
        // login home page.
        UserSessionManager.getInstance().clearBasicInfo()
        UserLoginHomePageActivity.start(this)
    }

    private fun onRootClicked(view: View) {
        hideKeyboard()
    }

    private fun onMaleClicked(view: View) {
        gender = GENDER_MALE
        updateGenderSelection(gender)
    }

    private fun onFemaleClicked(view: View) {
        gender = GENDER_FEMALE
        updateGenderSelection(gender)
    }

    private fun onAvatarClicked(view: View) {
        lifecycleScope.launch {
            // Requests both image-read and camera permissions with the dialog texts; the picker
            // opens only when the helper reports them granted, and it receives the current
            // selection.
            val hasPermission = PermissionHelper.requestPermissions(
                this@UserLoginInfoCompleteActivity,
                lifecycleScope,
                arrayOf(PermissionLists.getReadMediaImagesPermission(), PermissionLists.getCameraPermission()),
                true,
                getFormattedString(AppResources.StringIds.album_permission_title),
                getFormattedString(AppResources.StringIds.album_permission_desc),
                getFormattedString(AppResources.StringIds.album_permission_denied)
            )
            if (hasPermission) {
                PictureSelectHelper.openGalleryCropLauncher(
                    this@UserLoginInfoCompleteActivity,
                    selectedImages,
                    true,
                    pictureLauncher
                )
            }
        }
    }

    private fun onSubmitClicked(view: View) {
        hideKeyboard()
        EventTracker.trackButtonClick("btn_profile_setup_next", "新用户注册信息填写下一步按钮")
        val nickname = binding.name.text.toString().trim()
        // Counted after trimming: "a " becomes "a", one grapheme, so a toast is shown and no
        // request is sent.
        if (GraphemeLengthFilter.countGraphemes(nickname) < 2) {
            ToastUtils.showToastMessage(getFormattedString(AppResources.StringIds.nickname_too_short))
            return
        }
        // Read fresh at each submit, trimmed, with blank treated as absent.
        invitationCode = AppPreferences.getInstance().inviteCode?.trim()?.takeIf { it.isNotBlank() }
        // The birthday is sent exactly as displayed, which is empty if the picker was never used;
        // isAvatarUpload is true only when a non-blank local path was picked.
        newUserViewModel.updateUserInfo(
            isUpdateInfo = true,
            nickname = nickname,
            avatar = avatarUrl ?: "",
            gender = gender,
            birthday = binding.birthdayText.text.toString(),
            signature = "",
            isAvatarUpload = avatarUrl.isNullOrBlank() == false,
            countryCode = countryCode,
            changeSource = 0
        )
    }

    private fun onBirthdayClicked(view: View) {
        hideKeyboard()
        BirthdayPicker.show(
            this,
            binding.birthdayText.text.toString()
        ) { date ->
            val birthdayStr = date as? String ?: return@show
            // Only dates the isAdult extension accepts reach the field; otherwise the field keeps
            // its old value and an age-restriction dialog is shown.
            if (birthdayStr.isAdult()) {
                binding.birthdayText.setText(birthdayStr)
            } else {
                // 弹出年龄限制提示
                val dialog =
                    SingleThisDialog(getFormattedString(AppResources.StringIds.age_restriction_tip))
                dialog.show(supportFragmentManager, "SingleThisDialog")
            }
        }
    }

    private fun onCountryClicked(view: View) {
        hideKeyboard()
        countryLauncher.launch(
            SelectCountryActivity.createIntent(this, selectedCountryCode = countryCode)
        )
    }

    // ==================== 工具方法 ====================

    fun randomNickname(resources: Resources, arrayId: Int): String {
        // Returns an empty string for an empty array; otherwise a random entry plus a zero-padded
        // number from 0 to 999, so a name "Sky" with 7 becomes "Sky007".
        val nicknameArray = resources.getStringArray(arrayId)
        if (nicknameArray.isEmpty()) return ""
        val randomName = nicknameArray.random()
        val randomNum = Random.nextInt(0, 1000)
        return "$randomName${String.format("%03d", randomNum)}"
    }

    fun isAdultBirthday(birthdayStr: String): Boolean {
        // Expects day-month-year text; because SimpleDateFormat is lenient by default, an
        // out-of-range day such as 32 rolls into the next month instead of failing.
        val formatter = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val birthday = try {
            formatter.parse(birthdayStr) ?: return false
        } catch (e: Exception) {
            return false
        }
        val birthdayCal = Calendar.getInstance().apply { time = birthday }
        val today = Calendar.getInstance()
        // Adding 18 years and comparing with now makes the person adult from midnight of their
        // eighteenth birthday; unparsable text returns false earlier.
        birthdayCal.add(Calendar.YEAR, 18) // 出生日期加18岁
        // 就比较加了18岁的日期是否在今天之前或等于今天
        return birthdayCal.time <= today.time
    }

    private fun hideKeyboard() {
        KeyboardUtils.hideSoftInput(this)
        // Clearing focus after hiding the keyboard stops the nickname field from reopening it.
        currentFocus?.clearFocus()
    }

    fun updateGenderSelection(gender: Int) {
        // The chosen layout gets a 1dp gradient stroke and the other gets a zero-width stroke;
        // values other than the two constants change nothing.
        when (gender) {
            GENDER_MALE -> {
                binding.maleLayout.shapeDrawableBuilder
                    .setStrokeWidth(intDpToPx(1))
                    .setStrokeGradientColors(
                        com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.gender_selected_start),
                        com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.gender_selected_end)
                    )
                    .intoBackground()
                binding.femaleLayout.shapeDrawableBuilder
                    .setStrokeWidth(0)
                    .setStrokeGradientColors(
                        com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.gender_unselected_border),
                        com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.gender_unselected_border)
                    )
                    .intoBackground()
                // Swaps the default avatar only while no picture has been chosen, so a picked
                // avatar survives gender changes.
                if (avatarUrl.isNullOrEmpty()) {
                    binding.avatarImage.setImageResource(AppResources.DrawableRes.default_avatar_male)
                }
            }

            GENDER_FEMALE -> {
                binding.femaleLayout.shapeDrawableBuilder
                    .setStrokeWidth(intDpToPx(1))
                    .setStrokeGradientColors(
                        com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.gender_selected_start),
                        com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.gender_selected_end)
                    )
                    .intoBackground()
                binding.maleLayout.shapeDrawableBuilder
                    .setStrokeWidth(0)
                    .setStrokeGradientColors(
                        com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.gender_unselected_border),
                        com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.gender_unselected_border)
                    )
                    .intoBackground()
                if (avatarUrl.isNullOrEmpty()) {
                    binding.avatarImage.setImageResource(AppResources.DrawableRes.default_avatar_female)
                }
            }
        }
    }

    /**
     * 设置头像
     */
    private fun setAvatarImage(path: String?) {
        // A null path is ignored, keeping both the displayed image and avatarUrl unchanged.
        path?.let {
            // 头像的返回
            ImageLoader.loadWithPlaceholder(binding.avatarImage, path, AppResources.DrawableRes.default_avatar_placeholder)
            avatarUrl = path
        }
    }

    private fun provideViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory.getInstance(application)
    }
}
