/*
 * Shows one image full screen in a dialog whose window is marked secure, taking the image address
 * from the fragment arguments that newInstance writes. The view binding exists only between
 * onCreateView and onDestroyView. A tap on the backdrop or on the photo closes the dialog, and a
 * blank address closes it before any image is loaded.
 */
package com.normevex.vocoo.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogPrivatePhotoPreviewBinding
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ui.common.BaseDialogFragment

class PrivatePhotoPreviewDialog : BaseDialogFragment() {

    companion object {
        private const val ARG_IMAGE_URL = "ARG_IMAGE_URL"
        private const val ARG_WIDTH = "ARG_WIDTH"
        private const val ARG_HEIGHT = "ARG_HEIGHT"

        /**
         * Values go into a Bundle so they stay with the fragment when the system rebuilds it. A
         * null width or height is stored as 0, so newInstance(url) puts 0 under both size keys.
         */
        fun newInstance(imageUrl: String, width: Int? = null, height: Int? = null): PrivatePhotoPreviewDialog {
            val dialog = PrivatePhotoPreviewDialog()
            val args = Bundle().apply {
                putString(ARG_IMAGE_URL, imageUrl)
                putInt(ARG_WIDTH, width ?: 0)
                putInt(ARG_HEIGHT, height ?: 0)
            }
            dialog.arguments = args
            return dialog
        }
    }

    private var _binding: DialogPrivatePhotoPreviewBinding? = null
    /**
     * This throws if it is read outside the span from onCreateView to onDestroyView, because
     * onDestroyView clears the backing field.
     */
    private val binding get() = _binding!!

    /**
     * This is read again on each access. Missing arguments or a missing key give an empty string,
     * which onViewCreated treats as blank.
     */
    private val imageUrl: String
        get() = arguments?.getString(ARG_IMAGE_URL) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, AppResources.Style.photoPreviewDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPrivatePhotoPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // 禁止截屏与录屏
            addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            // This clears the decor view's padding on every insets pass so the image area reaches
            // the screen edges. The insets are returned unconsumed.
            decorView.setOnApplyWindowInsetsListener { v, insets ->
                v.setPadding(0, 0, 0, 0)
                insets
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returning before super.onViewCreated skips the base class's handling of the view for a
        // dialog that is already closing.
        if (imageUrl.isBlank()) {
            // 若没有地址，直接关闭
            dismissAllowingStateLoss()
            return
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initToolbar() {
    }

    override fun bindListeners() {
        binding.root.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.photoView.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
        binding.photoView.loadImageWithPlaceholder(
            url = imageUrl,
            placeholder = AppResources.DrawableRes.photoPlaceholder
        )
    }
}
