/*
 * Shows the confirmation step before an account is deleted. It lists the risk items from the
 * stored account-delete config. On confirm, it logs the chosen reason to analytics and asks the
 * view model to deregister, using the reason type and reason passed in as intent extras. Each
 * deregister result goes to handleNetStatus with a block that clears the user session. The system
 * back action and the title-bar back arrow both unwind the stack to MainActivity instead of only
 * finishing this screen. The service icon opens a chat with the customer-service uid from the
 * cold-boot config, or shows a toast when no uid is set.
 */
package com.normevex.vocoo.ui.account

import android.content.Context
import android.content.Intent
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.normevex.vocoo.R
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.ActivityAccountDeleteEquityBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setOnSafeClickListener
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.thinkdata.ThinkingDataManager
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.account.adapter.AccountDeleteEquityAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import common.utils.LogHelper
import common.utils.ToastUtils

class AccountDeleteEquityActivity :  BaseActivity() {
    private val TAG = "AccountDeleteEquityActivity"
    companion object {
        const val PARAM_REASON_TYPE = "key_reason_type"
        const val PARAMS_REASON_TEXT = "key_reason_text"
        const val PARAMS_REASON = "key_reason"

        /**
         * reasonType is always put into the intent, but reason and reasonText are added only when
         * non-null, so a missing one reads back as null below.
         */
        fun start(context: Context, reasonType: Int, reason: String?, reasonText: String?) {
            val intent = Intent(context, AccountDeleteEquityActivity::class.java).apply {
                putExtra(PARAM_REASON_TYPE, reasonType)
                reason?.let { putExtra(PARAMS_REASON, reason) }
                reasonText?.let { putExtra(PARAMS_REASON_TEXT, reasonText) }
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityAccountDeleteEquityBinding
    private val viewModel by viewModels<NewUserViewModel> { ViewModelFactory.getInstance(application) }
    /**
     * Read from the intent on first use; falls back to 0 when the extra is absent.
     */
    private val reasonType: Int by lazy {
        intent.getIntExtra(PARAM_REASON_TYPE, 0)
    }
    private val reason: String? by lazy {
        intent.getStringExtra(PARAMS_REASON)
    }
    private val reasonText: String? by lazy {
        intent.getStringExtra(PARAMS_REASON_TEXT)
    }
    private val adapter by lazy {
        AccountDeleteEquityAdapter()
    }

    override fun createBinding(): ViewBinding {
        return ActivityAccountDeleteEquityBinding.inflate(layoutInflater).also {
            binding = it
        }
    }

    override fun initObservers() {
        // If the config or its risk list is null, the screen shows a toast and finishes instead of
        // showing an empty list.
        val config = AppPreferences.getInstance().accountDeleteConfig
        config?.risk?.let {
            adapter.submitList(it)
        } ?: run {
            LogHelper.info(TAG, "accountDeleteConfig is null")
            ToastUtils.showToastMessage("accountDeleteConfig is null")
            finish()
        }
    }

    override fun initListeners() {
        binding.titleLayout.applyStatusBarPadding()
        binding.bottomBar.applyBottomInsetPadding()

        setToolbarTitle(R.string.p.getFormattedString())
        binding.itemList.setAdapter(adapter)
    }

    override fun initAdapters() {
        // The block passed to handleNetStatus calls clearSession with true; when that block runs
        // is decided by handleNetStatus.
        viewModel.userDeregisterLiveData.observe(this) {
            handleNetStatus(it) {
                UserSessionManager.getInstance().clearSession(true)
            }
        }
    }

    override fun initExtras() {
        // Registered with this activity as lifecycle owner, so it replaces the default back
        // behaviour only while the activity is alive.
        this.onBackPressedDispatcher.addCallback(this) {
            ActivityUtils.finishToActivity(MainActivity::class.java, false)
        }

        binding.serviceIcon.setOnSafeClickListener {
            val config = AppColdBootConfigManager.getInstance().getConfig()
            if (config != null) {
                val customerServiceUid = config.customer_service_uid
                // An empty uid gets the same toast as a missing config.
                if (customerServiceUid != null && customerServiceUid.isNotEmpty()) {
                    ChattingActivity.openUserChat(this, customerServiceUid)
                } else {
                    ToastUtils.showToastMessage(
                        R.string.ub.getFormattedString()
                    )
                }
            } else {
                ToastUtils.showToastMessage(
                    R.string.ub.getFormattedString()
                )
            }
        }

        binding.titleBar.ivBack.setOnSafeClickListener {
            ActivityUtils.finishToActivity(MainActivity::class.java, false)
        }

        binding.deleteAccount.setOnSafeClickListener {
            // Reported reason: the reason text, followed by the reason when one is given
           val selected_reason = if (reason.isNullOrBlank()) reasonText else if (reasonText == null) reason else "${reasonText},${reason}"
            ThinkingDataManager.onEvent("del_account_reason", mapOf("selected_reason" to selected_reason))
            // Only reason, not reasonText, goes with the deregister request; the combined text is
            // sent to analytics only.
            viewModel.userDeregister(true, reasonType, reason)
        }
    }
}
