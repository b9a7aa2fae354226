/*
 * Shows one type of emoji as a five-column grid and sends the tapped emoji, either to a callback
 * plus an IM send or as a room emoji. The type is read from arguments in setupOnCreate, then used
 * by lazyLoad to request the list, by initData to observe it, and by the click handler to look up
 * the set's privilege key. A click goes through when the key is null, equals the unknown sentinel,
 * or the user's VIP level reaches the required level; otherwise a toast is shown, worded by
 * whether the user is already VIP. In IM mode, items with prop_type 1 or 2 are removed before
 * display.
 */
package com.normevex.vocoo.ui.chatroom.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources.LayoutIds
import com.normevex.vocoo.AppResources.ResIds
import com.normevex.vocoo.databinding.FragmentEmojiListBinding
import com.normevex.vocoo.enums.getPrivilegeLevelByKey
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.room.emoji.EmojiData
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomEmojiAdapter
import com.normevex.vocoo.ui.common.LazyBaseFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.RoomEmojiViewModel
import common.utils.ToastUtils

/**
 * onEmojiSelected is held as a constructor field, while type and imMode travel in arguments, so a
 * fragment the system rebuilds keeps its type and mode; type is read back in setupOnCreate.
 */
class EmojiFragment(
    val onEmojiSelected: ((String) -> Unit)? = null
) : LazyBaseFragment() {
    /**
     * Assigned only in createBinding; the adapter's lazy init and initArgs read it, so both fail
     * with an uninitialized-property error if they run before createBinding.
     */
    private lateinit var binding: FragmentEmojiListBinding

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_IM_MODE = "im_mode"

        /**
         * 创建 EmojiFragment 实例
         * @param type 表情类型
         * @param imMode 是否为IM模式
         * @param onEmojiSelected IM模式下的回调，当选中表情时触发
         */
        fun newInstance(
            type: Int,
            imMode: Boolean = false,
            onEmojiSelected: ((String) -> Unit)? = null
        ): EmojiFragment {
            return EmojiFragment(onEmojiSelected).apply {
                arguments = Bundle().apply {
                    putInt(ARG_TYPE, type)
                    putBoolean(ARG_IM_MODE, imMode)
                }
            }
        }
    }

    /**
     * Stays 0 until setupOnCreate copies ARG_TYPE from arguments; lazyLoad, initData and the click
     * handler all key off this value, so any of them running earlier would use type 0.
     */
    private var type: Int = 0

    /**
     * Read from arguments on each access, so it survives recreation; missing arguments give false.
     */
    val imMode: Boolean
        get() = arguments?.getBoolean(ARG_IM_MODE) ?: false

    /**
     * Scoped to the activity, so every EmojiFragment in that activity shares one view model and
     * keeps its own list apart by passing its type.
     */
    private val viewModel: RoomEmojiViewModel by activityViewModels {
        ViewModelFactory.getInstance(activity?.application)
    }

    /**
     * The state view is inflated against the RecyclerView's parameters but not attached (false),
     * so the adapter can show it itself while the list is empty.
     */
    private val adapter: ChatRoomEmojiAdapter by lazy {
        ChatRoomEmojiAdapter().apply {
            stateView =
                LayoutInflater.from(requireContext()).inflate(
                    LayoutIds.x8,
                    binding.recyclerView,
                    false
                )
            isStateViewEnable = true
        }
    }

    override fun lazyLoad() {
        // With no joined room, or no room property, the room id sent is 0L.
        viewModel.loadEmojiList(type, CurrentRoomCache.getInstance().roomJoin?.room_property?.rid ?: 0L)
    }

    override fun setupOnCreate() {
        // 读取表情类型参数
        arguments?.let { type = it.getInt(ARG_TYPE) }
    }

    override fun initArgs() {
        // Five columns, filled row by row: 12 emojis lay out as rows of 5, 5 and 2.
        binding.recyclerView.layoutManager = QuickGridLayoutManager(
            requireContext(),
            5,
            RecyclerView.VERTICAL,
            false
        )
        binding.recyclerView.adapter = adapter

        adapter.setOnDebouncedItemClick { adapter, view, position ->
            adapter.getItem(position)?.let { item ->
                // 获取当前表情集合的所需特权级别
                val emojiData = viewModel.getEmojiDataByType(type)
                // If the view model holds no data for this type yet, the click is ignored.
                emojiData?.let { data ->
                    val privilegeKey = data.privilege_key
                    // 检查权限：如果 key 为 null 或等于 "VIP_PRIVILEGE_UNKNOWN"，则不需要 VIP 权限
                    if (privilegeKey == null || privilegeKey == "VIP_PRIVILEGE_UNKNOWN") {
                        sendEmojiData(item)
                    } else {
                        // For example, a required level of 3 and a user level of 2 fail the check,
                        // and a VIP user gets the ResIds.qp text formatted with 3.
                        val requiredLevel = privilegeKey.getPrivilegeLevelByKey()
                        val userVipLevel = UserSessionManager.getInstance().vipLevel

                        val vip = UserSessionManager.getInstance().isVip

                        if (userVipLevel >= requiredLevel) {
                            // 用户等级满足要求，可以发送
                            sendEmojiData(item)
                        } else {
                            // 用户等级不足，提示升级 VIP
                            if (vip) {
                                // 已是 VIP 但等级不够，提示需要特定等级
                                ToastUtils.showToastMessage(
                                    String.format(
                                        getFormattedString(ResIds.qp),
                                        requiredLevel
                                    )
                                )
                            } else {
                                // 非 VIP 用户，提示需要开通 VIP
                                ToastUtils.showToastMessage(getFormattedString(ResIds.np))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initData() {
        viewModel.getEmojiLiveData(type).observe(this) { state ->
            handleNetStatus(state) { data ->
                val emojiList = data?.emoji_list
                // IM模式下过滤掉道具表情
                val filteredList = if (imMode && emojiList != null) {
                    // Keeps every emoji whose prop_type is anything other than 1 or 2, including
                    // null.
                    emojiList.filter { emoji ->
                        emoji.prop_type != 1 && emoji.prop_type != 2
                    }
                } else {
                    emojiList
                }
                // A null list is submitted when the data or its emoji_list is null.
                adapter.submitList(filteredList)
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        binding = FragmentEmojiListBinding.inflate(inflater, container, false)
        return binding
    }

    /**
     * Called only after the privilege check passes; the mode decides which send path is used.
     */
    fun sendEmojiData(emoji: EmojiData) {
        if (imMode) {
            // A null icon is passed to the callback as an empty string; the callback runs before
            // sendImEmoji.
            onEmojiSelected?.invoke(emoji.icon ?: "")
            // IM模式下处理
            viewModel.sendImEmoji()
        } else {
            // While the room is pending, the emoji is sent the IM way, a toast is shown, and the
            // method returns before sendEmoji; otherwise sendEmoji receives emoji_id, or 0 when it
            // is null, with this fragment's type.
            if (CurrentRoomCache.getInstance().isPending) {
                // 房间处于 pending 状态时按IM方式处理
                viewModel.sendImEmoji()
                ToastUtils.showToastResId(ResIds.c5)
                return
            }

            // 房间模式下处理
            viewModel.sendEmoji(
                emoji.emoji_id ?: 0,
                CurrentRoomCache.getInstance().roomJoin?.room_property?.rid.toString(),
                type
            )
        }
    }
}
