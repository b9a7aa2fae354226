/*
 * Lets a room owner pick a chat room background from three sources and apply it: room themes from
 * ChatRoomViewModel, backgrounds carried by bag items from BagViewModel, and a custom picture
 * uploaded through RoomOtherViewModel. One selected key, seeded from saved state or the launching
 * intent, is shared by the two theme grids so that a tap in either grid highlights it in both.
 * Saving sends the key as a room property update when it is a room theme, or uses the matching bag
 * item when it is a bag background. The activity finishes as soon as any of the update, use or
 * upload requests reports success.
 */
package com.normevex.vocoo.ui.chatroom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VActivityChatRoomThemeBinding
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.enums.getNeededVipLevel
import com.normevex.vocoo.ktx.applyNavigationBarPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.request.UpdateRoomPropertyRequest
import com.normevex.vocoo.models.remote.response.ResponseRoomTheme
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomThemeAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BottomOptionsDialog
import com.normevex.vocoo.ui.common.GridSpacingItemDecoration
import com.normevex.vocoo.ui.vip.VipDetailActivity
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.bag.BagViewModel
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import com.normevex.vocoo.viewmodel.room.RoomOtherViewModel
import com.normevex.vocoo.widget.picselection.PictureSelectHelper
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import common.http.models.NetStatus
import common.utils.LogHelper
import common.utils.ToastUtils
import java.io.File
import kotlinx.coroutines.launch

/**
 * Also implements IBridgePictureBehavior so results from the picture selector can arrive through
 * onSelectFinish as well as through pictureLauncher.
 */
class ChatRoomThemeActivity : BaseActivity(), IBridgePictureBehavior {

    /**
     * Scoped to the application's ViewModelStore in initPreferences, so its theme result can still
     * hold data from an earlier visit to this screen.
     */
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    private val bagViewModel: BagViewModel by viewModels { createBagViewModelFactory() }
    private val roomOtherViewModel: RoomOtherViewModel by viewModels { createRoomViewModelFactory() }

    private lateinit var binding: VActivityChatRoomThemeBinding
    private lateinit var themeAdapter: ChatRoomThemeAdapter
    /**
     * Raw bag items kept so that saving can map a selected background key back to the id of the
     * bag item that carries it.
     */
    private var bagItemList: List<ResponseBagItem>? = null

    /**
     * The key highlighted in both grids and sent on save; null or empty means saving does nothing.
     */
    private var selectedThemeKey: String? = null
    /**
     * Holds only the key restored from a saved instance state, and takes priority over the intent
     * extra.
     */
    private var savedThemeKey: String? = null

    private fun createBagViewModelFactory(): ViewModelProvider.Factory = ViewModelFactory.getInstance(application)

    private fun createRoomViewModelFactory(): ViewModelProvider.Factory = ViewModelFactory.getInstance(application)

    private val defaultThemeAdapter by lazy { createThemeAdapter() }
    private val vipAdapter by lazy { createVipAdapter() }
    /**
     * Lazy, but it reads themeAdapter, which is assigned only in setupRecycler, so it must not be
     * touched before that method has run.
     */
    private val concatAdapter by lazy { buildConcatAdapter() }

    private fun createThemeAdapter(): ChatRoomThemeAdapter = ChatRoomThemeAdapter().apply {
        animationEnable = true
    }

    private fun createVipAdapter(): ChatRoomThemeVipAdapter = ChatRoomThemeVipAdapter().apply {
        item = VipPrivilege.CustomRoomBackground
    }

    /**
     * Places two title rows, the custom-upload entry and the bag background grid ahead of
     * themeAdapter in one concatenated list, so all sections scroll together in a single
     * RecyclerView.
     */
    private fun buildConcatAdapter(): QuickAdapterHelper {
        return QuickAdapterHelper.Builder(themeAdapter)
            .build().apply {
                val roomTitleAdapter = ChatRoomThemeTitleAdapter().apply {
                    item = AppResources.StringIds.room_background_custom_title.getFormattedString()
                }
                addBeforeAdapter(roomTitleAdapter)

                addBeforeAdapter(vipAdapter)

                addBeforeAdapter(defaultThemeAdapter)

                val vipTitleAdapter = ChatRoomThemeTitleAdapter().apply {
                    item = AppResources.StringIds.room_background_theme_title.getFormattedString()
                }
                addBeforeAdapter(vipTitleAdapter)
            }
    }

    /**
     * Receives the gallery crop result; cancelled results are ignored, and a successful one goes
     * through the same path as onSelectFinish.
     */
    private val pictureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                val result = PictureSelector.obtainSelectorList(it.data)
                handlePickedMedia(result)
            }
        }

    override fun createBinding(): ViewBinding {
        binding = VActivityChatRoomThemeBinding.inflate(layoutInflater)
        return binding
    }

    override fun initPreferences() {
        chatRoomViewModel =
            ViewModelProvider(application as ViewModelStoreOwner, ViewModelFactory.getInstance(application)).get(
                ChatRoomViewModel::class.java
            )
    }

    override fun initObservers() {
        // The restored key wins over the intent, so a rotation keeps the user's unsaved choice
        // rather than resetting to the room's current theme.
        selectedThemeKey = savedThemeKey ?: intent.getStringExtra(THEME_KEY)

        // Cached results are reused without a new request; a request is sent only when no result
        // is applied and none is already loading, which avoids duplicate calls when the screen is
        // recreated.
        if (!applyRoomThemes() && !isThemeLoading()) {
            chatRoomViewModel.getChatRoomThemeList(CurrentRoomCache.getInstance().getRid())
        }

        if (!applyBagThemes() && !isBagLoading()) {
            // The bag request is skipped in the same way whenever an earlier result is already
            // applied or still loading.
            bagViewModel.getBagItemList(8, "", 200, false)
        }
    }

    /**
     * Returns true only when a successful result with a non-null theme list was applied; null,
     * loading, failed or empty data returns false and lets the caller decide whether to fetch.
     */
    private fun applyRoomThemes(): Boolean {
        val status = chatRoomViewModel.getRoomThemeResultLiveData().value ?: return false
        if (status.status != NetStatus.Status.SUCCESS) return false
        val data = status.data ?: return false
        val themeList = data.theme_list ?: return false
        themeAdapter.submitList(themeList)
        themeAdapter.setSelectedKey(selectedThemeKey)
        return true
    }

    private fun isThemeLoading(): Boolean {
        return chatRoomViewModel.getRoomThemeResultLiveData().value?.status == NetStatus.Status.LOADING
    }

    /**
     * Same contract as applyRoomThemes, but for bag data: it also stores the raw list and keeps
     * only items that carry background info, so five bag items of which three have it give three
     * tiles.
     */
    private fun applyBagThemes(): Boolean {
        val status = bagViewModel.bagItemListLiveData.value ?: return false
        if (status.status != NetStatus.Status.SUCCESS) return false
        val data = status.data ?: return false
        bagItemList = data.list
        val backgrounds = mutableListOf<ResponseRoomTheme>()
        data.list.forEach {
            it.room_background_extra_info?.let { bg -> backgrounds.add(bg) }
        }
        defaultThemeAdapter.setSelectedKey(selectedThemeKey)
        defaultThemeAdapter.submitList(backgrounds)
        // Enabled only after data arrives, so the adapter's state view can appear for an empty
        // list without showing before loading ends.
        defaultThemeAdapter.isStateViewEnable = true
        return true
    }

    private fun isBagLoading(): Boolean {
        return bagViewModel.bagItemListLiveData.value?.status == NetStatus.Status.LOADING
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so that any init hook run from there already sees the
        // restored key.
        savedInstanceState?.let {
            savedThemeKey = it.getString(STATE_SELECTED_THEME_KEY)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current, possibly unsaved, selection so initObservers can restore it after
        // recreation.
        outState.putString(STATE_SELECTED_THEME_KEY, selectedThemeKey)
    }

    override fun initAdapters() {
        // These observers repeat the apply steps for results that arrive later; themeAdapter must
        // already exist when they fire.
        chatRoomViewModel.getRoomThemeResultLiveData().observe(this) { status ->
            handleNetStatus(status, onSuccess = { data ->
                themeAdapter.submitList(data.theme_list)
                themeAdapter.setSelectedKey(selectedThemeKey)
            })
        }

        bagViewModel.bagItemListLiveData.observe(this) { status ->
            handleNetPageStatus(status, null, { data ->
                bagItemList = data.list

                val backgrounds = mutableListOf<ResponseRoomTheme>()
                data.list.forEach {
                    it.room_background_extra_info?.let { bg -> backgrounds.add(bg) }
                }

                defaultThemeAdapter.setSelectedKey(selectedThemeKey)
                defaultThemeAdapter.submitList(backgrounds)
                defaultThemeAdapter.isStateViewEnable = true
            }, {
            })
        }

        // The use, update and upload requests each close the screen on success; failures leave it
        // open so the user can try again.
        bagViewModel.useBagItemLiveData.observe(this) { status ->
            handleNetStatus(status, onSuccess = {
                finish()
            })
        }

        chatRoomViewModel.getUpdateRoomPropertyLiveData().observe(this) { status ->
            handleNetStatus(status, onSuccess = {
                finish()
            })
        }

        roomOtherViewModel.uploadBackgroundLiveData.observe(this) { status ->
            handleNetStatus(status, onSuccess = {
                finish()
            })
        }
    }

    override fun initListeners() {
        applyStatusBarPadding(binding.titleLayout)
        binding.themeRecycler.applyNavigationBarPadding(0)
        binding.titleBar.tvTitle.text = ResourceHelper.get(AppResources.StringIds.room_theme_title)

        setupRecycler()
    }

    override fun initExtras() {
        binding.titleBar.ivBack.setOnClickListener {
            finish()
        }

        binding.titleBar.rightText.setTextSize(14.0f)
        binding.titleBar.rightText.text = ResourceHelper.get(AppResources.StringIds.room_theme_save)
        // A key found among the room themes is preferred, so a key present in both grids is saved
        // as a room property and never as a bag item.
        binding.titleBar.rightText.setOnClickListener {
            if (!TextUtils.isEmpty(selectedThemeKey)) {
                val request = UpdateRoomPropertyRequest()
                request.rid = CurrentRoomCache.getInstance().getRid()
                request.theme = selectedThemeKey

                val adapterTheme = themeAdapter.items.firstOrNull { it.key == selectedThemeKey }
                if (null != adapterTheme) {
                    chatRoomViewModel.updateRoomInfo(null, request)
                } else {
                    // Bag backgrounds are applied by using the matching bag item
                    val idx =
                        defaultThemeAdapter.items.indexOfFirst { it.key == selectedThemeKey }
                    // The bag item carrying the selected background is looked up by its key;
                    // if no bag item matches, the id sent is "0".
                    if (idx != -1) {
                        // Sent only when the key is found in the bag background grid; a key that
                        // is in neither list does nothing.
                        bagViewModel.useBagItem(
                            bagItemList?.firstOrNull { it.room_background_extra_info?.key == selectedThemeKey }?.id ?: "0",
                            rid = request.rid.toString()
                        )
                    }
                }
            }
        }
    }

    private fun setupRecycler() {
        // Three columns, matching the span count of the grid layout manager below.
        val itemDecoration = GridSpacingItemDecoration(3, 8.dpToPxApp(), 12.dpToPxApp(), false, true)
        binding.themeRecycler.addItemDecoration(itemDecoration)

        val layoutManager = QuickGridLayoutManager(this, 3)
        binding.themeRecycler.layoutManager = layoutManager

        // Created here rather than in a field initializer, which makes setupRecycler the point
        // after which themeAdapter, concatAdapter and applyRoomThemes are usable.
        themeAdapter = ChatRoomThemeAdapter().apply {
            setOnDebouncedItemClick { adapter, _, position ->
                adapter.getItem(position)?.let {
                    selectedThemeKey = it.key
                    themeAdapter.setSelectedKey(selectedThemeKey)
                    defaultThemeAdapter.setSelectedKey(selectedThemeKey)
                }
            }
        }
        // Both grids write the same key into both adapters, so picking a tile in one grid moves
        // the highlight away from the other; for example, picking bag key "b" clears a highlighted
        // room theme "a".
        defaultThemeAdapter.setOnDebouncedItemClick { adapter, _, position ->
            adapter.getItem(position)?.let {
                selectedThemeKey = it.key
                themeAdapter.setSelectedKey(selectedThemeKey)
                defaultThemeAdapter.setSelectedKey(selectedThemeKey)
            }
        }


        // Reading concatAdapter here first builds the helper, after themeAdapter has been assigned
        // above.
        binding.themeRecycler.adapter = concatAdapter.adapter

        // The custom-background entry checks the VIP level the privilege needs before offering a
        // picture source.
        vipAdapter.setOnDebouncedItemClick { _, _, _ ->
            vipAdapter.item?.let { privilege ->
                val vipLevel = privilege.getNeededVipLevel()
                // A needed level of 0 means no gate, and the album or camera choice opens
                // directly; otherwise a VIP user below the level gets a toast and a non-VIP user
                // is sent to the VIP detail page for that level.
                if (vipLevel == 0) {
                    BottomOptionsDialog.newInstance(
                        arrayListOf(VipPrivilege.Album, VipPrivilege.Camera)
                    ) { picOp ->
                        when (picOp) {
                            VipPrivilege.Album -> {
                                // Runs in lifecycleScope because requesting the permission
                                // suspends; the picker opens only if it is granted.
                                lifecycleScope.launch {
                                    if (PermissionHelper.requestFirstPermission(
                                            this@ChatRoomThemeActivity,
                                            lifecycleScope
                                        )
                                    ) {
                                        // The gallery result comes back through pictureLauncher,
                                        // which hands it to handlePickedMedia.
                                        PictureSelectHelper.openGalleryCropSizeLauncher(
                                            this@ChatRoomThemeActivity,
                                            9f,
                                            20f,
                                            false,
                                            false,
                                            pictureLauncher
                                        )
                                    }
                                }
                            }

                            VipPrivilege.Camera -> {
                                lifecycleScope.launch {
                                    if (PermissionHelper.requestFirstPermission(
                                            this@ChatRoomThemeActivity,
                                            lifecycleScope
                                        )
                                    ) {
                                        // No launcher is passed here, so this result reaches
                                        // handlePickedMedia through onSelectFinish.
                                        PictureSelectHelper.openCameraCropSize(
                                            this@ChatRoomThemeActivity,
                                            9f,
                                            20f,
                                            false
                                        )
                                    }
                                }
                            }

                            else -> {}
                        }
                    }.showNow(supportFragmentManager, "BottomOptionsDialog")
                } else {
                    if (UserSessionManager.getInstance().isVip()) {
                        ToastUtils.showToastMessage(
                            String.format(
                                AppResources.StringIds.vip_level_required_format.getFormattedString(),
                                vipLevel
                            )
                        )
                    } else {
                        VipDetailActivity.start(this@ChatRoomThemeActivity, vipLevel)
                    }
                }
            }
        }
    }

    /**
     * A null or empty selection is ignored; otherwise only the cropped path of the first picked
     * item is uploaded.
     */
    private fun handlePickedMedia(result: ArrayList<LocalMedia>?) {
        if (result.isNullOrEmpty()) return
        isResumed = false
        updateBackground(PictureSelectHelper.firstCutPath(this, result))
    }

    private fun updateBackground(path: String?) {
        LogHelper.info(TAG, "updateBackground path:$path")
        // Uploads only when the cropped file exists on disk; success is handled by the
        // uploadBackgroundLiveData observer, which finishes the activity.
        if (path != null && File(path).exists()) {
            isResumed = false
            roomOtherViewModel.uploadBackground(CurrentRoomCache.getInstance().getRid().toString(), path)
        }
    }

    /**
     * A null result or a result code other than RESULT_OK is dropped without feedback.
     */
    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult?) {
        result?.let {
            if (it.mResultCode == RESULT_OK) {
                handlePickedMedia(PictureSelector.obtainSelectorList(it.mResultData))
            }
        }
    }

    companion object {
        private const val TAG = "ChatRoomThemeActivity"
        private const val STATE_SELECTED_THEME_KEY = "state_selected_theme_key"
        const val REQUEST_CODE = 10001
        const val THEME_KEY = "THEME_KEY"

        /**
         * Uses REQUEST_CODE so the caller can recognise the result; a null themeKey adds no extra,
         * which leaves the initial selection empty.
         */
        fun startForResult(activity: Activity, themeKey: String?) {
            Intent(activity, ChatRoomThemeActivity::class.java).apply {
                themeKey?.let { putExtra(THEME_KEY, it) }
                activity.startActivityForResult(this, REQUEST_CODE)
            }
        }

        /**
         * Same intent as startForResult, started without expecting a result.
         */
        fun start(activity: Activity, themeKey: String?) {
            Intent(activity, ChatRoomThemeActivity::class.java).apply {
                themeKey?.let { putExtra(THEME_KEY, it) }
            }.also {
                activity.startActivity(it)
            }
        }
    }
}
