/*
 * Wraps the chat-room HTTP endpoints in one class. Each method turns its arguments (ids, flags,
 * cursors, lists) into the request shape its endpoint expects, calls the matching method on a
 * Retrofit-generated RoomApi proxy, and returns that call passed through ApiCallback.wrap as an
 * Observable of BaseResponse. The only shared state is the proxy, which is built when the
 * repository is constructed. No method keeps other state or depends on another having been called
 * first. Paged lists either fix the page size at 100 or 200 or take the caller's limit, and a few
 * inspection calls turn blank strings into null before sending.
 */
package com.normevex.vocoo.http.chatroom

import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.models.base.Cursor
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.request.AutoInviteJoinMicConfigRequest
import com.normevex.vocoo.models.remote.request.InvisibleInspectionEndRequest
import com.normevex.vocoo.models.remote.request.InvisibleInspectionModeRequest
import com.normevex.vocoo.models.remote.request.InvisibleInspectionPreviewRequest
import com.normevex.vocoo.models.remote.request.InvisibleInspectionResumeRequest
import com.normevex.vocoo.models.remote.request.InvisibleInspectionStartRequest
import com.normevex.vocoo.models.remote.request.MicIdLockRequest
import com.normevex.vocoo.models.remote.request.MicIdMuteRequest
import com.normevex.vocoo.models.remote.request.MicIdRequest
import com.normevex.vocoo.models.remote.request.MicIdTargetRequest
import com.normevex.vocoo.models.remote.request.MicInviteReplyRequest
import com.normevex.vocoo.models.remote.request.ReportAutoInviteJoinMicResultRequest
import com.normevex.vocoo.models.remote.request.ReqGetRoomLockHistoryList
import com.normevex.vocoo.models.remote.request.ReqGetRoomVisitorList
import com.normevex.vocoo.models.remote.request.RoomAdminLockPermissionItem
import com.normevex.vocoo.models.remote.request.RoomBlackUserRequest
import com.normevex.vocoo.models.remote.request.RoomDecoratePageRequest
import com.normevex.vocoo.models.remote.request.RoomFollowRequest
import com.normevex.vocoo.models.remote.request.RoomIdRequest
import com.normevex.vocoo.models.remote.request.RoomJoinRequest
import com.normevex.vocoo.models.remote.request.RoomKickHistoryRequest
import com.normevex.vocoo.models.remote.request.RoomKickUserRequest
import com.normevex.vocoo.models.remote.request.RoomMemberRequest
import com.normevex.vocoo.models.remote.request.RoomMembersRequest
import com.normevex.vocoo.models.remote.request.RoomMuteUserRequest
import com.normevex.vocoo.models.remote.request.RoomOperaAdminRequest
import com.normevex.vocoo.models.remote.request.RoomStartScoreRequest
import com.normevex.vocoo.models.remote.request.SaveDecorateSettingItem
import com.normevex.vocoo.models.remote.request.SaveDecorateSettingRequest
import com.normevex.vocoo.models.remote.request.SaveRoomAdminLockPermissionRequest
import com.normevex.vocoo.models.remote.request.SetRoomLockPasswordRequest
import com.normevex.vocoo.models.remote.request.ToggleRoomLockRequest
import com.normevex.vocoo.models.remote.request.UpdateRoomPasswordRequest
import com.normevex.vocoo.models.remote.request.UpdateRoomPropertyRequest
import com.normevex.vocoo.models.remote.response.AutoInviteJoinMicConfigData
import com.normevex.vocoo.models.remote.response.InvisibleInspectionEnd
import com.normevex.vocoo.models.remote.response.InvisibleInspectionPreview
import com.normevex.vocoo.models.remote.response.InvisibleInspectionRecord
import com.normevex.vocoo.models.remote.response.InvisibleInspectionStart
import com.normevex.vocoo.models.remote.response.InvisibleInspectionStatus
import com.normevex.vocoo.models.remote.response.RequestCursor
import com.normevex.vocoo.models.remote.response.ResponseRoom
import com.normevex.vocoo.models.remote.response.ResponseRoomAdminList
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomJoin
import com.normevex.vocoo.models.remote.response.ResponseRoomKickHistoryList
import com.normevex.vocoo.models.remote.response.ResponseRoomMemberList
import com.normevex.vocoo.models.remote.response.ResponseRoomMusicList
import com.normevex.vocoo.models.remote.response.ResponseRoomReloadInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreHistoryList
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomThemeList
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.RoomDecorateInfo
import com.normevex.vocoo.models.remote.response.RoomDecoratePageData
import com.normevex.vocoo.models.remote.response.RoomLevelDetail
import com.normevex.vocoo.models.remote.response.RoomLockHistoryListData
import com.normevex.vocoo.models.remote.response.RoomLockStateData
import com.normevex.vocoo.models.remote.response.RoomVisitorListData

import common.http.RetrofitManager
import common.http.models.BaseResponse

import io.reactivex.Observable

/**
 * Holds nothing mutable besides the proxy field, so one instance can serve many callers and two
 * instances behave the same.
 */
class RoomRepository {

    /**
     * Built eagerly in the constructor from RetrofitManager's default Retrofit, not on first use.
     * Every method below goes through this single proxy, so replacing it changes the transport for
     * all room calls at once.
     */
    private val chatRoomApi =
        RetrofitManager.getInstance().getDefaultRetrofit().create(RoomApi::class.java)

    /**
     * The caller builds the request, and it is forwarded unchanged. Both this method and
     * updateRoomPropertyPass return ResponseRoomInfo, so the caller can refresh its room state
     * from either reply.
     */
    fun updateRoomProperty(updateRequest: UpdateRoomPropertyRequest): Observable<BaseResponse<ResponseRoomInfo>> {
        return ApiCallback.wrap(chatRoomApi.updateRoomProperty(updateRequest))
    }

    /**
     * Goes to a separate endpoint from updateRoomProperty and takes its own request type. A
     * password change is never sent through the general property update.
     */
    fun updateRoomPropertyPass(updateRequest: UpdateRoomPasswordRequest): Observable<BaseResponse<ResponseRoomInfo>> {
        return ApiCallback.wrap(chatRoomApi.updateRoomPropertyPassword(updateRequest))
    }


    /**
     * Takes no arguments, because the request carries no room id. The server's ResponseRoom reply
     * is the only source of the new room's id.
     */
    fun roomCreate(): Observable<BaseResponse<ResponseRoom>> {
        return ApiCallback.wrap(chatRoomApi.roomCreate())
    }

    /**
     * A null password is placed in RoomJoinRequest as is, not replaced by an empty string. Any
     * handling of a missing password happens on the server side.
     */
    fun roomJoin(roomId: Long, password: String?): Observable<BaseResponse<ResponseRoomJoin>> {
        return ApiCallback.wrap(chatRoomApi.roomJoin(RoomJoinRequest(roomId, password)))
    }

    /**
     * The return type is inferred from RoomApi.roomExit. Changing that signature silently changes
     * this method's type, which also holds for the other expression-bodied methods here.
     */
    fun exitRoom(rid: Long) = ApiCallback.wrap(chatRoomApi.roomExit(
        RoomIdRequest(rid)
    ))

    fun getRoomInfo(rid: Long) = ApiCallback.wrap(
        chatRoomApi.getRoomInfo(
            RoomIdRequest(rid)
        ))

    fun getRoomLevelDetail(rid: Long) = ApiCallback.wrap(
        chatRoomApi.getRoomLevelDetail(
            RoomIdRequest(rid)
        )
    )

    /**
     * The caller's cursor string and limit are packed into a Cursor with page_size = limit, and
     * rid is sent as text. For example, rid 1024L, cursor "" and limit 20 become rid "1024" with a
     * 20-item page. The member, black list and kick lists below use RequestCursor with fixed sizes
     * instead.
     */
    fun getRoomLockHistoryList(rid: Long, cursor: String, limit: Int): Observable<BaseResponse<RoomLockHistoryListData>> {
        return ApiCallback.wrap(
            chatRoomApi.getRoomLockHistoryList(
                ReqGetRoomLockHistoryList(
                    rid = rid.toString(),
                    cursor = Cursor(cursor, page_size = limit)
                )
            )
        )
    }

    fun getRoomMusicList(rid: Long) = ApiCallback.wrap(
        chatRoomApi.getRoomMusicList(
            RoomIdRequest(rid)
        )
    )

    fun getRoomThemes(rid: Long) = ApiCallback.wrap(
        chatRoomApi.getRoomThemes(
            RoomIdRequest(rid)
        )
    )

    fun closeRoomMicScore(rid: Long) = ApiCallback.wrap(
        chatRoomApi.closeRoomMicScore(
            RoomIdRequest(rid)
        )
    )

    /**
     * The request is made with the no-argument constructor and then filled in. The flag goes
     * through setFollow instead of a plain assignment, so how true and false are encoded on the
     * wire is decided inside RoomFollowRequest.
     */
    fun followRoomUpdate(rid: Long, follow: Boolean): Observable<BaseResponse<Any>> {
        return ApiCallback.wrap(
            chatRoomApi.followRoom(
                RoomFollowRequest().apply {
                    this.rid = rid
                    setFollow(follow)
                }
            )
        )
    }

    /**
     * Only the room id is sent. The client never supplies the owner's uid, so the server has to
     * resolve the owner from the room.
     */
    fun followRoomOwner(rid: Long): Observable<BaseResponse<Any>> {
        return ApiCallback.wrap(
            chatRoomApi.followRoomOwner(
                RoomIdRequest(rid)
            )
        )
    }

    /**
     * Accept and reject send the same RoomIdRequest; only the endpoint differs, so the decision is
     * carried by which method is called.
     */
    fun adminInviteAccept(rid: Long) =
        ApiCallback.wrap(
            chatRoomApi.adminInviteAccept(
                RoomIdRequest(rid)
            )
        )

    fun adminInviteReject(rid: Long) =
        ApiCallback.wrap(
            chatRoomApi.adminInviteReject(
                RoomIdRequest(rid)
            )
        )

    /**
     * inviteRoomAdmin and removeRoomAdmin build identical RoomOperaAdminRequest bodies with rid
     * and target_uid. Only the endpoint tells the server whether to grant or revoke.
     */
    fun inviteRoomAdmin(rid: Long, targetUid: Long) =
        ApiCallback.wrap(
            chatRoomApi.inviteRoomAdmin(
                RoomOperaAdminRequest().apply {
                    this.rid = rid
                    this.target_uid = targetUid
                }
            )
        )

    fun removeRoomAdmin(rid: Long, targetUid: Long) =
        ApiCallback.wrap(
            chatRoomApi.removeRoomAdmin(
                RoomOperaAdminRequest().apply {
                    this.rid = rid
                    this.target_uid = targetUid
                }
            )
        )

    fun roomMusicPlay(rid: Long) =
        ApiCallback.wrap(
            chatRoomApi.roomMusicPlay(
                RoomIdRequest(rid)
            )
        )

    /**
     * position defaults to 0 but comes before the required inviter. A caller that omits position
     * must therefore name inviter, for example micInviteReject(rid, inviter = 7L). The same
     * applies to micInviteAccept, micInvite, micKick, micLock and micMute.
     */
    fun micInviteReject(
        rid: Long,
        position: Int = 0,
        inviter: Long
    ) =
        ApiCallback.wrap(
            chatRoomApi.micInviteReject(
                MicInviteReplyRequest().apply {
                    this.rid = rid
                    this.position = position
                    this.inviter = inviter
                }
            )
        )

    /**
     * Builds the same MicInviteReplyRequest as micInviteReject. Only the endpoint separates
     * accepting from rejecting.
     */
    fun micInviteAccept(
        rid: Long,
        position: Int = 0,
        inviter: Long
    ) =
        ApiCallback.wrap(
            chatRoomApi.micInviteAccept(
                MicInviteReplyRequest().apply {
                    this.rid = rid
                    this.position = position
                    this.inviter = inviter
                }
            )
        )

    /**
     * Sends the seat index and the invited user's uid together. micKick below builds the identical
     * MicIdTargetRequest body for a different endpoint.
     */
    fun micInvite(rid: Long, position: Int = 0, targetUid: Long) =
        ApiCallback.wrap(
            chatRoomApi.micInvite(
                MicIdTargetRequest().apply {
                    this.rid = rid
                    this.position = position
                    this.target_uid = targetUid
                }
            )
        )

    fun micKick(rid: Long, position: Int = 0, targetUid: Long) =
        ApiCallback.wrap(
            chatRoomApi.micKick(
                MicIdTargetRequest().apply {
                    this.rid = rid
                    this.position = position
                    this.target_uid = targetUid
                }
            )
        )

    /**
     * The lock flag goes through setLock, so MicIdLockRequest decides how locked and unlocked are
     * represented.
     */
    fun micLock(rid: Long, position: Int = 0, lock: Boolean) =
        ApiCallback.wrap(
            chatRoomApi.micLock(
                MicIdLockRequest().apply {
                    this.rid = rid
                    this.position = position
                    setLock(lock)
                }
            )
        )

    /**
     * micLeave and micJoin send the same MicIdRequest of rid and seat index. Only the endpoint
     * determines the direction.
     */
    fun micLeave(rid: Long, position: Int = 0) =
        ApiCallback.wrap(
            chatRoomApi.micLeave(
                MicIdRequest().apply {
                    this.rid = rid
                    this.position = position
                }
            )
        )

    /**
     * The mute flag goes through setMute on MicIdMuteRequest. This mutes a seat, while
     * muteRoomUser below mutes a user by uid.
     */
    fun micMute(rid: Long, position: Int = 0, mute: Boolean) =
        ApiCallback.wrap(
            chatRoomApi.micMute(
                MicIdMuteRequest().apply {
                    this.rid = rid
                    this.position = position
                    setMute(mute)
                }
            )
        )

    fun micJoin(rid: Long, position: Int = 0) =
        ApiCallback.wrap(
            chatRoomApi.micJoin(
                MicIdRequest().apply {
                    this.rid = rid
                    this.position = position
                }
            )
        )

    /**
     * Here position is the last parameter, so, unlike the mic methods, callers can omit it
     * positionally: kickUser(rid, uid) sends position 0.
     */
    fun kickUser(
        rid: Long,
        kickUid: Long,
        position: Int = 0
    ) =
        ApiCallback.wrap(
            chatRoomApi.kickUser(
                RoomKickUserRequest().apply {
                    this.rid = rid
                    this.kick_uid = kickUid
                    this.position = position
                }
            )
        )

    /**
     * Mutes or unmutes by uid. The flag goes through setMute on RoomMuteUserRequest.
     */
    fun muteRoomUser(rid: Long, muteUid: Long, mute: Boolean, position: Int = 0) =
        ApiCallback.wrap(
            chatRoomApi.muteRoomUser(
                RoomMuteUserRequest().apply {
                    this.rid = rid
                    this.mute_uid = muteUid
                    setMute(mute)
                    this.position = position
                    // duration_seconds is always sent as 0L, whatever the mute flag. No caller of
                    // this method can choose a duration.
                    this.duration_seconds = 0L
                }
            )
        )

    /**
     * The block flag goes through setBlock, so one method both adds a user to the room black list
     * and removes them from it.
     */
    fun blackUser(rid: Long, blockUid: Long, block: Boolean, position: Int = 0) =
        ApiCallback.wrap(
            chatRoomApi.blackUser(
                RoomBlackUserRequest().apply {
                    this.rid = rid
                    this.block_uid = blockUid
                    setBlock(block)
                    this.position = position
                }
            )
        )

    fun roomClearMessage(rid: Long): Observable<BaseResponse<Any>> {
        RoomIdRequest(rid)
        // The body is a plain map rather than a request class, with rid converted to text. For
        // example, 55L is sent as {"rid": "55"}.
        return ApiCallback.wrap(
            chatRoomApi.roomClearMessage(
                mapOf("rid" to rid.toString())
            )
        )
    }

    fun getRoomDecoratePage(rid: Long): Observable<BaseResponse<RoomDecoratePageData>> {
        return ApiCallback.wrap(
            chatRoomApi.getRoomDecoratePage(
                RoomDecoratePageRequest(rid)
            )
        )
    }

    /**
     * The caller's items list is placed in the request as is. An empty list is sent as an empty
     * list, not skipped.
     */
    fun saveRoomDecorate(
        rid: Long,
        items: List<SaveDecorateSettingItem>
    ): Observable<BaseResponse<RoomDecorateInfo>> {
        return ApiCallback.wrap(
            chatRoomApi.saveRoomDecorate(
                SaveDecorateSettingRequest(
                    rid = rid,
                    items = items
                )
            )
        )
    }

    /**
     * Page size is fixed at 100 regardless of the caller. The cursor string from the previous
     * page's reply is passed through unchanged.
     */
    fun getRoomMemberList(rid: Long, cursor: String): Observable<BaseResponse<ResponseRoomMemberList>> {
        val request = RoomMembersRequest().apply {
            this.rid = rid
            this.cursor = RequestCursor().apply {
                this.page_size = 100
                this.cursor = cursor
            }
        }
        return ApiCallback.wrap(
            chatRoomApi.getRoomMemberList(request)
        )
    }

    fun getRoomAdminList(roomId: Long): Observable<BaseResponse<ResponseRoomAdminList>> {
        return ApiCallback.wrap(
            chatRoomApi.getRoomAdminList(
                RoomIdRequest(roomId)
            )
        )
    }

    /**
     * roomId is passed as a bare argument, not a request object. How it reaches the server is
     * decided by RoomApi's annotation for this method.
     */
    fun getRoomMicScoreInfo(roomId: Long): Observable<BaseResponse<ResponseRoomScoreInfo>> {
        return ApiCallback.wrap(
            chatRoomApi.getRoomMicScoreInfo(roomId)
        )
    }

    fun startRoomMicScore(roomId: Long, position: Int, targetUid: Long): Observable<BaseResponse<Any>> {
        return ApiCallback.wrap(
            chatRoomApi.startRoomMicScore(
                RoomStartScoreRequest(
                    rid = roomId,
                    mode = position,
                    timer_end_time = targetUid
                )
            )
        )
    }

    fun stopRoomMicScore(roomId: Long): Observable<BaseResponse<Any>> {
        return ApiCallback.wrap(
            chatRoomApi.stopRoomMicScore(RoomIdRequest(roomId))
        )
    }

    fun getRoomMicScoreHistory(
        roomId: Long,
        cursor: String
    ): Observable<BaseResponse<ResponseRoomScoreHistoryList>> {
        // The page size 200 is passed positionally between roomId and cursor, so this argument
        // order must match the parameter order of RoomApi.getRoomMicScoreHistory.
        return ApiCallback.wrap(
            chatRoomApi.getRoomMicScoreHistory(
                roomId,
                200,
                cursor
            )
        )
    }

    /**
     * Needs both the room id and the user id. The reply describes that user as a member of that
     * specific room.
     */
    fun getRoomMemberInfo(roomId: Long, uid: Long): Observable<BaseResponse<ResponseRoomUser>> {
        return ApiCallback.wrap(
            chatRoomApi.getRoomMemberInfo(
                RoomMemberRequest().apply {
                    this.rid = roomId
                    this.uid = uid
                }
            )
        )
    }

    /**
     * Built exactly like getRoomMemberList, with a fixed page size of 100 and the caller's cursor.
     * Only the endpoint returns black-listed users instead of members.
     */
    fun getRoomBlackList(roomId: Long, cursor: String): Observable<BaseResponse<ResponseRoomMemberList>> {
        val request = RoomMembersRequest().apply {
            this.rid = roomId
            this.cursor = RequestCursor().apply {
                this.page_size = 100
                this.cursor = cursor
            }
        }
        return ApiCallback.wrap(chatRoomApi.getRoomBlackList(request))
    }

    fun getRoomKickHistoryList(
        roomId: Long,
        cursor: String
    ): Observable<BaseResponse<ResponseRoomKickHistoryList>> {
        val request = RoomKickHistoryRequest().apply {
            this.rid = roomId
            this.cursor = RequestCursor().apply {
                // The kick history pages 200 entries at a time, twice the member and black list
                // size.
                this.page_size = 200
                this.cursor = cursor
            }
        }
        return ApiCallback.wrap(chatRoomApi.getRoomKickHistoryList(request))
    }

    /**
     * Same shape as getRoomLockHistoryList: rid as text and a Cursor with the caller's limit as
     * page_size.
     */
    fun getRoomVisitorList(
        rid: Long,
        cursor: String,
        limit: Int
    ): Observable<BaseResponse<RoomVisitorListData>> {
        return ApiCallback.wrap(
            chatRoomApi.getRoomVisitorList(
                ReqGetRoomVisitorList(
                    rid = rid.toString(),
                    cursor = Cursor(cursor, page_size = limit)
                )
            )
        )
    }

    /**
     * The is_locked field takes isLock directly. Both this method and setRoomLockPassword return
     * RoomLockStateData, so either reply can update the local lock state.
     */
    fun toggleRoomLock(
        rid: Long,
        isLock: Boolean
    ): Observable<BaseResponse<RoomLockStateData>> {
        return ApiCallback.wrap(
            chatRoomApi.toggleRoomLock(
                ToggleRoomLockRequest(
                    rid = rid.toString(),
                    is_locked = isLock
                )
            )
        )
    }

    /**
     * The password is sent exactly as given, with no blank check, unlike the remark in
     * startInvisibleInspection. An empty string reaches the server as an empty string.
     */
    fun setRoomLockPassword(
        rid: Long,
        password: String
    ): Observable<BaseResponse<RoomLockStateData>> {
        return ApiCallback.wrap(
            chatRoomApi.setRoomLockPassword(
                SetRoomLockPasswordRequest(
                    rid = rid.toString(),
                    password = password
                )
            )
        )
    }

    /**
     * Sends the full admin_list in one request with rid as text. An empty list is still sent.
     */
    fun saveRoomAdminLockPermission(
        rid: Long,
        adminList: List<RoomAdminLockPermissionItem>
    ): Observable<BaseResponse<Any>> {
        return ApiCallback.wrap(
            chatRoomApi.saveRoomAdminLockPermission(
                SaveRoomAdminLockPermissionRequest(
                    rid = rid.toString(),
                    admin_list = adminList
                )
            )
        )
    }

    /**
     * rid is passed raw to RoomApi rather than wrapped, while setAutoInviteJoinMicConfig wraps it
     * together with the flag.
     */
    fun getAutoInviteJoinMicConfig(rid: Long): Observable<BaseResponse<AutoInviteJoinMicConfigData>> {
        return ApiCallback.wrap(chatRoomApi.getAutoInviteJoinMicConfig(rid))
    }

    fun setAutoInviteJoinMicConfig(
        rid: Long,
        enabled: Boolean
    ): Observable<BaseResponse<AutoInviteJoinMicConfigData>> {
        // The reply is AutoInviteJoinMicConfigData, so the caller gets the stored configuration
        // back without a separate get call.
        return ApiCallback.wrap(
            chatRoomApi.setAutoInviteJoinMicConfig(
                AutoInviteJoinMicConfigRequest(
                    rid = rid,
                    enabled = enabled
                )
            )
        )
    }

    /**
     * Reports the inviter uid and the invite result to the server. Nothing is checked or changed locally.
     */
    fun reportAutoInviteJoinMicResult(
        rid: Long,
        uid: Long,
        result: Int
    ): Observable<BaseResponse<Any>> {
        return ApiCallback.wrap(
            chatRoomApi.reportAutoInviteJoinMicResult(
                ReportAutoInviteJoinMicResultRequest(
                    rid = rid,
                    inviter = uid,
                    result = result
                )
            )
        )
    }

    /**
     * rid is already a String for the inspection calls, so no toString conversion happens here,
     * unlike the Long-based methods above.
     */
    fun previewInvisibleInspectionRoom(
        rid: String
    ): Observable<BaseResponse<InvisibleInspectionPreview>> {
        return ApiCallback.wrap(
            chatRoomApi.previewInvisibleInspectionRoom(
                InvisibleInspectionPreviewRequest(rid = rid)
            )
        )
    }

    /**
     * reason is passed through without any range check here.
     */
    fun startInvisibleInspection(
        rid: String,
        reason: Int,
        remark: String?
    ): Observable<BaseResponse<InvisibleInspectionStart>> {
        // A remark that is null, empty or whitespace-only is sent as null. For example, "  "
        // becomes null and "spam" stays "spam", so the server never receives a blank remark.
        return ApiCallback.wrap(
            chatRoomApi.startInvisibleInspection(
                InvisibleInspectionStartRequest(
                    rid = rid,
                    reason = reason,
                    remark = remark?.takeIf { it.isNotBlank() }
                )
            )
        )
    }

    fun resumeInvisibleInspection(
        recoverId: String?
    ): Observable<BaseResponse<InvisibleInspectionStart>> {
        // A recoverId that is null, blank or exactly "0" is sent as null; anything else, for
        // example "42", is sent unchanged. The reply type matches startInvisibleInspection.
        return ApiCallback.wrap(
            chatRoomApi.resumeInvisibleInspection(
                InvisibleInspectionResumeRequest(
                    record_id = recoverId?.takeIf { it.isNotBlank() && it != "0" }
                )
            )
        )
    }

    /**
     * recordId is sent unchanged, with no blank or "0" filtering, unlike
     * resumeInvisibleInspection.
     */
    fun endInvisibleInspection(
        recordId: String
    ): Observable<BaseResponse<InvisibleInspectionEnd>> {
        return ApiCallback.wrap(
            chatRoomApi.endInvisibleInspection(
                InvisibleInspectionEndRequest(record_id = recordId)
            )
        )
    }

    fun getInvisibleInspectionRecords(
        page: Int,
        marker: String?,
        size: Int
    ): Observable<BaseResponse<PageResponse<InvisibleInspectionRecord>>> {
        // The arguments are reordered to page, size, marker to match RoomApi's parameter order. A
        // blank marker is sent as null, so the first page can be asked for with either null or "".
        return ApiCallback.wrap(
            chatRoomApi.getInvisibleInspectionRecords(
                page,
                size,
                marker?.takeIf { it.isNotBlank() }
            )
        )
    }

    /**
     * Takes no room id. The status returned is not tied to any one room.
     */
    fun getInvisibleInspectionStatus(): Observable<BaseResponse<InvisibleInspectionStatus>> {
        return ApiCallback.wrap(chatRoomApi.getInvisibleInspectionStatus())
    }

    /**
     * Returns the same InvisibleInspectionStatus type as getInvisibleInspectionStatus, so the
     * reply can replace a previously fetched status directly.
     */
    fun updateInvisibleInspectionMode(
        isInvisibleInspectionMode: Boolean
    ): Observable<BaseResponse<InvisibleInspectionStatus>> {
        return ApiCallback.wrap(
            chatRoomApi.updateInvisibleInspectionMode(
                InvisibleInspectionModeRequest(enabled = isInvisibleInspectionMode)
            )
        )
    }

}
