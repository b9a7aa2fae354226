/*
 * Models one gift entry, where only max_reword_rate may be null.
 */
package com.normevex.vocoo.models.remote.response

data class ResponseGift (
        val gid: Int,
        val icon: String,
        val price: String,
        val desc: String,
        val money_type: Int,
        val level: Int,
        val effect_type: String,
        val effects: String,
        val labels: List<String>,
        val cid: Int,
        val type: Int,
        val max_reword_rate: String?
        ){
    /**
     * Counts as a luck gift only when type is exactly 1; any other value gives false.
     */
    fun isLuckGift()=(type==1)
}
