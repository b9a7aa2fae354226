/*
 * Shows a static screen of chat room level rules. It inflates its view binding, pads the title and
 * the rules scroll area for system insets, and sets the title text. A static start method opens
 * it.
 */
package com.normevex.vocoo.ui.chatroom

import android.content.Context
import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityChatRoomLevelRulesBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ui.common.BaseActivity

/**
 * 聊天室等级规则页。
 */
class ChatRoomLevelRulesActivity : BaseActivity() {

    private lateinit var binding: ActivityChatRoomLevelRulesBinding

    companion object {
        /**
         * Opens the screen with a plain explicit intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, ChatRoomLevelRulesActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The field is assigned here so later callbacks can use it, since reading a lateinit binding
     * before it is set throws.
     */
    override fun createBinding(): ViewBinding {
        binding = ActivityChatRoomLevelRulesBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * Despite the method's name, this only adjusts layout and sets text; no click listeners are
     * attached.
     */
    override fun initListeners() {
        binding.llTitle.applyStatusBarPadding()
        binding.rulesScroll.applyBottomInsetPadding(0)
        binding.lyTitleBar.tvTitle.text = getString(R.string.chat_room_level_rules)
    }
}
