/*
 * Keeps one process-wide cache of room users, keyed by uid, and fills it from member lists, role,
 * mute and lock changes, network lookups and message payloads, all passing through updateUsers.
 * Each incoming record is merged with the cached one, so display fields and the base nickname and
 * avatar are not lost when a partial payload arrives. For some sources, role, mute state and lock
 * permission are also kept from the cache. Merged users are written to the cache at once, then
 * coalesced by uid and published as one UserCacheUpdate on userUpdates by a Runnable posted to the
 * main looper. clear drops the cache, any unflushed batch and any in-flight requests.
 */
package com.normevex.vocoo.manager.room

import android.os.Handler
import android.os.Looper
import com.normevex.vocoo.enums.UserRole
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.models.remote.response.Badge
import com.normevex.vocoo.models.remote.response.CustomTag
import com.normevex.vocoo.models.remote.response.Decoration
import com.normevex.vocoo.models.remote.response.GrowthInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.SlotMetas
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.models.remote.response.UserProfileMedal
import com.normevex.vocoo.models.remote.response.Vip
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.utils.LogHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * 房间在线用户统一信息管理器
 * <p>
 * 统一管理房间在线用户的信息缓存、更新、查询等功能
 * 所有模块都通过此管理器获取用户信息，确保数据一致性
 * <p>
 * 数据来源优先级：
 * 1. 本地缓存（最高优先级）
 * 2. 网络API调用（无缓存时）
 * 3. 系统消息更新（变化时）
 * <p>
 * 使用说明：
 * - 所有模块需要获取用户信息时，调用 fetchUserInfo(uid, callback)
 * - 如果缓存中有数据，会立即返回本地缓存数据
 * - 如果缓存中没有数据，会调用网络API获取并自动缓存
 * - 当房间在线用户列表变化时，会自动更新缓存
 */
class RoomOnlineUserManager private constructor(
    private val repository: RoomRepository
) {
    companion object {
        private const val LOG_TAG = "RoomOnlineUserManager"

        // 单例实例
        @Volatile
        private var INSTANCE: RoomOnlineUserManager? = null
        private val defaultRepository: RoomRepository? = null
        
        /**
         * 获取 RoomOnlineUserManager 实例
         */
        fun obtain(): RoomOnlineUserManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: RoomOnlineUserManager(
                    RoomRepository()
                ).also { INSTANCE = it }
            }
        }
    }
    
    /**
     * A badge counts only with a positive level and a non-blank level_url. The runCatching treats
     * any exception thrown while reading charmResource as no URL, so the badge is then invalid.
     */
    private fun hasValidBadge(badge: Badge?): Boolean {
        if ((badge?.level ?: 0) <= 0) return false
        val levelUrl = runCatching { badge?.charmResource?.level_url }
            .getOrNull()
        return !levelUrl.isNullOrBlank()
    }

    /**
     * A tag is visible when its custom_tag_info text is non-blank or when any value in its name
     * map is non-blank. A null tag or an empty map gives false.
     */
    private fun hasCustomTag(tag: CustomTag?): Boolean {
        val visibleText = tag?.custom_tag_info?.text
        if (!visibleText.isNullOrBlank()) return true
        return (tag?.name ?: emptyMap()).values.any { !it.isNullOrBlank() }
    }

    private fun hasDecorationImage(decoration: Decoration?): Boolean =
        !decoration?.getImagePath().isNullOrBlank()

    private fun hasVip(vip: Vip?): Boolean =
        !vip?.vip_identify.isNullOrBlank()

    /**
     * Mutates and returns incoming rather than a copy, so the caller caches the very instance it
     * passed in. For sources listed in shouldKeepRole, the cached role, isMute and can_lock_room
     * replace the incoming values. For example, a record from "room_gift_sender" keeps the cached
     * admin role.
     */
    private fun mergeRoomUser(
        cached: ResponseRoomUser?,
        incoming: ResponseRoomUser,
        source: String
    ): ResponseRoomUser {
        if (cached == null) return incoming
        if (shouldKeepRole(source)) {
            incoming.role = cached.role
            incoming.isMute = cached.isMute
            incoming.can_lock_room = cached.can_lock_room
        }
        // user_info is merged whatever the source.
        incoming.user_info = mergeUserInfo(cached.user_info, incoming.user_info)
        return incoming
    }

    /**
     * Returns a new ResponseUserInfo when both sides exist. The tokens, new_user and relation_type
     * come only from incoming. Most nullable scalars take incoming and fall back to cached, and
     * display objects go through helpers that prefer whichever side actually has content.
     */
    private fun mergeUserInfo(
        cached: ResponseUserInfo?,
        incoming: ResponseUserInfo?
    ): ResponseUserInfo? {
        if (cached == null) return incoming
        if (incoming == null) return cached
        // Runs before pickBaseInfo, so the incoming base info that pickBaseInfo normally chooses
        // already has uid, nickname and avatar filled in from the cache.
        fillMissingUserBase(cached, incoming)
        val avatarFrame = mergeDecoration(cached.avatar_frame, incoming.avatar_frame)
        val entranceEffect = mergeDecoration(cached.entrance_effect, incoming.entrance_effect)
        val mount = mergeDecoration(cached.mount, incoming.mount)
        val chatBubble = mergeDecoration(cached.chat_bubble, incoming.chat_bubble)
        val growthInfo = mergeGrowthInfo(cached.growth_info, incoming.growth_info)
        val miniCard = mergeDecoration(cached.mini_card_decorate, incoming.mini_card_decorate)
        val vip = mergeVip(cached.vip, incoming.vip)
        val idSkin = mergeDecoration(cached.id_skin, incoming.id_skin)
        val wornMedals = mergeSlotMetas(cached.worn_medals, incoming.worn_medals)
        val medals = mergeMedals(cached.medals, incoming.medals)
        val customTag = mergeCustomTag(cached.custom_tag, incoming.custom_tag)
        // 未列出的字段使用构造默认值
        return ResponseUserInfo(
            access_token = incoming.access_token.orEmpty(),
            refresh_token = incoming.refresh_token.orEmpty(),
            expires_in = incoming.expires_in.orEmpty(),
            new_user = incoming.new_user,
            user_base_info = pickBaseInfo(cached, incoming),
            relation_overview = incoming.relation_overview ?: cached.relation_overview,
            relation_type = incoming.relation_type,
            avatar_frame = avatarFrame,
            entrance_effect = entranceEffect,
            mount = mount,
            identity = incoming.identity ?: cached.identity,
            chat_bubble = chatBubble,
            growth_info = growthInfo,
            mini_card_decorate = miniCard,
            premium = incoming.premium ?: cached.premium,
            room_status = incoming.room_status ?: cached.room_status,
            target_relation_type = incoming.target_relation_type ?: cached.target_relation_type,
            vip = vip,
            is_official = incoming.is_official ?: cached.is_official,
            id_skin = idSkin,
            cooling_countdown = incoming.cooling_countdown ?: cached.cooling_countdown,
            photo_wall = incoming.photo_wall ?: cached.photo_wall,
            show_say_hi_entry = incoming.show_say_hi_entry ?: cached.show_say_hi_entry,
            worn_medals = wornMedals,
            medals = medals,
            ownedRooms = incoming.ownedRooms ?: cached.ownedRooms,
            family = incoming.family ?: cached.family,
            custom_tag = customTag,
            is_game_user = incoming.is_game_user ?: cached.is_game_user
        )
    }

    /**
     * Writes into incoming's user_base_info in place. A field is copied only when the incoming
     * value is missing (uid <= 0 or blank text) and the cached one is present, so a real new value
     * is never overwritten.
     */
    private fun fillMissingUserBase(cached: ResponseUserInfo, incoming: ResponseUserInfo) {
        val cachedBase = cached.user_base_info
        val incomingBase = incoming.user_base_info
        if (incomingBase.uid <= 0L && cachedBase.uid > 0L) {
            incomingBase.uid = cachedBase.uid
        }
        if (incomingBase.nickname.isNullOrBlank() && !cachedBase.nickname.isNullOrBlank()) {
            incomingBase.nickname = cachedBase.nickname
        }
        if (incomingBase.avatar.isNullOrBlank() && !cachedBase.avatar.isNullOrBlank()) {
            incomingBase.avatar = cachedBase.avatar
        }
    }

    /**
     * Decorations, VIP, badges and custom tags share this rule: an incoming value with content
     * wins, then a cached value with content, else whichever is non-null, incoming first. Example:
     * an incoming frame with a blank image path and a cached frame with a path give the cached
     * frame.
     */
    private fun mergeDecoration(cached: Decoration?, incoming: Decoration?): Decoration? =
        when {
            hasDecorationImage(incoming) -> incoming
            hasDecorationImage(cached) -> cached
            else -> incoming ?: cached
        }

    private fun mergeVip(cached: Vip?, incoming: Vip?): Vip? =
        when {
            hasVip(incoming) -> incoming
            hasVip(cached) -> cached
            else -> incoming ?: cached
        }

    private fun mergeBadge(cached: Badge?, incoming: Badge?): Badge? =
        when {
            hasValidBadge(incoming) -> incoming
            hasValidBadge(cached) -> cached
            else -> incoming ?: cached
        }
    /**
     * Builds a new GrowthInfo from only the merged charm and wealth, so any other constructor
     * parameters take their defaults.
     */
    private fun mergeGrowthInfo(cached: GrowthInfo?, incoming: GrowthInfo?): GrowthInfo? {
        if (cached == null) return incoming
        if (incoming == null) return cached
        val charm = mergeBadge(cached.charm, incoming.charm)
        val wealth = mergeBadge(cached.wealth, incoming.wealth)
        return GrowthInfo(
            charm = charm,
            wealth = wealth
        )
    }

    private fun mergeCustomTag(cached: CustomTag?, incoming: CustomTag?): CustomTag? =
        when {
            hasCustomTag(incoming) -> incoming
            hasCustomTag(cached) -> cached
            else -> incoming ?: cached
        }


    /**
     * Validity is tested on filtered copies, but the unfiltered original list is returned.
     * Example: if incoming holds only a medal with medal_id 0 and cached holds one valid medal,
     * cached is returned. If neither list has a valid medal, a non-null incoming list, even an
     * empty one, replaces cached.
     */
    private fun mergeMedals(
        cached: List<UserProfileMedal>?,
        incoming: List<UserProfileMedal>?
    ): List<UserProfileMedal>? {
        val incomingMedals = filterValidMedals(incoming)
        val cachedMedals = filterValidMedals(cached)
        return when {
            incomingMedals.isNotEmpty() -> incoming
            cachedMedals.isNotEmpty() -> cached
            incoming != null -> incoming
            else -> cached
        }
    }

    /**
     * Makes the same choice as mergeMedals, but a slot entry needs a non-blank string medal_id and
     * a non-blank icon_url.
     */
    private fun mergeSlotMetas(
        cached: List<SlotMetas>?,
        incoming: List<SlotMetas>?
    ): List<SlotMetas>? {
        val incomingMetas = filterValidSlotMetas(incoming)
        val cachedMetas = filterValidSlotMetas(cached)
        return when {
            incomingMetas.isNotEmpty() -> incoming
            cachedMetas.isNotEmpty() -> cached
            incoming != null -> incoming
            else -> cached
        }
    }

    private fun filterValidSlotMetas(list: List<SlotMetas>?): List<SlotMetas> =
        (list ?: emptyList()).filter {
            !(it.medal_id ?: "").isBlank() && !(it.icon_url ?: "").isBlank()
        }

    private fun filterValidMedals(list: List<UserProfileMedal>?): List<UserProfileMedal> =
        (list ?: emptyList()).filter {
            (it.medal_id ?: 0L) > 0 && !it.icon_url.isNullOrBlank()
        }

    /**
     * The incoming base info is chosen whenever it is present.
     */
    private fun pickBaseInfo(cached: ResponseUserInfo, incoming: ResponseUserInfo): UserBasicInfo =
        incoming.user_base_info ?: cached.user_base_info ?: UserBasicInfo()

    /**
     * For these sources mergeRoomUser keeps the cached role, mute state and lock permission. Every
     * other label, including those used by this manager's own update methods, takes the incoming
     * values.
     */
    private fun shouldKeepRole(source: String): Boolean = when (source) {
        "room_gift_sender",
        "room_combo_gift_sender",
        "room_banner_gift_sender",
        "room_banner_gift_receiver",
        "nim_message_extension" -> true
        else -> false
    }

    /**
     * 按已填充的展示字段为用户信息打分
     */
    private fun scoreUserInfo(info: ResponseUserInfo?): Int {
        // Scoring works as follows. A wealth badge sets the score to 4 and a charm badge adds 4.
        // Valid worn slot medals add their count plus 4. Nickname, avatar, VIP, avatar frame, chat
        // bubble and custom tag each add 1. Example: both badges, two valid medals and a nickname
        // give 4 + 4 + 6 + 1 = 15.
        if (info == null) return 0
        var score = 0
        val growthInfo = info.growth_info
        if (hasValidBadge(growthInfo?.wealth)) score = 4
        if (hasValidBadge(growthInfo?.charm)) score += 4
        val medalCount = filterValidSlotMetas(info.worn_medals).size
        if (medalCount > 0) score += medalCount + 4
        if (!info.user_base_info?.nickname.isNullOrBlank()) score++
        if (!info.user_base_info?.avatar.isNullOrBlank()) score++
        if (hasVip(info.vip)) score++
        if (hasDecorationImage(info.avatar_frame)) score++
        if (hasDecorationImage(info.chat_bubble)) score++
        return if (hasCustomTag(info.custom_tag)) score + 1 else score
    }

    /**
     * Orders slot medals by ascending slot_id, with a null slot_id sorted last as Int.MAX_VALUE.
     * Its only use is ordering the medal list that updateUsers logs.
     */
    private class SlotIdComparator : Comparator<SlotMetas> {
        override fun compare(o1: SlotMetas, o2: SlotMetas): Int =
            compareValues(o1.slot_id ?: Int.MAX_VALUE, o2.slot_id ?: Int.MAX_VALUE)
    }


    
    /**
     * 房间在线用户缓存
     * 存储整个房间最新用户状态
     */
    private val userCache = ConcurrentHashMap<Long, ResponseRoomUser>()
    
    /**
     * LiveData 用于通知房间在线用户信息更新事件
     * 当房间内任意用户信息更新时，都会发送此事件
     * 带有更新来源，用于调试和日志记录
     */
    val userUpdates = UnPeekLiveData<UserCacheUpdate>()

    /**
     * Carries one coalesced batch: at most one user per uid, plus the source label of the last
     * enqueue in that batch.
     */
    data class UserCacheUpdate(
        val users: List<ResponseRoomUser>,
        val source: String
    )
    
    /**
     * 用于管理RxJava订阅的CompositeDisposable
     */
    private val disposables = CompositeDisposable()

    /**
     * Flushes are posted here, so userUpdates always receives setValue on the main thread,
     * whichever thread called updateUsers.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * lock guards pendingUsers, pendingSource and flushScheduled together, so a flush never sees a
     * half-written batch.
     */
    private val lock = Any()
    /**
     * Holds unflushed users keyed by uid. A later update for the same uid replaces the earlier one
     * in the batch.
     */
    private val pendingUsers = ConcurrentHashMap<Long, ResponseRoomUser>()
    private var pendingSource: String = ""
    /**
     * Stays true while a flushTask is posted and has not yet run.
     */
    private var flushScheduled = false

    private val flushTask = Runnable { flushPendingUpdates() }
    
    /**
     * 获取用户信息回调接口
     * 支持本地缓存数据和网络数据获取结果回调
     */
    interface UserInfoCallback {
        /**
         * fromNetwork is false for a cache hit and true after a successful loadUserInfo. Both
         * paths pass the same instance the cache holds.
         */
        fun onUserInfo(user: ResponseRoomUser?, fromNetwork: Boolean)
        fun onError(error: String?)
        /**
         * Called only before a network request, never for a cache hit.
         */
        fun onLoading()
    }
    
    /**
     * 根据UID从缓存中获取用户信息
     * 
     * @param uid 用户UID
     * @return 用户信息，如果缓存中没有则返回null
     */
    fun getUserInfoByCache(uid: Long): ResponseRoomUser? {
        LogHelper.debug(LOG_TAG, "")
        LogHelper.debug(LOG_TAG, "==>")
        LogHelper.debug(LOG_TAG, "getUserInfoByCache()获取用户信息:${uid}")
        // A plain map read that makes no network call and sends no update event.
        return userCache[uid]
    }
    
    /**
     * 根据uid获取用户信息，优先使用缓存，缓存未命中时调用网络API
     * 统一的用户信息获取入口，所有模块都应该使用此方法
     * 
     * @param uid 用户UID
     * @param callback 获取结果回调，包含数据来源标识
     */
    fun fetchUserInfo(uid: Long, callback: UserInfoCallback?) {
        // 首先尝试从缓存获取
        val cached = userCache[uid]
        // With a null callback, a cache hit returns without refreshing, unlike requestUserInfo.
        if (cached != null) {
            callback?.onUserInfo(cached, false)
            return
        }
        
        // 缓存未命中，调用网络API
        callback?.onLoading()
        loadUserInfo(uid, callback)
    }
    
    /**
     * 根据uid请求用户信息
     * 优先从缓存获取，缓存不存在或未传入回调时调用网络API
     * 
     * @param uid 用户UID
     * @param callback 获取结果回调，包含数据来源标识
     */
    fun requestUserInfo(uid: Long, callback: UserInfoCallback?) {
        // 优先尝试从缓存获取
        val cached = userCache[uid]
        // A null callback skips the cache check and always calls loadUserInfo, so it acts as a
        // background refresh that updates the cache and emits through userUpdates.
        if (cached != null && callback != null) {
            callback.onUserInfo(cached, false)
            return
        }
        
        // 缓存不存在或未传入回调，调用网络API
        callback?.onLoading()
        loadUserInfo(uid, callback)
    }
    
    /**
     * 清空房间在线用户缓存
     */
    fun clear() {
        clearCache()
    }
    
    /**
     * 供外部直接写入转换后的 [ResponseUserInfo]。
     * 仅在该用户已有缓存时写入，不触发网络请求。
     */
    fun updateMyUserInfo(userInfo: ResponseUserInfo?) {
        // Only users already cached are updated. role, isMute and can_lock_room are copied because
        // this wrapper replaces the cached entry under a source that does not keep them.
        val cached = userInfo?.user_base_info?.uid?.let { userCache[it] } ?: return
        // The wrapper is a fresh ResponseRoomUser, so any fields not set here keep constructor
        // defaults in the cached entry.
        val wrapper = ResponseRoomUser().apply {
            role = cached.role
            isMute = cached.isMute
            can_lock_room = cached.can_lock_room
            this.user_info = userInfo
        }
        updateUser(wrapper, "updateMyUserInfoCache")
    }

    /**
     * 更新指定用户的锁房权限数据
     */
    fun updateCanLockRoom(uid: Long, hasPermission: Boolean?) {
        // Mutates the cached instance in place, so readers holding it see the change before the
        // event fires. An uncached uid is ignored.
        val cached = getUserInfoByCache(uid) ?: return
        cached.can_lock_room = hasPermission
        updateUser(cached, "roomLockPermissionChanged")
    }

    /**
     * 更新房间成员列表信息
     * 当房间在线用户列表变化时调用
     * 
     * @param roomUsers 房间成员列表
     */
    fun updateRoomMembers(roomUsers: List<ResponseRoomUser>?) {
        updateUsers(roomUsers, "getRoomMemberList()")
    }
    
    /**
     * 更新用户麦位静音状态
     * 
     * @param uid 用户UID
     * @param isMute 是否静音
     */
    fun updateMuteState(uid: Long, isMute: Boolean) {
        // A cache miss gives null, which updateUser turns into an empty list, so nothing is stored
        // or emitted.
        val user = getUserInfoByCache(uid)
        user?.isMute = isMute
        
        updateUser(user, "updateMuteState")
    }

    /**
     * 更新用户关系类型
     *
     * @param uid 用户UID
     * @param relationType 关系值
     */
    fun updateRelationType(uid: Long, relationType: Int) {
        // A cached user with null user_info is skipped by updateUsers, because no uid can be read
        // from it, so no event is sent.
        val user = getUserInfoByCache(uid)
        user?.user_info?.relation_type = relationType

        updateUser(user, "PersonalCard")
    }
    
    /**
     * 更新单个用户信息
     * 用于系统消息变化时的差异化更新
     * 
     * @param roomUser 房间用户信息
     * @param sourceLabel 更新来源标签，用于调试和日志记录
     */
    fun updateUser(roomUser: ResponseRoomUser?, sourceLabel: String) {
        // Every single-user path ends here. A null user becomes an empty list and is ignored.
        updateUsers(listOfNotNull(roomUser), sourceLabel)
    }
    
    /**
     * 更新用户基础信息
     * 专门用于更新用户基础信息缓存，如昵称、头像等
     * 
     * @param userInfo 用户基础信息
     * @param sourceLabel 更新来源标识
     */
    fun updateUserInfo(userInfo: ResponseUserInfo?, sourceLabel: String) {
        // A uid is required. For a new uid a default ResponseRoomUser is created, so its role and
        // mute state start at constructor defaults.
        val uid = userInfo?.let { it.user_base_info?.uid } ?: return
        val cached = userCache[uid] ?: ResponseRoomUser()
        cached.user_info = mergeUserInfo(cached.user_info, userInfo)
        updateUser(cached, sourceLabel)
    }
    
    /**
     * 批量更新房间在线用户信息
     * 当房间在线用户列表发生变化时，批量更新缓存
     *
     * @param roomUsers 房间用户列表
     * @param sourceLabel 更新来源标签，用于调试和日志记录
     */
    fun updateUsers(roomUsers: List<ResponseRoomUser>?, sourceLabel: String) {
        // A null or empty list returns before any cache write or event.
        if (roomUsers.isNullOrEmpty()) return

        val mergedUsers = ArrayList<ResponseRoomUser>(roomUsers.size)

        roomUsers.forEach { newUser ->
            val uid = newUser.user_info?.user_base_info?.uid ?: return@forEach
            val existed = userCache[uid]

            val merged = mergeRoomUser(existed, newUser, sourceLabel)
            // The cache is written synchronously, so getUserInfoByCache sees the merged user
            // before userUpdates fires.
            userCache[uid] = merged
            mergedUsers.add(merged)

            LogHelper.debug("UpdateCacheTag", "----->")
            LogHelper.debug("UpdateCacheTag", "From:($sourceLabel)")

            // The filtering and sorting here feed only the log line.
            val medals = merged.user_info?.worn_medals.orEmpty()
                .filter { !(it.medal_id.isNullOrBlank()) && !(it.icon_url.isNullOrBlank()) }
                .sortedWith(SlotIdComparator())

            if (medals.isEmpty()) {
                LogHelper.debug("UpdateCacheTag", "勋章没有数据")
            } else {
                LogHelper.debug("UpdateCacheTag", "勋章:(${medals.size})")
            }
        }

        // The event carries the same instances that are now stored in the cache.
        if (mergedUsers.isNotEmpty()) enqueueUpdates(mergedUsers, sourceLabel)
    }
    
    /**
     * 房间连接成功后立即保存当前用户初始信息
     * 
     * @param roomUser 当前用户房间信息
     */
    fun onUserEnterRoom(roomUser: ResponseRoomUser) {
        updateUser(roomUser, "userEnterRoom")
    }
    
    /**
     * 用户离开房间时调用，当前不做处理
     * 
     * @param uid 离开房间的用户UID
     */
    fun onUserLeftRoom(uid: Long) {
    }
    
    /**
     * 更新房间用户角色
     * 当房间用户角色发生变化时调用，保持缓存数据与房间成员列表一致
     * 
     * @param newRoomUser 新的用户信息
     */
    fun onUserRoleUpdated( newRoomUser: ResponseRoomUser) {
        updateUser(newRoomUser, "userRoleUpdate")
    }
    
    /**
     * 根据 uid 更新该用户的角色
     * 
     * @param uid 用户UID
     * @param role 新的角色
     */
    fun updateUserRole(uid: Long, role: UserRole) {
        // The source label "removeAdmin" is used whatever role value is set.
        val user = getUserInfoByCache(uid)
        user?.role = role.value
        updateUser(user, "removeAdmin")
    }
    
    /**
     * 清理缓存
     */
    private fun clearCache() {
        // flushTask is removed before flushScheduled is reset, so an already-posted flush does not
        // run against the cleared state. disposables.clear then disposes in-flight loadUserInfo
        // requests, whose callbacks never run.
        userCache.clear()
        mainHandler.removeCallbacks(flushTask)
        synchronized(lock) {
            pendingUsers.clear()
            pendingSource = ""
            flushScheduled = false
        }
        disposables.clear()
    }
    
    /**
     * 从网络API获取用户信息
     * 调用房间成员详情接口获取完整用户信息，并自动缓存结果
     * 
     * @param uid 用户UID
     * @param callback 获取结果回调
     */
    fun loadUserInfo(uid: Long, callback: UserInfoCallback?) {
        // 调用房间成员详情接口获取用户信息
        val roomId = CurrentRoomCache.getInstance().getRid()

        // The room id is read from CurrentRoomCache at call time. The request runs on the IO
        // scheduler, and both handlers run on the main thread.
        val disposable = repository.getRoomMemberInfo(roomId, uid)
            .subscribeOn(Schedulers.io())  // 在IO线程执行网络请求
            .observeOn(AndroidSchedulers.mainThread())  // 在主线程回调结果
            .subscribe(
                { response ->  // 成功回调
                    if (response.isSuccess && response.data != null) {
                        // 成功获取到用户信息，更新缓存
                        updateUser(response.data, "getUserInfo()")
                        // The cache is updated and the user queued before the callback runs. The
                        // object passed to the callback is the one now stored.
                        callback?.onUserInfo(response.data, true)  // 回调成功结果
                    } else {
                        // A failed response or a success flag with null data both go to onError
                        // with the server message, and onUserInfo is not called.
                        callback?.onError("获取用户信息失败: ${response.message}")  // 回调错误
                    }
                },
                { error ->  // 错误回调
                    LogHelper.d(LOG_TAG, "获取用户信息失败: ${error.message}")
                    callback?.onError(error.message)  // 回调错误
                }
            )

        // Registered here so that clearCache can dispose it.
        disposables.add(disposable)  // 添加到订阅管理
    }


    /**
     * Called only from updateUsers. Example: updateMuteState(7, true) then updateRelationType(7,
     * 2) in one main-thread turn leave a single entry for uid 7, a single post, and the source
     * "PersonalCard". Only the last label survives for the whole batch.
     */
    private fun enqueueUpdates(users: List<ResponseRoomUser>, source: String) {
        if (users.isEmpty()) return
        var shouldPost = false
        synchronized(lock) {
            users.forEach { user ->
                val uid = user.user_info?.user_base_info?.uid ?: return@forEach
                if (uid > 0L) pendingUsers[uid] = user
            }
            pendingSource = source
            if (!flushScheduled) {
                flushScheduled = true
                shouldPost = true
            }
        }
        // Posted outside the lock. flushScheduled ensures one post per batch.
        if (shouldPost) mainHandler.post(flushTask)
    }

    private fun flushPendingUpdates() {
        // The snapshot and reset run under the same lock as enqueueUpdates, so users added after
        // this point start a new batch with its own post.
        val (list, sourceLabel) = synchronized(lock) {
            val list = pendingUsers.values.toList()
            pendingUsers.clear()
            // A blank source falls back to "batch".
            val source = pendingSource.ifBlank { "batch" }
            pendingSource = ""
            flushScheduled = false
            list to source
        }
        // The snapshot can be empty, for example when every queued user had uid <= 0. In that case
        // no event is sent.
        if (list.isNotEmpty()) userUpdates.setValue(UserCacheUpdate(list, sourceLabel))
    }

}
