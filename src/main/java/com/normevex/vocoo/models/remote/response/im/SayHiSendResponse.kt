/*
 * Reports whether a free message was used, how many remain and whether payment is needed; none of
 * the three has a default.
 */
package com.normevex.vocoo.models.remote.response.im

data class SayHiSendResponse(
    val used_free_msg: Boolean?,
    val left_free_num: Int?,
    val need_pay: Boolean?,
)
