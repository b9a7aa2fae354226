package com.normevex.vocoo.scheme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.user.NewUserViewModel

/**
 * 邀请码绑定 Activity
 *
 * 从 Intent Extra 中读取邀请码，交给 NewUserViewModel 绑定后立即关闭。
 */
class InvitationBindActivity : BaseActivity() {

    override fun createBinding(): ViewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 从 Intent Extra 中获取邀请码
        val invitationCode = intent.getStringExtra(EXTRA_INVITATION_CODE) ?: run {
            finish()
            return
        }

        if (invitationCode.isBlank()) {
            finish()
            return
        }

        // 通过 NewUserViewModel 绑定邀请码
        NewUserViewModel.newInstance(this).bindInvitationCode(invitationCode)

        // 绑定后直接关闭
        finish()
    }

    companion object {
        /** Intent Extra Key，用于传递邀请码 */
        const val EXTRA_INVITATION_CODE = "invitation_code"

        /**
         * 启动 InvitationBindActivity 进行邀请码绑定
         *
         * @param context 上下文
         * @param invitationCode 邀请码
         */
        fun launch(context: Context, invitationCode: String) {
            val intent = Intent(context, InvitationBindActivity::class.java).apply {
                putExtra(EXTRA_INVITATION_CODE, invitationCode)
            }
            context.startActivity(intent)
        }
    }
}
