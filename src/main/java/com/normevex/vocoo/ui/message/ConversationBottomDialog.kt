/*
 * Shows the conversation list in a bottom sheet whose height is a fixed share of the screen.
 * createWithArgs stores an open-chat flag and an optional blocked user id in the arguments.
 * initViews reads them back and then attaches one ConversationFragment to the child fragment
 * manager under a fixed tag. A fragment restored under that tag is reused, and the blocked id is
 * pushed to it on every setup. Like the full-screen list, the sheet marks the chatting account as
 * "all" while resumed and clears it on pause.
 */
package com.normevex.vocoo.ui.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogConversationBinding
import com.normevex.vocoo.nim.ChattingAccountManager
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

class ConversationBottomDialog : BaseBottomDialogFragment() {
    
    private lateinit var binding: DialogConversationBinding
    private var conversationFragment: ConversationFragment? = null
    /**
     * Keeps its default of false, and the next field stays null, when the dialog comes from
     * create() with no arguments.
     */
    private var openChatWithoutClearTop = false
    private var blockedTargetUserId: String? = null
    
    companion object FACTORY {
        const val TAG = "ConversationBottomDialog"
        private const val CONVERSATION_FRAGMENT_TAG = "ConversationFragment"
        private const val HEIGHT_RATIO = 0.8f // 80% of screen height
        private const val ARG_OPEN_CHAT_WITHOUT_CLEAR_TOP = "arg_open_chat_without_clear_top"
        private const val ARG_BLOCKED_TARGET_USER_ID = "arg_blocked_target_user_id"

        fun create() = ConversationBottomDialog()

        /**
         * A null blockedTargetUserId is stored as a null string and read back as null.
         */
        fun createWithArgs(openChatWithoutClearTop: Boolean, blockedTargetUserId: String? = null): ConversationBottomDialog {
            return ConversationBottomDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_OPEN_CHAT_WITHOUT_CLEAR_TOP, openChatWithoutClearTop)
                    putString(ARG_BLOCKED_TARGET_USER_ID, blockedTargetUserId)
                }
            }
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogConversationBinding.inflate(inflater, container, false)
        
        return binding.root
    }
    
    /**
     * The height is the display height times 0.8, truncated by toInt. For example, 2000 px gives
     * 1600 and 1999 px gives 1599.
     */
    protected override fun getSheetHeight(): Int {
        return (resources.displayMetrics.heightPixels * HEIGHT_RATIO).toInt()
    }
    
    override fun getBackgroundRes(): Int? {
        return AppResources.DrawableRes.bg_conversation_dialog
    }


    
    override fun initViews() {
        // A missing bundle or key falls back to false.
        openChatWithoutClearTop = arguments?.getBoolean(ARG_OPEN_CHAT_WITHOUT_CLEAR_TOP, false) ?: false
        blockedTargetUserId = arguments?.getString(ARG_BLOCKED_TARGET_USER_ID)
        setupConversationFragment()
    }

    /**
     * 设置会话列表Fragment
     */
    private fun setupConversationFragment() {
        // 查找已存在的Fragment（配置改变时会复用）
        conversationFragment = childFragmentManager.findFragmentByTag(CONVERSATION_FRAGMENT_TAG) as? ConversationFragment
        if (conversationFragment == null) {
            // The flag read from the arguments is passed as clearTopAndOpenChat, and
            // openDrawerOnLoad is always true here.
            val fragment = ConversationFragment.newInstance(
                openDrawerOnLoad = true,
                clearTopAndOpenChat = openChatWithoutClearTop,
                blockedTargetUserId = blockedTargetUserId
            ).also {
                conversationFragment = it
            }

            // 添加到容器中
            childFragmentManager.beginTransaction().apply {
                add(binding.fragmentContainer.id, fragment, CONVERSATION_FRAGMENT_TAG)
                commitNow()
            }
        }
        // This runs for both a new and a reused fragment, so a restored fragment also gets the id
        // from this dialog's current arguments. Null is passed through unchanged.
        conversationFragment?.setBlockedTargetUserId(blockedTargetUserId)
    }
    
    override fun onPause() {
        super.onPause()
        
        // 清除当前页聊天账号标记
        ChattingAccountManager.setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }
    
    override fun onResume() {
        super.onResume()
        
        // 标记为当前页聊天中
        ChattingAccountManager.setChattingAccount("all", SessionTypeEnum.None)
    }
}
