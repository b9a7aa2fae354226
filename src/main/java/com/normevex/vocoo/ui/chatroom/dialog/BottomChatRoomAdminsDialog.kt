/*
 * Shows the room's administrators in a list whose title reads "count of total". It removes admins
 * through a confirm dialog and opens a manage sheet that can replace the list. Data comes from a
 * ChatRoomViewModel scoped to the application, so list and removal results go through its
 * LiveData. A removal stores the chosen uid in selectedUid, asks the view model to remove it, and
 * on the result drops that uid from the adapter's list and redraws the title. In initData, both
 * observers are attached before the admin list is requested.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.widget.divider.LinearDividerItemDecoration
import com.normevex.vocoo.AppResources.ColorRes
import com.normevex.vocoo.AppResources.StringIds
import com.normevex.vocoo.AppResources.ViewIds
import com.normevex.vocoo.databinding.DialogBottomChatroomRoomAdminsBinding
import com.normevex.vocoo.ktx.applyPadding
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomAdminListAdapter
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import common.utils.DensityUtils
import common.utils.ToastUtils

/**
 * Bottom sheet for display room administrators
 */
class BottomChatRoomAdminsDialog : BaseBottomDialogFragment() {
    private lateinit var binding: DialogBottomChatroomRoomAdminsBinding
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    /**
     * totalCount is set only from the list result, while count is also changed after a removal or
     * a manage change. Both feed the title.
     */
    private var totalCount: Int = 0
    private var count: Int = 0
    private lateinit var listAdapter: ChatRoomAdminListAdapter;

    /**
     * Carries the uid from the confirm tap to the removal result observer, which has no other way
     * to know which entry to drop.
     */
    private var selectedUid: Long = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomChatroomRoomAdminsBinding.inflate(inflater, container, false)
        // The view model store is the Application cast to ViewModelStoreOwner, so the cast fails
        // unless the application implements it. The view model also outlives this dialog, and its
        // LiveData hands its latest value to each new observer.
        chatRoomViewModel = ViewModelProvider(
            requireActivity().application as ViewModelStoreOwner, ViewModelFactory.getInstance(requireActivity().application)
        ).get(ChatRoomViewModel::class.java)
        return binding.root
    }

    override fun getSheetHeight(): Int {
        val displayMetrics = resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        // The sheet takes 80% of the screen height, so a 2000 px screen gives 1600 px.
        return (screenHeight * 0.8f).toInt()
    }

    override fun isCancelableOnTouchOutside(): Boolean = true

    override fun initViews() {
        binding.dialogRoot.applyPadding(0)

        val dividerSize = DensityUtils.dp2px(context, 0.5f)
        binding.memberRecyclerView.addItemDecoration(
            LinearDividerItemDecoration(
                context,
                RecyclerView.VERTICAL,
                dividerSize,
                resources.getColor(ColorRes.dividerColor),
            )
        )
        binding.memberRecyclerView.layoutManager = LinearLayoutManager(context)
        listAdapter = ChatRoomAdminListAdapter(requireContext())
        // A row tap opens the user's home page only when user_base_info is present; otherwise
        // nothing happens.
        listAdapter.setItemClickListener { item, position ->
            item.user_info?.user_base_info?.let {
                UserHomePageActivity.startFromUser(requireActivity(), it)
            }
        }
        listAdapter.setItemViewClickListener(object : BaseAdapter.OnItemViewClickListener<ResponseRoomUser> {
            override fun onItemViewClick(item: ResponseRoomUser, pos: Int, view: View) {
                when (view.id) {
                    // Only the remove button inside a row reacts; taps on other child views fall
                    // through the when.
                    com.normevex.vocoo.AppResources.id.btnRemove -> {
                        item.user_info?.user_base_info?.apply {
                            removeAdmin(uid)
                        }
                    }
                }
            }
        })
        binding.memberRecyclerView.adapter = listAdapter

        binding.permissionManageText.setOnClickListener {
            showManageDialog()
        }
    }

    private fun showManageDialog() {
        // The manage sheet starts from the adapter's current list. Its callback sets count to the
        // new list size but leaves totalCount as the server sent it.
        BottomChatRoomAdminsManageDialog.newInstance(listAdapter.getAdminUsers(), object : BottomChatRoomAdminsManageDialog.AdminsChangeListener{
            override fun onAdminsChanged(list: ArrayList<ResponseRoomUser>) {
                count = list.size
                updateAdminListUi(list)
            }
        }).show(childFragmentManager, "BottomChatRoomAdminsManageDialog")
    }

    private fun removeAdmin(uid: Long) {
        CommDialogFragment.newWithConfirm(
            null,
            ResourceHelper.getString(StringIds.removeAdminPrompt),
            ResourceHelper.getString(StringIds.removeAdminConfirm),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    // The uid is stored before the request so the result observer can match it.
                    selectedUid = uid
                    chatRoomViewModel.removeRoomAdmin(uid)
                }

                override fun onCancel() {

                }

            }
        ).show(childFragmentManager, "CommDialogFragment")
    }

    override fun initData() {
        // The title uses the server's own count and total rather than the list length.
        chatRoomViewModel.getRoomAdminListResultLiveData().observe(this) { netStatus ->
            this.totalCount = netStatus.data.total
            this.count = netStatus.data.count
            updateAdminListUi(netStatus.data.admin_list)
        }

        chatRoomViewModel.getRemoveAdminLiveData().observe(this) { netStatus ->
            handleNetStatus(netStatus) {
                ToastUtils.showToastResId(StringIds.adminRemoved)
                // Updates the room-user role for the removed uid before the local list is changed.
                chatRoomViewModel.removeAdminUpdateRoomUserRole(selectedUid)
                val adminUsers = listAdapter.getAdminUsers()
                // Removes every entry whose uid equals selectedUid from the list getAdminUsers
                // returned. If that list is null, nothing is removed and count becomes 0.
                adminUsers?.removeAll {
                    it.user_info.user_base_info.uid == selectedUid
                }
                val size = adminUsers?.size ?: 0
                count = size
                updateAdminListUi(adminUsers)
            }
        }
        // This request is issued only after both observers above are registered.
        chatRoomViewModel.getRoomAdminList()
    }


    /**
     * For example, count 3 and totalCount 5 fill adminCountFormat in that order.
     */
    private fun updateAdminListUi(adminUsers: ArrayList<ResponseRoomUser>?) {
        binding.titleText.text =
            ResourceHelper.getFormattedStringVarargs(StringIds.adminCountFormat, count, totalCount)
        displayAdminList(adminUsers)
    }

    private fun displayAdminList(adminUsers: ArrayList<ResponseRoomUser>?) {
        // A null or empty list shows the empty layout without calling setAdminUsers, so the
        // adapter keeps its previous rows while hidden.
        if (adminUsers.isNullOrEmpty()) {
            binding.memberRecyclerView.visibility = View.GONE
            binding.emptyLayout.visibility = View.VISIBLE
        } else {
            binding.memberRecyclerView.visibility = View.VISIBLE
            binding.emptyLayout.visibility = View.GONE
            listAdapter.setAdminUsers(adminUsers)
        }
    }

    companion object {
        fun newInstance(): BottomChatRoomAdminsDialog = BottomChatRoomAdminsDialog()
    }
}
