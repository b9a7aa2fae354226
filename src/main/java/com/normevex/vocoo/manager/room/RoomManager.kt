/*
 * Takes the user into a voice room and back out of it. A join calls the server join API, then
 * enters the NIM chatroom, then joins the Zego RTC room. Only after all three succeed does it
 * cache the join data, open ChatRoomActivity and start the foreground room service.
 * CurrentRoomCache decides whether a request reopens the current room, switches rooms or does a
 * fresh join. The singleton also holds a pending target (pendingRoomId and pendingFromTag) that a
 * switch can park for dispatchPendingRoomJoin, plus the loading dialog reference. An exit either
 * ends an invisible inspection or calls the exit API, then leaves NIM, and resetRoomState clears
 * Zego, the cache, the listeners and the foreground service.
 */
package com.normevex.vocoo.manager.room

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.normevex.vocoo.App
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.R
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.models.remote.response.EnterRoomExtData
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.models.remote.response.InvisibleInspectionStart
import com.normevex.vocoo.models.remote.response.ResponseRoom
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.models.remote.response.ResponseRoomJoin
import com.normevex.vocoo.nim.ChatroomRepository
import com.normevex.vocoo.nim.RoomMessageManager
import com.normevex.vocoo.service.ForegroundNotificationService
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.chatroom.dialog.RoomEnterPwdDialog
import com.normevex.vocoo.ui.dialog.LoadingDialog
import com.normevex.vocoo.ui.invisibleinspection.InvisibleInspectionRoomInfoActivity
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.zim.ZegoVoiceManager
import common.http.exception.ApiException
import common.utils.LogHelper
import common.utils.ToastUtils
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason
import inspection.InspectionStatusRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

/**
 * Unified Room Manager
 * 
 * Provides a unified entry point for room operations:
 * - Create room
 * - Join room (with password if needed)
 * - Switch room
 * - Exit room
 * - Keep join (reconnect to existing room)
 * - Share room
 */
class RoomManager private constructor(){

    /**
     * Holds the log tag and the process-wide instance that getInstance creates on first use.
     */
    companion object {
        const val TAG = "RoomManagerTAG"
        
        /**
         * Volatile, so a thread that reads the field outside the lock sees a fully built instance
         * once another thread has written it inside synchronized.
         */
        @Volatile
        private var INSTANCE: RoomManager? = null



        /**
         * Uses double-checked locking. The fast path returns without taking the lock. The second
         * null check inside synchronized makes two racing first calls still produce a single
         * RoomManager.
         */
        fun getInstance(): RoomManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: RoomManager().also { INSTANCE = it }
            }
        }

    }
    
    // ============== 私有成员变量 ==============
    
    private val roomRepositoryLazy: Lazy<RoomRepository> = lazy { RoomRepository() }
    /**
     * Holds the dialog last created by showLoading, and dismissLoading sets it back to null. The
     * dialog is also found by the fragment tag "room_join_loading", so a dismiss works even when
     * this field was lost or never shown.
     */
    private var loadingDialog: LoadingDialog? = null

    // 切换房间时等待加入的目标房间 ID
    private var pendingRoomId: Long? = null
    // 切换房间时等待加入的来源
    private var pendingFromTag: String? = null

    /**
     * Only stored and returned through getRoomData and setRoomData; no other method in this class
     * reads it.
     */
    private var roomData: ResponseRoomData? = null

    // ============== 回调接口 ==============
    
    /**
     * Join room callback
     */
    interface JoinCallback {
        /**
         * In every call made from this class, the string is an IM room id, not the numeric room
         * id.
         */
        fun onSuccess(roomId: String)
        /**
         * Called when a switch begins in enterRoomOrSwitch, before the old room is left. Also
         * called when the user cancels the password dialog.
         */
        fun onCancel()
        /**
         * The message may be null, for example after a 1200004 join failure whose text was already
         * shown in a dialog.
         */
        fun onError(message: String?)
    }
    
    /**
     * Exit room callback
     */
    interface ExitCallback {
        fun onSuccess()
        fun onError(message: String?)
    }
    
    // ============== 房间数据 ==============
    
    fun getRoomData(): ResponseRoomData? {
        return roomData
    }

    fun setRoomData(data: ResponseRoomData?) {
        roomData = data
    }
    
    /**
     * Clear room UI states when exiting
     */
    fun releaseFloatingWindow() {
        // Also runs inside resetRoomState, so one exit can release the window more than once.
        RoomFloatingWindowManager.getInstance().release()
    }

    fun refreshFloatingWindow() {
        RoomFloatingWindowManager.getInstance().refresh()
    }

    fun setFloatingWindowEnabled(enabled: Boolean) {
        RoomFloatingWindowManager.getInstance().setEnabled(enabled)
    }
    
    // ============== 房间操作方法 ==============

    /**
     * Dispatch a pending room join/switch.
     */
    fun dispatchPendingRoomJoin(
        activity: FragmentActivity,
        callback: JoinCallback? = null
    ) {
        // Both pending fields are written together by joinOrSwitchRoom and exitCurrentThenJoin. If
        // either is null, nothing happens and neither field is cleared.
        val targetRoomId = pendingRoomId ?: return
        val fromTag = pendingFromTag ?: return
        
        // If already in the same room, skip join.
        val currentRoom = CurrentRoomCache.getInstance().roomJoin
        // The cached join must carry join_room_info whenever isInRoom is true; a null there throws
        // at the !! operator.
        if (currentRoom != null && CurrentRoomCache.getInstance().isInRoom && currentRoom.join_room_info!!.rid == targetRoomId) {
            pendingRoomId = null
            pendingFromTag = null
            LogHelper.debug(TAG, "Already in target room, skip dispatch")
            return
        }
        
        // Clear pending before join to avoid repeated execution
        pendingRoomId = null
        pendingFromTag = null
        
        // joinRoom checks CurrentRoomCache again, so it still picks correctly between reopen,
        // switch and fresh join if the state changed after the target was parked.
        joinRoom(activity, fromTag, targetRoomId, callback)
    }
    
    fun joinByShareRoom(
        context: Context,
        roomId: Long,
        callback: JoinCallback? = null
    ) {
        // The fixed tag is used as the source tag. It is also checked by
        // InspectionStatusRepository.isInvisibleInspection and passed to ChatRoomActivity as
        // EXTRA_FROM_TAG.
        joinRoom(context, "joinByShareRoom", roomId, callback)
    }
    
    /**
     * Join or switch room.
     * Behavior:
     *  - If not in room: do nothing
     *  - If in same room id: do nothing (silent; caller can decide)
     *  - If in different room: exit current room first and keep the target as pending
     */
    fun joinOrSwitchRoom(
        fromTagStr: String,
        roomId: Long,
      callback: JoinCallback? = null
    ) {
        LogHelper.debug(TAG, "")
        LogHelper.debug(TAG, "--->")
        LogHelper.debug(TAG, "joinOrSwitchRoom()")

        // Checked before any state changes, so a blocked request leaves the pending target and the
        // current room untouched.
        if (blockJoinDuringVoiceCall(fromTagStr)) return

        val currentRoom = CurrentRoomCache.getInstance().roomJoin
        // Being in a room requires both cached join data and the cache's isInRoom flag; either one
        // alone counts as not in a room.
        val inRoom = currentRoom != null && CurrentRoomCache.getInstance().isInRoom

        if (!inRoom) {
            LogHelper.error(TAG, "Not in the Room!")
            return
        }

        // Compares numeric room ids (rid), not IM ids. For example, current rid 42 and requested
        // 42 returns here silently without calling the callback.
        if (roomId == currentRoom!!.join_room_info!!.rid) {
            LogHelper.debug(TAG, "Same room not switch!")
            return
        }

        // Switch: exit current first
        pendingRoomId = roomId
        // The target is parked before the exit starts, and nothing in this method joins it. A
        // later dispatchPendingRoomJoin has to pick it up.
        pendingFromTag = fromTagStr

        LogHelper.debug(TAG, "exit room->")
        val currentImRoomId = CurrentRoomCache.getInstance().getImRid()
        // When the cache has no IM id, no exit runs, the pending target stays set and the callback
        // is never called.
        if (currentImRoomId != null) {
            exitRoom(currentImRoomId, object : ExitCallback {
                override fun onSuccess() {
                    LogHelper.debug(TAG, "exit room-> onSuccess()")
                    // Reports the IM id of the room that was just left, not the target room, since
                    // the target has not been joined yet.
                    callback?.onSuccess(currentImRoomId)
                }

                override fun onError(message: String?) {
                    LogHelper.debug(TAG, "exit room-> onError()")
                    callback?.onError(message)
                }
            })
        }
    }

    /**
     * Join or enter a room by roomId
     * If already in the same room, open the room page again
     * If in a different room, switch to the new room
     * If not in a room, join the room
     * 
     * @param context Activity context
     * @param fromTagStr Source identifier for tracking
     * @param roomId The room ID to join
     * @param callback Optional callback for result
     */
    fun joinRoom(
        context: Context,
        fromTagStr: String,
        roomId: Long,
        callback: JoinCallback? = null
    ) {
        LogHelper.debug(TAG, "")
        LogHelper.info(TAG, ">>>>>>>>>>>>>>>>>> 进入房间($fromTagStr) >>>>>>>>>>>>>>>>>>")
        LogHelper.debug(TAG, "--->")
        LogHelper.debug(TAG, "joinRoom()")

        // The voice-call check comes before any dialog or network call, so a blocked join shows
        // only the toast from blockJoinDuringVoiceCall.
        if (blockJoinDuringVoiceCall(fromTagStr)) return

        val currentRoom = CurrentRoomCache.getInstance().roomJoin
        val inRoom = currentRoom != null && CurrentRoomCache.getInstance().isInRoom
        
        if (inRoom) {
            // Already in a room - check if it's the same room
            LogHelper.debug(TAG, "Already Room!")
            // No network request follows on this branch, so any loading dialog left by a caller
            // such as createRoom is closed here.
            dismissLoading()
            
            val roomIdResult = currentRoom!!.join_room_info!!.rid
            // The cached join must carry im_rid while in a room; a null throws at the !! operator.
            val imId = currentRoom!!.join_room_info!!.im_rid!!

            enterRoomOrSwitch(context, fromTagStr, roomId, roomIdResult, imId, callback)
        } else {
            // Interception only happens when the user is not already in a room. The inspection
            // info screen opens in place of a join, and the callback is not called.
            if (InspectionStatusRepository.isInvisibleInspection(fromTagStr)) {
                LogHelper.info(TAG, "Invisible inspection mode intercept join, roomId=$roomId")
                InvisibleInspectionRoomInfoActivity.start(context, roomId.toString(), fromTagStr)
                return
            }
            
            // The dialog shown here is dismissed on every result path of joinRoomAndEnter, including the
            // password branch.
            showLoading()
            // The first attempt sends no password; showRoomPasswordDialog retries through
            // joinRoomAndEnter with the typed one.
            joinRoomAndEnter(context, fromTagStr, roomId, null, callback)
        }
    }

    /**
     * For example, target 42 with current 42 reopens the room page and reports success with the
     * current IM id. Target 43 with current 42 reports onCancel at once, then leaves room 42 and
     * joins 43, either directly or after a confirm dialog.
     */
    private fun enterRoomOrSwitch(
        context: Context,
        from: String,
        targetRoomId: Long,
        currentRoomId: Long,
        currentImId: String,
        callback: JoinCallback?
    ) {
        if (targetRoomId == currentRoomId) {
            // Same room - open the room page and callback
            LogHelper.info(TAG, "Same chatRoom enter! roomId:${targetRoomId}")
            startChatRoomActivity(context,from,currentImId)
            callback?.onSuccess(currentImId)
        } else {
            // Cancel is reported before the switch runs. The same callback can still receive
            // onSuccess or onError from the join that exitCurrentThenJoin starts later.
            callback?.onCancel()
            // Different room - exit current then join new
            LogHelper.info(TAG, "Switch chatroom! oldRoomId:$currentRoomId-> newRoomId:${targetRoomId}")


            // Check if floating window for current room is shown
            val hasFloatingWindow = RoomFloatingWindowManager.getInstance().isScoreBoardVisibleAndOnMic()

            // Confirmation is asked only while the scoreboard window is visible and the user is on
            // the mic. If the user declines, the user stays in the current room, and the callback
            // has already received onCancel.
            if (hasFloatingWindow) {
                // Show confirmation dialog
                AppManager.getInstance().showConfirmDialog { confirmed ->
                    if (confirmed == true) {
                        // User confirmed, exit current room and join new room
                        exitCurrentThenJoin(context,from,targetRoomId,callback)
                    }
                    // If cancelled, do nothing - stay in current room
                }
            } else {
                // No floating window, exit current room and join new room directly
                exitCurrentThenJoin(context,from,targetRoomId,callback)
            }
        }
    }
    
    /**
     * Exit current room then automatically join target room
     */
    private fun exitCurrentThenJoin(
        context: Context,
        from: String,
        targetRoomId: Long,
        callback: JoinCallback?
    ) {
        // Without a cached IM id, no exit and no join happen, and the callback receives nothing
        // further.
        val imRoomId = CurrentRoomCache.getInstance().getImRid()
        if (imRoomId != null) {
            // exitRoom resets the room state on both outcomes of the NIM exit, so by the time
            // onSuccess runs the cache is NONE. The following joinRoom call therefore takes its
            // not-in-room path.
            exitRoom(imRoomId, object : ExitCallback {
                override fun onSuccess() {
                    // 确保 RTC 浮窗已释放
                    releaseFloatingWindow()

                    // 使用系统级 Activity 检查：如果 ChatRoomActivity 已存在
                    if (ActivityUtils.isActivityExistsInStack(ChatRoomActivity::class.java)) {
                        // When a ChatRoomActivity is still in the stack, the join is deferred: the
                        // target is parked as pending and every activity above MainActivity is
                        // finished, while MainActivity itself is kept. The callback is not called
                        // here, and the join happens only when dispatchPendingRoomJoin runs.
                        pendingRoomId = targetRoomId
                        pendingFromTag = from
                        ActivityUtils.finishToActivity(MainActivity::class.java, false)
                        return
                    }
                    // Automatically join the target room
                    joinRoom(context,from,targetRoomId,callback)
                }
                
                // Exit failed, so no join is attempted. The user stays in whatever state
                // exitRoom's reset left.
                override fun onError(message: String?) {
                    // Still dismiss loading and callback error
                    dismissLoading()
                    // The toast appears only for a non-empty message; the callback gets the
                    // message either way.
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showToastMessage(message)
                    }
                    callback?.onError(message)
                }
            })
        }
    }
    
    /**
     * Create a new room and join it
     */
    @SuppressLint("CheckResult")
    fun createRoom(context: Context, callback: JoinCallback? = null) {
        LogHelper.debug(TAG, "")
        LogHelper.debug(TAG, "--->")
        LogHelper.debug(TAG, "createRoom()")

        // "CreateRoom" is also the source tag passed to joinRoom after creation.
        if (blockJoinDuringVoiceCall("CreateRoom")) return

        // This dialog stays up through the following joinRoom call, because showLoading there
        // finds the existing "room_join_loading" fragment and returns.
        showLoading()

        // No schedulers are set on this chain, so the callbacks run on whatever thread the
        // Observable from roomCreate emits on.
        roomRepositoryLazy.value
            .roomCreate()
            .subscribe({ response ->
                if (response.isSuccess) {
                    LogHelper.info(TAG, "createRoom success!")
                    val room = response.data as ResponseRoom

                    // Join the created room
                    joinRoom(context, "CreateRoom", room.join_room_info!!.rid, callback)
                    
                } else {
                    LogHelper.error(TAG, "createRoom failure: ${response.message}")

                    // An unsuccessful response gets no toast here; only a thrown error below shows
                    // one.
                    dismissLoading()
                    callback?.onError(response.message)
                }
            }, { error ->
                LogHelper.error(TAG, "createRoom failure error: ${error.message}")

                dismissLoading()
                if (!error.message.isNullOrEmpty()) {
                    ToastUtils.showToastMessage(error.message!!)
                }
                callback?.onError(error.message)
            })
    }
    
    /**
     * Join room with optional password
     * 加入房间，可带密码
     * 
     * @param activity Context used to open the room page
     * @param from Source identifier
     * @param roomId Room ID to join
     * @param password Optional password
     * @param callback Result callback
     */
    @SuppressLint("CheckResult")
    private fun joinRoomAndEnter(
        activity: Context,
        from: String,
      roomId: Long,
        password: String?,
      callback: JoinCallback?
    ) {
        LogHelper.debug(TAG, "joinRoomAndEnter(RoomId:${roomId})")
        LogHelper.info(TAG, "开始请求加入房间接口：from=$from, roomId=$roomId")

        // Set only after NIM entry succeeds. The error handler reads it to know which NIM room to
        // leave. It is atomic because it is written in one stream callback and read in another.
        val roomInfoRef = AtomicReference<String?>()
        
        // The chain runs the join API, then enterChatroom, then the Zego join wrapped as an
        // Observable, then a Quadruple. An unsuccessful API response becomes an ApiException, so
        // every failure reaches the single error handler below.
        roomRepositoryLazy.value.roomJoin(roomId, password)
            .flatMap { joinResponse ->
                if (joinResponse.isSuccess) {
                    LogHelper.logObject(TAG, "\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3dJoinRoom\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d\ud83d\udd3d")
                    LogHelper.logObject(TAG, joinResponse)
                    LogHelper.debug(TAG, "")
                    LogHelper.debug(TAG, "--->")
                    
                    val chatroomManager = ChatroomRepository.getInstance()
                    // Missing IM id or token becomes "" and is still passed to enterChatroom.
                    // This path does not reject a blank id the way enterRoomWithJoinData does.
                    val imRoomId = (joinResponse.data as? ResponseRoomJoin)?.join_room_info?.im_rid ?: ""
                    val imToken = (joinResponse.data as? ResponseRoomJoin)?.join_room_info?.im_token ?: ""
                    // rtc_rid may be null; it is passed to ZegoVoiceManager.joinRoom unchanged.
                    val rtcRoomId = (joinResponse.data as? ResponseRoomJoin)?.join_room_info?.rtc_rid
                    
                    LogHelper.info(TAG, "加入房间接口成功，准备加入NIM：roomId=$roomId, imRoomId=$imRoomId")

                    // 构建扩展数据字符串
                    var extStrFinal: String? = null
                    
                    // Extension data is built only when a user entity exists; otherwise null is
                    // sent to enterChatroom.
                    val userEntity = UserSessionManager.getInstance().getUserEntity()
                    if (userEntity != null) {
                        val extData = EnterRoomExtData()
                        val extUser = UserBasicInfo()
                        extUser.uid = userEntity.userId
                        extUser.nickname = userEntity.nickname
                        extUser.avatar = userEntity.avatar
                        extUser.gender = userEntity.gender
                        extUser.birthday = userEntity.birthday
                        extData.user = extUser
                        // Serialized with Gson as a user object holding the uid, nickname, avatar,
                        // gender and birthday copied above.
                        extStrFinal = toExtDataJson(extData)
                    }

                    // Step 1: Join the NIM chatroom
                    LogHelper.debug(TAG, "Nim join room(imRoomId${imRoomId})")
                    // The current user id, turned into a string, is the account passed for NIM
                    // entry.
                    chatroomManager.enterChatroom(
                        imRoomId,
                        UserSessionManager.getInstance().getUserId().toString(),
                      extStrFinal,
                        imToken
                    ).flatMap { nimResult ->
                        LogHelper.debug(TAG, "Nim join room success~")
                        
                        // Recorded only once NIM succeeded. If enterChatroom itself fails, this
                        // stays null and the error handler falls back to the id in
                        // CurrentRoomCache.
                        roomInfoRef.set(imRoomId)

                        LogHelper.debug(TAG, "")
                        LogHelper.debug(TAG, "--->")
                        
                        // Step 2: Join the rtc room
                        LogHelper.debug(TAG, "Join zego rtc(rtcRoomId:$rtcRoomId)")
                        val userId = UserSessionManager.getInstance().getUserId()
                        val userName =  UserSessionManager.getInstance().getNickname()
                        val rtcToken = (joinResponse.data as? ResponseRoomJoin)?.join_room_info?.rtc_token
                        LogHelper.info(TAG, "NIM加入成功，准备加入Zego：imRoomId=$imRoomId, rtcRoomId=$rtcRoomId")


                        // Turns the listener-based Zego join into an Observable. The listener is
                        // installed before joinRoom is called, so a quick callback is not missed.
                        // Success emits true once and completes.
                        Observable.create<Boolean> { emitter ->
                            ZegoVoiceManager.getInstance().setRoomListener(
                                object : ZegoVoiceManager.RoomListener {
                                    override fun onRoomStateChanged(
                                        roomId1: String?,
                                        reason: ZegoRoomStateChangedReason?,
                                        chatroom: Int
                                    ) {
                                    }

                                    override fun onJoinSucceeded(roomId: String?) {
                                        LogHelper.debug(TAG, "Join zego rtc success~")

                                        // Skips emitting when the downstream has already been
                                        // disposed.
                                        if (!emitter.isDisposed) {
                                            emitter.onNext(true)
                                            emitter.onComplete()
                                        }
                                    }

                                    override fun onJoinFailed(
                                        errorCode: Int,
                                        message: String?
                                    ) {
                                        reportZegoJoinFailure(errorCode, message, rtcRoomId, rtcToken)
                                        LogHelper.error(
                                            TAG,
                                            "😭Join zego rtc failure！ errorCode:[${errorCode}]  message:${message}"
                                        )
                                        // For example, errorCode 1002001 becomes the localized
                                        // network error text. Code 5 with a null message becomes
                                        // "Error[5]", and any other code with a message uses that
                                        // message.
                                        val defaultMessage = "Error[${errorCode}]"
                                        if (!emitter.isDisposed) {
                                            // Map 1002001 to user friendly message
                                            if (errorCode == 1002001) {
                                                emitter.onError(Exception(ResourceHelper.getString(R.string.net_work_error)))
                                            } else {
                                                emitter.onError(Exception(message ?: defaultMessage))
                                            }
                                        }
                                    }
                                })
                            // The user id is sent as a string along with the nickname as the Zego
                            // user name.
                            ZegoVoiceManager.getInstance().joinRoom(
                                rtcRoomId,
                                rtcToken,
                                userId.toString(),
                                userName
                            )
                        }.map { zegoSuccess ->
                            LogHelper.info(TAG, "Zego加入成功，准备打开房间页：roomId=$roomId, imRoomId=$imRoomId")
                            // Only the join response and the IM id are read by the subscriber; the
                            // NIM result and the Zego flag are ignored there.
                            Quadruple(joinResponse, nimResult, zegoSuccess, imRoomId)
                        }
                    }

                } else {
                    LogHelper.error(TAG, "joinRoom request error: ${joinResponse.message}")
                    Observable.error(ApiException(joinResponse.code, joinResponse.message))
                }
            }
            .subscribe({ data ->
                val (joinResponse, _, _, zegoImId) = data

                // Save join data
                CurrentRoomCache.getInstance().updateRoomJoin(joinResponse.data as? ResponseRoomJoin)
                LogHelper.debug(TAG, "\uD83C\uDF89Join Success!!!!!")

                // The message listener is keyed by IM id; resetRoomState removes it with the same
                // id.
                RoomMessageManager.getInstance().addMessageListener(zegoImId)

                // Runs after updateRoomJoin, so the IS_KEEP_JOIN extra reflects the freshly cached
                // state.
                startChatRoomActivity(activity,from,zegoImId)
                
                // Start foreground service
                ForegroundNotificationService.startRoomSession(activity)
                // startChatRoomActivity already dismissed the dialog; this second call clears
                // anything shown in between.
                dismissLoading()

                // Callback success
                callback?.onSuccess(zegoImId)

            }, { error ->
                LogHelper.error(TAG, "\u26a0\ufe0fJoin Failure Error: ${error.message}")
                // finalMessage can be cleared below so that a message already shown in a dialog is
                // not toasted too.
                var finalMessage = error.message

                var roomIMId: String? = null
                
                // 1. 尝试获取 roomIMId
                if (error is ApiException) {
                    val ex = error as ApiException
                    LogHelper.error(TAG, "ErrorCode: ${ex.code}")
                    
                    // 2. 处理特定错误码
                    if (ex.code == 100 || ex.code == 1200014) {
                        // Need Password -> Show Dialog
                        dismissLoading()
                        dismissLoading()
                        // Codes 100 and 1200014 ask for a password. No cleanup and no error
                        // callback happen; the dialog takes over and ends in either a retry or
                        // onCancel.
                        showRoomPasswordDialog(activity, from, roomId, callback)
                        return@subscribe
                    } else if (ex.code == 1200004) {
                        // For 1200004, the text goes to the join-failed dialog. finalMessage is
                        // cleared, so no toast is shown and callback.onError receives null.
                        AppManager.getInstance().showJoinFailedDialog(finalMessage)
                        finalMessage = null
                    }
                    LogHelper.debug(TAG, "API Exception，无法获取roomIMId")
                }else{
                    // A non-API failure came from NIM or Zego. The IM id recorded after NIM
                    // success is preferred; otherwise the id held by CurrentRoomCache is used.
                    roomIMId = roomInfoRef.get()?:CurrentRoomCache.getInstance().getImRid()
                    LogHelper.debug(TAG, "get Keep roomIMId: $roomIMId")
                }

                // For an ApiException, roomIMId stays null, because the server refused the join
                // before any SDK step; no NIM or Zego cleanup runs.
                LogHelper.debug(TAG, "Join Failure! Clear Resource，roomIMId: $roomIMId")
                LogHelper.error(TAG, "进房失败，开始清理资源：from=$from, roomId=$roomId, imRoomId=$roomIMId, error=${error.message}")

                // 1. 清理 NIM 连接
                roomIMId?.let { imId ->
                    ChatroomRepository.getInstance().exitChatroom(imId)
                        .subscribe({
                            // The NIM exit result is only logged; resetRoomState runs right away
                            // without waiting for it.
                            LogHelper.debug(TAG, "Clear NIM ChatRoom Success!")
                        },
                        { error->
                            LogHelper.error(TAG, "Clear NIM ChatRoom Failure: ${error.message}")
                        })



                    //2. 清理zego
                    resetRoomState(imId)
                }
                
                // 3. 关闭 Loading
                dismissLoading()

                // 4. 弹出错误提示
                if (!finalMessage.isNullOrEmpty()) {
                    // Skipped when the message is null or empty, for example after code 1200004.
                    ToastUtils.showToastMessage(finalMessage)
                }

                // 5. 回调通知失败
                callback?.onError(finalMessage)
            })
    }

    /**
     * Creates a new Gson for each call.
     */
    private fun toExtDataJson(data: EnterRoomExtData): String {
        return Gson().toJson(data)
    }


    /**
     * Invisible inspection enter room by joinData directly (no joinRoom API)
     * 
     * @param context Context
     * @param fromTagStr Source identifier
     * @param data Invisible inspection start data with join data and record id
     * @param mode Value stored with the room info
     * @param callback Result callback
     */
    fun enterInvisibleInspectionRoom(
        context: Context,
        fromTagStr: String,
        data: InvisibleInspectionStart,
        mode: Int = 0,
        callback: JoinCallback? = null
    ) {
        // The record id is trimmed first, so " " becomes blank and is rejected with the network
        // error text, the same as missing join data.
        val joinData = data.join_room_data
        val recordId = data.record_id?.trim()
        if (joinData == null || recordId.isNullOrBlank()) {
            val message = ResourceHelper.getString(R.string.net_work_error)
            ToastUtils.showToastMessage(message)
            callback?.onError(message)
            return
        }

        // A missing rid becomes 0 and is rejected like any rid of 0 or below, with the
        // room-not-exist text.
        val roomId = joinData.join_room_info?.rid ?: 0L
        if (roomId <= 0L) {
            val message = ResourceHelper.getString(R.string.room_not_exist)
            ToastUtils.showToastMessage(message)
            callback?.onError(message)
            return
        }

        // This path runs no voice-call check and no in-room check; it goes straight to
        // enterRoomWithJoinData with data already obtained, without calling the join API.
        showLoading()
        enterRoomWithJoinData(context, fromTagStr, roomId, joinData, recordId, mode, callback)
    }

    /**
     * Core logic for entering room with joinData (shared by invisible inspection)
     */
    @SuppressLint("CheckResult")
    private fun enterRoomWithJoinData(
        context: Context,
        from: String,
        roomId: Long,
        joinData: ResponseRoomJoin,
        recordId: String,
        mode: Int,
        callback: JoinCallback?
    ) {
        LogHelper.info(TAG, "enterRoomWithJoinData: from=$from, roomId=$roomId")

        // Holds the IM id once NIM entry succeeds, and the error handler uses it to decide whether
        // NIM and Zego need cleanup.
        val roomInfoRef = AtomicReference<String?>()

        val imRoomId = joinData.join_room_info?.im_rid ?: ""
        val imToken = joinData.join_room_info?.im_token ?: ""
        val rtcRoomId = joinData.join_room_info?.rtc_rid

        // A blank IM id is rejected before any SDK call. The caller has already shown the loading
        // dialog, so it is dismissed here.
        if (imRoomId.isBlank()) {
            val message = ResourceHelper.getString(R.string.net_work_error)
            dismissLoading()
            ToastUtils.showToastMessage(message)
            callback?.onError(message)
            return
        }

        // Enter IM chatroom (same as joinRoomAndEnter Step1)
        ChatroomRepository.getInstance().enterChatroom(
            imRoomId,
            UserSessionManager.getInstance().getUserId().toString(),
            null,
            imToken
        ).flatMap { nimResult ->
            LogHelper.debug(TAG, "Invisible inspection Nim join room success")
            // Set only after NIM succeeded, so a later Zego failure knows to leave this NIM room.
            roomInfoRef.set(imRoomId)

            // Join RTC room (same as joinRoomAndEnter Step2)
            val userId = UserSessionManager.getInstance().getUserId()
            val userName = UserSessionManager.getInstance().getNickname()
            val rtcToken = joinData.join_room_info?.rtc_token

            // Uses the same listener-to-Observable bridge as joinRoomAndEnter: the listener is
            // installed before joinRoom, and success emits true once and completes.
            Observable.create<Boolean> { emitter ->
                ZegoVoiceManager.getInstance().setRoomListener(
                    object : ZegoVoiceManager.RoomListener {
                        override fun onRoomStateChanged(
                            roomId1: String?,
                            reason: ZegoRoomStateChangedReason?,
                            chatroom: Int
                        ) {}

                        // The room id argument is not used; any join success completes the stream.
                        override fun onJoinSucceeded(roomId1: String?) {
                            LogHelper.debug(TAG, "Invisible inspection zego rtc success")
                            if (!emitter.isDisposed) {
                                emitter.onNext(true)
                                emitter.onComplete()
                            }
                        }

                        // Maps 1002001 to the network error text and otherwise uses the message,
                        // or "Error[code]" when the message is null.
                        override fun onJoinFailed(errorCode: Int, message: String?) {
                            reportZegoJoinFailure(errorCode, message, rtcRoomId, rtcToken)
                            val defaultMessage = "Error[$errorCode]"
                            if (!emitter.isDisposed) {
                                if (errorCode == 1002001) {
                                    emitter.onError(Exception(ResourceHelper.getString(R.string.net_work_error)))
                                } else {
                                    emitter.onError(Exception(message ?: defaultMessage))
                                }
                            }
                        }
                    })
                ZegoVoiceManager.getInstance().joinRoom(
                    rtcRoomId,
                    rtcToken,
                    userId.toString(),
                    userName
                )
            }
        }
            .subscribe({ _ ->
                CurrentRoomCache.getInstance().updateRoomJoin(joinData)
                // Stores the record id, room id, mode and the current time in milliseconds. This
                // runs after updateRoomJoin.
                CurrentRoomCache.getInstance().setRoomInfo(recordId, roomId, mode, System.currentTimeMillis())
                LogHelper.debug(TAG, "Invisible inspection enter success")
                // The message listener is keyed by the IM id; resetRoomState removes it with the
                // same id.
                RoomMessageManager.getInstance().addMessageListener(imRoomId)

                startChatRoomActivity(context, from, imRoomId)
                ForegroundNotificationService.startRoomSession(context)
                dismissLoading()
                callback?.onSuccess(imRoomId)
            }, { error ->
                LogHelper.error(TAG, "Invisible inspection enter failure: ${error.message}")
                // Cleanup resources
                val roomIMId = roomInfoRef.get()
                // A null value means NIM entry itself failed, so no NIM or Zego cleanup runs.
                // Unlike joinRoomAndEnter, there is no fallback to the id in CurrentRoomCache.
                if (roomIMId != null) {
                    ChatroomRepository.getInstance().exitChatroom(roomIMId)
                        .subscribe({
                            LogHelper.debug(TAG, "Clear invisible inspection NIM success")
                        }, { e ->
                            LogHelper.error(TAG, "Clear invisible inspection NIM failure: ${e.message}")
                        })
                    resetRoomState(roomIMId)
                }
                dismissLoading()
                // The toast is shown only for a non-empty message, but the callback always
                // receives the message.
                if (!error.message.isNullOrEmpty()) {
                    ToastUtils.showToastMessage(error.message!!)
                }
                callback?.onError(error.message)
            })
    }

    /**
     * Rejoin the room the user is still in
     */
    fun keepJoinRoom(context: Context) {
        // While in a room, joinRoom gets the current rid, so enterRoomOrSwitch sees equal ids and
        // only reopens the room page with no network call.
        if (blockJoinDuringVoiceCall("KeepJoin")) return

        if (CurrentRoomCache.getInstance().isInRoom) {
            val currentRoom = CurrentRoomCache.getInstance().roomJoin
            if (currentRoom != null) {
                // Success and cancel are ignored. An error toasts the message and releases the
                // floating window.
                joinRoom(context, "KeepJoin", currentRoom.join_room_info!!.rid, object : JoinCallback {
                    override fun onSuccess(roomId: String) {
                    }

                    override fun onCancel() {
                    }

                    override fun onError(message: String?) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showToastMessage(message!!)
                        }
                        releaseFloatingWindow()
                    }
                })
            }
        }
    }

    /**
     * Leaves the room's RTC (Zego) session and stops its music; the NIM room and the room state
     * stay as they are.
     */
    fun clearRtcSession() {
        // Music is stopped before leaving the Zego room. CurrentRoomCache, the NIM room and
        // listeners are left unchanged.
        ZegoVoiceManager.getInstance().stopMusic()
        ZegoVoiceManager.getInstance().leaveRoom()
    }

    /**
     * Exit the current room, including IM termination
     * 退出房间 - 完整实现，包括IM终止
     */
    fun exitCurrentRoom() {
        // 重置状态
        releaseFloatingWindow()

        // Exits without a callback. Without a cached IM id, only the floating window is released.
        val currentImRoomId = CurrentRoomCache.getInstance().getImRid()
        if (currentImRoomId != null) {
            exitRoom(currentImRoomId, null)
        }
    }

    /**
     * Only the local state is reset: no server call and no NIM exit are made, and success is
     * always reported.
     */
    fun forceExitInvisibleInspectionRoom(roomImId: String, callback: ExitCallback?) {
        LogHelper.info(TAG, "forceExitInvisibleInspectionRoom()，Room ID: $roomImId")
        resetRoomState(roomImId)
        callback?.onSuccess()
    }

    /**
     *
     * 退出房间 - 完整实现，包括IM终止
     */
    @SuppressLint("CheckResult")
    fun exitRoom(roomImId: String,callback: ExitCallback?){
        LogHelper.info(TAG, "<<<<<<<<<<<<<<<<<< 退出房间 <<<<<<<<<<<<<<<<<<")
        LogHelper.debug(TAG, "")
        LogHelper.debug(TAG, "--->")
        LogHelper.debug(TAG, "exitRoom()，Room ID: $roomImId")

        // When not in a room, success is reported before resetRoomState runs, so the callback runs
        // while the old cache contents are still present.
        if(!CurrentRoomCache.getInstance().isInRoom){
            LogHelper.debug(TAG, "Already In Room Exit!")
            callback?.onSuccess()
            resetRoomState(roomImId)
        }else{
            val currentRoomId = CurrentRoomCache.getInstance().getRid()
            // The leave event is tracked with 0 as its second argument before any server call.
            EventTracker.trackRoomLeave(currentRoomId.toString(), 0)

            val rawTitle = CurrentRoomCache.getInstance().title
            // A null or blank title is treated as no title.
            val title = if (rawTitle == null || rawTitle.isBlank()) null else rawTitle

            // With a title set and non-blank, the invisible inspection is ended, and NIM is left
            // only after the server answers, whether it succeeds or fails. Otherwise the exit API
            // request starts and exitNim runs immediately, without waiting for its response.
            if(CurrentRoomCache.getInstance().isTitleSet && title != null){
                //1.结束隐身巡查
                roomRepositoryLazy.value
                    .endInvisibleInspection(title)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->

                    if (response.isSuccess) {
                        LogHelper.debug(TAG, "end invisible inspection server success !")
                    } else {
                        LogHelper.debug(TAG, "end invisible inspection server failure：${response.message}")
                    }

                    exitNim(roomImId,callback)
                }, { error ->
                    LogHelper.error(TAG, "end invisible inspection server error：${error.message}")
                    exitNim(roomImId,callback)
                })
            }else{
                //2.退出房间
                roomRepositoryLazy.value
                    .exitRoom(currentRoomId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->

                        if (response.isSuccess) {
                            LogHelper.debug(TAG, "exitRoom server success !")
                        } else {
                            LogHelper.debug(TAG, "exitRoom server failure：${response.message}")
                        }
                    }, { error ->
                        LogHelper.error(TAG, "exitRoom server error：${error.message}")
                    })

                // Runs right after the exit request is subscribed, so the NIM exit and state reset
                // do not depend on the server result.
                exitNim(roomImId,callback)
            }
        }
    }

    private fun exitNim(roomImId: String, callback: ExitCallback?) {

        LogHelper.debug(TAG, "")
        LogHelper.debug(TAG, "--->")
        LogHelper.debug(TAG, "Exit Nim!")

        // Both outcomes reset the room state; only the callback differs, onSuccess versus onError
        // with the exception message.
        ChatroomRepository.getInstance().exitChatroom(roomImId)
            .subscribe({
                LogHelper.debug(TAG, "exit nim success !")
                resetRoomState(roomImId)
                callback?.onSuccess()
            },{
                LogHelper.error(TAG, "exit nim error: ${it.message}")
                resetRoomState(roomImId)
                callback?.onError(it.message)
            })
    }


    /**
     * Zego is left and CurrentRoomCache reset to NONE before listeners and UI are cleared.
     */
    private fun resetRoomState(roomImId: String) {
        // The floating window is released first, then the Zego room is left.
        releaseFloatingWindow()
        // 离开 zego 房间
        ZegoVoiceManager.getInstance().leaveRoom()
        // The state is set to NONE before the position and the rest of the cache are cleared.
        CurrentRoomCache.getInstance().setState(CurrentRoomCache.RoomState.NONE)
        CurrentRoomCache.getInstance().clearPosition()
        CurrentRoomCache.getInstance().clear()

        // Clears the online user list.
        RoomOnlineUserManager.obtain().clear()

        RoomMessageManager.getInstance().removeMessageListener(roomImId)


        RoomFloatingWindowManager.getInstance().clearMessages()

        // Any join or exit loading dialog is closed as part of every reset.
        dismissLoading()


        // Uses the top activity when there is one, otherwise the application context. If neither
        // exists, the foreground service is not stopped.
        val context = AppManager.getInstance().getTopValidActivity() ?: App.app?.applicationContext ?: return

        ForegroundNotificationService.stopRoomSession(context)
    }

    /**
     * Used by every successful join and by the same-room reopen; it always dismisses loading
     * before starting the page.
     */
    private fun startChatRoomActivity(context: Context, from: String, roomImId: String) {
        dismissLoading()
        val intent = Intent(context, ChatRoomActivity::class.java)
        // NEW_TASK lets this start from a non-activity context. CLEAR_TOP with SINGLE_TOP reuses
        // an existing ChatRoomActivity and clears activities above it rather than stacking a
        // second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("EXTRA_ROOM_IM_ID", roomImId)
        // Read at launch time, so it is true when the cache was updated just before, as in both
        // join success paths.
        intent.putExtra("IS_KEEP_JOIN", CurrentRoomCache.getInstance().isInRoom)
        intent.putExtra("EXTRA_FROM_TAG", from)
        context.startActivity(intent)
    }

    /**
     * Returns true (and shows a toast) when joining is not allowed because of an ongoing voice call
     */
    private fun blockJoinDuringVoiceCall(from: String): Boolean {
        // Joining is blocked only while VoiceCallManager reports an active call.
        if (!VoiceCallManager.getInstance().hasActiveCall()) {
            return false
        }
        LogHelper.info(TAG, "block join room during voice call: from=$from")
        ToastUtils.showToastRes(R.string.join_room_blocked_in_voice_call)
        return true
    }

    /**
     * Logs only, for diagnosis; it has no effect on the join stream.
     */
    private fun reportZegoJoinFailure(errorCode: Int, message: String?, rtcRoomId: String?, rtcToken: String?) {
        val configuredAppId = AppColdBootConfigManager.getInstance().getZegoAppId()
        val initializedAppId = ZegoVoiceManager.getInstance().getAppId()
        LogHelper.error(TAG, "Zego join rtc failure diagnostics:")
        LogHelper.error(TAG, "environment:正式环境")
        LogHelper.error(TAG, "buildConfigZegoAppId:YOUR_ZEGO_APP_ID")
        LogHelper.error(TAG, "effectiveConfiguredZegoAppId:$configuredAppId")
        LogHelper.error(TAG, "initializedZegoAppId:$initializedAppId")
        LogHelper.error(TAG, "rtcRoomId:$rtcRoomId")
        // A non-empty token is logged as "***"; a null or empty token is logged as it is.
        LogHelper.error(TAG, "rtcToken:${if (rtcToken.isNullOrEmpty()) rtcToken else "***"}")
        LogHelper.error(TAG, "errorCode:$errorCode")
        LogHelper.error(TAG, "message:$message")
    }
    
    // ============== 密码弹窗相关 ==============
    
    /**
     * Show room password dialog
     * 显示房间密码弹窗
     */
    private fun showRoomPasswordDialog(
        context: Context,
        from: String,
        roomId: Long,
        callback: JoinCallback?
    ) {
        // The dialog is hosted on the top activity, not on the context passed in. Without a
        // FragmentActivity on top, the method returns without calling the callback.
        val currentActivity = AppManager.getInstance().getTopValidActivity()
        if (currentActivity == null) {
            LogHelper.error(TAG, "No activity available")
            return
        }
        
        if (currentActivity !is FragmentActivity) {
            LogHelper.error(TAG, "Current activity is not FragmentActivity")
            return
        }
        
        RoomEnterPwdDialog.newInstance(
            true,
            false,
            object : RoomEnterPwdDialog.Callback2 {
                // Retries the whole joinRoomAndEnter flow with the password. If the server again returns
                // 100 or 1200014, the dialog opens again.
                override fun onSubmit(password: String) {
                    // The loading dialog is shown again because the failure path dismissed it
                    // before this dialog opened.
                    showLoading()
                    this@RoomManager.joinRoomAndEnter(context, from, roomId, password, callback)
                }
                
                override fun onCancel() {
                    // Passes the cancel on to the caller; nothing is cleaned up, since nothing was
                    // joined.
                    callback?.onCancel()
                }
            }
        ).show((currentActivity as FragmentActivity).getSupportFragmentManager(), "RoomEnterPwdDialog")
    }
    
    // ============== Loading 管理 ==============
    
    /**
     * Show loading dialog
     * 显示加载弹窗
     */
    private fun showLoading() {
        // Returns without showing anything when no FragmentActivity is on top.
        val currentActivity = AppManager.getInstance().getTopValidActivity() ?: return
        if (currentActivity !is FragmentActivity) return
        
        val fm = currentActivity.getSupportFragmentManager()
        
        // The tag check keeps a second dialog from stacking when one call follows another, as
        // createRoom followed by joinRoom does.
        if (fm.findFragmentByTag("room_join_loading") != null) {
            LogHelper.info(TAG, "showLoading dialog exists")
            return
        }
        
        // Already shown
        if (loadingDialog != null && loadingDialog!!.isAdded()) {
            LogHelper.info(TAG, "showLoading isAdded == true")
            return
        }
        
        // A new instance is stored before the show attempt. If the show is skipped below, this
        // unshown instance stays referenced until dismissLoading.
        loadingDialog = LoadingDialog()
        
        // Showing a dialog after state has been saved throws, so in that case, or when the
        // activity is finishing, the show is skipped.
        if (!currentActivity.isFinishing() && !fm.isStateSaved) {
            try {
                loadingDialog!!.show(fm, "room_join_loading")
            } catch (e: Exception) {
                LogHelper.error(TAG, "showLoading error : ${e.message}")
                e.printStackTrace()
                // A failed show drops the reference so the next call can try again.
                loadingDialog = null
            }
        } else {
            LogHelper.info(TAG, "showLoading activity isFinishing || fm.isStateSaved")
        }
    }
    
    /**
     * Dismiss loading dialog
     * 关闭加载弹窗
     */
    private fun dismissLoading() {
        // Dismissal runs two ways: through the stored reference and through the tagged fragment. A
        // dialog shown on another activity or lost from the field is still closed.
        val currentActivity = AppManager.getInstance().getTopValidActivity()
        val fm = (currentActivity as? FragmentActivity)?.getSupportFragmentManager()

        if (loadingDialog != null) {
            try {
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state
                // is saved; any other failure is only printed.
                loadingDialog!!.dismissAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        if (fm != null) {
            // Looked up by the same tag used in showLoading.
            val fragment = fm.findFragmentByTag("room_join_loading")
            if (fragment != null) {
                try {
                    val dialog = fragment as? LoadingDialog
                    dialog?.dismissAllowingStateLoss()
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        // If dismissing fails, the fragment is removed directly with a
                        // state-loss-tolerant commit.
                        fm.beginTransaction().remove(fragment).commitAllowingStateLoss()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
        }
        
        // Always cleared, so the next showLoading starts from a fresh instance.
        loadingDialog = null
    }
    
}
