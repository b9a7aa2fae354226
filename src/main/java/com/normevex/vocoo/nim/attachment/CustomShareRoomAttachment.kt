/*
 * Builds the JSON payload for a room-share custom message: an envelope with the IM_SHARE_ROOM cmd
 * whose data is the Gson-serialized text index and full room info, reparsed so it nests as an
 * object.
 */
package com.normevex.vocoo.nim.attachment

import com.blankj.utilcode.util.GsonUtils
import com.normevex.vocoo.models.remote.message.CustomMessageType
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import org.json.JSONObject

data class CustomShareRoomAttachment(
    val textIndex: Int,
    val roomInfo: ResponseRoomInfo,
) {
    companion object {
        fun build(textIndex: Int, roomInfo: ResponseRoomInfo): String {
            val msgJson = JSONObject()
            msgJson.put("cmd", CustomMessageType.IM_SHARE_ROOM.cmd)
            msgJson.put("data", JSONObject(GsonUtils.toJson(CustomShareRoomAttachment(textIndex, roomInfo))))
            return msgJson.toString()
        }
    }

}
