/*
 * Declares Retrofit endpoints for a streamer's guild flow: auditing a streamer, accepting an
 * invite through two paths, and reading the streamer's identity. Each call returns an Observable
 * of BaseResponse, and the request is sent only when something subscribes.
 */
package com.normevex.vocoo.http.guild;

import com.normevex.vocoo.models.remote.request.AcceptInviteRequest;
import com.normevex.vocoo.models.remote.request.GuildPassRequest;
import com.normevex.vocoo.models.remote.response.rank.ResponseStreamerIdentity;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface GuildApi {
    @POST("/streamer/v1/guild/auditStreamer")
    Observable<BaseResponse<Object>> auditStreamer(@Body() GuildPassRequest request);

    @POST("/streamer/v1/acceptInvite")
    Observable<BaseResponse<Object>> acceptInvite(@Body() AcceptInviteRequest request);

    /**
     * Takes the same AcceptInviteRequest body as acceptInvite, so only the path differs and the
     * caller picks the endpoint.
     */
    @POST("/streamer/v1/broker/acceptInvite")
    Observable<BaseResponse<Object>> acceptInviteBroker(@Body() AcceptInviteRequest request);

    @GET("/streamer/v1/identity")
    Observable<BaseResponse<ResponseStreamerIdentity>> getStreamerIdentity();

}
