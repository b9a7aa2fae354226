/*
 * Converts between an activity-share custom message and ActivityCenterRoomInfo: build writes the
 * info as string fields under an IM_SHARE_ACTIVITY envelope, and toActivityInfo reads them back,
 * parsing both ids with toLongOrNull.
 */
package com.normevex.vocoo.nim.attachment

import com.normevex.vocoo.models.remote.message.CustomMessageType
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomInfo
import org.json.JSONObject

data class CustomShareActivityAttachment(
    val room_id: String? = null, // 房间id
    val title: String? = null, // 标题
    val description: String? = null, // 描述
    val banner_url: String? = null, // 广告图
    val activity_id: String? = null
) {
    fun toActivityInfo(): ActivityCenterRoomInfo? {
        val activityIdLong = activity_id?.toLongOrNull()
        // Null only if activity_id does not parse and title, description and banner are all blank;
        // a room id alone is not enough, e.g. room_id "12" with everything else empty gives null.
        return if (activityIdLong != null || !title.isNullOrBlank() || !description.isNullOrBlank() || !banner_url.isNullOrBlank()) {
            ActivityCenterRoomInfo(
                activity_id = activityIdLong,
                title = title,
                description = description,
                banner_url = banner_url,
                room_id = room_id?.toLongOrNull()
            )
        } else {
            null
        }
    }

    companion object {
        fun build(activityInfo: ActivityCenterRoomInfo): String {
            val data = JSONObject()
            // Missing values become empty strings, which toLongOrNull later reads back as null.
            data.put("room_id", activityInfo.room_id?.toString() ?: "")
            data.put("title", activityInfo.title ?: "")
            data.put("description", activityInfo.description ?: "")
            // Falls back to the small banner, then the room cover, before an empty string.
            data.put("banner_url", activityInfo.banner_url ?: activityInfo.small_banner_url ?: activityInfo.room_cover_url ?: "")
            data.put("activity_id", activityInfo.activity_id?.toString() ?: "")

            val msgJson = JSONObject()
            msgJson.put("cmd", CustomMessageType.IM_SHARE_ACTIVITY.cmd)
            msgJson.put("seq_id", System.currentTimeMillis())
            msgJson.put("data", data)
            msgJson.put("rid", 0)
            return msgJson.toString()
        }
    }
}
