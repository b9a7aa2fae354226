/*
 * Keeps the state of the room the current user is in, shared through one lazily created instance
 * from getInstance. The join response roomJoin is the core: password, announce, owner, role and
 * rid are read through it. The incremental update methods change the objects it holds in place,
 * and several act only when it is a ResponseRoom. Plain fields beside it hold the room state, the
 * user's mic seat, title info, a luck-bag position tied to one room, and the uids already
 * welcomed. Callers store roomJoin with updateRoomJoin before the roomJoin-based setters do
 * anything, and clear() drops it when leaving; only instance creation is locked.
 */
package com.normevex.vocoo.manager.room

import android.text.TextUtils
import com.normevex.vocoo.enums.UserRole
import com.normevex.vocoo.models.remote.response.ResponseRoom
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomJoin
import com.normevex.vocoo.models.remote.response.ResponseRoomLevelEntry
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.RoomDecorateBrief
import com.normevex.vocoo.models.remote.response.RoomDecorateInfo
import com.normevex.vocoo.models.remote.response.RoomNameColorSpec

class CurrentRoomCache private constructor() {
    companion object {
        @Volatile
        private var instance: CurrentRoomCache? = null

        fun getInstance(): CurrentRoomCache {
            instance?.let {
                return it
            }
            synchronized(this) {
                instance?.let {
                    return it
                }
                return CurrentRoomCache().also {
                    instance = it
                }
            }
        }
    }

    /**
     * Filled by isNewUserWelcomed, so each uid is welcomed at most once until clear() empties the
     * set.
     */
    private val welcomedNewUsers = HashSet<Long>()

    // 缓存数据
    var roomJoin: ResponseRoomJoin? = null
        private set
    var sessionId: Long? = null
        private set
    var isPending: Boolean = false
        private set
    /**
     * Holds a single position for one room. getPosition returns it only for the matching room, and
     * clear() leaves it alone, so clearPosition must be called to drop it.
     */
    private var position: LuckBagFloatingPosition? = null
    var isTitleSet: Boolean = false
        private set
    var title: String? = null
        private set
    var memberCount: Long = 0L
        private set
    var sourceType: Int = 0
        private set
    var updateTime: Long = 0L
        private set

    // 房间状态
    enum class RoomState {
        NONE, // 不在房间中
        NORMAL,
        MINIMIZED // 已最小化
    }

    var roomState: RoomState = RoomState.NONE
        private set

    // 由roomState判断是否在房间中
    val isInRoom: Boolean
        get() = roomState != RoomState.NONE

    val isMinimized: Boolean
        get() = roomState == RoomState.MINIMIZED

    // 当前用户所在麦位，-1 表示不在麦上
    var micPosition: Int = -1
        private set

    // 房间密码
    val password: String?
        get() = (roomJoin as? ResponseRoom)?.room_property?.password

    // 房间公告
    val announce: String?
        get() = (roomJoin as? ResponseRoom)?.room_property?.announce

    // 是否已关注房间
    val isFollowRoom: Boolean
        get() {
            return roomJoin?.isIs_follow_room ?: false
        }

    val isRoomLockable: Boolean
        get() = roomJoin?.canLockRoom() ?: false

    val isAdmin: Boolean
        get() = roomJoin?.role == UserRole.ADMIN.value

    val isOwner: Boolean
        get() = roomJoin?.role == UserRole.OWNER.value

    /**
     * Falls back to 0 when roomJoin is not a ResponseRoom or has no owner info, so isOwnerUid(0)
     * is then true.
     */
    private val ownerUid: Long
        get() = (roomJoin as? ResponseRoom)?.room_owner?.user_info?.user_base_info?.uid ?: 0L

    val isOwnerFollowed: Boolean
        get() = (roomJoin as? ResponseRoom)?.room_owner?.user_info?.isFollow() ?: false

    // 房间ID相关方法
    fun getRid(): Long {
        return roomJoin?.join_room_info?.rid ?: 0L
    }

    fun getImRid(): String? {
        return roomJoin?.join_room_info?.im_rid
    }

    fun getRoleName(): String {
        // A missing roomJoin gives role 0, and any role other than OWNER or ADMIN maps to the
        // ordinary-user label.
        val role = roomJoin?.role ?: 0
        return when (UserRole.fromValue(role)) {
            UserRole.OWNER -> "房主"
            UserRole.ADMIN -> "管理员"
            else -> "普通用户"
        }
    }

    val isSendGift: Boolean
        get() = roomJoin?.is_send_gift ?: false

    fun setPosition(position: LuckBagFloatingPosition) {
        this.position = position
    }

    // 仅当缓存的位置属于指定房间时返回
    fun getPosition(rid: Long, imRid: String?): LuckBagFloatingPosition? {
        // Both ids must match, with null equal to null. For example, a position saved for rid 5
        // and imRid null is returned for getPosition(5, null) but not for getPosition(5, "x").
        val current = position ?: return null
        return if (current.rid == rid && current.imRid == imRid) current else null
    }

    fun setRoomInfo(title: String?, memberCount: Long?, sourceType: Int = 0, updateTime: Long = System.currentTimeMillis()) {
        // A blank but non-null title such as "  " leaves isTitleSet false and stores the trimmed
        // "", while a null title stores null.
        this.isTitleSet = !title.isNullOrBlank()
        this.title = title?.trim()
        this.memberCount = memberCount ?: 0L
        this.sourceType = sourceType
        // A non-positive updateTime, such as 0 passed by a caller, is replaced with the current
        // time, so updateTime stays 0 only after resetRoomInfo.
        this.updateTime = if (updateTime > 0) updateTime else System.currentTimeMillis()
    }

    fun updateRoomJoin(roomJoin: ResponseRoomJoin?) {
        // A null argument is ignored and the cached roomJoin is kept, so clear() is the only way
        // to drop it.
        roomJoin?.let {
            this.roomJoin = it
        }
    }

    fun setSessionId(sessionId: Long) {
        this.sessionId = sessionId
    }

    // 设置房间锁定状态
    fun setCanLockRoom(canLock: Boolean?) {
        roomJoin?.setCan_lock_room(canLock)
    }

    // 设置房间属性(用于刷新公告/密码等)
    fun setRoomProperty(ignoreAnnounce: Boolean, roomProperty: ResponseRoomInfo) {
        (roomJoin as? ResponseRoom)?.let {
            // The announce getter here reads the cached room_property, so with ignoreAnnounce
            // false the incoming announce is replaced by the cached one, and with true the
            // incoming one is kept. An empty incoming password likewise falls back to the cached
            // password.
            if (!ignoreAnnounce) {
                roomProperty.announce = announce
            }
            if (TextUtils.isEmpty(roomProperty.password)) {
                roomProperty.password = password
            }
            roomProperty.ownerManualUpdateCover = false
            // This assignment must come after the getters above are read; afterwards announce and
            // password would read the new object and the fallback would copy it onto itself.
            it.room_property = roomProperty
        }
    }

    // 更新房间属性并标记 ownerManualUpdateCover
    fun setRoomPropertyManual(roomProperty: ResponseRoomInfo) {
        (roomJoin as? ResponseRoom)?.let {
            // Unlike setRoomProperty, the cached announce always wins here, and the cover flag is
            // set to true.
            roomProperty.announce = announce
            if (TextUtils.isEmpty(roomProperty.password)) {
                roomProperty.password = password
            }
            roomProperty.ownerManualUpdateCover = true
            it.room_property = roomProperty
        }
    }

    // 设置完整房间装饰信息
    fun setDecorateInfo(decorateInfo: RoomDecorateInfo?) {
        decorateInfo?.let {
            (roomJoin as? ResponseRoom)?.let { room ->
                room.room_decorate_info = it
            }
        }
    }

    // 增量更新资料卡装饰/麦位装饰
    fun updateDecorate(
        cardAssetUrl: String?,
        micUrl: String?,
        lockedMicUrl: String?
    ): RoomDecorateInfo? {
        // Returns null without change unless roomJoin is a ResponseRoom; otherwise it builds a
        // fresh RoomDecorateInfo from the merged parts and stores it.
        val room = roomJoin as? ResponseRoom ?: return null
        val prev = room.room_decorate_info
        val newInfo = RoomDecorateInfo(
            withCardDecorate(prev?.info_card_decorate, cardAssetUrl),
            withMicDecorate(prev?.mic_decorate, micUrl, lockedMicUrl)
        )
        room.room_decorate_info = newInfo
        return newInfo
    }

    // 工具：增量合并资料卡装饰
    private fun withCardDecorate(
        prev: RoomDecorateBrief?,
        assetUrl: String?
    ): RoomDecorateBrief {
        // A null assetUrl keeps the previous brief, or a default one when none exists. For
        // example, prev asset "a" with assetUrl "b" gives a copy with "b".
        val pa = prev ?: RoomDecorateBrief()
        if (assetUrl == null) {
            return pa
        }
        return pa.copy(asset_url = assetUrl)
    }

    // 工具：增量合并麦位装饰
    private fun withMicDecorate(
        prev: RoomDecorateBrief?,
        micUrl: String?,
        lockedMicUrl: String?
    ): RoomDecorateBrief {
        val pm = prev ?: RoomDecorateBrief()
        // Each URL is merged on its own. For example, micUrl "m" with lockedMicUrl null keeps the
        // previous locked URL and replaces only asset_url.
        return pm.copy(
            asset_url = micUrl ?: pm.asset_url,
            locked_asset_url = lockedMicUrl ?: pm.locked_asset_url
        )
    }

    // 设置房间是否关注状态
    /**
     * Records the follow of the room owner on the cached owner info: following sets relation 2
     * unless a relation (1 = mutual, 2 = following) is already active, unfollowing clears it.
     */
    fun setRoomOwnerFollowed(followed: Boolean) {
        // Nothing is recorded unless roomJoin is a ResponseRoom with owner user info.
        val owner = (roomJoin as? ResponseRoom)?.room_owner?.user_info ?: return
        if (followed) {
            if (!owner.isFollow()) owner.relation_type = 2
        } else {
            owner.relation_type = 0
        }
    }

    /**
     * True when this uid was already welcomed as a new user in the current room; the first call
     * for a uid records it and returns false. clear() forgets them.
     */
    fun isNewUserWelcomed(uid: Long): Boolean = !welcomedNewUsers.add(uid)

    fun setIsFollowRoom(isFollow: Boolean) {
        roomJoin?.isIs_follow_room = isFollow
    }

    // 增量更新房间等级信息
    fun updateLevelEntry(
        level: Int?,
        levelImg: String?,
        roomColor: RoomNameColorSpec?
    ): ResponseRoomLevelEntry? {
        val room = roomJoin as? ResponseRoom ?: return null
        // A missing level entry is created and attached to the room first, so the returned entry
        // is always the one the room holds. Null arguments leave their fields unchanged.
        val le = room.room_level_entry ?: ResponseRoomLevelEntry().also { created ->
            room.room_level_entry = created
        }
        level?.let { le.level = it }
        levelImg?.let { le.level_icon = it }
        roomColor?.let { le.room_color = it }
        return le
    }

    // 增量更新房间密码/锁定状态
    fun updatePassword(isSetPassword: Boolean?, isLocked: Boolean?, password: String?): ResponseRoomInfo? {
        val room = roomJoin as? ResponseRoom ?: return null
        val rp = room.room_property ?: return null
        // isSetPassword false always clears the password. With true or null, only a non-empty
        // password replaces it, so updatePassword(null, true, "") only locks the room.
        if (isSetPassword == false) {
            rp.password = ""
        } else if (!password.isNullOrEmpty()) {
            rp.password = password
        }
        if (isLocked != null) rp.setIs_locked(isLocked)
        return rp
    }

    // 单独更新房间锁定状态
    fun updateLocked(isLocked: Boolean?): ResponseRoomInfo? {
        val room = roomJoin as? ResponseRoom ?: return null
        val rp = room.room_property ?: return null
        if (isLocked != null) rp.setIs_locked(isLocked)
        return rp
    }

    fun setMicList(micList: List<ResponseRoomMic>?) {
        micList?.let { list ->
            roomJoin?.let { join ->
                join.mic_info_list = list
            }
            // The seat is taken from the list even when roomJoin is null. A list without the
            // current user gives -1, and a null list changes nothing.
            micPosition = list.find { it.userIsMySelf() }?.position ?: -1
        }
    }

    fun setRole(role: Int) {
        roomJoin?.let {
            it.role = role
        }
    }

    fun updatePending(isPending: Boolean) {
        this.isPending = isPending
    }

    // 设置房间状态
    fun setState(state: RoomState) {
        this.roomState = state
    }

    fun isOwnerUid(uid: Long): Boolean {
        return ownerUid == uid
    }

    fun resetRoomInfo() {
        this.isTitleSet = false
        this.title = null
        this.memberCount = 0L
        this.sourceType = 0
        this.updateTime = 0L
    }

    fun clearPosition() {
        position = null
    }

    /**
     * Resets roomJoin, room state, mic seat, title info and the welcomed set. It does not touch
     * sessionId, isPending or the luck-bag position.
     */
    fun clear() {
        welcomedNewUsers.clear()
        roomJoin = null
        roomState = RoomState.NONE
        micPosition = -1
        resetRoomInfo()
        onReset()
    }

    private fun onReset() {
    }
}
