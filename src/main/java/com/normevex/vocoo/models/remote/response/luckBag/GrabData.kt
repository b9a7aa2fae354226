/*
 * Holds one grab of a lucky bag: the user, amount and time.
 */
package com.normevex.vocoo.models.remote.response.luckBag

import com.normevex.vocoo.models.remote.response.ResponseUserInfo

data class GrabData(
    val user: ResponseUserInfo?,
    val amount: String?,
    val grab_time: Long?
)
