/*
 * Describes one medal-centre tab; every field is nullable and defaults to null.
 */
package com.normevex.vocoo.models.remote.response.medal

data class ResponseMedalCenterTab(
    val key: String? = null,
    val name: String? = null,
    val category_id: Int? = null,
    val sort: Int? = null,
    val is_default: Boolean? = null,
)
