package com.normevex.vocoo.viewmodel.chatroom

import android.text.TextUtils
import com.google.gson.Gson
import com.normevex.vocoo.enums.TimerMode
import com.normevex.vocoo.enums.UserRole
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.http.gift.GiftRepository
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager2
import com.normevex.vocoo.manager.room.RoomOnlineUserManager
import com.normevex.vocoo.models.local.chatroom.AtUserInfo
import com.normevex.vocoo.models.local.chatroom.BaseChatRoomMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomNimMessage
import com.normevex.vocoo.models.local.chatroom.GiftMemoryInfo
import com.normevex.vocoo.models.remote.nim.NimSendMessageServerExtension
import com.normevex.vocoo.models.remote.nim.ServerExtensionAtUser
import com.normevex.vocoo.models.remote.nim.ServerExtensionRoomUser
import com.normevex.vocoo.models.remote.request.RoomAdminLockPermissionItem
import com.normevex.vocoo.models.remote.response.ResponseGame
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomMusic
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreInfo
import com.normevex.vocoo.models.remote.response.RoomLockStateData
import com.normevex.vocoo.nim.ChatroomRepository
import com.normevex.vocoo.nim.RoomMessageManager
import com.normevex.vocoo.ui.common.ApplicationViewModel
import com.normevex.vocoo.zim.PlaybackListener
import com.normevex.vocoo.zim.ZegoVoiceManager
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomMessageCreator
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage
import com.netease.nimlib.sdk.v2.chatroom.result.V2NIMSendChatroomMessageResult
import common.http.models.BaseResponse
import common.http.models.NetStatus
import common.utils.LogHelper
import common.utils.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import permission.PermissionSet
import app.rx.RxSchedulers

/**
 * ViewModel for one chat room. It holds the local message list, the mic seat snapshot, the gift
 * choices and the per-action result LiveData. Rx subscriptions go into disposables, so they are
 * tied to the ViewModel's lifetime.
 */
class ChatRoomViewModel : ApplicationViewModel() {

    private lateinit var tag: String
    private lateinit var roomRepository: RoomRepository
    private lateinit var giftRepository: GiftRepository
    private var permissionManager: PermissionSet? = null
    private var roomImId: String? = null
    private var responseGame: ResponseGame? = null
    private var roomScoreInfo: ResponseRoomScoreInfo? = null
    private lateinit var messageList: MutableList<BaseChatRoomMessage>
    private var scoreModeValue: Int = 0
    @Volatile
    private lateinit var uidPositionSnapshot: Map<String, Int>
    private var mySelfMic: ResponseRoomMic? = null
    private var scoreBoardVisible: Boolean = false
    private lateinit var giftMemoryMap: MutableMap<Int, GiftMemoryInfo>

    private lateinit var messageListLiveData: UnPeekLiveData<List<BaseChatRoomMessage>>
    private lateinit var sendMessageResultLiveData: UnPeekLiveData<NetStatus<Boolean>>
    private lateinit var saveRoomAdminLockPermissionLiveData: UnPeekLiveData<NetStatus<Any>>
    private lateinit var micJoinResultLiveData: UnPeekLiveData<NetStatus<Any>>
    private lateinit var micLeaveResultLiveData: UnPeekLiveData<NetStatus<Any>>
    private lateinit var micKickResultLiveData: UnPeekLiveData<NetStatus<Any>>
    private lateinit var micLockResultLiveData: UnPeekLiveData<NetStatus<Any>>
    private lateinit var micMuteResultLiveData: UnPeekLiveData<NetStatus<Any>>
    private lateinit var micInviteChatRoomResultLiveData: UnPeekLiveData<NetStatus<Any>>
    private lateinit var micInvitePersonCardResultLiveData: UnPeekLiveData<NetStatus<Any>>
    private lateinit var muteUserLiveData: UnPeekLiveData<NetStatus<Any>>
    private lateinit var kickUserLiveData: UnPeekLiveData<NetStatus<Any>>
    private lateinit var inviteAdminLiveData: UnPeekLiveData<NetStatus<Any>>
    private lateinit var removeAdminLiveData: UnPeekLiveData<NetStatus<Any>>
    private lateinit var setRoomLockPasswordLiveData: UnPeekLiveData<NetStatus<RoomLockStateData>>
    private lateinit var adminRoleChangeLiveData: UnPeekLiveData<Boolean>
    private lateinit var mySelfOnMicLiveData: UnPeekLiveData<Boolean>
    private lateinit var zegoVoiceManager: ZegoVoiceManager
    private var mediaPlayerProgressListener: PlaybackListener? = null
    private var currentMusicVolume: Int? = null
    private lateinit var nimChatRoomManager: ChatroomRepository
    /**
     * An empty or null id returns before anything changes, so the previous room id and messages
     * stay as they were.
     */
    fun initRoom(roomImId: String?, isMinimizedRestore: Boolean) {
        LogUtils.verbose("ChatRoomJoinTag", "nimRoomId->" + roomImId + "  fromMinimized:" + isMinimizedRestore)
        if (TextUtils.isEmpty(roomImId)) return

        // The old list is cleared only on a fresh entry into a different room that already has
        // messages. A restore from minimized keeps the list even if the id differs.
        if (!isMinimizedRestore) {
            if (this.roomImId != null && this.roomImId != roomImId && messageList.isNotEmpty()) {
                LogHelper.debug(tag, "initRoom: " + "检测到切换房间(" + this.roomImId + " -> " + roomImId + ")，清空旧消息列表，旧消息数=" + messageList.size)
                messageList.clear()
                messageListLiveData.postValue(emptyList())
            }
        }
        // This must run after the comparison above, which reads the previous id.
        this.roomImId = roomImId
        fullRoomInfo("initRoom()", true)
        getLuckyJackpotState()
        // These steps run only on a fresh entry, not on a restore from minimized: the welcome
        // post, listener setup, game list and guide.
        if (!isMinimizedRestore) {
            RoomMessageManager.Companion.getInstance().postRoomWelcome()
            initListener()

            getRoomGameList()

            joinRoomGuide()
        }
        getRoomMicScoreInfo(isMinimizedRestore)
        getRoomMemberList()
        getMySelfUserInfo()
    }

    fun inviteAdminAccept(callback: OnInviteResultCallback?) {
        val rid = RoomManager2.Companion.getInstance().getRid()
        // Without a room id, nothing is sent and the callback is not called at all, not even
        // onLoading.
        if (roomImId != null) {
            if (callback != null) {
                callback.onLoading()
            }
            disposables.add(
                roomRepository.adminInviteAccept(rid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { handleInviteAdminAcceptSuccess(callback) },
                        { t -> handleInviteAdminAcceptError(callback, t) })
            )
        }
    }

    /**
     * Accepting changes this user's role, so the full room info is reloaded after the callback.
     */
    private fun handleInviteAdminAcceptSuccess(callback: OnInviteResultCallback?) {
        if (callback != null) {
            callback.onSuccess()
        }
        fullRoomInfo("inviteAdminAccept()", false)
    }

    private fun handleInviteAdminAcceptError(callback: OnInviteResultCallback?, t: Throwable) {
        if (callback != null) {
            callback.onError((t.message))
        }
    }

    fun inviteRoomAdmin(userId: Long) {
        val call = roomRepository.inviteRoomAdmin(RoomManager2.Companion.getInstance().getRid(), userId)
        executeRequest(
            call,
            inviteAdminLiveData,
            { },
            null,
            true
        )
    }

    /**
     * No seat for the current user counts as inactive.
     */
    fun isMicActive(): Boolean {
        return mySelfMic != null && !mySelfMic!!.isMuted()
    }

    val isMusicPlaying: Boolean
        get() = zegoVoiceManager.isMusicPlaying()

    fun isScoreBoardIsOpen(): Boolean {
        if (roomScoreInfo != null) {
            return roomScoreInfo!!.is_open()
        }
        return false
    }

    fun isScoreBoardVisible(): Boolean {
        // Both the flag and a timer mode other than NONE are needed.
        return scoreBoardVisible && (scoreModeValue != TimerMode.NONE.getValue())
    }

    fun isScoreBoardVisibleAndOnMic(): Boolean {
        // Comparing with true treats a LiveData value that is not yet set (null) as off-mic.
        return isScoreBoardVisible() && (mySelfOnMicLiveData.getValue() == true)
    }

    fun kickUser(userId: Long, kickType: Int) {
        val call = roomRepository.kickUser(RoomManager2.Companion.getInstance().getRid(), userId, kickType)
        executeRequest(
            call,
            kickUserLiveData,
            { },
            null,
            true
        )
    }

    /**
     * Results arrive on the main thread. A null room id skips the call and the callback.
     */
    fun micInviteAccept(position: Int, inviterId: Long, callback: OnInviteResultCallback?) {
        val rid = RoomManager2.Companion.getInstance().getRid()
        if (roomImId != null) {
            if (callback != null) {
                callback.onLoading()
            }
            disposables.add(
                roomRepository.micInviteAccept(rid, position, inviterId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { callback?.onSuccess() },
                        { t -> callback?.onError(t.message) })
            )
        }
    }

    /**
     * Same API as micInvitePersonCard, but each posts to its own LiveData, so each screen observes
     * only its own result.
     */
    fun micInviteChatRoom(position: Int, userId: Long) {
        val call = roomRepository.micInvite(RoomManager2.Companion.getInstance().getRid(), position, userId)
        executeRequest(
            call,
            micInviteChatRoomResultLiveData,
            { },
            null,
            true
        )
    }

    fun micInvitePersonCard(position: Int, userId: Long) {
        val call = roomRepository.micInvite(RoomManager2.Companion.getInstance().getRid(), position, userId)
        executeRequest(
            call,
            micInvitePersonCardResultLiveData,
            { },
            null,
            true
        )
    }

    fun micInviteReject(position: Int, inviterId: Long, callback: OnInviteResultCallback?) {
        val rid = RoomManager2.Companion.getInstance().getRid()
        if (roomImId != null) {
            if (callback != null) {
                callback.onLoading()
            }
            disposables.add(
                roomRepository.micInviteReject(rid, position, inviterId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { callback?.onSuccess() },
                        { t -> callback?.onError(t.message) })
            )
        }
    }

    fun micJoin(position: Int) {
        val call = roomRepository.micJoin(RoomManager2.Companion.getInstance().getRid(), position)
        executeRequest(
            call,
            micJoinResultLiveData,
            { },
            null,
            true
        )
    }

    fun micKick(position: Int, userId: Long) {
        val call = roomRepository.micKick(RoomManager2.Companion.getInstance().getRid(), position, userId)
        executeRequest(
            call,
            micKickResultLiveData,
            { },
            null,
            true
        )
    }

    fun micLeave(position: Int) {
        val call = roomRepository.micLeave(RoomManager2.Companion.getInstance().getRid(), position)
        executeRequest(
            call,
            micLeaveResultLiveData,
            { },
            null,
            true
        )
    }

    fun micLock(position: Int, lock: Boolean) {
        LogUtils.verbose("MicSeatChange", "执行锁麦API：position=" + position + ", lock=" + lock)
        val call = roomRepository.micLock(RoomManager2.Companion.getInstance().getRid(), position, lock)
        executeRequest(
            call,
            micLockResultLiveData,
            { },
            null,
            true
        )
    }

    fun micMute(position: Int, mute: Boolean) {
        val call = roomRepository.micMute(RoomManager2.Companion.getInstance().getRid(), position, mute)
        executeRequest(
            call,
            micMuteResultLiveData,
            { },
            null,
            true
        )
    }

    fun muteRoomUser(userId: Long, muteType: Int) {
        // This always sends true, so this call only mutes. muteType picks the kind of mute.
        val call = roomRepository.muteRoomUser(RoomManager2.Companion.getInstance().getRid(), userId, true, muteType)
        executeRequest(
            call, muteUserLiveData,
            { },
            null,
            true
        )
    }

    fun pauseMusic() {
        zegoVoiceManager.pauseMusic()
    }

    fun playMusicFromList(music: ResponseRoomMusic) {
        zegoVoiceManager.playRoomMusic(music)
    }

    fun playNextMusic() {
        zegoVoiceManager.skipMusic()
    }

    /**
     * 重建 uid -> 麦位 的快照
     */
    fun rebuildMicMap(mics: List<ResponseRoomMic>) {
        // The map is built fully first and then published in one assignment to the @Volatile
        // field. Readers see either the old snapshot or the complete new one, never a half-filled
        // map.
        val map: MutableMap<String, Int> = HashMap<String, Int>()
        for (m in mics) {
            // Seats without user base info (empty seats) are left out. If one uid appears on two
            // seats, the later seat in the list wins. Example: uid 1001 on position 3 gives "1001"
            // -> 3.
            val userBaseInfo = m.getUser_info()?.getUser_info()?.getUser_base_info()
            if (userBaseInfo != null) {
                val uid = java.lang.Long.toString(userBaseInfo.getUid())
                if (uid != null) {
                    map.put(uid, m.getPosition())
                }
            }
        }
        uidPositionSnapshot = map.toMap()
    }

    /**
     * 后台刷新全部礼物列表
     *
     * @param display 展示类型
     */
    fun refreshGiftListInBackground(display: Int) {
        LogUtils.verbose(tag, "后台刷新礼物列表, display: " + display)
        disposables.add(
            giftRepository.getAllGiftList(display)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> handleGiftListRefreshed(response) },
                    { e -> handleGiftListRefreshError(e) })
        )
    }

    private fun handleGiftListRefreshed(response: BaseResponse<*>) {
        val newData = response.getData()
        // A response without data ends here without the success log.
        if (newData == null) return

        LogUtils.verbose(tag, "后台礼物列表刷新成功, 内存缓存已更新")
    }

    private fun handleGiftListRefreshError(e: Throwable) {
        LogUtils.verbose(tag, "后台刷新礼物列表失败: " + e.message)
    }

    /**
     * The cached role and member entry are updated for any user. The steps below run only when the
     * removed admin is the current user.
     */
    fun removeAdminUpdateRoomUserRole(userId: Long) {
        val newRole: UserRole = UserRole.USER
        RoomOnlineUserManager.getInstance().updateUserRole(userId, newRole)
        updateRoomMemberInfoBy(userId)


        if (UserSessionManager.getInstance().isCurrentUser(userId)) {
            // The session role is set before the reset and refresh that follow.
            RoomManager2.Companion.getInstance().setRole(newRole.getValue())

            resetUserRoomRole()

            roleChangeRefreshRoomScoreInfo()

            adminRoleChangeLiveData.postValue(true)
        }
    }

    /**
     * The listener is cleared only if it is still the registered one, so a stale caller cannot
     * remove a newer listener.
     */
    fun removeMediaPlayerProgressListener(listener: PlaybackListener?) {
        if (mediaPlayerProgressListener == listener) {
            mediaPlayerProgressListener = null
        }
    }

    fun removeRoomAdmin(userId: Long) {
        val call = roomRepository.removeRoomAdmin(RoomManager2.Companion.getInstance().getRid(), userId)
        executeRequest(
            call,
            removeAdminLiveData,
            { },
            null,
            true
        )
    }

    fun resumeMusic() {
        zegoVoiceManager.stopMusic()
    }

    fun saveMusicVolume(volume: Int) {
        currentMusicVolume = volume
    }

    fun saveRoomAdminLockPermission(adminList: List<RoomAdminLockPermissionItem>) {
        val room_id = RoomManager2.Companion.getInstance().getRid()
        // Without a valid room id (0 or below) no request is made, and the LiveData receives no
        // status.
        if (room_id <= 0) {
            return
        }
        val call =
            roomRepository.saveRoomAdminLockPermission(room_id, adminList)
        executeRequest(
            call,
            saveRoomAdminLockPermissionLiveData,
            { },
            null,
            true
        )
    }

    fun saveSelectedGiftMemory(display: Int, giftId: Int, isFromBag: Boolean, bagNum: Int, tabType: String) {
        // There is one entry per display type, and a new choice replaces the previous one.
        giftMemoryMap.put(display, GiftMemoryInfo(giftId, isFromBag, bagNum, tabType))
        LogUtils.verbose(
            tag,
            "礼物记忆已保存, display: " + display + ", giftId: " + giftId + ", isFromBag: " + isFromBag
        )
    }

    fun seekTo(positionMs: Long) {
        zegoVoiceManager.seekMusic(positionMs)
    }

    fun sendMessage(nimRoomId: String, text: String, needCalbackUser: Boolean, selectedUsers: List<AtUserInfo>?) {
        val roomUser = RoomOnlineUserManager.getInstance().getCachedUser(UserSessionManager.getInstance().getUserId())
        val chatRoomMessage = V2NIMChatroomMessageCreator.createTextMessage(text)

        val serverExtensionRoomUser = ServerExtensionRoomUser()
        if (roomUser != null) {
            serverExtensionRoomUser.setRoom_user(roomUser)
        }
        if (needCalbackUser && selectedUsers != null && !selectedUsers.isEmpty()) {
            val atUsers = ArrayList<ServerExtensionAtUser>()
            for (user in selectedUsers) {
                atUsers.add(ServerExtensionAtUser(user.getUserId(), user.getUserName()))
            }
            serverExtensionRoomUser.setAt_users(atUsers)
        }
        val serverExtension = NimSendMessageServerExtension()
        serverExtension.setData(serverExtensionRoomUser)

        val gson = Gson()
        val settingsJson = gson.toJson(serverExtension)
        chatRoomMessage.setServerExtension(settingsJson)


        val msg = ChatRoomNimMessage(chatRoomMessage)
        // If the cached online user is missing, the local copy falls back to findRoomUserBy. The
        // sent extension then carries no room_user.
        msg.setRoomUser(roomUser ?: findRoomUserBy(UserSessionManager.getInstance().getUserId()))
        if (needCalbackUser && selectedUsers != null && !selectedUsers.isEmpty()) {
            val atUserInfos = ArrayList<ServerExtensionAtUser>()
            for (user in selectedUsers) {
                atUserInfos.add(ServerExtensionAtUser(user.getUserId(), user.getUserName()))
            }
            msg.setAtUsers(atUserInfos)
        }
        // 本地消息插入的位置，发送回调时据此找回该消息
        val insertIndex = messageList.size
        // The message is shown locally at once and then marked with its result when the send
        // finishes.
        addMessageToList(msg)


        // LiveData setValue must run on the main thread, so sendMessage has to be called from the
        // main thread.
        sendMessageResultLiveData.setValue(NetStatus.loading(true))
        disposables.add(
            nimChatRoomManager.sendPreparedMessage(nimRoomId, chatRoomMessage)
                .compose<V2NIMSendChatroomMessageResult>(RxSchedulers.ioTransformer<V2NIMSendChatroomMessageResult>())
                .subscribe(
                    { result -> handleSendMessageResult(needCalbackUser, selectedUsers, insertIndex, result) },
                    { err -> handleSendMessageError(err) })
        )
    }

    private fun handleSendMessageResult(
        needCalbackUser: Boolean,
        selectedUsers: List<AtUserInfo>?,
        sentPreviousSize: Int,
        result: V2NIMSendChatroomMessageResult
    ) {
        val message: V2NIMChatroomMessage? = result.getMessage()

        // getOrNull returns null if the list was cleared or shortened meanwhile, for example by a
        // room switch, and then nothing is updated. The type check also skips any non-NIM message
        // at that index.
        val msg: BaseChatRoomMessage? = messageList.getOrNull(sentPreviousSize)
        if (msg is ChatRoomNimMessage) {
            // Status 1 marks a successful send here; the error path uses 0.
            val statusCode = 1
            msg.setSendStatus(statusCode)

            // When the result carries the server's message, it replaces the local draft.
            if (message != null) {
                msg.setMessage(message)
            }

            if (needCalbackUser && selectedUsers != null && !selectedUsers.isEmpty()) {
                // Only the first selected user is recorded as the selected @-user, even when
                // several were chosen.
                val selectedUser: AtUserInfo = selectedUsers.get(0)
                val serverExtensionAtUser = ServerExtensionAtUser(
                    selectedUser.getUserId(), selectedUser.getUserName()
                )
                msg.setSelectedAtUser(serverExtensionAtUser)
            }
        }
        LogUtils.debug("消息发送成功 -> ")
        sendMessageResultLiveData.setValue(NetStatus.success(true))
    }

    private fun handleSendMessageError(err: Throwable) {
        val errorMessage = "发送失败: " + err.message


        // The error path marks the most recent message in the list, not the one at the index used
        // on success.
        val msg: BaseChatRoomMessage? = messageList.lastOrNull()
        if (msg is ChatRoomNimMessage) {
            val statusCode = 0
            msg.setSendStatus(statusCode)
            msg.setErrorMessage(errorMessage)
        }

        LogUtils.debug("消息发送异常 -> " + errorMessage)
        sendMessageResultLiveData.setValue(
            NetStatus.error(RuntimeException(errorMessage))
        )
    }

    fun setLoopPlayEnabled(enabled: Boolean) {
        zegoVoiceManager.setMusicEnabled(enabled)
    }

    fun setMusicList(list: List<ResponseRoomMusic>?) {
        zegoVoiceManager.setMusicPlaylist(list)
    }

    fun setMusicVolume(volume: Int) {
        // The volume is applied to the engine first and then remembered in currentMusicVolume.
        zegoVoiceManager.setMusicVolume(volume)
        saveMusicVolume(volume)
    }

    fun setNoiseEnableANSEnabled(enabled: Boolean) {
        ZegoVoiceManager.Companion.getInstance().setNoiseSuppression(enabled)
    }

    fun setPermissionManager(permissionManager: PermissionSet?) {
        this.permissionManager = permissionManager
    }

    fun setResponseGame(responseGame: ResponseGame?) {
        this.responseGame = responseGame
    }

    fun setRoomLockPassword(password: String) {
        val room_id = RoomManager2.Companion.getInstance().getRid()
        // Without a valid room id (0 or below) no request is made, and the LiveData receives no
        // status.
        if (room_id <= 0) {
            return
        }
        executeRequest(
            roomRepository.setRoomLockPassword(
                room_id,
                password
            ),
            setRoomLockPasswordLiveData,
            { }, null, true
        )
    }

    fun setRoomScoreInfo(roomScoreInfo: ResponseRoomScoreInfo?) {
        this.roomScoreInfo = roomScoreInfo
    }

    fun startPublishingMediaPlay(callback: OnPlayMusicRequestCallback?) {
        // This pauses the voice engine and then reports success. onLoading and onError are never
        // called here.
        ZegoVoiceManager.Companion.getInstance().onPause()
        if (callback != null) {
            callback.onSuccess()
        }
    }

    interface OnInviteResultCallback {
        fun onError(errorMessage: String?)

        fun onLoading()

        fun onSuccess()
    }

    interface OnPlayMusicRequestCallback {
        fun onError(errorMessage: String?)

        fun onLoading()

        fun onSuccess()
    }
}
