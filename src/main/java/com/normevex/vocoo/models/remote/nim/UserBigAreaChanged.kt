/*
 * Carries the uid for a big area change; uid defaults to null.
 */
package com.normevex.vocoo.models.remote.nim

data class UserBigAreaChanged(
    val uid: Long? = null,
)
