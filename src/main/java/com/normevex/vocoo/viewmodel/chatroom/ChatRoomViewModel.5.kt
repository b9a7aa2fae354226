package com.normevex.vocoo.viewmodel.chatroom

import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.RoomManager2
import com.normevex.vocoo.models.local.chatroom.BaseChatRoomMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomClearMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomEmojiMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomGiftComboLuckJackpotMessage
import com.normevex.vocoo.models.local.chatroom.MicSeatChangeResult
import com.normevex.vocoo.models.remote.nim.InvisibleInspectionForceEndData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInvisibleInspectionForceEnd
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomReloadInfo
import com.normevex.vocoo.ui.common.ApplicationViewModel
import com.normevex.vocoo.zim.PlaybackListener
import com.normevex.vocoo.zim.SoundLevelListener
import com.normevex.vocoo.zim.ZegoVoiceManager
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.utils.LogUtils
import inspection.InspectionStatusRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.j0_2

class ChatRoomViewModel : ApplicationViewModel() {

    /* 自己所在的麦位 */
    private var mySelfMic: ResponseRoomMic? = null

    /* 语音控制器引用 */
    private val zegoVoiceManager = ZegoVoiceManager.instance

    /* 播放进度 监听器引用 */
    private var mediaPlayerProgressListener: PlaybackListener? = null

    ///////////////////////////////////////////////////////////////////////////
    // View Control Data
    ///////////////////////////////////////////////////////////////////////////

    /* 消息列表 */
    private val messageList: MutableList<BaseChatRoomMessage> = mutableListOf()

    /**
     * 房间麦序的uid和position映射
     */
    @Volatile
    private var uidPositionSnapshot: Map<String, Int> = mapOf()

    // 声音状态 Lv
    private val _mySelfSoundLevelLiveData = UnPeekLiveData<MicSeatChangeResult>()

    // 声音状态 Lv
    private val _otherSoundLevelLiveData = UnPeekLiveData<MicSeatChangeResult>()

    /**
     * 废号巡查强制结束
     */
    private val invisibleInspectionForceEndLiveData: UnPeekLiveData<InvisibleInspectionForceEndData> =
        UnPeekLiveData()

    /**
     * 麦位模式
     */
    private val _micModeLiveData: UnPeekLiveData<Int> = UnPeekLiveData()

    /**
     * 表情消息流
     */
    private val emojiMessageFlow: j0_2<MicSeatChangeResult> =
        MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private fun initListener() {
        // 麦位模式
        send(RoomManager2.holder.instance.roomMicModeFlow, NimChatRoomMessageManager.instance.getChatRoomMicModeFlow()) {
            _micModeLiveData.postValue(it)
        }
        send(RoomManager2.holder.instance.roomInfoFlow, NimChatRoomMessageManager.instance.getChatRoomInfoLiveData()) {
            updateRoomInfoData(it)
        }
        send(RoomManager2.holder.instance.roomMicFlow, NimChatRoomMessageManager.instance.getChatRoomMicsLiveData()) {
            handleUpdateMicList("NimChatRoomMessageManager->MicRefresh", false, it)
        }
        send(RoomManager2.holder.instance.roomSoundLevelFlow, NimChatRoomMessageManager.instance.getVoiceCallBackLiveData()) {
            handleSoundLevelUpdate(it)
        }
        send(RoomManager2.holder.instance.roomChatFlow, NimChatRoomMessageManager.instance.getChatRoomMessageFlow()) {
            if (it == null) {
                return@send
            }
            // 有清屏消息时 清空消息列表
            if (it.any { msg -> msg is ChatRoomClearMessage }) {
                // A clear message anywhere in the batch empties the list first, so every message
                // in this same batch, including any before the clear, is still added afterwards.
                messageList.clear()
            }
            // 处理表情信息：麦上用户的表情发到麦位，非道具表情不进消息列表
            val finalList = it.filter { msg ->
                if (msg !is ChatRoomEmojiMessage) {
                    return@filter true
                }
                val uid = msg.nimMessage.user?.user_info?.user_base_info?.uid?.toString() ?: ""
                // Emojis from users with no seat in the snapshot stay in the chat list. Emojis
                // from seated users are also sent to their seat, and only prop emojis stay in the
                // list too.
                val position = uidPositionSnapshot[uid] ?: return@filter true
                // With no replay, one buffer slot and DROP_OLDEST, this emit never suspends. If
                // the collector lags, only the newest seat emoji is kept.
                emojiMessageFlow.b(MicSeatChangeResult(emojiMessages = mapOf(position to msg)))
                msg.isPropEmoji
            }
            uidPositionSnapshot.toString()

            var jackpotList = listOf<BaseChatRoomMessage>()
            // Message order is kept. Non-jackpot messages always pass, and jackpot messages pass
            // only when shouldDisplayJackpotMessageNow allows them.
            finalList.forEach { msg ->
                if (msg is ChatRoomGiftComboLuckJackpotMessage) {
                    // jackpot 消息只在可显示时加入
                    if (shouldDisplayJackpotMessageNow(msg)) {
                        jackpotList = jackpotList + msg
                    }
                } else {
                    jackpotList = jackpotList + msg
                }
            }

            // A batch that filters down to nothing leaves the list untouched.
            if (jackpotList.isNotEmpty()) {
                addMessagesToList(jackpotList)
            }
        }

        // 从room info 保存麦位映射
        updateRoomInfoLiveData.observe(this@ChatRoomViewModel) {
            // The whole map is replaced on each room info update rather than edited in place, so
            // the volatile read in the sound-level callbacks always sees a complete snapshot. With
            // no mics the map is empty, which stops emoji seat routing and remote sound levels. If
            // a uid appears on two mics, the last one wins.
            uidPositionSnapshot = it?.mics?.associate { mic -> mic.mic_user_id.toString() to mic.position } ?: mapOf()
        }

        // 加入房间之后 初始化语音房间并引导
        RoomManager2.holder.instance.autoJoinRoomResult.observe(this) {
            // A false join result does nothing, so neither the voice room nor the guides start.
            if (it) {
                // 房间初始化
                zegoVoiceManager.createRoom()
                // 关注的引导
                joinRoomGuide()
            }
        }
        initMediaPlayerListener()
        initSoundLevelListener()

        sendCancelParty.observe(this@ChatRoomViewModel) {
            // The voice engine is destroyed before room data is cleared.
            zegoVoiceManager.destroyEngine()
            clearRoomData()
        }

        // 用户离开房间
        userLeaveChatRoom.observe(this@ChatRoomViewModel) {
            userLeaveChatRoomRemoveFromMembers(it)
        }

        // 邀请上麦
        _inviteSendMessage.observe(this@ChatRoomViewModel) {
            chatRoomInviteMicOnOpera(it)
        }
        userPermitMicOn.observe(this@ChatRoomViewModel) {
            chatRoomInviteAccept(it)
        }
        userRejectMicOn.observe(this@ChatRoomViewModel) {
            chatRoomInviteReject(it)
        }

        // 用户禁言信息
        userMutedChatRoomUpdateLastMembers.observe(this@ChatRoomViewModel) {
            userMutedChatRoomUpdateLastMembers(it)
        }

        userSystemKicked.observe(this@ChatRoomViewModel) {
            if (it) {
                // Only a true value triggers the offline kick.
                userKickedOffline()
            }
        }

        // 用户解禁信息
        userUnMutedChatRoomUpdateLastMembers.observe(this@ChatRoomViewModel) {
            userUnMutedChatRoomUpdateLastMembers(it)
        }

        // 用户踢出房间信息信息
        userKickChatRoomUpdateLastMembers.observe(this@ChatRoomViewModel) {
            userKickChatRoomUpdateLastMembers(it)
        }

        // 用户踢出房间
        userBanKickOutRefresh.observe(this@ChatRoomViewModel) {
            userBanKickOut()
        }

        // 用户观察者踢出房间
        userBanKickOutRoomClose.observe(this@ChatRoomViewModel) {
            userBanKickOutRoomClose(it)
        }

        // 观察者强制结束废号巡查
        invisibleInspectionForceEnd.observe(this@ChatRoomViewModel) {
            invisibleInspectionForceEnd(it)
        }

        // 礼物消息
        userReceiverGiftInfo.observe(this@ChatRoomViewModel) {
            userReceiverGiftInfo(it)
        }

        // 礼物combo消息
        userReceiverComboGiftInfo.observe(this@ChatRoomViewModel) {
            userReceiverComboGiftInfo(it)
        }
        luckyJackpotBalanceSyncLiveEvent.observe(this@ChatRoomViewModel) {
            updateLuckyJackpotStateFromBalanceSync(it)
        }

        // 房间申请
        _inviteAdminSendMessage.observe(this@ChatRoomViewModel) {
            chatRoomInviteAdminOpera(it)
        }
        userPermitAdminMicOn.observe(this@ChatRoomViewModel) {
            chatRoomInviteAdminAccept(it)
        }
        userRejectAdminMicOn.observe(this@ChatRoomViewModel) {
            chatRoomInviteAdminReject(it)
        }
        userCancelAdminMicOn.observe(this@ChatRoomViewModel) {
            chatRoomRemoveAdminOpera(it)
        }
        userStartPlayMusic.observe(this@ChatRoomViewModel) {
            chatRoomPlayMusicNotify(it)
        }
        updateRoomScore.observe(this@ChatRoomViewModel) {
            updateRoomScoreInfo(it)
        }
        // 房间分数
        updateRoomScoreStop.observe(this@ChatRoomViewModel) {
            updateRoomScoreStopResult(it)
        }
        // 房间分数
        updateRoomScoreSynUpdate.observe(this@ChatRoomViewModel) {
            updateRoomScoreSynUpdate(it)
        }
    }

    private fun initMediaPlayerListener() {
        zegoVoiceManager.addMusicListener(object : PlaybackListener {
            override fun onIdle() {
                // Idle and load failure report no music. The other states report the current
                // track, and only onPlaying marks it as playing.
                updateRoomMusicPlayState(null, false)
                mediaPlayerProgressListener?.onIdle()
            }

            override fun onLoading() {
                updateRoomMusicPlayState(zegoVoiceManager.getCurrentMusic(), false)
                mediaPlayerProgressListener?.onLoading()
            }

            override fun onLoadSuccess() {
                updateRoomMusicPlayState(zegoVoiceManager.getCurrentMusic(), false)
                mediaPlayerProgressListener?.onLoadSuccess()
            }

            override fun onLoadFailed(errorCode: Int) {
                LogUtils.d(tag, "Music Load failed, errorCode: $errorCode")
                updateRoomMusicPlayState(null, false)
                mediaPlayerProgressListener?.onLoadFailed(errorCode)
            }

            override fun onPlaying() {
                updateRoomMusicPlayState(zegoVoiceManager.getCurrentMusic(), true)
                mediaPlayerProgressListener?.onPlaying()
            }

            override fun onPaused() {
                updateRoomMusicPlayState(zegoVoiceManager.getCurrentMusic(), false)
                mediaPlayerProgressListener?.onPaused()
            }

            override fun onCompleted() {
                updateRoomMusicPlayState(zegoVoiceManager.getCurrentMusic(), false)
                mediaPlayerProgressListener?.onCompleted()
            }

            override fun onPlayingProgress(currentSecond: Long, totalSecond: Long) {
                // Progress goes only to the external listener and never changes the room play
                // state.
                mediaPlayerProgressListener?.onPlayingProgress(currentSecond, totalSecond)
            }
        })
    }

    private fun initSoundLevelListener() {
        ZegoVoiceManager.instance.setSoundLevelListener(object : SoundLevelListener {
            override fun onCapturedSoundLevelUpdate(soundLevel: Float) {
                val mySelfSoundLevelMap = mutableMapOf<Int, Boolean>()
                val micSeatChangeResult = MicSeatChangeResult(emptyList(), soundLevelChanges = mySelfSoundLevelMap)
                mySelfMic?.position?.apply {
                    // A level of 2 or more marks the seat as active, whatever the variable name
                    // says: 1.9 gives false and 2.0 gives true.
                    val muted = soundLevel >= 2f
                    mySelfSoundLevelMap[this] = muted
                    if(muted){
                        // Each active reading resets sessionId to the current epoch second.
                        RoomManager2.holder.instance.sessionId = System.currentTimeMillis() / 1000
                    }
                }

                // Nothing is posted while this user holds no mic.
                if (mySelfSoundLevelMap.isNotEmpty()) {
                    _mySelfSoundLevelLiveData.postValue(micSeatChangeResult)
                }
            }

            override fun onRemoteSoundLevelUpdate(soundLevels: HashMap<String, Float>) {
                if (soundLevels.isEmpty()) {
                    return
                }
                val otherSoundLevelMap = mutableMapOf<Int, Boolean>()
                for ((uid, soundLevel) in soundLevels) {
                    // Remote uids without a seat in the snapshot are dropped.
                    uidPositionSnapshot[uid]?.let { position ->
                        otherSoundLevelMap[position] = soundLevel >= 2f
                    }
                }
                if (otherSoundLevelMap.isNotEmpty()) {
                    val micSeatChangeResult = MicSeatChangeResult(emptyList(), soundLevelChanges = otherSoundLevelMap)
                    _otherSoundLevelLiveData.postValue(micSeatChangeResult)
                }
            }
        })
    }

    private fun invisibleInspectionForceEnd(data: NimCustomMessageInvisibleInspectionForceEnd) {
        // 检查是否是自己的操作，只有自己才处理强制离房
        val forceEndData = data.invisible_inspection_force_end ?: return
        // Data that is missing or has a non-numeric uid is ignored.
        val targetUid = forceEndData.uid?.toLongOrNull() ?: return

        if (!UserSessionManager.instance.isCurrentUser(targetUid)) {
            // 不是自己的强制结束，忽略
            return
        }
        // Without a title set or an IM room id the event is ignored, and nothing is cleared.
        if (!RoomManager2.holder.instance.isTitleSet) return
        val currentRid = RoomManager2.holder.instance.imRid ?: return

        // 强制离房退出
        InspectionStatusRepository.clearInspections(null)
        RoomManager.instance.forceExitInvisibleRoom(currentRid, null)
        clearRoomData()
        invisibleInspectionForceEndLiveData.postValue(forceEndData)
    }

    /**
     * 重新加载的房间信息是否属于当前房间
     */
    private fun isReloadRoomInfoForCurrentRoom(info: ResponseRoomReloadInfo?, roomId: Long): Boolean {
        val currentRoomId = RoomManager2.holder.instance.currentRoomId
        // Outside a room (id 0 or less), or when the ids differ, the info always counts as
        // foreign.
        if (currentRoomId <= 0L || currentRoomId != roomId) {
            return false
        }
        // 没有房间ID时视为当前房间
        val rid = info?.join_room_data?.join_room_info?.rid
            ?: info?.join_room_data?.room_property?.rid
            ?: 0L
        // A rid of 0 or less is accepted. For example, with current room 100 and roomId 100, a rid
        // of 0 or 100 gives true, while a rid of 200 gives false.
        return rid <= 0L || rid == roomId
    }

    ///////////////////////////////////////////////////////////////////////////
    // 发送礼物，引导关注
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 加入房间之后 引导关注和送礼
     */
    private fun joinRoomGuide() {
        val isOwner = RoomManager2.holder.instance.isOwner
        val isOwnerFollowed = RoomManager2.holder.instance.isOwnerFollowed
        // 不是主播 并且被没关注的时候
        if (!isOwner && !isOwnerFollowed) {
            userJoinChatRoomGuideFollowDelay()
        }
        // 发送礼物 引导
        val isSendGift = RoomManager2.holder.instance.isSendGift
        if (!isOwner && !isSendGift) {
            userJoinChatRoomGuideSendGiftDelay()
        }
    }

    interface OnInviteResultCallback {
        fun onSuccess()
        fun onError(errorMsg: String?)
        fun onLoading()
    }
}
