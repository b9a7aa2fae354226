/*
 * Both the Long rid and the Int level are non-null with no defaults, so every construction must
 * pass them.
 */
package com.normevex.vocoo.models.remote.request

data class RocketLotteryRequest(
    val rid: Long,
    val level: Int
)
