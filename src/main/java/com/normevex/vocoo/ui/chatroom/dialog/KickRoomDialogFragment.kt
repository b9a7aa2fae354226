/*
 * Shows a confirmation dialog for kicking someone from a chat room, with an optional blacklist
 * checkbox row. Two flags arrive through newInstance's arguments and are read in onCreate. They
 * are written back in onSaveInstanceState so a recreated dialog shows the same options. loadData
 * shows the row from those flags, onToggleClicked flips the local checked state, and each button
 * notifies the KickListener before dismissing.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogChatRoomKickBinding
import com.normevex.vocoo.ui.common.BaseDialogFragment

class KickRoomDialogFragment : BaseDialogFragment() {
    private lateinit var binding: DialogChatRoomKickBinding

    /**
     * This is kept only in memory, never in the bundle. After recreation it stays null until
     * setListener runs again, and the ?. calls then report nothing.
     */
    private var kickListener: KickListener? = null
    /**
     * This starts false on every creation because it is not saved with the instance state.
     */
    private var checked = false
    private var canAddBlackPermission = false
    private var isOfficial = false

    companion object Factory {
        private const val KEY_CAN_ADD_BLACK = "key_can_add_black_permission"
        private const val KEY_IS_OFFICIAL = "KEY_IS_OFFICIAL"

        fun newInstance(
            canAddBlackPermission: Boolean,
            isOfficial: Boolean
        ): KickRoomDialogFragment {
            val fragment = KickRoomDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean(KEY_CAN_ADD_BLACK, canAddBlackPermission)
            bundle.putBoolean(KEY_IS_OFFICIAL, isOfficial)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun setListener(listener: KickListener?) {
        this.kickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved bundle takes precedence over the arguments, and the return skips the arguments
        // block. A missing key reads as false.
        savedInstanceState?.let {
            canAddBlackPermission = it.getBoolean(KEY_CAN_ADD_BLACK, false)
            isOfficial =
                it.getBoolean(KEY_IS_OFFICIAL, false)
            return
        }
        arguments?.let {
            canAddBlackPermission = it.getBoolean(KEY_CAN_ADD_BLACK, false)
            isOfficial =
                it.getBoolean(KEY_IS_OFFICIAL, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogChatRoomKickBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_CAN_ADD_BLACK, canAddBlackPermission)
        outState.putBoolean(KEY_IS_OFFICIAL, isOfficial)
    }

    override fun onStart() {
        super.onStart()
        // The window takes the full screen width and a height that fits its content. This is set
        // here because the dialog window exists by onStart.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bindListeners() {
        binding.confirmButton.setOnClickListener(::onConfirmClicked)
        binding.cancelButton.setOnClickListener(::onCancelClicked)
        binding.kickoutAddBlackLayout.setOnClickListener(::onToggleClicked)
    }

    override fun loadData() {
        // Without permission the whole row is hidden. With permission and isOfficial true, the
        // official text shows and the box is drawn checked and disabled.
        if (canAddBlackPermission) {
            binding.kickoutAddBlackLayout.visibility = View.VISIBLE
            binding.officialText.visibility = if (isOfficial) View.VISIBLE else View.GONE
            if (isOfficial) {
                binding.checkBoxImage.setImageResource(AppResources.DrawableRes.ic_checkbox_checked_disabled)
            }
        } else {
            binding.kickoutAddBlackLayout.visibility = View.GONE
        }
    }

    private fun onConfirmClicked(view: View) {
        kickListener?.onConfirm(checked)
        // dismissAllowingStateLoss still closes the dialog after state is saved, where dismiss
        // would throw.
        dismissAllowingStateLoss()
    }

    private fun onCancelClicked(view: View) {
        kickListener?.onCancel()
        dismissAllowingStateLoss()
    }

    // Official rooms always add to the blacklist, so the option cannot be toggled.
    private fun onToggleClicked(view: View) {
        // This keeps the disabled image set in loadData from being replaced.
        if (isOfficial) {
            return
        }
        checked = !checked
        // Going from false to true draws the checked icon, and from true to false the unchecked
        // one.
        if (checked) {
            binding.checkBoxImage.setImageResource(AppResources.DrawableRes.ic_checkbox_checked)
        } else {
            binding.checkBoxImage.setImageResource(AppResources.DrawableRes.ic_checkbox_unchecked)
        }
    }

    override fun initToolbar() {}

    override fun isCanceledOnTouchOutside() = false

    interface KickListener {

        fun onConfirm(addBlack: Boolean)

        fun onCancel()

    }
}
