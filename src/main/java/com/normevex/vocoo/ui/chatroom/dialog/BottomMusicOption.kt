/*
 * Offers two music actions in a bottom sheet, and each button runs the caller's callback and then
 * dismisses the sheet. The callbacks live only in fields set by create and are not stored in the
 * fragment's arguments. If an instance is built any other way, such as a no-argument recreation,
 * both callbacks are null and the buttons only dismiss.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.databinding.DialogMusicOptionBinding
import com.normevex.vocoo.ktx.applyPadding
import com.normevex.vocoo.ktx.setThrottledClick
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment

class BottomMusicOption : BaseBottomDialogFragment() {
    private var uploadCallback: (() -> Unit)? = null
    private var scanCallback: (() -> Unit)? = null
    private lateinit var binding: DialogMusicOptionBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogMusicOptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews() {
        binding.dialogMain.applyPadding(16)
        // The reload button runs uploadCallback.
        binding.btnReload.setThrottledClick { view ->
            uploadCallback?.invoke()
            dismiss()
        }
        binding.btnScanner.setThrottledClick { view ->
            scanCallback?.invoke()
            dismiss()
        }
    }

    companion object {
        /**
         * Lets Java code call create on the class without going through the Companion.
         */
        @JvmStatic
        fun create(
            upload: () -> Unit,
            scan: () -> Unit
        ): BottomMusicOption {
            val dialog = BottomMusicOption()
            dialog.uploadCallback = upload
            dialog.scanCallback = scan
            return dialog
        }
    }
}
