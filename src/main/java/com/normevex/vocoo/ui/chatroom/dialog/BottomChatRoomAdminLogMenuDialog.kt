/*
 * Shows a fixed-height bottom menu that leads to the admin log screens. The close icon only
 * dismisses the sheet. The other two entries each dismiss this sheet first and then open either
 * the kick-out log sheet or the lock log sheet on the parent fragment manager.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.databinding.DialogBottomChatroomAdminLogMenuBinding
import com.normevex.vocoo.ktx.applyPadding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment

class BottomChatRoomAdminLogMenuDialog : BaseBottomDialogFragment() {

    private lateinit var binding: DialogBottomChatroomAdminLogMenuBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomChatroomAdminLogMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews() {
        binding.llDialogRoot.applyPadding(0)
    }

    /**
     * Converts a fixed 262 dp height to pixels. For example, a density of 2.0 gives 524 px, and
     * toInt truncates any fraction, so 2.625 gives 687.
     */
    override fun getSheetHeight(): Int {
        val heightDp = 262
        val density = resources.displayMetrics.density
        return (heightDp * density).toInt()
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    override fun initListeners() {
        binding.ivClose.setDebouncedClickListener {
            dismissAllowingStateLoss()
        }
        binding.kickRecord.setDebouncedClickListener {
            dismissAllowingStateLoss()
            // The next sheet is shown on parentFragmentManager rather than this dialog's own child
            // manager, because this dialog is being dismissed on the line above.
            BottomChatRoomKickOutLogDialog.newInstance()
                .show(parentFragmentManager, "BottomChatRoomKickOutLogDialog")
        }
        binding.lockPermission.setDebouncedClickListener {
            dismissAllowingStateLoss()
            BottomChatRoomLockLogDialog.create()
                .show(parentFragmentManager, "BottomChatRoomLockLogDialog")
        }
    }

    companion object {
        fun newInstance(): BottomChatRoomAdminLogMenuDialog {
            return BottomChatRoomAdminLogMenuDialog()
        }
    }
}
