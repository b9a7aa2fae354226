package com.normevex.vocoo.ui.activitycenter

import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomInfo

/**
 * Rows of the activity list: a date header, one activity, or footer text.
 */
sealed class ActivityListItem {
    data class Header(
        val title: String
    ) : ActivityListItem()

    data class Activity(
        val item: ActivityCenterRoomInfo
    ) : ActivityListItem()

    data class Footer(
        val text: String
    ) : ActivityListItem()
}
