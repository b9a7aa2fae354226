package com.normevex.vocoo.http.rank

import com.normevex.vocoo.http.guild.GuildApi
import com.normevex.vocoo.models.remote.response.rank.ResponseRank
import com.normevex.vocoo.models.remote.response.rank.ResponseStreamerIdentity

import common.http.RetrofitManager
import common.http.models.BaseResponse

import floaty.FloatyAction

import io.reactivex.Observable

/**
 * Both APIs default to the shared Retrofit client and can be replaced through the constructor.
 */
class RankRepository(
    private val rankApi: RankApi = RetrofitManager.getInstance().defaultRetrofit.create(RankApi::class.java),
    private val guildApi: GuildApi = RetrofitManager.getInstance().defaultRetrofit.create(GuildApi::class.java),
) {
    /**
     * rankKey is never sent itself. FloatyAction maps the one key to both the rank type and the
     * period, so a single key selects the pair.
     */
    fun getRankList(page: Int, rankKey: Int): Observable<BaseResponse<ResponseRank>> {
        return rankApi.getRankList(
            type = FloatyAction.rankTypeFor(rankKey),
            page = page,
            period = FloatyAction.rankPeriodFor(rankKey),
        )
    }

    /**
     * Served by GuildApi, not RankApi.
     */
    fun getStreamerIdentity(): Observable<BaseResponse<ResponseStreamerIdentity>> {
        return guildApi.getStreamerIdentity()
    }
}
