/*
 * Shows the ranking rules page. The caller passes a show-anchor-rule flag through start as an
 * intent extra. initContent copies that flag into showAnchorRule, and initListeners uses it to
 * show or hide the anchor rule group. initListeners also picks the weekly ranking text from the
 * signed-in user's big area. The flag only takes effect if initContent has run before
 * initListeners; otherwise the field is still false.
 */
package com.normevex.vocoo.ui.rank

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityRankRulesBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.setClickListener
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.ui.common.BaseActivity

class RankRulesActivity : BaseActivity() {

    private lateinit var binding: ActivityRankRulesBinding
    /**
     * Holds the launch flag after initContent reads it. It starts false, so the anchor rules stay
     * hidden unless the extra was set to true.
     */
    private var showAnchorRule = false

    override fun createBinding(): ViewBinding {
        binding = ActivityRankRulesBinding.inflate(layoutInflater)
        return binding
    }

    override fun initContent() {
        // A missing extra also yields false.
        showAnchorRule = intent.getBooleanExtra(EXTRA_SHOW_ANCHOR_RULE, false)
    }

    override fun initListeners() {
        binding.titleLayout.applyStatusBarPadding()
        binding.rulesScroll.applyBottomInsetPadding(0)
        binding.backIcon.setClickListener { finish() }

        // The rule text depends on the current user's big area
        binding.weeklyRankingText.setText(
            if (UserSessionManager.getInstance().getUserBasicInfo()?.big_area_id == ANCHOR_BIG_AREA_ID) AppResources.StringIds.rank_rules_weekly_special_area else AppResources.StringIds.rank_rules_weekly
        )
        // GONE rather than INVISIBLE, so the hidden group takes up no space in the scrolling
        // rules.
        binding.anchorRuleGroup.visibility = if (showAnchorRule) View.VISIBLE else View.GONE
    }

    companion object RankRulesLauncher {
        private const val EXTRA_SHOW_ANCHOR_RULE = "show_anchor_rule"
        /**
         * The user's big_area_id is compared against this value. A match selects the special-area
         * weekly text, while any other id, or null user info (the safe call then yields null),
         * gives the standard weekly text.
         */
        private const val ANCHOR_BIG_AREA_ID = 16

        fun start(context: Context, showAnchorRule: Boolean) {
            context.startActivity(Intent(context, RankRulesActivity::class.java).apply {
                // This key must match the one initContent reads, or the flag is silently lost and
                // defaults to false.
                putExtra(EXTRA_SHOW_ANCHOR_RULE, showAnchorRule)
            })
        }
    }
}
