/*
 * Shows a three-column grid of chat-room backgrounds: a custom-picture entry gated by VIP level,
 * themes owned in the user's bag, and the room's standard themes, each under its own title row.
 * lazyLoad reuses results already held in the view models' LiveData or requests them. The initData
 * observers push those lists into the two theme adapters. Item clicks change the single shared
 * themeKey, which buildSaveRequest later turns into a save request. A picked and cropped picture
 * is uploaded instead, and a result handled by the upload observer finishes the host activity.
 * initParams must run before initData and lazyLoad, because both read chatRoomViewModel.
 */
package com.normevex.vocoo.ui.chatroom.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.FragmentChatRoomThemeBinding
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.enums.getNeededVipLevel
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.ResponseRoomTheme
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.chatroom.ChatRoomThemeTitleAdapter
import com.normevex.vocoo.ui.chatroom.ChatRoomThemeVipAdapter
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomThemeAdapter
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.BottomOptionsDialog
import com.normevex.vocoo.ui.common.GridSpacingItemDecoration
import com.normevex.vocoo.ui.vip.VipDetailActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.bag.BagViewModel
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomBackgroundSaveRequest
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import com.normevex.vocoo.viewmodel.room.RoomOtherViewModel
import com.normevex.vocoo.widget.picselection.PictureSelectHelper
import com.luck.picture.lib.entity.LocalMedia
import common.http.models.NetStatus
import common.utils.LogHelper
import common.utils.ToastUtils
import java.io.File
import kotlinx.coroutines.launch

class ChatRoomThemeFragment : BaseFragment() {
    companion object {
        private const val TAG = "ChatRoomThemeFragment"
        private const val THEME_KEY = "THEME_KEY"
        /**
         * The key may be null. It is stored under THEME_KEY and read back by setupOnCreate as the
         * initial selection.
         */
        fun newInstance(themeKey: String?): ChatRoomThemeFragment {
            val fragment = ChatRoomThemeFragment()
            val args = Bundle()
            args.putString(THEME_KEY, themeKey)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: FragmentChatRoomThemeBinding
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    private lateinit var themeAdapter: ChatRoomThemeAdapter
    /**
     * These are built on first access. The concat adapter's builder reads the lateinit
     * themeAdapter, so concatAdapter must not be touched before setupRecyclerView assigns it.
     */
    private val bagThemeAdapter by lazy { createBagThemeAdapter() }
    private val vipAdapter by lazy { createVipAdapter() }
    private val concatAdapter by lazy { createConcatAdapter() }
    private val bagViewModel by viewModels<BagViewModel> {
        ViewModelFactory.getInstance(requireActivity().application)
    }
    private val roomViewModel by viewModels<RoomOtherViewModel> {
        ViewModelFactory.getInstance(requireActivity().application)
    }
    /**
     * Raw bag items from the last successful page. buildSaveRequest needs them to map a selected
     * bag theme back to its bag item id, because the adapter keeps only the extracted themes.
     */
    private var bagThemeItems: List<ResponseBagItem>? = null
    /**
     * Readable by the host activity. It changes only through arguments, saved state or item clicks.
     */
    var themeKey: String? = null
        private set


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = FragmentChatRoomThemeBinding.inflate(inflater, container, false)
        return binding
    }

    override fun setupOnCreate() {
        // This seeds the selection from the arguments. onViewStateRestored may replace it
        // afterwards.
        themeKey = arguments?.getString(THEME_KEY)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // onSaveInstanceState always writes THEME_KEY, so after a restore a stored null also
        // overwrites the argument value.
        if (savedInstanceState != null && savedInstanceState.containsKey(THEME_KEY)) {
            themeKey = savedInstanceState.getString(THEME_KEY)
        }
    }

    override fun lazyLoad() {
        // The list is requested only when no usable success is cached and no request is in flight.
        // An error or empty state therefore fetches again, while LOADING waits for the observer.
        if (!tryLoadRoomThemes() && !isRoomThemeLoading()) {
            chatRoomViewModel.getChatRoomThemeList(CurrentRoomCache.getInstance().getRid())
        }

        if (!tryLoadBagThemes() && !isBagLoading()) {
            bagViewModel.getBagItemList(8, "", 200, false)
        }
    }

    override fun initArgs() {
        setupRecyclerView()
    }

    override fun initParams() {
        // Scoping to the Application keeps this view model, and its cached theme list, alive
        // beyond this fragment. That is why tryLoadRoomThemes can find data already there. The
        // cast fails unless the Application implements ViewModelStoreOwner.
        val viewModelStoreOwner = requireActivity().application as ViewModelStoreOwner
        val factory = ViewModelFactory.getInstance(requireActivity().application)
        chatRoomViewModel = ViewModelProvider(
            viewModelStoreOwner,
            factory
        )[ChatRoomViewModel::class.java]
    }

    override fun initData() {
        chatRoomViewModel.getRoomThemeResultLiveData().observe(viewLifecycleOwner)
        {
            handleNetStatus(it) {
                // The list is submitted first and then the current key is applied, so the
                // selection matches the new items.
                themeAdapter.submitList(it.theme_list)
                themeAdapter.setSelectedKey(themeKey)
            }
        }

        bagViewModel.bagItemListLiveData.observe(viewLifecycleOwner)
        { status ->
            handleNetPageStatus(
                status,
                null,
                { pageData ->
                    bagThemeItems = pageData.list
                    // Only bag items that carry room_background_extra_info become themes, and
                    // their order is kept. buildSaveRequest relies on that order to match
                    // positions.
                    val themeList = ArrayList<ResponseRoomTheme>()
                    pageData.list.forEach { item ->
                        if (item.room_background_extra_info != null) {
                            themeList.add(item.room_background_extra_info!!)
                        }
                    }
                    bagThemeAdapter.setSelectedKey(themeKey)
                    bagThemeAdapter.submitList(themeList)
                    bagThemeAdapter.isLoaded = true
                },
                { }
            )
        }

        // Within the block passed to handleNetStatus, finishing the activity closes the picker
        // once the background upload reports back.
        roomViewModel.uploadBackgroundLiveData.observe(viewLifecycleOwner) { status ->
            handleNetStatus(status) {
                activity?.finish()
            }
        }
    }

    private fun isBagLoading(): Boolean {
        return bagViewModel.bagItemListLiveData.value?.status == NetStatus.Status.LOADING
    }

    private fun isRoomThemeLoading(): Boolean {
        return chatRoomViewModel.getRoomThemeResultLiveData().value?.status == NetStatus.Status.LOADING
    }

    /**
     * This returns true only for a SUCCESS status whose theme_list is non-null; it fills the
     * adapter as a side effect. LOADING, other statuses, no value or a null list all give false.
     */
    private fun tryLoadRoomThemes(): Boolean {
        val status = chatRoomViewModel.getRoomThemeResultLiveData().value ?: return false
        return when (status.status) {
            NetStatus.Status.LOADING -> false

            NetStatus.Status.SUCCESS -> {
                // The also block runs only when the list exists, and the comparison with null
                // turns that into the Boolean result.
                status.data?.theme_list?.also { themeList ->
                    themeAdapter.submitList(themeList)
                    themeAdapter.setSelectedKey(themeKey)
                } != null
            }

            else -> return  false
        }
    }

    private fun tryLoadBagThemes(): Boolean {
        // This mirrors the bag observer for an already-cached page. It returns true only when a
        // SUCCESS status carries data.
        val status = bagViewModel.bagItemListLiveData.value ?: return false
        return when( status.status) {
            // 任务正在进行中
            NetStatus.Status.LOADING -> false
            // 任务成功
            NetStatus.Status.SUCCESS -> {
                // 成功时才去动列表
               status.data?.also { pageData ->
                    bagThemeItems = pageData.list
                    val themeList = ArrayList<ResponseRoomTheme>()
                    pageData.list.forEach { item ->
                        if (item.room_background_extra_info != null) {
                            themeList.add(item.room_background_extra_info!!)
                        }
                    }
                    bagThemeAdapter.setSelectedKey(themeKey)
                    bagThemeAdapter.submitList(themeList)
                    bagThemeAdapter.isLoaded = true
                } != null
            }
            else -> return false
        }
    }

    /**
     * 返回 null 表示用户未选中任何主题
     *
     * - 普通主题（ResponseRoomTheme）→ Theme(key)
     * - 背包主题 → BagItem(bagItemId)
     */
    fun buildSaveRequest(): ChatRoomBackgroundSaveRequest? {
        // A null or empty key means nothing is selected, and no request is built.
        val key = themeKey
            ?.takeIf { it.isNotEmpty() }
            ?: return null

        // Standard themes are checked first, so a key present in both lists is saved as a Theme,
        // not a BagItem.
        val isThemeResource = themeAdapter.items.any { it.key == key }
        if (isThemeResource) {
            return ChatRoomBackgroundSaveRequest.Theme(key)
        }
        // 背包中的主题 用bag_item_id上传
        val index = bagThemeAdapter.items.indexOfFirst { it.key == key }
        if (index != -1) {
            // A missing list, an index outside the filtered list, or a blank id all end in null,
            // so the method returns null.
            val bagItemId = bagThemeItems?.filter { it.room_background_extra_info != null }
                ?.getOrNull(index)?.id?.ifBlank { null }
            if (bagItemId != null) {
                return ChatRoomBackgroundSaveRequest.BagItem(bagItemId)
            }
        }

        return null
    }

    private fun setupRecyclerView() {
        val verticalSpacing = 8.dpToPxApp()
        val horizontalSpacing = 12.dpToPxApp()
        // The grid has three columns, matching the span count of the layout manager set below.
        val spacingItemDecoration = GridSpacingItemDecoration(
            3,
            verticalSpacing, horizontalSpacing, false,
            true
        )
        binding.themeRecycler.addItemDecoration(spacingItemDecoration)
        binding.themeRecycler.layoutManager = QuickGridLayoutManager(requireContext(), 3)

        themeAdapter = ChatRoomThemeAdapter()
        // Both click handlers write the same themeKey and pass it to both adapters, so a pick in
        // one list is reflected in the other.
        themeAdapter.setOnDebouncedItemClick { adapter, _, position ->
            val item = adapter.getItem(position) ?: return@setOnDebouncedItemClick
            val key = item.key
            themeKey = key
            themeAdapter.setSelectedKey(key)
            bagThemeAdapter.setSelectedKey(key)
        }

        bagThemeAdapter.setOnDebouncedItemClick { adapter, _, position ->
            val item = adapter.getItem(position) ?: return@setOnDebouncedItemClick
            val key = item.key
            themeKey = key
            themeAdapter.setSelectedKey(key)
            bagThemeAdapter.setSelectedKey(key)
        }

        // The RecyclerView gets the combined adapter from QuickAdapterHelper, not themeAdapter
        // alone.
        binding.themeRecycler.adapter = concatAdapter.adapter

        // The VIP adapter holds a single privilege, so the click position is ignored. A needed
        // level of 0 opens the picture source dialog. Any other level shows a toast to VIP users
        // and opens the VIP detail screen for everyone else.
        vipAdapter.setOnDebouncedItemClick { _, _, _ ->
            val vipPrivilege = vipAdapter.item ?: return@setOnDebouncedItemClick
            val neededLevel = vipPrivilege.getNeededVipLevel()
            if (neededLevel == 0) {
                BottomOptionsDialog.newInstance(
                    arrayListOf(VipPrivilege.Album, VipPrivilege.Camera)
                ) {
                    when (it) {
                        VipPrivilege.Album -> {
                            lifecycleScope.launch {
                                // If the permission request returns false, the coroutine stops and
                                // no picker opens. Both the album and camera branches use the same
                                // result callback.
                                if (!PermissionHelper.requestFirstPermission(
                                        requireActivity(),
                                        lifecycleScope
                                    )
                                ) {
                                    return@launch
                                } else {
                                    PictureSelectHelper.openGalleryCropSizeForResult(
                                        requireContext(),
                                        9f,
                                        20f,
                                        false,
                                        false,
                                        this@ChatRoomThemeFragment::handleSelectedMedia
                                    )
                                }
                            }

                        }

                        VipPrivilege.Camera -> {
                            lifecycleScope.launch {
                                if (!PermissionHelper.requestFirstPermission(
                                        requireActivity(),
                                        lifecycleScope
                                    )
                                ) {
                                    return@launch
                                } else {
                                    PictureSelectHelper.openCameraCropSizeForResult(
                                        requireContext(),
                                        9f,
                                        20f,
                                        false,
                                        this@ChatRoomThemeFragment::handleSelectedMedia
                                    )
                                }
                            }
                        }

                        else -> {}
                    }
                }.showNow(parentFragmentManager, "BottomOptionsDialog")
            } else {
                if (UserSessionManager.getInstance().isVip()) {
                    val text = String.format(
                        getFormattedString(R.string.vip_level_required),
                        neededLevel
                    )
                    ToastUtils.showToastMessage(text)
                } else {
                    VipDetailActivity.start(requireContext(), neededLevel)
                }

            }
        }
    }

    /**
     * Null or empty picker results are ignored.
     */
    private fun handleSelectedMedia(result: ArrayList<LocalMedia>?) {
        if (!result.isNullOrEmpty()) {
            isResumed2 = false
            // The returned path may be null, and uploadBackground skips the upload in that case.
            val uri = PictureSelectHelper.firstCutPath(requireContext(), result)
            uploadBackground(uri)
        }
    }

    private fun uploadBackground(uri: String?) {
        LogHelper.verbose(TAG, "updateBackground path:${uri}")
        // The upload starts only for a non-null path that points to an existing file; otherwise
        // nothing is sent, and the observer is not triggered.
        if (uri != null) {
            val file = File(uri)
            if (file.exists()) {
                isResumed2 = false
                roomViewModel.uploadBackground(CurrentRoomCache.getInstance().getRid().toString(), uri)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persisting the key lets onViewStateRestored bring back a selection made by clicks after
        // a configuration change.
        outState.putString(THEME_KEY, themeKey)
    }

    private fun createConcatAdapter(): QuickAdapterHelper {
        // themeAdapter is the main adapter. Each addBeforeAdapter call places the given adapter
        // ahead of it, in the order custom title, VIP entry, bag themes, then theme title.
        val concatAdapter = QuickAdapterHelper.Builder(themeAdapter).build()

        ChatRoomThemeTitleAdapter().also {
            it.item = getFormattedString(R.string.room_bg_custom_title)
            concatAdapter.addBeforeAdapter(it)
        }
        concatAdapter.addBeforeAdapter(vipAdapter)
        concatAdapter.addBeforeAdapter(bagThemeAdapter)

        ChatRoomThemeTitleAdapter().also {
            it.item = getFormattedString(R.string.room_bg_theme_title)
            concatAdapter.addBeforeAdapter(it)
        }

        return concatAdapter
    }

    private fun createVipAdapter(): ChatRoomThemeVipAdapter {
        return ChatRoomThemeVipAdapter().apply {
            item = VipPrivilege.CustomRoomBackground
        }
    }

    private fun createBagThemeAdapter(): ChatRoomThemeAdapter {
        // The bag flag separates this adapter from the standard theme adapter. Its isLoaded is set
        // only after a bag page has been submitted.
        return ChatRoomThemeAdapter().apply {
            isBagResource = true
        }
    }
}
