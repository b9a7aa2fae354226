/*
 * Shows a fixed deregistered-user page with a back arrow that finishes it. Nothing is read from
 * the intent, so every launch looks the same.
 */
package com.normevex.vocoo.ui.user

import android.content.Context
import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityUserEmptyBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.common.BaseActivity

/**
 * Shown instead of a profile when the user has deregistered: the placeholder avatar and a
 * short notice, with only a way back.
 */
class UserEmptyActivity : BaseActivity() {

    /**
     * Set in createBinding and read in initListeners, so createBinding needs to run first.
     */
    private lateinit var binding: ActivityUserEmptyBinding

    override fun createBinding(): ViewBinding {
        binding = ActivityUserEmptyBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * The title bar gets the status-bar padding; the avatar, title and text all come from
     * resources, so no user data is needed to fill them.
     */
    override fun initListeners() {
        binding.titleLayout.applyStatusBarPadding()
        binding.titleBar.ivBack.setOnClickListener { finish() }
        binding.avatar.setImageResource(AppResources.DrawableRes.deregistered_avatar)
        binding.title.text = getFormattedString(R.string.user_deregistered_title)
        binding.text.text = getFormattedString(R.string.user_deregistered_text)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserEmptyActivity::class.java))
        }
    }
}
