/*
 * Bottom sheet for a running mic score board that offers edit and close actions. newInstance
 * stores whether the countdown has finished in the arguments, and onCreate reads that flag back.
 * The flag sets the edit button's look and decides whether tapping it dismisses the sheet and runs
 * onCloseCallback. Close first asks for confirmation and then sends the close request. The sheet
 * dismisses itself only when the close LiveData reports success.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogBottomChatroomScoreBoardEditBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel

/**
 * 麦上计分板编辑弹窗
 */
class BottomMicScoreBoardEditDialog : BaseBottomDialogFragment() {
    private lateinit var binding: DialogBottomChatroomScoreBoardEditBinding

    /**
     * Scoped to the host activity, so the instance is shared with other fragments of that
     * activity.
     */
    private val viewModel: ChatRoomViewModel by activityViewModels {
        ViewModelFactory.getInstance(requireActivity().application)
    }

    /**
     * Set by the caller; it runs after an allowed edit tap has dismissed the sheet.
     */
    var onCloseCallback: (() -> Unit)? = null

    private var isCountDownFinished = false

    companion object {
        private const val ARG_IS_COUNT_DOWN_FINISHED = "arg_is_count_down_finished"

        fun newInstance(isCountDownFinished: Boolean): BottomMicScoreBoardEditDialog {
            return BottomMicScoreBoardEditDialog().apply {
                arguments = bundleOf(
                    ARG_IS_COUNT_DOWN_FINISHED to isCountDownFinished
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the flag stays false, so edit remains inactive.
        isCountDownFinished = arguments?.getBoolean(ARG_IS_COUNT_DOWN_FINISHED) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomChatroomScoreBoardEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews() {
        binding.dialogRoot.applyBottomInsetPadding(0)
        // Only the background changes here. The button stays clickable, and the check in the click
        // listener is what blocks the action.
        if (!isCountDownFinished) {
            binding.btnEdit.setBackgroundResource(AppResources.DrawableRes.bgScoreBoardEditDisabled)
        } else {
            binding.btnEdit.setBackgroundResource(AppResources.DrawableRes.bgScoreBoardEditEnabled)
        }
    }

    override fun initListeners() {
        binding.btnEdit.setDebouncedClick {
            if (isCountDownFinished) {
                // The sheet is dismissed before the callback runs, so the caller acts once it is
                // gone.
                dismissAllowingStateLoss()
                onCloseCallback?.invoke()
            }
        }

        binding.closeButton.setDebouncedClick {
            showCloseConfirmDialog()
        }
    }

    override fun initData() {
        viewModel.getRoomCloseRoomScoreLiveData().observe(this) { status ->
            handleNetStatus(status) {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun showCloseConfirmDialog() {
        val dialog = CommDialogFragment.newWithConfirm(
            null,
            ResourceHelper.getStr(AppResources.StringIds.closeScoreBoardMessage),
            ResourceHelper.getStr(AppResources.StringIds.closeScoreBoardConfirm),
            object : CommDialogFragment.ConfirmCancelListener {
                // Confirming only sends the request. The sheet closes later, when the observer in
                // initData sees success.
                override fun onConfirm() {
                    viewModel.closeRoomMicScore()
                }

                // Cancel leaves the sheet open with nothing changed.
                override fun onCancel() {
                }
            }
        )
        // Shown through childFragmentManager, so the confirm dialog belongs to this sheet.
        dialog.show(childFragmentManager, "CommDialogFragment")
    }

    override fun isCancelableOnTouchOutside(): Boolean = true
}
