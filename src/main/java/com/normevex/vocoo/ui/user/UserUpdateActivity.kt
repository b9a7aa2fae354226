/*
 * Profile editing screen for the signed-in user. It shows their basic info and a preview of their
 * photo wall, and lets them change nickname, avatar, signature, country and birthday, or open the
 * photo wall editor. Each edit calls newUserViewModel.updateUserInfo with only the changed field
 * set. The registerInfoLiveData observer then shows a toast and rebinds the views from the
 * response. isAvatarUploading is shared across these paths and decides which toast appears, so
 * every path sets it just before sending. Session LiveData also rebinds the screen when the user
 * data changes elsewhere.
 */
package com.normevex.vocoo.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.VActivityUserUpdateBinding
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.enums.getNeededVipLevel
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.isAdult
import com.normevex.vocoo.ktx.onSingleClick
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.models.remote.response.UserPhotoWallItem
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BottomOptionsDialog
import com.normevex.vocoo.ui.dialog.NameEditDialog
import com.normevex.vocoo.ui.dialog.SignatureEditDialog
import com.normevex.vocoo.ui.dialog.SingleThisDialog
import com.normevex.vocoo.ui.user.adapter.UserUpdatePhotoPreviewAdapter
import com.normevex.vocoo.ui.vip.VipDetailActivity
import com.normevex.vocoo.utils.BirthdayPicker
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import com.normevex.vocoo.widget.picselection.CameraInterceptProvider
import com.normevex.vocoo.widget.picselection.PictureSelectHelper
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import common.floaty.FloatyHelper
import common.utils.LogHelper
import common.utils.ToastUtils
import java.io.FileInputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementing IBridgePictureBehavior lets the picture selector report a selection through
 * onSelectFinish as well as through avatarPickLauncher; both routes end in onMediaSelected.
 */
class UserUpdateActivity : BaseActivity() , IBridgePictureBehavior {

    companion object Launcher {
        private const val TAG = "UserUpdateActivity"
        /**
         * Caps how many photos appear in the preview row; the title count still covers every valid
         * photo.
         */
        private const val MAX_PREVIEW_COUNT = 4

        fun start(context: Context) {
            val intent = Intent(context, UserUpdateActivity::class.java)
            context.startActivity(intent)
        }
    }

    lateinit var binding: VActivityUserUpdateBinding
    /**
     * Taken from the session when the activity is constructed, then replaced whenever an update
     * response or the session LiveData emits.
     */
    var userInfo: UserBasicInfo = UserSessionManager.getInstance().userBasicInfo
    /**
     * Refreshed from can_change_country on every bindUserInfo; a null value there counts as false
     * and blocks the country picker.
     */
    var canChangeCountry = false

    lateinit var userViewModel: UserViewModel

    private val newUserViewModel: NewUserViewModel by viewModels { createViewModelFactory() }
    /**
     * Holds only the most recent selection: it is cleared before copying, so index 0 is always the
     * first item of the newest pick.
     */
    private val selectedMedia = ArrayList<LocalMedia>()
    private lateinit var photoWallEditLauncher: ActivityResultLauncher<Intent>
    /**
     * True only while an avatar upload is in flight; it selects the avatar-specific success toast
     * instead of the generic one.
     */
    private var isAvatarUploading = false

    private val photoPreviewAdapter by lazy { UserUpdatePhotoPreviewAdapter() }

    /**
     * Registered at construction because launchers must exist before the activity reaches STARTED.
     * Only RESULT_OK carries a selection list.
     */
    private val avatarPickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        result.resultCode

        if (result.resultCode == RESULT_OK) {
            val localMedias = PictureSelector.obtainSelectorList(data)
            onMediaSelected(localMedias)
        }
    }

    override fun createBinding(): ViewBinding {
        binding = VActivityUserUpdateBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * Binds the cached session values at once, so the screen shows data before any LiveData
     * emission arrives.
     */
    override fun initObservers() {
        bindUserInfo(userInfo)
        bindPhotoWall(UserSessionManager.getInstance().getUserInfoResponse()?.photo_wall)
    }

    override fun initListeners() {
        // 适配 Edge-to-Edge：为 Toolbar 设置顶部内边距，避开系统状态栏区域
        ViewCompat.setOnApplyWindowInsetsListener(binding.llTitle) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Only top padding is applied. The insets are returned unconsumed so child views still
            // receive them.
            view.setPadding(0, insets.top, 0, 0)
            windowInsets
        }
        // Horizontal scrolling is disabled: the row never holds more than MAX_PREVIEW_COUNT items,
        // and a tap opens the editor instead.
        binding.photoWallPreviewList.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean = false
        }
        binding.photoWallPreviewList.adapter = photoPreviewAdapter

        setToolbarTitle(getFormattedString(R.string.this_Other_messages_To_report))

        // These named events switch camera interception on or off, with this activity as the
        // lifecycle owner of the observation.
        FloatyHelper.observeEvent(this, "enableACustomCamera") {
            enableCustomCamera()
        }
        FloatyHelper.observeEvent(this, "disableACustomCamera") {
            disableCustomCamera()
        }
    }

    /**
     * Handles the SelectCountryActivity result. Both the code and the name must be non-blank; a
     * blank code, for example, becomes null and the whole update is skipped.
     */
    private val countryPickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != RESULT_OK) {
            return@registerForActivityResult
        }
        val code = result.data?.getStringExtra("KEY_COUNTRY_CODE")?.takeIf { it.isNotBlank() }
        val name = result.data?.getStringExtra("KEY_COUNTRY_NAME")?.takeIf { it.isNotBlank() }
        if (code != null && name != null) {
            // The pick is stored locally so the next picker launch preselects it, and so
            // bindUserInfo can fall back to it.
            selectedCountryCode = code
            selectedCountryName = name
            binding.country.setRightText(name)
            isAvatarUploading = false
            newUserViewModel.updateUserInfo(
                isUpdateInfo = true,
                nickname = null,
                avatar = null,
                base64Image = null,
                birthday = null,
                signature = null,
                isAvatarUpload = false,
                countryCode = code,
            )
        }
    }

    override fun initPreferences() {
        val provider = createViewModelFactory()
        // Built with the same shared factory that newUserViewModel uses.
        userViewModel = ViewModelProvider(this, provider)[UserViewModel::class.java]
    }

    override fun initAdapters() {
        // Every profile update ends here, whichever field changed. handleNetStatus passes the
        // successful payload to the lambda, which then picks a toast and rebinds from
        // user_base_info.
        newUserViewModel.registerInfoLiveData.observe(this) { resource ->
            handleNetStatus(resource) { info ->
                if (isAvatarUploading) {
                    showToastRes(R.string.update_avatar_success)
                } else {
                    showToast(getFormattedString(R.string.update_success))
                }
                userInfo = info.user_base_info
                bindUserInfo(info.user_base_info)
            }
        }

        // Keeps the screen in step when session data changes outside this screen.
        UserSessionManager.getInstance().userBasicInfoLiveData.observe(this) {
            userInfo = it
            bindUserInfo(it)
        }

        // Refreshes the preview whenever the session's full user info changes. A null response
        // clears the preview.
        UserSessionManager.getInstance().userInfoLiveData.observe(this) {
            bindPhotoWall(it?.photo_wall)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before STARTED. On RESULT_OK the preview is re-read from the
        // session rather than from the result intent.
        photoWallEditLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val photoWall = UserSessionManager.getInstance().getUserInfoResponse()?.photo_wall
                bindPhotoWall(photoWall)
            }
        }
    }


    /**
     * This is the fragment-based route for picker results and gets the same handling as
     * avatarPickLauncher. A null result or a non-OK code is ignored.
     */
    override fun onSelectFinish(
        result: PictureCommonFragment.SelectorResult?
    ) {
        val resultCode = result?.mResultCode
        if (resultCode == RESULT_OK) {
            val mediaList = PictureSelector.obtainSelectorList(result?.mResultData)
            onMediaSelected(mediaList)
        }
    }


    override fun initExtras() {

        onSingleClick(binding.name) {
            NameEditDialog() { nickname ->
                val normalizedName = nickname.trim()
                // Length is checked after trimming. For example, " a " becomes "a" with length 1,
                // so a toast is shown and no request is sent.
                if (normalizedName.length < 2) {
                    ToastUtils.showToastMessage(getFormattedString(R.string.name_min_length))
                    return@NameEditDialog
                }
                isAvatarUploading = false
                newUserViewModel.updateUserInfo(
                    isUpdateInfo = true,
                    nickname = normalizedName,
                    avatar = null,
                    base64Image = null,
                    birthday = null,
                    signature = null,
                    isAvatarUpload = false
                )
            }.show(supportFragmentManager, "name_edit_dialog")
        }

        onSingleClick(binding.avatar) {
            // 定义配置
            val options = arrayListOf(VipPrivilege.AvatarAnimated, VipPrivilege.Album, VipPrivilege.Camera)

            val dialog = BottomOptionsDialog.newInstance(options) { choice ->
                when (choice) {

                    // Level 0 means no VIP is needed, so the album opens with the animated flag.
                    // When a level is needed, a VIP user gets a toast naming that level, and a
                    // non-VIP user is sent to the VIP page for it.
                    VipPrivilege.AvatarAnimated -> {
                        val neededVipLevel = choice.getNeededVipLevel()
                        if (neededVipLevel == 0) {
                            openAlbum(true)
                        } else if (UserSessionManager.getInstance().isVip()) {
                            ToastUtils.showToastMessage(String.format(getFormattedString(R.string.this_need_above_vip_level),neededVipLevel))
                        } else {
                            VipDetailActivity.start(this, neededVipLevel)
                        }
                    }
                    VipPrivilege.Album -> {
                        openAlbum()
                    }
                    VipPrivilege.Camera -> openCamera()
                    else -> {}
                }
            }
            dialog.show(supportFragmentManager, "bottom_options_dialog")
        }

        onSingleClick(binding.signature) {
            SignatureEditDialog() { signature ->
                isAvatarUploading = false
                newUserViewModel.updateUserInfo(
                    isUpdateInfo = true,
                    nickname = null,
                    avatar = null,
                    base64Image = null,
                    birthday = null,
                    signature = signature,
                    isAvatarUpload = false
                )
            }.show(supportFragmentManager, "signature_edit_dialog")
        }

        onSingleClick(binding.country) {
            if (canChangeCountry) {
                // Prefers the name remembered from the last pick or bind, then the text currently
                // shown. Blank text counts as no selection.
                val selectedName = selectedCountryName ?: binding.country.getRightText()?.takeIf { !it.isNullOrBlank() }
                val intent = SelectCountryActivity.createIntent(
                    context = this,
                    selectedCountryCode = selectedCountryCode,
                    selectedCountryName = selectedName
                )
                countryPickLauncher.launch(intent)
            } else {
                ToastUtils.showToastMessage(getFormattedString(R.string.you_cannot_change_country))
            }
        }

        onSingleClick(binding.birthday) {
            // The current birthday text is passed as the picker's starting value. Only String
            // results are handled, and only adults get an update request.
            BirthdayPicker.show(
                this,
                binding.birthday.getRightText()
            ) { birthday ->
                if (birthday is String) {
                    if (birthday.isAdult()) {
                        isAvatarUploading = false
                        newUserViewModel.updateUserInfo(
                            isUpdateInfo = true,
                            nickname = null,
                            avatar = null,
                            base64Image = null,
                            birthday = birthday,
                            signature = null,
                            isAvatarUpload = false
                        )
                    } else {
                        SingleThisDialog(getFormattedString(R.string.this_age_below_18)).show(
                            supportFragmentManager,
                            "SingleThisDialog"
                        )
                    }
                }
            }
        }

        // Both the section and any preview item open the editor with photoWallEditLauncher, so
        // returning with RESULT_OK refreshes the preview.
        onSingleClick(binding.photoWallLayout) {
            UserPhotoWallEditActivity.start(this, photoWallEditLauncher)
        }

        photoPreviewAdapter.setOnDebouncedItemClick { _, _, _ ->
            UserPhotoWallEditActivity.start(this, photoWallEditLauncher)
        }
    }

    private fun onMediaSelected(mediaList: ArrayList<LocalMedia>?) {
        // A null or empty list does nothing and leaves the previous selection and flags untouched.
        if (mediaList.isNullOrEmpty()) {
            return
        }
        selectedMedia.clear()
        selectedMedia.addAll(mediaList)

        // Only the first selected item is used as the avatar source.
        val avatarCutPath = PictureSelectHelper.bestPath(this,selectedMedia[0])

        // Without a usable path, the method returns before isAvatarUploading is set, so no upload
        // starts.
        if (avatarCutPath.isNullOrEmpty()) {
            LogHelper.info(logTag, "avatarCutPath is null")
            return
        }

        isAvatarUploading = true
        isResumed=false
        newUserViewModel.updateUserInfo(
            isUpdateInfo = true,
            nickname = null,
            avatar = avatarCutPath,
            base64Image = null,
            birthday = null,
            signature = null,
            isAvatarUpload = true
        )
    }

    /**
     * The code is only ever set from the country picker; the name is also set by bindUserInfo.
     */
    private var selectedCountryCode: String? = null
    private var selectedCountryName: String? = null

    /**
     * Writes each field into its row. Country is handled separately so that a response lacking
     * country_name does not wipe a name the user just picked.
     */
    fun bindUserInfo(userinfo: UserBasicInfo) {
        with(binding) {
            avatar.loadRightIconUrl(userinfo.avatar, userinfo.gender)
            name.setRightText(userinfo.nickname)
            birthday.setRightText(userinfo.birthday)
            signature.setRightText(userinfo.signature)

            val countryName = userinfo.country_name?.takeIf { it.isNotBlank() }
            if (countryName != null) {
                selectedCountryName = countryName
                country.setRightText(countryName)
            } else {
                // With no server name and nothing remembered, the row shows empty text and
                // selectedCountryName stays null.
                val fallback = selectedCountryName.orEmpty()
                selectedCountryName = fallback.takeIf { it.isNotBlank() }
                country.setRightText(fallback)
            }

            canChangeCountry = userinfo.can_change_country == true
        }
    }

    /**
     * Null or blank URLs are dropped before counting. For example, 6 valid URLs put 6 in the title
     * and show the first 4; with 0 valid URLs the list is hidden.
     */
    private fun bindPhotoWall(photoWall: List<UserPhotoWallItem>?) {
        val safePhotoWall = photoWall.orEmpty()
        val photoUrls = safePhotoWall
            .mapNotNull { it.image_url?.takeIf { url -> url.isNotBlank() } }
        val previewPhotos = photoUrls.take(MAX_PREVIEW_COUNT)
        // Locale.US keeps the count in ASCII digits whatever the device locale.
        val title = String.format(Locale.US, getFormattedString(R.string.cancel_and_upload), photoUrls.size)
        binding.photoWallTitle.text = title
        binding.photoWallPreviewList.visibility = if (previewPhotos.isEmpty()) View.GONE else View.VISIBLE
        photoPreviewAdapter.submitList(previewPhotos)
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val application = application
        // The factory instance comes from ViewModelFactory.getInstance with the application, and
        // both view models are built with it.
        return ViewModelFactory.getInstance(application)
    }

    private fun enableCustomCamera() {
        CameraInterceptProvider.instance.setEnabled(true)
    }

    private fun disableCustomCamera() {
        CameraInterceptProvider.instance.setEnabled(false)
    }

    /**
     * Reads the file header on the IO dispatcher. It returns true only for GIF, animated WebP or
     * animated AVIF. A null or empty path, or any read failure, gives false.
     */
    private suspend fun isAnimatedImage(path: String?): Boolean = withContext(Dispatchers.IO) {
        if (path.isNullOrEmpty()) return@withContext false
        runCatching {
            FileInputStream(path).use { stream ->
                val type = DefaultImageHeaderParser().getType(stream)
                type == ImageHeaderParser.ImageType.GIF ||
                    type == ImageHeaderParser.ImageType.ANIMATED_WEBP ||
                    type == ImageHeaderParser.ImageType.ANIMATED_AVIF
            }
        }.getOrDefault(false)
    }

    /**
     * Asks for permission inside a coroutine; if it is denied, nothing opens. The gallery result
     * is delivered to avatarPickLauncher.
     */
    fun openAlbum(isAvatarAnimatedImg: Boolean = false) {
        lifecycleScope.launch {
            val isGranted = PermissionHelper.requestFirstPermission(this@UserUpdateActivity, lifecycleScope)
            if (isGranted) {
                com.normevex.vocoo.widget.picselection.PictureSelectHelper.openGalleryCropSizeLauncher(
                    this@UserUpdateActivity,
                    1f,
                    1f,
                    true,
                    isAvatarAnimatedImg,
                    avatarPickLauncher
                )
            }

        }
    }

    /**
     * Requests a different permission than openAlbum before opening the camera crop flow. No
     * launcher is passed here.
     */
    fun openCamera() {
        lifecycleScope.launch {
            val isGranted = PermissionHelper.requestThirdPermission(this@UserUpdateActivity, lifecycleScope)
            if (isGranted) {
                com.normevex.vocoo.widget.picselection.PictureSelectHelper.openCameraCropImage(this@UserUpdateActivity, true,)
            }
        }
    }

}
