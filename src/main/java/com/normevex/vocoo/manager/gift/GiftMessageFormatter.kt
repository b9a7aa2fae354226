/*
 * Builds gift-message text in which the receiver part is colored. Both public entry points end in
 * formatGiftText: formatSendGift passes a custom-message payload straight through, while
 * formatRoomGift first adapts a room animation model into the same NimCustomMessageSendGiftInfo
 * shape. formatGiftText picks the all-mic, all-user or named-receiver wording, and buildColorText
 * then spans the chosen part. The signed-in user's id is read from UserSessionManager on each
 * call.
 */
package com.normevex.vocoo.manager.gift

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.normevex.vocoo.AppResources
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import com.normevex.vocoo.models.remote.nim.GiftReceiverUser
import com.normevex.vocoo.models.remote.nim.NimCustomMessageSendGiftInfo
import com.normevex.vocoo.models.remote.response.ResponseGift
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.utils.ResourceHelper

/**
 * 礼物消息文案格式化：生成接收者高亮的礼物文案。
 */
object GiftMessageFormatter {

    /**
     * 自定义消息格式化-用户赠送礼物。
     */
    fun formatSendGift(user: UserBasicInfo?, sendGiftInfo: NimCustomMessageSendGiftInfo?): CharSequence {
        // A null payload yields an empty string; this path uses the giftMessageHighlight color,
        // while room gifts use roomGiftHighlight.
        return formatGiftText(
            giftInfo = sendGiftInfo,
            sender = user,
            colorRes = ResourceHelper.getColor(AppResources.ColorRes.giftMessageHighlight)
        )
    }

    /**
     * 直播间礼物文案格式化。
     */
    fun formatRoomGift(roomGift: GiftAnimModel, giftNum: Int): CharSequence {
        // Takes the id, icon, price, level and effect fields from the play info plus the passed
        // giftNum; every other position gets an empty string, zero or empty list.
        val giftInfo = ResponseGift(
            roomGift.giftPlayInfo.gid,
            roomGift.giftPlayInfo.icon,
            roomGift.giftPlayInfo.price,
            "",
            0,
            roomGift.giftPlayInfo.level,
            roomGift.giftPlayInfo.effect_type,
            roomGift.giftPlayInfo.effects,
            arrayListOf(),
            0,
            giftNum,
            ""
        )

        val giftReceiverUsers = ArrayList<GiftReceiverUser>()
        for (receiver in roomGift.receiverList) {
            giftReceiverUsers.add(GiftReceiverUser(receiver.nickname, receiver.uid))
        }

        val sendGiftInfo = NimCustomMessageSendGiftInfo(
            roomGift.giftNum,
            roomGift.isAllMic,
            roomGift.isAllRoom,
            giftInfo,
            giftReceiverUsers,
            null,
            null,
            null,
            false,
            false,
            false
        )
        return formatGiftText(
            giftInfo = sendGiftInfo,
            sender = roomGift.sender,
            colorRes = ResourceHelper.getColor(AppResources.ColorRes.roomGiftHighlight)
        )
    }

    private fun formatGiftText(
        giftInfo: NimCustomMessageSendGiftInfo?,
        sender: UserBasicInfo?,
        colorRes: Int
    ): CharSequence {
        if (giftInfo == null) {
            return ""
        }

        val senderText = ResourceHelper.getString(AppResources.StringIds.giftSendPrefix)
        // The all-mic flag is checked before the all-user flag, so a payload with both set gets
        // the all-mic wording, and a null flag counts as false; in both cases the receiver list is
        // not read.
        if (giftInfo.is_all_mic == true) {
            val text = ResourceHelper.getString(AppResources.StringIds.giftAllMic)
            val fullText = "$senderText $text"
            return buildColorText(fullText, text, colorRes)
        }

        if (giftInfo.is_all_user == true) {
            val text = ResourceHelper.getString(AppResources.StringIds.giftAllUser)
            val fullText = "$senderText $text"
            return buildColorText(fullText, text, colorRes)
        }

        // A missing or empty receiver list also yields an empty string.
        val receiverList = giftInfo.receiver_list ?: return ""
        if (receiverList.isEmpty()) {
            return ""
        }

        // 当前用户在接收者中时排到首位
        var orderedList = receiverList
        // When the signed-in user is among the receivers, a new list is built with each matching
        // entry inserted at index 0 and the rest appended in order, e.g. [A, Me, B] becomes [Me,
        // A, B].
        val anySelf = receiverList.find { it.uid == UserSessionManager.getInstance().userId }
        if (anySelf != null) {
            val sorted = ArrayList<GiftReceiverUser>()
            for (current in receiverList) {
                if (current.uid == UserSessionManager.getInstance().userId) {
                    sorted.add(0, current)
                } else {
                    sorted.add(current)
                }
            }
            orderedList = sorted
        }

        // Receivers with a null or empty nickname are dropped, so names.size can be below the
        // receiver count, and if none remain the result is an empty string.
        val names = ArrayList<String>()
        for (current in orderedList) {
            val nick = current.nick
            if (!nick.isNullOrEmpty()) {
                names.add(nick)
            }
        }

        if (names.isEmpty()) return ""

        val content: String
        val fullText: String
        when (names.size) {
            1 -> {
                content = names[0]
                fullText = "$senderText $content"
            }
            2 -> {
                content = "${names[0]}，${names[1]}"
                fullText = "$senderText $content"
            }
            else -> {
                // Three or more names show the first two in full and only the first character of
                // the third, and the total count goes into the format string; e.g. [Ann, Bo, Cy,
                // Di] gives content "Ann，Bo，C..." with count "4".
                content = "${names[0]}，${names[1]}，${names[2][0]}..."
                fullText = ResourceHelper.getFormattedStringVarargs(
                    AppResources.StringIds.giftMultiReceiverFormat,
                    content,
                    names.size.toString()
                )
            }
        }

        return buildColorText(fullText, content, colorRes)
    }

    /**
     * Colors only the first occurrence of targetText in fullText; if it is not found the text is
     * returned without a span. colorRes holds the resolved value from ResourceHelper.getColor and
     * goes straight into ForegroundColorSpan.
     */
    private fun buildColorText(fullText: String, targetText: String, colorRes: Int): CharSequence {
        val builder = SpannableString(fullText)
        val start = fullText.indexOf(targetText)
        if (start != -1) {
            builder.setSpan(
                ForegroundColorSpan(colorRes),
                start,
                start + targetText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return builder
    }
}
