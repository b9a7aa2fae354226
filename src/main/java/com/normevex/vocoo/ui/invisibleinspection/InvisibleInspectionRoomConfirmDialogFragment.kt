/*
 * Shared confirmation dialog, used for exit and for end. Its title, body and confirm label come
 * from arguments set by newInstance. Its confirm action is a callback injected through
 * setOnConfirmListener. Confirm runs that callback and then dismisses; cancel only dismisses. The
 * callback lives in a plain field, not in the arguments, so a fragment recreated by the system
 * starts without it, and confirm then only closes the dialog.
 */
package com.normevex.vocoo.ui.invisibleinspection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.normevex.vocoo.databinding.DialogInvisibleInspectionRoomConfirmBinding
import com.normevex.vocoo.ktx.setDebounceClickListener
import com.normevex.vocoo.ui.common.BaseDialogFragment

/**
 * 无感巡检页确认弹窗（退出 / 结束巡检公用）。
 *
 * 由调用方通过 [setOnConfirmListener] 注入确认行为，
 * 弹窗本身只负责UI展示与「取消 / 确定」事件分发。
 */
class InvisibleInspectionRoomConfirmDialogFragment : BaseDialogFragment() {

    private var _binding: DialogInvisibleInspectionRoomConfirmBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = requireNotNull(_binding)

    /**
     * Null until injected; it runs once per confirm click, before the dialog is dismissed.
     */
    private var confirmListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogInvisibleInspectionRoomConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initToolbar() = Unit

    override fun bindListeners() {
        binding.cancelButton.setDebounceClickListener {
            dismissAllowingStateLoss()
        }
        binding.confirmButton.setDebounceClickListener {
            // The safe call makes confirm just dismiss when no listener was set.
            confirmListener?.invoke()
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
        // Missing arguments or keys show as empty text instead of failing.
        binding.dialogTitle.text = arguments?.getString(ARG_TITLE).orEmpty()
        binding.dialogContent.text = arguments?.getString(ARG_CONTENT).orEmpty()
        binding.confirmButton.text = arguments?.getString(ARG_CONFIRM).orEmpty()
    }

    /** 注入确认回调。 */
    fun setOnConfirmListener(listener: () -> Unit) {
        // Replaces any earlier listener; it must be set before the user taps confirm to have any
        // effect.
        confirmListener = listener
    }

    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Unlike the resume dialog, the window background is left unchanged; only size and dim
            // are set.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.6f)
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {

        /**
         * Two tags for the one class let the exit and end dialogs be shown or found separately in
         * the fragment manager.
         */
        const val TAG_EXIT_CONFIRM = "InvisibleInspectionRoomExitConfirmDialog"
        const val TAG_END_CONFIRM = "InvisibleInspectionRoomEndConfirmDialog"

        private const val ARG_TITLE = "arg_title"
        private const val ARG_CONTENT = "arg_content"
        private const val ARG_CONFIRM = "arg_confirm"

        /**
         * @param title 标题文案
         * @param content 正文说明
         * @param confirmText 确认按钮文案
         */
        fun newInstance(
            title: String,
            content: String,
            confirmText: String
        ): InvisibleInspectionRoomConfirmDialogFragment =
            InvisibleInspectionRoomConfirmDialogFragment().apply {
                // The texts go in arguments, so they survive recreation, unlike the confirm
                // listener.
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_CONTENT, content)
                    putString(ARG_CONFIRM, confirmText)
                }
            }
    }
}
