package com.normevex.vocoo.viewmodel.chatroom

import android.media.MediaMetadataRetriever
import androidx.lifecycle.Observer
import com.normevex.vocoo.enums.TimerMode
import com.normevex.vocoo.models.local.chatroom.BaseChatRoomMessage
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
import com.normevex.vocoo.models.remote.response.ResponseGiftData
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomLevelEntry
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreStop
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.RoomDecorateInfo
import com.normevex.vocoo.models.remote.response.RoomScoreUpdate
import com.normevex.vocoo.nim.RoomMessageManager
import com.normevex.vocoo.nim.event.NimEventManager
import com.normevex.vocoo.ui.common.ApplicationViewModel
import com.normevex.vocoo.zim.ZegoVoiceManager
import com.kunminx.architecture.ui.callback.UnPeekLiveData

import common.http.models.BaseResponse
import common.utils.LogUtils

import java.io.File

/**
 * Keeps the room message list and the mic and score board state, and publishes them as LiveData.
 * Observers it registers on the shared RoomMessageManager, NimEventManager and ZegoVoiceManager
 * instances stay attached until removeAllObservers detaches them.
 */
class ChatRoomViewModel :ApplicationViewModel() {
    private var invisibleInspectionForceEndObserver: Observer<NimCustomMessageInvisibleInspectionForceEnd>? = null

    private var isListenerInitialized = false
    private var memberInviteAcceptObserver: Observer<ResponseRoomUser>? = null
    private var memberInviteAdminAcceptObserver: Observer<ResponseRoomUser>? = null
    private var memberInviteAdminObserver: Observer<NimCustomMessageInviteAdminData>? = null
    private var memberInviteAdminRejectObserver: Observer<ResponseRoomUser>? = null
    private var memberInviteMicOnObserver: Observer<NimCustomMessageInviteData>? = null
    private var memberInviteRejectObserver: Observer<ResponseRoomUser>? = null
    private var memberJoinObserver: Observer<NimCustomMessageJoinRoomData>? = null
    private var memberLeaveObserver: Observer<NimCustomMessageLeaveRoomData>? = null

    private var messageObserver: Observer<ArrayList<BaseChatRoomMessage>>? = null
    private var micListObserver: Observer<List<ResponseRoomMic>>? = null
    private var micModeUpdateObserver: Observer<Int>? = null

    private var removeAdminObserver: Observer<ResponseRoomUser>? = null
    private var roomDecorateUpdateObserver: Observer<RoomDecorateInfo>? = null
    private var roomLevelUpdateObserver: Observer<ResponseRoomLevelEntry>? = null
    private var roomLuckyJackpotStateUpdateObserver: Observer<LuckyJackpotBalanceSyncData>? = null
    private var roomMusicPlayNotifyObserver: Observer<ResponseRoomUser>? = null

    private var roomPropertyUpdateObserver: Observer<ResponseRoomInfo>? = null
    private var roomReceiverComboGiftObserver: Observer<NimCustomMessageSendGiftInfo>? = null
    private var roomReceiverGiftObserver: Observer<NimCustomMessageSendGiftInfo>? = null
    private var roomScoreStartLiveData: Observer<ResponseRoomScoreInfo>? = null

    private var roomScoreStopLiveData: Observer<ResponseRoomScoreStop>? = null
    private var roomScoreUpdateLiveData: Observer<RoomScoreUpdate>? = null
    private var scoreBoardVisible: Boolean = false
    private var tempCountDownFinished: Boolean = false
    private var userBanKickOutRoomCloseObserver: Observer<MessageRoomCloseData>? = null

    private var userBanKickOutRoomObserver: Observer<Boolean>? = null
    private var userKickROomObserver: Observer<NimCustomMessageLeaveRoomData>? = null
    private var userKickedOfflineObserver: Observer<Boolean>? = null
    private var userMuteObserver: Observer<NimCustomMessageUserMuteData>? = null
    private var userUnMuteObserver: Observer<NimCustomMessageUserUnMuteData>? = null
    private val tag = "ChatRoomViewModel"
    /**
     * Mutated only inside this class; observers always receive snapshots through
     * messageListLiveData, never this list itself.
     */
    private val messageList = mutableListOf<BaseChatRoomMessage>()
    /**
     * UnPeekLiveData does not replay an earlier value to an observer that subscribes later, so a
     * screen that attaches late waits for the next post.
     */
    val messageListLiveData = UnPeekLiveData<List<BaseChatRoomMessage>>()
    val responseRoomMicListLiveData = UnPeekLiveData<List<ResponseRoomMic>>()
    val roomScoreBoardUiLiveData = UnPeekLiveData<RoomScoreBoardUiState>()
    private var scoreModeValue: Int = 0
    private var tempScoreTimeText: String = ""

    private fun micInvitePersonCardResult(data: Any?): Boolean {
        return true
    }

    /**
     * A response that arrived but reports failure still goes to onError, carrying the server
     * message, which may be null. With a null callback the result is dropped silently.
     */
    private fun micInviteRejectSuccess(callback: OnInviteResultCallback?, response: BaseResponse<*>) {
        if (response.isSuccess) {
            callback?.onSuccess()
        } else {
            callback?.onError(response.message)
        }
    }

    /**
     * The throwable message is passed unchanged and can be null.
     */
    private fun micInviteRejectError(callback: OnInviteResultCallback?, throwable: Throwable) {
        callback?.onError(throwable.message)
    }

    private fun micJoinResult(data: Any): Boolean {
        return true
    }

    private fun micKickResult(data: Any): Boolean {
        return true
    }

    private fun micLeaveResult(data: Any): Boolean {
        return true
    }

    private fun micLockResult(data: Any): Boolean {
        return true
    }

    private fun micMuteResult(data: Any?): Boolean {
        return true
    }

    private fun muteRoomUserResult(data: Any?): Boolean {
        return true
    }

    /**
     * postValue allows calling from any thread; if several posts land before the main thread runs,
     * observers see only the last list.
     */
    private fun postMicListWithScore(mics: List<ResponseRoomMic>) {
        val micsWithScores = applyScoresToMics(mics)
        responseRoomMicListLiveData.postValue(micsWithScores)
    }

    /**
     * Copies the values into the fields and posts a fresh state object, so each call replaces the
     * whole board state. The tag only selects which log lines are written.
     */
    fun pushScoreBoardState(
        tag: String,
        scoreBoardVisible: Boolean,
        tempScoreTimeText: String,
        scoreModeValue: Int,
        tempCountDownFinished: Boolean = false,
        showRestart: Boolean = false,
        isClose:Boolean = false
    ) {
        LogUtils.info("NBruceTag","")

        // The stop-ticker path logs one short line instead of the full state dump; the state is
        // still stored and posted the same way.
        if(tag != "stopRoomScoreTicker"){
            LogUtils.info("NBruceTag","---------->score log----------")
            LogUtils.info("NBruceTag","Tag："+tag)
            LogUtils.info("NBruceTag","IsShow："+scoreBoardVisible)
            LogUtils.info("NBruceTag","Time："+tempScoreTimeText)
            LogUtils.info("NBruceTag","Model："+TimerMode.fromValue(scoreModeValue).name)
            LogUtils.info("NBruceTag","CountDownFinished："+tempCountDownFinished)
            LogUtils.info("NBruceTag","ShowRestart："+showRestart)
            LogUtils.info("NBruceTag","isClose："+isClose)
        }
        else{
            LogUtils.info("NBruceTag","stop->start！")
        }
        // These fields mirror the most recently posted board state.
        this.scoreBoardVisible = scoreBoardVisible
        this.tempScoreTimeText = tempScoreTimeText
        this.scoreModeValue = scoreModeValue
        this.tempCountDownFinished = tempCountDownFinished
        roomScoreBoardUiLiveData.postValue(
            RoomScoreBoardUiState(
                scoreBoardVisible = scoreBoardVisible,
                tempScoreTimeText = tempScoreTimeText,
                scoreModeValue = scoreModeValue,
                tempCountDownFinished = tempCountDownFinished,
                showRestart = showRestart,
                isClose = isClose
            )
        )
    }

    /**
     * Returns whole seconds, truncated toward zero, so 2999 ms gives 2. Yields 0 when the duration
     * key is absent or not a number, or when setDataSource throws; callers cannot tell these cases
     * apart from a clip shorter than one second.
     */
    private fun readAudioDurationSeconds(file: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            val durationMs = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            )?.toLongOrNull() ?: 0L
            // Integer division drops the remainder: 1500 ms becomes 1, 999 ms becomes 0.
            durationMs / 1000
        } catch (e: Exception) {
            LogUtils.error(tag, "解析音频时长失败: ${file.name}, ${e.message}")
            0L
        } finally {
            // Release has its own try so a failure while freeing the retriever cannot replace the
            // duration or 0 already chosen by the try or catch.
            try {
                retriever.release()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * 后台刷新礼物列表的结果处理
     */
    private fun refreshGiftListInBackgroundSuccess(response: BaseResponse<ResponseGiftData>, display: Int) {
        // The cache is written only when the call succeeded and carried data; on any failure the
        // previously cached list for this display stays as it was.
        if (response.isSuccess && response.data != null) {
            // 更新缓存
            updateCachedGiftList(display, response.data)
            LogUtils.info(tag, "后台刷新礼物列表成功, display: $display")
        } else {
            LogUtils.error(tag, "后台刷新礼物列表失败: ${response.message}, display: $display")
        }
    }

    /**
     * A thrown error is only logged; the cache is left untouched, as on a failed response.
     */
    private fun refreshGiftListInBackgroundError(throwable: Throwable, display: Int) {
        LogUtils.error(tag, "后台刷新礼物列表异常: ${throwable.message}, display: $display")
    }

    /**
     * Each observer is detached only if it was set, so calling this twice, or before listeners
     * were added, does nothing harmful. Removal must come before the fields are nulled below,
     * because each let block reads the field to find the observer to detach.
     */
    private fun removeAllObservers() {
        messageObserver?.let {
            RoomMessageManager.instance.messagesLive.removeObserver(
                it
            )
        }
        micListObserver?.let {
            RoomMessageManager.instance.micListLive.removeObserver(it) }
        roomPropertyUpdateObserver?.let {
            RoomMessageManager.instance.roomInfoLive.removeObserver(
                it
            )
        }
        roomDecorateUpdateObserver?.let {
            RoomMessageManager.instance.roomDecorateLive.removeObserver(
                it
            )
        }
        roomLevelUpdateObserver?.let {
            RoomMessageManager.instance.roomLevelLive.removeObserver(
                it
            )
        }
        memberJoinObserver?.let {
            RoomMessageManager.instance.joinRoomLive.removeObserver(
                it
            )
        }
        memberLeaveObserver?.let {
            RoomMessageManager.instance.leaveRoomLive.removeObserver(
                it
            )
        }
        memberInviteMicOnObserver?.let {
            RoomMessageManager.instance.inviteLive.removeObserver(
                it
            )
        }
        memberInviteAcceptObserver?.let {
            RoomMessageManager.instance.inviteAcceptedLive.removeObserver(
                it
            )
        }
        memberInviteRejectObserver?.let {
            RoomMessageManager.instance.inviteRejectedLive.removeObserver(
                it
            )
        }
        userMuteObserver?.let {
            RoomMessageManager.instance.userMutedLive.removeObserver(
                it
            )
        }
        userUnMuteObserver?.let {
            RoomMessageManager.instance.userUnmutedLive.removeObserver(
                it
            )
        }
        userKickedOfflineObserver?.let {
            NimEventManager.instance.kickedOfflineLiveData.removeObserver(
                it
            )
        }
        userKickROomObserver?.let {
            RoomMessageManager.instance.leaveRoomSyncLive.removeObserver(
                it
            )
        }
        userBanKickOutRoomObserver?.let {
            ZegoVoiceManager.instance.kickOutLiveData.removeObserver(
                it
            )
        }
        userBanKickOutRoomCloseObserver?.let {
            RoomMessageManager.instance.roomCloseLive.removeObserver(
                it
            )
        }
        invisibleInspectionForceEndObserver?.let {
            RoomMessageManager.instance.inspectionForceEndLive.removeObserver(
                it
            )
        }
        roomReceiverGiftObserver?.let {
            RoomMessageManager.instance.sendGiftLive.removeObserver(
                it
            )
        }
        roomReceiverComboGiftObserver?.let {
            RoomMessageManager.instance.comboGiftLive.removeObserver(
                it
            )
        }
        roomLuckyJackpotStateUpdateObserver?.let {
            RoomMessageManager.instance.luckyJackpotBalanceLive.removeObserver(
                it
            )
        }
        micModeUpdateObserver?.let {
            RoomMessageManager.instance.micNumModeLive.removeObserver(
                it
            )
        }
        memberInviteAdminObserver?.let {
            RoomMessageManager.instance.inviteAdminLive.removeObserver(
                it
            )
        }
        removeAdminObserver?.let {
            RoomMessageManager.instance.adminRemovedLive.removeObserver(
                it
            )
        }
        roomMusicPlayNotifyObserver?.let {
            RoomMessageManager.instance.musicPlayerLive.removeObserver(
                it
            )
        }
        memberInviteAdminAcceptObserver?.let {
            RoomMessageManager.instance.inviteAdminAcceptedLive.removeObserver(
                it
            )
        }
        memberInviteAdminRejectObserver?.let {
            RoomMessageManager.instance.inviteAdminRejectedLive.removeObserver(
                it
            )
        }
        roomScoreStartLiveData?.let {
            RoomMessageManager.instance.scoreStartLive.removeObserver(
                it
            )
        }
        roomScoreStopLiveData?.let {
            RoomMessageManager.instance.scoreStopLive.removeObserver(
                it
            )
        }
        roomScoreUpdateLiveData?.let {
            RoomMessageManager.instance.scoreSyncLive.removeObserver(
                it
            )
        }
        // Dropping the references lets the lambdas, and whatever they capture, be collected once
        // detached from the shared manager instances.
        this.messageObserver = null
        this.micListObserver = null
        this.roomPropertyUpdateObserver = null
        this.roomDecorateUpdateObserver = null
        this.roomLevelUpdateObserver = null
        this.memberJoinObserver = null
        this.memberLeaveObserver = null
        this.memberInviteMicOnObserver = null
        this.memberInviteAcceptObserver = null
        this.memberInviteRejectObserver = null
        this.memberInviteAdminObserver = null
        this.memberInviteAdminAcceptObserver = null
        this.memberInviteAdminRejectObserver = null
        this.removeAdminObserver = null
        this.roomMusicPlayNotifyObserver = null
        this.roomScoreStartLiveData = null
        this.roomScoreStopLiveData = null
        this.roomScoreUpdateLiveData = null
        this.userMuteObserver = null
        this.userUnMuteObserver = null
        this.userKickedOfflineObserver = null
        this.userKickROomObserver = null
        this.userBanKickOutRoomObserver = null
        this.userBanKickOutRoomCloseObserver = null
        this.invisibleInspectionForceEndObserver = null
        this.roomReceiverGiftObserver = null
        this.roomReceiverComboGiftObserver = null
        this.roomLuckyJackpotStateUpdateObserver = null
        // Cleared so that listener setup runs again on the next registration instead of being
        // skipped.
        this.isListenerInitialized = false
        this.micModeUpdateObserver = null
    }

    /**
     * Posts only when at least one guide message was actually removed, so observers get no update
     * for a no-op. A copy is posted so later edits to messageList do not change the list observers
     * already hold.
     */
    private fun removeFollowRoomOwnerGuideMessage() {
        val removed = messageList.removeAll { item -> isFollowRoomOwnerGuideMessage(item) }
        if (removed) {
            LogUtils.info("MembersTag", "已删除关注房主引导消息")
            messageListLiveData.postValue(messageList.toList())
        }
    }

    /**
     * Receives the outcome of a mic invite reply. onError may get a null message, both from a
     * failed response and from a thrown error.
     */
    interface OnInviteResultCallback {
        fun onLoading()
        fun onSuccess()
        fun onError(message: String?)
    }
}
