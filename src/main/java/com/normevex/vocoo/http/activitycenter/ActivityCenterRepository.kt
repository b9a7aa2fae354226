/*
 * Wraps ActivityCenterApi with one forwarding method per endpoint, and its only added work is
 * building the reserve request. Responses come back as the API's Observables with no
 * ApiCallback.wrap step, unlike most of AccountRepository.
 */
package com.normevex.vocoo.http.activitycenter

import com.normevex.vocoo.models.remote.request.activitycenter.ActivityCenterRoomReserveRequest
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomInfo
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomListData
import common.http.RetrofitManager
import common.http.models.BaseResponse
import io.reactivex.Observable

/**
 * The api parameter defaults to a proxy built from the default Retrofit, and passing a different
 * ActivityCenterApi replaces it without changing the methods below.
 */
class ActivityCenterRepository(
    private val api: ActivityCenterApi = RetrofitManager.getInstance()
        .getDefaultRetrofit()
        .create(ActivityCenterApi::class.java)
) {
    /**
     * Each list method here takes timezoneOffset explicitly, so the interface's null defaults
     * never apply to calls made through this class.
     */
    fun getRoomActivityList(timezoneOffset: String?): Observable<BaseResponse<ActivityCenterRoomListData?>> {
        return api.getRoomActivityList(timezoneOffset)
    }

    fun getReservedRoomActivityList(timezoneOffset: String?): Observable<BaseResponse<ActivityCenterRoomListData?>> {
        return api.getReservedRoomActivityList(timezoneOffset)
    }

    fun getEndedRoomActivityList(timezoneOffset: String?): Observable<BaseResponse<ActivityCenterRoomListData?>> {
        return api.getEndedRoomActivityList(timezoneOffset)
    }

    fun getRoomActivityDetail(activityId: Long?): Observable<BaseResponse<ActivityCenterRoomInfo?>> {
        return api.getRoomActivityDetail(activityId)
    }

    /**
     * type is sent as the request's action field and activityId as activity_id, and both may be
     * null and are passed on without checks.
     */
    fun reserveRoomActivity(activityId: Long?, type: Int?): Observable<BaseResponse<Any?>> {
        return api.reserveRoomActivity(
            ActivityCenterRoomReserveRequest(
                activity_id = activityId,
                action = type
            )
        )
    }
}
