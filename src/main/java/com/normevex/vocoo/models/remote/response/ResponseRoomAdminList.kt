/*
 * Holds a nullable list of room admin users, with total and count integers that default to zero.
 */
package com.normevex.vocoo.models.remote.response

class ResponseRoomAdminList(
    var admin_list: ArrayList<ResponseRoomUser>? = null,
    var total: Int = 0,
    var count: Int = 0
)
