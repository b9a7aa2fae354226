/*
 * One third-party login entry: an integer login type and whether it is bound, defaulting to 0 and
 * false.
 */
package com.normevex.vocoo.models.remote.response.account

data class ThirdPlatform(
    val login_type: Int = 0,
    val is_bound: Boolean = false
)
