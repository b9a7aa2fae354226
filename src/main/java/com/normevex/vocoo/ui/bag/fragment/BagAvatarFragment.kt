/*
 * Shows one category of bag items, picked by the integer type argument, in a three-column grid,
 * and lets the user page, preview, use, take off or exchange them. Refresh and load-more gestures
 * call BagViewModel.getBagItemList with the type and cursor, and its LiveData results replace or
 * extend the BagAdapter list. Use and take-off requests go to the ViewModel with the item's
 * adapter position, and their results update each item's status in place. EventBus keys connect
 * this list to the preview and ID card dialogs, which are matched back to rows by item id. While
 * the fragment is resumed, a one-second polling loop runs on the view lifecycle scope.
 */
package com.normevex.vocoo.ui.bag.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.databinding.FragmentBagAvatarBinding
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.response.Premium
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.normevex.vocoo.ui.bag.adapter.BagAdapter
import com.normevex.vocoo.ui.bag.dialog.AvatarPreviewDialog
import com.normevex.vocoo.ui.bag.dialog.BubblePreviewDialog
import com.normevex.vocoo.ui.bag.dialog.CardDecoratePreviewDialog
import com.normevex.vocoo.ui.bag.dialog.CustomTagPreviewDialog
import com.normevex.vocoo.ui.bag.dialog.EntrancePreviewDialog
import com.normevex.vocoo.ui.bag.dialog.IdCardSettingDialog
import com.normevex.vocoo.ui.bag.dialog.IdSkinPreviewDialog
import com.normevex.vocoo.ui.bag.dialog.MountPreviewDialog
import com.normevex.vocoo.ui.bag.dialog.RoomBgPreviewDialog
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.LazyBaseFragment
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.bag.BagViewModel
import common.utils.LogHelper
import common.utils.ToastUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BagAvatarFragment : LazyBaseFragment() {
    private val TAG = "BagAvatarFragment"

    private lateinit var binding: FragmentBagAvatarBinding

    /**
     * newInstance is the only shown path that sets ARG_TYPE, so a fragment built without it keeps
     * type at 0.
     */
    companion object FACTORY {
        const val ARG_TYPE = "type"

        fun newInstance(
            type: Int
        ): BagAvatarFragment = BagAvatarFragment().apply {
            val bundle = Bundle()
            bundle.putInt(ARG_TYPE, type)
            arguments = bundle
        }
    }

    /**
     * The type chooses which list is requested, which dialog an item click opens and which branch
     * useItem takes.
     */
    private var type: Int = 0
    /**
     * Becomes true on the first visible call to setMenuVisibility, so that first call does not
     * notify the adapter.
     */
    private var menuShown = false
    private var pollJob: Job? = null

    private val viewModelLazy: BagViewModel by viewModels {
        ViewModelFactory.getInstance(requireActivity().application)
    }

    /**
     * Created only when a refresh returns an empty list, and then installed as the adapter's state
     * view.
     */
    private val emptyViewLazy: MessageEmptyView by lazy {
        MessageEmptyView(requireContext()).apply {
            bind(MessageConfig.BAG())
        }
    }

    /**
     * Built with the value of type at first access. Each removal from clickListener is posted to
     * the RecyclerView, so it runs after the current event handling and not during it.
     */
    private val adapterLazy: BagAdapter by lazy {
        BagAdapter(type).apply {
            clickListener = {
                binding.recyclerView.post { remove(it) }
            }
        }
    }

    /**
     * Touching adapterLazy here creates the adapter with the type just read and sets its mode too.
     * With no arguments, type stays 0 and the adapter is not created here.
     */
    override fun setupOnCreate() {
        arguments?.let {
            type = it.getInt(ARG_TYPE)
            adapterLazy.mode = type
        }
    }

    /**
     * After the first visible call, every call notifies all rows with a payload: 3 when visible, 2
     * when hidden. For example, with 12 items and menuVisible false this is
     * notifyItemRangeChanged(0, 12, 2). Calls with false that arrive before the first true also
     * notify.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        LogHelper.verbose(TAG, "setMenuVisibility type=$type menuVisible=$menuVisible")
        if (menuVisible && !menuShown) {
            menuShown = true
            return
        }
        val count = adapterLazy.items.size
        adapterLazy.notifyItemRangeChanged(0, count,
            if (menuVisible) 3 else 2)
    }

    /**
     * Plays the refresh header animation and requests the page for this type at the current
     * cursor.
     */
    override fun lazyLoad() {
        binding.smartRefreshLayout.autoRefreshAnimationOnly()
        viewModelLazy.getBagItemList(type, cursor)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // Other methods read binding, so they depend on this assignment having run.
        binding = FragmentBagAvatarBinding.inflate(inflater, container, false)
        return binding
    }

    override fun initArgs() {
        context?.let {
            // The grid has three columns and scrolls vertically. It is set only while a context is
            // attached.
            binding.recyclerView.layoutManager = QuickGridLayoutManager(it, 3, RecyclerView.VERTICAL, false)
        }
        binding.recyclerView.adapter = adapterLazy
    }

    override fun initData() {
        // The onRefresh branch replaces the whole list and the onLoad branch appends a page to it.
        viewModelLazy.bagItemListLiveData.observe(viewLifecycleOwner) {
            handleNetPageStatus(it, binding.smartRefreshLayout, onRefresh = { data ->
                if (data.list.isEmpty()) {
                    adapterLazy.stateView = emptyViewLazy
                    adapterLazy.isStateViewEnable = true
                    binding.smartRefreshLayout.setEnableLoadMore(false)
                } else {
                    // Auto load-more is enabled 300 ms after a non-empty page, on the fragment's
                    // scope and not the view's.
                    lifecycleScope.launch {
                        delay(300)
                        binding.smartRefreshLayout.setEnableAutoLoadMore(true)
                    }
                }
                adapterLazy.submitList(data.list)
            }, onLoad = { data ->
                adapterLazy.addAll(data.list)
            })
        }
        viewModelLazy.useBagItemLiveData.observe(viewLifecycleOwner) {
            handleNetStatus(it) { (success, position) ->
                if (success) {
                    // On success, every item whose isUsed() is true has its status reset to 0 and
                    // its row rebound with payload 0. The item at the request's position is then
                    // set to 1.
                    adapterLazy.items.forEachIndexed { index, item ->
                        if (item.isUsed()) {
                            adapterLazy.getItem(index)?.let { usedItem ->
                                usedItem.status = 0
                                adapterLazy.notifyItemChanged(index, 0)
                            }
                        }
                    }
                    // If position is outside the current list, getItem returns null, so no result
                    // event is posted and no status changes.
                    adapterLazy.getItem(position)?.run {
                        EventBus.post("KEY_BAG_USE_RESULTS", true, lifecycleScope, 0)
                        status = 1
                        adapterLazy.notifyItemChanged(position, 0)
                    }
                }
            }
        }
        viewModelLazy.takeOffBagItemLiveData.observe(viewLifecycleOwner) {
            handleNetStatus(it) { (success, position) ->
                if (success) {
                    // A successful take-off posts KEY_BAG_REMOVE_RESULTS and sets only the item at
                    // that position back to status 0.
                    adapterLazy.getItem(position)?.run {
                        EventBus.post("KEY_BAG_REMOVE_RESULTS", true, lifecycleScope, 0)
                        status = 0
                        adapterLazy.notifyItemChanged(position, 0)
                    }
                }
            }
        }
        // The three EventBus subscriptions are registered inside one coroutine on the fragment's
        // lifecycleScope.
        lifecycleScope.launch {
            EventBus.observe("KEY_BAG_USE", lifecycleScope) { item: ResponseBagItem ->
                val idx = adapterLazy.items.indexOfFirst { it.id == item.id }
                if (idx != -1) {
                    useItem(item, idx)
                }
            }
            EventBus.observe("KEY_BAG_REMOVE", lifecycleScope) { item: ResponseBagItem ->
                val idx = adapterLazy.items.indexOfFirst { item.id == it.id }
                if (idx != -1) {
                    viewModelLazy.takeOffBagItem(item.cid, idx)
                }
            }
            // The payload pairs the ID card item with the requested name, which may be null, and
            // opens the exchange confirmation.
            EventBus.observe<Pair<ResponseBagItem, String?>>(
                "KEY_BAG_USE_ID_CARD", lifecycleScope
            ) { (item, name) ->
                showExchangeDialog(item, name)
            }
        }
        viewModelLazy.useIdCardLiveData.observe(viewLifecycleOwner) {
            // On success, the session's premium is replaced with the new name and saved. The
            // consumed card is removed if it is still in the list, and a toast confirms the
            // change.
            handleNetStatus(it) { (success, itemId, name) ->
                if (success) {
                    val idx = adapterLazy.items.indexOfFirst { itemId == it.id }
                    val userSessionManager = UserSessionManager.getInstance()
                    val userInfoResponse = UserSessionManager.getInstance().getUserInfoResponse()
                    userInfoResponse.premium = Premium(premium = name)
                    userSessionManager.updateUserInfoResponse(userInfoResponse)
                    if (idx != -1) {
                        adapterLazy.removeAt(idx)
                    }
                    ToastUtils.showToastMessage(getFormattedString(AppResources.StringIds.idCardUseSuccess))
                }
            }
        }
    }

    override fun initListeners() {
        // Refresh clears the cursor to "" and turns load-more back on after an empty result turned
        // it off.
        binding.smartRefreshLayout.setOnRefreshListener {
            binding.smartRefreshLayout.setEnableLoadMore(true)
            cursor = ""
            viewModelLazy.getBagItemList(type, cursor)
        }
        binding.smartRefreshLayout.setOnLoadMoreListener {
            viewModelLazy.getBagItemList(type, cursor)
        }
        // The use and remove buttons go through debounced child clicks, so rapid repeat taps are
        // dropped.
        adapterLazy.addOnDebouncedChildClick(AppResources.ViewIds.use) { adapter, _, position ->
            adapter.getItem(position)?.let {
                useItem(it, position)
            }
        }
        adapterLazy.addOnDebouncedChildClick(AppResources.ViewIds.remove) { adapter, _, position ->
            adapter.getItem(position)?.let {
                viewModelLazy.takeOffBagItem(it.cid, position)
            }
        }
        // Each branch sets the item's type to this tab's type, posts the item on KEY_BAG_PREVIEW,
        // and then shows a dialog with showNow. Types with no branch, such as 0 or 6, do nothing.
        adapterLazy.setOnDebouncedItemClick { adapter, _, position ->
            adapter.getItem(position)?.let { item ->
                item.type = type
                when (type) {
                    2 -> {
                        EventBus.post("KEY_BAG_PREVIEW", item, lifecycleScope)
                        AvatarPreviewDialog().showNow(childFragmentManager, "AvatarPreviewDialog")
                    }
                    3 -> {
                        EventBus.post("KEY_BAG_PREVIEW", item, lifecycleScope)
                        BubblePreviewDialog().showNow(childFragmentManager, "BubblePreviewDialog")
                    }
                    4 -> {
                        EventBus.post("KEY_BAG_PREVIEW", item, lifecycleScope)
                        MountPreviewDialog().showNow(childFragmentManager, "MountPreviewDialog")
                    }
                    5 -> {
                        EventBus.post("KEY_BAG_PREVIEW", item, lifecycleScope)
                        EntrancePreviewDialog().showNow(childFragmentManager, "EntranceEffectDialog")
                    }
                    8 -> {
                        EventBus.post("KEY_BAG_PREVIEW", item, lifecycleScope)
                        RoomBgPreviewDialog().showNow(childFragmentManager, "RoomBgPreviewDialog")
                    }
                    9 -> {
                        EventBus.post("KEY_BAG_PREVIEW", item, lifecycleScope)
                        CardDecoratePreviewDialog()
                            .showNow(childFragmentManager, "CardDecoratePreviewDialog")
                    }
                    10 -> {
                        EventBus.post("KEY_BAG_PREVIEW", item, lifecycleScope)
                        // Type 10 opens the ID card setting dialog rather than a preview.
                        IdCardSettingDialog.newInstance()
                            .showNow(childFragmentManager, "IdCardSettingDialog")
                    }
                    11 -> {
                        EventBus.post("KEY_BAG_PREVIEW", item, lifecycleScope)
                        IdSkinPreviewDialog().showNow(childFragmentManager, "IdSkinPreviewDialog")
                    }
                    12 -> {
                        EventBus.post("KEY_BAG_PREVIEW", item, lifecycleScope)
                        CustomTagPreviewDialog().showNow(childFragmentManager, "CustomTagPreviewDialog")
                    }
                }
            }
        }
    }

    private fun startPolling() {
        // If a job is already active, the guard returns, so repeated resumes never start a second
        // loop.
        if (pollJob?.isActive == true) return
        // Because the loop runs on the view lifecycle scope, it also stops when the view is
        // destroyed.
        pollJob = viewLifecycleOwner.lifecycleScope.launch {
            while (true) {
                delay(1000)
                pollTick()
            }
        }
    }

    private fun stopPolling() {
        pollJob?.cancel()
        // Clearing the field lets the next startPolling launch a new job.
        pollJob = null
    }

    private fun pollTick() {
    }

    /**
     * Type 10 opens the setting dialog and sends no request. Type 8 sends the current room's rid
     * as a string, which is null when no room data or rid is available. Every other type sends
     * only the id and position.
     */
    fun useItem(item: ResponseBagItem, position: Int) {
        when (type) {
            10 -> {
                EventBus.post("KEY_BAG_PREVIEW", item, lifecycleScope)
                IdCardSettingDialog.newInstance()
                    .showNow(childFragmentManager, "IdCardSettingDialog")
            }
            8 -> {
                val rid = RoomManager.getInstance().getRoomData()?.room_property?.rid?.toString()
                viewModelLazy.useBagItem(item.id, position, rid = rid)
            }
            else -> viewModelLazy.useBagItem(item.id, position)
        }
    }

    private fun showExchangeDialog(item: ResponseBagItem, name: String?) {
        // The index is captured when the dialog is built and passed to useCardId. The success
        // handler finds the row again by id.
        val idx = adapterLazy.items.indexOfFirst { item.id == it.id }
        if(idx != -1) {
            // Both premium values are read once, when the dialog is built.
            val hasPremium = UserSessionManager.getInstance().hasPremium()
            val premium = UserSessionManager.getInstance().getPremiumText()
            val message = String.format(getFormattedString(AppResources.StringIds.idCardExchangeMessage), name)
            val dialogFragment = CommDialogFragment.newWithButtons(
                "",
                message,
                getFormattedString(AppResources.StringIds.idCardExchangeConfirm),
                getFormattedString(AppResources.StringIds.cancel),
                object : CommDialogFragment.ConfirmCancelListener {
                    // A null name is sent as an empty string.
                    override fun onConfirm() {
                        viewModelLazy.useCardId(item.id, name.orEmpty(), idx)
                    }
                    // Cancel reopens the setting dialog with the requested name filled in, or an
                    // empty string when the name is null.
                    override fun onCancel() {
                        EventBus.post("KEY_BAG_PREVIEW", item, lifecycleScope)
                        IdCardSettingDialog.newInstance(name.orEmpty())
                            .showNow(childFragmentManager, "IdCardSettingDialog")
                    }
                }
            ).apply {
                setTextLoadListener(object : CommDialogFragment.TextLoadListener {
                    override fun onContentBound(view: TextView) {
                    }
                    override fun onExtraBound(view: TextView) {
                        // The extra line shows only if the user already has a premium. It says the
                        // name is unchanged when the current premium text equals the requested
                        // name, and otherwise shows the changed-name message with that name.
                        view.isVisible = hasPremium
                        view.setTextColor(getColor(AppResources.ColorRes.premiumTip))
                        if (premium == name) {
                            view.text = getFormattedString(AppResources.StringIds.premiumNameUnchanged)
                        } else {
                            view.text = String.format(getFormattedString(AppResources.StringIds.premiumNameChanged), name)
                        }
                    }
                })
            }
            dialogFragment.show(childFragmentManager, "exchangeBtn")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Polling runs only between onResume and onPause.
        startPolling()
    }

    override fun onPause() {
        // Polling is stopped before super.onPause.
        stopPolling()
        super.onPause()
    }
}
