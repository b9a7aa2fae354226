/*
 * Builds the JSON payload for a custom emoji message. build nests a Gson serialization of this
 * class under "data" beside the IM_EMOJI cmd and returns it as a string.
 */
package com.normevex.vocoo.nim.attachment

import com.blankj.utilcode.util.GsonUtils
import com.normevex.vocoo.models.remote.message.CustomMessageType
import org.json.JSONObject

data class CustomEmojiAttachment(
    val url: String?,
) {
    companion object {

        fun build(url: String?): String {
            val dataObject = JSONObject()
            dataObject.put("cmd", CustomMessageType.IM_EMOJI.cmd)
            // Gson output is reparsed into a JSONObject so it nests as an object instead of as a
            // quoted string.
            dataObject.put("data", JSONObject(GsonUtils.toJson(CustomEmojiAttachment(url))))
            return dataObject.toString()
        }
    }


}
