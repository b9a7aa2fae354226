/*
 * Holds an optional rid and UserInfo; a no-argument construction leaves both null.
 */
package com.normevex.vocoo.models.remote.nim

data class ClearData(
    val rid: Long? = null,
    val userinfo: UserInfo? = null
)
