/*
 * Shows a medal center screen, either for the current user or, in guest mode, read-only for the
 * user whose uid is passed in the intent. Center data from MedalCenterViewModel drives the whole
 * screen. onCenterData fills the lit-medal count and the three wear slots, rebuilds the category
 * tabs and pager only when they changed, and clears a selected medal that is no longer listed. In
 * own mode, each slot's remove button submits the current slot ids with that slot set to 0.
 */
package com.normevex.vocoo.ui.medal

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import base.widget.text.FontWeightTextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.normevex.vocoo.AppResources.ColorRes
import com.normevex.vocoo.AppResources.DrawableRes
import com.normevex.vocoo.AppResources.Strings
import com.normevex.vocoo.databinding.ActivityMedalCenterBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ktx.setHorizontalGradient
import com.normevex.vocoo.models.remote.response.medal.ResponseMedalCenterData
import com.normevex.vocoo.models.remote.response.medal.ResponseMedalCenterItem
import com.normevex.vocoo.models.remote.response.medal.ResponseMedalCenterTab
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.medal.fragment.MedalListFragment
import com.normevex.vocoo.viewmodel.medal.MedalCenterViewModel
import com.normevex.vocoo.viewmodel.medal.WearResult
import com.normevex.vocoo.widget.MedalPagerTitleViewWidget
import java.util.Locale
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MedalCenterActivity : BaseActivity() {

    companion object {
        /**
         * Both extras are read lazily through guestMode and uid; start() sets neither, so it opens
         * own mode with uid 0.
         */
        private const val EXTRA_UID = "extra_uid"
        private const val EXTRA_GUEST_MODE = "extra_guest_mode"

        fun start(context: Context) {
            context.startActivity(Intent(context, MedalCenterActivity::class.java))
        }

        /**
         * Guest mode hides the remove buttons in bindSlot and skips their click listeners in
         * initExtras.
         */
        fun startGuest(context: Context, uid: Long) {
            val intent = Intent(context, MedalCenterActivity::class.java).apply {
                putExtra(EXTRA_UID, uid)
                putExtra(EXTRA_GUEST_MODE, true)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityMedalCenterBinding
    private val viewModel: MedalCenterViewModel by viewModels()
    private var tabs: List<ResponseMedalCenterTab> = emptyList()
    /**
     * Medal id per wear slot, indexed 0 to 2. It is replaced only by updateSlots, and removeSlot
     * treats an id of 0 or less as an empty slot.
     */
    private var slotMedalIds: List<Long> = mutableListOf(0L, 0L, 0L)
    private val guestMode: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_GUEST_MODE, false)
    }
    private val uid: Long by lazy {
        intent.getLongExtra(EXTRA_UID, 0L)
    }

    override fun createBinding(): ViewBinding {
        binding = ActivityMedalCenterBinding.inflate(layoutInflater)
        return binding
    }

    override fun initObservers() {
        // Results come back through centerDataLiveData, which is observed in initAdapters.
        viewModel.requestCenter(uid, guestMode, true)
    }

    override fun initListeners() {
        binding.titleLayout.applyStatusBarPadding()
        binding.viewPager.applyBottomInsetPadding()
    }

    override fun initAdapters() {
        // The success callbacks here are no-ops: these status streams only feed handleNetStatus,
        // while the center payload is rendered from centerDataLiveData.
        viewModel.centerStatusLiveData.observe(this) {
            handleNetStatus(it, onSuccess = ::ignoreCenterData)
        }
        viewModel.centerDataLiveData.observe(this) {
            onCenterData(it!!)
        }
        viewModel.wearStatusLiveData.observe(this) {
            handleNetStatus(it, onSuccess = ::ignoreWearResult)
        }
    }

    override fun initExtras() {
        // Remove buttons get no listeners in guest mode, and bindSlot also keeps them hidden
        // there.
        if (guestMode) {
            return
        }
        binding.slot1Remove.setDebouncedClickListener {
            removeSlot(0)
        }
        binding.slot2Remove.setDebouncedClickListener {
            removeSlot(1)
        }
        binding.slot3Remove.setDebouncedClickListener {
            removeSlot(2)
        }
    }

    /**
     * bindCenterData refreshes slotMedalIds before binding slots. Selection is checked last,
     * against the same payload the tabs were built from.
     */
    private fun onCenterData(data: ResponseMedalCenterData) {
        bindCenterData(data)
        bindTabs(data)
        clearInvalidSelection(data)
    }

    private fun bindCenterData(data: ResponseMedalCenterData) {
        val medals = data.items ?: emptyList()
        // Lit medals are counted over all items, not per tab.
        val litCount = medals.count { it.isLit }
        showLitCount(litCount)
        updateSlots(data)
        // Slot ids are looked up by medal id; a slot id with no matching item renders as an empty
        // slot.
        val medalById = medals.associateBy { it.id ?: 0L }
        // updateSlots must run before these lookups, or the previous payload's slot ids would be
        // shown.
        bindSlot(binding.slot1, binding.slot1Remove, medalById[slotMedalIds[0]])
        bindSlot(binding.slot2, binding.slot2Remove, medalById[slotMedalIds[1]])
        bindSlot(binding.slot3, binding.slot3Remove, medalById[slotMedalIds[2]])
    }

    private fun showLitCount(count: Int) {
        val countText = count.toString()
        val prefixResId = if (guestMode) {
            Strings.medal_lit_count_guest
        } else {
            Strings.medal_lit_count_mine
        }
        val prefix = prefixResId.getFormattedString()
        // Locale.US keeps the digits ASCII so they match count.toString(). For example, with a
        // prefix "Lit %d" and count 12, the text is "Lit 12", lastIndexOf returns 4, and the span
        // covers 4 to 6. The coerce calls keep both indices inside the text.
        val text = String.format(Locale.US, prefix, count)
        val countStart = text.lastIndexOf(countText)
            .coerceAtLeast(0)
        val countEnd = (countStart + countText.length)
            .coerceAtMost(text.length)
        // Enlarge and bolden the number inside the formatted text
        val styledText = SpannableStringBuilder(text).apply {
            // Skips styling when the range is empty, such as for an empty text.
            if (countStart < countEnd) {
                setSpan(
                    RelativeSizeSpan(1.55f),
                    countStart,
                    countEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    countStart,
                    countEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        binding.myMedal.text = styledText
        binding.myMedal.setHorizontalGradient(
            intArrayOf(
                ColorRes.medal_count_gradient_start.getColor(),
                ColorRes.medal_count_gradient_end.getColor()
            )
        )
    }

    private fun updateSlots(data: ResponseMedalCenterData) {
        slotMedalIds = MedalSlotMapper.buildSlotMedalIds(data.slot_metas)
    }

    /**
     * Every property is set in both branches because the same three ImageViews are rebound on each
     * refresh and switch between the empty and filled looks.
     */
    private fun bindSlot(image: ImageView, remove: ImageView, medal: ResponseMedalCenterItem?) {
        if (medal == null) {
            image.setImageResource(DrawableRes.ic_medal_slot_empty)
            image.setBackgroundResource(DrawableRes.bg_medal_slot_empty)
            image.scaleType = ImageView.ScaleType.CENTER
            image.colorFilter = null
            remove.visibility = View.GONE
            return
        }
        image.background = null
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.loadImage(medal.icon_url, DrawableRes.ic_medal_placeholder)
        image.colorFilter = null
        remove.visibility = if (guestMode) View.GONE else View.VISIBLE
    }

    private fun bindTabs(data: ResponseMedalCenterData) {
        val sourceTabs = buildTabs(data)
        // Tabs are compared as ordered (category_id, name) pairs. An unchanged set keeps the
        // existing pager, its fragments and the current page instead of resetting to the default
        // tab.
        if (sourceTabs.size == tabs.size && sourceTabs.map { it.category_id to it.name } == tabs.map { it.category_id to it.name }) {
            return
        }
        tabs = sourceTabs
        val fragments = sourceTabs.map {
            // A null category id becomes 0.
            MedalListFragment.newInstance(it.category_id ?: 0, guestMode)
        }
        binding.viewPager.adapter = ViewPageAdapter(this, fragments)
        // Keeps every tab page alive offscreen. The coerce is there because ViewPager2 rejects a
        // limit of 0.
        binding.viewPager.offscreenPageLimit = fragments.size.coerceAtLeast(1)
        val navigator = CommonNavigator(this).apply {
            // With four tabs or fewer, the titles are spread to fill the width.
            adjustMode = sourceTabs.size <= 4
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = sourceTabs.size
                // No separate indicator is drawn; the title widget carries its own selected
                // gradient and start and end drawables.
                override fun getIndicator(context: Context?): Nothing? = null
                override fun getTitleView(context: Context?, index: Int): MedalPagerTitleViewWidget? {
                    if (context == null) {
                        return null
                    }
                    return MedalPagerTitleViewWidget(context, 0.0, 0.0).apply {
                        text = sourceTabs[index].name.orEmpty()
                        normalStyle = FontWeightTextView.getSemiboldTypeface(context)
                        selectStyle = FontWeightTextView.getSemiboldTypeface(context)
                        normalColor = ColorRes.medal_tab_text_normal.getColor()
                        selectedColor = ColorRes.medal_tab_text_selected.getColor()
                        selectedSize = 14f
                        normalSize = 14f
                        selectedGradientStartColor = ColorRes.medal_tab_gradient_start.getColor()
                        selectedGradientEndColor = ColorRes.medal_tab_gradient_end.getColor()
                        drawableStart = DrawableRes.medal_tab_indicator_start
                        drawableEnd = DrawableRes.medal_tab_indicator_end
                        setOnClickListener {
                            // Tapping a title scrolls the pager to that page with animation.
                            binding.viewPager.setCurrentItem(index, true)
                        }
                    }
                }
            }
        }
        binding.magicIndicator.navigator = navigator
        ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager)
        // Prefer the tab flagged as default, then the category 0 tab, then the first one
        val defaultIndex = sourceTabs.indexOfFirst { it.is_default == true }
            .takeIf { it >= 0 } ?: sourceTabs.indexOfFirst { it.category_id == 0 }
            .coerceAtLeast(0)
        // The first tab flagged is_default wins, then the first with category 0, then index 0.
        // Only the second lookup is coerced, since takeIf already rejects -1 from the first. For
        // example, categories [3, 0, 5] with 5 marked default give 2. With no default they give 1,
        // and with neither they give 0.
        binding.viewPager.setCurrentItem(defaultIndex, false)
    }

    private fun buildTabs(data: ResponseMedalCenterData): List<ResponseMedalCenterTab> {
        // Tabs with no sort value go last; sortedBy is stable, so ties keep the server's order.
        val remoteTabs = data.tabs
            .orEmpty()
            .sortedBy { it.sort ?: Int.MAX_VALUE }
        if (remoteTabs.isNotEmpty()) {
            return remoteTabs
        }
        // With no tabs from the server, a single locally built tab is used so the pager still has
        // one page.
        return listOf(
            ResponseMedalCenterTab(
                "all",
                Strings.medal_tab_all.getFormattedString(),
                0,
                0,
                true
            )
        )
    }

    private fun clearInvalidSelection(data: ResponseMedalCenterData) {
        // A null or blank id means no medal is selected, so there is nothing to validate.
        val selectedMedalId = viewModel.selectedMedalIdLiveData.value.orEmpty()
        if (selectedMedalId.isBlank()) {
            return
        }
        // Ids are compared in string form through medalIdString, matching how the selection is
        // stored.
        val found = (data.items ?: emptyList()).any { it.medalIdString() == selectedMedalId }
        if (!found) {
            viewModel.clearSelectedMedal()
        }
    }

    private fun ignoreCenterData(data: ResponseMedalCenterData) {
    }

    private fun ignoreWearResult(result: WearResult) {
    }

    private fun removeSlot(slotIndex: Int) {
        // Guards against guest mode and indices outside the three slots.
        if (guestMode || slotIndex !in 0..2) {
            return
        }
        // Removing an already empty slot sends no request.
        if ((slotMedalIds.getOrNull(slotIndex) ?: 0L) <= 0L) {
            return
        }
        // Works on a copy: for slots [11, 0, 25], removeSlot(2) submits [11, 0, 0] through
        // toWearSlots. slotMedalIds itself changes only when the next center data arrives.
        val wearIds = slotMedalIds.toMutableList()
        wearIds[slotIndex] = 0L
        viewModel.submitWear(MedalSlotMapper.toWearSlots(wearIds), true)
    }
}
