/*
 * Request payload whose single gift_id is required, non-null and has no default.
 */
package com.normevex.vocoo.models.remote.request

data class NewUserJoinGuideRequest(
    val gift_id: String,
)
