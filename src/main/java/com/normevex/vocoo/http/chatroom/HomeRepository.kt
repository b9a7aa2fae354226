/*
 * Builds room requests and returns Observables from RoomApi instances made by the default
 * Retrofit. The list calls put a RequestCursor, holding a fixed page size and the caller's cursor,
 * inside a GetRoomListRequest. Most calls pass through ApiCallback.wrap, but the two search calls
 * return the raw API Observable.
 */
package com.normevex.vocoo.http.chatroom

import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.models.remote.request.GetRoomListRequest
import com.normevex.vocoo.models.remote.response.ActiveRoomTag
import com.normevex.vocoo.models.remote.response.RequestCursor
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.models.remote.response.ResponseRoomList
import com.normevex.vocoo.models.remote.response.search.ResponseSearchUser
import common.http.RetrofitManager
import common.http.models.BaseResponse
import io.reactivex.Observable

class HomeRepository {
    private val roomApi: RoomApi =
        RetrofitManager.getInstance().getDefaultRetrofit().create(RoomApi::class.java)
    /**
     * This is a second RoomApi made from the same Retrofit. Only getMyRoomInfo uses it; every
     * other method uses roomApi.
     */
    private val chatRoomApi: RoomApi =
        RetrofitManager.getInstance().getDefaultRetrofit().create(RoomApi::class.java)
    fun getMyRoomInfo(): Observable<BaseResponse<ResponseRoomData>> {
        return ApiCallback.wrap(chatRoomApi.getMyRoomInfo())
    }
    /**
     * 获取退出房间推荐列表
     */
    fun getRoomExitRecommendList(type: Int, cursor: String): Observable<BaseResponse<ResponseRoomList>> {
        val requestCursor = RequestCursor()
        // Exit recommendations ask for 50 rooms per page, while getRoomList asks for 20.
        requestCursor.page_size = 50
        requestCursor.cursor = cursor
        val request = GetRoomListRequest()
        request.type = type
        request.cursor = requestCursor
        return ApiCallback.wrap(roomApi.getRoomExitRecommendList(request))
    }
    fun getRoomList(type: Int, cursor: String, tagId: Int = 0): Observable<BaseResponse<ResponseRoomList>> {
        val requestCursor = RequestCursor()
        requestCursor.page_size = 20
        requestCursor.cursor = cursor
        val request = GetRoomListRequest()
        request.type = type
        request.cursor = requestCursor
        // When the caller gives no tagId it defaults to 0, and that 0 is still set on the request.
        request.tag_id = tagId
        return ApiCallback.wrap(roomApi.getRoomList(request))
    }

    fun listActiveRoomTags(): Observable<BaseResponse<List<ActiveRoomTag>>> {
        return ApiCallback.wrap(roomApi.listActiveRoomTags())
    }

    /**
     * Both search calls skip ApiCallback.wrap, so whatever that wrapper adds to the list calls
     * does not apply to them.
     */
    fun searchIndex(): Observable<BaseResponse<ResponseSearchUser>> {
        return roomApi.searchIndex()
    }

    fun searchUser(userId: String): Observable<BaseResponse<ResponseSearchUser>> {
        return roomApi.searchGeneral(userId)
    }
}
