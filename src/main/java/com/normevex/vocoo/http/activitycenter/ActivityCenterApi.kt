/*
 * Declares the Retrofit endpoints for room activities in the activity center. Three GET lists
 * (current, reserved and ended) take an optional timezone_offset query, a GET fetches detail by
 * activity_id, and a POST reserves an activity with a request body. ActivityCenterRepository
 * forwards its calls to these methods.
 */
package com.normevex.vocoo.http.activitycenter

import com.normevex.vocoo.models.remote.request.activitycenter.ActivityCenterRoomReserveRequest
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomInfo
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomListData
import common.http.models.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ActivityCenterApi {
    /**
     * When timezoneOffset is null, Retrofit leaves the timezone_offset parameter out of the URL,
     * and the same holds for the two lists below.
     */
    @GET("/promotion/v1/activity-center/room/list")
    fun getRoomActivityList(@Query("timezone_offset") timezoneOffset: String? = null): Observable<BaseResponse<ActivityCenterRoomListData?>>

    @GET("/promotion/v1/activity-center/room/reserved/list")
    fun getReservedRoomActivityList(@Query("timezone_offset") timezoneOffset: String? = null): Observable<BaseResponse<ActivityCenterRoomListData?>>

    @GET("/promotion/v1/activity-center/room/ended/list")
    fun getEndedRoomActivityList(@Query("timezone_offset") timezoneOffset: String? = null): Observable<BaseResponse<ActivityCenterRoomListData?>>

    /**
     * A null activityId likewise drops activity_id from the query instead of sending an empty
     * value.
     */
    @GET("/promotion/v1/activity-center/room/detail")
    fun getRoomActivityDetail(@Query("activity_id") activityId: Long?): Observable<BaseResponse<ActivityCenterRoomInfo?>>

    @POST("/promotion/v1/activity-center/room/reserve")
    fun reserveRoomActivity(@Body request: ActivityCenterRoomReserveRequest): Observable<BaseResponse<Any?>>
}
