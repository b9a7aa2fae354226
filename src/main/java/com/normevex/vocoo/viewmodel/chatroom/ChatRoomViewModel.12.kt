package com.normevex.vocoo.viewmodel.chatroom

import androidx.lifecycle.MutableLiveData
import com.normevex.vocoo.http.basic.BasicRepository
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.RoomOnlineUserManager
import com.normevex.vocoo.models.local.chatroom.ChatRoomGiftComboLuckJackpotMessage
import com.normevex.vocoo.models.remote.request.UpdateRoomPasswordRequest
import com.normevex.vocoo.models.remote.request.UpdateRoomPropertyRequest
import com.normevex.vocoo.models.remote.response.LuckyJackpotState
import com.normevex.vocoo.models.remote.response.ResponseGiftData
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomMusic
import com.normevex.vocoo.models.remote.response.RoomLockStateData
import com.normevex.vocoo.ui.common.ApplicationViewModel
import com.normevex.vocoo.zim.ZegoVoiceManager
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.BaseResponse
import common.http.models.NetStatus
import common.utils.LogHelper
import common.utils.LogUtils
import app.rx.RxSchedulers
import io.reactivex.Observable
import io.reactivex.functions.Consumer

// Members used here that are declared elsewhere in this class:
//   private fun checkMicStatePrintLog(s: String)
//   private fun startRoomMicScoreMapper(o: Any?): Any?
//   private fun stopChatRoomScoreMapper(o: Any?): Any?
//   private fun toggleRoomLockMapper(model: ChatRoomViewModel, data: RoomLockStateData): RoomLockStateData
//   private fun unFollowRoomUpdateMapper(o: Any?): Any?
//   private fun unMuteRoomUserMapper(o: Any?): Any?
//   private fun updateMicrophoneOpenState(microphoneOpen: Boolean)
//   private fun updateRoomInfoUploadToken(s: String, stsResp: BaseResponse<*>): ObservableSource<*>
//   private fun updateRoomInfoPropertyRequest(request: UpdateRoomPropertyRequest, model: ChatRoomViewModel, avatarUrl: String): ObservableSource<*>
//   private fun updateRoomInfoResult(s: String?, model: ChatRoomViewModel, response: BaseResponse<*>): Unit
//   private fun updateRoomInfoOnError(model: ChatRoomViewModel, e1: Throwable): Unit
//   private fun updateRoomPasswordFlatMap(model: ChatRoomViewModel, request: UpdateRoomPasswordRequest, value: String): ObservableSource<*>
//   private fun updateRoomPasswordResult(model: ChatRoomViewModel, response: BaseResponse<*>): Unit
//   private fun updateRoomPasswordOnError(model: ChatRoomViewModel, e1: Throwable): Unit
//   private fun updateSpeakerIsOpenState(speakerIsOpen: Boolean)
class ChatRoomViewModel : ApplicationViewModel() {

    private lateinit var basicRepository: BasicRepository
    private lateinit var roomRepository: RoomRepository
    private lateinit var tag: String
    private lateinit var zegoVoiceManager: ZegoVoiceManager
    private lateinit var onUnFollowResultLiveData: UnPeekLiveData<NetStatus<Any>>

    private lateinit var toggleRoomLockLiveData: UnPeekLiveData<NetStatus<RoomLockStateData>>

    //房间麦位计分开始LiveData
    private lateinit var roomStartRoomScoreInfoLiveData: UnPeekLiveData<NetStatus<Any>>

    //房间停止麦位计分开始LiveData
    private lateinit var roomStopRoomActivityLiveData: UnPeekLiveData<NetStatus<Any>>

    fun startRoomMicScore(scoreType: Int, recordFromTaskId: Long) {
        LogUtils.log(MEMBER_TAG, "")
        LogUtils.log(MEMBER_TAG, "房间麦位记分开始~")
        executeRequest(
            roomRepository.startRoomMicScore(
                RoomManager.getInstance().currentRid, scoreType, recordFromTaskId
            ),
            roomStartRoomScoreInfoLiveData,
            { startRoomMicScoreMapper(it) },
            null,
            true
        )
    }

    fun stopChatRoomScoreByActivity() {
        LogUtils.log(MEMBER_TAG, "")
        LogUtils.log(MEMBER_TAG, "房间Activity记分结束~")
        executeRequest(
            roomRepository.stopRoomMicScore(RoomManager.getInstance().currentRid),
            roomStopRoomActivityLiveData,
            { stopChatRoomScoreMapper(it) },
            null,
            true
        )
    }

    private lateinit var updateRoomPropertyLiveData: UnPeekLiveData<NetStatus<BaseResponse<ResponseRoomInfo>>>
    private lateinit var unMuteUserLiveData: UnPeekLiveData<NetStatus<Any>>
    private lateinit var roomMusicPlayStateLiveData: UnPeekLiveData<RoomMusicPlayState>
    /**
     * Starts as null, so the first updateRoomMusicPlayState call always posts, since a freshly
     * built state never equals null.
     */
    private var currentRoomMusicPlayState: RoomMusicPlayState? = null
    private var roomOwnerFollowState = false
    private lateinit var luckyJackpotStateLiveData: MutableLiveData<LuckyJackpotState>

    private lateinit var cachedGiftListMap: MutableMap<Int, ResponseGiftData>

    fun stopMusic() {
        zegoVoiceManager.clearMusicQueue()
    }

    fun stopPublishingMediaPlay() {
        ZegoVoiceManager.getInstance().onResume()
    }

    /** 房间锁屏*/
    fun toggleRoomLock(b: Boolean) {
        val rid = RoomManager.getInstance().currentRid
        // A non-positive rid means there is no current room. The call returns without a request,
        // and toggleRoomLockLiveData gets no update.
        if (rid <= 0) return
        executeRequest(
            roomRepository.toggleRoomLock(rid, b),
            toggleRoomLockLiveData,
            { toggleRoomLockMapper(this, it) },
            null,
            true
        )
    }

    fun unFollowRoomUpdate(hideSpinner: Boolean) {
        // The rid is read when the call is made, with no check that it is positive.
        val rid = RoomManager.getInstance().currentRid
        executeRequest(
            roomRepository.followRoomUpdate(rid, false),
            onUnFollowResultLiveData,
            { unFollowRoomUpdateMapper(it) },
            null,
            hideSpinner
        )
    }

    fun unMuteRoomUser(targetUid: Long, position: Int) {
        val rid = RoomManager.getInstance().currentRid
        executeRequest(
            roomRepository.muteRoomUser(rid, targetUid, false, position),
            unMuteUserLiveData,
            { unMuteRoomUserMapper(it) },
            null,
            true
        )
    }

    /**
     * The cache is keyed by display. A non-null list replaces the entry for that display, and null
     * removes it.
     */
    fun updateCachedGiftList(display: Int, giftList: ResponseGiftData?) {
        if (giftList != null) {
            cachedGiftListMap[display] = giftList
            LogUtils.log(tag, "礼物列表缓存已更新, display: $display")
        } else {
            cachedGiftListMap.remove(display)
            LogUtils.log(tag, "礼物列表缓存已清空, display: $display")
        }
    }

    fun updateLuckyJackpotState(
        luckyJackpotState: LuckyJackpotState?
    ) {
        // setValue needs the main thread. A null state is passed on to observers as it is.
        luckyJackpotStateLiveData.value = luckyJackpotState
    }

    /**
     * 修改麦克风状态为开关
     *
     * @param isOpen True为开，false为关
     */
    fun updateMicroPhoneState(isOpen: Boolean) {
        LogHelper.i(
            MicroPhoneStateTag, "------->"
        )
        LogHelper.i(
            MicroPhoneStateTag, "修改麦克风状态为(${if (isOpen) "打开" else "关闭"})"
        )

        // The state is applied first, so the log check that follows prints the state after the
        // change.
        updateMicrophoneOpenState(isOpen)
        checkMicStatePrintLog(MicroPhoneStateTag)
    }

    fun updatePersonalCardFollowRoomOwnerState(roomOwnerFollowState: Boolean) {
        this.roomOwnerFollowState = roomOwnerFollowState
    }

    fun updateRoomInfo(
        originalCoverUrl: String?, updateRoomPropertyRequest: UpdateRoomPropertyRequest
    ) {
        // Loading is set with setValue before the chain starts, so this method must be called on
        // the main thread.
        updateRoomPropertyLiveData.value = NetStatus.loading(true)

        // A null or empty cover path skips the STS token fetch and upload. Observable.just still
        // emits one item, so the property request below runs in both cases.
        val uploadRoomCoverObservable = if (originalCoverUrl != null && originalCoverUrl.isNotEmpty() ) {
            basicRepository.getAliyunUploadStsToken().flatMap {
                updateRoomInfoUploadToken(originalCoverUrl, it)
            }
        } else {    // 路径为空，无需上传
            Observable.just("")
        }

        // Whether or not an upload ran, the property request waits for this single item. Keeping
        // the subscription in disposables lets it be dropped together with the other
        // subscriptions.
        disposables.add(uploadRoomCoverObservable.flatMap {
            updateRoomInfoPropertyRequest(updateRoomPropertyRequest, this, it)
        }.compose(RxSchedulers.ioTransformer).subscribe(Consumer { response ->
            updateRoomInfoResult(originalCoverUrl, this, response)
        }, Consumer { error ->
            updateRoomInfoOnError(this, error)
        }))
    }

    fun updateRoomMusicPlayState(music: ResponseRoomMusic?, isPlaying: Boolean) {
        val newPlayState = RoomMusicPlayState(music, isPlaying)
        // Repeat calls whose state compares equal with == are dropped, so observers see each
        // distinct music/playing pair once. The cache is set before posting, so a second equal
        // call is skipped even before the first post reaches observers.
        if (newPlayState == currentRoomMusicPlayState) return

        currentRoomMusicPlayState = newPlayState
        // postValue lets this be called from any thread. Observers only get the latest value if
        // several posts happen before the main thread runs.
        roomMusicPlayStateLiveData.postValue(newPlayState)
    }


    fun updateRoomPassword(updateRoomPropertyRequest: UpdateRoomPasswordRequest) {
        // The password update reports on updateRoomPropertyLiveData, the same LiveData as
        // updateRoomInfo, so observers cannot tell the two updates apart.
        updateRoomPropertyLiveData.value = NetStatus.loading(true)

        disposables.add(
            Observable.just("")
                .flatMap { updateRoomPasswordFlatMap(this, updateRoomPropertyRequest, it) }
                .compose(RxSchedulers.ioTransformer)
                .subscribe(Consumer { response ->
                    updateRoomPasswordResult(this, response)
                }, Consumer { error ->
                    updateRoomPasswordOnError(this, error)
                })
        )
    }

    fun updateRoomUserMuteState(uid: Long, isMute: Boolean) {
        RoomOnlineUserManager.getInstance().updateMuteState(uid, isMute)
    }


    /**
     * 修改扬声器状态为开关
     *
     * @param isOpen True为开，false为关
     */
    fun updateSpeakerOpenState(isOpen: Boolean) {
        LogHelper.i(
            SpeakerStateTag, "------->"
        )
        LogHelper.i(
            SpeakerStateTag, "修改扬声器状态为(${if (isOpen) "打开" else "关闭"})"
        )
        // The speaker state is applied before checkMicStatePrintLog, so the log shows the new
        // state.
        updateSpeakerIsOpenState(isOpen)
        checkMicStatePrintLog(SpeakerStateTag)
    }


    //房间计分板UI状态
    data class RoomScoreBoardUiState(
        val visible: Boolean,
        val timeText: String,
        val startMode: Int,
        val countDownFinished: Boolean = false,
        val showRestart: Boolean = false,
        val showCloseBtn: Boolean
    )

    /**
     * Pairs a jackpot message with the time it was queued, in milliseconds.
     */
    private data class PendingJackpotMessage(
        val message: ChatRoomGiftComboLuckJackpotMessage, val enqueueTimeMs: Long
    )


    companion object {
        private const val MEMBER_TAG = "MembersTag"
        private const val MicroPhoneStateTag =
            "MicroPhoneStateTag"
        private const val SpeakerStateTag =
            "SpeakerStateTag"
    }


    interface OnInviteResultCallback {

        fun onSuccess()

        fun onError(errMsg: String?)

        fun onLoading()

    }

    interface OnPlayMusicRequestCallback {

        fun onSuccess()

        fun onError(errMsg: String?)

        fun onLoading()
    }

    interface OnBaiShunGameCodeCallback {
        fun onSuccess(gameCode: String?)
        fun onError(errMsg: String?)
        fun onLoading()
    }

    interface OnYomiGameCodeCallback {
        fun onSuccess(gameCode: String?)
        fun onError(errMsg: String?)
        fun onLoading()
    }
}
