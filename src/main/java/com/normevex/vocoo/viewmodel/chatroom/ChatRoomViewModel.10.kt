package com.normevex.vocoo.viewmodel.chatroom

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import common.http.models.BaseResponse
import common.http.models.NetStatus
import common.utils.LogUtils
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.manager.room.RoomManager2
import com.normevex.vocoo.models.local.chatroom.GiftMemoryInfo
import com.normevex.vocoo.models.local.chatroom.MicSeatChangeResult
import com.normevex.vocoo.models.remote.nim.MessageRoomCloseData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteAdminData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageSendGiftInfo
import com.normevex.vocoo.models.remote.response.ResponseGame
import com.normevex.vocoo.models.remote.response.ResponseRoomAdminList
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomJoin
import com.normevex.vocoo.models.remote.response.ResponseRoomKickHistoryList
import com.normevex.vocoo.models.remote.response.ResponseRoomLevelEntry
import com.normevex.vocoo.models.remote.response.ResponseRoomMemberList
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomMusicList
import com.normevex.vocoo.models.remote.response.ResponseRoomReloadInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreHistoryList
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomThemeList
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.RoomDecorateInfo
import com.normevex.vocoo.models.remote.response.RoomLockStateData
import com.normevex.vocoo.models.remote.response.UserScoreResult
import com.normevex.vocoo.nim.RoomMessageManager
import com.normevex.vocoo.ui.common.ApplicationViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import kotlinx.coroutines.launch
import permission.PermissionSet

/**
 * This holds chat room state for the room screen: network results as NetStatus LiveData, room
 * events as UnPeekLiveData, and a few cached values read through plain getters.
 */
class ChatRoomViewModel : ApplicationViewModel() {

    /**
     * Null means the value has not been set yet. getMusicVolume turns a null into 50, while
     * getRoomMusicPlayState returns the null as is.
     */
    private var currentMusicVolume: Int? = null
    private var currentRoomMusicPlayState: RoomMusicPlayState? = null
    /**
     * This starts at 0 and is only read through getOnlineUserNum in this class.
     */
    private var onlineUserNum: Int = 0
    private var permissionManager: PermissionSet? = null
    private var responseGame: ResponseGame? = null
    private var roomOwnerFollowState: Boolean = false
    private var roomScoreInfo: ResponseRoomScoreInfo? = null
    /**
     * Each view model creates its own repository instance, and every request below goes through
     * it.
     */
    private val roomRepository: RoomRepository = RoomRepository()
    /**
     * This is exposed through getTag for log calls made on behalf of this view model.
     */
    private val tag: String = "ChatRoomViewModel"
    /**
     * UnPeekLiveData does not replay its last value to observers that attach later, so these
     * fields carry one-shot events. Results that a recreated screen must see again need a cached
     * field such as roomScoreInfo or responseGame.
     */
    private val roomScoreBoardUiLiveData = UnPeekLiveData<RoomScoreBoardUiState>()
    private val responseRoomInfoLiveData = UnPeekLiveData<NetStatus<ResponseRoomJoin>>()
    private val responseRoomMicListLiveData = UnPeekLiveData<List<ResponseRoomMic>>()
    private val micSeatChangeResultLiveData = UnPeekLiveData<MicSeatChangeResult>()
    /**
     * This is declared as LiveData, so its getter hands out a read-only view, and anything that
     * writes to it must go through the MutableLiveData it was created as.
     */
    private val mySelfSoundLevelLiveData: LiveData<MicSeatChangeResult> = MutableLiveData()
    private val otherSoundLevelLiveData: LiveData<MicSeatChangeResult> = MutableLiveData()
    private val roomThemeResultLiveData = UnPeekLiveData<NetStatus<ResponseRoomThemeList>>()
    private val roomMembersListResultLiveData = UnPeekLiveData<NetStatus<ResponseRoomMemberList>>()
    private val roomBlackListResultLiveData = UnPeekLiveData<NetStatus<ResponseRoomMemberList>>()
    /**
     * Unlike most fields here, this is a plain MutableLiveData, so a newly attached observer
     * receives the last game list result again.
     */
    private val roomGameListResultLiveData = MutableLiveData<NetStatus<ResponseGame>>()
    private val reloadRoomInfoLiveData = UnPeekLiveData<NetStatus<ResponseRoomReloadInfo>>()
    private val roomAdminListResultLiveData = UnPeekLiveData<NetStatus<ResponseRoomAdminList>>()
    private val saveRoomAdminLockPermissionLiveData = UnPeekLiveData<NetStatus<Any>>()
    private val roomKickHistoryListResultLiveData = UnPeekLiveData<NetStatus<ResponseRoomKickHistoryList>>()
    private val roomScoreHistoryListResultLiveData = UnPeekLiveData<NetStatus<ResponseRoomScoreHistoryList>>()
    private val roomMicScoreInfoLiveData = UnPeekLiveData<NetStatus<ResponseRoomScoreInfo>>()
    private val roomStartRoomScoreInfoLiveData = UnPeekLiveData<NetStatus<Any>>()
    private val roomStopRoomActivityLiveData = UnPeekLiveData<NetStatus<Any>>()
    private val roomCloseRoomScoreLiveData = UnPeekLiveData<NetStatus<Any>>()
    private val onlineMemberUpdateLiveData = UnPeekLiveData<Boolean>()
    private val onFollowResultLiveData = UnPeekLiveData<NetStatus<Any>>()
    private val onUnFollowResultLiveData = UnPeekLiveData<NetStatus<Any>>()
    private val responseRoomInfoUpdateLiveData = UnPeekLiveData<ResponseRoomInfo>()
    private val roomDecorateUpdateLiveData = UnPeekLiveData<RoomDecorateInfo>()
    private val roomLevelUpdateLiveData = UnPeekLiveData<ResponseRoomLevelEntry>()
    private val scoreStopResultLiveData = UnPeekLiveData<List<UserScoreResult>>()
    private val micMuteResultLiveData = UnPeekLiveData<NetStatus<Any>>()
    private val muteUserLiveData = UnPeekLiveData<NetStatus<Any>>()
    private val removeAdminLiveData = UnPeekLiveData<NetStatus<Any>>()
    /**
     * This is read-only through its declared type, like the sound level fields; its getter exposes
     * it only as LiveData.
     */
    private val micModeLiveData: LiveData<Int> = MutableLiveData()
    private val mySelfMuteUserLiveData = UnPeekLiveData<Boolean>()
    private val mySelfUnMuteUserLiveData = UnPeekLiveData<Boolean>()
    private val receiverGiftLiveData = UnPeekLiveData<NimCustomMessageSendGiftInfo>()
    private val receiverComboGiftLiveData = UnPeekLiveData<NimCustomMessageSendGiftInfo>()
    private val mySelfMicrophoneOpenStateLiveData = UnPeekLiveData<Boolean>()
    private val mySelfOnMicLiveData = UnPeekLiveData<Boolean>()
    private val roomMusicListResultLiveData = UnPeekLiveData<NetStatus<ResponseRoomMusicList>>()
    private val roomMusicPlayStateLiveData = UnPeekLiveData<RoomMusicPlayState>()

    fun getNewRoomInfo() {

        // This reloads whichever room RoomManager2 currently holds; when its rid is zero or
        // negative, getRoomInfo returns without doing anything.
        getRoomInfo(RoomManager2.getInstance().rid)
    }

    fun getRoomInfo(roomId: Long) {
        // A room id of zero or below means no room is set, so nothing is requested, no loading
        // state is posted, and reloadRoomInfoLiveData keeps whatever value it had.
        if (roomId <= 0L) {
            return
        }
        // The view model is passed to mapRoomInfo explicitly so the mapping step can update this
        // instance along with building the result.
        val roomModel = this
        // isShowDialog = false keeps the reload silent, without a blocking progress dialog.
        executeRequest(
            call = roomRepository.getRoomInfo(roomId),
            liveData = reloadRoomInfoLiveData,
            map = {mapRoomInfo(roomModel, roomId, it)},
            null,
            isShowDialog = false
        )
    }

     //获取麦位的索引
    fun getMicPositionBy(uid: Long): Int {
        val micMember = getMicBy(uid)
        // -1 means the user is not on any mic seat. Callers must check for it before using the
        // value as a seat position.
        micMember ?: return -1
        return micMember.position
    }

//////////////////////////////////////游戏分值begin/////////////////////////////////////////////////////
    fun getRoomMicScoreInfo(preserveExistingScores: Boolean) {
        // The empty entry separates each request's lines in the MembersTag log.
        LogUtils.d("MembersTag", "")
        LogUtils.d("MembersTag", "房间麦位计分信息查询~ preserveExistingScores:$preserveExistingScores")
        // rid is used here without the range check that getRoomInfo applies, so a request is sent
        // for whatever id RoomManager2 holds.
        val roomId = RoomManager2.getInstance().rid
        val roomModel = this
        executeRequest(
            call = roomRepository.getRoomMicScoreInfo(roomId = roomId),
            liveData = roomMicScoreInfoLiveData,
            map = {mapRoomMicScoreInfo(roomModel, preserveExistingScores, it)},
            null,
            isShowDialog = false
        )
    }

//////////////////////////////////////游戏分值end/////////////////////////////////////////////////////
//////////////////////////////////////群管理名单begin/////////////////////////////////////////////////////
    /**
     * 获取成员列表
     */
    fun getRoomMemberList() {
        LogUtils.d("MembersTag", "")
        LogUtils.d("MembersTag", "获取成员列表~")
        val roomId = RoomManager2.getInstance().rid
        val roomModel = this
        executeRequest(
            call = roomRepository.getRoomMemberList(roomId = roomId, accId = ""),
            liveData = roomMembersListResultLiveData,
            map = {mapRoomMemberList(roomModel, it)},
            null,
            isShowDialog = false
        )
    }

    /**
     * 获取房间管理员列表
     */
    fun getRoomAdminList() {
        LogUtils.d("MembersTag", "")
        LogUtils.d("MembersTag", "获取房间管理员列表~")
        val roomId = RoomManager2.getInstance().rid
        executeRequest(
            call = roomRepository.getRoomAdminList(roomId = roomId),
            liveData = roomAdminListResultLiveData,
            map = {mapRoomAdminList(it)},
            null,
            isShowDialog = false
        )
    }

    /**
     * 获取房间黑名单列表
     */
    fun getRoomBlackList() {
        LogUtils.d("MembersTag", "")
        LogUtils.d("MembersTag", "获取房间黑名单列表~")
        val roomId = RoomManager2.getInstance().rid
        executeRequest(
            call = roomRepository.getRoomBlackList(roomId = roomId, accId = ""),
            liveData = roomBlackListResultLiveData,
            map = {mapRoomBlackList(it)},
            null,
            isShowDialog = false
        )
    }

    /**
     * 获取踢人记录列表
     */
    fun getRoomKickHistoryList() {
        LogUtils.d("MembersTag", "")
        LogUtils.d("MembersTag", "获取踢人记录列表~")
        val roomId = RoomManager2.getInstance().rid
        executeRequest(
            call = roomRepository.getRoomKickHistoryList(roomId = roomId, accId = ""),
            liveData = roomKickHistoryListResultLiveData,
            map = {mapRoomKickHistoryList(it)},
            null,
            isShowDialog = false
        )
    }

    /**
     * 获取计分历史列表
     */
    fun getRoomMicScoreHistory() {
        LogUtils.d("MembersTag", "")
        LogUtils.d("MembersTag", "房间麦位历史计分查询~")
        val roomId = RoomManager2.getInstance().rid
        executeRequest(
            call = roomRepository.getRoomMicScoreHistory(roomId = roomId, accId = ""),
            liveData = roomScoreHistoryListResultLiveData,
            map = {mapRoomMicScoreHistory(it)},
            null,
            isShowDialog = false
        )
    }
//////////////////////////////////////群管理名单end/////////////////////////////////////////////////////
//////////////////////////////////////房间音乐列表begin/////////////////////////////////////////////////////
    fun getRoomMusicList(context: Context) {
        // Loading is posted before the coroutine starts, so observers see it ahead of any result
        // the loader delivers. postValue may be called from any thread and is delivered on the
        // main thread.
        roomMusicListResultLiveData.postValue(NetStatus.loading(false))
        viewModelScope.launch(kotlinx.coroutines.j1_2.c()) {
            // The loader runs in viewModelScope, so it is cancelled when this view model is
            // cleared.
            RoomMusicListLoader(context, this@ChatRoomViewModel).load()
        }
    }

//////////////////////////////////////房间音乐列表end/////////////////////////////////////////////////////

    fun getMicModeLiveData(): LiveData<Int> {
        return micModeLiveData
    }

    fun getMicMuteResultLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return micMuteResultLiveData
    }

    fun getMicSeatChangeResultLiveData(): UnPeekLiveData<MicSeatChangeResult> {
        return micSeatChangeResultLiveData
    }

    fun getMusicVolume(): Int {
        // 50 is returned until a volume has been stored; currentMusicVolume stays null until then.
        return currentMusicVolume ?: 50
    }

    fun getMuteUserLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return muteUserLiveData
    }

    fun getMySelfMicrophoneIsOpenLiveData(): UnPeekLiveData<Boolean> {
        return mySelfMicrophoneOpenStateLiveData
    }

    fun getMySelfMuteUserLiveData(): UnPeekLiveData<Boolean> {
        return mySelfMuteUserLiveData
    }

    fun getMySelfOnMicLiveData(): UnPeekLiveData<Boolean> {
        return mySelfOnMicLiveData
    }

    fun getMySelfSoundLevelLiveData(): LiveData<MicSeatChangeResult> {
        return mySelfSoundLevelLiveData
    }

    fun getMySelfUnMuteUserLiveData(): UnPeekLiveData<Boolean> {
        return mySelfUnMuteUserLiveData
    }

    fun getOnFollowResultLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return onFollowResultLiveData
    }

    fun getOnUnFollowResultLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return onUnFollowResultLiveData
    }

    fun getOnlineMemberUpdateLiveData(): UnPeekLiveData<Boolean> {
        return onlineMemberUpdateLiveData
    }

    fun getOnlineUserNum(): Int {
        return onlineUserNum
    }

    fun getOtherSoundLevelLiveData(): LiveData<MicSeatChangeResult> {
        return otherSoundLevelLiveData
    }

    fun getPermissionManager(): PermissionSet? {
        return permissionManager
    }

    /**
     * The return type is nullable, but the backing field is a non-null Boolean that starts as
     * false, so this never returns null.
     */
    fun getPersonalCardRoomOwnerFollowState(): Boolean? {
        return roomOwnerFollowState
    }

    fun getReceiverComboGiftLiveData(): UnPeekLiveData<NimCustomMessageSendGiftInfo> {
        return receiverComboGiftLiveData
    }

    fun getReceiverGiftLiveData(): UnPeekLiveData<NimCustomMessageSendGiftInfo> {
        return receiverGiftLiveData
    }

    fun getReloadRoomInfoLiveData(): UnPeekLiveData<NetStatus<ResponseRoomReloadInfo>> {
        return reloadRoomInfoLiveData
    }

    fun getRemoveAdminLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return removeAdminLiveData
    }

    fun getResponseGame(): ResponseGame? {
        return responseGame
    }

    fun getResponseRoomInfoLiveData(): UnPeekLiveData<NetStatus<ResponseRoomJoin>> {
        return responseRoomInfoLiveData
    }

    fun getResponseRoomInfoUpdateLiveData(): UnPeekLiveData<ResponseRoomInfo> {
        return responseRoomInfoUpdateLiveData
    }

    fun getResponseRoomMicListLiveData(): UnPeekLiveData<List<ResponseRoomMic>> {
        return responseRoomMicListLiveData
    }

    fun getRoomAdminListResultLiveData(): UnPeekLiveData<NetStatus<ResponseRoomAdminList>> {
        return roomAdminListResultLiveData
    }

    fun getRoomBlackListResultLiveData(): UnPeekLiveData<NetStatus<ResponseRoomMemberList>> {
        return roomBlackListResultLiveData
    }

    fun getRoomCloseRoomScoreLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return roomCloseRoomScoreLiveData
    }

    fun getRoomDecorateUpdateLiveData(): UnPeekLiveData<RoomDecorateInfo> {
        return roomDecorateUpdateLiveData
    }

    fun getRoomGameListResultLiveData(): MutableLiveData<NetStatus<ResponseGame>> {
        return roomGameListResultLiveData
    }

    fun getRoomKickHistoryListResultLiveData(): UnPeekLiveData<NetStatus<ResponseRoomKickHistoryList>> {
        return roomKickHistoryListResultLiveData
    }

    fun getRoomLevelUpdateLiveData(): UnPeekLiveData<ResponseRoomLevelEntry> {
        return roomLevelUpdateLiveData
    }

    fun getRoomMembersListResultLiveData(): UnPeekLiveData<NetStatus<ResponseRoomMemberList>> {
        return roomMembersListResultLiveData
    }

    fun getRoomMicScoreInfoLiveData(): UnPeekLiveData<NetStatus<ResponseRoomScoreInfo>> {
        return roomMicScoreInfoLiveData
    }

    /**
     * The returned LiveData belongs to the RoomMessageManager singleton, so it is shared with
     * other holders and outlives this view model.
     */
    fun getRoomModeSwitchKickLiveData(): LiveData<String> {
        return RoomMessageManager.getInstance().getRoomModeSwitchKickLiveData()
    }

    fun getRoomMusicListResultLiveData(): UnPeekLiveData<NetStatus<ResponseRoomMusicList>> {
        return roomMusicListResultLiveData
    }

    fun getRoomMusicPlayState(): RoomMusicPlayState? {
        return currentRoomMusicPlayState
    }

    fun getRoomMusicPlayStateLiveData(): UnPeekLiveData<RoomMusicPlayState> {
        return roomMusicPlayStateLiveData
    }

    fun getRoomScoreBoardUiLiveData(): UnPeekLiveData<RoomScoreBoardUiState> {
        return roomScoreBoardUiLiveData
    }

    fun getRoomScoreHistoryListResultLiveData(): UnPeekLiveData<NetStatus<ResponseRoomScoreHistoryList>> {
        return roomScoreHistoryListResultLiveData
    }

    fun getRoomScoreInfo(): ResponseRoomScoreInfo? {
        return roomScoreInfo
    }

    fun getRoomStartRoomScoreInfoLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return roomStartRoomScoreInfoLiveData
    }

    fun getRoomStopRoomActivityLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return roomStopRoomActivityLiveData
    }

    fun getRoomThemeResultLiveData(): UnPeekLiveData<NetStatus<ResponseRoomThemeList>> {
        return roomThemeResultLiveData
    }

    fun getSaveRoomAdminLockPermissionLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return saveRoomAdminLockPermissionLiveData
    }

    /**
     * This comes from the RoomMessageManager singleton rather than a field here, so values posted
     * there reach every observer of it, not only this screen.
     */
    fun getScoreLiveData(): UnPeekLiveData<String> {
        return RoomMessageManager.getInstance().getScoreLiveData()
    }

    fun getScoreStopResultLiveData(): UnPeekLiveData<List<UserScoreResult>> {
        return scoreStopResultLiveData
    }

    /**
     * This returns null when no gift memory is stored for the index.
     */
    fun getSelectedGiftMemory(index: Int): GiftMemoryInfo? {
        return giftMemoryMap[index]
    }

    fun getSendMessageResultLiveData(): UnPeekLiveData<NetStatus<Boolean>> {
        return sendMessageResultLiveData
    }

    fun getSetRoomLockPasswordLiveData(): UnPeekLiveData<NetStatus<RoomLockStateData>> {
        return setRoomLockPasswordLiveData
    }

    fun getSpeakerIsCloseStateLiveData(): UnPeekLiveData<Boolean> {
        return speakerIsCloseStateLiveData
    }

    fun getTag(): String {
        return tag
    }

    fun getToggleRoomLockLiveData(): UnPeekLiveData<NetStatus<RoomLockStateData>> {
        return toggleRoomLockLiveData
    }

    fun getTotalDuration(): Long {
        return zegoVoiceManager.getTotalDuration()
    }

    fun getUnMuteUserLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return unMuteUserLiveData
    }

    fun getUpdateRoomPropertyLiveData(): UnPeekLiveData<NetStatus<BaseResponse<ResponseRoomInfo>>> {
        return updateRoomPropertyLiveData
    }

    fun getUserBanKickOutRoomCloseLiveData(): UnPeekLiveData<MessageRoomCloseData> {
        return banKickOutRoomCloseLiveData
    }

    fun getUserBanKickOutRoomLiveData(): UnPeekLiveData<Boolean> {
        return banKickOutRoomLiveData
    }

    fun getUserEnterRoomLiveData(): UnPeekLiveData<ResponseRoomUser> {
        return userEnterRoomLiveData
    }

    fun getUserInviteAcceptLiveData(): UnPeekLiveData<ResponseRoomUser> {
        return userInviteAcceptLiveData
    }

    fun getUserInviteAdminAcceptLiveData(): UnPeekLiveData<ResponseRoomUser> {
        return userInviteAdminAcceptLiveData
    }

    fun getUserInviteAdminOnLiveData(): UnPeekLiveData<NimCustomMessageInviteAdminData> {
        return userInviteAdminOnLiveData
    }

    fun getUserInviteAdminRejectLiveData(): UnPeekLiveData<ResponseRoomUser> {
        return userInviteAdminRejectLiveData
    }

    fun getUserInviteMicOnLiveData(): UnPeekLiveData<NimCustomMessageInviteData> {
        return userInviteMicOnLiveData
    }

    fun getUserInviteRejectLiveData(): UnPeekLiveData<ResponseRoomUser> {
        return userInviteRejectLiveData
    }

    fun getUserKickRoomLiveData(): UnPeekLiveData<Boolean> {
        return userKickRoomLiveData
    }

    fun getUserRemoveAdminLiveData(): UnPeekLiveData<ResponseRoomUser> {
        return userRemoveAdminLiveData
    }
}
