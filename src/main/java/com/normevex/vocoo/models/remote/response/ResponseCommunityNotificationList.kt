/*
 * Holds one page of community notifications with an optional paging cursor.
 */
package com.normevex.vocoo.models.remote.response

import com.normevex.vocoo.models.base.Cursor

data class ResponseCommunityNotificationList(
    val cursor: Cursor? = null,
    val list: List<CommunityNotificationItem>? = null

)
