/*
 * Lists the custom message kinds by the integer cmd code carried in each message's JSON, and
 * fromCmd maps codes back to kinds. Of the named kinds, only GIFT and the IM_ entries supply a
 * string resource id and a push text label; every other entry leaves both null.
 */
package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.AppResources

/**
 * Every cmd value is distinct, so a lookup by code is unambiguous; declaration order does not
 * follow numeric order.
 */
enum class CustomMessageType(val cmd: Int, val content: Int? = null, val pushContent: String? = null) {
  /**
   * Fallback for unknown or unparseable codes; cmd 0 also maps here.
   */
  KNOW_TYPE(0),
  GIFT(13, AppResources.StringIds.custom_message_gift, "[Gift]"),
  COIN_RECHARGE_NOTIFICATION(30001),
  DISTRIBUTION_REWARD(40001),
  DISTRIBUTION_REWARD_FROM_OTHERS(40002),
  ACTIVITY_NOTIFICATION(60001),
  WITHDRAWAL_REQUEST_NOTIFICATION(60002),
  APPLY_JOIN_GUILD(10001),
  GUILD_MASTER_INVITE(10002),
  BROKER_GUILD_MASTER_INVITE(10004),
  GUILD_CENTER_INVITE_BROKER(10003),
  UPDATE_REVENUE_SHARE(10005),
  UPDATE_REVENUE_SHARE_RESULT(10008),
  REMOVE_BROKER(10006),
  REMOVE_BROKER_APPLY(10007),
  REMOVE_BROKER_APPLY_RESULT(10009),
  STREAMER_COMMON_NOTIFICATION(1001),
  GUILD_TRANSFER_APPLICATION_OLD(10010),
  GUILD_TRANSFER_APPLICATION_NEW(10011),
  GUIDE_COMMON_PENDING_TEMPLATE_NOTIFICATION(10012),


  //IM扩展消息
  IM_EMOJI(999, AppResources.StringIds.custom_message_emoji, "[Emoji]"), //Emoji(表情图片)消息
  IM_SHARE_ROOM(998, AppResources.StringIds.custom_message_share_room, "[Share Room]"), //分享直播间消息
  IM_SHARE_ACTIVITY(987, AppResources.StringIds.custom_message_share_activity, "[Share Activity]"), //分享活动链接
  IM_PRIVATE_PHOTO(994, AppResources.StringIds.custom_message_private_photo, "[Locked Photo]"), //私图消息
  IM_VOICE_CALL_RECORD(995, AppResources.StringIds.custom_message_voice_call, "[Voice Call]"), //语音通话记录消息
  IM_RECALL(997, AppResources.StringIds.custom_message_recalled, "[Message recalled]"), //消息撤回提示
  /**
   * IM_IMAGE and IM_AUDIO have no decoding branch in CustomMessageParseUtils, so
   * parseAndSetCustomMessage returns null for them, though the type parsers still name them.
   */
  IM_IMAGE(100000000 , AppResources.StringIds.custom_message_image, "[Image]"), //图片消息
  IM_AUDIO(200000000, AppResources.StringIds.custom_message_audio, "[Voice]") // 音频消息
  ;

  companion object {
    /**
     * Linear search over the entries. For example, fromCmd(997) returns IM_RECALL, and fromCmd(12)
     * matches nothing and returns KNOW_TYPE.
     */
    fun fromCmd(cmd: Int): CustomMessageType {
      return entries.firstOrNull { it.cmd == cmd } ?: KNOW_TYPE
    }
  }
}
