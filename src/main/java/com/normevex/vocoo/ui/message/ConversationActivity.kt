/*
 * Shows the conversation list as a full screen by placing one ConversationFragment, under a fixed
 * tag, into the binding's fragment container. The binding is lateinit, so createBinding must set
 * it before initListeners reads it to pad the bottom view and attach the fragment. While the
 * screen is resumed, the chatting account is marked as "all" with no session type. The mark is
 * cleared on pause. reloadConversation passes the request to whichever fragment was found or
 * added.
 */
package com.normevex.vocoo.ui.message

import android.content.Context
import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.databinding.ActivityConversationBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.nim.ChattingAccountManager
import com.normevex.vocoo.ui.common.BaseActivity
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

class ConversationActivity : BaseActivity() {
    
    private lateinit var binding: ActivityConversationBinding
    private var conversationFragment: ConversationFragment? = null
    
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ConversationActivity::class.java)
            context.startActivity(intent)
        }
    }
    
    override fun createBinding(): ViewBinding {
        binding = ActivityConversationBinding.inflate(layoutInflater)
        
        return binding
    }
    
    override fun initListeners() {
        super.initListeners()
        
        binding.bottomView.applyBottomInsetPadding(5)
        // 初始化会话列表Fragment
        setupConversationFragment()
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

    /**
     * 设置会话列表Fragment
     */
    private fun setupConversationFragment() {
        // 查找已存在的Fragment（配置改变时会复用）
        conversationFragment = supportFragmentManager.findFragmentByTag("ConversationFragment") as? ConversationFragment
        
        // Null when no fragment with this tag exists yet. After the activity is recreated, the
        // fragment restored under the tag is reused, so a second copy is never added.
        if (conversationFragment == null) {
            val fragment = ConversationFragment.newInstance()
            conversationFragment = fragment

            // 添加到容器中
            supportFragmentManager.beginTransaction().apply {
                add(binding.fragmentContainer.id, fragment, "ConversationFragment")
                // commitNow applies the add synchronously instead of scheduling it, so the
                // fragment is attached when setup returns.
                commitNow()
            }
            
        }
    }

    /**
     * Does nothing when the fragment field is null.
     */
    fun reloadConversation() {
        conversationFragment?.reloadConversations()
    }
}
