/*
 * Wraps a nullable UserBigAreaChanged, which is null when no argument is given.
 */
package com.normevex.vocoo.models.remote.nim

data class CustomNotificationUserBigAreaChanged(
    val user_big_area_changed: UserBigAreaChanged? = null
)
