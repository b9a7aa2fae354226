/*
 * A bottom sheet that shows how many room admins can lock the room and opens a permission list
 * dialog for editing them. It keeps its own copy of the admin list and hands it to that dialog.
 * When the dialog reports a change, it swaps in a copy, redraws the count and passes the new list
 * to the caller's listener. Two rows open the list and two only show a toast. initViews reads the
 * lateinit binding, so it fails if run before onCreateView inflates it.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.DialogBottomChatroomAdminsManageBinding
import com.normevex.vocoo.ktx.applySystemBarPadding
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.utils.ResourceHelper
import common.utils.DensityUtils
import common.utils.ToastUtils

class BottomChatRoomAdminsManageDialog : BaseBottomDialogFragment() {
    
    companion object {
        /**
         * A null list becomes an empty one, and the list is copied so later changes to the
         * caller's list do not reach this dialog.
         */
        fun newInstance(admins: ArrayList<ResponseRoomUser>?, listener: AdminsChangeListener?): BottomChatRoomAdminsManageDialog {
            return BottomChatRoomAdminsManageDialog().apply {
                this.admins = ArrayList(admins ?: ArrayList())
                this.listener = listener
            }
        }
    }
    
    private lateinit var binding: DialogBottomChatroomAdminsManageBinding
    private var listener: AdminsChangeListener? = null
    private var admins = ArrayList<ResponseRoomUser>()
    
    interface AdminsChangeListener {
        fun onAdminsChanged(admins: ArrayList<ResponseRoomUser>)
    }
    
    override fun getSheetHeight(): Int {
        // Fixed sheet height of 262dp, converted to pixels for the screen's density.
        return DensityUtils.dp2px(context, 262f)
    }
    
    override fun initViews() {
        binding.llDialogRoot.applySystemBarPadding()
        refreshAdminCount()
    }
    
    override fun initListeners() {
        binding.btnBack.setOnClickListener { onCloseClick(it) }
        binding.roomLockPermission.setOnClickListener { onManageClick(it) }
        binding.roomLockPermissionContent.setOnClickListener { onEditClick(it) }
        binding.morePermission.setOnClickListener { onInfoClick(it) }
        binding.morePermissionContent.setOnClickListener { onHintClick(it) }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogBottomChatroomAdminsManageBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    private fun onCloseClick(view: View) {
        // Allowing state loss lets the sheet close even after its host has saved state.
        dismissAllowingStateLoss()
    }
    
    private fun onManageClick(view: View) {
        showPermissionListDialog()
    }
    
    private fun onEditClick(view: View) {
        showPermissionListDialog()
    }
    
    private fun onInfoClick(view: View) {
        ToastUtils.showToastResId(R.string.more_permission_toast)
    }
    
    private fun onHintClick(view: View) {
        ToastUtils.showToastResId(R.string.more_permission_toast)
    }
    
    private fun showPermissionListDialog() {
        val dialog = BottomChatRoomAdminsPermissionListDialog.newInstance(admins, object : AdminsChangeListener {
            override fun onAdminsChanged(admins: ArrayList<ResponseRoomUser>) {
                // Copying keeps later changes to the child dialog's list out of this one.
                this@BottomChatRoomAdminsManageDialog.admins = ArrayList(admins)
                refreshAdminCount()
                listener?.onAdminsChanged(this@BottomChatRoomAdminsManageDialog.admins)
            }
        })
        // The child fragment manager ties the list dialog to this sheet's lifecycle.
        dialog.show(childFragmentManager, "BottomChatRoomAdminsPermissionListDialog")
    }
    
    private fun refreshAdminCount() {
        // Count the admins allowed to lock the room
        val adminCount = admins.count { it.canLockRoom() }
        // With five admins of which three return true from canLockRoom, the formatted text gets
        // the count 3.
        binding.tvLockCount.text = ResourceHelper.getFormattedString(R.string.lock_room_admin_count, adminCount)
    }
}
