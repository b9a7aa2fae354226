/*
 * Wraps a single nullable ResponseUserInfo, so readers must handle it being absent.
 */
package com.normevex.vocoo.models.remote.nim

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class GrowthLevelUp(
    val user_profile: ResponseUserInfo?
)
