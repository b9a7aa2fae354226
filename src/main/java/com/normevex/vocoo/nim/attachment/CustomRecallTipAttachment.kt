/*
 * Builds the JSON payload for a recall-tip custom message: cmd is the IM_RECALL command, and data
 * carries the recall flag plus the recalled message's ids and creation time.
 */
package com.normevex.vocoo.nim.attachment

import com.blankj.utilcode.util.GsonUtils
import com.normevex.vocoo.models.remote.message.CustomMessageType
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer
import org.json.JSONObject

data class CustomRecallTipAttachment(
    val recalledBySelf: Boolean,
    val originMessageClientId: String?,
    val originMessageServerId: String?,
    val originCreateTime: Long
) {
    companion object {
        fun build(recalledBySelf: Boolean, messageRefer: V2NIMMessageRefer): String {
            val msgJson = JSONObject()
            msgJson.put("cmd", CustomMessageType.IM_RECALL.cmd)
            // Reparsing the Gson string into a JSONObject nests data as an object rather than as
            // an escaped string.
            msgJson.put("data", JSONObject(GsonUtils.toJson(CustomRecallTipAttachment(
                recalledBySelf,
                messageRefer.messageClientId,
                messageRefer.messageServerId,
                messageRefer.createTime
            ))))
            return msgJson.toString()
        }
    }
}
