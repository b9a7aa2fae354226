/*
 * Shows a bottom sheet that lists a chat room's online members, either all of them or, in invite
 * mode, only people who are not on a mic and are not the current user. Member and mic data come
 * from a ChatRoomViewModel shared through the application's ViewModel store. Its LiveData
 * observers call refreshMembers, which sets the title, rebuilds the display list through
 * getOnlineMembersSorted and getDisplayMembers, then reapplies the search text through
 * filterMembers and showMembers. Sorting puts owners first, then mic holders in seat order, then
 * everyone else, and the result is cached under a uid-based key that updateMicList clears. Tapping
 * a row dismisses the sheet and passes that member to the listener given to setListener.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.widget.divider.LinearDividerItemDecoration
import callbacks.ResultCallback
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogBottomChatroomRoomMembersBinding
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomMemberListAdapter
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.utils.BidiTextFormatter
import com.normevex.vocoo.utils.ResourceHelper as ResourceText
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import com.normevex.vocoo.widget.AvatarWidget
import com.normevex.vocoo.widget.UserDecorationLayout
import com.opensource.svgaplayer.SVGAImageView
import common.utils.DensityUtils
import common.utils.SoftKeyboardUtils
import common.utils.LogHelper
import permission.RoomMuteAction

/**
 * 底部聊天室成员对话框
 *
 * 显示聊天室在线成员列表，支持搜索功能
 */
class BottomChatRoomMembersDialog : BaseBottomDialogFragment() {

    companion object {
        /**
         * Bundle key under which newInstance stores the show type and getShowType reads it back.
         */
        private const val ARG_SHOW_TYPE = "arg_show_type"

        /**
         * Show type that lists every online member and titles the sheet with the online count.
         */
        const val SELECT_USER_TYPE_MEMBER = "SELECT_USER_TYPE_MEMBER"

        /**
         * Show type that leaves out seated users and the current user and uses the invite title.
         */
        const val SELECT_USER_TYPE_INVITE = "SELECT_USER_TYPE_INVITE"

        /**
         * 创建对话框实例
         * @param showType 显示类型：SELECT_USER_TYPE_MEMBER (成员列表) 或 SELECT_USER_TYPE_INVITE (邀请上麦)
         */
        fun newInstance(showType: String): BottomChatRoomMembersDialog {
            // The show type goes into the arguments Bundle rather than a field, so the framework
            // restores it when it recreates the fragment.
            val dialog = BottomChatRoomMembersDialog()
            val args = Bundle()
            args.putString(ARG_SHOW_TYPE, showType)
            dialog.arguments = args
            return dialog
        }
    }

    private lateinit var binding: DialogBottomChatroomRoomMembersBinding
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    /**
     * Called with the tapped member after the sheet is dismissed, and cleared in onDestroyView.
     */
    private var listener: ResultCallback? = null
    private lateinit var listAdapter: ChatRoomMemberListAdapter

    // 原始成员列表（用于搜索过滤）
    private var allMembers: List<ResponseRoomUser>? = null

    // 预排序成员列表缓存
    private var cachedSortedMembers: List<ResponseRoomUser>? = null
    /**
     * Goes with cachedSortedMembers: the cached list is reused only while the newly built key
     * equals this one.
     */
    private var cachedSortKey: String? = null

    private fun getShowType(): String {
        // Missing arguments fall back to member mode. Any other string is returned as it is, so
        // getDisplayMembers shows everyone and updateTitleCount leaves the title unchanged.
        return arguments?.getString(ARG_SHOW_TYPE) ?: SELECT_USER_TYPE_MEMBER
    }

    /**
     * 根据 showType 过滤成员
     */
    private fun getDisplayMembers(): List<ResponseRoomUser> {
        val allMembers = getOnlineMembersSorted()
        val showType = getShowType()

        if (showType == SELECT_USER_TYPE_INVITE) {
            // 邀请上麦：过滤掉已在麦位的用户和自己
            return allMembers.filter { member ->
                val userInfo = member.user_info
                // In invite mode, a member without a uid cannot be checked against the mics, so it
                // is dropped.
                val uid = userInfo?.user_base_info?.uid ?: return@filter false

                // A non-null seat from the view model means the user already holds a mic and
                // cannot be invited.
                val isOnMic = chatRoomViewModel.getMicBy(uid) != null
                val isSelf = UserSessionManager.getInstance().isCurrentUser(uid)

                !isOnMic && !isSelf
            }
        }

        // SELECT_USER_TYPE_MEMBER：显示所有人
        return allMembers
    }

    override fun getSheetHeight(): Int {
        // 设置为屏幕高度的80%
        val screenHeight = resources.displayMetrics.heightPixels
        // For example, a 2400 px tall screen gives a 1920 px sheet.
        return (screenHeight * 0.8f).toInt()
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is lateinit, and every later method reads it, so this view must be inflated
        // before they run.
        binding = DialogBottomChatroomRoomMembersBinding.inflate(inflater, container, false)

        // 获取共享的 ChatRoomViewModel
        chatRoomViewModel = ViewModelProvider(
            requireActivity().application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(requireActivity().application)
        )[ChatRoomViewModel::class.java]

        return binding.root
    }

    /**
     * updateMicList calls listAdapter, a lateinit field set in initViews. This method therefore
     * relies on initViews having run first, or that access throws.
     */
    override fun initData() {
        // 使用 Fragment 作为 LifecycleOwner

        // 初始化麦位列表
        updateMicList(chatRoomViewModel.getCurrentMicList())

        // 监听在线成员变化
        chatRoomViewModel.getOnlineMemberUpdateLiveData().observe(this, ObserverFunctionAdapter { updated ->
            // 用户进入或退出房间，刷新列表
            refreshMembers()
        })

        // 监听麦位列表变化
        chatRoomViewModel.getResponseRoomMicListLiveData().observe(this, ObserverFunctionAdapter { micList ->
            updateMicList(micList)
            // Seats set the order and, when inviting, who is listed, so the list is rebuilt.
            refreshMembers()
        })

        // 初始加载数据
        refreshMembers()

        // 如果成员列表为空，请求获取
        if (chatRoomViewModel.getCurrentOnLineMemberList().isEmpty() || chatRoomViewModel.getOnlineUserNum() == 0) {
            // Fetches members when none are cached or the count is zero. The online-member
            // LiveData then fires and triggers refreshMembers.
            chatRoomViewModel.getRoomMemberList()
        }
    }

    /**
     * 获取在线用户列表（预排序版本）
     */
    private fun getOnlineMembersSorted(): List<ResponseRoomUser> {
        val users = chatRoomViewModel.getCurrentOnLineMemberList()
        // An empty room returns early and neither reads nor replaces the sort cache.
        if (users.isEmpty()) return emptyList()

        val micList = chatRoomViewModel.getCurrentMicList()
        val micSortId = micList?.mapNotNull { it.user_info?.user_info?.user_base_info?.uid }
            ?.sorted()
            ?.joinToString(",") ?: ""

        // The sort cache is reused only while this key is unchanged. The key is the member uids in
        // list order, comma-joined, "_", then the mic uids sorted and comma-joined, so mic order
        // does not change it. For example, members 3, 5 and 7 with uids 7 and 3 on mics gives
        // "3,5,7_3,7", and no mic list gives "3,5,7_".
        val currentSortKey = "${users.joinToString(",") { "${it.user_info?.user_base_info?.uid}" }}_$micSortId"
        // A cache hit returns the same list instance that was built earlier, with no new sort.
        cachedSortedMembers?.let { cached ->
            if (currentSortKey == cachedSortKey) {
                return cached
            }
        }

        // Maps each seated uid to its seat index, skipping empty seats. For example, seats [uid 9,
        // empty, uid 4] give {9→0, 4→2}. If one uid holds two seats, toMap keeps the later index.
        val micUserIndexMap = micList?.mapIndexedNotNull { index, mic ->
            mic.user_info?.user_info?.user_base_info?.uid?.let { uid -> uid to index }
        }?.toMap() ?: emptyMap()

        val owners = mutableListOf<ResponseRoomUser>()
        val micMembers = mutableListOf<ResponseRoomUser>()
        val normalUsers = mutableListOf<ResponseRoomUser>()

        for (user in users) {
            val uid = user.user_info?.user_base_info?.uid
            when {
                // The owner test comes first, so an owner who is also on a mic stays in the owners
                // group.
                user.userIsOwner() -> owners.add(user)
                uid != null && micUserIndexMap.containsKey(uid) -> micMembers.add(user)
                else -> normalUsers.add(user)
            }
        }

        // sortWith is stable, so mic members with equal indices keep their order from the online
        // list.
        if (micMembers.size > 1) {
            micMembers.sortWith(MemberRankComparator(micUserIndexMap))
        }
        // For example, owner 1, seated users 4 (seat 2) and 9 (seat 0), and normal user 5 give [1,
        // 9, 4, 5].
        val sorted = owners + micMembers + normalUsers

        cachedSortedMembers = sorted
        cachedSortKey = currentSortKey

        return sorted
    }

    /**
     * Orders members by seat index. Members with no uid, or a uid not in the map, get
     * Int.MAX_VALUE and sort last. compareTo is used instead of subtraction, so that value cannot
     * overflow.
     */
    private class MemberRankComparator(
        private val micUserIndexMap: Map<Long, Int>
    ) : Comparator<ResponseRoomUser> {
        override fun compare(a: ResponseRoomUser, b: ResponseRoomUser): Int {
            val aIndex = a.user_info?.user_base_info?.uid?.let { micUserIndexMap[it] } ?: Int.MAX_VALUE
            val bIndex = b.user_info?.user_base_info?.uid?.let { micUserIndexMap[it] } ?: Int.MAX_VALUE
            return aIndex.compareTo(bIndex)
        }
    }

    override fun initViews() {
        // 点击根布局时收起键盘
        binding.dialogRootLayout.setOnClickListener {
            // Tapping blank space hides the soft keyboard that the search bar opened.
            SoftKeyboardUtils.hideSoftInput(binding.searchBar.getEditText(), context)
        }

        // Converts a 0.5 dp divider thickness to pixels for the current screen density.
        val itemDividerWidth: Int = DensityUtils.dp2px(context, 0.5f)
        val itemDecoration: RecyclerView.ItemDecoration = LinearDividerItemDecoration(
            context,
            LinearLayoutManager.VERTICAL,
            itemDividerWidth,
            resources.getColor(AppResources.ColorRes.member_divider)
        )
        binding.memberRecyclerView.addItemDecoration(itemDecoration)
        binding.memberRecyclerView.layoutManager = LinearLayoutManager(context)

        // A null permission manager counts as lacking the mute permission, and the adapter
        // receives false.
        val hasMuteFlag = chatRoomViewModel.getPermissionManager()?.has(
            RoomMuteAction.ROOM_MUTE_FLAG
        ) == true

        listAdapter = ChatRoomMemberListAdapter(requireContext(), hasMuteFlag)
        listAdapter.setItemClickListener(object : BaseAdapter.OnItemClickListener<ResponseRoomUser> {
            override fun onItemClick(data: ResponseRoomUser, position: Int) {
                // 点击用户时关闭对话框并通知监听器
                dismissAllowingStateLoss()
                listener?.let { callback ->
                    callback.onResult(data)
                }
            }
        })
        binding.memberRecyclerView.adapter = listAdapter

        // 搜索框监听
        binding.searchBar.setOnSearchTextChangedListener { searchText ->
            filterMembers(searchText)
        }
    }

    /**
     * 刷新成员列表
     */
    private fun refreshMembers() {
        // The title uses the view model's online count, not the length of the list shown. In
        // invite mode, or while searching, the number can differ from the rows visible.
        val count = chatRoomViewModel.getOnlineUserNum()
        updateTitleCount(count)
        allMembers = getDisplayMembers()
        // Reapplies the current search text, so a data refresh keeps the user's filter in place.
        val searchText = binding.searchBar.getSearchText()
        filterMembers(searchText)
    }

    /**
     * 过滤成员列表
     */
    private fun filterMembers(keyword: String) {
        val members = allMembers
        // A null or empty list shows the empty layout, whatever the keyword.
        if (members.isNullOrEmpty()) {
            showMembers(emptyList())
            return
        }

        val trimmed = keyword.trim()
        if (trimmed.isEmpty()) {
            // A blank keyword shows a copy of all display members, so the adapter never holds the
            // cached list itself.
            showMembers(ArrayList(members))
            return
        }

        // Nicknames match as case-insensitive substrings and uids as substrings of the decimal
        // text. Card ids must match exactly, with case kept. For example, " 12 " trims to "12" and
        // matches uid 31245 and card id "12", but not card id "A12".
        val lowercaseKeyword = trimmed.lowercase()
        val filtered = mutableListOf<ResponseRoomUser>()

        for (member in members) {
            val userInfo = member.user_info
            val baseInfo = userInfo?.user_base_info
            val nickname = baseInfo?.nickname ?: ""
            val uid = baseInfo?.uid?.toString() ?: ""
            val cardId = userInfo?.cardId?.trim() ?: ""

            val nicknameMatch = nickname.lowercase().contains(lowercaseKeyword)
            val uidMatch = uid.contains(trimmed)
            val cardMatch = cardId.isNotEmpty() && cardId.equals(trimmed, ignoreCase = false)

            if (nicknameMatch || uidMatch || cardMatch) {
                filtered.add(member)
            }
        }

        showMembers(filtered)
    }

    /**
     * 显示成员列表
     */
    private fun showMembers(members: List<ResponseRoomUser>?) {
        // The empty state and the list are swapped, so only one of the two views is visible at a
        // time.
        if (members.isNullOrEmpty()) {
            binding.memberRecyclerView.visibility = android.view.View.GONE
            binding.emptyLayout.visibility = android.view.View.VISIBLE
        } else {
            binding.memberRecyclerView.visibility = android.view.View.VISIBLE
            binding.emptyLayout.visibility = android.view.View.GONE
        }
        // The adapter gets the list even when it is empty, so old rows are replaced.
        listAdapter.updateMembers(members)
    }

    /**
     * 更新麦位列表
     */
    private fun updateMicList(micList: List<ResponseRoomMic>?) {
        // 清除缓存，强制重新排序
        cachedSortedMembers = null
        // Clearing both fields forces the next sort to rebuild even when the uid key is unchanged,
        // so changed mic data always reaches the ordering.
        cachedSortKey = null
        listAdapter.updateMics(micList)
    }

    /**
     * 更新标题中的显示人数
     */
    private fun updateTitleCount(count: Int) {
        val showType = getShowType()
        if (showType == SELECT_USER_TYPE_MEMBER) {
            val formattedCount = BidiTextFormatter.formatNumber(count)
            binding.titleText.text = ResourceText.getFormattedString(AppResources.StringIds.online_member_count, formattedCount)
        } else if (showType == SELECT_USER_TYPE_INVITE) {
            binding.titleText.text = ResourceText.getFormattedString(AppResources.StringIds.invite_member_count, count)
        }
    }

    override fun onPause() {
        // The restart pass is posted to the RecyclerView's message queue, so it runs after onPause
        // returns rather than inside it.
        super.onPause()
        // Fragment 暂停时，确保所有动画继续播放
        // 使用 post 延迟执行
        binding.memberRecyclerView.post {
            playPendingAnimations()
        }
    }

    /**
     * 播放待播放的动画
     */
    private fun playPendingAnimations() {
        try {
            // 如果 Fragment 已销毁或不可见，不执行
            if (!isAdded || !isResumed) {
                // Nothing is touched unless the fragment is both attached and resumed at the
                // moment the posted task runs.
                return
            }

            // 遍历 RecyclerView 的所有子 View，检查并启动动画
            val childCount = binding.memberRecyclerView.childCount
            // childCount covers only the rows currently attached to the RecyclerView. Recycled or
            // off-screen holders are not visited.
            for (i in 0 until childCount) {
                try {
                    val childView = binding.memberRecyclerView.getChildAt(i)
                    val viewHolder = binding.memberRecyclerView.getChildViewHolder(childView)

                    // Holders of other types are skipped, and each row's lookup is wrapped on its
                    // own, so one failing row does not stop the rest.
                    if (viewHolder is BaseAdapter.BaseViewHolder<*>) {
                        // 找到 AvatarWidget
                        val avatarWidget = viewHolder.itemView.findViewById<AvatarWidget>(
                            AppResources.ViewIds.avatar_widget
                        )

                        // 查找 SVGAImageView 并启动动画
                        val svgaImageView = avatarWidget?.findViewById<SVGAImageView>(
                            AppResources.ViewIds.avatar_svga_view
                        )

                        svgaImageView?.v()
                    }
                } catch (e: Exception) {
                    // 单个 View 播放失败，不影响其他 View
                }
            }
        } catch (e: Exception) {
            // 播放失败，不影响其他功能
        }
    }

    override fun onDestroyView() {
        // The listener and cache are cleared at once. Row cleanup is posted to run later, and
        // super.onDestroyView sits in finally, so it runs even if the cleanup code throws.
        try {
            // 清理监听器和缓存
            listener = null
            cachedSortedMembers = null
            cachedSortKey = null

            // 使用 post 延迟清理 RecyclerView 的资源
            binding.memberRecyclerView.post {
                try {
                    // 检查 Fragment 是否已销毁
                    if (!isAdded || view == null) {
                        // The posted task checks again whether the fragment is still attached with
                        // a view, since it may run after the view is gone.
                        return@post
                    }

                    // 停止所有 AvatarWidget 的动画（释放资源）
                    val childCount = binding.memberRecyclerView.childCount
                    for (i in 0 until childCount) {
                        try {
                            val childView = binding.memberRecyclerView.getChildAt(i)
                            val viewHolder = binding.memberRecyclerView.getChildViewHolder(childView)

                            if (viewHolder is BaseAdapter.BaseViewHolder<*>) {
                                // 停止 AvatarWidget 的动画
                                val avatarWidget = viewHolder.itemView.findViewById<AvatarWidget>(
                                    AppResources.ViewIds.avatar_widget
                                )
                                // Stops each visible avatar animation and empties its decoration
                                // layout before the rows are discarded.
                                avatarWidget?.stopAnimation()

                                // 清除装饰视图资源
                                val decorationLayout = viewHolder.itemView.findViewById<UserDecorationLayout>(
                                    AppResources.ViewIds.user_decoration_layout
                                )
                                decorationLayout?.clearViews()
                            }
                        } catch (e: Exception) {
                            // 单个 View 释放失败，不影响其他 View
                        }
                    }

                    // 清理 RecyclerView 的资源
                    binding.memberRecyclerView.recycledViewPool.clear()
                } catch (e: Exception) {
                    // 清理 RecyclerView 资源失败，不影响对话框关闭
                    LogHelper.d("BottomChatRoomMembersDialog", "延迟清理资源失败: ${e.message}")
                }
            }
        } catch (e: Exception) {
            // 清理资源失败，不影响 Fragment 销毁
            LogHelper.d("BottomChatRoomMembersDialog", "onDestroyView 失败: ${e.message}")
        } finally {
            // 必须调用父类的 onDestroyView
            super.onDestroyView()
        }
    }

    /**
     * 内部类：用于 LiveData 观察的适配器
     */
    private class ObserverFunctionAdapter<T>(private val function: (T) -> Unit) : Observer<T> {
        /**
         * Wraps a Kotlin function as a LiveData Observer and forwards each emitted value to it.
         */
        override fun onChanged(value: T) {
            function(value)
        }

        /**
         * Equality and hashCode both delegate to the wrapped function, so two adapters around the
         * same function instance compare equal.
         */
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is ObserverFunctionAdapter<*> -> function == other.function
                else -> false
            }
        }

        override fun hashCode(): Int = function.hashCode()
    }

    /**
     * A null argument removes the callback, and the next row tap then only dismisses the sheet.
     */
    fun setListener(listener: ResultCallback?) {
        this.listener = listener
    }

}
