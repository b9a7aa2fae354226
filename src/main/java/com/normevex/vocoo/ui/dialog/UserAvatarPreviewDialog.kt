/*
 * Shows one avatar image full screen, with the URL kept in the fragment arguments. loadData
 * resolves the URL and hands it to Glide, and a tap on the image or the background dismisses the
 * dialog. A long press opens a bottom sheet whose only option saves the same resolved URL to the
 * gallery. The save runs in lifecycleScope between showLoading and dismissLoading, and shows a
 * toast only when the saver returns a non-null Uri.
 */
package com.normevex.vocoo.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogUserAvatarPreviewBinding
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.helper.ImageGallerySaver
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.ui.common.BottomOptionsDialog
import com.normevex.vocoo.utils.ImageHelper
import common.utils.ToastUtils
import kotlinx.coroutines.launch

/**
 * 头像预览弹窗
 */
class UserAvatarPreviewDialog(
    avatarUrl: String = ""
) : BaseDialogFragment() {
    companion object {
        private const val ARG_AVATAR_URL = "avatar_url"
    }

    init {
        // Kept in the arguments, so a dialog the system rebuilds shows the same image.
        arguments = Bundle().apply { putString(ARG_AVATAR_URL, avatarUrl) }
    }

    /**
     * Read back from the arguments on every access; an absent or null entry yields an empty
     * string.
     */
    private val avatarUrl: String
        get() = arguments?.getString(ARG_AVATAR_URL) ?: ""

    private lateinit var binding: DialogUserAvatarPreviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the full-screen style is applied to
        // that dialog.
        setStyle(STYLE_NO_TITLE, AppResources.StyleRes.fullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogUserAvatarPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Only the decor view's own padding is zeroed, so the image can reach the window
                // edges; the insets are returned unchanged rather than consumed.
                decorView.setOnApplyWindowInsetsListener { v, insets ->
                    // 强制移除所有可能的 padding
                    v.setPadding(0, 0, 0, 0)
                    insets
                }
            }
        }
    }

    override fun initToolbar() {
        // 不需要 toolbar
    }

    override fun loadData() {
        Glide.with(this)
            .load(ImageHelper.resolveUrl(avatarUrl, true))
            .placeholder(AppResources.DrawableRes.avatarPlaceholder)
            .into(binding.avatarPreview)
    }

    override fun bindListeners() {
        // 点击背景关闭弹窗
        binding.root.setOnClickListener { dismiss() }
        // 点击图片也关闭弹窗
        binding.avatarPreview.setOnClickListener { dismiss() }
        // Returning true consumes the long press, so the click listener above does not also
        // dismiss the dialog.
        binding.avatarPreview.setOnLongClickListener {
            showSaveOptions()
            true
        }
    }

    private fun showSaveOptions() {
        val options = arrayListOf(VipPrivilege.SaveImage)
        // Shown on childFragmentManager, so the sheet is nested under this dialog rather than
        // under its host.
        BottomOptionsDialog.newInstance(options) { option ->
            onSaveOptionSelected(option)
        }.show(childFragmentManager, "UserAvatarPreviewDialogBottomOptionsDialog")
    }

    private fun onSaveOptionSelected(option: VipPrivilege) {
        if (option == VipPrivilege.SaveImage) {
            lifecycleScope.launch {
                // A detached fragment has no context, so the coroutine ends here. Because the
                // loading state has not been shown yet, nothing has to be dismissed.
                val ctx = context ?: return@launch
                showSaveLoading()
                // Resolve the final URL the same way as for Glide
                val finalUrl = ImageHelper.resolveUrl(avatarUrl, true)
                val uri = ImageGallerySaver.saveUrlToGallery(ctx, lifecycleScope, finalUrl)
                hideSaveLoading()
                // A null Uri means no gallery entry was produced. In that case no message is shown
                // and only the loading state is cleared.
                if (uri != null) {
                    ToastUtils.showToastResId(AppResources.Strings.imageSaved)
                }
            }
        }
    }

    private fun showSaveLoading() {
        showLoading()
    }

    private fun hideSaveLoading() {
        dismissLoading()
    }
}
