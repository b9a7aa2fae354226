/*
 * Shows a two-tab screen of pending guild and family lists, and keeps one fixed peer-to-peer
 * conversation marked read while the screen is open. The view model created in initPreferences is
 * used by markPendingRead. That method runs once from initObservers, and again whenever the shared
 * received-messages LiveData delivers a batch that contains that conversation; such a batch also
 * asks each Refreshable tab fragment to reload. The tabs pair a ViewPager2 over the lazily built
 * fragment list with a MagicIndicator navigator whose titles come from tabTitles, so both lists
 * must keep the same length and order.
 */
package com.normevex.vocoo.ui.message

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityPendingListBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.toColor
import com.normevex.vocoo.nim.event.NimEventManager
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.message.ConversationViewModel
import com.normevex.vocoo.widget.IconIndicatorView
import com.normevex.vocoo.widget.PagerTitleViewWidget
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil
import common.utils.LogHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class PendingListActivity : BaseActivity() {

    /**
     * Starts the screen with no extras; the activity reads nothing from its intent.
     */
    companion object Launcher {
        fun launch(context: Context) {
            val intent = Intent(context, PendingListActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityPendingListBinding
    private lateinit var conversationViewModel: ConversationViewModel

    /**
     * Title string resources by tab index; entry i must describe fragments[i], since the navigator
     * and the pager share the same index.
     */
    private val tabTitles = listOf(R.string.communication_guild, R.string.communication_family)
    /**
     * Built once, so the pager adapter and refreshFragments work on the same fragment instances.
     */
    private val fragments: List<Fragment> by lazy { buildFragments() }

    /**
     * Computed once on first use from a fixed account literal and the P2P type, so every
     * comparison in handleMessages uses the same string.
     */
    private val pendingConversationId: String? by lazy { buildPendingConversationId() }

    override fun createBinding(): ViewBinding {
        binding = ActivityPendingListBinding.inflate(layoutInflater)
        return binding
    }

    override fun initPreferences() {
        val factory = ViewModelFactory.getInstance(application)
        conversationViewModel = ViewModelProvider(this, factory)[ConversationViewModel::class.java]
    }

    override fun initAdapters() {
        // Observed with this activity as lifecycle owner; each delivered batch goes through
        // handleMessages.
        NimEventManager.getInstance().messagesReceivedLiveData.observe(this) { messages ->
            handleMessages(messages)
        }
    }

    override fun initObservers() {
        // Clears the unread state as soon as the screen is set up; conversationViewModel must
        // already be assigned by initPreferences.
        markPendingRead()
    }

    override fun initListeners() {
        super.initListeners()
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            applyWindowInsets(v, insets)
        }
        setupTabs()
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Top padding clears the status bar and bottom padding clears the system bars; left and
        // right insets are ignored.
        v.setPadding(0, statusBars.top, 0, systemBars.bottom)
        return insets
    }

    private fun setupTabs() {
        binding.viewPager.adapter = ViewPageAdapter(this, fragments)
        // The limit equals the page count (2), so both fragments stay within the offscreen window
        // rather than only the visible one.
        binding.viewPager.offscreenPageLimit = fragments.size

        val navigator = CommonNavigator(this)
        // Adjust mode spreads the titles across the full width instead of scrolling them.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabTitles.size

            override fun getIndicator(
                context: Context?
            ): IPagerIndicator? {
                if (context == null) return null
                // -3 dp converted to pixels, passed as the indicator's vertical offset.
                val indicatorMargin = (-3).dpToPxApp()
                return IconIndicatorView(
                    context,
                    R.drawable.tab_indicator,
                    iconWight = 36,
                    iconHeight = 8,
                    offsetY = indicatorMargin,
                    indicatorGravity = Gravity.BOTTOM,
                )
            }

            override fun getTitleView(
                context: Context?,
                index: Int
            ): PagerTitleViewWidget? {
                if (context == null) return null
                val simpleTitle = PagerTitleViewWidget(context, 0.0, 0.0)
                simpleTitle.gravity = Gravity.CENTER
                simpleTitle.setNormalStyle(FontWeightTextView.getRegularTypeface(context))
                simpleTitle.setSelectStyle(FontWeightTextView.getBoldTypeface(context))
                // index runs from 0 to getCount() - 1, so tabTitles[index] is always in range.
                simpleTitle.text = context.getString(tabTitles[index])
                simpleTitle.setNormalColor(R.color.tab_title_normal.toColor())
                simpleTitle.setSelectedColor(R.color.tab_title_selected.toColor())
                simpleTitle.setNormalSize(14f)
                simpleTitle.setSelectedSize(16f)
                // Tapping a title moves the pager to that page with a smooth scroll.
                simpleTitle.setOnClickListener {
                    binding.viewPager.setCurrentItem(index, true)
                }
                return simpleTitle
            }
        }
        binding.magicIndicator.setNavigator(navigator)
        ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager)
    }

    private fun buildPendingConversationId(): String? {
        return V2NIMConversationIdUtil.conversationId(
            "10000004",
            V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P
        )
    }

    // Only messages of the pending conversation mark it read and refresh the tabs.
    private fun handleMessages(messages: List<V2NIMMessage>?) {
        // A null or empty batch does nothing.
        if (messages.isNullOrEmpty()) return
        // For example, in a batch of three messages where one belongs to the pending conversation,
        // the conversation is marked read once and the tabs refresh once.
        val hasPendingMessage = messages.any { it.conversationId == pendingConversationId }
        if (!hasPendingMessage) return
        markPendingRead()
        refreshFragments()
    }

    private fun markPendingRead() {
        // This guard covers both null and empty ids; the !! below is still needed because a lazy
        // property cannot be smart-cast.
        if (!pendingConversationId.isNullOrEmpty()) {
            // Unread counts are cleared first, then the conversation is marked read.
            conversationViewModel.clearUnreadCountByIds(listOf(pendingConversationId!!))
            conversationViewModel.markConversationRead(pendingConversationId!!)
        } else {
            LogHelper.info(logTag, "PENDING_USER_ID=10000004 pendingConversationId is null")
        }
    }

    private fun buildFragments(): List<Fragment> {
        return listOf(
            GuildPendingListFragment.createFragment(),
            FamilyPendingListFragment.newInstance()
        )
    }

    /**
     * Only fragments that implement Refreshable reload; any other fragment is skipped.
     */
    private fun refreshFragments() {
        fragments.forEach { fragment ->
            if (fragment is Refreshable) {
                fragment.refresh()
            }
        }
    }
}
