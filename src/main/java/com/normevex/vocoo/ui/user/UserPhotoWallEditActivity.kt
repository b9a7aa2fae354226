/*
 * Hosts the screen where the signed-in user edits their own photo wall, shown in a four-column
 * grid with an optional add tile in front. The first render uses the cached session user info.
 * Adding goes from an album/camera options sheet, through a permission request, to the picture
 * selector. The picked path arrives through either resultLauncher or onSelectFinish and is
 * uploaded via newUserViewModel. Upload results, and user-info refetches started after deletions
 * in the preview dialog, both re-render the grid and set photoWallChanged, which finish() turns
 * into RESULT_OK for the caller.
 */
package com.normevex.vocoo.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VActivityUserPhotoWallEditBinding
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.UserPhotoWallItem
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BottomOptionsDialog
import com.normevex.vocoo.ui.dialog.UserPhotoWallPreviewDialog
import com.normevex.vocoo.ui.user.adapter.UserPhotoWallEditAdapter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import com.normevex.vocoo.widget.picselection.PictureSelectHelper
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelector
import kotlinx.coroutines.launch

class UserPhotoWallEditActivity : BaseActivity(), IBridgePictureBehavior {
    companion object {
        private const val SPAN_COUNT = 4
        private const val SPACING_DP = 6

        /**
         * Launching through the caller's launcher lets the caller receive the RESULT_OK that
         * finish() sets once the wall has changed.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(Intent(context, UserPhotoWallEditActivity::class.java))
        }
    }

    /**
     * Entries in photos keep the order of the rendered wall, so a tile's previewIndex is a direct
     * index into that list.
     */
    private data class PhotoPreviewItem(
        val imageUrl: String,
        val photoId: String? = null
    )

    // Spacing only between columns and between rows, never on the outer edges.
    private class GridSpacingDecoration(
        private val spanCount: Int,
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        /**
         * For example, with spanCount 4 and 10 items there are (10+3)/4 = 3 rows. Position 9 is in
         * column 1 and gets right spacing, but it is in row 2, the last row, so it gets no bottom
         * spacing. Position 3 is in column 3 and gets no right spacing, but it gets bottom
         * spacing. The counts include the add tile.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Clearing first means every early return below leaves zero offsets.
            outRect.set(0, 0, 0, 0)
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return

            val itemCount = parent.adapter?.itemCount ?: 0
            if (itemCount <= 0) return

            val column = position % spanCount
            if (column < spanCount - 1) {
                outRect.right = spacing
            }
            // (itemCount + spanCount - 1) / spanCount is the row count rounded up, so only items
            // above the last row get bottom spacing.
            if (position / spanCount < (itemCount + spanCount - 1) / spanCount - 1) {
                outRect.bottom = spacing
            }
        }
    }

    private lateinit var binding: VActivityUserPhotoWallEditBinding
    private lateinit var userViewModel: UserViewModel
    /**
     * Set by every successful re-render or deletion and read only in finish().
     */
    private var photoWallChanged = false

    private val newUserViewModel: NewUserViewModel by viewModels(
        factoryProducer = { ViewModelFactory.getInstance(application) }
    )

    private val photoAdapter: UserPhotoWallEditAdapter by lazy {
        UserPhotoWallEditAdapter()
    }

    private val photos = ArrayList<PhotoPreviewItem>()

    /**
     * Handles results from the gallery picker that pickFromAlbum opens. Only the first selected
     * item is used.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainSelectorList(result.data)
            this.isResumed = false
            val path = selectList?.firstOrNull()?.let { PictureSelectHelper.bestPath(this, it) }
            addPhoto(path)
        }
    }

    override fun createBinding(): ViewBinding {
        binding = VActivityUserPhotoWallEditBinding.inflate(layoutInflater)
        return binding
    }

    override fun initListeners() {
        // Pads the title bar by the status-bar height and returns the insets unchanged, so other
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.llTitle) { view, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.setPadding(0, statusBars.top, 0, 0)
            insets
        }
        setToolbarTitle(AppResources.string.ap.getFormattedString())
        binding.photoWallList.layoutManager = GridLayoutManager(this, SPAN_COUNT)
        binding.photoWallList.adapter = photoAdapter
        binding.photoWallList.addItemDecoration(
            GridSpacingDecoration(SPAN_COUNT, dpToPxApp(SPACING_DP))
        )
        // A result under this key with a non-empty deleted_photo_ids list refetches the user info.
        // The grid then re-renders through the userInfoLiveData observer rather than by editing
        // photos locally.
        supportFragmentManager.setFragmentResultListener(
            "user_photo_wall_preview_result",
            this
        ) { _, bundle ->
            val deletedIds = bundle.getStringArrayList("deleted_photo_ids")
                .orEmpty()
            if (deletedIds.isEmpty()) return@setFragmentResultListener
            photoWallChanged = true
            userViewModel.getMySelfUserInfo(false)
        }
    }

    /**
     * Without a change, no result is set here, so the caller does not see RESULT_OK from this
     * screen.
     */
    override fun finish() {
        if (photoWallChanged) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }

    override fun initPreferences() {
        // userViewModel is lateinit; the fragment-result listener reads it only when a result
        // arrives.
        userViewModel = ViewModelProvider(this, ViewModelFactory.getInstance(application))[UserViewModel::class.java]
    }

    override fun initAdapters() {
        // After a successful upload, the returned user info supplies the whole new wall, which
        // replaces the grid.
        newUserViewModel.addPhotoWallLiveData.observe(this) { status ->
            handleNetStatus(status) { latestUserInfo ->
                photoWallChanged = true
                renderPhotoWall(latestUserInfo.photo_wall)
            }
        }
        // Any successful emission sets photoWallChanged, even if the wall itself is unchanged.
        userViewModel.userInfoLiveData.observe(this) { status ->
            handleNetStatus(status) {
                photoWallChanged = true
                renderPhotoWall(it.photo_wall)
            }
        }
    }

    override fun initObservers() {
        // Rendering from the session cache shows the current wall right away, without a network
        // call.
        val cachedUserInfo = UserSessionManager.getInstance().getUserInfoResponse()
        renderPhotoWall(cachedUserInfo?.photo_wall)
    }

    override fun initExtras() {
        photoAdapter.addClickListener = {
            showPhotoOptions()
        }
        // previewIndex is used instead of the adapter position because the add tile, when present,
        // shifts every photo one position down.
        photoAdapter.itemClickListener = { item ->
            showPhotoPreview(item.previewIndex)
        }
    }

    /**
     * Receives selector results delivered through IBridgePictureBehavior, such as from
     * openCameraImage, and follows the same steps as resultLauncher.
     */
    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult?) {
        if (result != null && result.mResultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainSelectorList(result.mResultData)
            this.isResumed = false
            val path = selectList?.firstOrNull()?.let { PictureSelectHelper.bestPath(this, it) }
            addPhoto(path)
        }
    }

    private fun showPhotoOptions() {
        val items = arrayListOf(
            VipPrivilege.Album,
            VipPrivilege.Camera
        )
        BottomOptionsDialog.newInstance(items) { selectedItem ->
            when (selectedItem) {
                VipPrivilege.Album -> pickFromAlbum()
                VipPrivilege.Camera -> pickFromCamera()
                else -> Unit
            }
        }.show(supportFragmentManager, "UserPhotoWallEditOptions")
    }

    private fun showPhotoPreview(index: Int) {
        if (photos.isEmpty()) return
        // Checking for the tag stops a quick second tap from stacking a second preview dialog.
        if (supportFragmentManager.findFragmentByTag("UserPhotoWallPreviewDialog") != null) return

        UserPhotoWallPreviewDialog.newInstance(
            urls = ArrayList(photos.map { it.imageUrl }),
            photoIds = ArrayList(photos.map { it.photoId ?: "" }),
            startIndex = index.coerceIn(0, photos.lastIndex),
            isMine = true
        ).show(supportFragmentManager, "UserPhotoWallPreviewDialog")
    }

    /**
     * The permission request suspends inside lifecycleScope, and the gallery opens only when it
     * returns true.
     */
    private fun pickFromAlbum() = lifecycleScope.launch {
        if (PermissionHelper.requestFirstPermission(this@UserPhotoWallEditActivity, lifecycleScope)) {
            PictureSelectHelper.openGalleryGifLauncher(
                this@UserPhotoWallEditActivity,
                false,
                resultLauncher
            )
        }
    }

    private fun pickFromCamera() = lifecycleScope.launch {
        // The camera opens only when the permission request returns true.
        if (PermissionHelper.requestThirdPermission(this@UserPhotoWallEditActivity, lifecycleScope)) {
            PictureSelectHelper.openCameraImage(this@UserPhotoWallEditActivity)
        }
    }

    private fun addPhoto(path: String?) {
        // A null or blank path sends no request, so nothing changes.
        if (path.isNullOrBlank()) return
        newUserViewModel.addPhotoWall(showLoading = true, localImagePath = path)
    }

    /**
     * Rebuilds both photos and the adapter list from scratch. Entries with a blank image_url are
     * dropped, so preview indices count only the photos kept.
     */
    private fun renderPhotoWall(photoWall: List<UserPhotoWallItem>?) {
        photos.clear()
        (photoWall ?: emptyList()).forEach { item ->
            val imageUrl = item.image_url
            if (!imageUrl.isNullOrBlank()) {
                photos.add(
                    PhotoPreviewItem(
                        imageUrl = imageUrl,
                        photoId = item.id
                    )
                )
            }
        }

        val newItems = ArrayList<UserPhotoWallEditAdapter.PhotoWallEditItem>()
        // The "add" tile is only shown while fewer than 9 photos exist.
        if (photos.size < 9) {
            // The add tile goes first, at position 0. For example, 8 photos give 9 grid items
            // including the tile, and 9 photos give 9 items with no tile.
            newItems.add(UserPhotoWallEditAdapter.PhotoWallEditItem.Companion.createAddItem())
        }
        photos.forEachIndexed { index, photoItem ->
            newItems.add(
                UserPhotoWallEditAdapter.PhotoWallEditItem.createPhotoItem(
                    imageUrl = photoItem.imageUrl,
                    photoId = photoItem.photoId,
                    previewIndex = index
                )
            )
        }
        // Submitting a fresh list replaces the adapter's whole contents on every render.
        photoAdapter.submitList(newItems)
    }
}
