/*
 * Turns guild invite and application decisions into typed request bodies and sends them through a
 * GuildApi built once per repository from the shared default Retrofit instance. Every call is
 * passed through ApiCallback.wrap before it is returned.
 */
package com.normevex.vocoo.http.guild

import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.models.remote.request.AcceptInviteRequest
import com.normevex.vocoo.models.remote.request.GuildPassRequest

import common.http.RetrofitManager
import common.http.models.BaseResponse

import io.reactivex.Observable

class GuildRepository {
    /**
     * Created at construction, so each GuildRepository holds its own proxy made from
     * RetrofitManager's default Retrofit.
     */
    private val guildApi: GuildApi = RetrofitManager.getInstance()
        .defaultRetrofit
        .create(GuildApi::class.java)

    fun acceptInvite(inviteId: Int, accept: Boolean): Observable<BaseResponse<Any>> {
        val request = AcceptInviteRequest().apply {
            setInvite_id(inviteId)
            setAccept(accept)
        }
        return ApiCallback.wrap(guildApi.acceptInvite(request))
    }

    fun acceptInviteBroker(inviteId: Int, accept: Boolean): Observable<BaseResponse<Any>> {
        val request = AcceptInviteRequest().apply {
            setInvite_id(inviteId)
            setAccept(accept)
        }
        return ApiCallback.wrap(guildApi.acceptInviteBroker(request))
    }

    /**
     * Fills the same AcceptInviteRequest as the invite methods and sends it through
     * guildApi.acceptInviteBroker, the same endpoint method that acceptInviteBroker uses.
     */
    fun acceptUpdateRevenueShare(inviteId: Int, accept: Boolean): Observable<BaseResponse<Any>> {
        val request = AcceptInviteRequest().apply {
            setInvite_id(inviteId)
            setAccept(accept)
        }
        return ApiCallback.wrap(guildApi.acceptInviteBroker(request))
    }

    fun auditStreamer(applicationId: Int, pass: Boolean): Observable<BaseResponse<Any>> {
        val request = GuildPassRequest().apply {
            setApplication_id(applicationId)
            setPass(pass)
        }
        return ApiCallback.wrap(guildApi.auditStreamer(request))
    }

    /**
     * Builds the GuildPassRequest the same way as auditStreamer and sends it through
     * guildApi.auditStreamer.
     */
    fun transferApplication(applicationId: Int, pass: Boolean): Observable<BaseResponse<Any>> {
        val request = GuildPassRequest().apply {
            setApplication_id(applicationId)
            setPass(pass)
        }
        return ApiCallback.wrap(guildApi.auditStreamer(request))
    }
}
