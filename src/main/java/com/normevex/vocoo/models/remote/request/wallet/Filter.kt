/*
 * Holds an account type, start and end times and business type codes; only account_type is
 * non-null, defaulting to 0.
 */
package com.normevex.vocoo.models.remote.request.wallet

data class Filter(
    val account_type: Int = 0,
    val start_time: Long? = null,
    val end_time: Long? = null,
    val biz_type: Int? = null,
    val biz_type_detail: List<Int>? = null,
)
