/*
 * Shows a bottom sheet where the user turns each room admin's permission to lock the room on or
 * off, then saves the result through the chat room view model. newInstance supplies a copy of the
 * admin list and an optional callback. initViews builds a fixed baseline of admin uids that can
 * already lock the room, plus a mutable selection that each row tap toggles. Save stays enabled
 * only while the selection differs from the baseline. A successful save writes the selection back
 * onto the admin objects, passes them to the callback and closes the sheet.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogBottomChatroomAdminsPermissionSetListBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.models.remote.request.RoomAdminLockPermissionItem
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomAdminPermissionListAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import common.http.models.NetStatus
import common.utils.DensityUtils
import common.utils.ToastUtils

class BottomChatRoomAdminsPermissionSetListDialog : BaseBottomDialogFragment() {

    interface OnAdminsSavedListener {
        fun onAdminsSaved(admins: ArrayList<ResponseRoomUser>)
    }

    companion object {
        fun newInstance(
            admins: ArrayList<ResponseRoomUser>?,
            listener: OnAdminsSavedListener?,
        ): BottomChatRoomAdminsPermissionSetListDialog {
            return BottomChatRoomAdminsPermissionSetListDialog().apply {
                // The outer list is copied, but its elements are the caller's own objects, so
                // syncCanLockRoom changes them in place; a null list becomes empty.
                this.admins = ArrayList(admins.orEmpty())
                this.listener = listener
            }
        }
    }

    private lateinit var binding: DialogBottomChatroomAdminsPermissionSetListBinding
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    private lateinit var listAdapter: ChatRoomAdminPermissionListAdapter
    private var listener: OnAdminsSavedListener? = null
    private var admins: ArrayList<ResponseRoomUser> = arrayListOf()
    /**
     * Baseline that hasPermissionChanges compares against; admins with no uid are left out.
     */
    private var initialLockedUids: Set<Long> = emptySet()
    private var selectedUids: MutableSet<Long> = mutableSetOf()
    /**
     * Set when a request is sent and cleared on SUCCESS or ERROR; LOADING leaves it set.
     */
    private var isSaving: Boolean = false

    override fun getSheetHeight(): Int {
        return DensityUtils.dp2px(context, 514f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogBottomChatroomAdminsPermissionSetListBinding.inflate(inflater, container, false)
        // Using the application as the store owner gives one shared instance whose save LiveData
        // outlives this sheet, which is why isSaving filters its updates.
        chatRoomViewModel = ViewModelProvider(
            requireActivity().application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(requireActivity().application),
        )[ChatRoomViewModel::class.java]
        return binding.root
    }

    override fun initViews() {
        applyBottomInsetPadding(binding.dialogRoot, 0)
        initialLockedUids = admins.filter { it.canLockRoom() }
            .mapNotNull { it.user_info?.user_base_info?.uid }
            .toSet()
        // A separate copy, so toggling rows never changes the baseline.
        selectedUids = initialLockedUids.toMutableSet()

        binding.memberRecyclerView.layoutManager = LinearLayoutManager(context)
        listAdapter = ChatRoomAdminPermissionListAdapter(requireContext()).apply {
            setLockedUserIds(selectedUids)
            submitUsers(admins)
            // A row with no uid is ignored. Example: with baseline {5}, tapping uid 7 gives {5, 7}
            // and enables save; tapping 7 again restores {5} and disables save.
            setItemClickListener { entity, _ ->
                val uid = entity.user_info?.user_base_info?.uid ?: return@setItemClickListener
                if (selectedUids.contains(uid)) {
                    selectedUids.remove(uid)
                } else {
                    selectedUids.add(uid)
                }
                setLockedUserIds(selectedUids)
                updateSaveButton()
            }
        }
        binding.memberRecyclerView.adapter = listAdapter
        updateEmptyState()
        updateSaveButton()
    }

    override fun initData() {
        // Observing with the fragment as owner ties the observer to this sheet's lifecycle.
        chatRoomViewModel.getSaveRoomAdminLockPermissionLiveData().observe(this) { resource ->
            onSaveStatusChanged(resource)
        }
    }

    override fun initListeners() {
        binding.backButton.setOnClickListener { onCancelClicked(it) }
        binding.okButton.setOnClickListener { onSaveClicked(it) }
    }

    private fun onSaveStatusChanged(status: NetStatus<*>) {
        // Only react to saves started from this dialog
        if (!isSaving) return
        when (status.status) {
            NetStatus.Status.LOADING -> showLoading()
            NetStatus.Status.SUCCESS -> {
                isSaving = false
                dismissLoading()
                syncCanLockRoom()
                ToastUtils.showToastResId(AppResources.StringIds.saveSuccess)
                listener?.onAdminsSaved(admins)
                // Allows state loss so the sheet can close even if the host has already saved its
                // state.
                dismissAllowingStateLoss()
            }
            NetStatus.Status.ERROR -> {
                isSaving = false
                dismissLoading()
                ToastUtils.showToastMessage(status.message)
            }
        }
    }

    private fun onCancelClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onSaveClicked(view: View) {
        if (!hasPermissionChanges()) return
        submitLockPermissions()
    }

    private fun submitLockPermissions() {
        // Sends every admin that has a uid, whether changed or not, with the uid as a string and a
        // flag that is true when selected.
        val permissions = admins.mapNotNull { admin ->
            val uid = admin.user_info?.user_base_info?.uid ?: return@mapNotNull null
            RoomAdminLockPermissionItem(
                uid.toString(),
                selectedUids.contains(uid),
            )
        }
        isSaving = true
        chatRoomViewModel.saveRoomAdminLockPermission(permissions)
    }

    private fun syncCanLockRoom() {
        admins.forEach { admin ->
            val uid = admin.user_info?.user_base_info?.uid
            // An admin with no uid always ends up unable to lock the room.
            admin.can_lock_room = uid?.let { selectedUids.contains(it) } ?: false
        }
    }

    /**
     * Set equality ignores order and history, so {3, 5} equals {5, 3}, and toggling a uid twice
     * counts as no change.
     */
    private fun hasPermissionChanges(): Boolean = selectedUids != initialLockedUids

    private fun updateEmptyState() {
        if (admins.isEmpty()) {
            binding.memberRecyclerView.visibility = View.GONE
            binding.emptyLayout.visibility = View.VISIBLE
        } else {
            binding.memberRecyclerView.visibility = View.VISIBLE
            binding.emptyLayout.visibility = View.GONE
        }
    }

    private fun updateSaveButton() {
        // Runs after every toggle, so the button follows the comparison with the baseline; its
        // text colour shows the same state.
        val enabled = hasPermissionChanges()
        binding.okButton.isEnabled = enabled
        binding.okButton.setTextColor(
            resources.getColor(
                if (enabled) AppResources.ColorRes.buttonTextEnabled else AppResources.ColorRes.buttonTextDisabled
            )
        )
    }
}
