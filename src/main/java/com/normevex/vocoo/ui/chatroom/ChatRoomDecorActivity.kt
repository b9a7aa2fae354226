/*
 * Hosts a two-page pager for editing a chat room's theme and decoration, and keeps a custom tab
 * strip and the ViewPager2 in step both ways. An optional theme key arrives as an intent extra, is
 * read in initContent and seeds the theme fragment created in initListeners. The save button
 * gathers both fragments' data into one view-model call, and the status observer then finishes the
 * screen with the theme fragment's current key. Both fragment fields are lateinit, so
 * initListeners must run before the observer delivers a status or the save button is tapped.
 */
package com.normevex.vocoo.ui.chatroom

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityChatRoomDecorBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.chatroom.fragment.ChatRoomDecorationFragment
import com.normevex.vocoo.ui.chatroom.fragment.ChatRoomThemeFragment
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomDecorViewModel

/**
 * 房间装修页面。
 *
 * ## Fragment 职责
 *  - [ChatRoomThemeFragment]      — 房间主题
 *  - [ChatRoomDecorationFragment] — 房间装饰
 *
 * ## 保存
 *  1. [ChatRoomThemeFragment.buildSaveRequest] 构建主题保存请求
 *  2. [ChatRoomDecorationFragment.buildSaveItems] 构建待保存的装饰条目
 *  3. 调用 [ChatRoomDecorViewModel.saveRoomDecor]
 *
 * ## 结果
 *  - 保存完成后返回 [Activity.RESULT_OK]，有主题时附带 THEME_KEY
 */
class ChatRoomDecorActivity : BaseActivity() {

    companion object Launcher {
        const val THEME_KEY = "THEME_KEY"
        const val REQUEST_CODE_DECOR = 10001

        /**
         * Starts the screen under REQUEST_CODE_DECOR; a null themeKey leaves the extra out, so the
         * screen reads null.
         */
        fun launchForResult(activity: Activity, themeKey: String?) {
            activity.startActivityForResult(
                Intent(activity, ChatRoomDecorActivity::class.java).apply {
                    if (themeKey != null) putExtra(THEME_KEY, themeKey)
                },
                REQUEST_CODE_DECOR
            )
        }

        /**
         * Builds the same intent as launchForResult but expects no result, so setResultAndFinish's
         * data reaches no caller.
         */
        fun launch(activity: Activity, themeKey: String?) {
            activity.startActivity(Intent(activity, ChatRoomDecorActivity::class.java).apply {
                if (themeKey != null) putExtra(THEME_KEY, themeKey)
            })
        }
    }

    /**
     * Created lazily on first access through the shared factory.
     */
    private val viewModel by viewModels<ChatRoomDecorViewModel> { ViewModelFactory.getInstance(application) }
    private lateinit var binding: ActivityChatRoomDecorBinding

    private var themeKey: String? = null

    private lateinit var themeFragment: ChatRoomThemeFragment
    private lateinit var decorationFragment: ChatRoomDecorationFragment

    override fun createBinding(): ViewBinding = ActivityChatRoomDecorBinding.inflate(layoutInflater).also { binding = it }

    override fun initContent() {
        // Stays null when the caller passed no key; the theme fragment receives it unchanged.
        themeKey = intent.getStringExtra(THEME_KEY)
    }

    override fun initAdapters() {
        // The callback passed to handleNetStatus returns the theme fragment's key, not the launch
        // key held in themeKey.
        viewModel.saveDecorLiveData.observe(this) { status ->
            handleNetStatus(status) { _ -> setResultAndFinish(themeFragment.themeKey) }
        }
    }

    override fun initListeners() {
        binding.llTitle.applyStatusBarPadding()
        binding.lyTitleBar.tvTitle.text = getFormattedString(AppResources.string.decoration)
        binding.lyTitleBar.rightText.textSize = 14f
        binding.lyTitleBar.rightText.text = getFormattedString(AppResources.string.save)

        themeFragment      = ChatRoomThemeFragment.newInstance(themeKey)
        decorationFragment = ChatRoomDecorationFragment.create()

        binding.tabLayout.setTabs(
            listOf(
                getFormattedString(AppResources.string.theme),
                getFormattedString(AppResources.string.decoration)
            ),
            0
        )
        // With only two pages, this limit keeps the decoration fragment alive even if the user
        // never opens its tab.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = ViewPageAdapter(
            this,
            listOf<BaseFragment>(themeFragment, decorationFragment)
        )
        binding.tabLayout.setCurrentTab(0)
        // Tab taps drive the pager and swipes drive the tab strip, so either control moves the
        // other.
        binding.tabLayout.setOnTabSelectedListener { binding.viewPager.currentItem = it }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) { binding.tabLayout.setCurrentTab(position) }
        })
    }

    override fun initExtras() {
        binding.lyTitleBar.ivBack.setOnClickListener { finish() }
        binding.lyTitleBar.rightText.setOnClickListener {
            viewModel.saveRoomDecor(
                themeFragment.buildSaveRequest(),
                decorationFragment.buildSaveItems()
            )
        }
    }

    fun setResultAndFinish(key: String?) {
        // A null key still yields RESULT_OK, only with an intent that has no THEME_KEY extra.
        val intent = Intent().apply { if (key != null) putExtra(THEME_KEY, key) }
        setResult(RESULT_OK, intent)
        finish()
    }
}
