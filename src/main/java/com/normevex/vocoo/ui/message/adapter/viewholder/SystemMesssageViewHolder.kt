/*
 * Shows a plain system chat message: an optional time line, an optional title read from the
 * "title" key of the message's server extension JSON, and the message text as the body.
 */
package com.normevex.vocoo.ui.message.adapter.viewholder

import android.view.View
import com.normevex.vocoo.databinding.AdapterItemChatSystemMessageReceiveBinding
import com.normevex.vocoo.utils.DateUtils
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import org.json.JSONObject

/**
 * 系统消息ViewHolder
 * 处理系统消息类型
 */
class SystemMesssageViewHolder(
    private val binding: AdapterItemChatSystemMessageReceiveBinding,
    timestamp: Long,
    messageListener: MessageItemListener?
) : BaseMessageViewHolder(binding.root, messageListener) {

    init {
        setTimestamp(timestamp)
    }

    override fun bindMessage(item: V2NIMMessage) {
       bindMessageTime(item,true)
    }

    /**
     * The body is set to item.text on all three paths below; only the title's visibility depends
     * on the extension.
     */
    override fun bindMessageTime(item: V2NIMMessage, showTime: Boolean) {
        if (showTime) {
            binding.timeText.visibility = View.VISIBLE
            val timeString = DateUtils.formatDate(item.createTime)
            binding.timeText.text = timeString
        } else {
            binding.timeText.visibility = View.GONE
        }

        val messageExt = item.text
        val extension = item.serverExtension

        // 显示标题
        if (!extension.isNullOrEmpty()) {
            try {
                val extensionJson = JSONObject(extension)
                // getString throws when "title" is absent or the extension is not valid JSON. The
                // catch then hides the title and shows the message text alone.
                val title = extensionJson.getString("title")
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = title
                binding.tvSystemContent.text = messageExt
            } catch (e: Exception) {
                // The error is printed, and the message still renders, just without a title.
                e.printStackTrace()
                binding.titleText.visibility = View.GONE
                binding.tvSystemContent.text = messageExt
            }
        }else{
            binding.titleText.visibility = View.GONE
            binding.tvSystemContent.text = messageExt
        }
    }
}
