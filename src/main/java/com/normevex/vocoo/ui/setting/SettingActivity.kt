/*
 * Builds the settings screen: it inflates the binding, pads the title bar by the status-bar inset,
 * fills row labels (language name, cache size, account badge, help-row visibility) and wires each
 * row to a screen launch or a confirm dialog. The base activity's init hooks set it up:
 * initObservers asks the view model for login types, initAdapters observes the deregister,
 * login-type and log-upload LiveData plus the "KEY_LOGIN_TYPE" bus event, and initExtras attaches
 * click handlers. Confirm dialogs report back through three nested listener classes that hold the
 * activity and call its view model, the session manager or the cache manager.
 */
package com.normevex.vocoo.ui.setting

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.databinding.VActivitySettingBinding
import com.normevex.vocoo.enums.Language
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.account.ResponseLoginList
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.account.AccountActivity
import com.normevex.vocoo.ui.account.AccountDeleteActivity
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.mine.WebViewActivity
import com.normevex.vocoo.ui.privacy.PrivacyActivity
import com.normevex.vocoo.ui.user.login.UserLoginHelpActivity
import com.normevex.vocoo.utils.GlideCacheManager
import com.normevex.vocoo.utils.LanguageUtils
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import common.floaty.FloatyHelper
import common.http.models.NetStatus
import java.util.Locale
import kotlinx.coroutines.launch

class SettingActivity : BaseActivity() {

    /**
     * Starts the screen with an intent that carries no extras.
     */
    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    /**
     * Assigned only in createBinding; every other member reads it, so that hook has to run before
     * any of them.
     */
    private lateinit var binding: VActivitySettingBinding
    private val TAG = "SettingActivity"

    /**
     * 获取当前语言
     */
    val locale: Locale by lazy {
        // Takes the first entry of the configuration's locale list, read once on first access.
        resources.configuration.locales[0]
    }

    /**
     * Matches the stored user language against enum names ignoring case, so "en" and "EN" both
     * give En; an unmatched value falls back to Language.En. Being lazy, it is computed once per
     * activity instance, so a change made elsewhere shows only in a new instance.
     */
    private val language: Language by lazy {
        // 获取当前默认语言
        val defaultLanguage: String = LanguageUtils.getUserSetLanguage()
        Language.values().find {
            it.name.equals(defaultLanguage, ignoreCase = true)
        } ?: Language.En
    }

    /**
     * The view model comes from the shared factory built on the application.
     */
    private val viewModel: NewUserViewModel by viewModels(
              factoryProducer = { ViewModelFactory.getInstance(application) } // 传递 Application
    )

    override fun createBinding(): ViewBinding {
        binding = VActivitySettingBinding.inflate(layoutInflater)
        return binding
    }

    override fun initObservers() {
        // Only starts the request; the result arrives through userLoginTypeLiveData, which
        // initAdapters observes.
        viewModel.getUserLoginType()
    }

    override fun initListeners() {
        // Sets top padding to the status-bar height and zeroes the other three sides, replacing
        // any padding from the layout; the insets are returned unchanged so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.titleLayout) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val statusBarHeight = statusBarInsets.top
            // 只在 titleLayout 顶部加高度
            view.setPadding(0, statusBarHeight, 0, 0)
            insets
        }

        setToolbarTitle(getFormattedString(AppResources.String.setting_title))
        // 获取当前语言
        binding.languageOption.setRightText(language.displayName)
        // 缓存
        binding.cache.setRightText(GlideCacheManager.getCacheSizeText(this@SettingActivity))
        // 帐号
        val size = intDpToPx(20)
        binding.account.setRightIconSize(size, size)
        binding.account.setRightIconMarginEnd(intDpToPx(4))
        binding.account.rightIcon.visibility = View.GONE
        // 没有帮助中心链接时隐藏入口
        val config = AppColdBootConfigManager.getInstance().getConfig()
        // Hidden when the config is null or help_center is null or empty; otherwise shown.
        binding.helpOption.visibility = if (config?.help_center.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Registers a callback under the "startLink" key that routes to the bag scheme.
        FloatyHelper.register(this@SettingActivity, "startLink", {
            openBagScheme()
        })
    }

    override fun initAdapters() {
        // All three observers are bound to this activity's lifecycle, so they stop delivering once
        // it is destroyed.
        viewModel.userDeregisterLiveData.observe(this@SettingActivity, ::onDeregisterStatus)
        viewModel.userLoginTypeLiveData.observe(this@SettingActivity, ::onLoginTypeStatus)
        viewModel.uploadLogLiveData.observe(this@SettingActivity, ::onUploadLogStatus)

        // Each bus event carries the login list; it only toggles the account badge.
        EventBus.observe<ResponseLoginList?>("KEY_LOGIN_TYPE", lifecycleScope)
        { loginList ->
            updateAccountBindState(loginList)
        }
    }

    override fun initExtras() {
        super.initExtras()

        // Version and language use plain click listeners, while the other rows use debounced
        // clicks.
        binding.versionOption.setOnClickListener {
            openVersion(it)
        }
        binding.feedbackOption.setDebouncedClick() {
            openLoginHelp(it)
        }
        binding.cache.setDebouncedClick() {
            showClearCacheDialog(it)
        }
        binding.languageOption.setOnClickListener {
            openLanguage(it)
        }
        binding.deleteAccountOption.setDebouncedClick() {
            openDeleteAccount(it)
        }
        binding.logOutButton.setDebouncedClick() {
            showLogoutDialog(it)
        }
        binding.account.setDebouncedClick() {
            openAccount(it)
        }

        binding.privacyOption.setDebouncedClick() {
            openPrivacy(it)
        }
        binding.helpOption.setDebouncedClick() {
            openHelpCenter(it)
        }
        binding.uploadLogOption.setDebouncedClick() {
            showUploadLogDialog(it)
        }
    }

    private fun openBagScheme() {
        // Fixed scheme URL handed to SchemeRouter with this activity as context.
        val schemeUrl = "vocoo://bag?type=0"
        SchemeRouter.route(this@SettingActivity, schemeUrl)
    }

    // 日志上传状态回调
    private fun onUploadLogStatus(status: NetStatus<Boolean>) {
        handleNetStatus(status) {
            showUploadLogSuccess(it)
        }
    }

    private fun showUploadLogSuccess(success: Boolean) {
        // Toasts only when the payload is true; false produces no feedback.
        if (success) showToast(getFormattedString(AppResources.String.upload_log_success))
    }

    // 更新帐号绑定状态
    private fun updateAccountBindState(responseLoginList: ResponseLoginList?) {
        // The icon is hidden only when mobile_phone.is_bound is true; a null list, a null phone
        // entry or false all show it.
        binding.account.rightIcon.visibility =
            if (responseLoginList?.mobile_phone?.is_bound == true) View.GONE else View.VISIBLE
    }

    // 注销状态回调
    private fun onDeregisterStatus(status: NetStatus<Any>) {
        handleNetStatus(status) {
            onDeregisterSuccess(it)
        }
    }

    /**
     * Any success payload triggers logout; the data itself is ignored.
     */
    private fun onDeregisterSuccess(data: Any?) {
        // 注销成功，退出登录
        UserSessionManager.getInstance().logout()
    }

    private fun onLoginTypeStatus(status: NetStatus<ResponseLoginList>) {
        handleNetStatus(status) {
            onLoginListReceived(it)
        }
    }

    private fun onLoginListReceived(loginList: ResponseLoginList) {
    }

    private fun openVersion(view: View) {
        VersionActivity.start(this@SettingActivity)
    }

    private fun openLoginHelp(view: View) {
        UserLoginHelpActivity.start(this@SettingActivity,2)
    }

    private fun showClearCacheDialog(view: View) {
        // Shown under the "cacheDialog" tag; the actual clearing happens in
        // ClearCacheListener.onConfirm.
        val dialog = CommDialogFragment.newWithButtons(
            getFormattedString(AppResources.String.clear_cache_title),
            getFormattedString(AppResources.String.clear_cache_message),
            getFormattedString(AppResources.String.dialog_confirm),
            getFormattedString(AppResources.String.dialog_cancel),
            ClearCacheListener(this@SettingActivity)
        )
        dialog.show(supportFragmentManager, "cacheDialog")
    }

    private fun openLanguage(view: View) {
        LanguageActivity.start(this@SettingActivity)
    }

    private fun openDeleteAccount(view: View) {
        AccountDeleteActivity.start(this@SettingActivity)
    }

    private fun showLogoutDialog(view: View) {
        val dialog = CommDialogFragment.newWithButtons(
            "",
            getFormattedString(AppResources.String.logout_message),
            getFormattedString(AppResources.String.dialog_confirm),
            getFormattedString(AppResources.String.dialog_cancel),
            LogoutListener(this@SettingActivity)
        )
        dialog.show(supportFragmentManager, "logOut")
    }

    /**
     * A tap does nothing while login types are loading, have failed or were never fetched; only a
     * SUCCESS status opens the account page.
     */
    private fun openAccount(view: View) {
        // 仅在登录方式加载成功后打开帐号页
        val loginTypeStatus = viewModel.userLoginTypeLiveData.value
        loginTypeStatus?.let {
            if (it.status == NetStatus.Status.SUCCESS) {
                AccountActivity.start(this@SettingActivity)
            }
        }
    }

    private fun openPrivacy(view: View) {
        PrivacyActivity.start(this@SettingActivity)
    }

    private fun openHelpCenter(view: View) {
        // The config is read again at click time; the row is only visible when initListeners found
        // a non-empty help_center.
        val webUrl = AppColdBootConfigManager.getInstance().getConfig().help_center
        // 使用WebViewActivity来打开帮助中心链接
        WebViewActivity.open(
            this@SettingActivity,
            webUrl,
            getFormattedString(AppResources.String.help_center)
        )
    }

    /**
     * The upload itself runs only after the user confirms in the dialog.
     */
    private fun showUploadLogDialog(view: View) {
        // 使用CommDialogFragment显示确认对话框
        val dialog = CommDialogFragment.newWithButtons(
            "",
            getFormattedString(AppResources.String.upload_log_message),
            getFormattedString(AppResources.String.dialog_confirm),
            getFormattedString(AppResources.String.dialog_cancel),
            UploadLogListener(this@SettingActivity)
        )
        dialog.show(supportFragmentManager, "uploadLogDialog")
    }

    /**
     * Confirm calls uploadLog on the activity's view model, and the outcome comes back through
     * uploadLogLiveData to onUploadLogStatus; cancel does nothing.
     */
    private class UploadLogListener(private val activity: SettingActivity) :
        CommDialogFragment.ConfirmCancelListener {
        override fun onConfirm() {
            // 确认上传日志
            activity.viewModel.uploadLog()
        }

        override fun onCancel() {
            // 取消上传日志
        }
    }

    private class ClearCacheListener(private val activity: SettingActivity) :
        CommDialogFragment.ConfirmCancelListener {
        override fun onConfirm() {
            // Runs in the activity's lifecycleScope, so the work is cancelled when the activity is
            // destroyed.
            activity.lifecycleScope.launch {
                try {
                    // 清理缓存，返回清理后的缓存大小文本
                    val cacheSizeText =
                        GlideCacheManager.clearDiskCache(activity)

                    // 清理完成后，显示 Toast
                    activity.showToast(getFormattedString(AppResources.String.clear_cache_success))
                    // clearDiskCache returns the new size text, which replaces the row's label; on
                    // an exception the old label stays and a failure toast is shown instead.
                    activity.binding.cache.setRightText(cacheSizeText)
                } catch (e: Exception) {
                    val errorMessage =
                        getFormattedString(AppResources.String.clear_cache_failed)
                    activity.showToast(errorMessage)
                    e.printStackTrace()
                }
            }
        }

        override fun onCancel() {

        }
    }

    private class LogoutListener(private val activity: SettingActivity) :
        CommDialogFragment.ConfirmCancelListener {
        override fun onConfirm() {
            // Logs out and shows a toast; this listener does not close the activity.
            UserSessionManager.getInstance().logout()
            val tip = getFormattedString(AppResources.String.logout_success)
            activity.showToast(tip)
        }

        override fun onCancel() {
        }
    }

}
