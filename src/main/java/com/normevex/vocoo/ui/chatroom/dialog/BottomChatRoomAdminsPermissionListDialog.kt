/*
 * Shows a bottom sheet with the room's lock password and the members allowed to lock the room, and
 * lets the user set that password or open a child sheet that edits the members' lock permissions.
 * The factory hands in a copy of the users and a listener. onCreateView inflates the binding and
 * fetches a ChatRoomViewModel scoped to the application. initViews fills the list and the password
 * label, and initData observes the password-setting LiveData. A saved admin list from the child
 * sheet replaces the users, redraws the list and is forwarded to the listener.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.normevex.vocoo.AppResources.StringIds
import com.normevex.vocoo.databinding.DialogBottomChatroomAdminsPermissionListBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomAdminPermissionListAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import common.http.models.NetStatus
import common.utils.DensityUtils
import common.utils.ToastUtils

class BottomChatRoomAdminsPermissionListDialog : BaseBottomDialogFragment() {

    companion object {
        fun newInstance(
            users: ArrayList<ResponseRoomUser>?,
            listener: BottomChatRoomAdminsManageDialog.AdminsChangeListener?
        ): BottomChatRoomAdminsPermissionListDialog {
            val dialog = BottomChatRoomAdminsPermissionListDialog()
            // Copying means later changes to the caller's list don't alter this dialog's list, and
            // a null argument becomes an empty list.
            dialog.users = ArrayList(users ?: arrayListOf())
            dialog.manageListener = listener
            return dialog
        }
    }

    private lateinit var binding: DialogBottomChatroomAdminsPermissionListBinding

    /**
     * Fixed sheet height of 514dp, converted to pixels for the current screen density.
     */
    override fun getSheetHeight(): Int = DensityUtils.dp2px(context, 514f)
    override fun initViews() {
        binding.dialogRoot.applyBottomInsetPadding(0)
        binding.memberRecyclerView.layoutManager = LinearLayoutManager(context)
        listAdapter = ChatRoomAdminPermissionListAdapter(requireContext())
        binding.memberRecyclerView.adapter = listAdapter
        updatePasswordText()
        refreshUsers()
    }

    override fun initData() {
        // The ViewModel is shared through the application, so this LiveData can also carry
        // statuses from requests made elsewhere. The isSubmitting check in handleSetPasswordStatus
        // filters those out.
        chatRoomViewModel.getSetRoomLockPasswordLiveData().observe(this) { handleSetPasswordStatus(it) }
    }

    private fun handleSetPasswordStatus(status: NetStatus<*>) {
        // Only react to requests started from this dialog
        if (!isSubmitting) return
        when (status.status) {
            NetStatus.Status.LOADING -> showLoading()
            NetStatus.Status.SUCCESS -> {
                // Clearing the flag on a final status makes later emissions on the shared LiveData
                // be ignored until the next submit.
                isSubmitting = false
                dismissLoading()
                ToastUtils.showToastResId(StringIds.roomLockPasswordSetSuccess)
                updatePasswordText()
            }
            NetStatus.Status.ERROR -> {
                isSubmitting = false
                dismissLoading()
                ToastUtils.showToastMessage(status.message)
            }
        }
    }

    override fun initListeners() {
        binding.backButton.setOnClickListener { onDismissClick(it) }
        binding.passwordButton.setOnClickListener { onPasswordButtonClick(it) }
        binding.setMembersButton.setOnClickListener { onPermissionButtonClick(it) }
    }

    private fun onDismissClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onPasswordButtonClick(view: View) {
        showPasswordDialog()
    }

    private fun onPermissionButtonClick(view: View) {
        // Permissions can be edited only after a lock password exists, so a null or empty password
        // in CurrentRoomCache stops here with a toast.
        if (CurrentRoomCache.getInstance().password.isNullOrEmpty()) {
            ToastUtils.showToastResId(StringIds.roomLockPasswordRequired)
            return
        }
        showPermissionSetDialog()
    }

    private fun showPasswordDialog() {
        val d = RoomEnterPwdDialog.newInstance(false, true, object : RoomEnterPwdDialog.Callback2 {
            override fun onSubmit(password: String) {
                sendRoomLockPassword(password)
            }

            override fun onCancel() {
                // The label is refreshed on cancel too, so it shows whatever password CurrentRoomCache
                // holds at that moment.
                updatePasswordText()
            }
        })
        d.show(childFragmentManager, "RoomEnterPwdDialog")
    }

    private fun sendRoomLockPassword(password: String) {
        // The flag is set before the request starts, so a status emitted for this request already
        // passes the guard in handleSetPasswordStatus.
        isSubmitting = true;
        chatRoomViewModel.setRoomLockPassword(password)
    }

    private fun showPermissionSetDialog() {
        val d = BottomChatRoomAdminsPermissionSetListDialog.newInstance(
            users,
            object : BottomChatRoomAdminsPermissionSetListDialog.OnAdminsSavedListener {
                override fun onAdminsSaved(users: ArrayList<ResponseRoomUser>) {
                    // The saved list is copied, so this dialog keeps its own list rather than
                    // sharing the child dialog's.
                    this@BottomChatRoomAdminsPermissionListDialog.users = ArrayList(users);
                    refreshUsers()
                    // The listener gets this dialog's copy, the same list now shown in the
                    // adapter.
                    manageListener?.onAdminsChanged(this@BottomChatRoomAdminsPermissionListDialog.users)
                }

            })
        d.show(childFragmentManager, "BottomChatRoomAdminsPermissionSetListDialog")
    }

    private fun refreshUsers() {
        // The header counts only users whose canLockRoom() is true, while the list shows every
        // user. For example, five users with two allowed show a count of 2 and five rows.
        val accessCount = users.count { it.canLockRoom() }
        binding.authorizedCountText.text = ResourceHelper.getFormattedString(StringIds.roomLockAdminCount, accessCount)
        if (users.isEmpty()) {
            binding.memberRecyclerView.visibility = View.GONE
            binding.emptyLayout.visibility = View.VISIBLE
            // On an empty list the empty layout replaces the RecyclerView, and the adapter is
            // cleared so no old rows remain.
            listAdapter.submitUsers(null)
        } else {
            binding.memberRecyclerView.visibility = View.VISIBLE
            binding.emptyLayout.visibility = View.GONE
            // Locked ids are reset to null before each submit, so only the users themselves decide
            // what the adapter shows.
            listAdapter.setLockedUserIds(null)
            listAdapter.submitUsers(users)
        }
    }

    private fun updatePasswordText() {
        // Reads the password from CurrentRoomCache, not from this dialog, so the label shows
        // whatever the cache holds when this is called.
        val pwd = CurrentRoomCache.getInstance().password
        if (pwd.isNullOrEmpty()) {
            binding.passwordText.text = ResourceHelper.getString(StringIds.roomLockPasswordNotSet)
            binding.passwordButton.text = ResourceHelper.getString(StringIds.setRoomLockPassword)
        } else {
            // A set password is shown in plain text through the format string, and the button then
            // offers to change it instead of setting it.
            binding.passwordText.text = ResourceHelper.getFormattedString(
                StringIds.roomLockPasswordFormat,
                pwd
            )
            binding.passwordButton.text = ResourceHelper.getString(StringIds.changeRoomLockPassword)
        }
    }

    private var users: ArrayList<ResponseRoomUser> = arrayListOf()
    private var manageListener: BottomChatRoomAdminsManageDialog.AdminsChangeListener? = null
    private lateinit var listAdapter: ChatRoomAdminPermissionListAdapter
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    /**
     * True only between sendRoomLockPassword and the next SUCCESS or ERROR status.
     */
    private var isSubmitting: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomChatroomAdminsPermissionListBinding.inflate(inflater, container, false)
        // The application is used as the ViewModelStoreOwner, so this dialog shares the same
        // ChatRoomViewModel instance and LiveData with other screens that use that owner.
        val existingViewModelStoreOwner = requireActivity().application as ViewModelStoreOwner
        chatRoomViewModel = ViewModelProvider(
            existingViewModelStoreOwner,
            ViewModelFactory.getInstance(requireActivity().application)
        ).get(ChatRoomViewModel::class.java)
        return binding.root
    }
}
