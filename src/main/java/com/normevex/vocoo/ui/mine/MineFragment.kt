/*
 * Builds the current user's profile page, with nickname, avatar, relation counts, coin and diamond
 * balances, and two lists of entry links. The base class hooks split the work: createBinding keeps
 * the binding, initArgs sets up padding, both recycler views and cached entrances and registers
 * floaty routes, initParams creates the UserViewModel, initData attaches LiveData observers and
 * initListeners wires clicks. Data flows from the session manager and the view models' LiveData
 * into updateUserInfo, updateRelationOverview and showEntrances. refreshData asks every view model
 * to fetch again whenever the page is shown or resumed while visible.
 */
package com.normevex.vocoo.ui.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.FragmentMineBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.ktx.formatAmount
import com.normevex.vocoo.ktx.getStringWithArgs
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.UserRelationResponse
import com.normevex.vocoo.models.remote.response.user.EntranceData
import com.normevex.vocoo.models.remote.response.user.Entrances
import com.normevex.vocoo.models.remote.response.user.startLink
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.IndexListener
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.ui.mine.adapter.EntrancesAdapter
import com.normevex.vocoo.ui.mine.adapter.MineItemAdapter
import com.normevex.vocoo.ui.setting.SettingActivity
import com.normevex.vocoo.ui.user.RelationshipActivity
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.ui.user.UserUpdateActivity
import com.normevex.vocoo.ui.user.login.UserLoginHelpActivity
import com.normevex.vocoo.ui.wallet.RechargeActivity
import com.normevex.vocoo.ui.wallet.WalletActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.relationship.RelationshipOwnerViewModel
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import com.normevex.vocoo.viewmodel.wallet.WalletViewModel
import common.floaty.FloatyHelper

/**
 * 我的页面
 */
class MineFragment : BaseFragment(), IndexListener {

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    /**
     * Stays null until initParams runs; initData uses a safe call, so its user-info observer is
     * skipped if initParams has not run yet.
     */
    private var userViewModel: UserViewModel? = null
    /**
     * Guards registerRouteHandlers so the floaty handlers are registered once per fragment
     * instance, even if initArgs runs again.
     */
    private var routesRegistered = false


    private lateinit var binding: FragmentMineBinding


    private val walletViewModel: WalletViewModel by viewModels {
        ViewModelFactory.getInstance(requireActivity().application)
    }

    private val newUserViewModel: NewUserViewModel by viewModels {
        ViewModelFactory.getInstance(requireActivity().application)
    }
    /**
     * The application must implement ViewModelStoreOwner or this cast throws. The instance lives
     * in the application's store, so it outlives this fragment and is shared with anything else
     * that uses that store.
     */
    private val relationshipViewModel: RelationshipOwnerViewModel by lazy {
        val application = requireActivity().application as ViewModelStoreOwner
        ViewModelProvider(
            application,
            ViewModelFactory.getInstance(requireActivity().application)
        ).get(RelationshipOwnerViewModel::class.java)

    }

    /**
     * Clicks open the entrance link only while the fragment is attached, since context is null
     * once it is detached.
     */
    private val entrancesAdapter: EntrancesAdapter by lazy {
        EntrancesAdapter { entrances ->
            context?.let {
                entrances.startLink(it)
            }
        }
    }

    private val mineItemAdapter: MineItemAdapter by lazy {
        MineItemAdapter()
    }


    private val tag3 = "MineFragment"

    /**
     * Extra bottom space requested through onIndexChanged; it is added on top of the layout's own
     * padding.
     */
    private var bottomPadding = 0
    /**
     * -1 means the layout's original bottom padding has not been captured yet. Capturing it once
     * keeps repeated calls from stacking the extra space.
     */
    private var defaultPaddingBottom = -1

    /**
     * No-op before createBinding has run. Example: layout padding 16 and bottomPadding 120 give a
     * bottom padding of 136; a later call with 0 restores 16.
     */
    private fun applyScrollPadding() {
        if (!::binding.isInitialized) return
        if (defaultPaddingBottom < 0) defaultPaddingBottom = binding.mineScrollView.paddingBottom
        // Lets content scroll through the padded area instead of being clipped at it.
        binding.mineScrollView.clipToPadding = false
        binding.mineScrollView.setPadding(binding.mineScrollView.paddingLeft, binding.mineScrollView.paddingTop, binding.mineScrollView.paddingRight, defaultPaddingBottom + bottomPadding)
    }

    /**
     * The index is used directly as pixels of bottom padding; negative values are clamped to 0.
     */
    override fun onIndexChanged(index: Int) {
        bottomPadding = index.coerceAtLeast(0)
        applyScrollPadding()
    }

    /**
     * The binding is kept in the field so the other hooks and the update methods can reach the
     * views.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val binding = FragmentMineBinding.inflate(inflater, container, false)

        this.binding = binding
        return  binding
    }


    /**
     * Shows cached data without a network call. The `!!` throws if the session holds no user info
     * at this point.
     */
    override fun lazyLoad() {
        val userInfo = UserSessionManager.getInstance().getUserInfoResponse()

        val userRelationResponse = AppPreferences.getInstance().userRelationResponse
        updateRelationOverview(userRelationResponse)
        updateUserInfo(userInfo!!)

    }


    /**
     * Starts a network fetch whose result arrives through dynamicLinkLiveData into showEntrances.
     * Meanwhile it shows the cached entrances. With no cache, only the grid adapter gets the two
     * built-in entries, and the vertical list is left as it is.
     */
    private fun loadEntrances(){

        newUserViewModel.getEntrances()

        val entranceList = AppPreferences.getInstance().entrances

        if (entranceList != null) {
            showEntrances(entranceList)
        }

        else {
            // 无缓存时显示默认入口
            // No cached entrances: show the default entries
            val entranceList = listOf(
                EntranceData(
                    name = AppResources.StringIds.recharge.getStringWithArgs(),
                    link = "vocoo://recharge",
                    type = "recharge",
                    iconRes = AppResources.DrawableRes.ic_recharge
                ),
                EntranceData(
                    name = AppResources.StringIds.bag.getStringWithArgs(),
                    link = "vocoo://bag?type=0",
                    type = "bag",
                    iconRes = AppResources.DrawableRes.ic_bag
                )
            )
            mineItemAdapter.submitList(entranceList)
        }
    }


    override fun initArgs() {

        // Captures the layout padding here too, so later status-bar padding changes are not taken
        // as the base value.
        if (defaultPaddingBottom < 0) defaultPaddingBottom = binding.mineScrollView.paddingBottom
        applyScrollPadding()
        binding.mineScrollView.applyStatusBarPadding()

        binding.tab2RecyclerView.adapter = entrancesAdapter
        binding.tabRecyclerView.adapter = mineItemAdapter
        // The profile entries show as a four-column grid; the vertical menu entries show as a
        // single column.
        binding.tabRecyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.tab2RecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Runs after both adapters are attached, so cached entrances show at once.
        loadEntrances()
        registerRouteHandlers()
    }

    override fun initParams() {
        val factory = ViewModelFactory.getInstance(requireActivity().application)
        userViewModel = ViewModelProvider(this, factory).get(UserViewModel::class.java)
    }

    override fun initData() {
        // The `!!` throws if the session LiveData emits null.
        UserSessionManager.getInstance().getUserInfoLiveData().observe(viewLifecycleOwner) { updateUserInfo(it!!) }
        // Only the relation_overview part of the fetched user info is used here; the profile
        // fields come from the session LiveData above.
        userViewModel?.userInfoLiveData?.observe(viewLifecycleOwner) { handleNetStatus(it) { r -> updateRelationOverview(r.relation_overview) } }

        walletViewModel.goldCoinWalletLiveData.observe(viewLifecycleOwner) { data ->
            binding.coinNum.setText(data.display_balance, context?.formatAmount(data.display_balance))
        }
        walletViewModel.diamondsWalletLiveData.observe(viewLifecycleOwner) { data ->
            context?.let { binding.diamondNum.text = it.formatAmount(data.display_balance) }
        }
        newUserViewModel.dynamicLinkLiveData.observe(viewLifecycleOwner){
            it?.let {
                showEntrances(it)

            }
        }
        // Only successful states update the badges. A missing page state counts as 0 pending, and
        // both adapters get the same count.
        relationshipViewModel.ownerState.observe(viewLifecycleOwner) { status ->
            if (status.status == common.http.models.NetStatus.Status.SUCCESS) {
                val pending = status.data?.pageState?.pendingCount ?: 0
                mineItemAdapter.setRelationshipCount(pending)
                entrancesAdapter.setRelationshipCount(pending)
            }
        }
    }


    override fun initListeners() {
        binding.service.setDebouncedClickListener {
            // The click does nothing until the cold boot config has loaded, because it supplies
            // the customer service uid for the chat.
            val configData = AppColdBootConfigManager.getInstance().getConfig() ?: return@setDebouncedClickListener

            // 跳转到客服页面
                context?.let {
                    ChattingActivity.openUserChatClearTop(
                        it, configData.customer_service_uid
                    )
                }
        }
        // 编辑按钮点击事件
        // Edit button click event
        binding.editBtn.setOnClickListener {
            context?.let {
                UserHomePageActivity.start(
                    it,
                    UserSessionManager.getInstance().getUserBasicInfo().uid
                )
            }

        }

         // 编辑资料按钮点击事件
        // Edit profile button click event
        binding.edit.setOnClickListener {
            context?.let {
                UserUpdateActivity.start(it)
            }
        }

        binding.help.setOnClickListener {
            context?.let {
                UserLoginHelpActivity.start(it,2)
            }
        }
        binding.setting.setOnClickListener {
            context?.let {
                SettingActivity.launch(it)
            }

        }

        // The four relation buttons open RelationshipActivity with indexes 0 to 3: friends,
        // following, followers and visitors.
        binding.friend.setOnClickListener {
            context?.let { RelationshipActivity.start(it, 0) }
        }
        binding.following.setOnClickListener {
            context?.let { RelationshipActivity.start(it, 1) }
        }
        binding.follower.setOnClickListener {
            context?.let { RelationshipActivity.start(it, 2) }
        }
        binding.visitors.setOnClickListener {
            context?.let { RelationshipActivity.start(it, 3) }
        }



        // Positions with no item, and clicks while detached, are ignored.
        mineItemAdapter.setOnDebouncedItemClick { adapter,_,position->
            // 跳转到入口链接
            val item = adapter.getItem(position)
            item?.let { entranceData ->
                context?.let {
                    entranceData.startLink(it)
                }
            }
        }


        // WalletActivity opens with 1 for the coin balance and 2 for the diamond balance.
        binding.bgCoins.setDebouncedClickListener {
            context?.let {
                WalletActivity.start(it, 1) // 跳转到钱包页面 // Go to wallet page
            }
        }
        binding.bgDiamond.setDebouncedClickListener {
            context?.let {
                WalletActivity.start(it, 2) // 跳转到钱包页面 // Go to wallet page
            }
        }

    }


    /**
     * A null overview, such as an empty preference cache, shows "0" for all four counters.
     */
    private fun updateRelationOverview(overview: UserRelationResponse?) {
        if (overview != null) {
            binding.friend.setTopText(overview.friend_count.toString())
            binding.following.setTopText(overview.following_count.toString())
            binding.follower.setTopText(overview.follower_count.toString())
            binding.visitors.setTopText(overview.visitor_count.toString())
        } else {
            binding.friend.setTopText("0")
            binding.following.setTopText("0")
            binding.follower.setTopText("0")
            binding.visitors.setTopText("0")
        }
    }

    /**
     * Fills the header from one user info object. Gender and birthday come from its
     * user_base_info, and the other views take the whole object.
     */
    private fun updateUserInfo(userInfoData: ResponseUserInfo) {
        val userBaseInfo = userInfoData.user_base_info

        // 更新昵称
        binding.name.setNickname(userInfoData)

        binding.copy.bindUser(userInfoData)
        binding.genderAge.setGenderAge(userBaseInfo.gender,userBaseInfo.birthday)
        // 更新头像
        binding.avatar.bindAvatar(userInfoData)
        binding.userDecorations.setUserInfo(userInfoData)
    }


    /**
     * 刷新页面数据
     */
    private fun refreshData() {
        userViewModel?.getMySelfUserInfo(false)
        walletViewModel.getWallet(showLoading = false, queryProduct = false)
        newUserViewModel.getEntrances()
        relationshipViewModel.refreshOverview()
    }

    /**
     * onResume can fire while this fragment is hidden behind another tab. These checks skip
     * refreshing in that case, and onHiddenChanged covers the moment it is shown.
     */
    private fun refreshIfVisible() {
        if (!isAdded || isHidden || !isVisible) return
        refreshData()
    }

    /**
     * Refreshes each time the fragment becomes visible again through show or hide, because
     * onResume is not called then.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshIfVisible()
    }

    /**
     * Maps each floaty key to an in-app route. Every action checks context, so it does nothing
     * while the fragment is detached.
     */
    private fun registerRouteHandlers() {
        if (routesRegistered) return
        routesRegistered = true

        FloatyHelper.register(this, "route_home_popular") {
            context?.let { SchemeRouter.open(it, "vocoo://home/popular") }
        }
        FloatyHelper.register(this, "route_user_editor") {
            context?.let { SchemeRouter.open(it, "vocoo://user/editor") }
        }
        FloatyHelper.register(this, "route_account_security") {
            context?.let { SchemeRouter.open(it, "vocoo://account/security") }
        }
        FloatyHelper.register(this, "start_google_recharge") {
            context?.let { RechargeActivity.start(it) }
        }
    }

    /**
     * 显示入口
     * Show entrances
     */
    fun showEntrances(entrances:Entrances){
        // The grid is shown only when profile_list has at least one item. A null or empty list
        // hides it.
        if (entrances.profile_list?.isNotEmpty() == true) {
            binding.tabRecyclerView.visibility = View.VISIBLE
        } else {
            binding.tabRecyclerView.visibility = View.GONE
        }
        // Both adapters are replaced on every call, so a fresh response fully overrides cached or
        // default entries.
        mineItemAdapter.submitList(entrances.profile_list)
        entrancesAdapter.submitList(entrances.vertical_menu_list)

        // vertical_menu_list 为 null 或为空时 GONE，否则 VISIBLE。
        // When vertical_menu_list is null or empty, GONE, otherwise VISIBLE.
        if (entrances.vertical_menu_list != null) {
            if (entrances.vertical_menu_list.isNotEmpty()) {
                binding.tab2RecyclerView.visibility = View.VISIBLE
            }else{
                binding.tab2RecyclerView.visibility = View.GONE
            }
        }else{
            binding.tab2RecyclerView.visibility = View.GONE
        }

    }

}
