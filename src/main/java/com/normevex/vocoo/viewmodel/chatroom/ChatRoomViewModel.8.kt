package com.normevex.vocoo.viewmodel.chatroom

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.enums.TimerMode
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.RoomManager2
import com.normevex.vocoo.manager.room.RoomOnlineUserManager
import com.normevex.vocoo.manager.upload.AliyunUploadManager
import com.normevex.vocoo.manager.upload.UploadProgressCallback
import com.normevex.vocoo.models.local.chatroom.ChatRoomGuideSendGiftMessage
import com.normevex.vocoo.models.remote.nim.MessageRoomCloseData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageJoinRoomData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageLeaveRoomData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageSendGiftInfo
import com.normevex.vocoo.models.remote.nim.NimCustomMessageUserMuteData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageUserUnMuteData
import com.normevex.vocoo.models.remote.request.UpdateRoomPasswordRequest
import com.normevex.vocoo.models.remote.request.UpdateRoomPropertyRequest
import com.normevex.vocoo.models.remote.response.RespAliyunUploadSign
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreStop
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.RoomMicScore
import com.normevex.vocoo.models.remote.response.RoomScoreUpdate
import com.normevex.vocoo.models.remote.response.UserScoreResult
import com.normevex.vocoo.ui.common.ApplicationViewModel
import com.normevex.vocoo.zim.PlaybackListener
import com.normevex.vocoo.zim.ZegoVoiceManager
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.BaseResponse
import common.http.models.NetStatus
import common.utils.LogUtils
import io.reactivex.Observable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatRoomViewModel : ApplicationViewModel() {
    // 设置当前房间相关数据
    private lateinit var currentOnLineMemberList: ArrayList<ResponseRoomUser>
    private lateinit var roomRepository: RoomRepository
    private lateinit var userScoreMap: MutableMap<Long, Long>
    lateinit var responseRoomMicListLiveData: UnPeekLiveData<List<ResponseRoomMic>>
    lateinit var updateRoomPropertyLiveData: UnPeekLiveData<NetStatus<BaseResponse<ResponseRoomInfo>>>
    lateinit var onlineMemberUpdateLiveData: UnPeekLiveData<Boolean>
    lateinit var userEnterRoomLiveData: UnPeekLiveData<ResponseRoomUser>
    lateinit var userKickRoomLiveData: UnPeekLiveData<Boolean>
    lateinit var banKickOutRoomLiveData: UnPeekLiveData<Boolean>
    lateinit var banKickOutRoomCloseLiveData: UnPeekLiveData<MessageRoomCloseData?>
    lateinit var scoreStopResultLiveData: UnPeekLiveData<MutableList<UserScoreResult>>
    private var roomScoreInfo: ResponseRoomScoreInfo? = null
    private var roomScoreTickerJob: Job? = null
    private var mySelfOnMic: Boolean = false
    private var onlineUserNum: Int = 0
    private var lastOnlineUserList: List<ResponseRoomUser>? = null
    lateinit var mySelfMuteUserLiveData: UnPeekLiveData<Boolean>
    lateinit var mySelfUnMuteUserLiveData: UnPeekLiveData<Boolean>
    private fun updateMySelfOnMicState(state: Boolean) {
        mySelfOnMic = state
        // The field is set first so it already holds the new state when observers run.
        mySelfOnMicLiveData.value = mySelfOnMic
    }

    private var mediaPlayerProgressListener: PlaybackListener? = null

    // 收发普通礼物
    lateinit var receiverGiftLiveData: UnPeekLiveData<NimCustomMessageSendGiftInfo>

    // 收发连击礼物
    lateinit var receiverComboGiftLiveData: UnPeekLiveData<NimCustomMessageSendGiftInfo>

    private var speakerIsOpen = false
    lateinit var speakerIsCloseStateLiveData: UnPeekLiveData<Boolean>
    private fun updateSpeakerIsOpenState(state: Boolean) {
        LogUtils.log("")
        speakerIsOpen = state
        // muteSpeaker takes the inverse: an open speaker is unmuted.
        ZegoVoiceManager.getInstance().muteSpeaker(!speakerIsOpen)
        speakerIsCloseStateLiveData.value = speakerIsOpen
    }

    lateinit var mySelfOnMicLiveData: UnPeekLiveData<Boolean>

    /**
     * 用于更新房间信息
     * 如果更新头像,则上传到OSS,在进行更新房间信息请求
     */
    fun updateRoomInfo(avatar: String, roomProperty: UpdateRoomPropertyRequest) {
        // Both branches yield an Observable<String>, so the property update below is shared: with
        // an avatar it fetches STS, sets up OSS and uploads; without one it emits "".
        val avatarObservable: Observable<String> = if (!TextUtils.isEmpty(avatar)) {
            roomRepository.getAliyunSts()
                .flatMap { stsResp ->
                    AliyunUploadManager.getInstance()
                        .initOssClient(stsResp.data as RespAliyunUploadSign)
                    Observable.create<String> { emitter ->
                        AliyunUploadManager.getInstance()
                            .uploadFile(avatar, null, object : UploadProgressCallback() {
                                override fun onFailure(errorMsg: String?) {
                                    // The emitter is checked first so an upload callback that
                                    // arrives after unsubscribe emits nothing into a disposed
                                    // stream.
                                    if (!emitter.isDisposed) {
                                        emitter.onError(Throwable(errorMsg))
                                    }
                                }

                                override fun onSuccess(imgPathName: String?, imgUrl: String?) {
                                    if (!emitter.isDisposed) {
                                        // A null URL becomes "", which the next step treats as no
                                        // new cover, so the update still runs without changing it.
                                        emitter.onNext(imgUrl ?: "")
                                        emitter.onComplete()
                                    }
                                }
                            })
                    }
                }
        } else {
            Observable.just("")
        }
        avatarObservable
            .flatMap { avatarUrl ->
                if (!TextUtils.isEmpty(avatarUrl)) {
                    // The cover is overwritten only when an upload produced a URL; otherwise the
                    // caller's value is sent as is.
                    roomProperty.cover = avatarUrl
                }
                roomRepository.updateRoomProperty(roomProperty)
            }
            .subscribe({ response ->
                if (response.isSuccess) {
                    // An uploaded avatar goes through setRoomPropertyManual; a plain property
                    // change goes through setRoomProperty(false, ...).
                    if (!TextUtils.isEmpty(avatar)) {
                        RoomManager2.getInstance()
                            .setRoomPropertyManual(response.data)
                    } else {
                        RoomManager2.getInstance().setRoomProperty(false, response.data)
                    }
                    updateRoomPropertyLiveData.setValue(NetStatus.success<BaseResponse<ResponseRoomInfo>>(response))
                } else {
                    updateRoomPropertyLiveData.value = NetStatus.error<BaseResponse<ResponseRoomInfo>>(response.message)
                }
            }, { e ->
                updateRoomPropertyLiveData.value = NetStatus.error<BaseResponse<ResponseRoomInfo>>(e.message)
            })
    }

    /**
     * Replaces the first member with this uid by the cached copy; an unknown uid or an uncached
     * user changes nothing and nothing is added.
     */
    private fun updateRoomMemberInfoBy(uid: Long) {
        val cachedUser = RoomOnlineUserManager.instance.getCachedUser(uid)
        cachedUser?.let { updatedUser ->
            var existingIndex = -1
            for (i in currentOnLineMemberList.indices) {
                if (currentOnLineMemberList[i].user_info.user_base_info.uid == uid) {
                    existingIndex = i
                    break
                }
            }
            if (existingIndex != -1) {
                currentOnLineMemberList[existingIndex] = updatedUser
            }
        }
    }

    /**
     * 设置房间密码
     */
    fun updateRoomPassword(password: String) {
        val requestPropertyPass =
            UpdateRoomPasswordRequest(password, RoomManager2.getInstance().getRoomId())
        // The request is built once above; the just() value only starts the chain.
        Observable.just(password)
            .flatMap { roomRepository.updateRoomPropertyPass(requestPropertyPass) }
            .subscribe({ resp ->
                if (resp.isSuccess) {
                    RoomManager2.getInstance().setRoomProperty(false, resp.data)
                    updateRoomPropertyLiveData.setValue(
                        NetStatus.success<BaseResponse<ResponseRoomInfo>>(
                            resp
                        )
                    )
                } else {
                    updateRoomPropertyLiveData.value = NetStatus.error<BaseResponse<ResponseRoomInfo>>(resp.message)
                }
            }) { e -> updateRoomPropertyLiveData.setValue(NetStatus.error<BaseResponse<ResponseRoomInfo>>(e.message)) }
    }

    private fun updateRoomScoreInfo(
        roomScoreInfo: ResponseRoomScoreInfo?,
        isPartial: Boolean = false
    ) {
        this.roomScoreInfo = roomScoreInfo
        // The old ticker is cancelled before a new one starts, so at most one ticker runs at a
        // time.
        roomScoreTickerJob?.cancel()
        roomScoreTickerJob = null
        roomScoreInfo?.let {
            startRoomScoreTicker(it)
            ingestMicScores(it.data_list, !isPartial)
        } ?: run {
            pushScoreBoardState(
                "UpdateScoreInfo-Close",
                scoreBoardVisible = false,
                tempScoreTimeText = "",
                scoreModeValue = TimerMode.NONE.value,
                tempCountDownFinished = true,
                false,
                false
            )
            userScoreMap.clear()
        }
        // The mic list is reposted in both cases so shown scores follow userScoreMap.
        postMicListWithScore(responseRoomMicListLiveData.value)
    }

    private fun updateRoomScoreStopResult(roomScoreStop: ResponseRoomScoreStop?) {
        // The ticker is stopped even when roomScoreStop is null.
        stopRoomScoreTicker(roomScoreStop)
        roomScoreStop?.end_room_mic_score?.let {
            this.roomScoreInfo = it.room_mic_score_data
        }
        roomScoreStop?.end_room_mic_score?.mic_score_list?.let {
            // An empty result list is never posted.
            if (it.isNotEmpty()) {
                this.scoreStopResultLiveData.postValue(it)
            }
        }
    }

    private fun updateRoomScoreSynUpdate(roomScoreUpdate: RoomScoreUpdate?) {
        val mic_score_list: List<RoomMicScore>? = roomScoreUpdate?.mic_score_list
        // A null or empty list leaves userScoreMap as it is and skips the repost.
        if (mic_score_list.isNullOrEmpty()) return
        for (score in mic_score_list) {
            val uid: Number? = score.uid
            // A missing score counts as 0.
            val smoothScore: Long = score.score ?: 0L
            // 没有 uid 的分数直接跳过
            if (uid != null) {
                // A later entry for the same uid overwrites an earlier one in this batch.
                userScoreMap[uid.toLong()] = smoothScore
            }
        }
        postMicListWithScore(responseRoomMicListLiveData.value)
    }

    /**
     * 用户被封禁或被踢得处理
     */
    private fun userBanKickOut() {
        // Minimized state is read before exitRoom(false) so the branch below uses the state from
        // before leaving.
        val wasMinimized = RoomManager2.getInstance().isMinimized()
        exitRoom(false)
        if (wasMinimized) {
            // When minimized, room data and the RTC session are cleared here and no LiveData is
            // posted; otherwise the UI is told through banKickOutRoomLiveData.
            clearRoomData()
            RoomManager.getInstance().clearRtcSession()
            return
        }
        banKickOutRoomLiveData.postValue(true)
    }

    /**
     * 房间关闭通知
     */
    private fun userBanKickOutRoomClose(msg: MessageRoomCloseData?) {
        val wasMinimized = RoomManager2.getInstance().isMinimized()
        exitRoom(false)
        if (wasMinimized) {
            clearRoomData()
            RoomManager.getInstance().clearRtcSession()
            return
        }
        banKickOutRoomCloseLiveData.postValue(msg)
    }

    /**
     * 用户加入聊天室
     */
    private fun userJoinChatRoomAddToMembers(joinRoomData: NimCustomMessageJoinRoomData?) {
        joinRoomData?.let {
            onlineUserNum = it.online_user_num
            lastOnlineUserList = it.user_list
            // The peer avatar is copied onto the user before it is stored or posted.
            it.user?.cp_peer_avatar = it.cp_peer_avatar
            val userBaseInfo = it.user?.user_info?.user_base_info
            if (userBaseInfo != null) {
                val existingMember =
                    findRoomUserBy(userBaseInfo.uid)
                // A repeated join does not add the user twice, but both update events are still
                // posted.
                if (existingMember == null) {
                    // it.user is non-null here, since userBaseInfo was reached through it.user.
                    currentOnLineMemberList.add(it.user)
                }
            }
            onlineMemberUpdateLiveData.postValue(true)
            userEnterRoomLiveData.postValue(it.user)
        }
    }

    private var guideFollowDelayJob: Job? = null
    private fun userJoinChatRoomGuideFollowDelay() {
        RoomManager2.getInstance().getRoomJoin()?.room_owner?.let { roomOwner ->
            // 取消上一个引导任务
            guideFollowDelayJob?.cancel()
            // 启动协程开始延迟计时
            guideFollowDelayJob = viewModelScope.launch {
                // Robots wait 2 minutes, everyone else (or an unknown flag) 5; 2 * 60 * 1000 =
                // 120000 ms, 5 gives 300000 ms.
                val minutes = getUserInfo()?.is_robot?.let {
                    if (it) 2 else 5
                } ?: 5
                delay(minutes * 60 * 1000L)
            }
        }
    }

    private var guideSendGiftDelayJob: Job? = null
    private fun userJoinChatRoomGuideSendGiftDelay() {
        // 取消上一个引导任务
        guideSendGiftDelayJob?.cancel()
        // 启动协程开始延迟计时，30 秒后展示送礼引导
        guideSendGiftDelayJob = viewModelScope.launch {
            val seconds = 30
            // 30 * 1000 = 30000 ms; a new call cancels the pending job, so the guide appears 30 s
            // after the latest call.
            delay(seconds * 1000L)
            val followMessage = ChatRoomGuideSendGiftMessage()
            addMessagesToList(listOf(followMessage))
        }
    }

    fun addMediaPlayerProgressListener(listener: PlaybackListener) {
        mediaPlayerProgressListener = listener
    }

    private fun userKickChatRoomUpdateLastMembers(msg: NimCustomMessageLeaveRoomData?) {
        msg?.let { leaveRoomData ->
            val uid = leaveRoomData.uid
            // Only a leave event for the current user acts here; other uids are ignored.
            if (UserSessionManager.getInstance().isCurrentUser(uid)) {
                val wasMinimized = RoomManager2.getInstance().isMinimized()
                exitRoom(false)
                if (wasMinimized) {
                    clearRoomData()
                    // When minimized, the RTC session is cleared only if the dialog returns true;
                    // a null or false result leaves it in place.
                    AppManager.getInstance().showConfirmDialog { result ->
                        if (result != null && result == true) {
                            RoomManager.getInstance().clearRtcSession()
                        }
                    }
                    return
                }
                userKickRoomLiveData.postValue(true)
            }
        }
    }

    private fun userKickedOffline() {
        val wasMinimized = RoomManager2.getInstance().isMinimized()
        exitRoom(false)
        if (wasMinimized) {
            clearRoomData()
            RoomManager.getInstance().clearRtcSession()
            return
        }
        banKickOutRoomLiveData.postValue(true)
    }

    private fun userLeaveChatRoomRemoveFromMembers(msg: NimCustomMessageLeaveRoomData?) {
        msg?.let {
            onlineUserNum = it.online_user_num
            lastOnlineUserList = it.user_list
            val uid = it.uid
            // The score is dropped even when the uid is not in the member list.
            clearUserScoreOnLeaveRoom(uid)
            val userToRemove = findRoomUserBy(uid)
            // The list changes and the update is posted only when the user is known.
            userToRemove?.let {
                currentOnLineMemberList.remove(
                    currentOnLineMemberList.find { member -> member.user_info.user_base_info.uid == uid }
                )
                onlineMemberUpdateLiveData.postValue(true)
            }
        }
    }

    private fun userMutedChatRoomUpdateLastMembers(leaveRoomData: NimCustomMessageUserMuteData?) {
        leaveRoomData?.let {
            onlineUserNum = it.online_user_num
            lastOnlineUserList = it.user_list
            val uid = it.user
            if (UserSessionManager.getInstance().isCurrentUser(uid)) {
                // Own mute sets _pending to true; the matching unmute handler sets it back to
                // false.
                RoomManager2.getInstance()._pending = true
                mySelfMuteUserLiveData.postValue(true)
            }
            val existsMemberInfo = findRoomUserBy(uid)
            existsMemberInfo?.let { member ->
                member.mute = true
                onlineMemberUpdateLiveData.postValue(true)
            }
        }
    }

    private fun userReceiverComboGiftInfo(giftInfo: NimCustomMessageSendGiftInfo?) {
        giftInfo?.let {
            // Jackpot state is updated before observers get the combo gift.
            updateLuckyJackpotStateFromSignal(giftInfo)
            receiverComboGiftLiveData.postValue(it)
        }
    }

    private fun userReceiverGiftInfo(giftInfo: NimCustomMessageSendGiftInfo?) {
        giftInfo?.let {
            receiverGiftLiveData.postValue(it)
        }
    }

    private fun userUnMutedChatRoomUpdateLastMembers(leaveRoomData: NimCustomMessageUserUnMuteData?) {
        leaveRoomData?.let {
            onlineUserNum = it.online_user_num
            lastOnlineUserList = it.user_list
            val uid = it.user
            if (UserSessionManager.getInstance().isCurrentUser(uid)) {
                RoomManager2.getInstance()._pending = false
                mySelfUnMuteUserLiveData.postValue(true)
            }
            val existsMemberInfo = findRoomUserBy(uid)
            existsMemberInfo?.let { member ->
                member.mute = false
                onlineMemberUpdateLiveData.postValue(true)
            }
        }
    }
}
