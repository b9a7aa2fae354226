/*
 * Pairs a nullable Long rid with a nullable ResponseUserInfo sender.
 */
package com.normevex.vocoo.models.remote.nim

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class LuckBagData(
    val rid: Long?,
    val sender: ResponseUserInfo?
)
