/*
 * Shows four relationship lists as pages of a ViewPager2 under a tab strip, and opens on the page
 * index passed in the launch intent. initContent has to run before initObservers, because the
 * index it reads is applied only once the pager and the tabs exist. After that, two listeners keep
 * the selected tab and the pager position in step: a tab tap moves the pager, and a swipe moves
 * the tab strip.
 */
package com.normevex.vocoo.ui.user

import android.content.Context
import android.content.Intent
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VActivityRelationshipBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseActivity

class RelationshipActivity : BaseActivity() {
    lateinit var binding: VActivityRelationshipBinding
    /**
     * Page to show first. It should be 0 to 3 to match the four tabs, and it stays 0 when the
     * intent has no extra.
     */
    private var currentIndex = 0

    override fun createBinding(): ViewBinding {
        binding = VActivityRelationshipBinding.inflate(layoutInflater)
        return binding
    }

    override fun initContent() {
        intent?.let { currentIndex = it.getIntExtra(defaultCurrentKey, 0) }
    }

    override fun initObservers() {
        // Init tabs
        binding.tabLayout.setTabs(
            listOf(
                getFormattedString(AppResources.StringIds.firstRelationTab),
                getFormattedString(AppResources.StringIds.secondRelationTab),
                getFormattedString(AppResources.StringIds.thirdRelationTab),
                getFormattedString(AppResources.StringIds.fourthRelationTab)
            ), 0
        )

        // Init ViewPager
        val fragments = listOf(
            RelationshipFragment.newInstance(1),
            RelationshipFragment.newInstance(2),
            RelationshipFragment.newInstance(3),
            RelationshipFragment.newInstance(4)
        )
        // Page i holds the fragment for relation type i + 1, so the tab titles and the types 1 to
        // 4 line up by position.
        val adapter = ViewPageAdapter(this, fragments)
        binding.viewPager.adapter = adapter

        // 初始化到传入的 currentIndex
        binding.viewPager.currentItem = currentIndex
        // The pager is set first and the tab strip second, because setTabs above started the strip
        // at 0 and it has to be moved to the passed index as well.
        binding.tabLayout.setCurrentTab(currentIndex)

        // TabLayout -> ViewPager2
        binding.tabLayout.setOnTabSelectedListener { position -> binding.viewPager.currentItem = position }

        // ViewPager2 -> TabLayout
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Moves the tab strip when the user swipes. A tab tap sets the pager, and the pager
            // then calls back here with the same position.
            override fun onPageSelected(position: Int) {
                binding.tabLayout.setCurrentTab(position)
            }
        })
    }

    companion object {
        private val defaultCurrentKey = "KEY_DEFAULT_CURRENT"

        /**
         * Lets other code read the extra key while the field itself stays private.
         */
        fun getDefaultCurrentKey() = defaultCurrentKey
        /**
         * Callers can leave out currentIndex to open on the first tab. The value travels under the
         * same key that initContent reads.
         */
        fun start(context: Context, currentIndex: Int = 0) {
            val intent = Intent(context, RelationshipActivity::class.java)
            intent.putExtra(defaultCurrentKey, currentIndex)
            context.startActivity(intent)
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Apply status bar padding to main layout
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Only the top edge is padded, by the status bar height, and the other sides are set
            // to 0. Returning the insets unchanged leaves them for child views.
            v.setPadding(0, statusBarInsets.top, 0, 0)
            insets
        }
    }
}
