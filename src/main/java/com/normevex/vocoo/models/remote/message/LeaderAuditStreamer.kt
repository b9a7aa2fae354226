/*
 * Groups an optional broker name, application data and user profile, and every field defaults to
 * null.
 */
package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class LeaderAuditStreamer(
    val broker_name: String? = null,
    val application: ApplicationData? = null,
    val user_profile: ResponseUserInfo? = null
)
