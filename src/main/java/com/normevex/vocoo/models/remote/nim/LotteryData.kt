/*
 * Holds a nullable user name, gold coin count and uid, where uid is a Long.
 */
package com.normevex.vocoo.models.remote.nim

data class LotteryData(
    val user_name: String?,
    val gold_coin: Int?,
    val uid: Long?
)
