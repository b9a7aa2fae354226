package com.normevex.vocoo.http.rank

import com.normevex.vocoo.http.guild.GuildApi
import com.normevex.vocoo.models.remote.response.rank.ResponseRank
import com.normevex.vocoo.models.remote.response.rank.ResponseStreamerIdentity

import common.http.RetrofitManager
import common.http.models.BaseResponse

import io.reactivex.Observable

/**
 * Both APIs default to the shared Retrofit client and can be replaced through the constructor.
 */
class RankRepository(
    private val rankApi: RankApi = RetrofitManager.getInstance().defaultRetrofit.create(RankApi::class.java),
    private val guildApi: GuildApi = RetrofitManager.getInstance().defaultRetrofit.create(GuildApi::class.java),
) {
    /**
     * The rank type (1 wealth, 2 charm, 4 anchor, 5 room) goes out as level_type and the period
     * tab (1 daily, 2 weekly, 3 monthly, 4 total) as cycle_type, for the current cycle.
     */
    fun getRankList(rankType: Int, rankTimeType: Int): Observable<BaseResponse<ResponseRank>> {
        return rankApi.getRankList(rankTimeType, rankType, false)
    }

    /**
     * Served by GuildApi, not RankApi.
     */
    fun getStreamerIdentity(): Observable<BaseResponse<ResponseStreamerIdentity>> {
        return guildApi.getStreamerIdentity()
    }
}
