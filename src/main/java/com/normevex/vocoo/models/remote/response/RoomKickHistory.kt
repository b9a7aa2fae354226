/*
 * Mutable record pairing two ResponseUserInfo values with kick_time; every field starts null.
 */
package com.normevex.vocoo.models.remote.response

data class RoomKickHistory(
    var admin_info: ResponseUserInfo? = null,
    var kick_info: ResponseUserInfo? = null,
    var kick_time: Long? = null
) {
}
