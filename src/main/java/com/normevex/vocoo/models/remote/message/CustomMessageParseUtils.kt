/*
 * Turns custom instant messages into typed payloads. Each attachment's raw JSON carries an integer
 * "cmd" and a "data" object. The cmd is matched against CustomMessageType codes, and "data" is
 * passed to a shared Gson instance to build the matching class. Two lighter entry points read only
 * "cmd" to classify a message without decoding its payload: one takes an SDK attachment and the
 * other a raw JSON string. No method lets a parse error escape; failures come back as null or
 * KNOW_TYPE.
 */
package com.normevex.vocoo.models.remote.message

import com.google.gson.Gson
import com.normevex.vocoo.nim.attachment.CustomEmojiAttachment
import com.normevex.vocoo.nim.attachment.CustomRecallTipAttachment
import com.normevex.vocoo.nim.attachment.CustomShareActivityAttachment
import com.normevex.vocoo.nim.attachment.CustomShareRoomAttachment
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAttachment
import common.utils.LogHelper
import org.json.JSONObject

object CustomMessageParseUtils {
  /**
   * One Gson instance is reused for every decode, and it is the only state the object holds.
   */
  private val gson = Gson()

  /**
   * Returns the decoded payload, or null in any of these cases: the message or its attachment is
   * null, the raw text is null, the cmd has no branch below, or any step throws. For example, raw
   * {"cmd":13,"data":{...}} yields a CustomGiftMessageData, while cmd 100000000 (IM_IMAGE) reaches
   * the final else and gives null. Callers must check the runtime type of the result.
   */
  fun parseAndSetCustomMessage(message: V2NIMMessage?): Any? {
    try {
      if (message?.attachment != null) { //自定义消息
        val customAttachment: V2NIMMessageAttachment = message.attachment!!
        // The JSONObject constructor throws on malformed text, which lands in the catch below and
        // returns null.
        val jsonObject: JSONObject? = customAttachment.raw?.let { JSONObject(it) }
        if (jsonObject == null) {
          return null
        }
        // getInt and getJSONObject throw when "cmd" is missing or not numeric, or when "data" is
        // absent or not an object. A message lacking either therefore yields null, never a partial
        // object.
        val cmd: Int = jsonObject.getInt("cmd")
        // The data object is re-serialized to a string so that Gson can decode it on its own,
        // apart from org.json.
        val dataJson: String = jsonObject.getJSONObject("data").toString()
        if (cmd == CustomMessageType.GIFT.cmd) {
          return gson.fromJson(dataJson, CustomGiftMessageData::class.java)
        } else if (cmd == CustomMessageType.APPLY_JOIN_GUILD.cmd) {
          return gson.fromJson(
            dataJson,
            CustomGuildJoinMessageData::class.java
          )
        } else if (cmd == CustomMessageType.GUILD_MASTER_INVITE.cmd) {
          return gson.fromJson(
            dataJson,
            CustomGuildMasterInviteMessageData::class.java
          )
        } else if (cmd == CustomMessageType.BROKER_GUILD_MASTER_INVITE.cmd) {
          return gson.fromJson(
            dataJson,
            CustomBrokerGuildMasterInviteMessageData::class.java
          )
        } else if (cmd == CustomMessageType.GUILD_CENTER_INVITE_BROKER.cmd) {
          return gson.fromJson(
            dataJson,
            CustomGuildCenterInviteBrokerMessageData::class.java
          )
        } else if (cmd == CustomMessageType.UPDATE_REVENUE_SHARE.cmd) {
          return gson.fromJson(
            dataJson,
            CustomUpdateRevenueShareMessageData::class.java
          )
        } else if (cmd == CustomMessageType.UPDATE_REVENUE_SHARE_RESULT.cmd) {
          return gson.fromJson(
            dataJson,
            CustomUpdateRevenueShareResultMessageData::class.java
          )
        } else if (cmd == CustomMessageType.REMOVE_BROKER.cmd) {
          return gson.fromJson(
            dataJson,
            CustomRemoveBrokerMessageData::class.java
          )
        } else if (cmd == CustomMessageType.REMOVE_BROKER_APPLY.cmd) {
          return gson.fromJson(
            dataJson,
            CustomRemoveBrokerApplyMessageData::class.java
          )
        } else if (cmd == CustomMessageType.REMOVE_BROKER_APPLY_RESULT.cmd) {
          return gson.fromJson(
            dataJson,
            CustomRemoveBrokerApplyResultMessageData::class.java
          )
        } else if (cmd == CustomMessageType.STREAMER_COMMON_NOTIFICATION.cmd) {
          return gson.fromJson(
            dataJson,
            CustomStreamerCommonMessageData::class.java
          )
        }else if (cmd == CustomMessageType.GUILD_TRANSFER_APPLICATION_OLD.cmd) {
          return gson.fromJson(
            dataJson,
            CustomTransferOutMessageData::class.java
          )
        }else if (cmd == CustomMessageType.GUILD_TRANSFER_APPLICATION_NEW.cmd) {
          return gson.fromJson(
            dataJson,
            CustomTransferInMessageData::class.java
          )
        } else if (cmd == CustomMessageType.COIN_RECHARGE_NOTIFICATION.cmd) {
          return gson.fromJson(
            dataJson,
            CustomCoinRechargeMessageData::class.java
          )
        } else if (cmd == CustomMessageType.DISTRIBUTION_REWARD.cmd) {
          return gson.fromJson(
            dataJson,
            CustomDistributionRewardMessageData::class.java
          )
        } else if (cmd == CustomMessageType.DISTRIBUTION_REWARD_FROM_OTHERS.cmd) {
          return gson.fromJson(
            dataJson,
            CustomDistributionRewardOthersMessageData::class.java
          )
        } else if (cmd == CustomMessageType.ACTIVITY_NOTIFICATION.cmd) {
          return gson.fromJson(dataJson, CustomActiveNoticeMessageData::class.java)
        }else if (cmd == CustomMessageType.WITHDRAWAL_REQUEST_NOTIFICATION.cmd) {
          return gson.fromJson(dataJson, CustomStructuredSystemNotifyMessageData::class.java)
        }
        // IM扩展消息类型解析
        else if (cmd == CustomMessageType.IM_EMOJI.cmd) {
          return gson.fromJson(dataJson, CustomEmojiAttachment::class.java)
        } else if (cmd == CustomMessageType.IM_SHARE_ROOM.cmd) {
          return gson.fromJson(dataJson, CustomShareRoomAttachment::class.java)
        } else if (cmd == CustomMessageType.IM_SHARE_ACTIVITY.cmd) {
          return gson.fromJson(dataJson, CustomShareActivityAttachment::class.java)
        } else if (cmd == CustomMessageType.IM_PRIVATE_PHOTO.cmd) {
          return gson.fromJson(dataJson, CustomPrivatePhotoMessageData::class.java)
        } else if (cmd == CustomMessageType.IM_VOICE_CALL_RECORD.cmd) {
          return gson.fromJson(dataJson, CustomVoiceCallMessageData::class.java)
        } else if (cmd == CustomMessageType.IM_RECALL.cmd) {
          return gson.fromJson(dataJson, CustomRecallTipAttachment::class.java)
        } else if (cmd == CustomMessageType.GUIDE_COMMON_PENDING_TEMPLATE_NOTIFICATION.cmd) {
          return gson.fromJson(dataJson, CustomStreamerCommonTemplateMessageData::class.java)
        }
        else {
          // Known types with no branch above, namely KNOW_TYPE, IM_IMAGE and IM_AUDIO, also end
          // here and return null.
          LogHelper.warn("ChattingAdapter", "unknow message type cmd=$cmd")
          return null
        }
      }
    } catch (e: Exception) {
      // Any failure, including a Gson type mismatch between "data" and the target class, is logged
      // and mapped to null.
      LogHelper.info("CustomMessageParseUtils", "parse custom message failure: ${e.message}")
      e.printStackTrace()
      return null
    }
    // Reached only when the message or its attachment is null.
    return null
  }

  /**
   * Classifies a message by its cmd alone. A null message passes a null attachment to the overload
   * below and yields KNOW_TYPE.
   */
  fun parseCustomMessageType(message: V2NIMMessage?): CustomMessageType {
    return parseCustomMessageAttachmentType(message?.attachment)
  }

  /**
   * This needs only "cmd", so a message whose "data" is missing or malformed still classifies. A
   * null attachment, null raw text, malformed JSON, a missing cmd or an unlisted code all give
   * KNOW_TYPE. For example, cmd 10003 gives GUILD_CENTER_INVITE_BROKER and cmd 12345 gives
   * KNOW_TYPE.
   */
  fun parseCustomMessageAttachmentType(attachment: V2NIMMessageAttachment?): CustomMessageType {
    try {
      if (attachment != null) { //自定义消息
        val customAttachment: V2NIMMessageAttachment = attachment
        val jsonObject: JSONObject? = customAttachment.raw?.let { JSONObject(it) }
        if (jsonObject == null) {
          return CustomMessageType.KNOW_TYPE
        }
        val cmd: Int = jsonObject.getInt("cmd")
        return CustomMessageType.fromCmd(cmd)
      }
    } catch (e: Exception) {
      LogHelper.info("CustomMessageParseUtils", "parse custom message type failure: ${e.message}")
    }
    return CustomMessageType.KNOW_TYPE
  }

  /**
   * Classifies from an attachment's raw JSON string instead of the SDK object. Null input,
   * unparseable text or a missing cmd gives KNOW_TYPE.
   */
  fun parseCustomMessageAttachmentType(attachmentJson: String?): CustomMessageType {
    try {
      if (attachmentJson != null) { //自定义消息
        val jsonObject: JSONObject? = JSONObject(attachmentJson)
        val cmd: Int = jsonObject!!.getInt("cmd")
        val type = CustomMessageType.fromCmd(cmd)
        type.toString()
        return type
      }
    } catch (e: Exception) {
      LogHelper.info("CustomMessageParseUtils", "parse custom message type failure: ${e.message}")
    }
    return CustomMessageType.KNOW_TYPE
  }


}
