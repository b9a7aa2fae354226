/*
 * Builds the settings screen for the chat room held in CurrentRoomCache. It fills the cover, name,
 * ID, announcement and theme views from the cached room, then mirrors later edits into the fields
 * roomName, roomAnnounce, themeKey and coverPath. On save, buildUpdateRequest compares those
 * fields with the cached room and sends only the changed values through ChatRoomViewModel; a
 * successful update closes the screen. The view model has to exist before the observer and adapter
 * setup use it, and themeAdapter has to be created by setupThemeList before the theme list
 * observer submits data.
 */
package com.normevex.vocoo.ui.chatroom

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import base.loader.ImageLoader
import base.widget.divider.GridDividerItemDecoration
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VActivityChatRoomSettingsBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.room.RoomFloatingWindowManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.request.UpdateRoomPropertyRequest
import com.normevex.vocoo.models.remote.response.ResponseRoom
import com.normevex.vocoo.models.remote.response.ResponseRoomTheme
import com.normevex.vocoo.models.remote.response.ResponseRoomThemeList
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomThemeAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import com.normevex.vocoo.widget.picselection.PictureSelectHelper
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import common.http.models.BaseResponse
import common.http.models.NetStatus
import common.utils.ClipboardUtils
import common.utils.SoftKeyboardUtils
import common.utils.ToastUtils
import com.hjq.permissions.permission.PermissionLists
import kotlinx.coroutines.launch

/**
 * The theme key can change in three ways: from the cached room, from a tap on the grid, or from an
 * activity result. The cover changes only after a picture is chosen and cropped.
 */
class ChatRoomSettingActivity : BaseActivity() {
    private lateinit var binding: VActivityChatRoomSettingsBinding
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    /**
     * This stays null until loadCover runs. Any non-empty value counts as a cover change when
     * saving.
     */
    private var coverPath: String? = null
    /**
     * Holds the trimmed name and announcement text, kept in step with the inputs by their
     * TextWatchers. buildUpdateRequest compares these with the cached values.
     */
    private var roomName = ""
    private var roomAnnounce = ""

    companion object {
        /**
         * These limits are used only as the second number in the character counters.
         */
        private const val nameMaxLength: Int = 30
        private const val announceMaxLength: Int = 200

        fun launch(context: Context) {
            context.startActivity(Intent(context, ChatRoomSettingActivity::class.java))
        }
    }

    /**
     * The launcher is registered as a field initializer because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    private val pictureLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                onMediaSelected(PictureSelector.obtainSelectorList(result.data))

            }
        }
    /**
     * The current selection is handed back to the picker each time it opens. It is replaced only
     * when a non-empty result comes back.
     */
    private val selectedMedia = ArrayList<LocalMedia>()

    override fun createBinding(): ViewBinding {
        binding = VActivityChatRoomSettingsBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * On a press outside the focused EditText, the keyboard is hidden. Raw screen coordinates are
     * used because getGlobalVisibleRect also reports screen coordinates. Both inputs are passed
     * because either one may hold focus. The event is still dispatched afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //隐藏软键盘
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val currentFocus: View? = currentFocus
            if (currentFocus is EditText) {
                val outRect = Rect()
                currentFocus.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    SoftKeyboardUtils.hideKeyboard(binding.roomNameInput, this)
                    SoftKeyboardUtils.hideKeyboard(binding.announcementInput, this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun initObservers() {
        val roomDetail = CurrentRoomCache.getInstance().roomJoin
        // With no cached room, every view stays blank and no theme request is made.
        if (roomDetail != null) {
            val roomProperty = roomDetail.room_property
            roomName = roomProperty.name
            roomAnnounce = roomProperty.announce
            // This records the starting theme key. Save compares against the cached theme, not
            // this copy.
            themeKey = roomProperty.theme.key
            ImageHelper.loadWithPlaceholder(
                binding.roomCoverImage, roomProperty.cover,
                AppResources.DrawableRes.coverPlaceholder, true
            )
            RoomFloatingWindowManager.getInstance().updateIconUrl(roomProperty.cover)
            binding.roomNameText.text =
                if (TextUtils.isEmpty(roomDetail.room_property.name)) "" else roomDetail.room_property.name
            binding.roomIdText.text = String.format("ID: %s", roomDetail.room_property.rid)
            binding.roomNameInput.setText(roomName)
            binding.announcementInput.setText(roomAnnounce)
            // The themes are fetched per room ID. The result arrives through the theme LiveData
            // observer set up in initAdapters.
            chatRoomViewModel.getChatRoomThemeList(roomProperty.rid)
        }
    }

    override fun initListeners() {
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.titleBar
        ) { v: View, insets: WindowInsetsCompat ->
            val innerPadding = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // The status bar height is applied as top padding so the title bar sits below the
            // status bar.
            v.setPadding(0, innerPadding.top, 0, 0)
            insets
        }
        binding.titleBarBinding.tvTitle.text = ResourceHelper.getString(AppResources.StringIds.roomSettingsTitle)
        setupThemeList()
    }

    override fun initPreferences() {
        chatRoomViewModel = ViewModelProvider(
            application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(application)
        )[ChatRoomViewModel::class.java]
    }

    override fun initAdapters() {
        chatRoomViewModel.getRoomThemeResultLiveData().observe(this) { themeListNetStatus: NetStatus<ResponseRoomThemeList>? ->
            handleNetStatus(themeListNetStatus) { themeListResponse: ResponseRoomThemeList ->
                val themeList = if (themeListResponse.theme_list != null)
                    // At most the first three themes are shown. A list of 5 gives indices 0 to 2,
                    // and a list of 2 is kept whole.
                    themeListResponse.theme_list!!.subList(0, minOf(3, themeListResponse.theme_list!!.size))
                else
                    null
                themeAdapter.submitList(themeList)
                // The stored key is applied again after each submit so the highlight follows the
                // new list.
                themeAdapter.setSelectedKey(themeKey)
            }
        }
        // The screen closes only when the property update succeeds.
        chatRoomViewModel.getUpdateRoomPropertyLiveData().observe(this) { propertyStatus ->
            handleNetStatus(propertyStatus) { _ ->
                finish()
            }
        }
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 10001 and a non-null intent replaces
        // themeKey. The new key is read from the THEME_KEY extra.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            if (data != null) {
                themeKey = data.getStringExtra("THEME_KEY")
                refreshThemeSelection()
            }
        }
    }

    override fun initExtras() {
        binding.titleBarBinding.ivBack.setOnClickListener { v: View? -> finish() }
        binding.arrowIcon.setOnClickListener { v: View? ->
            ChatRoomDecorActivity.launchForResult(this, themeKey)
        }
        binding.titleBarBinding.rightText.textSize = 14f
        binding.titleBarBinding.rightText.text = ResourceHelper.getString(AppResources.StringIds.save)
        // Save rejects an empty trimmed name. If nothing changed, the screen closes without a
        // network call. Otherwise coverPath is passed alongside the request.
        binding.titleBarBinding.rightText.setOnClickListener { v: View? ->
            if (TextUtils.isEmpty(roomName)) {
                ToastUtils.showToastResId(AppResources.StringIds.roomNameRequired)
                return@setOnClickListener
            }
            val updatePropertyRequest = buildUpdateRequest()
            if (updatePropertyRequest == null) {
                finish()
                return@setOnClickListener
            }
            chatRoomViewModel.updateRoomInfo(coverPath, updatePropertyRequest)
        }
        binding.roomCoverLayout.setOnClickListener { v: View? ->
            this.lifecycleScope.launch {
                // This suspends until the media and camera permissions resolve. The cropping
                // gallery opens only when the request returns true.
                if (PermissionHelper.requestPermissions(
                        context = this@ChatRoomSettingActivity,
                        scope = lifecycleScope,
                        permissions = arrayOf(
                            PermissionLists.getReadMediaImagesPermission(),
                            PermissionLists.getCameraPermission()
                        ),
                        showRationale = true,
                        rationaleTitle = getFormattedString(AppResources.StringIds.permissionTitle),
                        rationaleContent = getFormattedString(AppResources.StringIds.permissionMessage),
                        toastMessage = getFormattedString(AppResources.StringIds.permissionSettings)
                    )
                ) {
                    PictureSelectHelper.openGalleryCropLauncher(
                        this@ChatRoomSettingActivity,
                        selectedMedia, true,
                        pictureLauncher
                    )
                }
            }
        }
        binding.roomIdText.setOnClickListener { v: View? ->
            val roomJoin: ResponseRoom? = CurrentRoomCache.getInstance().roomJoin
            if (roomJoin != null) {
                // The numeric room ID is turned into text before copying. An empty result skips
                // both the copy and the toast.
                val rid = roomJoin.room_property.rid.toString()
                if (!TextUtils.isEmpty(rid)) {
                    ClipboardUtils.copy(this, rid)
                    ToastUtils.showToastResId(AppResources.StringIds.copySuccess)
                }
            }
        }
        binding.roomNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // The counter uses the untrimmed length, while roomName stores the trimmed text.
                val count = s.toString().length
                binding.nameCountText.text = getString(
                    AppResources.StringIds.textCountFormat,
                    count,
                    nameMaxLength
                )
                // The predicate removes leading and trailing characters at or below a space, which
                // covers control characters too. For example, "  Room 1 " becomes "Room 1".
                roomName = s.toString().trim { it <= ' ' }
            }
        })
        binding.announcementInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val count = s.toString().length
                binding.announcementCountText.text = getString(
                    AppResources.StringIds.textCountFormat,
                    count,
                    announceMaxLength
                )
                roomAnnounce = s.toString().trim { it <= ' ' }
            }
        })
    }

    // ============================================
    // 私有工具方法
    // ============================================
    private fun buildUpdateRequest(): UpdateRoomPropertyRequest? {
        // Each field is set on the request only when it differs from the cached room. For example,
        // if only the announcement changed, the request holds the announcement and rid, and the
        // name, cover and theme stay unset. When nothing differs, null is returned.
        val updatePropertyRequest = UpdateRoomPropertyRequest()
        val roomJoin = CurrentRoomCache.getInstance().roomJoin
        // Without a cached room there is nothing to compare against, so save just closes the
        // screen.
        if (roomJoin == null || roomJoin.room_property == null) {
            return null
        }
        val roomProperty = roomJoin.room_property
        var finalResult = false
        if (!TextUtils.isEmpty(coverPath)) {
            finalResult = true
            updatePropertyRequest.cover = coverPath
        }
        if (roomProperty.name != (roomName)) {
            finalResult = true
            updatePropertyRequest.name = roomName
        }
        if (roomProperty.announce != (roomAnnounce)) {
            finalResult = true
            updatePropertyRequest.announce = roomAnnounce
        }
        if (roomProperty.theme.key != (themeKey)) {
            finalResult = true
            updatePropertyRequest.theme = themeKey
        }
        // The room ID is attached only when at least one change was found.
        if (finalResult) {
            updatePropertyRequest.rid = roomProperty.rid
            return updatePropertyRequest
        }
        return null
    }

    private fun onMediaSelected(result: ArrayList<LocalMedia>?) {
        // A null or empty result leaves the earlier selection and cover unchanged.
        if (result != null && !result.isEmpty()) {
            selectedMedia.clear()
            selectedMedia.addAll(result)
            // The path shown and later uploaded is the crop output of the selected media.
            loadCover(PictureSelectHelper.firstCutPath(this@ChatRoomSettingActivity, selectedMedia))
        }
    }

    private lateinit var themeAdapter: ChatRoomThemeAdapter
    private var themeKey: String? = null

    private fun setupThemeList() {
        // The grid has three columns, matching the three-theme limit used when submitting lists.
        val columnCount = 3
        val spacingDp = 12
        val spacingPx = dpToPxApp(spacingDp)
        val decoration = GridDividerItemDecoration(spacingPx, ResourceHelper.getColor(AppResources.ColorRes.dividerColor))
        binding.themeRecyclerView.addItemDecoration(decoration)
        binding.themeRecyclerView.layoutManager = GridLayoutManager(this, columnCount)
        themeAdapter = ChatRoomThemeAdapter()
        // A tap changes only the local key and the highlight. Nothing is sent until save.
        themeAdapter.setOnDebouncedItemClick { adapter, view, position ->
            val item = adapter.getItem(position) as ResponseRoomTheme?
            if (item != null) {
                themeKey = item.key
                themeAdapter.setSelectedKey(themeKey)
            }
        }
        binding.themeRecyclerView.adapter = themeAdapter
    }

    private fun refreshThemeSelection() {
        // This reads the last value posted to the theme LiveData instead of requesting again. It
        // returns early when there is no list or no key.
        val themeListNetStatus =
            chatRoomViewModel.getRoomThemeResultLiveData().value as NetStatus<ResponseRoomThemeList>?
        val themeList = if (themeListNetStatus?.data != null)
            themeListNetStatus.data!!.theme_list
        else
            null
        if (themeList == null || TextUtils.isEmpty(themeKey)) {
            return
        }
        // Selected theme goes first, followed by the others
        val tmpList = ArrayList<ResponseRoomTheme>()
        // The selected theme is moved to the front and then the list is cut to three. For example,
        // themes [a, b, c, d] with key d give [d, a, b]. If the key matches no theme, tmpList
        // stays empty and an empty list is submitted.
        val selectedTheme = themeList.firstOrNull { it.key == themeKey }
        if (selectedTheme != null) {
            tmpList.add(selectedTheme)
            for (theme in themeList) {
                if (theme.key != themeKey) {
                    tmpList.add(theme)
                }
            }
        }
        val newList = tmpList.subList(0, minOf(3, tmpList.size))
        themeAdapter.submitList(newList)
        themeAdapter.setSelectedKey(themeKey)
    }

    private fun loadCover(imagePath: String?) {
        // A null path is ignored. Otherwise the preview loads and the path becomes the cover to
        // upload on save.
        if (imagePath == null) return
        ImageLoader.loadWithPlaceholder(
            binding.roomCoverImage, imagePath,
            AppResources.DrawableRes.coverPlaceholder
        )
        coverPath = imagePath
    }
}
