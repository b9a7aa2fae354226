/*
 * Shows rocket chest rooms in a bottom dialog, one pager page per level, with a horizontal tab
 * strip kept in step with a ViewPager2. initData observes the activity-scoped view model and then
 * requests room data. Room responses either rebuild every page or update the existing page
 * fragments in place. A lottery success closes the dialog and passes the result to
 * RocketDialogManager, and an explosion event also closes it. Tab clicks and arrow buttons only
 * move the pager, and the page-change callback then syncs the tab highlight.
 */
package com.normevex.vocoo.ui.chatroom.dialog.recket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter4.BaseQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogBottomChatroomRoomRocketChestBinding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.manager.rocket.RocketDialogManager
import com.normevex.vocoo.models.remote.response.ResponseRockLottery
import com.normevex.vocoo.models.remote.response.ResponseRockRoomData
import com.normevex.vocoo.models.remote.response.RockRoomData
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.chatroom.fragment.OpenRocketChestFragment
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.RocketChestViewModel
import common.http.models.NetStatus
import kotlinx.coroutines.launch

class BottomRocketChestDialog : BaseBottomDialogFragment() {

    private lateinit var binding: DialogBottomChatroomRoomRocketChestBinding
    private lateinit var rocketChestViewModel: RocketChestViewModel
    private var chestData: ResponseRockRoomData? = null

    private val tabAdapter: RocketLevelTabAdapter by lazy { RocketLevelTabAdapter() }
    private lateinit var pagerAdapter: ViewPageAdapter
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Index of the highlighted tab. It is set by bindRoomData, by tab clicks and by the page
     * callback.
     */
    private var selectedTab = 0
    /**
     * Requested level from the arguments. bindRoomData opens the first page whose room has this
     * level, or page 0 if none does.
     */
    private var level = 0
    /**
     * True from adapter attach until the posted runnable runs, so page-selected events fired while
     * the adapter is being set are ignored.
     */
    private var skipPageSelect = false
    private var latestData: ResponseRockRoomData? = null
    private var tabTitles: ArrayList<String> = arrayListOf()
    private var pageFragments: ArrayList<Fragment> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        level = arguments?.getInt(ARG_LEVEL_KEY, 0) ?: 0

        // Scoped to the activity, so this view model outlives the dialog and keeps its state
        // across reopenings within the same activity.
        rocketChestViewModel = ViewModelProvider(
            requireActivity(), ViewModelFactory.getInstance(requireActivity().application)
        )[RocketChestViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogBottomChatroomRoomRocketChestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData() {
        lifecycleScope.launch {
            // Collects only while the dialog is at least STARTED, and restarts collection on each
            // return to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                rocketChestViewModel.countDownFlow.collect {
                    binding.nextOpenTime.text = ResourceHelper.getFormattedString(AppResources.StringIds.rocket_chest_countdown, it)
                }
            }
        }
        //监听火箭开炮
        rocketChestViewModel.rocketExplosionLive.observe(this) {
            // Only a true value closes the dialog; false is ignored.
            if (it) {
                dismissAllowingStateLoss()
            }
        }
        // Each status is checked on its own. A SUCCESS with null data only hides the loading
        // indicator.
        rocketChestViewModel.responseRocketDataLiveData.observe(this) { status ->
            if (status.status == NetStatus.Status.LOADING) {
                showLoading()
            }
            if (status.status == NetStatus.Status.SUCCESS) {
                dismissLoading()
                status.data?.let { applyRoomData(it) }
            }
            if (status.status == NetStatus.Status.ERROR) {
                dismissLoading()
                showToast(status.message)
            }
        }
        rocketChestViewModel.responseRocketLotteryDataLiveData.observe(this) { status ->
            if (status.status == NetStatus.Status.LOADING) {
                showLoading()
            }
            if (status.status == NetStatus.Status.SUCCESS) {
                dismissLoading()
                status.data?.let {
                    // The dialog is dismissed before the result dialog is shown, so the two never
                    // appear together.
                    dismissAllowingStateLoss()
                    RocketDialogManager.showResultDialog(it)
                }
            }
            if (status.status == NetStatus.Status.ERROR) {
                dismissLoading()
                showToast(status.message)
            }
        }
        // Called on every initData; the result arrives through the responseRocketDataLiveData
        // observer above.
        rocketChestViewModel.getRocketRoomData()
    }

    //业务房间变换
    private fun applyRoomData(h: ResponseRockRoomData) {
        chestData = h
        latestData = h
        val ot = h.next_open_time
        // A next_open_time of zero or less leaves any running countdown as it was.
        if (ot > 0) rocketChestViewModel.startCountDown(ot)
        val list = h.data_list
        // Rebuilds on first load, on a null list or on a changed page count. For example, 3 pages
        // followed by a 4-level response rebuilds, while another 3-level response updates each
        // page by index.
        if (!::pagerAdapter.isInitialized || list == null || list.size != pageFragments.size) {
            bindRoomData(h)
        } else {
            list.forEachIndexed { index, data ->
                (pagerAdapter.getFragment(index) as? OpenRocketChestFragment)?.updateRoomData(data)
            }
        }
    }


    //火箭等级标签
    private fun buildTabTitles(boxType: Int, list: List<RockRoomData>?): ArrayList<String> {
        // Adds one "Lv.N" title per room in list order, so a title's index matches its page index.
        // A null list gives no titles.
        return ArrayList<String>().apply {
            list?.forEach { room ->
                add("Lv." + room.level)
            }
        }
    }

    /**
     * Built in the same order as the titles. A null list gives no pages.
     */
    private fun buildPageFragments(boxType: Int, list: List<RockRoomData>?): ArrayList<Fragment> {
        return ArrayList<Fragment>().apply {
            list?.forEach { room ->
                add(OpenRocketChestFragment.newInstance(boxType, room))
            }
        }
    }

    private fun bindRoomData(data: ResponseRockRoomData?) {
        if (data == null) return
        tabTitles = buildTabTitles(data.box_type, data.data_list)
        // The same list instance is cleared and refilled rather than replaced.
        pageFragments.clear()
        pageFragments.addAll(buildPageFragments(data.box_type, data.data_list))

        // For levels [3, 5, 7] with level 5 the result is index 1; with level 9, indexOfFirst
        // gives -1, which falls back to 0.
        val targetIndex = data.data_list?.indexOfFirst { it.level == level }
            ?.takeIf { pos -> pos >= 0 } ?: 0
        selectedTab = targetIndex

        binding.rvTab.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvTab.adapter = tabAdapter
        tabAdapter.submitList(tabTitles)

        pagerAdapter = ViewPageAdapter(this, pageFragments)
        skipPageSelect = true
        // Removes the previous callback so repeated rebuilds don't stack callbacks on the pager.
        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (skipPageSelect) return
                selectedTab = position
                updateTabSelection()
                (pagerAdapter.getFragment(position) as? OpenRocketChestFragment)?.refreshLevelIfAttached()
            }
        }
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback!!)
        binding.viewPager.adapter = pagerAdapter
        // ViewPager2 rejects an offscreen limit of 0
        if (pageFragments.isNotEmpty()) {
            // A limit equal to the page count keeps all pages around the current one alive instead
            // of recreating them.
            binding.viewPager.offscreenPageLimit = pageFragments.size
        }

        //设置首次选中tab
        binding.viewPager.post {
            // Posted so it runs after the pager has taken the adapter. Index 0 is synced by hand
            // because the pager already sits there and fires no new selection; other indexes rely
            // on onPageSelected.
            skipPageSelect = false
            if (pagerAdapter.itemCount <= 0) return@post
            if (targetIndex == 0) {
                selectedTab = 0
                updateTabSelection()
                (pagerAdapter.getFragment(0) as? OpenRocketChestFragment)?.refreshLevelIfAttached()
            } else {
                binding.viewPager.setCurrentItem(targetIndex, false)
            }
        }
    }

    override fun initListeners() {
        binding.helpIcon.setDebouncedClickListener {
            BottomRocketDescriptionDialog.newInstance().show(childFragmentManager, "BottomRocketDescriptionDialog")
        }
        binding.closeIcon.setDebouncedClickListener {
            dismissAllowingStateLoss()
        }
        // The tab highlight itself is updated by onPageSelected once the pager moves.
        tabAdapter.setOnItemClickListener { _, _, position ->
            selectedTab = position
            binding.viewPager.setCurrentItem(position, true)
        }
        binding.previousIcon.setDebouncedClickListener {
            switchPage(previous = true)
        }
        binding.nextIcon.setDebouncedClickListener {
            switchPage(previous = false)
        }
    }

    private fun updateTabSelection() {
        // Scrolls first, then marks the tab as selected in the adapter.
        binding.rvTab.smoothScrollToCenter(selectedTab)
        tabAdapter.setSelectedPosition(selectedTab)
        onSelectionSynced()
    }

    private fun onSelectionSynced() {}

    /**
     * When the item is laid out, the strip scrolls by the gap between the item's center and its
     * own center. For a width of 400 and a child spanning 300–380, it scrolls by 340 − 200 = 140.
     * An item that is not laid out is brought in aligned to its start instead.
     */
    fun RecyclerView.smoothScrollToCenter(position: Int) {
        val lm = (layoutManager as? LinearLayoutManager) ?: return

        val child = lm.findViewByPosition(position)
        if (child != null) {
            val center = width / 2
            val childCenter = (child.left + child.right) / 2
            smoothScrollBy(childCenter - center, 0)
            return
        }
        val scroller = object : LinearSmoothScroller(context) {
            override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
        }
        scroller.targetPosition = position
        lm.startSmoothScroll(scroller)
    }

    private fun switchPage(previous: Boolean) {
        // Does nothing until bindRoomData has created the adapter.
        if (!::pagerAdapter.isInitialized) return
        val isRtl = binding.viewPager.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // In RTL the arrows are flipped: previous moves +1 and next moves −1.
        val delta = when {
            previous && isRtl -> 1
            previous -> -1
            !previous && isRtl -> -1
            else -> 1
        }
        val target = binding.viewPager.currentItem + delta
        // Targets outside the page range are ignored, so the arrows stop at the first and last
        // pages.
        if (target in 0 until pagerAdapter.itemCount) {
            binding.viewPager.setCurrentItem(target, true)
        }
    }

    override fun isCancelableOnTouchOutside(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters on the pager of the view being destroyed and clears the field, so a later
        // bindRoomData finds no old callback to unregister.
        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
    }

    companion object {
        private const val ARG_LEVEL_KEY = "arg_level"

        @JvmStatic
        fun newInstance(level: Int = 0) = BottomRocketChestDialog().apply {
            arguments = Bundle().apply {
                putInt(ARG_LEVEL_KEY, level)
            }
        }
    }
}
