/*
 * Shows whether the account has a phone number and a Google account linked, and sends taps to the
 * bind, manage or delete screens. updateLoginStatus draws the bound or unbound labels. It is fed
 * first from the login type cached in AppPreferences, then from an EventBus event and from the
 * view model's login-type request. The latest data is kept in loginList, which the phone row's
 * click reads. Google binding goes through an activity-result launcher: the ID token from sign-in
 * goes to the view model, and the bind outcome is observed in initAdapters.
 */
package com.normevex.vocoo.ui.account

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.normevex.vocoo.AppResources.ColorRes
import com.normevex.vocoo.AppResources.StringIds
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.ActivityAccountBinding
import com.normevex.vocoo.helper.GoogleSignInHelper
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.clickTrigger
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.account.ResponseLoginList
import com.normevex.vocoo.thinkdata.ThinkingDataManager
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.user.login.UserLoginPhoneCodeActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import common.utils.ToastUtils

class AccountActivity : BaseActivity() {

    private val logTag2 = "AccountActivity"

    private lateinit var binding: ActivityAccountBinding

    /**
     * The shared factory builds this view model. Its LiveData are observed in initAdapters, and
     * its requests start in initObservers and after the Google sign-in result.
     */
    private val viewModel: NewUserViewModel by viewModels {
        ViewModelFactory.getInstance(application)
    }

    /**
     * The other methods reach views through this lateinit field, so they fail if they run before
     * this assigns it.
     */
    override fun createBinding(): ViewBinding? {

        binding = ActivityAccountBinding.inflate(layoutInflater)

        return binding
    }

    companion object {
        /**
         * Opens this screen from any Context and passes no extras.
         */
        fun start(activity: Context) {
            val intent = Intent(activity, AccountActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initObservers() {
        // 先用本地缓存的登录信息刷新界面，再从网络获取
        AppPreferences.getInstance().loginType?.let {
            updateLoginStatus(it)
        }
        // The same renderer handles login types posted on the bus under this key, for as long as
        // lifecycleScope is active.
        EventBus.observe<ResponseLoginList>("KEY_LOGIN_TYPE", this.lifecycleScope, false) {
            updateLoginStatus(it)
        }

        // The fresh result comes back through userLoginTypeLiveData and is redrawn there.
        viewModel.getUserLoginType(false)
    }

    override fun initListeners() {

        binding.llTitle.applyStatusBarPadding()

        setToolbarTitle(StringIds.account_title.getFormattedString())

    }

    override fun initAdapters() {

        // On success, the session manager logs the user out. handleNetStatus decides what counts
        // as success.
        viewModel.userDeregisterLiveData.observe(this) {
            this.handleNetStatus(it, onSuccess = {
                UserSessionManager.getInstance().logout()
            })
        }

        // This result follows bindGoogleLoginMethod. It only shows a toast and does not redraw the
        // row labels.
        viewModel.bindLoginMethodLiveData.observe(this) {
            this.handleNetStatus(it, onSuccess = {
                showToastRes(StringIds.bind_success)
            })
        }

        viewModel.userLoginTypeLiveData.observe(this) {

            this.handleNetStatus(it, onSuccess = { data ->
                updateLoginStatus(data)
            })
        }
    }

    /**
     * Stores the data for the click handlers, then sets each row's right-hand text and color. A
     * null mobile_phone or null is_bound counts as unbound. For example, if third_platform holds
     * an entry with login_type 4, Google shows as bound in gray; an empty list shows unbound in
     * the primary color.
     */
    private fun updateLoginStatus(data: ResponseLoginList) {
        // 更新当前界面显示逻辑
        loginList = data

        // 定义一些通用颜色
        val redColor = ColorRes.text_unbound_phone.getColor()
        val grayColor = ColorRes.text_bound.getColor()
        val primaryColor = ColorRes.text_unbound_google.getColor()

        // 电话是否绑定
        if (data.mobile_phone?.is_bound == true) {
            binding.phone.setRightText(StringIds.bound.getFormattedString())
            binding.phone.setRightTextColors(grayColor)
        } else {
            binding.phone.setRightText(StringIds.unbound.getFormattedString())
            binding.phone.setRightTextColors(redColor)
        }

        // google 是否绑定（登录类型 4）
        val googleBinding = data.third_platform.find { it.login_type == 4 }
        if (googleBinding != null) {
            // Google账号已绑定
            binding.google.setRightText(StringIds.bound.getFormattedString())
            binding.google.setRightTextColors(grayColor)
        } else {
            // Google账号未绑定
            binding.google.setRightText(StringIds.unbound.getFormattedString())
            binding.google.setRightTextColors(primaryColor)
        }

    }

    /**
     * Stays null until the first cached, bus or network result arrives. Until then, the phone row
     * takes the bind path.
     */
    private var loginList: ResponseLoginList? = null


    /**
     * Registered while the activity is being constructed, as the result API requires before the
     * activity starts. The returned data intent is turned into a sign-in task.
     */
    private var signInLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        handleGoogleSignInResult(task)
    }

    /**
     * Each outcome sends exactly one third_auth_result event. Only a non-empty ID token leads to
     * the bind request. Every failure hides the loading indicator and shows the sign-in failed
     * toast.
     */
    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows the task's failure as ApiException, which the first catch
            // handles. Any other exception falls to the second catch.
            val account = completedTask.getResult(ApiException::class.java)
            val idToken = account?.idToken
            if (!idToken.isNullOrEmpty()) {
                ThinkingDataManager.onEvent("third_auth_result", mapOf(
                    "auth_type" to "google",
                    "is_success" to true,
                    "fail_reason" to "",
                    "source_page" to "绑定"
                ))
                // The non-null assertion rests on the non-empty check above on the same account.
                this.viewModel.bindGoogleLoginMethod(account.idToken!!)
            } else {
                ThinkingDataManager.onEvent("third_auth_result", mapOf(
                    "auth_type" to "google",
                    "is_success" to false,
                    "fail_reason" to "idToken is null",
                    "source_page" to "绑定"
                ))
                dismissLoading()
                ToastUtils.showToastRes(StringIds.sign_in_failed)
            }
        } catch (e: ApiException) {
            ThinkingDataManager.onEvent("third_auth_result", mapOf(
                "auth_type" to "google",
                "is_success" to false,
                "fail_reason" to e.message,
                "source_page" to "绑定"
            ))
            val statusCode = e.statusCode
            dismissLoading()
            ToastUtils.showToastRes(StringIds.sign_in_failed)
        } catch (e: Exception) {
            ThinkingDataManager.onEvent("third_auth_result", mapOf(
                "auth_type" to "google",
                "is_success" to false,
                "fail_reason" to e.message,
                "source_page" to "绑定"
            ))
            dismissLoading()
            ToastUtils.showToastRes(StringIds.sign_in_failed)
        }
    }


    override fun initExtras() {

        binding.phone.clickTrigger {
            // Decides from the stored loginList rather than from the label. A null list or null
            // field takes the bind path.
            if (loginList?.mobile_phone?.is_bound ?: false) {
                AccountThePhoneActivity.start(this)
            } else {
                UserLoginPhoneCodeActivity.start(this, 2)  //绑定手机号
            }
        }

        binding.google.clickTrigger {
            // Unlike the phone row, this compares the displayed label with the bound string, so it
            // follows whatever updateLoginStatus last drew. A bound account opens the
            // other-account screen with 4, the same login type used to detect Google.
            if (binding.google.getRightText() == StringIds.bound.getFormattedString()) {
                AccountOtherActivity.start(this, 4)
            } else {
                // The sign-in result returns through signInLauncher.
                val signInIntent = GoogleSignInHelper.getClient(this).signInIntent
                signInLauncher.launch(signInIntent)
            }
        }

        binding.deleteAccount.clickTrigger {
            AccountDeleteActivity.start(this)
        }
    }

    override fun onResume() {
        super.onResume()
    }

}
