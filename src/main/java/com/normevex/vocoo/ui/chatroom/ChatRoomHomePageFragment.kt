/*
 * Shows a chat room home screen with three pages (mine, popular grid and home) in a ViewPager2,
 * linked to a MagicIndicator title bar that opens on the middle page. Page selection, resume,
 * unhiding and outside requests all lead to updatePageSelection. It tells the mine and grid pages
 * whether they are current, and retries briefly if the current page is not yet added.
 * refreshPending, refreshNeeded and lastRefreshTime merge a burst of refresh requests into one
 * posted update, and keep requests made without a view so initArgs can replay them.
 */
package com.normevex.vocoo.ui.chatroom

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import fonts.FontResources
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentRoomBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setSwipeSensitivity
import com.normevex.vocoo.manager.FirstTopUpPromoManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.IndexListener
import com.normevex.vocoo.ui.home.HomeFragment
import com.normevex.vocoo.ui.search.HomeUserSearchActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.home.HomeViewModel
import com.normevex.vocoo.viewmodel.home.MainRouteViewModel
import com.normevex.vocoo.widget.PagerTitleViewWidget
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class ChatRoomHomePageFragment: BaseFragment(), IndexListener
{
	companion object
	{
		// Minimum gap between throttled refreshes. refreshThrottled ignores it when refreshNeeded
		// is set.
		private const val REFRESH_INTERVAL_MS = 500L
		// Position 1 is the grid page, by the order of the adapter's fragment list.
		private const val DEFAULT_TAB_INDEX = 1
		// With MAX_RETRY_COUNT of 8, retries span at most about 8 × 80 = 640 ms after the first
		// attempt.
		private const val RETRY_DELAY_MS = 80L
		// 子页面尚未加载完成时的最大重试次数
		private const val MAX_RETRY_COUNT = 8
		fun createInstance() = ChatRoomHomePageFragment()
	}

	// bind throws when this is null, so code that can run without a view checks binding8 or
	// isBindingReady first.
	private var binding8: FragmentRoomBinding? = null
	private val bind get() = binding8!!
	//pager嵌套
	private var pagerAdapter: ViewPageAdapter? = null

	private lateinit var homeViewModel: HomeViewModel
	private val routeViewModel by activityViewModels<MainRouteViewModel>()
	// Holds the last selected position, so a repeated selection of the same page does not force a
	// refresh.
	private var selectedPage = 0
	// refreshPending is true while a posted refresh has not yet run. refreshNeeded records a
	// request that was skipped, so the next throttled call bypasses the interval.
	private var refreshPending = false
	private var refreshNeeded = false
	private var lastRefreshTime = 0L
	private var badgeCount = 0
	private fun getMainRouteViewModel(): MainRouteViewModel = routeViewModel

	private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
		override fun onPageSelected(position: Int) {
			super.onPageSelected(position)
			// pageChanged becomes forceSelect. For example, moving from 1 to 0 forces it, but
			// selecting 1 again while on 1 does not.
			val pageChanged = position != selectedPage
			selectedPage = position
			updatePageSelection(position, pageChanged)
			// Positions 0 and 1 are the mine and grid pages.
			if(position == 0 || position == 1) {
				(activity as? MainActivity)?.showNextPopup()
				FirstTopUpPromoManager.onHomeReady()
			}
		}
	}

	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding? {
		return FragmentRoomBinding.inflate(inflater, container,false).also { binding8 = it }
	}

	override fun initArgs() {
		bind.state.applyStatusBarPadding()
		bind.viewPager.setSwipeSensitivity()

		//设置标题
		val items = listOf(
			getFormattedString(AppResources.StringIds.chat_room_tab_mine),
			getFormattedString(AppResources.StringIds.chat_room_tab_popular),
			getFormattedString(AppResources.StringIds.chat_room_tab_home)
		)
		//建立ViewPager和MagicIndicator的链接（CommonNavigator）
		val commonNavigator = CommonNavigator(context).apply {
			adapter = object : CommonNavigatorAdapter()
			{
				override fun getCount() = items.size
				override fun getIndicator(context: Context?): IPagerIndicator? {
					// No indicator is drawn. Only the title views mark the selected tab.
					return null
				}
				override fun getTitleView(context: Context?, i: Int): PagerTitleViewWidget?
				{
					context ?: return null
					return PagerTitleViewWidget(context).apply {
						// The spaces on each side pad the title text.
						text = " ${items[i]} "

						// 基础样式
						setNormalColor(getColor(AppResources.ColorRes.tab_title_normal))
						normalStyle = ResourcesCompat.getFont(context, FontResources.FontFamily.tab_title_normal) ?: Typeface.DEFAULT_BOLD
						selectStyle = ResourcesCompat.getFont(context, FontResources.FontFamily.tab_title_selected) ?: Typeface.DEFAULT_BOLD
						selectedColor = Color.WHITE
						textSize = 20f
						// Setting currentItem fires pageChangeListener, which updates the pages
						// and selectedPage.
						setOnClickListener { onTabClicked(i, it) }
						selectedSize = 20f
						normalSize = 16f
					}
				}

				private fun onTabClicked(i: Int, view: View) {
					bind.viewPager.currentItem = i
				}
			}
		}

		// The list order must match the titles in items: mine, popular, home.
		pagerAdapter = ViewPageAdapter(this, listOf(mineFragment, gridFragment, homeFragment))
		bind.viewPager.adapter = pagerAdapter
		// A limit of 2 keeps all three pages alive whichever page is current.
		bind.viewPager.offscreenPageLimit = 2
		// The callback is registered after this jump, so selectedPage is set by hand to match the
		// initial page.
		bind.viewPager.setCurrentItem(DEFAULT_TAB_INDEX, false)
		selectedPage = DEFAULT_TAB_INDEX
		bind.viewPager.registerOnPageChangeCallback(pageChangeListener)


		bind.magicIndicator.navigator = commonNavigator
		// 关联 ViewPager2
		ViewPager2Helper.bind(bind.magicIndicator, bind.viewPager)
		// Highlights title 1 so the indicator matches DEFAULT_TAB_INDEX from the start.
		bind.magicIndicator.onPageSelected(1)
		// Replays a refresh that was requested before the view and adapter existed.
		refreshIfPending()
		dispatchBadgeCount()
	}


	private val mineFragment  = ChatRoomMineFragment.newInstance()

	private val gridFragment  = ChatRoomGridFragment.newInstance()

	private val homeFragment = HomeFragment.newInstance()



	override fun initParams() {
		// HomeViewModel is scoped to the activity, so createRoom's success reaches the same
		// instance other activity-scoped users get.
		homeViewModel = ViewModelProvider(requireActivity(), ViewModelFactory.getInstance(requireActivity().application)).get(HomeViewModel::class.java)
	}

	override fun initData() {
		// Observing with viewLifecycleOwner stops delivery once the view is destroyed.
		getMainRouteViewModel().chatRoomPageRouteLiveData.observe(viewLifecycleOwner) { route ->
			handlePageRoute(route)
		}

	}

	// Only the POPULAR target is handled and consumed by id. Other targets are left unconsumed.
	private fun handlePageRoute(route: MainRouteViewModel.ChatRoomPageRoute?) {
		if (route == null) return
		// 处理热门 Tab 切换
		if (route.target == MainRouteViewModel.ChatRoomPageTarget.POPULAR) {
			// Without a view the switch is skipped, but the route is still consumed.
			binding8?.let { binding ->
				if (binding.viewPager.currentItem != 1) {
					binding.viewPager.currentItem = 1
				}
			}
			getMainRouteViewModel().consumeChatRoomPageRoute(route.id)
		}
	}

	// Merges requests: if the view is not ready or a refresh is already posted, it only sets
	// refreshNeeded. The posted block checks readiness again, because the fragment can be hidden
	// or detached before the block runs.
	private fun requestRefresh() {
		if (!isBindingReady() || refreshPending) {
			refreshNeeded = true
			return
		}
		refreshNeeded = false
		refreshPending = true

		bind.viewPager.post {
			refreshPending = false
			if (!isBindingReady()) {
				refreshNeeded = true
				return@post
			}
			// Forces the current page to refresh, even though its position may not have changed.
			updatePageSelection(bind.viewPager.currentItem, true)
		}
	}

	fun requestRefreshFromOutside() {
		refreshThrottled()
	}

	// Example: calls at 1000 ms and 1300 ms. The second is dropped because 300 < 500, and dropping
	// it does not set refreshNeeded.
	private fun refreshThrottled() {
		if (!isBindingReady()) {
			refreshNeeded = true
			return
		}
		val now = SystemClock.uptimeMillis()
		if (refreshNeeded || now - lastRefreshTime >= REFRESH_INTERVAL_MS) {
			lastRefreshTime = now
			requestRefresh()
		}
	}

	private fun isBindingReady(): Boolean {
		// Hidden fragments never refresh. onHiddenChanged(false) tries again when the fragment is
		// shown.
		return binding8 != null && pagerAdapter != null && isAdded && view != null && !isHidden
	}

	private fun refreshIfPending() {
		if (refreshNeeded) {
			refreshThrottled()
		}
	}

	override fun initListeners() {
		bind.iconHouse.setOnClickListener {
			context?.run {
				// If room data exists, the user joins that room by rid. Otherwise a new room is
				// created.
				val roomData = RoomManager.getInstance().getRoomData()
				if (roomData != null) {
					val rid = roomData.room_property.rid
					RoomManager.getInstance().joinRoom(requireActivity(), "HomeFragmentIconHouse", rid)
				} else {
					createRoom()
				}
			}
		}
		// 搜索按钮点击事件
		bind.iconSearch.setOnClickListener {
			context?.let { HomeUserSearchActivity.start(it) }
		}
	}

	private fun createRoom() {
		// Errors and cancels are ignored. Only success notifies homeViewModel.
		RoomManager.getInstance().createRoom(requireActivity(), object: RoomManager.JoinCallback{
			override fun onError(error: String?) {

			}

			override fun onCancel() {

			}

			override fun onSuccess(roomId: String) {
				homeViewModel.roomCreateSuccessUpdate()
			}

		})
	}

	override fun onIndexChanged(index: Int) {
		// A negative index clamps to 0. dispatchBadgeCount returns early at 0, so a count of 0 is
		// never forwarded.
		badgeCount = index.coerceAtLeast(0)
		dispatchBadgeCount()
	}

	override fun onDestroy()
	{
		super.onDestroy()
		binding8?.viewPager?.unregisterOnPageChangeCallback(pageChangeListener)
	}

	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		if (!hidden) {
			refreshThrottled()
		}
	}

	override fun onResume() {
		super.onResume()
		refreshThrottled()
	}

	// Reads private fields by reflection and multiplies the RecyclerView touch slop. For example,
	// a slop of 8 with scale 4 becomes 32, so a drag must be longer before paging starts. On any
	// exception the stack trace is printed, and any change already made stays.
	fun setTouchSlopScale(vp: ViewPager2, scale: Int = 4) {
		try {
			val fieldRv = ViewPager2::class.java.getDeclaredField("mRecyclerView")
			fieldRv.isAccessible = true
			val rv = fieldRv.get(vp) as RecyclerView

			val fieldTouch = RecyclerView::class.java.getDeclaredField("mTouchSlop")
			fieldTouch.isAccessible = true
			val touchSlop = fieldTouch.get(rv) as Int
			fieldTouch.set(rv, touchSlop * scale)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	private fun dispatchBadgeCount() {
		if (badgeCount <= 0) {
			return
		}
		val adapter = pagerAdapter
		// With an adapter and while the fragment is added, the pages come from getPageFragment.
		// Otherwise the originally built instances receive the count.
		val pages = if (adapter != null && isAdded) {
			(0 until adapter.itemCount).map { getPageFragment(it) }
		} else {
			listOf(mineFragment, gridFragment, homeFragment)
		}
		pages.forEach { fragment ->
			(fragment as? IndexListener)?.onIndexChanged(badgeCount)
		}
	}

	// Only mine and grid pages are notified. Each one gets whether it is current, and the force
	// flag only when it is current. Pages that are not added are skipped.
	private fun updatePageSelection(targetPosition: Int, forceSelect: Boolean, retryCount: Int = 0) {
		val adapter = pagerAdapter ?: return
		var hasExpectedPage = false
		var hasRefreshed = false

		for (position in 0 until adapter.itemCount) {
			val fragment = getPageFragment(position)
			val isCurrent = position == targetPosition
			// Only a mine or grid target can set hasExpectedPage, so targeting the home page never
			// schedules a retry.
			val isExpected = fragment is ChatRoomMineFragment || fragment is ChatRoomGridFragment
			if (isCurrent && isExpected) {
				hasExpectedPage = true
			}
			if (!fragment.isAdded) {
				continue
			}

			when (fragment) {
				is ChatRoomMineFragment -> {
					fragment.updateVisibility(isCurrent, isCurrent && forceSelect)
					if (isCurrent) {
						hasRefreshed = true
					}
				}
				is ChatRoomGridFragment -> {
					fragment.onTabVisibilityChanged(isCurrent, isCurrent && forceSelect)
					if (isCurrent) {
						hasRefreshed = true
					}
				}
			}
		}

		// 当前页尚未添加时延迟重试
		if (hasExpectedPage && !hasRefreshed && isBindingReady() && retryCount < MAX_RETRY_COUNT) {
			// A retry runs only while the pager still shows targetPosition. After a swipe away,
			// pending retries end without doing anything.
			bind.viewPager.postDelayed({
				if (isBindingReady() && bind.viewPager.currentItem == targetPosition) {
					updatePageSelection(targetPosition, forceSelect, retryCount + 1)
				}
			}, RETRY_DELAY_MS)
		}
	}

	// Prefers the fragment tagged "f" plus the item id in childFragmentManager over the adapter's
	// instance. The adapter must not be null here.
	private fun getPageFragment(position: Int): Fragment {
		val itemId = pagerAdapter!!.getItemId(position)
		return childFragmentManager.findFragmentByTag("f$itemId") ?: pagerAdapter!!.getFragment(position)
	}

	// Returns false without a view. Otherwise returns true for the mine or grid page.
	fun isMainTabSelected(): Boolean {
		if (binding8 == null) {
			return false
		}
		return getCurrentPageIndex() == 0 || getCurrentPageIndex() == 1
	}

	fun getCurrentPageIndex(): Int {
		// Returns -1 when there is no view.
		return binding8?.viewPager?.currentItem ?: -1
	}


}
