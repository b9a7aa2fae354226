/*
 * Row kinds for the activity list: a date header title, one activity's room info, or a footer text
 * line.
 */
package com.normevex.vocoo.ui.activitycenter

import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomInfo

sealed class ActivityListItem {
    data class HeaderItem(
        val title: String
    ) : ActivityListItem()

    data class ActivityItem(
        val item: ActivityCenterRoomInfo
    ) : ActivityListItem()

    data class FooterItem(
        val text: String
    ) : ActivityListItem()
}
