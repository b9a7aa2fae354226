/*
 * Shows a full-screen, swipeable pager of photos built from the URL and id lists in the fragment
 * arguments, with a page counter and a delete button that appears only for deletable photos. A
 * long press on a photo offers to save it to the gallery. `initToolbar` turns the arguments into
 * `items`, gives the adapter a copy and moves the pager to the start page. A page-change callback
 * then keeps the counter and the delete button in step with the visible page. Delete sends a
 * request through `NewUserViewModel`, and its observer removes the photo by id and records that
 * id. On dismiss, all recorded ids are sent once to the parent as a fragment result.
 */
package com.normevex.vocoo.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogUserPhotoWallPreviewBinding
import com.normevex.vocoo.databinding.ItemImagePagerBinding
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.helper.ImageGallerySaver
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.ui.common.BottomOptionsDialog
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import common.utils.ToastUtils
import kotlinx.coroutines.launch

/**
 * 照片墙预览/删除对话框
 *
 * - 只有在我的空间中，且 photoId 有效时才可删除
 * - 长按图片可保存到相册
 */
class UserPhotoWallPreviewDialog : BaseDialogFragment() {

    /**
     * One page of the pager. `photoId` is null when the id list has no non-blank entry at the same
     * index as the URL.
     */
    private data class PreviewItem(
        val imageUrl: String,
        val photoId: String? = null // 为空表示不可删除
    )

    /**
     * Set in `onCreateView` and read by every other callback, including `onDestroyView`.
     */
    private lateinit var binding: DialogUserPhotoWallPreviewBinding

    private val viewModel: NewUserViewModel by viewModels { createViewModelFactory() }

    private val adapter by lazy { PreviewAdapter() }

    /**
     * Holds the page order that positions refer to; the adapter only ever gets `toList()` copies,
     * so it must be resubmitted after each change here.
     */
    private val items = arrayListOf<PreviewItem>()
    /**
     * Holds each successfully deleted id once, in deletion order, until the result is sent on
     * dismiss.
     */
    private val deletedPhotoIds = arrayListOf<String>()

    private var isMine: Boolean = false
    private var startIndex: Int = 0
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Makes sure the result goes out only once, even if `onDismiss` runs more than once.
     */
    private var resultSent: Boolean = false

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory.getInstance(activity?.application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //移除Dialog标题栏
        setStyle(STYLE_NO_TITLE, AppResources.StyleRes.previewDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogUserPhotoWallPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Unregisters the callback added in `loadData`, which reads `binding` and `items`, so it
        // does not stay on the pager after the view is gone.
        pageChangeCallback?.let { binding.photoPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Every way of closing (back button, tapping a photo, deleting the last photo) passes
        // through here, so deletions are always reported.
        dispatchDeletedResult()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // 全屏显示
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // Clears the decor view's padding but passes the insets on unchanged; the status-bar
            // spacing is applied only to `topBar` in `loadData`.
            decorView.setOnApplyWindowInsetsListener { v, insets ->
                v.setPadding(0,0,0,0)
                insets
            }
        }
    }

    override fun loadData() {
        applyStatusBarPadding(binding.topBar)
        binding.photoPager.adapter = adapter

        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateCounter(position)
            }
        }
        binding.photoPager.registerOnPageChangeCallback(callback)
        pageChangeCallback = callback
    }

    override fun bindListeners() {
        binding.backButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.delete.setOnClickListener {
            deleteCurrentPhoto()
        }
        // 防抖的条目点击：点击图片关闭预览
        adapter.setOnDebouncedItemClick { _, _, _ ->
            dismissAllowingStateLoss()
        }
        adapter.setOnItemLongClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as? PreviewItem ?: return@setOnItemLongClickListener true
            showSaveOptions(item.imageUrl)
            true
        }
    }

    override fun onViewReady() {
        // On success, the photo is removed by the id the status carries, not by position, because
        // the user may have swiped to another page while the request was pending.
        viewModel.deletePhotoWallLiveData.observe(this) { status ->
            handleNetStatus(status) { deletedPhotoId ->
                // 删除成功：更新列表
                removePhotoById(deletedPhotoId)
            }
        }
    }

    override fun initToolbar() {
        val args = arguments
        if (args == null) {
            dismissAllowingStateLoss()
            return
        }

        isMine = args.getBoolean(ARG_IS_MY, false)
        startIndex = args.getInt(ARG_START_INDEX, 0)

        // The id list may be shorter than the URL list; URLs without an id become pages that
        // cannot be deleted.
        val urls = args.getStringArrayList(ARG_URLS).orEmpty()
        val ids = args.getStringArrayList(ARG_PHOTO_IDS).orEmpty()

        if (urls.isEmpty()) {
            dismissAllowingStateLoss()
            return
        }

        items.clear()
        urls.forEachIndexed { index, url ->
            val id = ids.getOrNull(index)?.takeIf { it.isNotBlank() }
            items.add(PreviewItem(imageUrl = url, photoId = id))
        }

        adapter.submitList(items.toList())
        // `urls` is not empty here, so `lastIndex` is at least 0; for example, a start index of 7
        // with 3 photos gives 2, and -1 gives 0.
        val safeStart = startIndex.coerceIn(0, items.lastIndex)
        binding.photoPager.setCurrentItem(safeStart, false)
        // Called directly so the counter and delete button are correct even if no page-selected
        // event is sent.
        updateCounter(safeStart)
    }

    private fun updateCounter(position: Int) {
        if (items.isEmpty()) {
            binding.countText.text = "0/0"
            binding.delete.visibility = View.GONE
            return
        }

        // Clamps out-of-range positions; with 4 items, position 4 shows "4/4".
        val safe = position.coerceIn(0, items.lastIndex)
        binding.countText.text = "${safe + 1}/${items.size}"

        val item = items[safe]
        binding.delete.visibility = if (isDeletable(item)) View.VISIBLE else View.GONE
    }

    private fun isDeletable(item: PreviewItem): Boolean {
        // 只有“我的空间 + 有效 photoId”才允许删除
        val id = item.photoId
        // Blank ids and the id "0" are treated as not deletable, even in the user's own space.
        return isMine && !id.isNullOrBlank() && id != "0"
    }

    private fun deleteCurrentPhoto() {
        val pos = binding.photoPager.currentItem
        // Does nothing if the pager position has no matching item.
        val item = items.getOrNull(pos) ?: return
        if (!isDeletable(item)) return

        viewModel.deletePhotoWall(true, item.photoId)
    }

    private fun removePhotoById(photoId: String) {
        // Only the first item with this id is removed; an id that is not in the list is ignored.
        val idx = items.indexOfFirst { it.photoId == photoId }
        if (idx < 0) return

        if (!deletedPhotoIds.contains(photoId)) {
            deletedPhotoIds.add(photoId)
        }

        // The position is read before removal and then clamped. For example, with 3 photos on page
        // 2, deleting page 2 leaves 2 photos and shows page 1; deleting page 0 instead keeps
        // position 2 clamped to 1, which now holds the former third photo.
        val currentPos = binding.photoPager.currentItem
        items.removeAt(idx)
        adapter.submitList(items.toList())

        // Removing the last photo closes the dialog, and that dismissal sends the result.
        if (items.isEmpty()) {
            dismissAllowingStateLoss()
            return
        }

        val newPos = currentPos.coerceAtMost(items.lastIndex).coerceAtLeast(0)
        binding.photoPager.setCurrentItem(newPos, false)
        updateCounter(newPos)
    }

    private fun dispatchDeletedResult() {
        if (resultSent) return
        resultSent = true

        // The parent must listen on `parentFragmentManager` under `RESULT_KEY`. The bundle carries
        // a copy of the ids, which may be empty if nothing was deleted.
        parentFragmentManager.setFragmentResult(
            RESULT_KEY,
            bundleOf(DELETED_PHOTO_IDS_KEY to ArrayList(deletedPhotoIds))
        )
    }

    private fun savePhoto(url: String) {
        if (url.isBlank()) return
        lifecycleScope.launch {
            // If there is no context, the coroutine stops before the loading indicator is shown.
            val ctx = context ?: return@launch
            showLoading()
            val resolvedUrl = ImageHelper.resolveUrl(url, true)
            val saved = ImageGallerySaver.saveUrlToGallery(ctx, lifecycleScope, resolvedUrl)
            dismissLoading()
            // A toast appears only when the saver returns a non-null result; otherwise nothing is
            // shown to the user.
            if (saved != null) {
                ToastUtils.showToastResId(AppResources.StringRes.imageSavedToast)
            }
        }
    }

    private fun showSaveOptions(url: String) {
        // Only one option is offered, and only that option triggers a save.
        val options = arrayListOf(VipPrivilege.SaveImage)
        BottomOptionsDialog.newInstance(options) { option ->
            if (option == VipPrivilege.SaveImage) {
                savePhoto(url)
            }
        }.show(childFragmentManager, "UserPhotoWallPreviewSaveOptions")
    }

    /**
     * Loads each page's image with a placeholder; it has no click handling of its own, since the
     * dialog sets the tap and long-press listeners.
     */
    private class PreviewAdapter : BaseViewBindingQuickAdapter<PreviewItem, ItemImagePagerBinding>() {

        // 创建条目的 ViewBinding
        override fun onCreateViewBinding(parent: ViewGroup): ItemImagePagerBinding {
            return ItemImagePagerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun onBindViewHolder(
            holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemImagePagerBinding>,
            position: Int,
            item: PreviewItem?
        ) {
            val photoView = holder.binding.photoView
            // A null item passes a null URL to the loader.
            photoView.loadImageWithPlaceholder(item?.imageUrl, AppResources.DrawableRes.previewPlaceholder)
        }
    }

    companion object {
        const val TAG = "UserPhotoWallPreviewDialog"

        // 删除操作结果
        const val RESULT_KEY = "user_photo_wall_preview_result"
        const val DELETED_PHOTO_IDS_KEY = "deleted_photo_ids"

        private const val ARG_URLS = "arg_urls"
        private const val ARG_PHOTO_IDS = "arg_photo_ids"
        private const val ARG_START_INDEX = "arg_start_index"
        private const val ARG_IS_MY = "arg_is_my"

        /**
         * `photoIds` is matched to `urls` by index; `startIndex` is clamped later, so any value is
         * accepted here.
         */
        fun newInstance(
            urls: ArrayList<String>,
            photoIds: ArrayList<String>,
            startIndex: Int,
            isMine: Boolean
        ): UserPhotoWallPreviewDialog {
            return UserPhotoWallPreviewDialog().apply {
                arguments = bundleOf(
                    ARG_URLS to urls,
                    ARG_PHOTO_IDS to photoIds,
                    ARG_START_INDEX to startIndex,
                    ARG_IS_MY to isMine
                )
            }
        }
    }
}
