/*
 * Runs the gift panel from its arguments to a reported send. The arguments set the scope, the
 * pre-picked receiver and the space type, and these decide whether the shared room view model is
 * used. The gift list comes from that model's cache or from GiftViewModel, and is turned into one
 * pager page per server tab plus a backpack page. Taps on cells, the count popup, the "everyone"
 * popup and the mic list fill the selection fields. send() freezes them into a PendingSend and
 * starts one request. Its answer comes back through one of two LiveData into onSendResult, which
 * clears the pending send and calls the listener.
 */
package com.normevex.vocoo.ui.gift

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.databinding.DialogBottomGiftPanelBinding
import com.normevex.vocoo.databinding.FragmentGiftPanelBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.request.GiftSendRoomReceiver
import com.normevex.vocoo.models.remote.response.BackPack
import com.normevex.vocoo.models.remote.response.GoldCoinBalance
import com.normevex.vocoo.models.remote.response.ResponseGift
import com.normevex.vocoo.models.remote.response.ResponseGiftData
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.RoomGiftTargetUser
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.gift.adapter.BackpackGiftListener
import com.normevex.vocoo.ui.gift.adapter.GiftBagListAdapter
import com.normevex.vocoo.ui.gift.adapter.GiftListAdapter
import com.normevex.vocoo.ui.gift.adapter.GiftSelectListener
import com.normevex.vocoo.ui.gift.adapter.GiftTargetUserAdapter
import com.normevex.vocoo.ui.gift.popup.GiftEveryonePopupWindow
import com.normevex.vocoo.ui.gift.popup.GiftNumberPopupWindow
import com.normevex.vocoo.ui.wallet.RechargeActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import com.normevex.vocoo.viewmodel.gift.GiftComboViewModel
import com.normevex.vocoo.viewmodel.gift.GiftViewModel
import com.normevex.vocoo.widget.PagerTitleViewWidget
import common.http.models.NetStatus
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * The gift panel: gift tabs and the backpack, the receivers (the users on the mic in a room, the
 * chat partner in a private chat or call), the count and the balance. Sending goes to the gift
 * API: room gifts through a one-tap combo (start, then commit), backpack and private gifts through
 * the send endpoint. The result is reported to the [GiftPanelListener].
 */
class BottomGiftPanelDialog : BaseBottomDialogFragment() {

    /** How the panel opens; only the default tab set exists. */
    enum class TabMode { DEFAULT }

    /** Names a relationship the panel was used for: its type and the other user's id. */
    data class RelationshipGiftContext(
        val relationTypeText: String?,
        val targetUserIdText: String,
    )

    /**
     * The panel's callbacks. onGiftSent fires once for each answered send, on success and on
     * failure, with the values frozen when the send started rather than the current selection.
     */
    interface GiftPanelListener {
        fun onGiftSent(
            giftId: Int,
            price: String,
            count: Int,
            isToAllRoom: Boolean,
            isToAllMic: Boolean,
            receivers: List<GiftSendRoomReceiver>?,
            isFromBag: Boolean,
            iconUrl: String?,
            isSuccess: Boolean,
            message: String?,
        )

        /** The panel was left for the user's relationships page. */
        fun onRelationshipClosed(context: RelationshipGiftContext?) {}

        /**
         * Called from onDestroyView, so it runs whenever the panel's view is torn down, not only
         * after a user dismissal.
         */
        fun onDismissed()
    }

    /**
     * Argument keys for the bundle that createDialog fills.
     */
    companion object {
        private const val ARG_TARGET_UID = "arg_target_uid"
        private const val ARG_SCOPE = "arg_scope"
        private const val ARG_TAB_MODE = "arg_tab_mode"
        private const val ARG_SPACE_TYPE = "arg_space_type"
        /**
         * Code of the backpack page. It is stored as the tab in the gift memory, so restoreMemory
         * can find that page again.
         */
        private const val BACKPACK_TAB = "backpack"
        /**
         * Number of gift cells per row on every page.
         */
        private const val GRID_SPAN = 4

        /**
         * @param toMaestroUid the receiver picked beforehand (0 = none)
         * @param spaceType where the panel is used (1 room, 2 private chat, 3 voice call); it
         * selects the gift list, the gift memory and the private send mode
         */
        fun createDialog(
            toMaestroUid: Long,
            scope: GiftScope,
            tabMode: TabMode = TabMode.DEFAULT,
            spaceType: Int = scope.typeCode,
        ): BottomGiftPanelDialog {
            // The values go into arguments rather than fields, so a recreated fragment reads them
            // again in onCreateView. The scope is stored by enum name and parsed back there.
            return BottomGiftPanelDialog().apply {
                arguments = Bundle().apply {
                    putLong(ARG_TARGET_UID, toMaestroUid)
                    putString(ARG_SCOPE, scope.name)
                    putString(ARG_TAB_MODE, tabMode.name)
                    putInt(ARG_SPACE_TYPE, spaceType)
                }
            }
        }
    }

    /**
     * The JvmName rename keeps the generated setter from clashing on the JVM with the explicit
     * setCallbackListener below. Java callers see assignCallbackListener for the property.
     */
    var callbackListener: GiftPanelListener? = null
        @JvmName("assignCallbackListener") set

    fun setCallbackListener(listener: GiftPanelListener?) {
        callbackListener = listener
    }

    private lateinit var binding: DialogBottomGiftPanelBinding
    /**
     * Both models are scoped to this fragment, so their LiveData lives and dies with the panel.
     */
    private val giftViewModel: GiftViewModel by viewModels { ViewModelFactory.getInstance(requireActivity().application) }
    private val comboViewModel: GiftComboViewModel by viewModels { ViewModelFactory.getInstance(requireActivity().application) }
    /**
     * Set only for ROOM scope, and taken from the application's store so it is shared beyond this
     * panel. When it is null, the list cache, the gift memory and the mic and member lists are all
     * skipped through the safe calls.
     */
    private var chatRoomViewModel: ChatRoomViewModel? = null

    /**
     * Defaults that onCreateView replaces from the arguments.
     */
    private var targetUid = 0L
    private var scope = GiftScope.ROOM
    private var spaceType = 1

    /**
     * Rebuilt on each showGiftData. An index here is both the pager page and the tab title.
     */
    private val pages = ArrayList<GiftPage>()
    private lateinit var targetAdapter: GiftTargetUserAdapter
    /**
     * With a backpack item chosen, selectedGift holds that item's gift and selectedBag is
     * non-null. A non-null selectedBag is what marks a backpack send.
     */
    private var selectedGift: ResponseGift? = null
    private var selectedBag: BackPack? = null
    private var selectedTab: String = ""
    /**
     * Used only for non-backpack sends; a backpack send always counts 1.
     */
    private var giftCount = 1
    /**
     * Set by the everyone popup or the all-mic button, and cleared by a manual pick in the mic
     * list. The code sets at most one of the two to true.
     */
    private var toAllRoom = false
    private var toAllMic = false
    /** The send whose answer is awaited, so the result can be reported with its parameters. */
    private var pendingSend: PendingSend? = null

    /**
     * A gift page has bags null and a backpack page has gifts null. PageAdapter tells them apart
     * by bags.
     */
    private class GiftPage(val code: String, val title: String, val gifts: List<ResponseGift>?, val bags: List<BackPack>?)

    /**
     * Frozen when the send starts, so the result is reported with the values actually sent even if
     * the user changes the selection while waiting. bagId is 0 when the gift is not from the
     * backpack.
     */
    private data class PendingSend(
        val gift: ResponseGift,
        val count: Int,
        val receivers: List<GiftSendRoomReceiver>?,
        val fromBag: Boolean,
        val bagId: Int,
        val tab: String,
        val allRoom: Boolean = false,
        val allMic: Boolean = false,
    )

    /**
     * Reads the arguments before any init method touches scope or spaceType.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogBottomGiftPanelBinding.inflate(inflater, container, false)
        arguments?.let { args ->
            targetUid = args.getLong(ARG_TARGET_UID)
            // A missing or unknown scope name makes valueOf throw, and runCatching turns that into
            // ROOM. A missing name becomes "" and so opens a room panel.
            scope = runCatching { GiftScope.valueOf(args.getString(ARG_SCOPE).orEmpty()) }.getOrDefault(GiftScope.ROOM)
            // When the key is absent, the space type follows the scope's own code.
            spaceType = args.getInt(ARG_SPACE_TYPE, scope.typeCode)
        }
        if (scope == GiftScope.ROOM) {
            val application = requireActivity().application
            chatRoomViewModel = ViewModelProvider(
                application as ViewModelStoreOwner,
                ViewModelFactory.getInstance(application)
            )[ChatRoomViewModel::class.java]
        }
        return binding.root
    }

    /**
     * The count label starts at the field's value of 1.
     */
    override fun initViews() {
        binding.tvGiftNumber.text = giftCount.toString()
        binding.viewPager.adapter = PageAdapter()
        targetAdapter = GiftTargetUserAdapter(requireContext())
        binding.micUserRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.micUserRecycler.adapter = targetAdapter
        // The adapter keeps its own selection. This listener only drops the everyone flags.
        targetAdapter.setItemClickListener(object : BaseAdapter.OnItemClickListener<RoomGiftTargetUser> {
            override fun onItemClick(item: RoomGiftTargetUser, position: Int) {
                // A manual pick ends "everyone" sending.
                toAllRoom = false
                toAllMic = false
            }
        })
        // The mic list, all-mic and all-room controls exist only in a room.
        val inRoom = scope == GiftScope.ROOM
        binding.micUsers.visibility = if (inRoom) View.VISIBLE else View.GONE
        binding.allMic.visibility = if (inRoom) View.VISIBLE else View.GONE
        binding.sendAllRoom.visibility = if (inRoom) View.VISIBLE else View.GONE
        // The relationship entry belongs to one-to-one gifting.
        binding.relationshipGiftBanner.visibility = if (!inRoom && targetUid > 0L) View.VISIBLE else View.GONE
        // Both jackpot areas stay hidden in every scope.
        binding.jackpotBalanceArea.visibility = View.GONE
        binding.jackpotWinnerBannerArea.visibility = View.GONE
        if (inRoom) showRoomTargets()
    }

    override fun initListeners() {
        binding.btnSendGift.setDebouncedClickListener { send() }
        binding.numSelect.setDebouncedClickListener { showNumberPopup() }
        binding.btnSwitchNumber.setDebouncedClickListener { showNumberPopup() }
        // The current room id goes along as text only when it is positive; outside a room it is
        // null.
        binding.recharge.setDebouncedClickListener {
            RechargeActivity.start(requireContext(), "礼物面板", "礼物面板", CurrentRoomCache.getInstance().getRid().takeIf { it > 0L }?.toString())
        }
        // Mic-wide sending: every listed user is selected and room-wide sending is dropped.
        binding.allMic.setDebouncedClickListener {
            toAllRoom = false
            toAllMic = true
            targetAdapter.selectAll()
        }
        binding.sendAllRoom.setDebouncedClickListener { showEveryonePopup(it) }
        // The listener is told first, then the panel closes. The host activity is captured before
        // dismissal, and openRelationships runs on the host's lifecycle scope, because this
        // fragment's scope ends when it goes away.
        binding.relationshipGiftBanner.setDebouncedClickListener {
            val host = activity ?: return@setDebouncedClickListener
            callbackListener?.onRelationshipClosed(RelationshipGiftContext(null, targetUid.toString()))
            dismissAllowingStateLoss()
            host.lifecycleScope.launch { openRelationships(host) }
        }
    }

    override fun initObservers() {
        giftViewModel.responseGiftListLiveData.observe(viewLifecycleOwner) { status -> onGiftList(status) }
        // Sends not made through the combo end here. Both result streams feed onSendResult, with
        // errorCode 0 when none is given.
        giftViewModel.responseSendGiftListLiveData.observe(viewLifecycleOwner) { status ->
            onSendResult(status?.status, status?.data?.gold_coin_balance, status?.message, status?.errorCode ?: 0)
        }
        // Room gifts not from the backpack end here. The combo timer runs only on a successful
        // start while a send is pending.
        comboViewModel.responseStartGiftComboLiveData.observe(viewLifecycleOwner) { status ->
            if (status?.status == NetStatus.Status.SUCCESS && pendingSend != null) {
                status.data?.let { data ->
                    // A panel tap is a combo of one: start counts it, the commit closes it.
                    comboViewModel.startComboTimer(data.combo_id) { 1 }
                    comboViewModel.stopComboTimer(1)
                }
            }
            // Every status is forwarded; onSendResult ignores anything but success or error.
            onSendResult(status?.status, status?.data?.gold_coin_balance, status?.message, status?.errorCode ?: 0)
        }
    }

    /**
     * A cached list is shown at once with no spinner. Without one, the spinner shows until
     * onGiftList receives the network answer.
     */
    override fun initData() {
        val cached = chatRoomViewModel?.getCachedGiftList(spaceType)
        if (cached != null) {
            showGiftData(cached)
            // The room keeps the list warm; this refreshes the cache for the next opening.
            chatRoomViewModel?.refreshGiftListInBackground(spaceType)
        } else {
            binding.loading.visibility = View.VISIBLE
            giftViewModel.getAllGiftList(spaceType, false)
        }
    }

    /**
     * The listener is told before the base class tears the view down.
     */
    override fun onDestroyView() {
        callbackListener?.onDismissed()
        super.onDestroyView()
    }

    // ==================== Data ====================

    private fun onGiftList(status: NetStatus<ResponseGiftData>?) {
        // A null or loading status changes nothing. A success with no data only hides the spinner.
        when (status?.status) {
            NetStatus.Status.SUCCESS -> {
                binding.loading.visibility = View.GONE
                status.data?.let {
                    // Storing the fresh list lets the next opening in this space use the cached
                    // path.
                    chatRoomViewModel?.updateCachedGiftList(spaceType, it)
                    showGiftData(it)
                }
            }
            NetStatus.Status.ERROR -> {
                binding.loading.visibility = View.GONE
                showToast(status.message)
            }
            else -> Unit
        }
    }

    /**
     * Pages follow the server's tab order, and the backpack page is always last, even when empty.
     * For example, two server tabs give pages 0 and 1 for them and page 2 for the backpack.
     * restoreMemory runs after the pages exist so it can find the remembered tab.
     */
    private fun showGiftData(data: ResponseGiftData) {
        showBalance(data.gold_coin_balance)
        pages.clear()
        data.gift_list.orEmpty().forEach { list ->
            pages.add(GiftPage(list.tab_data.tab_id.toString(), list.tab_data.tab, list.gifts.orEmpty(), null))
        }
        pages.add(GiftPage(BACKPACK_TAB, getString(com.normevex.vocoo.R.string.bag), null, data.backpack.orEmpty()))
        binding.viewPager.adapter?.notifyDataSetChanged()
        setupTabs()
        restoreMemory()
    }

    private fun showBalance(balance: GoldCoinBalance?) {
        balance ?: return
        // The display text is preferred; an empty one falls back to the raw balance.
        binding.tvBalance.text = balance.display_balance.ifEmpty { balance.balance }
    }

    /** Re-selects the gift last sent in this space, if it is still offered. */
    private fun restoreMemory() {
        // Memory exists only in rooms, since it comes from the room view model.
        val memory = chatRoomViewModel?.getSelectedGiftMemory(spaceType) ?: return
        val pageIndex = pages.indexOfFirst { it.code == memory.tabType }
        // A remembered tab that is no longer offered leaves the selection and the current page as
        // they are.
        if (pageIndex < 0) return
        val page = pages[pageIndex]
        // A remembered backpack item is matched by its backpack id, and a normal gift by its gid.
        // A sold-out item or a withdrawn gift selects nothing.
        if (memory.isFromBag) {
            page.bags?.firstOrNull { it.backpack?.id == memory.backpackId }?.let { selectBag(page.code, it) }
        } else {
            page.gifts?.firstOrNull { it.gid == memory.giftId }?.let { selectGift(page.code, it) }
        }
        // Pages are notified again so the bound grids redraw the restored selection. The jump is
        // immediate rather than animated.
        binding.viewPager.adapter?.notifyDataSetChanged()
        binding.viewPager.setCurrentItem(pageIndex, false)
    }

    private fun setupTabs() {
        // A new navigator is built on every list load. Titles are read from pages when each title
        // view is created.
        val navigator = CommonNavigator(requireContext())
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = pages.size

            override fun getIndicator(context: Context): IPagerIndicator? = null

            override fun getTitleView(context: Context?, index: Int): PagerTitleViewWidget? {
                return context?.let {
                    PagerTitleViewWidget(it, 0.0).apply {
                        normalStyle = FontWeightTextView.getRegularTypeface(it)
                        selectStyle = FontWeightTextView.getBoldTypeface(it)
                        text = pages[index].title
                        // Alpha 153 of 255 is 60 percent white for titles that are not selected.
                        normalColor = Color.argb(153, 255, 255, 255)
                        selectedColor = Color.WHITE
                        normalSize = 14f
                        selectedSize = 15f
                        setOnClickListener { binding.viewPager.currentItem = index }
                    }
                }
            }
        }
        binding.magicIndicator.navigator = navigator
        // Links pager scrolling to the indicator, so swiping pages moves the highlighted title.
        ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager)
    }

    // ==================== Selection ====================

    private fun selectGift(tab: String, gift: ResponseGift) {
        // Choosing a normal gift drops any backpack choice, which enables the count popup again.
        selectedTab = tab
        selectedGift = gift
        selectedBag = null
    }

    private fun selectBag(tab: String, bag: BackPack) {
        selectedTab = tab
        selectedBag = bag
        // A backpack entry whose gift is null leaves selectedGift null, so send() returns without
        // doing anything.
        selectedGift = bag.gift
    }

    /** The users on the mic, owner first then by seat; the pre-picked user is added if absent. */
    private fun showRoomTargets() {
        // Only seats with a user become targets.
        val mics = chatRoomViewModel?.getCurrentMicList().orEmpty()
            .filter { it.hasUser() }
            .sortedWith(PositionTieBreakComparator<ResponseRoomMic>(OwnerFirstComparator()))
        val targets = ArrayList<RoomGiftTargetUser>()
        mics.forEach { mic ->
            targets.add(RoomGiftTargetUser().apply {
                position = mic.position
                user_info = mic.user_info
            })
        }
        // A pre-picked user who is not on the mic is looked up among online members and put first,
        // without a seat position. If that user is not found either, nothing is added.
        if (targetUid > 0L && targets.none { it.micUserId == targetUid }) {
            chatRoomViewModel?.getCurrentOnLineMemberList()
                ?.firstOrNull { it.user_info?.user_base_info?.uid == targetUid }
                ?.let { user -> targets.add(0, RoomGiftTargetUser().apply { user_info = user }) }
        }
        targetAdapter.replaceData(targets)
        binding.userListEmpty.visibility = if (targets.isEmpty()) View.VISIBLE else View.GONE
        // The pre-picked user starts selected.
        if (targetUid > 0L) targetAdapter.selectUsers(listOf(targetUid))
    }

    private fun showNumberPopup() {
        // No count popup while a backpack item is chosen, since such sends always count 1.
        if (selectedBag != null) return
        val popup = GiftNumberPopupWindow(requireContext())
        popup.setListener(object : GiftNumberPopupWindow.OnNumberSelectedListener {
            override fun onNumberSelected(number: Int) {
                giftCount = number
                binding.tvGiftNumber.text = number.toString()
            }

            override fun onCancel() {}
        })
        popup.showAboveAnchor(binding.numSelect, requireActivity())
    }

    /**
     * The popup's GiftScope is a different type from this panel's GiftScope, so it is named in
     * full.
     */
    private fun showEveryonePopup(anchor: View) {
        val popup = GiftEveryonePopupWindow(requireContext())
        popup.setSelectedItem(
            when {
                toAllRoom -> com.normevex.vocoo.ui.gift.popup.GiftScope.EVERYONE_ROOM
                toAllMic -> com.normevex.vocoo.ui.gift.popup.GiftScope.EVERYONE_MIC
                else -> null
            }
        )
        popup.setListener(object : GiftEveryonePopupWindow.OnItemSelectedListener {
            override fun onItemSelected(item: com.normevex.vocoo.ui.gift.popup.GiftScope?) {
                toAllRoom = item == com.normevex.vocoo.ui.gift.popup.GiftScope.EVERYONE_ROOM
                toAllMic = item == com.normevex.vocoo.ui.gift.popup.GiftScope.EVERYONE_MIC
                // EVERYONE_MIC selects all listed users, EVERYONE_ROOM keeps the current
                // selection, and no choice clears it.
                if (toAllMic) targetAdapter.selectAll() else if (!toAllRoom) targetAdapter.clearSelection()
            }
        })
        popup.showBelowAnchor(anchor, requireActivity())
    }

    // ==================== Sending ====================

    private fun send() {
        // Only one send may be in flight; taps are ignored until its answer clears pendingSend.
        if (pendingSend != null) return
        val gift = selectedGift ?: return
        val bag = selectedBag
        val count = if (bag != null) 1 else giftCount
        if (scope == GiftScope.ROOM) {
            val receivers = targetAdapter.getSelectedUsers().map { GiftSendRoomReceiver(it.micUserId, it.position) }
            // An empty receiver list passes only when one of the everyone flags is set.
            if (receivers.isEmpty() && !toAllRoom && !toAllMic) {
                showToast(getString(com.normevex.vocoo.R.string.gift_select_receiver))
                return
            }
            // pendingSend is set before the request, so the answer always finds it.
            pendingSend = PendingSend(gift, count, receivers, bag != null, bag?.backpack?.id ?: 0, selectedTab, toAllRoom, toAllMic)
            // GiftSendRoom takes (everyone in the room, everyone on the mic) in this order.
            if (bag != null) {
                giftViewModel.sendGiftRoomBackPack(gift.gid, count, toAllRoom, toAllMic, receivers, bag.backpack?.id ?: 0, true)
            } else {
                comboViewModel.sendGiftStartCombo(gift.gid, gift.price, count, toAllRoom, toAllMic, receivers, true)
            }
        } else {
            // Without a receiver, a private send is silently ignored.
            if (targetUid <= 0L) return
            pendingSend = PendingSend(gift, count, null, bag != null, bag?.backpack?.id ?: 0, selectedTab)
            if (bag != null) {
                giftViewModel.sendGiftPrivateBackPack(gift.gid, count, targetUid, bag.backpack?.id ?: 0, true, spaceType)
            } else {
                giftViewModel.sendGiftPrivate(gift.gid, count, targetUid, true, spaceType)
            }
        }
    }

    private fun onSendResult(status: NetStatus.Status?, balance: GoldCoinBalance?, message: String?, errorCode: Int) {
        // Loading statuses return here and keep the send pending.
        if (status != NetStatus.Status.SUCCESS && status != NetStatus.Status.ERROR) return
        // An answer that arrives with no send awaited is dropped.
        val sent = pendingSend ?: return
        // Cleared before any reporting, so the next tap can send again even if the listener fails.
        pendingSend = null
        val success = status == NetStatus.Status.SUCCESS
        if (success) {
            showBalance(balance)
            // Memory is saved only after a successful send, and restoreMemory reads it on the next
            // opening in this space.
            chatRoomViewModel?.saveSelectedGiftMemory(spaceType, sent.gift.gid, sent.fromBag, sent.bagId, sent.tab)
            if (sent.fromBag) {
                // Backpack counts changed: reload the list.
                giftViewModel.getAllGiftList(spaceType, false)
            }
        } else if (errorCode == 2000003) {
            // Too few coins: the low-balance prompt (queued in the room) leads to recharge.
            AppManager.getInstance().showFirstTopUpPromo(requireActivity(), childFragmentManager)
        } else {
            showToast(message)
        }
        // Reached for success and for every error, including the low-balance case.
        callbackListener?.onGiftSent(
            sent.gift.gid, sent.gift.price, sent.count, sent.allRoom, sent.allMic, sent.receivers,
            sent.fromBag, sent.gift.icon, success, message
        )
    }

    // ==================== Pages ====================

    private class PageHolder(val binding: FragmentGiftPanelBinding) : RecyclerView.ViewHolder(binding.root)

    /** One page per gift tab plus the backpack, each a grid in the fragment_gift_panel layout. */
    private inner class PageAdapter : RecyclerView.Adapter<PageHolder>() {
        /**
         * One pager page for each entry in pages, backpack included.
         */
        override fun getItemCount(): Int = pages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val pageBinding = FragmentGiftPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            pageBinding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Each page gets its own grid with GRID_SPAN columns.
            pageBinding.recyclerView.layoutManager = GridLayoutManager(parent.context, GRID_SPAN)
            return PageHolder(pageBinding)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val page = pages[position]
            val context = holder.itemView.context
            // A non-null bags list marks the backpack page.
            if (page.bags != null) {
                val adapter = GiftBagListAdapter(context, page.code)
                adapter.setSelectionListener(object : BackpackGiftListener {
                    override fun onBackpackGiftSelected(code: String, index: Int, backPack: BackPack) {
                        selectBag(code, backPack)
                    }
                })
                adapter.replaceData(page.bags)
                // The remembered tab and backpack id are handed to the adapter, so a rebound page
                // can mark the chosen cell.
                selectedBag?.backpack?.id?.let { adapter.setSelection(selectedTab, it) }
                holder.binding.recyclerView.adapter = adapter
                showEmpty(holder, page.bags.isEmpty())
            } else {
                val adapter = GiftListAdapter(context, page.code)
                adapter.setListener(object : GiftSelectListener {
                    override fun onGiftSelected(code: String, index: Int, gift: ResponseGift) {
                        selectGift(code, gift)
                    }
                })
                adapter.replaceData(page.gifts)
                // Skipped while a backpack item is chosen. selectedGift then holds that item's
                // gift and would otherwise mark the same gift on a gift tab.
                selectedGift?.let { if (selectedBag == null) adapter.setSelection(selectedTab, it.gid) }
                holder.binding.recyclerView.adapter = adapter
                showEmpty(holder, page.gifts.isNullOrEmpty())
            }
        }

        /**
         * Shows the empty view in place of the grid when the page has no entries.
         */
        private fun showEmpty(holder: PageHolder, empty: Boolean) {
            holder.binding.rootEmpty.visibility = if (empty) View.VISIBLE else View.GONE
            holder.binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        }
    }
}
