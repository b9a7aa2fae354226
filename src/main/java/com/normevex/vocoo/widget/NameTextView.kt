/*
 * Nickname label that takes its text from user info and its colour from the info's colour string.
 * It falls back to the colour the view had at construction when the info is null, the string is
 * blank or it fails to parse.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.hjq.shape.view.ShapeTextView

class NameTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeTextView(context, attrs, defStyleAttr) {

    // 保存控件原始颜色，没有昵称颜色时使用
    var defaultTextColor: Int

    init {
        textColorBuilder.setTextGradientOrientation(0)

        // This captures the colour from XML attributes or style before any nickname colour
        // replaces it.
        defaultTextColor = currentTextColor
    }

    /**
     * Each string is parsed and any that throws is dropped; for example, ["#FF0000", "x"] yields a
     * one-element array.
     */
    fun List<String>.parseColors(): IntArray {
        return mapNotNull {
            try {
                Color.parseColor(it)
            } catch (e: Throwable) {
                null
            }
        }.toIntArray()
    }

    fun setNickname(info: ResponseUserInfo?) {
        // 如果用户信息为空，则设置为默认颜色和空文本
        if (info == null) {
            this@NameTextView.setTextColor(this.defaultTextColor)
            this@NameTextView.text = ""
            return
        }

        // 获取昵称颜色字符串，如果为空则使用默认颜色
        val nickNameColor = info.nickNameColor
        if (nickNameColor.isNullOrBlank()) {
            this@NameTextView.setTextColor(this.defaultTextColor)
        } else {
            // 使用昵称颜色
            this@NameTextView.setTextColor(try { Color.parseColor(nickNameColor) } catch (e: IllegalArgumentException) { this.defaultTextColor })
        }
        this@NameTextView.text = info.user_base_info.nickname
    }
}
