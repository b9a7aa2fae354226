/*
 * Full-screen dialog that loads the image at url into one image view and closes when that image is
 * tapped. The address comes from the constructor, defaults to an empty string and is passed to
 * loadImage unchanged.
 */
package com.normevex.vocoo.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.normevex.vocoo.databinding.VDialogSingleImagerBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ui.common.BaseDialogFragment

class SingleImageDialog(val url : String = "") : BaseDialogFragment() {
    /**
     * This is assigned in onCreateView, so bindListeners and loadData must run after that call.
     */
    lateinit var binding: VDialogSingleImagerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = VDialogSingleImagerBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun bindListeners() {
        binding.image.setOnClickListener {
            dismissAllowingStateLoss()
        }

    }

    override fun loadData() {
        binding.image.loadImage(url)

    }


    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The size is set in onStart, once the dialog and its window exist, and both
            // dimensions fill the screen.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun initToolbar() {

    }
}
