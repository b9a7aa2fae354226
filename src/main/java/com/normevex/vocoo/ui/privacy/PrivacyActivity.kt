/*
 * Shows the privacy settings screen, whose only active entry opens the blocked-users list.
 * createBinding inflates the layout and stores it in the lateinit binding, which initListeners and
 * initExtras both read, so neither may run before createBinding. initListeners pads the title area
 * below the status bar and sets the toolbar title, while initExtras wires the blocked row to
 * launch BlockedActivity.
 */
package com.normevex.vocoo.ui.privacy

import android.content.Intent
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityPrivacyBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setClickListener
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel

class PrivacyActivity : BaseActivity() {

    private lateinit var binding: ActivityPrivacyBinding

    private val viewModel: NewUserViewModel by viewModels { ViewModelFactory.getInstance(application) }

    override fun createBinding(): ViewBinding {
        // The binding is kept in the field as well as returned, because the later setup methods
        // need the typed view references.
        binding = ActivityPrivacyBinding.inflate(layoutInflater)
        return binding
    }

    override fun initListeners() {
        binding.titleLayout.applyStatusBarPadding()
        setToolbarTitle(AppResources.StringIds.privacy_title.getFormattedString())
    }

    override fun initExtras() {
        binding.blocked.setClickListener {
            BlockedActivity.start(this)
        }
    }

    companion object PrivacyLauncher {
        /**
         * Launching requires a BaseActivity, not just any Context.
         */
        fun start(activity: BaseActivity) {
            activity.startActivity(Intent(activity, PrivacyActivity::class.java))
        }
    }
}
