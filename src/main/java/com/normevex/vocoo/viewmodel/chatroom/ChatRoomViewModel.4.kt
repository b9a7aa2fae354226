package com.normevex.vocoo.viewmodel.chatroom

import androidx.lifecycle.Observer
import com.normevex.vocoo.enums.TimerMode
import com.normevex.vocoo.manager.room.RoomManager2
import com.normevex.vocoo.models.local.chatroom.BaseChatRoomMessage
import com.normevex.vocoo.models.local.chatroom.MicSeatChangeResult
import com.normevex.vocoo.models.remote.nim.LuckyJackpotBalanceSyncData
import com.normevex.vocoo.models.remote.nim.MessageRoomCloseData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInvisibleInspectionForceEnd
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteAdminData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageJoinRoomData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageLeaveRoomData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageSendGiftInfo
import com.normevex.vocoo.models.remote.nim.NimCustomMessageUserMuteData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageUserUnMuteData
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomLevelEntry
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreStop
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.RoomDecorateInfo
import com.normevex.vocoo.models.remote.response.RoomMicScore
import com.normevex.vocoo.models.remote.response.RoomScoreUpdate
import com.normevex.vocoo.nim.RoomMessageManager
import com.normevex.vocoo.nim.event.NimEventHub
import com.normevex.vocoo.ui.common.ApplicationViewModel
import com.normevex.vocoo.zim.ZegoVoiceManager
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.utils.LogUtils
import permission.PermissionSet
import permission.PermissionType

/*
 * Chat room view model: it keeps the microphone seat list and its score map,
 * and wires the live-data observers for room, member and score events.
 */
class ChatRoomViewModel : ApplicationViewModel() {

    private var permissionManager : PermissionSet? = null

    private val micSeatChangeResultLiveData = UnPeekLiveData<MicSeatChangeResult>()
    /**
     * Null until the first non-null list arrives. It always holds at most 25 seats.
     */
    private var micList: List<ResponseRoomMic>? = null

    /**
     * Filled by ingestMicScores. A uid with no entry has no score, which is different from a score
     * of 0.
     */
    private val userScoreMap = mutableMapOf<Long, Long>() // uid -> score

    private val responseRoomInfoUpdateLiveData = UnPeekLiveData<ResponseRoomInfo>()

    private val roomDecorateUpdateLiveData = UnPeekLiveData<RoomDecorateInfo>()
    private val roomLevelUpdateLiveData = UnPeekLiveData<ResponseRoomLevelEntry>()

    /**
     * Shown only when score info exists, is open, its mode is configured, and the user has the
     * score-board permission. Any missing piece gives false.
     */
    private fun getScoreShowState(): Boolean {
        val scoreInfo = roomScoreInfo ?: return false

        // 未知 mode 时默认用 NONE
        val mode = TimerMode.fromValue(scoreInfo.start_mode) ?: TimerMode.NONE

        val startTime = scoreInfo.start_time
        val endTime = scoreInfo.end_time
        val hasScoreBoardPermission =
            permissionManager?.has(PermissionType.ROOM_CONSOLE_SCORE_BOARD) == true

        val hasModeConfig = when (mode) {
            // MANUAL needs start_time > 0 and COUNT_DOWN needs end_time > 0. A time of 0 or less
            // counts as unset.
            TimerMode.MANUAL -> startTime > 0L                 // 手动模式：必须有开始时间
            TimerMode.COUNT_DOWN -> endTime > 0L               // 倒计时模式：必须有结束时间
            TimerMode.NONE -> true                             // 无模式：不额外校验
        }

        // 拆开看：
        // 1) 未开启直接 false
        if (!scoreInfo.is_open) return false

        // 2) 模式配置不满足直接 false
        if (!hasModeConfig) return false

        // 3) 权限不足直接 false
        if (!hasScoreBoardPermission) return false

        return true
    }

    /**
     * A null list is ignored entirely: the cached seats, RoomManager2 and observers keep their
     * last state.
     */
    private fun handleUpdateMicList(source: String, forceRefresh: Boolean, list: List<ResponseRoomMic>?) {
        if (list != null) {
            // 最多保留 25 个麦位
            val newMicList = list.take(25)
            RoomManager2.getInstance().updateMicList(newMicList)
            val oldMicList = micList ?: emptyList()
            // The diff must run before micList is overwritten, or it would compare the new list
            // with itself. With no earlier list (null or empty), the first load yields no change
            // events, so observers get only the full list.
            val changes = if (oldMicList.isNotEmpty()) detectMicChanges(oldMicList, newMicList) else emptyList()
            // The new list is stored only after RoomManager2 has it and the diff is computed, so
            // micList always holds the capped list.
            micList = newMicList
            rebuildMicMap(newMicList)
            LogUtils.d(
                "MicSeatChange",
                "micList\u5df2\u66f4\u65b0\u5230\u6700\u65b0\u72b6\u6001\uff0c\u5f53\u524d\u9ea6\u4f4d\u6570\u91cf\uff1a" + micList?.size.toString()
            )
            // The full list goes out before the partial-change result, so a partial refresh never
            // arrives ahead of the list it applies to.
            postMicListWithScore(newMicList)
            if (changes.isNotEmpty()) {
                micSeatChangeResultLiveData.postValue(MicSeatChangeResult(changes))
                LogUtils.d(
                    "MicSeatChange",
                    "[" + source + "] \u89e6\u53d1\u5c40\u90e8\u5237\u65b0\uff0c\u53d8\u5316\u6570\u91cf\uff1a" + changes.size
                )
            }
            // This runs on every non-null list, even when nothing changed.
            checkMicInitState()
        }
    }

    /**
     * With clearFirst (the default), the map is replaced by this list. With false, the entries are
     * merged and uids not in the list keep their old score. A null list with clearFirst leaves the
     * map empty.
     */
    private fun ingestMicScores(list: List<RoomMicScore>?, clearFirst: Boolean = true) {
        if (clearFirst) {
            userScoreMap.clear()
        }
        if (list != null) {
            for (score in list) {
                val uid = score.uid
                // Entries without a uid are skipped. A null score is stored as 0. If a uid
                // repeats, the last entry wins, so [(7, 10), (7, 30)] leaves 7 -> 30.
                if (uid != null) {
                    userScoreMap[uid] = score.score ?: 0L
                }
            }
        }
    }


    private fun initListener() {
        // Every registration below uses observeForever, so a second call would attach every
        // observer twice and each event would be handled twice.
        if (isListenerInitialized) {
            return
        }
        // The flag is set before any registration, so a call made while registering returns at
        // once.
        isListenerInitialized = true

        // Each observer lives in a field because observeForever is not tied to a lifecycle. Only
        // the same instance can later be passed to removeObserver.
        micModeUpdateObserver = Observer { mode ->
            onMicModeUpdate(this, mode)
        }
        messageObserver = Observer { messages ->

            onMessages(this, messages)
        }
        RoomMessageManager.getInstance().messagesLive.observeForever(messageObserver!!)
        RoomMessageManager.getInstance().micNumModeLive.observeForever(micModeUpdateObserver!!)

        micListObserver = Observer { mics ->
            onMicList(this, mics)
        }
        RoomMessageManager.getInstance().micListLive.observeForever(micListObserver!!)

        // Room info, decoration and level are relayed unchanged through postValue, which works
        // from any thread. If several values arrive before the main thread runs, only the last one
        // is delivered.
        roomPropertyUpdateObserver = Observer { info ->
            responseRoomInfoUpdateLiveData.postValue(info)
        }
        RoomMessageManager.getInstance().roomInfoLive.observeForever(roomPropertyUpdateObserver!!)

        roomDecorateUpdateObserver = Observer { decorate ->
            roomDecorateUpdateLiveData.postValue(decorate)
        }
        RoomMessageManager.getInstance().roomDecorateLive.observeForever(roomDecorateUpdateObserver!!)

        roomLevelUpdateObserver = Observer { level ->
            roomLevelUpdateLiveData.postValue(level)
        }
        RoomMessageManager.getInstance().roomLevelLive.observeForever(roomLevelUpdateObserver!!)

        memberJoinObserver = Observer { joinRoom ->
            userJoinChatRoomAddToMembers(joinRoom)
        }
        RoomMessageManager.getInstance().joinRoomLive.observeForever(memberJoinObserver!!)


        //成员离开
        memberLeaveObserver = Observer { leaveMsg ->
            onMemberLeave(this, leaveMsg)
        }
        RoomMessageManager.getInstance().leaveRoomLive.observeForever(memberLeaveObserver!!)

        //成员上麦的邀请
        memberInviteMicOnObserver = Observer { inviteMsg ->
            onMemberInviteMicOn(this, inviteMsg)
        }
        RoomMessageManager.getInstance().theInvitationLive.observeForever(memberInviteMicOnObserver!!)

        memberInviteAcceptObserver = Observer { acceptMsg ->
            onMemberInviteAccept(this, acceptMsg)
        }
        RoomMessageManager.getInstance().inviteAcceptedLive.observeForever(memberInviteAcceptObserver!!)

        memberInviteRejectObserver = Observer { rejectMsg ->
            onMemberInviteReject(this, rejectMsg)
        }
        RoomMessageManager.getInstance().theInvitationRejectedLive.observeForever(memberInviteRejectObserver!!)

        // 用户被禁言
        userMuteObserver = Observer { muteMsg ->
            onUserMute(this, muteMsg)
        }
        RoomMessageManager.getInstance().userMutedLive.observeForever(userMuteObserver!!)

        userKickedOfflineObserver = Observer { offline ->
            onUserKickedOffline(this, offline)
        }
        NimEventHub.getInstance().kickedOfflineLive.observeForever(userKickedOfflineObserver!!)


        userUnMuteObserver = Observer { unMuteMsg ->
            onUserUnMute(this, unMuteMsg)
        }
        RoomMessageManager.getInstance().userUnmutedLive.observeForever(userUnMuteObserver!!)


        userKickROomObserver = Observer { kickMsg ->
            onUserKick(this, kickMsg)
        }
        RoomMessageManager.getInstance().leaveRoomSyncLive.observeForever(userKickROomObserver!!)

        //用户被封禁的退出直播间
        userBanKickOutRoomObserver = Observer { offline ->
            onUserBanKickOut(this, offline)
        }
        ZegoVoiceManager.getInstance().kickOutLiveData.observeForever(userBanKickOutRoomObserver!!)
        // 用户被封禁的退出直播间 但是这个退出时关闭直播间的时候
        userBanKickOutRoomCloseObserver = Observer { roomCloseData ->
            onUserBanKickOutRoomClose(this, roomCloseData)
        }
        RoomMessageManager.getInstance().roomCloseLive.observeForever(userBanKickOutRoomCloseObserver!!)

        // 无感验证强制结束
        invisibleInspectionForceEndObserver = Observer { forceEndMsg ->
            onInvisibleInspectionForceEnd(this, forceEndMsg)
        }
        RoomMessageManager.getInstance().inspectionForceEndLive.observeForever(invisibleInspectionForceEndObserver!!)

        // 礼物消息
        roomReceiverGiftObserver = Observer { giftMsg ->
            onRoomReceiverGift(this, giftMsg)
        }
        RoomMessageManager.getInstance().sendGiftLive.observeForever(roomReceiverGiftObserver!!)
        roomReceiverComboGiftObserver = Observer { giftMsg ->
            onRoomReceiverComboGift(this, giftMsg)
        }
        RoomMessageManager.getInstance().comboGiftLive.observeForever(roomReceiverComboGiftObserver!!)

        roomLuckyJackpotStateUpdateObserver = Observer { stateMsg ->
            onRoomLuckyJackpotStateUpdate(this, stateMsg)
        }
        RoomMessageManager.getInstance().luckyJackpotBalanceLive.observeForever(roomLuckyJackpotStateUpdateObserver!!)

        memberInviteAdminObserver = Observer { adminMsg ->
            onMemberInviteAdmin(this, adminMsg)
        }
        RoomMessageManager.getInstance().inviteAdminLive.observeForever(memberInviteAdminObserver!!)

        memberInviteAdminAcceptObserver = Observer { acceptMsg ->
            onMemberInviteAdminAccept(this, acceptMsg)
        }
        RoomMessageManager.getInstance().inviteAdminAcceptedLive.observeForever(memberInviteAdminAcceptObserver!!)

        memberInviteAdminRejectObserver = Observer { rejectMsg ->
            onMemberInviteAdminReject(this, rejectMsg)
        }
        RoomMessageManager.getInstance().inviteAdminRejectedLive.observeForever(memberInviteAdminRejectObserver!!)

        removeAdminObserver = Observer { removeMsg ->
            onRemoveAdmin(this, removeMsg)
        }
        RoomMessageManager.getInstance().removeAdminLive.observeForever(removeAdminObserver!!)

        roomMusicPlayNotifyObserver = Observer { user ->
            onRoomMusicPlayNotify(this, user)
        }
        RoomMessageManager.getInstance().musicPlayerLive.observeForever(roomMusicPlayNotifyObserver!!)

        roomScoreStartLiveData = Observer { info ->
            onRoomScoreStart(this, info)
        }
        RoomMessageManager.getInstance().scoreStartLive.observeForever(roomScoreStartLiveData!!)

        roomScoreStopLiveData = Observer { stop ->
            onRoomScoreStop(this, stop)
        }
        RoomMessageManager.getInstance().scoreStopLive.observeForever(roomScoreStopLiveData!!)

        roomScoreUpdateLiveData = Observer { data ->
            onRoomScoreUpdate(this, data)
        }
        RoomMessageManager.getInstance().scoreSyncLive.observeForever(roomScoreUpdateLiveData!!)


        initMediaPlayerListener()

        initSoundLevelListener()
    }

    /**
     * Guards initListener so its observers are registered at most once per instance.
     */
    private var isListenerInitialized = false

    private var messageObserver: Observer<ArrayList<BaseChatRoomMessage>>? = null
    private var micModeUpdateObserver: Observer<Int>? = null
    private var micListObserver: Observer<List<ResponseRoomMic>>? = null
    private var roomPropertyUpdateObserver: Observer<ResponseRoomInfo>? = null
    private var roomDecorateUpdateObserver: Observer<RoomDecorateInfo>? = null
    private var roomLevelUpdateObserver: Observer<ResponseRoomLevelEntry>? = null
    private var memberJoinObserver: Observer<NimCustomMessageJoinRoomData>? = null
    private var memberLeaveObserver: Observer<NimCustomMessageLeaveRoomData>? = null
    private var memberInviteMicOnObserver: Observer<NimCustomMessageInviteData>? = null
    private var memberInviteAcceptObserver: Observer<ResponseRoomUser>? = null
    private var memberInviteRejectObserver: Observer<ResponseRoomUser>? = null
    private var userMuteObserver: Observer<NimCustomMessageUserMuteData>? = null
    private var userKickedOfflineObserver: Observer<Boolean>? = null
    private var userUnMuteObserver: Observer<NimCustomMessageUserUnMuteData>? = null
    private var userKickROomObserver: Observer<NimCustomMessageLeaveRoomData>? = null
    private var userBanKickOutRoomObserver: Observer<Boolean>? = null
    private var userBanKickOutRoomCloseObserver: Observer<MessageRoomCloseData>? = null
    private var invisibleInspectionForceEndObserver: Observer<NimCustomMessageInvisibleInspectionForceEnd>? = null
    private var roomReceiverGiftObserver: Observer<NimCustomMessageSendGiftInfo>? = null
    private var roomReceiverComboGiftObserver: Observer<NimCustomMessageSendGiftInfo>? = null
    private var roomLuckyJackpotStateUpdateObserver: Observer<LuckyJackpotBalanceSyncData>? = null
    private var memberInviteAdminObserver: Observer<NimCustomMessageInviteAdminData>? = null
    private var memberInviteAdminAcceptObserver: Observer<ResponseRoomUser>? = null
    private var memberInviteAdminRejectObserver: Observer<ResponseRoomUser>? = null
    private var removeAdminObserver: Observer<ResponseRoomUser>? = null
    private var roomMusicPlayNotifyObserver: Observer<ResponseRoomUser>? = null
    /**
     * While this is null, getScoreShowState returns false.
     */
    private var roomScoreInfo: ResponseRoomScoreInfo? = null
    private var roomScoreStartLiveData: Observer<ResponseRoomScoreInfo>? = null
    private var roomScoreStopLiveData: Observer<ResponseRoomScoreStop>? = null
    private var roomScoreUpdateLiveData: Observer<RoomScoreUpdate>? = null

}
