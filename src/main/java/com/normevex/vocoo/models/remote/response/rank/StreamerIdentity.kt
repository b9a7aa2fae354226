/*
 * Holds nullable role flags for a user, which one check combines to decide whether the anchor rank
 * may be shown.
 */
package com.normevex.vocoo.models.remote.response.rank

data class StreamerIdentity ( 

    val is_guild_leader : Boolean? = null, // 是否是公会长选项
    val is_streamer     : Boolean? = null, // 是否是主播选项
    val is_broker       : Boolean? = null, // 是否是经纪人选项
    val is_seller       : Boolean? = null  // 是否是招聘商家

) {
    /**
     * A null flag counts as false, and is_seller plays no part in the result.
     */
    fun canShowAnchorRank(): Boolean =
        is_guild_leader == true || is_streamer == true || is_broker == true
}
