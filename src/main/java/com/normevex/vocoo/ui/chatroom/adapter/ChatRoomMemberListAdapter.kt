/*
 * Binds chat-room member rows showing nickname, gender, avatar, decorations, a flag icon and a
 * role icon, and keeps them current with targeted updates. Member data enters through
 * updateMembers, which diffs old and new lists with MemberDiffCallback when both are small and
 * otherwise refreshes everything. The callback's string payloads come back through onBindPayload,
 * which redraws only the affected views. Mic seat data is held separately in mics via updateMics,
 * which notifies just the rows whose on-mic state flipped, and updateMicIcon reads it on every
 * bind. Recycling and detaching stop avatar animations and clear decoration views.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.AdapterItemChatRoomMemberBinding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.ui.common.BaseAdapter
import common.utils.LogHelper
import java.util.Comparator

/**
 * muteEnabled is fixed for the life of the adapter; when it is false a muted user's flag icon
 * falls back to the on-mic or hidden state.
 */
class ChatRoomMemberListAdapter(
    context: Context,
    private val muteEnabled: Boolean,
) : BaseAdapter<ResponseRoomUser, AdapterItemChatRoomMemberBinding>(context) {
    
    // 麦位信息列表
    private var mics: List<ResponseRoomMic>? = null
    
    override fun getLayoutRes(): Int = R.layout.adapter_item_chat_room_member

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterItemChatRoomMemberBinding {
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        return AdapterItemChatRoomMemberBinding.inflate(inflater, parent, false)
    }

    override fun onBindItem(
        holder: BaseViewHolder<AdapterItemChatRoomMemberBinding>,
        item: ResponseRoomUser,
        index: Int,
    ) {
        holder.binding.apply {
            val baseInfo = item.getUser_info()?.user_base_info
            // A missing uid becomes 0, which isUserOnMic never reports as on a mic because it
            // requires uid > 0.
            val uid = baseInfo?.getUid() ?: 0L
            if (baseInfo != null) {
                memberNameView.setNickname(item.getUser_info())
                // Gender 1 shows the male icon and 2 the female icon; any other code hides the
                // view so no stale icon from a recycled row remains.
                when (baseInfo.getGender()) {
                    1 -> {
                        viewGender.visibility = View.VISIBLE
                        viewGender.setImageResource(R.drawable.ic_gender_male)
                    }

                    2 -> {
                        viewGender.visibility = View.VISIBLE
                        viewGender.setImageResource(R.drawable.ic_gender_female)
                    }

                    else -> {
                        viewGender.visibility = View.GONE
                    }
                }
            }

            // The avatar is bound only when user info exists, while setUserInfo below is called
            // even with null.
            item.getUser_info()?.let { userInfo ->
                avatarWidget.bindAvatar(userInfo)
            }
            
            // 设置用户装饰
            userDecorations.setUserInfo(item.getUser_info())

            // 更新麦位图标（包括禁言状态）
            updateMicIcon(holder.binding, item, uid)
            
            // 更新用户身份图标（房主/管理员）
            if (item.userIsOwner() || item.userIsAdmin()) {
                // Owner is tested first, so a user for whom both userIsOwner and userIsAdmin hold
                // gets the owner icon.
                roleIcon.visibility = View.VISIBLE

                // 设置对应的图标
                if (item.userIsOwner()){
                    roleIcon.setImageResource(R.drawable.ic_role_owner)
                } else if(item.userIsAdmin())
                {
                    roleIcon.setImageResource(R.drawable.ic_role_admin)
                }
            } else {
                roleIcon.visibility = View.GONE
            }
        }
    }

    /**
     * 更新麦位图标（包括禁言状态）
     */
    private fun updateMicIcon(binding: AdapterItemChatRoomMemberBinding, user: ResponseRoomUser, uid: Long) {
        // Mute wins over mic: a muted user sitting on a mic shows only the muted icon when
        // muteEnabled is true, and the on-mic icon when it is false.
        val isOnMic = isUserOnMic(uid)
        
        // 优先显示禁言状态
        if (user.isMute() && muteEnabled) {
            binding.flagIcon.visibility = View.VISIBLE
            binding.flagIcon.setImageResource(R.drawable.ic_member_muted)
        } else if (isOnMic) {
            binding.flagIcon.visibility = View.VISIBLE
            binding.flagIcon.setImageResource(R.drawable.ic_member_on_mic)
        } else {
            binding.flagIcon.visibility = View.GONE
        }
    }
    
    /**
     * 优化的载荷绑定 - 只更新特定的属性
     */
    override fun onBindPayload(
        holder: BaseViewHolder<AdapterItemChatRoomMemberBinding>,
        item: ResponseRoomUser,
        index: Int,
        payloads: List<Any>
    ) {
        // Only payloads[0] is read, so if RecyclerView delivers several payloads for one row the
        // rest are ignored; an empty list means a normal full bind.
        if (payloads.isNotEmpty()) {
            val binding = holder.binding
            when (payloads[0]) {
                "mute_changed" -> {
                    // 只更新禁言图标
                    val uid = item.getUser_info()?.user_base_info?.getUid() ?: 0L
                    // Mute and mic changes share the single flag icon, so both cases rerun
                    // updateMicIcon, which picks between the two states.
                    updateMicIcon(binding, item, uid)
                }
                "mic_status_changed" -> {
                    // 只更新麦位图标
                    val uid = item.getUser_info()?.user_base_info?.getUid() ?: 0L
                    updateMicIcon(binding, item, uid)
                }
                "role_changed" -> {
                    // 更新麦位图标和身份图标
                    val uid = item.getUser_info()?.user_base_info?.getUid() ?: 0L
                    updateMicIcon(binding, item, uid)
                    
                    // Same owner-first rule as onBindItem, applied together with a flag icon
                    // refresh for role changes.
                    if (item.userIsOwner() || item.userIsAdmin()) {
                        binding.roleIcon.visibility = View.VISIBLE
                        // 设置对应的图标，房主优先
                        if (item.userIsOwner()){
                            binding.roleIcon.setImageResource(R.drawable.ic_role_owner)
                        } else if(item.userIsAdmin())
                        {
                            binding.roleIcon.setImageResource(R.drawable.ic_role_admin)
                        }
                    } else {
                        binding.roleIcon.visibility = View.GONE
                    }
                }
                "decorations_changed" -> {
                    // 只更新用户装饰
                    binding.userDecorations.setUserInfo(item.getUser_info())
                }
                else -> {
                    // 如果无法识别payload，执行完整绑定
                    onBindItem(holder, item, index)
                }
            }
        } else {
            // 没有payload，执行完整绑定
            onBindItem(holder, item, index)
        }
    }
    
    /**
     * 重写 onViewRecycled 方法，在视图被回收时清理资源
     */
    override fun onViewRecycled(holder: BaseViewHolder<AdapterItemChatRoomMemberBinding>) {
        super.onViewRecycled(holder)
        // Failures are caught and only logged at debug level, so an error in a widget's cleanup
        // does not stop recycling.
        try {
            // 1. 清理头像控件
            holder.binding.avatarWidget.stopAnimation()
            
            // 2. 清理用户装饰
            holder.binding.userDecorations.clearViews()
        } catch (e: Exception) {
            LogHelper.d("ChatRoomMemberAdapter", "清理资源失败: ${e.message}")
        }
    }
    
    /**
     * 重写 onDetachedFromRecyclerView 方法，在从 RecyclerView 分离时清理所有可见项
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        try {
            // Rows still attached when the adapter leaves the RecyclerView are cleaned by finding
            // the avatar and decoration views by id in each child; a holder of another type or a
            // missing view is skipped through the null checks.
            for (i in 0 until recyclerView.childCount) {
                val child = recyclerView.getChildAt(i)
                val holder = recyclerView.getChildViewHolder(child) as? BaseViewHolder<*>
                // 清理每个可见子项的资源
                holder?.itemView?.let { view ->
                    view.findViewById<com.normevex.vocoo.widget.AvatarWidget>(R.id.avatar)?.stopAnimation()
                    view.findViewById<com.normevex.vocoo.widget.UserDecorationLayout>(R.id.user_decorations)?.clearViews()
                }
            }
        } catch (e: Exception) {
            LogHelper.d("ChatRoomMemberAdapter", "清理所有资源失败: ${e.message}")
        }
    }

    
    /**
     * 使用DiffUtil高效更新成员列表
     * @param newList 新的成员列表
     */
    fun updateMembers(newList: List<ResponseRoomUser>?) {
        // The copy gives MemberDiffCallback a snapshot of the current rows that stays unchanged
        // when data is cleared and refilled below.
        val oldList = ArrayList(data)
        // A null list is treated as empty, which removes every row.
        val updatedList = newList ?: emptyList()
        
        // 新旧列表都较小时，使用DiffUtil计算差异
        if (oldList.size <= 150 && updatedList.size <= 150) {
            // 计算差异
            val diffResult = DiffUtil.calculateDiff(MemberDiffCallback(oldList, updatedList))
            
            // 更新数据
            data.clear()
            // data is replaced before dispatchUpdatesTo so that rebinds triggered by the
            // notifications read the new members.
            data.addAll(updatedList)
            
            // 分发更新通知
            diffResult.dispatchUpdatesTo(this)
        } else {
            // 对于大列表，直接全量刷新
            data.clear()
            data.addAll(updatedList)
            // Reached when either list has more than 150 rows, for example 100 old and 200 new,
            // which skips running calculateDiff on the calling thread; no payloads or per-row
            // animations are produced.
            notifyDataSetChanged()
        }
    }
    
    /**
     * 更新麦位信息
     * @param newMics 新的麦位信息
     */
    fun updateMics(newMics: List<ResponseRoomMic>?) {
        val oldMics = this.mics
        // mics is replaced before any notify so rebinds read the new seats; if either the old or
        // new list is null, as on the first call while mics is still null, every row is redrawn
        // instead of diffed.
        this.mics = newMics
        
        // 智能更新：如果麦位状态发生变化，更新相关的UI
        if (oldMics != null && newMics != null) {
            // Seat occupants are collected as uid sets from each mic's nested user info; seats
            // with no user drop out through mapNotNull.
            val oldMicUserIds = oldMics.mapNotNull { it.getUser_info()?.getUser_info()?.user_base_info?.getUid() }.toSet()
            val newMicUserIds = newMics.mapNotNull { it.getUser_info()?.getUser_info()?.user_base_info?.getUid() }.toSet()
            
            // 只更新麦位状态发生变化的用户
            for (i in 0 until itemCount) {
                val user = getItem(i)
                // Rows whose user has no uid are skipped and never notified here.
                val uid = user?.getUser_info()?.user_base_info?.getUid() ?: continue
                val wasOnMic = oldMicUserIds.contains(uid)
                val isOnMic = newMicUserIds.contains(uid)
                
                // 如果麦位状态发生变化，通知更新
                if (wasOnMic != isOnMic) {
                    // Example: uid 7 present only in the old set means the user left a mic, so
                    // wasOnMic is true, isOnMic false and this row gets a mic_status_changed
                    // payload; rows with unchanged state are left alone.
                    notifyItemChanged(i, "mic_status_changed")
                }
            }
        } else {
            // 如果有一个为null，进行全量更新
            notifyDataSetChanged()
        }
    }
    

    
    /**
     * 检查用户是否在麦位上
     */
    private fun isUserOnMic(uid: Long): Boolean {
        // With no mic data nobody is shown on a mic; uid > 0 keeps the 0 fallback from ever
        // matching a seat.
        val currentMics = mics ?: return false
        return currentMics.any { mic ->
            uid > 0 && mic.getMicUserId() == uid
        }
    }

    /**
     * 是否显示禁言状态
     */
    fun isMuteEnabled(): Boolean {
        return muteEnabled
    }

    /**
     * 成员列表差异回调类
     */
    private class MemberDiffCallback(
        private val oldList: List<ResponseRoomUser>,
        private val newList: List<ResponseRoomUser>
    ) : DiffUtil.Callback() {
        
        override fun getOldListSize(): Int = oldList.size
        
        override fun getNewListSize(): Int = newList.size
        
        /**
         * Rows are matched by uid, so when either uid is null DiffUtil treats the pair as a
         * removal plus an insertion rather than a change.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldUser = oldList[oldItemPosition]
            val newUser = newList[newItemPosition]
            
            // 使用用户ID作为唯一标识符来判断是否是同一个项目
            val oldUid = oldUser.getUser_info()?.user_base_info?.getUid()
            val newUid = newUser.getUser_info()?.user_base_info?.getUid()
            
            // 如果无法获取ID，视为不同项目
            return oldUid != null && newUid != null && oldUid == newUid
        }
        
        /**
         * Nickname, avatar, gender, role, mute flag and the decoration key must all match; the
         * decoration key is built only after the cheaper fields agree.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldUser = oldList[oldItemPosition]
            val newUser = newList[newItemPosition]
            
            // 比较内容时不包括麦位状态，因为麦位状态由其他方法处理
            val oldUserBaseInfo = oldUser.getUser_info()?.user_base_info
            val newUserBaseInfo = newUser.getUser_info()?.user_base_info
            
            // 先判断用户基本信息是否相同
            val isBasicInfoSame = oldUserBaseInfo?.getNickname() == newUserBaseInfo?.getNickname()
                    && oldUserBaseInfo?.getAvatar() == newUserBaseInfo?.getAvatar()
                    && oldUserBaseInfo?.getGender() == newUserBaseInfo?.getGender()
                    && oldUser.getRole() == newUser.getRole()
                    && oldUser.isMute() == newUser.isMute()
            
            if (!isBasicInfoSame) {
                return false
            }
            
            // 比较财富等级、魅力等级和佩戴的勋章
            val oldDecorKey = buildDecorationKey(oldUser)
            val newDecorKey = buildDecorationKey(newUser)
            return oldDecorKey == newDecorKey
        }
        
        /**
         * Only one payload is returned, checked in the order mute, role, decorations. Several
         * changes, or a nickname, avatar or gender change, give "content_changed", which has no
         * case in onBindPayload, so it falls through to a full bind.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            // DiffUtil calls this only for pairs that areItemsTheSame matched and
            // areContentsTheSame rejected, so at least one compared field differs.
            val oldUser = oldList[oldItemPosition]
            val newUser = newList[newItemPosition]
            
            // 比较具体变化内容，返回对应的payload
            val muteChanged = oldUser.isMute() != newUser.isMute()
            val roleChanged = oldUser.getRole() != newUser.getRole()
            val decorationsChanged = buildDecorationKey(oldUser) != buildDecorationKey(newUser)
            val oldBase = oldUser.getUser_info()?.user_base_info
            val newBase = newUser.getUser_info()?.user_base_info
            val baseChanged = oldBase?.getNickname() != newBase?.getNickname()
                    || oldBase?.getAvatar() != newBase?.getAvatar()
                    || oldBase?.getGender() != newBase?.getGender()
            val singleChange = !baseChanged && listOf(muteChanged, roleChanged, decorationsChanged).count { it } == 1
            
            return when {
                // 多项变化，使用完整更新
                !singleChange -> "content_changed"
                // 禁言状态变化
                muteChanged -> "mute_changed"
                // 角色变化
                roleChanged -> "role_changed"
                // 装饰变化
                decorationsChanged -> "decorations_changed"
                // 其它变化，使用默认完整更新
                else -> "content_changed"
            }
        }
        
        /**
         * Joins wealth level, charm level and worn medals into one string for equality checks.
         * Missing levels become 0, medals with a blank id or icon are dropped, and the rest are
         * ordered by slot with null slots sorted last but written as 0. Example: wealth 5, charm
         * 3, medals (no slot, m2, u2) and (slot 2, m1, u1) give 5-3-2:m1:u1|0:m2:u2.
         */
        private fun buildDecorationKey(user: ResponseRoomUser): String {
            val wealthLevel = user.getUser_info()?.growth_info?.wealth?.level ?: 0
            val charmLevel = user.getUser_info()?.growth_info?.charm?.level ?: 0
            val medals = user.getUser_info()?.worn_medals.orEmpty()
                .filter { !it.medal_id.isNullOrBlank() && !it.icon_url.isNullOrBlank() }
                .sortedWith(Comparator { a, b ->
                    val slotA = a.slot_id ?: Int.MAX_VALUE
                    val slotB = b.slot_id ?: Int.MAX_VALUE
                    slotA.compareTo(slotB)
                })
                .joinToString("|") { medal ->
                    "${medal.slot_id ?: 0}:${medal.medal_id}:${medal.icon_url}"
                }
            return "$wealthLevel-$charmLevel-$medals"
        }
    }
}
