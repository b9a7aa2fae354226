/*
 * Shows the version screen: a title, a fixed version string and two rows that open web pages.
 * createBinding stores the inflated layout in binding. initListeners fills the title, the version
 * text and the status bar padding. initExtras wires the two rows to WebViewActivity, each with a
 * URL from AppConstants and a localized page title.
 */
package com.normevex.vocoo.ui.setting

import android.content.Context
import android.content.Intent
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppConstants
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VActivityVersionBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.mine.WebViewActivity
import com.normevex.vocoo.utils.ResourceHelper

class VersionActivity : BaseActivity() {
    lateinit var binding: VActivityVersionBinding

    override fun createBinding(): ViewBinding {
        binding = VActivityVersionBinding.inflate(layoutInflater)
        return binding
    }

    override fun initListeners() {
        setToolbarTitle(AppResources.StringIds.version_title.getFormattedString())
        // A literal, so it does not follow the installed package version.
        binding.version.text = "1.21.1"
        // Pushes the title row below the status bar and passes the insets on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.llTitle) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(0, insets.top, 0, 0)
            return@setOnApplyWindowInsetsListener windowInsets

        }
    }

    override fun initExtras() {
        binding.privacy.setOnClickListener {
            WebViewActivity.open(this@VersionActivity, AppConstants.agreementUrl, ResourceHelper.getString(AppResources.StringIds.privacy_policy))

        }
        binding.service.setOnClickListener {
            WebViewActivity.open(this@VersionActivity, AppConstants.supportUrl, ResourceHelper.getString(AppResources.StringIds.user_agreement))

        }
    }

    companion object VersionLauncher {

        /**
         * No new-task flag is added, so the context passed in should be an Activity.
         */
        fun start(context: Context) {
            val intent = Intent(context, VersionActivity::class.java)
            context.startActivity(intent)

        }
    }
}
