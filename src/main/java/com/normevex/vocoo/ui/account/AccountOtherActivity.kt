/*
 * Shows one linked sign-in method and lets the user unlink it after confirming in a dialog. The
 * method kind arrives as an int extra set by the companion's start and is kept in type. Confirming
 * the dialog asks NewUserViewModel to unbind that kind, and the outcome comes back through
 * unbindLoginMethodLiveData. On success for kind 4, the Google session is signed out, then a toast
 * is shown and the screen closes.
 */
package com.normevex.vocoo.ui.account

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityAccountOtherBinding
import com.normevex.vocoo.helper.GoogleSignInHelper
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import common.http.models.NetStatus

class AccountOtherActivity : BaseActivity() {
    companion object Launcher {
        const val EXTRA_TYPE = "type"
        /**
         * Callers that pass no type get 4, the only kind this screen reacts to in its logo and
         * success handling.
         */
        fun start(context: Context, type: Int = 4) {
            context.startActivity(Intent(context, AccountOtherActivity::class.java).apply {
                putExtra(EXTRA_TYPE, type)
            })
        }
    }

    private lateinit var binding: ActivityAccountOtherBinding
    /**
     * Overwritten from the intent extra by initContent, then read again both when the unbind
     * request is sent and when its result returns, so both steps use the same kind.
     */
    private var type = 4
    private val viewModel by viewModels<NewUserViewModel>(factoryProducer = ::createViewModelFactory)

    override fun createBinding(): ViewBinding {
        binding = ActivityAccountOtherBinding.inflate(layoutInflater)
        return binding
    }

    override fun initContent() {
        // Falls back to 4 when the extra is absent, matching the launcher's default.
        type = intent.getIntExtra(EXTRA_TYPE, 4)
    }

    override fun initListeners() {
        binding.titleLayout.applyStatusBarPadding()
        setToolbarTitle("")
        // Relies on initContent having already set type; any value other than 4 leaves the
        // layout's default logo.
        when (type) {
            4 -> binding.logo.setImageResource(R.drawable.ic_linked_account)
        }
    }

    override fun initAdapters() {
        // Observed with this activity as lifecycle owner, so results are delivered only while it
        // is at least started, and the observer is dropped when it is destroyed.
        viewModel.unbindLoginMethodLiveData.observe(this, ::handleUnbindStatus)
    }

    override fun initExtras() {
        binding.unlinkOption.setDebouncedClick {
            onUnlinkClick(it)
        }
    }

    private fun handleUnbindStatus(status: NetStatus<Boolean>) {
        handleNetStatus(status) { onUnbindLoginMethod(it) }
    }

    private fun onUnbindLoginMethod(value: Boolean) {
        // Only kind 4 has a follow-up here; for any other kind a successful result produces no
        // toast and leaves the screen open.
        when (type) {
            // The toast and finish wait for the signOut callback, so the screen closes only after
            // signOut reports back.
            4 -> GoogleSignInHelper.signOut { showUnbindSuccessAndFinish() }
        }
    }

    private fun showUnbindSuccessAndFinish() {
        showToast(getFormattedString(R.string.unlink_success))
        finish()
    }


    private fun onUnlinkClick(view: View) {
        CommDialogFragment.newWithButtons(
            "",
            getFormattedString(R.string.unlink_account_tip),
            getFormattedString(R.string.unlink_confirm),
            getFormattedString(R.string.unlink_cancel),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    // Sends the stored type with true; the unbind request is made only from this
                    // confirm path, never on cancel.
                    viewModel.unbindLoginMethod(type, true)
                }

                override fun onCancel() {

                }
            }).show(supportFragmentManager, "deleteAccount")
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory = ViewModelFactory.getInstance(application)
}
