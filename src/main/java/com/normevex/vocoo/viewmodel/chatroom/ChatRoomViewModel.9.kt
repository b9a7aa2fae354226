package com.normevex.vocoo.viewmodel.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.http.game.GameRepository
import com.normevex.vocoo.http.gift.GiftRepository
import com.normevex.vocoo.ktx.executeToUnPeekLiveData
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.RoomManager2
import com.normevex.vocoo.models.local.chatroom.BaseChatRoomMessage
import com.normevex.vocoo.models.local.chatroom.GiftMemoryInfo
import com.normevex.vocoo.models.local.chatroom.MicSeatChangeResult
import com.normevex.vocoo.models.remote.nim.InvisibleInspectionForceEndData
import com.normevex.vocoo.models.remote.response.LuckyJackpotState
import com.normevex.vocoo.models.remote.response.ResponseGiftData
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomMusic
import com.normevex.vocoo.models.remote.response.ResponseRoomMusicList
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomThemeList
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.nim.RoomMessageManager
import com.normevex.vocoo.ui.common.ApplicationViewModel
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.normevex.vocoo.zim.MediaPlayerManager
import com.normevex.vocoo.zim.PlaybackListener
import com.normevex.vocoo.zim.ZegoVoiceManager
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus
import common.utils.LogHelper
import common.utils.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.j0_2
import kotlinx.coroutines.launch

class ChatRoomViewModel : ApplicationViewModel() {

    /**
     * Every lateinit field below must be assigned before a method that reads it runs. Reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var tag: String
    private lateinit var roomRepository: RoomRepository
    private lateinit var zegoVoiceManager: ZegoVoiceManager
    private lateinit var gameRepository: GameRepository
    private lateinit var giftRepository: GiftRepository
    private var micList: List<ResponseRoomMic>? = null
    private var onlineUserNum: Int = 0
    private var roomScoreInfo: ResponseRoomScoreInfo ?=null //计分数据...
    private var roomImId: String? = null
    private lateinit var currentOnLineMemberList: ArrayList<ResponseRoomUser>
    /**
     * Readable from outside but only assigned inside this class. clearRoomData resets it to null.
     */
    var lastOnlineUserList: List<ResponseRoomUser>? = null
        private set(value) {
            field = value
        }
    private var guideFollowDelayJob: Job? = null
    private var guideSendGiftDelayJob: Job? = null
    private lateinit var messageList: MutableList<BaseChatRoomMessage>
    private lateinit var cachedGiftListMap: MutableMap<Int, ResponseGiftData>

    // 当前选中礼物记忆，以 display 为键
    private lateinit var giftMemoryMap: MutableMap<Int, GiftMemoryInfo>
    private lateinit var luckyJackpotStateLiveData: MutableLiveData<LuckyJackpotState>
    lateinit var messageListLiveData: UnPeekLiveData<List<BaseChatRoomMessage>>
        /**
         * Written only inside this class. clearMessageList and clearRoomData post an empty list
         * through it.
         */
        private set
    private lateinit var responseRoomMicListLiveData: UnPeekLiveData<List<ResponseRoomMic>>
    private lateinit var roomThemeResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomThemeList>>

    private lateinit var roomCloseRoomScoreLiveData: UnPeekLiveData<NetStatus<Any>>
    private lateinit var onFollowResultLiveData: UnPeekLiveData<NetStatus<Any>>
    lateinit var invisibleInspectionForceEndLiveData: UnPeekLiveData<InvisibleInspectionForceEndData>
        private set
    lateinit var micJoinResultLiveData: UnPeekLiveData<NetStatus<Any>>
        private set
    lateinit var micLeaveResultLiveData: UnPeekLiveData<NetStatus<Any>>
        private set
    lateinit var micKickResultLiveData: UnPeekLiveData<NetStatus<Any>>
        private set
    lateinit var micLockResultLiveData: UnPeekLiveData<NetStatus<Any>>
        private set
    lateinit var micInviteChatRoomResultLiveData: UnPeekLiveData<NetStatus<Any>>
        private set
    lateinit var micInvitePersonCardResultLiveData: UnPeekLiveData<NetStatus<Any>>
        private set
    lateinit var kickUserLiveData: UnPeekLiveData<NetStatus<Any>>
        private set
    lateinit var blackUserLiveData: UnPeekLiveData<NetStatus<Any>>
        private set
    lateinit var blackRemoveUserLiveData: UnPeekLiveData<NetStatus<Any>>
        private set
    lateinit var inviteAdminLiveData: UnPeekLiveData<NetStatus<Any>>
        private set
    lateinit var followRoomOwnerLiveData: UnPeekLiveData<NetStatus<Any>>
        private set
    lateinit var adminRoleChangeLiveData: UnPeekLiveData<Boolean>
        private set
    lateinit var emojiMessageFlow: j0_2<MicSeatChangeResult>
        private set
    /**
     * Writable backing field. Callers only see the read-only clearRoomChatMessageLiveData.
     */
    private lateinit var _clearRoomChatMessageLiveData: UnPeekLiveData<NetStatus<Boolean>>
    lateinit var clearRoomChatMessageLiveData: LiveData<NetStatus<Boolean>>
        private set

    private var mediaPlayerProgressListener: PlaybackListener? = null


    private var cachedMusicList: ResponseRoomMusicList? = null

    fun adminInviteReject(callback: OnInviteResultCallback?) {
        val rid = RoomManager2.getInstance().getRid()
        // Runs only while roomImId is set. When it is null, no callback fires, not even onLoading,
        // so the caller never hears back. The request itself sends rid, not roomImId.
        roomImId?.let {
            callback?.onLoading()
            disposables.add(
                roomRepository.adminInviteReject(rid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { callback?.onSuccess() },
                        { e -> callback?.onError(e.message) }
                    )
            )
        }

    }

    fun blackRemoveUser(uid: Long) {
        val rid = RoomManager2.getInstance().getRid()
        // Unblocking uses the same blackUser endpoint with the flag false and a time of -1.
        executeRequest(
            request = roomRepository.blackUser(rid, uid, false, -1),
            liveData = blackRemoveUserLiveData,
            mapper = { it },
            onFinish = null,
            noHandle = true
        )
    }

    fun blackUser(uid: Long, time: Int) {
        val rid = RoomManager2.getInstance().getRid()
        // Same endpoint as blackRemoveUser with the flag true. The time is passed through
        // unchanged.
        executeRequest(
            request = roomRepository.blackUser(rid, uid, true, time),
            liveData = blackUserLiveData,
            mapper = { it },
            onFinish = null,
            noHandle = true
        )
    }

    fun cancelGuideFollowDelayJob() {
        guideFollowDelayJob?.cancel()
        guideFollowDelayJob = null
    }

    fun cancelGuideSendGiftDelayJob() {
        guideSendGiftDelayJob?.cancel()
        guideSendGiftDelayJob = null
    }

    /**
     * Locked seats count as empty here. Returns false when micList is null.
     */
    fun checkHasEmptyMic(): Boolean {
        micList?.let {
            for (mic in it) {
                if (!mic.hasUser()) {
                    return true
                }
            }
        }
        return false
    }

    fun checkNoMicSeatExcludeLock(): Boolean {
        val emptyMicList: MutableList<ResponseRoomMic> = ArrayList()
        micList?.let {
            for (persons in it) {
                if (!persons.hasUser()) {
                    emptyMicList.add(persons)
                }
            }
        }
        // True only when some empty seat is also unlocked. A room whose free seats are all locked
        // returns false here, unlike checkHasEmptyMic. A null micList also gives false.
        return emptyMicList.firstOrNull { !it.isLocked() } != null
    }

    fun clearMessageList() {
        LogHelper.debug(tag, "clearMessageList: 清理消息列表，当前消息数=${messageList.size}")
        clearPendingJackpotMessages()
        messageList.clear()
        // A fresh empty list is posted, not messageList itself, so observers never hold the
        // mutable list this class keeps editing.
        messageListLiveData.postValue(emptyList())
        // This is set directly, not posted like the list above, so the method must be called on
        // the main thread. The empty message list arrives at observers later than this reset.
        scoreLiveData.value = null
    }

    fun clearRoomChatMessage() {
        viewModelScope.launch {
            val rid = RoomManager2.getInstance().getRid()
            val request = roomRepository.roomClearMessage(rid)
            // The server result is ignored and any success is mapped to true. scrollToBottom is
            // set for this request.
            executeToUnPeekLiveData(
                request,
                _clearRoomChatMessageLiveData,
                scrollToBottom = true
            ) { result: Any? ->
                // 这里直接返回true
                true
            }
        }
    }

    fun clearRoomData() {
        LogUtils.verbose("ChatRoomClearTag", "clearRoomData->")
        clearPendingJackpotMessages()
        removeAllObservers()
        micList = null
        // Cleared in place rather than replaced, so a list already handed out by
        // getCurrentOnLineMemberList becomes empty too.
        currentOnLineMemberList.clear()
        onlineUserNum = 0
        // Set directly, while the lists around it are posted, so this must run on the main thread.
        scoreLiveData.value = null
        lastOnlineUserList = null
        messageList.clear()
        messageListLiveData.postValue(emptyList())
        responseRoomMicListLiveData.postValue(emptyList())
        RoomMessageManager.getInstance().resetState()
        updateRoomMusicPlayState(null, false)
        ZegoVoiceManager.getInstance().setSoundLevelListener(null)
        ZegoVoiceManager.getInstance().resetMusic()
        stopRoomScoreTicker(null)
        cachedMusicList = null
        cachedGiftListMap.clear()
        // Null is posted even though the LiveData holds LuckyJackpotState, so observers must
        // handle a null state after the room is cleared.
        luckyJackpotStateLiveData.postValue(null)
        mediaPlayerProgressListener = null
        cancelGuideFollowDelayJob()
        cancelGuideSendGiftDelayJob()
    }

    fun clearSelectedGiftMemory(display: Int) {
        // Removing a display that has no stored memory does nothing.
        giftMemoryMap.remove(display)
        LogUtils.verbose(tag, "礼物记忆已清除, display: $display")
    }

    fun closeRoomMicScore(){
        LogUtils.verbose("MembersTag", "")
        LogUtils.verbose("MembersTag", "房间麦位计分功能结束~")
        val rid = RoomManager2.getInstance().getRid()
        executeRequest(
            request = roomRepository.closeRoomMicScore(rid),
            liveData = roomCloseRoomScoreLiveData,
            mapper = { it },
            onFinish = null,
            noHandle = true
        )
    }

    fun exitRoom(isMinimized: Boolean){

        val roomId = RoomManager2.getInstance().getImRid()
        // With a null IM room id this does nothing: the room is neither minimized nor exited.
        roomId?.let {
            if(isMinimized){
                RoomManager2.getInstance().setState(RoomManager2.RoomState.MINIMIZED)
            }else{
                RoomManager.getInstance().exitRoom2(roomId, null)
            }
        }

    }

    fun followRoomOwner(){
        LogUtils.verbose("MembersTag", "")
        LogUtils.verbose("MembersTag", "关注房主~")
        val rid = RoomManager2.getInstance().getRid()
        // When the request finishes, onFinish cancels the delayed follow-guide job.
        executeRequest(
            request = roomRepository.followRoomOwner(rid),
            liveData = followRoomOwnerLiveData,
            mapper = { it },
            onFinish = { cancelGuideFollowDelayJob() },
            noHandle = true
        )
    }

    fun followRoomUpdate(noHandle: Boolean = true){
        val rid = RoomManager2.getInstance().getRid()
        executeRequest(
            request = roomRepository.followRoomUpdate(rid, true),
            liveData = onFollowResultLiveData,
            mapper = { it },
            onFinish = null,
            noHandle = noHandle
        )
    }

    fun getCachedGiftList(type: Int): ResponseGiftData? {
        return cachedGiftListMap[type]
    }

    fun getCachedMusicList(): ResponseRoomMusicList? = cachedMusicList

    fun getChatRoomThemeList(rId: Long) {
        // Unlike the other requests in this class, noHandle is false here.
        executeRequest(
            request = roomRepository.getRoomThemes(rId),
            liveData = roomThemeResultLiveData,
            mapper = { it },
            onFinish = null,
            noHandle = false
        )
    }

    fun getCurrentMessageList(): List<BaseChatRoomMessage> {
        // Returns a copy, so callers can iterate it while messageList is cleared or edited.
        return messageList.toList()
    }

    /**
     * 获取当前麦位列表
     * @return 麦位列表，如果没有则返回null
     */
    fun getCurrentMicList(): List<ResponseRoomMic>? = micList

    fun getCurrentMusic(): ResponseRoomMusic? {
        return zegoVoiceManager.getCurrentMusic()
    }

    /**
     * Returns the live backing list, not a copy. It changes when clearRoomData runs.
     */
    fun getCurrentOnLineMemberList(): List<ResponseRoomUser> = currentOnLineMemberList

    fun getCurrentPlayState(): MediaPlayerManager.PlayerState {
        return zegoVoiceManager.getPlayState()
    }

    fun getCurrentPosition(): Long {
        return zegoVoiceManager.getMusicPosition()
    }

    fun getCurrentScoreInfo(): ResponseRoomScoreInfo? = roomScoreInfo

    fun getGameBaishunCode(callback: OnBaiShunGameCodeCallback?) {
        // 调用加载中回调
        callback?.onLoading()

        disposables.add(
            gameRepository.getGameBaishunCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        // 解析响应数据
                        val gameCode = response.data?.code
                        // A response with no data or no code goes to onError, so onSuccess only
                        // ever receives a non-null code even though its parameter is nullable.
                        if (gameCode != null) {
                            callback?.onSuccess(gameCode)
                        } else {
                            callback?.onError("游戏code为空")
                        }
                    },
                    { error ->
                        callback?.onError(error.message)
                    }
                )
        )
    }

    fun getGameYomiCode(callback: OnYomiGameCodeCallback?) {
        // 调用加载中回调
        callback?.onLoading()

        disposables.add(
            gameRepository.getGameYomiCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        // 解析响应数据
                        val yomiCode = response.data?.game_data
                        // As in getGameBaishunCode, missing data or game_data is reported through
                        // onError, so onSuccess only gets a non-null value.
                        if (yomiCode != null) {
                            callback?.onSuccess(yomiCode)
                        } else {
                            callback?.onError("游戏code为空")
                        }
                    },
                    { error ->
                        callback?.onError(error.message)
                    }
                )
        )
    }

    /**
     * 获取幸运礼物 Jackpot 奖池状态
     * @param showToast 为 true 时输出请求日志（默认 true）
     */
    fun getLuckyJackpotState(showToast: Boolean = true) {
        // showToast gates only this debug log. No toast is shown here, and failures are always
        // logged below.
        if (showToast) {
            LogUtils.debug(tag, "获取幸运 Jackpot 奖池状态")
        }
        
        executeRequestWithoutLiveData(
            request = giftRepository.getLuckyJackpotState(),
            callback = object : NetworkViewModel.RequestCallback<LuckyJackpotState> {
                override fun onSuccess(result: LuckyJackpotState) {
                    updateLuckyJackpotState(result)
                }
            },
            errorCallback = object : NetworkViewModel.ErrorCallback {
                override fun onError(msg: String?) {
                    LogUtils.error(tag, "获取幸运 Jackpot 奖池状态失败: $msg")
                }
            }
        )
    }

    fun getLuckyJackpotStateLiveData(): LiveData<LuckyJackpotState> = luckyJackpotStateLiveData

    /**
     * 根据用户ID获取麦位
     * @param uid 用户ID
     * @return 麦位数据，如果没有则返回null
     */
    fun getMicBy(uid: Long): ResponseRoomMic? {
        // hasUser() is checked first, so the user_info chain is read only on occupied seats.
        // Returns the first seat matching uid.
        return micList?.find { it.hasUser() && it.user_info.user_info.user_base_info.uid == uid }
    }

    /**
     * 根据当前用户ID获取麦位
     * 如果麦位上是当前用户，返回该麦位，否则返回null
     * @return 当前用户的麦位数据，如果没有则返回null
     */
    fun getMicByMySelf(): ResponseRoomMic? {
        return micList?.find {it.userIsMySelf()}
    }

    interface OnInviteResultCallback {
        fun onLoading()
        fun onSuccess()
        fun onError(msg: String?)
    }

    interface OnYomiGameCodeCallback {
        fun onLoading()
        fun onSuccess(gameCode: String?)
        fun onError(msg: String?)
    }

    interface OnBaiShunGameCodeCallback {
        fun onLoading()
        fun onSuccess(gameCode: String?)
        fun onError(msg: String?)
    }

}
