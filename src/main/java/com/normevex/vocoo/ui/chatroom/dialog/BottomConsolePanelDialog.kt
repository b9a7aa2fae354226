/*
 * A bottom sheet that shows room menu items in two four-column grids, a function area and a
 * management area, and passes a tapped item to a listener after dismissing itself. Items travel
 * through the fragment arguments as enum names and are rebuilt in onCreateView. The auto-invite
 * switch is tied to a ChatRoomSettingViewModel held in the application's store. initData shows the
 * cached config and then requests a fresh one, and the LiveData observers redraw the management
 * grid when results arrive. updateAutoInviteMenu writes the switch state onto the enum constant
 * and leaves the auto-invite entry out unless the config marks it visible.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import base.widget.divider.GridDividerItemDecoration
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogBottomChatroomRoomConsolePanelBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.models.remote.response.AutoInviteJoinMicConfigData
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomConsoleMenuAdapter
import com.normevex.vocoo.ui.chatroom.helper.RoomMenuItem
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomSettingViewModel
import common.http.models.NetStatus
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 底部控制台面板
 * 整合功能区和管理区，确保在不同区域展示不同菜单
 */
class BottomConsolePanelDialog : BaseBottomDialogFragment() {

    companion object {
        private const val ARG_FUN_MENU_LIST = "arg_fun_menu_list"
        private const val ARG_MANAGE_MENU_LIST = "arg_manage_menu_list"

        @JvmStatic
        fun create(
            funMenuList: List<RoomMenuItem>,
            manageMenuList: List<RoomMenuItem>,
            listener: MenuClickListener?
        ): BottomConsolePanelDialog {
            val dialog = BottomConsolePanelDialog()
            val args = Bundle()
            // Each item is stored by its enum name in a String array, for example
            // MENU_AUTOMATICALLY_INVITE, and onCreateView turns the names back into items with
            // valueOf.
            args.putStringArray(ARG_FUN_MENU_LIST, funMenuList.map { it.name }.toTypedArray())
            args.putStringArray(ARG_MANAGE_MENU_LIST, manageMenuList.map { it.name }.toTypedArray())
            dialog.arguments = args
            // The listener is kept only in this field, not in the arguments Bundle.
            dialog.listener = listener
            return dialog
        }
    }

    private lateinit var binding: DialogBottomChatroomRoomConsolePanelBinding
    private lateinit var menuFunAdapter: ChatRoomConsoleMenuAdapter
    private lateinit var menuManageAdapter: ChatRoomConsoleMenuAdapter
    private lateinit var chatRoomSettingViewModel: ChatRoomSettingViewModel
    /**
     * Set by create or setOnMenuClickListener. When it is null, a tap still dismisses the dialog
     * but notifies no one.
     */
    private var listener: MenuClickListener? = null
    /**
     * Both lists stay empty until onCreateView reads the arguments, and an empty list hides its
     * section.
     */
    private var funMenuList: List<RoomMenuItem> = emptyList()
    private var manageMenuList: List<RoomMenuItem> = emptyList()

    /**
     * 菜单点击监听器接口
     */
    interface MenuClickListener {
        fun onMenuItemClick(menuItem: RoomMenuItem)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogBottomChatroomRoomConsolePanelBinding.inflate(inflater, container, false)
        
        // 初始化ViewModel
        chatRoomSettingViewModel = ViewModelProvider(
            requireActivity().application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(requireActivity().application)
        )[ChatRoomSettingViewModel::class.java]
        
        // 获取菜单数据
        arguments?.let { args ->
            val funMenuNames = args.getStringArray(ARG_FUN_MENU_LIST)
            val manageMenuNames = args.getStringArray(ARG_MANAGE_MENU_LIST)
            
            // valueOf throws IllegalArgumentException for a name with no matching constant, so
            // that entry is dropped. A missing array gives an empty list.
            funMenuList = funMenuNames?.mapNotNull { name ->
                try {
                    RoomMenuItem.valueOf(name)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } ?: emptyList()
            
            manageMenuList = manageMenuNames?.mapNotNull { name ->
                try {
                    RoomMenuItem.valueOf(name)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } ?: emptyList()
        }
        
        return binding.root
    }

    override fun initViews() {
        applyBottomInsetPadding(binding.dialogRoot, 0)
        setupFunMenu()
        setupManageMenu()
    }

    private fun setupFunMenu() {
        // The function grid uses 10dp spacing between cells and the management grid uses 1dp.
        val spacing = AutoSizeUtils.dp2px(context, 10f)
        binding.functionRecyclerView.addItemDecoration(
            GridDividerItemDecoration(spacing, ResourceHelper.getColor(AppResources.ColorRes.divider))
        )
        // Four columns per row, so six items lay out as a row of 4 and a row of 2.
        binding.functionRecyclerView.layoutManager = GridLayoutManager(context, 4)
        menuFunAdapter = ChatRoomConsoleMenuAdapter()
        menuFunAdapter.setOnDebouncedItemClick { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val menuItem = adapter.getItem(position) as? RoomMenuItem
            if (menuItem != null) {
                // The dialog is dismissed before the listener runs, so the listener acts after the
                // panel has started to close.
                dismissAllowingStateLoss()
                listener?.onMenuItemClick(menuItem)
            }
        }
        binding.functionRecyclerView.adapter = menuFunAdapter
        menuFunAdapter.submitList(funMenuList)
        
        // 如果没有功能项，隐藏功能区
        if (funMenuList.isEmpty()) {
            // The title and the grid are hidden together, so an empty section leaves no header
            // behind.
            binding.functionTitleText.visibility = View.GONE
            binding.functionRecyclerView.visibility = View.GONE
        }
    }

    private fun setupManageMenu() {
        val spacing = AutoSizeUtils.dp2px(context, 1f)
        binding.managerRecyclerView.addItemDecoration(
            GridDividerItemDecoration(spacing, ResourceHelper.getColor(AppResources.ColorRes.divider))
        )
        binding.managerRecyclerView.layoutManager = GridLayoutManager(context, 4)
        // Only the auto-invite switch is handled here. The new value goes to the ViewModel, and
        // the outcome comes back through setAutoInviteJoinMicConfigLiveData.
        menuManageAdapter = ChatRoomConsoleMenuAdapter(onCheckedChange = { menuType, isChecked ->
            when (menuType) {
                RoomMenuItem.MENU_AUTOMATICALLY_INVITE -> {
                    chatRoomSettingViewModel.setAutoInviteJoinMicConfig(isChecked)
                }
                else -> {}
            }
        })
        menuManageAdapter.setOnDebouncedItemClick { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val menuItem = adapter.getItem(position) as? RoomMenuItem
            if (menuItem != null && menuItem.checked == null) { // 带开关状态的项不响应点击
                dismissAllowingStateLoss()
                listener?.onMenuItemClick(menuItem)
            }
        }
        binding.managerRecyclerView.adapter = menuManageAdapter
        menuManageAdapter.submitList(manageMenuList)
        
        // 如果没有管理项，隐藏管理区
        if (manageMenuList.isEmpty()) {
            binding.managerTitleText.visibility = View.GONE
            binding.managerRecyclerView.visibility = View.GONE
        }
    }

    override fun initData() {
        // The cached config is drawn at once, and a null cache leaves the list as submitted. The
        // fetch result then arrives through autoInviteJoinMicConfigLiveData.
        updateAutoInviteMenu(chatRoomSettingViewModel.currentAutoInviteJoinMicConfig())
        chatRoomSettingViewModel.getAutoInviteJoinMicConfig()
    }

    override fun initListeners() {
        // Only a SUCCESS status redraws the list, so other statuses leave the grid unchanged.
        chatRoomSettingViewModel.autoInviteJoinMicConfigLiveData.observe(this) { status ->
            if (status.status == NetStatus.Status.SUCCESS) {
                updateAutoInviteMenu(status.data)
            }
        }
        chatRoomSettingViewModel.setAutoInviteJoinMicConfigLiveData.observe(this) { status ->
            when (status.status) {
                NetStatus.Status.SUCCESS -> {
                    updateAutoInviteMenu(status.data)
                }

                NetStatus.Status.ERROR -> {
                    // A failed update redraws from the config the ViewModel currently holds, so
                    // the switch does not keep the value that was just tapped. The error message
                    // is then shown.
                    updateAutoInviteMenu(chatRoomSettingViewModel.currentAutoInviteJoinMicConfig())
                    showToast(status.message)
                }

                else -> {}
            }
        }
    }

    /**
     * Tapping outside the sheet dismisses it.
     */
    override fun isCancelableOnTouchOutside(): Boolean = true

    fun setOnMenuClickListener(listener: MenuClickListener?) {
        this.listener = listener
    }

    private fun updateAutoInviteMenu(config: AutoInviteJoinMicConfigData?) {
        // Returns without change when the management adapter has not been created yet or the
        // config is null.
        if (!::menuManageAdapter.isInitialized || config == null) {
            return
        }
        // 更新管理菜单中自动邀请项的状态
        RoomMenuItem.MENU_AUTOMATICALLY_INVITE.checked = config.enabled == true
        
        // 过滤掉隐藏的项
        val filteredList = mutableListOf<RoomMenuItem>()
        // Filtering always starts from the full manageMenuList, so a hidden auto-invite entry
        // comes back once a later config has visible set to true. For example, [A, AUTO, B] with
        // visible null or false gives [A, B].
        manageMenuList.forEach { menuItem ->
            if (menuItem == RoomMenuItem.MENU_AUTOMATICALLY_INVITE && config.visible != true) {
                // 如果自动邀请被隐藏，跳过
                return@forEach
            }
            filteredList.add(menuItem)
        }
        
        menuManageAdapter.submitList(filteredList)
        // Every row is rebound, so the new checked state shows even when the submitted items are
        // the same enum objects as before.
        menuManageAdapter.notifyDataSetChanged()
    }
}
