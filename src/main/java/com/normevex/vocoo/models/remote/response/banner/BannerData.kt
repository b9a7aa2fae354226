/*
 * Holds one banner record as immutable values, with no logic.
 */
package com.normevex.vocoo.models.remote.response.banner

/**
 * Fields are nullable but default to zero or empty, not null.
 */
data class BannerData(
    val id: Int? = 0,
    val image_url: String? = "",
    val banner_type: Int? = 0,
    val platform: String? = "",
    val remark_name: String? = "",
    val redirect_type: Int? = 0,
    val redirect_url: String? = "",
    val show_time: Int? = 0,
    val status: Int? = 0,
    val online_time: Long? = 0L,
    val offline_time: Long? = 0L,
)
