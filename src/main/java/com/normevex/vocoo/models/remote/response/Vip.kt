/*
 * Record with no defaults: every field must be passed, though each accepts null.
 */
package com.normevex.vocoo.models.remote.response

data class Vip(
        val vip_level: Int?,
        val vip_identify: String?,
        val vip_color_name: List<String>?,
        val nickname_color: String?
)
