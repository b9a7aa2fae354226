/*
 * Builds the Mine page of the party tab: a two-page ViewPager2 of recent and followed room lists
 * under a MagicIndicator title bar, plus a card for the user's own room that swaps with a create
 * button. The binding is made in createBinding and the activity-scoped HomeViewModel in
 * initParams, and initArgs, initData and initListeners then rely on both. The room card is always
 * redrawn from RoomManager's room data, and the LiveData events only decide when to redraw.
 * Loading starts in lazyLoad and again in updateVisibility when the tab shows this page, while
 * onIndexChanged passes a bottom offset down to both lists.
 */
package com.normevex.vocoo.ui.chatroom

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VFragmentChatroomMineBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.manager.FirstTopUpPromoManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.models.remote.response.task.TaskEntryStatusResponse
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.IndexListener
import com.normevex.vocoo.ui.task.TaskCenterActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.home.HomeViewModel
import com.normevex.vocoo.viewmodel.task.TaskViewModel
import com.normevex.vocoo.widget.PagerTitleViewWidget
import common.http.models.NetStatus
import fonts.FontResources
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * The party tab's "Mine" page: the user's own room (or a create button when there is none), the
 * daily-task and first top-up entries, and the recent and followed room lists below.
 */
class ChatRoomMineFragment : BaseFragment(), IndexListener {

    companion object {
        private const val TAG = "ChatRoomMineFragment"

        fun newInstance(): ChatRoomMineFragment = ChatRoomMineFragment()
    }

    private lateinit var views: VFragmentChatroomMineBinding
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Scoped to the activity, so the task red-dot state is shared with anything else in that
     * activity that uses TaskViewModel.
     */
    private val taskViewModel by activityViewModels<TaskViewModel> {
        ViewModelFactory.getInstance(requireActivity().application)
    }

    /**
     * Both child lists are created once, with this fragment. The order in listFragments is the
     * page order and matches the title order: index 0 is recent and index 1 is follow.
     */
    private val recentFragment = ChatRoomListFragment.newInstance(ChatRoomListFragment.ROOM_TYPE_RECENT)
    private val followFragment = ChatRoomListFragment.newInstance(ChatRoomListFragment.ROOM_TYPE_FOLLOW)
    private val listFragments = listOf(recentFragment, followFragment)

    private var isCurrentPage = false
    /**
     * Last non-negative index received in onIndexChanged. A value of 0 means nothing is passed to
     * the lists.
     */
    private var bottomOffset = 0

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        views = VFragmentChatroomMineBinding.inflate(inflater, container, false)
        return views
    }

    override fun initParams() {
        // Activity scope, shared with the room lists, which post the "my room" update.
        homeViewModel = ViewModelProvider(
            requireActivity(), ViewModelFactory.getInstance(requireActivity().application)
        )[HomeViewModel::class.java]
    }

    override fun initArgs() {
        val titles = listOf(
            getFormattedString(AppResources.StringIds.chat_room_mine_recent),
            getFormattedString(AppResources.StringIds.chat_room_mine_follow)
        )
        views.viewPager.adapter = ViewPageAdapter(this, listFragments)
        // The limit equals the page count (2), so neither list is torn down when the user switches
        // pages.
        views.viewPager.offscreenPageLimit = listFragments.size
        views.magicIndicator.navigator = CommonNavigator(context).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = titles.size

                // No indicator is drawn, so the selected page shows only through the title's
                // colour, size and font.
                override fun getIndicator(context: Context?): IPagerIndicator? = null

                override fun getTitleView(context: Context?, i: Int): PagerTitleViewWidget? {
                    // A null context gives no title view for that position.
                    context ?: return null
                    return PagerTitleViewWidget(context).apply {
                        text = " ${titles[i]} "
                        normalColor = getColor(AppResources.ColorRes.tab_title_normal)
                        // Falls back to the default typefaces when the font resource cannot be
                        // loaded.
                        normalStyle = ResourcesCompat.getFont(context, FontResources.FontFamily.tab_title_normal) ?: Typeface.DEFAULT
                        selectStyle = ResourcesCompat.getFont(context, FontResources.FontFamily.tab_title_selected) ?: Typeface.DEFAULT_BOLD
                        selectedColor = Color.WHITE
                        normalSize = 14f
                        selectedSize = 16f
                        // Tapping a title selects its page. The helper bound below keeps the
                        // titles in step with swipes.
                        setOnClickListener { views.viewPager.currentItem = i }
                    }
                }
            }
        }
        ViewPager2Helper.bind(views.magicIndicator, views.viewPager)
        // First draw uses whatever room data RoomManager already holds, before any request
        // returns.
        bindMyRoom(RoomManager.getInstance().getRoomData())
        // Sends an offset that arrived before the views existed. It does nothing while the offset
        // is 0.
        dispatchBottomOffset()
    }

    override fun initData() {
        // The event's payload is ignored, and the card is redrawn from RoomManager instead.
        homeViewModel.myRoomUpdateLiveData.observe(viewLifecycleOwner) {
            bindMyRoom(RoomManager.getInstance().getRoomData())
        }
        // After a room is created, the user's room info is requested again so the card can replace
        // the create button.
        homeViewModel.roomCreateSuccessUpdateLiveData.observe(viewLifecycleOwner) {
            homeViewModel.getMyRoomUserInfo()
        }
        taskViewModel.taskEntryStatusLiveData.observe(viewLifecycleOwner) { status ->
            if (status?.status == NetStatus.Status.SUCCESS) {
                val data = status.data as TaskEntryStatusResponse?
                views.dailyTaskRedDot.isVisible = data?.task_red_dot == true
            }
        }
        // Collection runs in the view lifecycle's scope, so it stops when the view is destroyed.
        // Each emitted state shows or hides the first top-up entry.
        viewLifecycleOwner.lifecycleScope.launch {
            FirstTopUpPromoManager.getUiState().collect { state ->
                views.firstTopUpGift.isVisible = state.showEntry
            }
        }
    }

    override fun initListeners() {
        views.llRoomInfo.setDebouncedClickListener {
            // A missing room or property becomes 0, and the click then does nothing.
            val rid = RoomManager.getInstance().getRoomData()?.room_property?.rid ?: 0L
            if (rid > 0L) RoomManager.getInstance().joinRoom(requireActivity(), TAG, rid)
        }
        views.llRoomCreate.setDebouncedClickListener {
            // Only success notifies the home view model. Cancel and error are ignored.
            RoomManager.getInstance().createRoom(requireActivity(), object : RoomManager.JoinCallback {
                override fun onSuccess(roomId: String) {
                    homeViewModel.roomCreateSuccessUpdate()
                }

                override fun onCancel() = Unit

                override fun onError(message: String?) = Unit
            })
        }
        views.dailyTaskEntry.setDebouncedClickListener {
            val mainActivity = activity as? MainActivity
            // Inside MainActivity the task center opens through that activity. Otherwise a
            // separate TaskCenterActivity is started.
            if (mainActivity != null) mainActivity.openTaskCenter() else TaskCenterActivity.start(requireContext())
        }
        views.firstTopUpGift.setDebouncedClickListener {
            FirstTopUpPromoManager.showFirstTopUpDialog(requireActivity())
        }
    }

    override fun lazyLoad() {
        homeViewModel.getMyRoomUserInfo()
        taskViewModel.getTaskEntryStatus()
    }

    /**
     * Called by the party tab when pages change: [isCurrent] says whether this page is shown, and
     * [forceRefresh] reloads its room list as well.
     */
    fun updateVisibility(isCurrent: Boolean, forceRefresh: Boolean) {
        isCurrentPage = isCurrent
        // The flag is stored even when the page is hidden or the views are not built yet.
        // Everything after it needs both.
        if (!isCurrent || !::views.isInitialized) return
        bindMyRoom(RoomManager.getInstance().getRoomData())
        taskViewModel.getTaskEntryStatus()
        if (forceRefresh) {
            homeViewModel.getMyRoomUserInfo()
            // Only the list on screen is refreshed: with currentItem 1 that is followFragment.
            // getOrNull covers an index outside the list.
            listFragments.getOrNull(views.viewPager.currentItem)?.maybeRefresh(true, true)
        }
    }

    override fun onIndexChanged(index: Int) {
        // Negative indices become 0, which dispatchBottomOffset then skips: -3 becomes 0 and
        // nothing is sent.
        bottomOffset = index.coerceAtLeast(0)
        dispatchBottomOffset()
    }

    private fun dispatchBottomOffset() {
        if (bottomOffset <= 0) return
        listFragments.forEach { it.onIndexChanged(bottomOffset) }
    }

    /** Shows the user's own room card, or the create button when the user has no room. */
    private fun bindMyRoom(room: ResponseRoomData?) {
        // Observers and updateVisibility can call this when no view exists, so it returns early.
        if (!::views.isInitialized || view == null) return
        val property = room?.room_property
        // A room counts only with rid above 0. A rid of 0 shows the create button.
        val hasRoom = property != null && property.rid > 0L
        views.llRoomInfo.isVisible = hasRoom
        views.llRoomCreate.isVisible = !hasRoom
        // property is checked again so it is smart-cast to non-null below.
        if (!hasRoom || property == null) return
        views.viewRoomInfo.apply {
            tvRoomName.text = property.name
            ivUserAvatar.loadImage(property.cover)
            icRoomLock.isVisible = property.isIs_locked
            val members = room.online_user_list
            // An empty or null member list shows the placeholder icon instead of the avatars.
            memberView.isVisible = !members.isNullOrEmpty()
            memberEmptyIcon.isVisible = members.isNullOrEmpty()
            if (!members.isNullOrEmpty()) memberView.setMemberList(members)
            tvHotValue.text = room.online_user_num.toString()
            luckBag.isVisible = room.isShow_red_packet
            tvWelcomeRoom.isVisible = room.isIs_welcome_room
            val tagImageUrl = room.tag?.image_url
            roomTagImage.isVisible = !tagImageUrl.isNullOrBlank()
            // The image is cleared when there is no tag URL, so an earlier tag image does not stay
            // after a rebind.
            if (!tagImageUrl.isNullOrBlank()) roomTagImage.loadImage(tagImageUrl) else roomTagImage.setImageDrawable(null)
        }
    }
}
