/*
 * Shows a static rules page. It pads the status bar placeholder and the scroll view's bottom
 * inset, then sets the title text. RulesLauncher.start opens the page with an explicit intent that
 * carries no extras.
 */
package com.normevex.vocoo.ui.relationship

import android.content.Context
import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityRelationshipRulesBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ui.common.BaseActivity

class RelationshipRulesActivity : BaseActivity() {

    private lateinit var binding: ActivityRelationshipRulesBinding

    override fun createBinding(): ViewBinding {
        binding = ActivityRelationshipRulesBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * Relies on createBinding having assigned binding, since reading the lateinit field before
     * that throws.
     */
    override fun initListeners() {
        binding.statusBarPlaceholder.applyStatusBarPadding()
        binding.rulesScroll.applyBottomInsetPadding(0)
        binding.lyTitleBar.tvTitle.text = getString(AppResources.StringIds.relationshipRulesTitle)
    }

    companion object RulesLauncher {
        fun start(context: Context) {
            context.startActivity(Intent(context, RelationshipRulesActivity::class.java))
        }
    }
}
