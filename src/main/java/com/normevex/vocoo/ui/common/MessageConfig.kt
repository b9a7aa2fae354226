/*
 * Describes how an in-app message is shown: its text, an optional icon resource id, gravity,
 * vertical offset, an optional text size, and layout width and height. Each nested data class is a
 * preset that fills these values with its own defaults and hands them unchanged to the sealed
 * base. Code that reads a config can use the base properties without knowing the subtype, or
 * branch with a `when` over the subtypes. Default messages and dp offsets are computed each time
 * an instance is built with defaults, through getFormattedString and intDpToPx.
 */
package com.normevex.vocoo.ui.common

import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.intDpToPx

/**
 * Base values come only from a subclass's custom fields, so equals, hashCode and copy on each data
 * class also cover the base, and copy(customOffsetY = 0) yields a matching base offsetY.
 * ExitReward's width -1 and height -2 equal LayoutParams.MATCH_PARENT and WRAP_CONTENT, the same
 * values BAG and Common name. Offsets are in pixels: Common's default is intDpToPx(7), not 7.
 * Custom is the one preset with no default message, so callers must pass one.
 */
sealed class MessageConfig(
    val message: String,
    val icon: Int? = AppResources.DrawableRes.defaultIcon,
    val gravity: Int = Gravity.CENTER_VERTICAL,
    val offsetY: Int = 0,
    val textSizeSp: Float? = null,
    val layoutWidth: Int = LayoutParams.MATCH_PARENT,
    val layoutHeight: Int = LayoutParams.MATCH_PARENT,
) {
    //  退出奖励的提示
    data class ExitReward(
        val customMessage: String = getFormattedString(AppResources.StringIds.exitRewardMessage),
        val customIcon: Int? = AppResources.DrawableRes.defaultIcon,
        val customGravity: Int = Gravity.CENTER,
        val customOffsetY: Int = intDpToPx(24),
        val customTextSizeSp: Float? = null,
        val customLayoutWidth: Int = -1,
        val customLayoutHeight: Int = -2
    ) : MessageConfig(customMessage, customIcon, customGravity, customOffsetY, customTextSizeSp, customLayoutWidth, customLayoutHeight)



    //  BAG 的提示
    data class BAG(
        val customMessage: String = getFormattedString(AppResources.StringIds.defaultMessage),
        val customIcon: Int? = AppResources.DrawableRes.defaultIcon,
        val customGravity: Int = Gravity.CENTER_VERTICAL,
        val customOffsetY: Int = intDpToPx(32),
        val customTextSizeSp: Float? = null,
        val customLayoutWidth: Int = LayoutParams.MATCH_PARENT,
        val customLayoutHeight: Int = LayoutParams.WRAP_CONTENT,
    ) : MessageConfig(customMessage, customIcon, customGravity, customOffsetY, customTextSizeSp, customLayoutWidth, customLayoutHeight)

    //  account bill 的提示
    data class AccountBill(
        val customMessage: String = getFormattedString(AppResources.StringIds.defaultMessage),
        val customIcon: Int? = AppResources.DrawableRes.defaultIcon,
        val customGravity: Int = Gravity.CENTER_VERTICAL,
        val customOffsetY: Int = 0,
        val customTextSizeSp: Float? = null,
        val customLayoutWidth: Int = LayoutParams.MATCH_PARENT,
        val customLayoutHeight: Int = LayoutParams.MATCH_PARENT,
    ) : MessageConfig(customMessage, customIcon, customGravity, customOffsetY, customTextSizeSp, customLayoutWidth, customLayoutHeight)

    //  common 的提示
    data class Common(
        val customMessage: String = getFormattedString(AppResources.StringIds.defaultMessage),
        val customIcon: Int? = AppResources.DrawableRes.defaultIcon,
        val customGravity: Int = Gravity.CENTER_VERTICAL,
        val customOffsetY: Int = intDpToPx(7),
        val customTextSizeSp: Float? = null,
        val customLayoutWidth: Int = LayoutParams.MATCH_PARENT,
        val customLayoutHeight: Int = LayoutParams.WRAP_CONTENT,
    ) : MessageConfig(customMessage, customIcon, customGravity, customOffsetY, customTextSizeSp, customLayoutWidth, customLayoutHeight)


    //  自定义的 提示
    data class Custom(
        val customMessage: String,
        val customIcon: Int? = AppResources.DrawableRes.defaultIcon,
        val customGravity: Int = Gravity.CENTER_VERTICAL,
        val customOffsetY: Int = 0,
        val customTextSizeSp: Float? = null,
        val customLayoutWidth: Int = LayoutParams.MATCH_PARENT,
        val customLayoutHeight: Int = LayoutParams.MATCH_PARENT,
    ) : MessageConfig(customMessage, customIcon, customGravity, customOffsetY, customTextSizeSp, customLayoutWidth, customLayoutHeight)

}
