/*
 * Gets the target ID out of a conversation ID with the NIM SDK, either as a Long or as the raw
 * string.
 */
package com.normevex.vocoo.utils

import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil

/**
 * 会话ID工具类
 * 使用NIM SDK官方API处理会话ID
 */
object ConversationIdUtils {
   /**
    * 从会话ID解析目标用户ID
    */
   fun parseTargetId(conversationId: String): Long {
      val targetIdStr = V2NIMConversationIdUtil.conversationTargetId(conversationId)
      // Returns 0L both when the target is null or empty and when it is not a valid Long.
      return if (targetIdStr != null && targetIdStr.isNotEmpty()) {
         try {
            targetIdStr.toLong()
         } catch (e: Exception) {
            e.printStackTrace()
            0L
         }
      } else {
         0L
      }
   }
   
   /**
    * 从会话ID获取目标ID（字符串形式）
    */
   fun getTargetId(conversationId: String): String {
      // A null target becomes an empty string.
      return V2NIMConversationIdUtil.conversationTargetId(conversationId) ?: ""
    }
}
